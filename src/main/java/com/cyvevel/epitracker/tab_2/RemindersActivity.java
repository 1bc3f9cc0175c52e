/*
 * One activity class serves several reminder screens, chosen by the launching intent. "layout" 1
 * shows the add screen, 3 the day screen and 20 the name screen; "editmode" shows the edit screen;
 * with neither extra it shows the reminders list. The sub-screens work on the reminder held by
 * EpiApplication.getSharedReminder(), while the list reads RemindersSingleton.reminders. On the
 * list screen the edit button swaps a RemindersEditAdapter into the same ListView, and done
 * commits the singleton and swaps the plain adapter back. Saving commits the view's changes, saves
 * the alarm, goes back and clears the shared reminder. onResume refreshes whichever screen is
 * showing.
 */
package com.cyvevel.epitracker.tab_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvevel.epitracker.AdapterNotifier;
import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.alerts.ReminderAlertDialog;
import com.cyvevel.epitracker.globals.FZConfig;
import com.cyvevel.epitracker.pojos.Reminder;
import com.cyvevel.epitracker.singletons.RemindersSingleton;
import com.cyvevel.epitracker.views.AddReminderView;
import com.cyvevel.epitracker.views.EditReminderNameView;
import com.cyvevel.epitracker.views.GenericHeader;
import com.cyvevel.epitracker.views.ReminderDayView;
import com.cyvevel.epitracker.views.ReminderEditListItem;
import com.cyvevel.epitracker.views.ReminderListItem;
import com.cyvevel.epitracker.views.RemindersView;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.ArrayList;

public class RemindersActivity extends EpiTrackerControllerActivity implements View.OnClickListener, AdapterNotifier {
	/**
	 * Sent to Flurry from the save handler in onClick.
	 */
	private static final String REMINDER_SET_FLURRY_EVENT = "REMINDER SET";
	private RemindersAdapter mRemindersAdapter;
	private RemindersEditAdapter mRemindersEditAdapter;
	private RemindersSingleton singleton;
	private ListView listView;
	private ArrayList <Reminder> reminders;
	public Handler handler;
	private GenericHeader header;
	/**
	 * Set once the alert dialog has been started, so it is only launched once per instance.
	 */
	private boolean showDialog = false;
	private EditReminderNameView editNameView;
	AddReminderView addReminderView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		singleton = RemindersSingleton.getInstance();

		Reminder sharedReminder = EpiApplication.getSharedReminder();
		// Refers to the singleton's own list, so both adapters read the same objects that commit
		// later stores.
		reminders = singleton.reminders;
		handler = new Handler();

		if (getIntent().hasExtra("layout")) {
			switch (getIntent().getIntExtra("layout", 0)) {
			case 1:
				addReminderView = new AddReminderView(this);
				addReminderView.setReminder(EpiApplication.getSharedReminder());
				setContent(addReminderView);
				header = new GenericHeader(this);
				header.setText("Add Reminder");
				header.showSaveButton();
				header.showBackButton();
				setHeader(header);
				
				// The name field is filled from the shared reminder, so one must be set before
				// this screen is opened with layout 1.
				TextView tv = (TextView) findViewById(555);
				tv.setText(EpiApplication.getSharedReminder().name);

				// Routed to onClick, where the save branch commits and saves the reminder.
				Button button = (Button) findViewById(GenericHeader.SAVE_BUTTON_ID);
				button.setOnClickListener(this);
				break;
			case 3:
				ReminderDayView dayView = new ReminderDayView(this);
				setContent(dayView);
				dayView.setReminder(sharedReminder);

				header = new GenericHeader(this);
				header.setText("Reminder Day");
				header.showBackButton();
				header.showInvisibleRightButton();
				setHeader(header);
				break;
			case 20:
				editNameView = new EditReminderNameView(this);
				if (getIntent().hasExtra("editflag")) {
					editNameView.setReminder(EpiApplication.getSharedReminder());
				} else {
					editNameView.setReminder(EpiApplication.getSharedReminder());
				}
				setContent(editNameView);
				header = new GenericHeader(this);
				header.setText("REMINDER NAME");
				header.showBackButton();
				header.showInvisibleRightButton();
				setHeader(header);
				break;
			}
		} else if (getIntent().hasExtra("editmode")) {
			if (addReminderView == null) {
				addReminderView = new AddReminderView(this);
			}
			if (header == null) {
				header = new GenericHeader(this);
			}
			// Clears the header first so only the save and back buttons remain on the edit screen.
			header.removeAllButtons();
			header.showSaveButton();
			header.showBackButton();
			header.setText("Edit Reminder");
			setHeader(header);
			addReminderView.setEditReminder(EpiApplication.getSharedReminder());
			setContent(addReminderView);
			// Before going back this refreshes whichever adapters exist, then goes back through
			// the navigation controller when there is one, or through the activity's own back
			// handling otherwise.
			Button backButton = (Button) findViewById(111);
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mRemindersAdapter != null)
						mRemindersAdapter.refreshData();
					if (mRemindersEditAdapter != null)
						mRemindersEditAdapter.refreshData();

