/*
 * Builds a vertical list of seven checkable rows, Sunday to Saturday, for choosing the days a
 * reminder repeats on. Each row's starting checked state comes from the application's shared
 * reminder, and this view keeps and writes to that reminder's daysOfWeek array. A caller must pass
 * the reminder to edit through setReminder before any row is tapped, because each tap copies the
 * changed day into that reminder and then saves it through RemindersSingleton. Row ids 1 to 7 map
 * to array indexes 0 to 6.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.pojos.Reminder;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.singletons.RemindersSingleton;
import com.fuzz.android.DeviceInfo;

public class ReminderDayView extends LinearLayout implements View.OnClickListener{
	private GroupView sunday;
	private GroupView monday;
	private GroupView tuesday;
	private GroupView wednesday;
	private GroupView thursday;
	private GroupView friday;
	private GroupView saturday;
	/**
	 * Set only by setReminder; onClick reads it on every tap, so it must be set before the first
	 * one.
	 */
	private Reminder mReminder;
	
	/**
	 * Indexes 0 to 6 run Sunday to Saturday, matching row id minus one. The array needs at least
	 * seven entries, or building the rows throws.
	 */
	boolean[] daysOfWeek;
	/**
	 * Static, so every instance shares it, and each initLayout call reassigns it.
	 */
	public static Typeface font;
	/**
	 * Height of every row, passed to DeviceInfo.dip.
	 */
	private static final int LIST_ITEM_HEIGHT_DP = 48;

	/**
	 * Taken from EpiApplication at layout time and used to seed the rows' checkmarks and
	 * daysOfWeek.
	 */
	Reminder sharedReminder;
	private static final String TAG = "ReminderDayView";

	

	public ReminderDayView(Context context) {
		super(context);
		initLayout(context);
	}
	
	/**
	 * Adds the seven rows in order, so the addView calls fix their order from top to bottom. Each
	 * row's selected state and its checkmark start from the same daysOfWeek entry, because onClick
	 * later reads isSelected to decide which way to toggle.
	 */
	private void initLayout(Context context){
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundResource(R.drawable.editbg);
		font = FontsSingleton.getInstance().getArial();

		sharedReminder = EpiApplication.getSharedReminder();
		// If EpiApplication returns null, this toString call throws before any row is built.
		Log.v("init layout", sharedReminder.toString());
		daysOfWeek = sharedReminder.daysOfWeek;
		
		// create the Sunday row and add it to the root layout
		sunday = new GroupView(context);
		LinearLayout.LayoutParams sunLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				DeviceInfo.dip(LIST_ITEM_HEIGHT_DP));
		// Only the first row gets a top gap, equal to 30 times the screen density truncated by the
		// cast; for example, density 1.5 gives 45 pixels.
		sunLayout.setMargins(0, (int)(30*getResources().getDisplayMetrics().density), 0, 0);
		sunday.setSelected(daysOfWeek[0]);
		// Row ids start at 1, so id minus one is the daysOfWeek index, a pairing that onClick
		// depends on.
		sunday.setId(1);
		sunday.setLayoutParams(sunLayout);
		sunday.setOnClickListener(this);
		sunday.showCheckmark(daysOfWeek[0]);
		// The first row uses tabletop, the five middle rows tablemid and the last row tablebot.
		sunday.setImage(R.drawable.tabletop);
		TextView sundayText = new TextView(context);
		// FILL_PARENT height together with CENTER_VERTICAL gravity centres the label inside the
		// 48-dip row.
		RelativeLayout.LayoutParams sundayTextViewLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		sundayText.setGravity(Gravity.CENTER_VERTICAL);
		sundayText.setTextColor(Color.BLACK);
		sundayText.setTextSize(17);
		sundayText.setTypeface(font, Typeface.BOLD);
		sundayText.setLayoutParams(sundayTextViewLayout);
		sundayText.setText("Every Sunday");
		sunday.setContentView(sundayText);
		this.addView(sunday);
		
		// the remaining day rows share one layout
		LinearLayout.LayoutParams generalLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				DeviceInfo.dip(LIST_ITEM_HEIGHT_DP));
		monday = new GroupView(context);
		// The rows from Monday to Saturday share one LayoutParams object, so changing it later
		// would change all six at once.
		monday.setLayoutParams(generalLayout);
		monday.setSelected(daysOfWeek[1]);
		monday.setId(2);
		monday.setOnClickListener(this);
		monday.showCheckmark(daysOfWeek[1]);
		monday.setImage(R.drawable.tablemid);

		TextView mondayText = new TextView(context);
		RelativeLayout.LayoutParams mondayTextViewLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mondayText.setGravity(Gravity.CENTER_VERTICAL);
		mondayText.setTextColor(Color.BLACK);
		mondayText.setTextSize(17);
		mondayText.setTypeface(font, Typeface.BOLD);
		mondayText.setLayoutParams(mondayTextViewLayout);
		mondayText.setText("Every Monday");
		monday.setContentView(mondayText);
		this.addView(monday);

		tuesday = new GroupView(context);
		tuesday.setLayoutParams(generalLayout);
		tuesday.setSelected(daysOfWeek[2]);
		tuesday.setId(3);
		tuesday.setOnClickListener(this);
		tuesday.showCheckmark(daysOfWeek[2]);
		tuesday.setImage(R.drawable.tablemid);

		TextView tuesdayText = new TextView(context);
		RelativeLayout.LayoutParams tuesdayTextViewLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		tuesdayText.setGravity(Gravity.CENTER_VERTICAL);
		tuesdayText.setTextColor(Color.BLACK);
		tuesdayText.setTextSize(17);
		tuesdayText.setTypeface(font, Typeface.BOLD);
		tuesdayText.setLayoutParams(tuesdayTextViewLayout);
		tuesdayText.setText("Every Tuesday");
		tuesday.setContentView(tuesdayText);
		this.addView(tuesday);

		wednesday = new GroupView(context);
		wednesday.setLayoutParams(generalLayout);
		wednesday.setSelected(daysOfWeek[3]);
		// Id 4 pairs with index 3, the fourth day counting from Sunday.
		wednesday.setId(4);
		wednesday.setOnClickListener(this);
		wednesday.showCheckmark(daysOfWeek[3]);
		wednesday.setImage(R.drawable.tablemid);

		TextView wednesdayText = new TextView(context);
		RelativeLayout.LayoutParams wednesdayTextViewLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		wednesdayText.setGravity(Gravity.CENTER_VERTICAL);
		wednesdayText.setTextColor(Color.BLACK);
		wednesdayText.setTextSize(17);
		wednesdayText.setTypeface(font, Typeface.BOLD);
		wednesdayText.setLayoutParams(wednesdayTextViewLayout);
		wednesdayText.setText("Every Wednesday");
		wednesday.setContentView(wednesdayText);
		this.addView(wednesday);

		thursday = new GroupView(context);
		thursday.setLayoutParams(generalLayout);
		thursday.setSelected(daysOfWeek[4]);
		thursday.setId(5);
		thursday.setOnClickListener(this);
		thursday.showCheckmark(daysOfWeek[4]);
		thursday.setImage(R.drawable.tablemid);

		TextView thursdayText = new TextView(context);
		RelativeLayout.LayoutParams thursdayTextViewLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		thursdayText.setGravity(Gravity.CENTER_VERTICAL);
		thursdayText.setTextColor(Color.BLACK);
		thursdayText.setTextSize(17);
		thursdayText.setTypeface(font, Typeface.BOLD);
		thursdayText.setLayoutParams(thursdayTextViewLayout);
		thursdayText.setText("Every Thursday");
		thursday.setContentView(thursdayText);
		this.addView(thursday);

		friday = new GroupView(context);
		friday.setLayoutParams(generalLayout);
		friday.setSelected(daysOfWeek[5]);
		friday.setId(6);
		friday.setOnClickListener(this);
		friday.showCheckmark(daysOfWeek[5]);
		friday.setImage(R.drawable.tablemid);

		TextView fridayText = new TextView(context);
		RelativeLayout.LayoutParams fridayTextViewLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		fridayText.setGravity(Gravity.CENTER_VERTICAL);
		fridayText.setTextColor(Color.BLACK);
		fridayText.setTextSize(17);
		fridayText.setTypeface(font, Typeface.BOLD);
		fridayText.setLayoutParams(fridayTextViewLayout);
		fridayText.setText("Every Friday");
		friday.setContentView(fridayText);
		this.addView(friday);

		saturday = new GroupView(context);
		saturday.setLayoutParams(generalLayout);
		saturday.setId(7);
		saturday.setOnClickListener(this);
		saturday.showCheckmark(daysOfWeek[6]);
		saturday.setImage(R.drawable.tablebot);
		// Saturday sets its selected state after its checkmark, unlike the other rows, but both
		// still come from daysOfWeek[6].
		saturday.setSelected(daysOfWeek[6]);

		TextView saturdayText = new TextView(context);
		RelativeLayout.LayoutParams saturdayTextViewLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		saturdayText.setGravity(Gravity.CENTER_VERTICAL);
		saturdayText.setTextColor(Color.BLACK);
		saturdayText.setTextSize(17);
		saturdayText.setTypeface(font, Typeface.BOLD);
		saturdayText.setLayoutParams(saturdayTextViewLayout);
		saturdayText.setText("Every Saturday");
		saturday.setContentView(saturdayText);
		this.addView(saturday);

	}
	

	 /**
	  * Each tap flips one day. The row's isSelected state decides the direction; the row, its
	  * checkmark and daysOfWeek then all take the new value, which is copied into mReminder at the
	  * same index. For example, tapping an unchecked Wednesday row (id 4) sets both daysOfWeek[3]
	  * and mReminder.daysOfWeek[3] to true.
	  */
	 public void onClick(View view){
	 	// daysOfWeek is the shared reminder's own array, not a copy, so these writes change it directly.
	 	switch (view.getId()) {
	 	case 1:
	 	{
	 		// Tests the row's own selected flag rather than daysOfWeek, so the two must stay in
	 		// step, or the next tap would toggle the wrong way.
	 		if(sunday.isSelected()){
	 			sunday.setSelected(false);
				sunday.showCheckmark(false);
	 			daysOfWeek[0] = false;
	 		}
	 		else{
	 			sunday.setSelected(true);
				sunday.showCheckmark(true);
	 			daysOfWeek[0] = true;
	 		}
	 		// Copying keeps mReminder in step even if its array is a different object from the
	 		// shared reminder's.
	 		mReminder.daysOfWeek[0] = daysOfWeek[0];
	 		break;
	 	}
	 	case 2:
	 	{
	 		if(monday.isSelected()){
	 			monday.setSelected(false);
				monday.showCheckmark(false);
	 			daysOfWeek[1] = false;
	 		}
	 		else{
	 			monday.setSelected(true);
				monday.showCheckmark(true);
	 			daysOfWeek[1] = true;
	 		}
	 		mReminder.daysOfWeek[1] = daysOfWeek[1];
	 		break;
	 	}
	 	case 3:
	 	{
	 		if(tuesday.isSelected()){
	 			tuesday.setSelected(false);
				tuesday.showCheckmark(false);
	 			daysOfWeek[2] = false;
	 		}
	 		else{
	 			tuesday.setSelected(true);
				tuesday.showCheckmark(true);
	 			daysOfWeek[2] = true;
	 		}
	 		mReminder.daysOfWeek[2] = daysOfWeek[2];
	 		break;
	 	}
	 	case 4:
	 	{
	 		if(wednesday.isSelected()){
	 			wednesday.setSelected(false);
				wednesday.showCheckmark(false);
	 			daysOfWeek[3] = false;
	 		}
	 		else{
	 			wednesday.setSelected(true);
				wednesday.showCheckmark(true);
	 			daysOfWeek[3] = true;
	 		}
	 		mReminder.daysOfWeek[3] = daysOfWeek[3];
	 		break;
	 	}
	 	case 5:
	 	{
	 		if(thursday.isSelected()){
	 			thursday.setSelected(false);
				thursday.showCheckmark(false);
	 			daysOfWeek[4] = false;
	 		}
	 		else{
	 			thursday.setSelected(true);
				thursday.showCheckmark(true);
	 			daysOfWeek[4] = true;
	 		}
	 		mReminder.daysOfWeek[4] = daysOfWeek[4];
	 		break;
	 	}
	 	case 6:
	 	{
	 		if(friday.isSelected()){
	 			friday.setSelected(false);
				friday.showCheckmark(false);
	 			daysOfWeek[5] = false;
	 		}
	 		else{
	 			friday.setSelected(true);
				friday.showCheckmark(true);
	 			daysOfWeek[5] = true;
	 		}
	 		mReminder.daysOfWeek[5] = daysOfWeek[5];
	 		break;
	 	}
	 	case 7:
	 	{
	 		// Same toggle as the other days, applied to index 6.
	 		if(saturday.isSelected()){
	 			saturday.setSelected(false);
				saturday.showCheckmark(false);
				daysOfWeek[6] = false;
	 		}
	 		else{
	 			saturday.setSelected(true);
				saturday.showCheckmark(true);
				daysOfWeek[6] = true;
	 		}
	 		mReminder.daysOfWeek[6] = daysOfWeek[6];
	 		break;
	 	}
	 	default:
	 		break;
	 	}
	 	// Sits after the switch so that a save follows every tap, including one with an unmatched
	 	// id.
	 	RemindersSingleton.getInstance().saveAlarm(mReminder, getContext());
	 }
	 
	 /**
	  * Does not refresh the rows, which were already seeded from the shared reminder when the view
	  * was built.
	  */
	 public void setReminder(Reminder reminder){
		 mReminder = reminder;
		 Log.v("setReminder", mReminder.toString());
	 }

}
