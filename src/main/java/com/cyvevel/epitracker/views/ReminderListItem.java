/*
 * Shows one reminder row with its name, time, AM/PM marker and an on/off toggle. initItem binds
 * the Reminder and picks the toggle image from isOn. A change in checked state writes isOn onto
 * that same Reminder object, commits RemindersSingleton and sends the "ALARMS" broadcast.
 * setToggleOn and setToggleOff set the checked state, and a real change fires onCheckedChanged, so
 * they need initItem to have run first.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.pojos.Reminder;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.singletons.RemindersSingleton;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReminderListItem extends RelativeLayout implements
		CompoundButton.OnCheckedChangeListener {

	private Reminder mReminder;

	private TextView mTime;
	private TextView mName;
	private TextView mAmpm;
	private ToggleButton mToggle;

	public ReminderListItem(Context context, LayoutInflater inflater) {
		super(context);

		AbsListView.LayoutParams mparams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setLayoutParams(mparams);

		// set up font
		Typeface font = FontsSingleton.getInstance().getArial();

		// The inflated layout is attached to this row, so the lookups search this row's children.
		View v = inflater.inflate(R.layout.reminder_list_item_view, this, true);

		mTime = (TextView) v.findViewById(R.id.time);
		mTime.setTypeface(font);

		mName = (TextView) v.findViewById(R.id.name);
		mName.setTypeface(font);

		mAmpm = (TextView) v.findViewById(R.id.ampm);
		mAmpm.setTypeface(font);

		mToggle = (ToggleButton) v.findViewById(R.id.toggle);
		mToggle.setOnCheckedChangeListener(this);
		// Both captions are blanked so that only the switch drawable shows.
		mToggle.setTextOff("");
		mToggle.setTextOn("");
	}

	/**
	 * The time is shown as in the edit row, e.g. "9:05" and "PM". Only
	 * the drawable follows isOn here; the checked state is set through setToggleOn/setToggleOff.
	 */
	public void initItem(Reminder inReminder) {
		this.mReminder = inReminder;

		// set name
		mName.setText(ViewUtils.getTextTrademarkEnhanced(Html
				.fromHtml(inReminder.name)));

		// set date and apm text
		Date alarmDate = new Date(inReminder.getCalendar().getTimeInMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm");
		mTime.setText(dateFormat.format(alarmDate));
		mAmpm.setText(new SimpleDateFormat("a").format(alarmDate));

		if (inReminder.isOn) {
			mToggle.setButtonDrawable(R.drawable.switch_on);
		} else {
			mToggle.setButtonDrawable(R.drawable.switch_off);
		}
	}

	/**
	 * Runs for user taps and also for setChecked calls that change the state. The reminder is
	 * edited in place, and then the whole singleton is committed.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			mToggle.setButtonDrawable(R.drawable.switch_on);
			mReminder.isOn = true;
		} else {
			mToggle.setButtonDrawable(R.drawable.switch_off);
			mReminder.isOn = false;
		}

		RemindersSingleton instance = RemindersSingleton.getInstance();

		instance.commit(getContext());

		Log.v("reminders", instance.reminders.toString());

		// Uses the same "ALARMS" action as deletion in the edit row.
		Intent i = new Intent("ALARMS");
		getContext().sendBroadcast(i);
	}

	public void setToggleOn() {
		// If the toggle is already checked, setChecked fires no callback, and only the drawable is
		// reapplied.
		mToggle.setChecked(true);
		mToggle.setButtonDrawable(R.drawable.switch_on);
	}

	public void setToggleOff() {
		mToggle.setChecked(false);
		mToggle.setButtonDrawable(getResources().getDrawable(
				R.drawable.switch_off));
	}
}
