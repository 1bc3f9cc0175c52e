/*
 * Shows a dialog whose content is one centred bold line asking the user to rate their skin before
 * saving the photo; a tap anywhere on it closes the dialog. The constructor loads the Arial
 * typeface from FontsSingleton into a static field, which the inner view reads when onCreate
 * builds the content.
 */
package com.cyvevel.epitracker.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;

public class RateYourPicDialog extends Dialog {
	/**
	 * Static, so shared by every instance; each construction stores it again.
	 */
	private static Typeface arial;

	public RateYourPicDialog(Context context, int theme) {
		super(context, theme);
		arial = FontsSingleton.getInstance().getArial();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new CustomDialogView(getContext()));
	}

	public class CustomDialogView extends RelativeLayout {
		public CustomDialogView(Context c) {
			super(c);
			// setBackgroundResource replaces the colour set just before, so the overlay drawable
			// is the background that shows.
			this.setBackgroundColor(this.getResources().getColor(R.color.transparent));
			this.setBackgroundResource(R.drawable.ratedialogoverlay);
			TextView infoText = new TextView(c);
			infoText.setText("Please rate your skin before saving your photo.");
			infoText.setTextSize(14);
			infoText.setTypeface(arial, Typeface.BOLD);
			infoText.setGravity(Gravity.CENTER);
			infoText.setPadding(25, 25, 25, 25);
			LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.addRule(CENTER_IN_PARENT);
			addView(infoText, textParams);
			// The listener covers the whole content view, so a tap anywhere on it dismisses the
			// dialog.
			this.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					RateYourPicDialog.this.dismiss();
				}
			});
		}

	}

}
