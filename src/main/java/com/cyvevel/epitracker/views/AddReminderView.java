/*
 * Builds a reminder editor screen: a name row and a repeat-days row at the top, and hour, minute
 * and AM/PM wheels at the bottom kept in step with a TimePicker. A caller hands in a Reminder
 * through setReminder or setEditReminder. Tapping either row copies the wheel time into that
 * reminder with commitChangesToObject and opens RemindersActivity, and updateName and updateDays
 * later refresh the labels. The wheels push their values into the TimePicker, whose listener
 * records hour and minute, and two flags stop the two from feeding each other in a loop. saveAlarm
 * stores the reminder through RemindersSingleton and broadcasts an ALARMS intent.
 */
package com.cyvevel.epitracker.views;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyvevel.epitracker.NavActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.pojos.Reminder;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.singletons.RemindersSingleton;
import com.cyvevel.epitracker.tab_2.RemindersActivity;
import com.fuzz.android.DeviceInfo;
import com.kankan.wheel.widget.widget.OnWheelChangedListener;
import com.kankan.wheel.widget.widget.OnWheelClickedListener;
import com.kankan.wheel.widget.widget.OnWheelScrollListener;
import com.kankan.wheel.widget.widget.WheelView;
import com.kankan.wheel.widget.widget.adapters.ArrayWheelAdapter;
import com.kankan.wheel.widget.widget.adapters.NumericWheelAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class AddReminderView extends RelativeLayout implements View.OnClickListener {
	
	private static final String TAG = "AddReminderView";

	private Reminder mReminder;
	
	/**
	 * True after setEditReminder and false after setReminder; onClick uses it to decide whether to
	 * send the reminder's list index along with the name edit.
	 */
	boolean editMode;

	private TextView reminderText;
	private TextView dayText;

	 private PendingIntent mAlarmSender;

	private WheelView hours;
	private WheelView mins;
	private WheelView ampm;

	private TimePicker timePicker;
	private int hour;
	private int minute;

	/**
	 * Set while wheel values are being pushed into the TimePicker, so the picker's listener does
	 * not push them back into the wheels.
	 */
	private boolean timeChanged = false;
	/**
	 * True between scroll start and finish; while it is set the changing listener skips updates,
	 * and onScrollingFinished pushes the final values once.
	 */
	private boolean timeScrolled = false;
	private int meridiem;

	public static Typeface font;


	public AddReminderView(Context context) {
		super(context);
		initLayout(context);
	}

	private void initLayout(Context context) {
		font = FontsSingleton.getInstance().getArial();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View groupLayout = inflater.inflate(R.layout.add_reminder_properties, null, false);
		((TextView) groupLayout.findViewById(R.id.indicator)).setText("Name");
		reminderText = ((TextView) groupLayout.findViewById(R.id.label));
		reminderText.setText("User Added Reminder");
		reminderText.setId(555);
		GroupView topGroup = new GroupView(context);
		topGroup.setContentView(groupLayout);
		topGroup.showArrow(true);
		// Id 20 is the anchor for the bottom row's BELOW rule and the key that onClick and
		// setEditReminder use to find this row.
		topGroup.setId(20);
		topGroup.setOnClickListener(this);
		topGroup.setImage(R.drawable.tabletop);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dip(55));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// 25 dp converted to pixels, so on a density of 2.0 the top margin is 50 px.
		params.setMargins(0,(int)(25*getResources().getDisplayMetrics().density),0,0);
		topGroup.setLayoutParams(params);
		addView(topGroup);

		//Bottom part
		groupLayout = inflater.inflate(R.layout.add_reminder_properties, null, false);
		dayText = ((TextView) groupLayout.findViewById(R.id.label));
		GroupView groupView = new GroupView(context);
		groupView.setContentView(groupLayout);
		groupView.showArrow(true);
		groupView.setId(2);
		groupView.setOnClickListener(this);
		groupView.setImage(R.drawable.tablebot);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dip(55));
		params.addRule(RelativeLayout.BELOW, 20);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		groupView.setLayoutParams(params);
		addView(groupView);

		//timePicker
		View timeWheelLayout = inflater.inflate(R.layout.time_layout, null);
		LayoutParams timeparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		timeparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		timeparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		timeWheelLayout.setLayoutParams(timeparams);
		addView(timeWheelLayout);

		// These lookups only succeed because the time layout was added as a child just above.
		hours = (WheelView) findViewById(R.id.hour);
		// Wheel index 0 to 11 shows hours 1 to 12, so index = hour - 1; setEditReminder relies on
		// this mapping.
		hours.setViewAdapter(new NumericWheelAdapter(context, 1, 12));

		mins = (WheelView) findViewById(R.id.mins);
		// Minutes are zero-padded (5 shows as 05), and the wheel wraps from 59 back to 0.
		mins.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
		mins.setCyclic(true);

		timePicker = (TimePicker) findViewById(R.id.time);
		timePicker.setIs24HourView(false);

		timePicker.setCurrentHour(12);
		timePicker.setCurrentMinute(0);

		ampm = (WheelView) findViewById(R.id.ampm);
		ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(context, new String[] {"AM", "PM"});
		ampmAdapter.setItemResource(R.layout.wheel_text_item);
		ampmAdapter.setItemTextResource(R.id.text);
		ampm.setViewAdapter(ampmAdapter);

		// add listeners
		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");


		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					// The hours wheel index goes to the picker, not the shown hour: index 11
					// (shown as 12) sets picker hour 11.
					timePicker.setCurrentHour(hours.getCurrentItem());
					timePicker.setCurrentMinute(mins.getCurrentItem());
					timeChanged = false;
				}
			}
		};

		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);
		ampm.addChangingListener(wheelListener);


		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);


		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timePicker.setCurrentHour(hours.getCurrentItem());
				timePicker.setCurrentMinute(mins.getCurrentItem());
				// meridiem is refreshed only here and in the picker listener; 0 is AM and 1 is PM,
				// matching the adapter order.
				meridiem = ampm.getCurrentItem();
				Log.v("scrolling finished", "meridiem is" + meridiem);

				timeChanged = false;

			}
		};

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);

		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			public void onTimeChanged(TimePicker view, int newHour, int newMinute) {
				// Turns the wheel index back into the shown hour: picker hour 11, set from index
				// 11, stores hour 12, which is the value commitChangesToObject writes to the
				// reminder.
				hour = newHour + 1;
				minute = newMinute;
				meridiem = ampm.getCurrentItem();
				Log.v("time  has changed", String.valueOf(ampm.getCurrentItem()));
				// The wheels are moved to match the picker only when the picker changed by itself,
				// not when the wheels drove the change.
				if (!timeChanged) {
					hours.setCurrentItem(newHour, true);
					mins.setCurrentItem(newMinute, true);
					ampm.setCurrentItem(meridiem, true);
				}
			}
		});

	}

	/**
	 * Adds a changing listener for the wheel that does nothing
	 * @param wheel the wheel
	 * @param label "min" or "hour"
	 */
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}
	
	/**
	 * Needs a reminder set first. After storing it, this sends an intent with action ALARMS to any
	 * receiver registered for that action.
	 */
	public void saveAlarm(RemindersSingleton remindersSingleton) throws IOException {
		Log.i("Reminder",mReminder.toString());
		Log.v("Reminder", "days of week:" + Arrays.toString(mReminder.daysOfWeek));
		remindersSingleton.saveAlarm(mReminder, getContext());
		
		Intent i = new Intent("ALARMS");
		getContext().sendBroadcast(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2: // Set repeat
			// Copies the current wheel time into the shared reminder before leaving, so the time
			// is kept while the days screen is open.
			commitChangesToObject();
			Intent i = new Intent(this.getContext(), RemindersActivity.class);
			// The extra "layout" value 3 selects the day editor; the value 20 below selects the
			// name editor.
			i.putExtra("layout", 3);
			((NavActivity) getContext()).getController().runActivity(i, "edit days");
			break;
		case 20:  // Set name
			commitChangesToObject();

			i = new Intent(this.getContext(), RemindersActivity.class);

			if (editMode) {
				i.putExtra("editflag", true);
				// indexOf matches by equals, so -1 is sent if the reminder is not in the list.
				i.putExtra("index", RemindersSingleton.getInstance().reminders.indexOf(mReminder));
			}
			i.putExtra("layout", 20);
			((NavActivity) getContext()).getController().runActivity(i, "edit name");
			break;
		}
	}

	/**
	 * Prepares a new reminder: the wheels default to 12:00 PM (hour index 11, minute 0, PM index
	 * 1) and the days label is rebuilt; the hour and minute fields are not touched here.
	 */
	public void setReminder(Reminder sharedReminder){
		mReminder = sharedReminder;
		this.reminderText.setText(mReminder.name);
		
		editMode = false;

		this.hours.setCurrentItem(11);
		this.mins.setCurrentItem(0);
		this.ampm.setCurrentItem(1);
		ArrayList<String> days = new ArrayList<String>();
		// Index 0 is Sunday through 6 for Saturday; entries past 6 add nothing, and a null array
		// leaves the label as it was.
		if (mReminder.daysOfWeek != null) {
			for (int i = 0; i < mReminder.daysOfWeek.length; i++) {
				if (mReminder.daysOfWeek[i]) {
					switch (i) {
					case 0: //Sunday
						days.add("Sun");
						break;
					case 1: //Monday
						days.add("Mon");
						break;
					case 2: //Tuesday
						days.add("Tue");
						break;
					case 3: //Wednesday
						days.add("Wed");
						break;
					case 4: //Thursday
						days.add("Thur");
						break;
					case 5: //Friday 
						days.add("Fri");
						break;
					case 6: //Saturday
						days.add("Sat");
						break;
					}
				}
			}
			
			if (days.size() == 7) {
				dayText.setText("Every day");
			}
			else {
				// ArrayList.toString gives "[Sun, Tue]", and stripping the brackets leaves "Sun,
				// Tue"; no selected days gives an empty label.
				dayText.setText(days.toString().replace("[", "").replace("]", ""));
			}
		}

	}

	public void setEditReminder(Reminder reminder){
		mReminder = reminder;
		hour = reminder.hour;
		minute = reminder.minute;

		// reminder.hour runs from 1 to 12, so 12 maps to index 11; meridiem is used directly as
		// the AM/PM index.
		this.hours.setCurrentItem(reminder.hour - 1);
		this.mins.setCurrentItem(reminder.minute);
		this.ampm.setCurrentItem(reminder.meridiem);

		// Here the name is parsed as HTML, while setReminder and updateName set it as plain text.
		this.reminderText.setText(Html.fromHtml(reminder.name));
		editMode = true;
		
		// The reminder at list position 1 gets both rows locked and purple, position 0 gets only
		// its name row locked, and any other position stays editable.
		if ( RemindersSingleton.getInstance().reminders.indexOf(reminder) == 1 ) {
			GroupView groupView = (GroupView) findViewById(20);
			groupView.showArrow(false);
			groupView.setClickable(false);
			reminderText.setTextColor(getResources().getColor(R.color.purple));
			groupView = (GroupView) findViewById(2);
			groupView.setClickable(false);
			groupView.showArrow(false);
			dayText.setTextColor(getResources().getColor(R.color.purple));
		} else if ( RemindersSingleton.getInstance().reminders.indexOf(reminder) == 0 ) {
			GroupView groupView = (GroupView) findViewById(20);
			groupView.showArrow(false);
			groupView.setClickable(false);
			reminderText.setTextColor(getResources().getColor(R.color.purple));
		}
	}

	/**
	 * hour and minute start from the reminder given to setEditReminder and then hold the last values
	 * from the picker listener; meridiem is read straight from the wheel.
	 */
	public void commitChangesToObject() {
		mReminder.hour = this.hour;
		mReminder.minute = this.minute;
		mReminder.meridiem = this.ampm.getCurrentItem();
	}

	/**
	 * Rebuilds the days label from mReminder.daysOfWeek by the same rules as setReminder, without
	 * touching the wheels.
	 */
	public void updateDays() {
		ArrayList<String> days = new ArrayList<String>();
		if (mReminder.daysOfWeek != null) {
			for (int i = 0; i < mReminder.daysOfWeek.length; i++) {
				if (mReminder.daysOfWeek[i]) {
					switch (i) {
					case 0: //Sunday
						days.add("Sun");
						break;
					case 1: //Monday
						days.add("Mon");
						break;
					case 2: //Tuesday
						days.add("Tue");
						break;
					case 3: //Wednesday
						days.add("Wed");
						break;
					case 4: //Thursday
						days.add("Thur");
						break;
					case 5: //Friday 
						days.add("Fri");
						break;
					case 6: //Saturday
						days.add("Sat");
						break;
					}
				}
			}
			if (days.size() == 7) {
				dayText.setText("Every day");
			}
			else {
				dayText.setText(days.toString().replace("[", "").replace("]", ""));
			}

		}
	}

	public void updateName() {
		this.reminderText.setText(mReminder.name);
	}

	/**
	 * Sends the same ALARMS broadcast as saveAlarm without storing anything.
	 */
	public void updateAlarms() {
		Intent intent = new Intent("ALARMS");
    getContext().sendBroadcast(intent);
	}

}
