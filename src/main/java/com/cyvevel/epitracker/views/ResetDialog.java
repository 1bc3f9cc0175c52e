/*
 * A dialog that cannot be cancelled, asking the user to confirm a full reset. Its content view is
 * built in code by the inner CustomDialogView, which gives the Reset button id 2 and the Cancel
 * button id 3. onCreate looks those ids up and routes both buttons to onClick, which passes the
 * view id on as the "which" argument of the listener given to setListener. setListener must be
 * called before any tap, and closing the dialog is left to that listener.
 */
package com.cyvevel.epitracker.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.fuzz.android.DeviceInfo;

public class ResetDialog extends Dialog implements View.OnClickListener
{
	private DialogInterface.OnClickListener mDialogListener;
	
	public ResetDialog(Context context, int theme)
	{
		super(context, theme);
		
		// The back key does not close the dialog, so the two buttons are the only way out.
		this.setCancelable(false);
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The content view must be set first, or findViewById below returns null.
		setContentView(new CustomDialogView(this.getContext()));
		
		//get buttons and set listeners
		final Button reset = (Button) findViewById(2);
		reset.setOnClickListener(this);
		
		final Button cancel = (Button) findViewById(3);
		cancel.setOnClickListener(this);
	}
	
	public void onClick(View v)
	{
		// For example, a Reset tap calls the listener with which = 2, and a Cancel tap with which
		// = 3. There is no null check, so a tap before setListener throws.
		mDialogListener.onClick(this, v.getId());
	}
	
	public void setListener(DialogInterface.OnClickListener dialogListener)
	{
		mDialogListener = dialogListener;
	}
	
	/**
	 * An inner, non-static class, so it can be created only with a ResetDialog instance.
	 */
	public class CustomDialogView extends RelativeLayout
	{
		public CustomDialogView(Context context)
		{
			super(context);
			
			setBackgroundColor(getResources().getColor(R.color.transparent));
			
			setBackgroundResource(R.drawable.aboutoverlay);
			
			RelativeLayout relativeLayout = new RelativeLayout(context);
			
			LayoutParams params =
				new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			this.addView(relativeLayout, params);
			
			TextView title = new TextView(context);
			title.setText("When you click Reset, all of your photos " + 
					"and data will be deleted. Are you sure you want to "+ 
					"reset the Epi-Tracker?");
			
			LayoutParams params1 = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// A side margin of 5 scaled by DeviceInfo.DENSITY; with DENSITY 2 that gives 10 pixels
			// on each side.
			params1.setMargins(DeviceInfo.DENSITY * 5, 
					0, 
					DeviceInfo.DENSITY * 5, 
					0);
			title.setLayoutParams(params1);
			title.setTypeface(FontsSingleton.getInstance().getArial());
			title.setTextColor(Color.WHITE);
			title.setGravity(Gravity.CENTER);
			// Id 1 anchors buttonRow BELOW the message.
			title.setId(1);
			
			relativeLayout.addView(title);
			
			LinearLayout buttonRow = new LinearLayout(context);
			LayoutParams params2 = new LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			params2.addRule(RelativeLayout.BELOW, 1);
			buttonRow.setLayoutParams(params2);
			
			Button resetButton = new Button(context);
			
			resetButton.setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.reset_dialog_button_selector));
			// Both buttons share this one wrap-content params object; Reset sits on the left
			// because it is added first.
			LinearLayout.LayoutParams pms = 
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
			
			resetButton.setLayoutParams(pms);
			buttonRow.addView(resetButton);
			resetButton.setId(2);
			
			Button cancelButton = new Button(context);
			
			cancelButton.setBackgroundDrawable(
					getResources().getDrawable(
							R.drawable.cancel_dialog_button_selector));
			cancelButton.setLayoutParams(pms);
			buttonRow.addView(cancelButton);
			cancelButton.setId(3);
			
			relativeLayout.addView(buttonRow);
		}
	}
}
