/*
 * Lays out a three-column GridView that fills the view, with a bar 65 * DeviceInfo.DENSITY tall
 * pinned to the bottom holding a time-lapse button. The bar is added after the grid, so it draws
 * over the grid's lower edge. showTimeLapse shows or hides the bar.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvevel.epitracker.R;
import com.fuzz.android.DeviceInfo;

public class PhotoGridView extends RelativeLayout {

    private LinearLayout layout;

    public PhotoGridView(Context context) {
        super(context);


        // The grid gets no adapter here and can be found by id 200. Its left margin (75) and top
        // margin (20) are both scaled by DeviceInfo.DENSITY.
        GridView gridView = new GridView(context);
        RelativeLayout.LayoutParams gridparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        gridparams.addRule(CENTER_HORIZONTAL);
        gridparams.setMargins(75 * DeviceInfo.DENSITY, 20 * DeviceInfo.DENSITY, 0, 0);
        gridView.setLayoutParams(gridparams);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setId(200);
        gridView.setNumColumns(3);
        gridView.setSelector(R.drawable.blank);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setVerticalSpacing(10);
        addView(gridView);

		layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.suboverlay_other);
		layout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 65 * DeviceInfo.DENSITY);
        lparams.addRule(ALIGN_PARENT_BOTTOM);
        layout.setId(45);
        layout.setLayoutParams(lparams);
        addView(layout);

        ImageView imageButton = new ImageView(context);
        imageButton.setClickable(true);
        imageButton.setId(333);
        imageButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageButton.setImageResource(R.drawable.time_lapse_button_selector);
        // Clicks go to the context when it is a View.OnClickListener. Id 333 lets it tell this
        // button apart.
        if (getContext() instanceof OnClickListener)
            imageButton.setOnClickListener(((OnClickListener) getContext()));
        layout.addView(imageButton);
    }


	/**
	 * INVISIBLE keeps the bar laid out. No rule on the grid refers to the bar, so the grid's
	 * position is the same either way.
	 */
	public void showTimeLapse(boolean shouldShow){
		if(shouldShow){
			layout.setVisibility(View.VISIBLE);
		}
		else{
			layout.setVisibility(View.INVISIBLE);
		}
	}
}