					if (getController() == null) {
						RemindersActivity.this.onBackPressed();
					} else {
						navigationController.onBackPressed();
					}
				}
			});
			Button saveButton = (Button) findViewById(GenericHeader.SAVE_BUTTON_ID);
			saveButton.setOnClickListener(this);
		} else {
			RemindersView remindersView = new RemindersView(this);
			remindersView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			setContent(remindersView);

			header = new GenericHeader(this);
			header.setText("My Reminders");
			header.showEditButton();
			header.showInfoButton();
			setHeader(header);

			Button editButton = (Button) findViewById(55);
			editButton.setOnClickListener(this);

			ImageView infoButton = (ImageView) findViewById(35);
			infoButton.setOnClickListener(this);

			// The plain list adapter is only built on the list screen, so onResume and the edit
			// and done handlers assume this branch ran.
			mRemindersAdapter = new RemindersAdapter(reminders);
			listView = (ListView) findViewById(2);
			listView.setAdapter(mRemindersAdapter);
		}
		
		// Opens ReminderAlertDialog when the launching intent asks for it, passing the message on
		// with "justshow" set.
		// A screen recreated with saved state has shown it already.
		if(showDialog == false && savedInstanceState == null && getIntent().getBooleanExtra("showdialog", false)){
			Intent i = new Intent(this,ReminderAlertDialog.class);
			i.putExtra("message", getIntent().getStringExtra("message"));
			i.putExtra("justshow", true);
			startActivity(i);
			showDialog = true;
		}
	}

	public void onDestroy() {
		super.onDestroy();
		if(FZConfig.logging){Log.v("onDestroy called", "Reminders Activity");}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only on the list screen: it reloads the data, reattaches the plain adapter and
		// rebuilds the edit and info buttons, so returning always leaves edit mode on screen.
		if (!getIntent().hasExtra("editmode") && !getIntent().hasExtra("layout")) {
			mRemindersAdapter.refreshData();
			listView.setAdapter(mRemindersAdapter);
			header.removeAllButtons();
			header.showEditButton();
			header.showInfoButton();
			Button editButton = (Button) findViewById(55);
			editButton.setOnClickListener(this);

			ImageView infoButton = (ImageView) findViewById(35);
			infoButton.setOnClickListener(this);
		}
		// The edit screen reloads the shared reminder because the day and name screens change it
		// while this one is paused.
		if (addReminderView != null && getIntent().hasExtra("editmode")) {
			addReminderView.setEditReminder(EpiApplication.getSharedReminder());
		}
		if (getIntent().hasExtra("layout")) {
			if (addReminderView != null) {
				addReminderView.updateDays();
				addReminderView.updateName();
			}
		}
		if (getIntent().hasExtra("editmode")) {
			// addReminderView is always created in onCreate's editmode branch, so it is set here.
			addReminderView.updateDays();
		}
		if (editNameView != null) {
			// Shows the latest name after the shared reminder has changed elsewhere.
			editNameView.setReminder(EpiApplication.getSharedReminder());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Edit button
		case 55:
			// The edit adapter is created once and reused; the header swaps button 1 for the done
			// button, whose click is wired here because it is created at this point.
			listView.setVisibility(View.GONE);
			if (mRemindersEditAdapter == null)
				mRemindersEditAdapter = new RemindersEditAdapter(this, reminders);
			listView.setAdapter(mRemindersEditAdapter);
			listView.setVisibility(View.VISIBLE);
			header.removeButton(1);
			header.showDoneButton();
			Button doneButton = (Button) findViewById(65);
			doneButton.setOnClickListener(this);
			break;
		case 65:
			listView.setVisibility(View.GONE);
			if (mRemindersAdapter == null)
				mRemindersAdapter = new RemindersAdapter(reminders);
			// Commits the singleton before the plain list is shown again, so edits made in edit
			// mode are stored.
			RemindersSingleton.getInstance().commit(this);
			listView.setAdapter(mRemindersAdapter);
			listView.setVisibility(View.VISIBLE);
			header.removeButton(2);
			header.showEditButton();
			break;
		case 35:
			// The slide starts before the info button is toggled.
			infoAnimation();
			header.toggleInfoButton();
			break;
		case 20: // save button 
			if (!"FLURRY_API_KEY".equals("")) {
				FlurryAgent.onEvent(REMINDER_SET_FLURRY_EVENT);
			}
			// In edit mode any Throwable from saving is caught; in add mode only IOException. Either
			// way the screen stays open, with its reminder, when the save fails.
			if (getIntent().hasExtra("editmode")) {
				try {
					addReminderView.commitChangesToObject();
					addReminderView.saveAlarm(singleton);
				}catch(Throwable t){
					t.printStackTrace();
					break;
				}
				// Reached only when both saving calls finished; a failure leaves this screen open.
				navigationController.onBackPressed();

			} else {
				try {
					addReminderView.commitChangesToObject();
					addReminderView.saveAlarm(singleton);
					
					// In add mode, going back happens inside the try, so it is skipped when saving
					// throws an IOException.
					navigationController.onBackPressed();
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
			// Runs after either save path succeeds, so the next add or edit begins without this
			// reminder.
			EpiApplication.destroySharedReminder();																
			break;
		default:
			break;
		}
	}
	/**
	 * Slides the info text in or out together with the list.
	 */
	private void infoAnimation() {
		// If the info text is showing, it and the list slide up by its height over 500 ms: with a
		// height of 120 px both move from 0 to -120. The text is hidden after the animation ends.
		// Otherwise the text is made visible first, then both slide down from -120 to 0.
		TextView textView = (TextView) findViewById(1);
		if (textView.isShown()) {

			AnimationSet anim = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -textView.getHeight());
			translateAnimation.setDuration(500);
			anim.addAnimation(translateAnimation);
			anim.reset();
			textView.clearAnimation();
			listView.clearAnimation();
			textView.startAnimation(anim);
			listView.startAnimation(anim);
			// setting the Visibility to false after animation completes.
			handler.postDelayed(hideText, anim.getDuration());
		} else {

			// need to set the Visibility to true to visible.
			textView.setVisibility(View.VISIBLE);
			AnimationSet anim = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -textView.getHeight(), 0.0f);
			translateAnimation.setDuration(500);
			anim.addAnimation(translateAnimation);
			anim.reset();
			textView.clearAnimation();
			listView.clearAnimation();
			textView.startAnimation(anim);
			listView.startAnimation(anim);
		}
	}
	/**
	 * Posted with the animation's duration as its delay, so the text is hidden only once the
	 * slide-up has finished.
	 */
	private Runnable hideText = new Runnable() {
		public void run() {
			((TextView) findViewById(1)).setVisibility(View.GONE);
		}
	};

	// ADAPTERS
	private class RemindersAdapter extends BaseAdapter {
		private ArrayList<Reminder> mReminders = new ArrayList<Reminder>();

		private RemindersAdapter(ArrayList<Reminder> reminders) {
			mReminders = reminders;
		}

		/**
		 * Reloads the list reference from the singleton before notifying, so rows show its current
		 * contents.
		 */
		public void refreshData() {
			mReminders = RemindersSingleton.getInstance().reminders;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mReminders.size();
		}

		@Override
		public Object getItem(int position) {
			return mReminders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReminderListItem reminderListItemView;
			if (null == convertView) {
				// Rows are inflated with the application context rather than the activity.
				reminderListItemView = new ReminderListItem(getApplicationContext(), getLayoutInflater());
			} else
				reminderListItemView = (ReminderListItem) convertView;
			reminderListItemView.initItem(mReminders.get(position));
			// The toggle is set both ways because a recycled row may still show another reminder's
			// state.
			if (mReminders.get(position).isOn) {
				reminderListItemView.setToggleOn();
			} else {
				reminderListItemView.setToggleOff();
			}
			return reminderListItemView;
		}

	}

	/**
	 * Returns null until the edit button has been pressed for the first time.
	 */
	public RemindersEditAdapter getAdapter() {
		return mRemindersEditAdapter;
	}

	public class RemindersEditAdapter extends BaseAdapter {
		private ArrayList<Reminder> mReminders = new ArrayList<Reminder>();
		private Context mContext;

		private RemindersEditAdapter(Context context, ArrayList<Reminder> reminders) {
			super();
			mContext = context;
			mReminders = reminders;
		}

		public void refreshData() {
			mReminders = RemindersSingleton.getInstance().reminders;
			// Attaches a new adapter instead of notifying this one, so mRemindersEditAdapter still
			// refers to the earlier instance.
			listView.setAdapter(new RemindersEditAdapter(mContext, mReminders));
		}

		@Override
		public int getCount() {
			return mReminders.size();
		}

		@Override
		public Object getItem(int position) {
			return mReminders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReminderEditListItem reminderEditListItemView;
			if (null == convertView) {
				reminderEditListItemView = new ReminderEditListItem(mContext, getLayoutInflater());
			} else
				reminderEditListItemView = (ReminderEditListItem) convertView;
			reminderEditListItemView.initItem(mReminders.get(position));
			// The first two rows never get a minus button; every other row has it restored,
			// because a recycled row may have had it removed.
			if (position == 0 || position == 1)
				reminderEditListItemView.removeMinusButton();
			else
				reminderEditListItemView.restoreMinusButton();
			return reminderEditListItemView;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard from the name field when this screen pauses.
		if (editNameView != null)
			editNameView.hideKeyboard();
	}
}
