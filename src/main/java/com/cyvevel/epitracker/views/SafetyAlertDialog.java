/*
 * Builds, on the overlay background, a RelativeLayout (not a Dialog) stacked by view ids: a header
 * at the top, a scroll view with the safety text below it, and a checkbox below that. The checkbox
 * only swaps its own image between marked and unmarked, and its state is reported to no other code
 * here.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;

public class SafetyAlertDialog 
	extends RelativeLayout 
	implements CompoundButton.OnCheckedChangeListener

{
	/**
	 * Static, so each construction overwrites it for all instances.
	 */
	public static Typeface font;
	
	public SafetyAlertDialog(Context context)
	{
		super(context);
		setBackgroundResource(R.drawable.aboutoverlay);
		
		//set up font
		font = FontsSingleton.getInstance().getArial();
		
		TextView header = new TextView(context);
		RelativeLayout.LayoutParams params1 = 
			new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		header.setLayoutParams(params1);
		header.setText("Important Safety Information");
		header.setTypeface(font);
		// Ids 1 and 2 chain the layout: the scroll view sits below id 1, and the checkbox sits
		// below id 2.
		header.setId(1);
		this.addView(header);
		
		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams params2 = 
			new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.BELOW, 1);
		scrollView.setId(2);
		scrollView.setLayoutParams(params2);
		
		this.addView(scrollView);
		
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setText(
				ViewUtils.getTextTrademarkEnhanced(
						getResources().getText(R.string.safety_info)));
		scrollView.addView(text);
		
		CheckBox checkBox = new CheckBox(context);
		RelativeLayout.LayoutParams params3 = 
			new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.BELOW, 2);
		checkBox.setLayoutParams(params3);
		checkBox.setButtonDrawable(R.drawable.checkbox);
		// The box is the unmarked image's size plus 2 pixels; for example, a 30x30 image gives a
		// 32x32 box. The marked image is later drawn in that same box.
		checkBox.setHeight(
				getResources().getDrawable(R.drawable.checkbox).
					getIntrinsicHeight() + 2);
		checkBox.setWidth(
				getResources().getDrawable(R.drawable.checkbox).
					getIntrinsicWidth() + 2);
		checkBox.setOnCheckedChangeListener(this);
		
		this.addView(checkBox);
	}
	
	/**
	 * buttonView is the checkbox itself, since this view registers only on that one checkbox.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if(isChecked)
		{
			buttonView.setButtonDrawable(R.drawable.checkboxmarked);
		}
		else
		{
			buttonView.setButtonDrawable(R.drawable.checkbox);
		}
	}
}
