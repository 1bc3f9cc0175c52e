/*
 * Shows a title-less dialog on a transparent window with a message saying whether a photo was
 * saved, chosen from the flag passed to the constructor; its OK image closes the dialog.
 */
package com.cyvevel.epitracker.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevel.epitracker.R;

public class PhotoSavedDialog extends Dialog{
	private boolean mSaved;
	private Context mContext;

	public PhotoSavedDialog(Context context, boolean saved) {
		super(context);
		mSaved = saved;
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because the platform throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_saved_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        
        TextView bodyTxt = (TextView) findViewById(R.id.dialog_message);
		// true selects the positive string resource and false the negative one; the text is set
		// once, when the dialog is created.
		bodyTxt.setText((mSaved) ? mContext.getResources().getString(R.string.save_photo_dialog_positive) : mContext.getResources().getString(R.string.save_photo_dialog_negative));
		
		ImageView okBtn = (ImageView) findViewById(R.id.button_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
