/*
 * Shows a modal dialog that back or an outside touch won't close, with a bold white title, a
 * scrolling block of safety text from resources and an image button that closes it. The dialog
 * only builds its inner view in onCreate, and that inner view's button calls the outer dialog's
 * dismiss.
 */
package com.cyvevel.epitracker.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.fuzz.android.DeviceInfo;

public class DataResetDialog extends Dialog {

	/**
	 * Static, so each constructor sets it again, and CustomDialogView reads it when building the
	 * title.
	 */
	private static Typeface arial;

	public DataResetDialog(Context context, int theme) {
		super(context, theme);
		// With cancel disabled, the button's dismiss is the only way to close the dialog.
		setCancelable(false);
		arial = FontsSingleton.getInstance().getArial();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new CustomDialogView(getContext()));
	}

	/**
	 * Inner, not static, so its click listener can call the enclosing dialog's dismiss.
	 */
	public class CustomDialogView extends LinearLayout {
		public CustomDialogView(Context c) {
			super(c);

			LinearLayout wrapper_ll = new LinearLayout(c);
			wrapper_ll.setBackgroundResource(R.drawable.aboutoverlay);

			TextView titleTV = new TextView(c);
			titleTV.setText("Important Safety Information");
			titleTV.setTypeface(arial,Typeface.BOLD);
			titleTV.setTextColor(Color.WHITE);
			titleTV.setId(1);
			titleTV.setGravity(Gravity.CENTER);

			LayoutParams titleTVParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			wrapper_ll.addView(titleTV, titleTVParams);

			TextView safetyInfoText = new TextView(c);
			// The text goes through ViewUtils.getTextTrademarkEnhanced before display; the
			// movement method set below makes any links in it respond to taps.
			safetyInfoText.setText(ViewUtils.getTextTrademarkEnhanced(getResources().getText(R.string.safety_info)));
			safetyInfoText.setTextSize(10);

			// Adds 3 pixels of extra space between lines, with the multiplier left at 1.
			safetyInfoText.setLineSpacing(3, 1);
			safetyInfoText.setLinksClickable(true);
			safetyInfoText.setTextColor(Color.WHITE);
			safetyInfoText.setLinkTextColor(Color.WHITE);
			safetyInfoText.setLinksClickable(true);
			safetyInfoText.setMovementMethod(LinkMovementMethod.getInstance());

			ScrollView scrollView = new ScrollView(c);
			LayoutParams scrollViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			scrollView.setLayoutParams(scrollViewParams);
			scrollView.addView(safetyInfoText);

			// These params are the same object passed to addView below, so the margin set here
			// still applies.
			scrollViewParams.setMargins(0, 0, 0, DeviceInfo.dip(30));
			wrapper_ll.addView(scrollView, scrollViewParams);

			ImageView gotItImageView = new ImageView(c);
			gotItImageView.setClickable(true);
			gotItImageView.setImageResource(R.drawable.gotit_button_selector);
			gotItImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();

				}

			});

			LayoutParams gotItIVParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The negative 30 dip top margin pulls the button up over the 30 dip gap under the
			// scroll view, so it overlaps that space instead of sitting below it.
			gotItIVParams.setMargins(0, DeviceInfo.dip(-30), 0, 0);
			wrapper_ll.addView(gotItImageView, gotItIVParams);

			LayoutParams wrapperParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Vertical orientation stacks title, text and button, each added with full width.
			wrapper_ll.setOrientation(LinearLayout.VERTICAL);
			addView(wrapper_ll, wrapperParams);
		}

	}
}
