/*
 * A full-size frame that stacks a SurfaceView over a cropped placeholder image, with both filling
 * the parent.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvevel.epitracker.R;

public class CameraFrame extends FrameLayout {
  ImageView imageView;

	public static Typeface font;

	
	public CameraFrame(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView = new ImageView(context);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.calendarwhite);
		addView(imageView);
		
		SurfaceView surfaceView = new SurfaceView(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(params);
		addView(surfaceView);
		// Id 100 lets other code find the surface with findViewById.
		surfaceView.setId(100);
	}
	
}
