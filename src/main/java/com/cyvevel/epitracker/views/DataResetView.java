/*
 * Builds a full-screen intro layout of a background image, a centered block of text, a take-photo
 * button beneath it and a logo at the bottom left. Tapping the button starts the camera screen and
 * finishes the host activity, so the view must be created with an Activity context.
 */
package com.cyvevel.epitracker.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.photo_activities.TakeCameraPhotoActivity;
import com.fuzz.android.DeviceInfo;

public class DataResetView extends RelativeLayout implements View.OnClickListener{

	private static final int TOP_IMAGE = 1;
	private static final int BOTTOM_IMAGE = 2;
	private static final int EPIDUO_LOGO = 3;

	public DataResetView(final Context context) {
		super(context);
		this.setBackgroundResource(R.drawable.loadingscreen2);

		ImageView button = new ImageView(context);
		button.setClickable(true);
		button.setEnabled(true);
		button.setOnClickListener(this);
		// Id 90 is the case onClick matches.
		button.setId(90);

		LayoutParams infoTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView infoText = new TextView(context);
		infoText.setText("Track your progress. \nTake a photo of your face every day and rate your skin. Get the most from your treatment, see results and share them with your doctor at your next appointment.");
		infoText.setTextColor(Color.WHITE);
		infoText.setTextSize(12);
		infoText.setGravity(Gravity.CENTER);
		// Half the height minus a quarter, about a quarter of the height; e.g. 1920 gives 960 -
		// 480 = 480, with integer division rounding each part down.
		int topMargin = DeviceInfo.deviceHeight()/2 - DeviceInfo.deviceHeight()/4;
		// Side and bottom margins are DeviceInfo.DENSITY times 15.
		infoTextParams.setMargins(DeviceInfo.DENSITY*15, topMargin, DeviceInfo.DENSITY*15, DeviceInfo.DENSITY*15);
		infoTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		infoText.setId(44);
		addView(infoText, infoTextParams);

		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Id 44 on the text is what the button is placed BELOW.
		buttonParams.addRule(RelativeLayout.BELOW, 44);
		buttonParams.setMargins(0, DeviceInfo.DENSITY*15, 0, 0);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		button.setLayoutParams(buttonParams);
		button.setImageResource(R.drawable.take_todays_photo_large_selector);
		addView(button);


		//bottom Logo image
		ImageView bottomLeftView = new ImageView(context);
		bottomLeftView.setImageResource(R.drawable.epiduologo);
		LayoutParams bottomLeftViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomLeftViewParams.setMargins(10, 0, 0, 10);
		bottomLeftViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bottomLeftViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLeftView.setLayoutParams(bottomLeftViewParams);
		addView(bottomLeftView);

	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case 90:
			// Finishing right after starting the camera removes this screen from the back stack,
			// so going back from the camera does not return here; the cast needs an Activity
			// context.
			getContext().startActivity(TakeCameraPhotoActivity.getCameraIntent(getContext()));
			((Activity)getContext()).finish();
			break;
		}
	}

}
