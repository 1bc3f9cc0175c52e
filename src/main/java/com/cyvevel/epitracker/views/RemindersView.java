/*
 * Builds the reminders screen in code: a white sub-header of HTML text at the top, and a full-size
 * list placed below it by view id. The list gets a footer holding an "add reminder" button.
 * Tapping that button clears the shared reminder and opens RemindersActivity through the
 * NavActivity controller, so the hosting context must be a NavActivity.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.NavActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.tab_2.RemindersActivity;

public class RemindersView extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Static, so each new RemindersView overwrites it, and all instances share one value.
	 */
	public static Typeface font;
	/**
	 * Serves both as the footer button's view id and as the switch case in onClick.
	 */
	private final int ADD_REMINDER = 3;
	
	public RemindersView(Context context)
	{
		super(context);
		
		initLayout(context);
	}
	
	private void initLayout(Context context)
	{
		//set up font
		font = FontsSingleton.getInstance().getArial();
		
		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams params = 
			new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		// Id 1 lets the list be placed BELOW this header.
		final int SUB_HEADER = 1;
		textView.setId(SUB_HEADER);
		textView.setTextSize(12);
		textView.setPadding(15, 10, 15, 10);
		// The HTML entity becomes a registered-mark superscript after Html.fromHtml, and then
		// passes through the trademark helper.
		textView.setText(ViewUtils.getTextTrademarkEnhanced(Html.fromHtml(
				"Set these daily alarms to take your photo and " + 
				"use your Epiduo<sup>&#xae;</sup> Gel, and add " + 
				"your own skincare reminders.")));
		textView.setTypeface(font);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setBackgroundColor(getResources().getColor(R.color.suboverlay));
		
		this.addView(textView);
		
		ListView listView = new ListView(context);
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		RelativeLayout.LayoutParams params1 = 
			new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.FILL_PARENT);
		
		params1.addRule(RelativeLayout.BELOW, SUB_HEADER);
		listView.setLayoutParams(params1);
		listView.setDivider(null);
		
		// The list takes id 2, separate from the header's 1 and the button's 3.
		listView.setId(2);
		
		this.addView(listView);
		// On older platform versions a footer must be added before setAdapter, so any adapter has
		// to be set after this constructor returns.
		listView.addFooterView(getButtonFooter(context));
	}
	
	private View getButtonFooter(Context context)
	{
		LinearLayout layout = new LinearLayout(context);
		
		// These are AbsListView params because the footer is a child of the ListView.
		AbsListView.LayoutParams mparams =  new AbsListView.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);

		layout.setLayoutParams(mparams);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		Button button = new Button(context);
		
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		//(left, top, right, bottom)
		params.setMargins(0, 20, 0, 0);

		button.setLayoutParams(params);
		button.setBackgroundResource(R.drawable.add_reminder_btn_selector);
		button.setId(ADD_REMINDER);
		button.setOnClickListener(this);
		
		layout.addView(button);
		
		return layout;
	}
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case ADD_REMINDER:
				Intent i = new Intent(getContext(), RemindersActivity.class);
				// Clearing the shared reminder keeps the editor from opening with a reminder left
				// over from an edit row. The extra "layout" = 1 is sent here in place of the edit
				// rows' "editmode" = true.
				EpiApplication.destroySharedReminder();
				i.putExtra("layout", 1);
				((NavActivity) getContext()).getController().runActivity(
						i, 
						"Add a reminder");
				break;
		}
	}
}
