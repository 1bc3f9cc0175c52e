/*
 * A single calendar day cell: a FrameLayout that stacks a cropped background image under a small
 * gray label at the right edge. Callers change the label text and color, swap the image, or call
 * setCurrentDayOverlay, which sets the frame's own background behind the image.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.fuzz.android.DeviceInfo;

public class CalendarCell extends FrameLayout {

	public static Typeface font;
	private TextView textView;
	private ImageView imageView;
	
	public CalendarCell(Context context) {
		super(context);
		
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		font = FontsSingleton.getInstance().getArial();

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageView = new ImageView(context);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.calendarwhite);
		addView(imageView);
			
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The margin and padding are multiples of DeviceInfo.DENSITY, so they scale with that
		// value instead of being fixed pixel counts.
		params.setMargins(10*DeviceInfo.DENSITY, 0, 0, 0);
		params.gravity = Gravity.RIGHT;
		textView = new TextView(context);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.RIGHT);
		textView.setPadding(0, 0, DeviceInfo.DENSITY * 3, 0);
		textView.setTypeface(FontsSingleton.getInstance().getAkziden());
		textView.setTextColor(Color.GRAY);
		// A plain number here is read as scaled pixels, so the 11 sp label follows the user's font
		// size setting.
		textView.setTextSize(11);
		textView.setLayoutParams(params);
		textView.setBackgroundColor(Color.TRANSPARENT);
		addView(textView);
	}
	
	public void setText(String inText)
	{
		this.textView.setText(inText);
	}

	public void setCellImage(int resource)
	{
		this.imageView.setImageResource(resource);
	}
	
	public void setTextColor(int color) {
		this.textView.setTextColor(color);
	}
	
	public void setCurrentDayOverlay() {
		setBackgroundResource(R.drawable.calendarselect);
	}
	
}
