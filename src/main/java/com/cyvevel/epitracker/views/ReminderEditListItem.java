/*
 * Shows one reminder row in edit mode, with its name, its time, its AM/PM marker, an edit button
 * and a minus image. initItem binds a Reminder to the row, and the click handlers read that
 * reminder, so initItem must run before any tap. Tapping the minus image switches the row between
 * edit and delete mode by swapping the edit button's background and its click listener. Deleting
 * removes the reminder from RemindersSingleton, commits it, sends the "ALARMS" broadcast, animates
 * the row away, and then asks the hosting context's adapter to reload.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.AdapterNotifier;
import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.NavActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.pojos.Reminder;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.singletons.RemindersSingleton;
import com.cyvevel.epitracker.tab_2.RemindersActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**********************************************
 * 
 * @brief this is the item view used for editing reminders.
 *
 **********************************************/

public class ReminderEditListItem extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Set only by initItem; every click path reads it, and a tap before initItem would act on
	 * null.
	 */
	private Reminder mReminder;
	
	private TextView mName;
	private TextView mTime;
	private TextView mAmPm;
	private Button mEditButton;
	private ImageView mMinus;
	
	public ReminderEditListItem(Context context, LayoutInflater inflater)
	{
		super(context);
		
		// These are AbsListView params because the row is handed to a list as an item view.
		AbsListView.LayoutParams mparams =  new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 
				AbsListView.LayoutParams.WRAP_CONTENT);
		
		this.setLayoutParams(mparams);
		
		//set up font
		Typeface font = FontsSingleton.getInstance().getArial();
		
		// With attachToRoot true, inflate returns this layout itself, so the lookups below search
		// this row's own children.
		View v = 
			inflater.inflate(R.layout.reminder_list_edit_item_view, this, true);
		
		mName = (TextView) v.findViewById(R.id.name);
		mName.setTypeface(font);
		// Lets links in the HTML-built name take taps.
		mName.setMovementMethod(LinkMovementMethod.getInstance());
		
		mTime = (TextView) v.findViewById(R.id.time);
		mTime.setTypeface(font);
		
		mAmPm = (TextView) v.findViewById(R.id.ampm);
		mAmPm.setTypeface(font);
		
		mEditButton = (Button) v.findViewById(R.id.edit);
		mEditButton.setOnClickListener(this);
		
		mMinus = (ImageView) v.findViewById(R.id.minus);
		mMinus.setClickable(true);
		mMinus.setOnClickListener(this);
		// The selected state of mMinus is the mode flag: false means edit mode, true means delete
		// mode.
		mMinus.setSelected(false);
	}
	
	public void initItem(Reminder inReminder)
	{
		this.mReminder = inReminder;
		
		//set name
		mName.setText(ViewUtils.getTextTrademarkEnhanced(
				Html.fromHtml(mReminder.name)));
		
		//set date and apm text
		Date alarmDate = new Date(inReminder.getCalendar().getTimeInMillis());
		// e.g. "9:05" and "PM", each formatted alone, so an AM/PM marker of any length in the
		// default locale is kept whole.
		SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm");
		mTime.setText(dateFormat.format(alarmDate));
		mAmPm.setText(new SimpleDateFormat("a").format(alarmDate));
	}

	/**
	 * The R.id.edit branch handles taps only while the constructor's listener is still set; after
	 * the first minus tap, the edit button gets its own anonymous listener. The cast needs the
	 * context to be a NavActivity.
	 */
	public void onClick(View v) 
	{		
		if(v.getId() == R.id.edit)
		{
			Intent i = new Intent(getContext(), RemindersActivity.class);
			i.putExtra("editmode", true);
			EpiApplication.setSharedReminder(mReminder);
			((NavActivity) getContext()).getController().runActivity(
					i, 
					"editing reminder");
		}
		else if (v.getId() == R.id.minus)
		{
			// First tap, or a tap from edit mode: enter delete mode.
			if(v.isSelected() == false)
			{
				//switch to delete button
				v.setSelected(true);
				
				mEditButton.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.delete_button_selector));
				
				mMinus.setImageDrawable(
						getResources().getDrawable(R.drawable.minus_vert));

				// The edit button now deletes instead of opening the editor.
				mEditButton.setOnClickListener(
						new View.OnClickListener() {							
							@Override
							public void onClick(View v) {
								// The reminder is removed from the shared list and committed
								// before the broadcast, so receivers of "ALARMS" see the updated
								// list.
								RemindersSingleton.getInstance().reminders.remove(mReminder);
								RemindersSingleton.getInstance().commit(getContext());
								getContext().sendBroadcast(
										new Intent(
												"ALARMS"));
								
								//hide the view, run an animation, then
								//refresh the adapter data after the animation
								setVisibility(View.GONE);
								
								Animation anim = AnimationUtils.loadAnimation(getContext(), 
										R.anim.hide_text_anim);
								startAnimation(anim);
								Handler handler = new Handler();
								// The refresh waits for the animation's duration, so the list data
								// reloads only once the animation has run.
								handler.postDelayed(refreshAdapter, anim.getDuration());
							}
				});
			}
			else
			{
				// Second tap: go back to edit mode, restoring the edit background, the edit
				// behaviour and the plain minus image.
				v.setSelected(false);
				mEditButton.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.row_edit_button_selector));
				
				mEditButton.setOnClickListener(
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent i = new Intent(getContext(), RemindersActivity.class);
								i.putExtra("editmode", true);
								EpiApplication.setSharedReminder(mReminder);
								Log.v("shared reminder", EpiApplication.getSharedReminder().toString());
								((NavActivity) getContext()).getController().runActivity(
										i, 
										"editing reminder");
							}
				});
				
				mMinus.setImageDrawable(
						getResources().getDrawable(R.drawable.minus));
			}
		}
	}
	
	/**
	 * INVISIBLE keeps the image's space in the layout, so the row's other views do not shift.
	 */
	public void removeMinusButton()
	{
		mMinus.setVisibility(View.INVISIBLE);
	}
	
	public void restoreMinusButton()
	{
		// Only undoes removeMinusButton; a minus image set to GONE elsewhere stays GONE.
		if(mMinus.getVisibility() == View.INVISIBLE)
		{
		mMinus.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The hosting context must implement AdapterNotifier, or the cast throws when the delayed
	 * refresh runs.
	 */
	Runnable refreshAdapter = new Runnable()
	{
		public void run()
		{
			((AdapterNotifier) getContext()).getAdapter().refreshData();
		}
	};
}
