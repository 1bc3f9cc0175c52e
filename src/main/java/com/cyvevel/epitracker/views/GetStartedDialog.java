/*
 * Shows a dialog without a title bar over a transparent window, using the get_started_dialog
 * layout. Tapping its get-started image closes the dialog.
 */
package com.cyvevel.epitracker.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cyvevel.epitracker.R;

public class GetStartedDialog extends Dialog {
	
	public GetStartedDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.get_started_dialog);
		// Removes the default dialog frame so only the layout's own drawing shows.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		ImageView getStartedBtn = (ImageView)findViewById(R.id.button_get_started);
		getStartedBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
