/*
 * Places one 3-column GridView, horizontally centred, with id 200 so that other code can look it
 * up. Its margins are scaled by DeviceInfo.DENSITY, and its selector is the blank drawable.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.cyvevel.epitracker.R;
import com.fuzz.android.DeviceInfo;

public class SelectPhotosView extends RelativeLayout
{

	public SelectPhotosView(Context context) 
	{
		super(context);
		
		GridView gridView = new GridView(context);
		
		RelativeLayout.LayoutParams params = 
			new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		//pixels for left, top, right, and bottom, respectively.
		params.setMargins(75 * DeviceInfo.DENSITY, 20 * DeviceInfo.DENSITY, 0, 0);
		
		gridView.setLayoutParams(params);
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setId(200);
		gridView.setNumColumns(3);
		gridView.setSelector(R.drawable.blank);
		// The row gap is 10 raw pixels, not scaled by density as the margins are.
		gridView.setVerticalSpacing(10);
		
		this.addView(gridView);
	}
}
