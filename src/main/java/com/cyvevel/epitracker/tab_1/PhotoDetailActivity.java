/*
 * Shows one photo with its date as the header title and lets the user either edit it or hide it.
 * onCreate picks the photo by the intent's index, from the full list when use_all_photos is
 * present and otherwise from the photos in use. A photo from today gets an edit button that opens
 * RateYourSkinActivity with the same index and list choice, and an earlier photo gets a hide
 * toggle. Toggling flips the photo's isHidden flag, the overlay and the button state, then commits
 * the list.
 */
package com.cyvevel.epitracker.tab_1;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.globals.FZConfig;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.views.GenericHeader;
import com.cyvevel.epitracker.views.PhotoDetailView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PhotoDetailActivity extends EpiTrackerControllerActivity implements View.OnClickListener{

	private PhotoDetailView view;
	private PhotoObject photo;
	public PhotoListSingleton singleton;
	private int index;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Defaults to 0 when no index was passed, which selects the first photo of the chosen
		// list.
		index = getIntent().getIntExtra("photo", 0);
        singleton = PhotoListSingleton.getInstance();
        if(getIntent().hasExtra("use_all_photos")){
        	photo = singleton.photos.get(index);
        }
        else if(singleton.getPhotosInUse() != null)
        	photo = singleton.getPhotosInUse().get(index);
   
        view = new PhotoDetailView(this);
		setContent(view);
		
		view.setPhoto(photo);	
	
		GenericHeader header = new GenericHeader(this);
		header.showBackButton();
		header.showInvisibleRightButton();
		
		Date date = new Date(photo.calendar.getTimeInMillis());
		DateFormat formatter;
		// A run of four or more M letters prints the full month name, followed by the day and the
		// four-digit year.
		formatter = new SimpleDateFormat("MMMMMMMMMM d, yyyy");

		
		header.setText(formatter.format(date));
		
	    setHeader(header);
	    
	    // Both values are day counts from installation, so comparing them tells whether the photo
	    // was taken today, not whether the exact times match.
	    long photoDaysSinceInstall = EpiApplication.getInstance().daysSinceInstallation(photo.calendar);
		long today = EpiApplication.getInstance().daysSinceInstallation(Calendar.getInstance());
		
	    if(FZConfig.logging) Log.i("compare longs", "photo is "+String.valueOf(photoDaysSinceInstall)+" and today is "+String.valueOf(today));
	    if (photoDaysSinceInstall != today){
	    	header.showHideButton(true);
	    	Button hideButton = (Button) findViewById(75);
	    	hideButton.setOnClickListener(this);
	    	// The button and the overlay start from isHidden, as onClick keeps them.
	    	hideButton.setSelected(photo.isHidden);
	    	if (photo.isHidden) {
	    		hideButton.setBackgroundResource(R.drawable.unhide_button_selector);
	    		view.showPhotoHiddenOverlay(true);
	    	}
	    }
	    else
	    {
	    	header.showEditButton();
	    	Button editButton = (Button) findViewById(55);
	    	editButton.setOnClickListener(this);
	    }
	    
	    // The compare-days button is removed when the photos in use hold one photo or none.
	    view.removeCompareDaysButton(singleton.getPhotosInUse().size() <= 1);

        // Use Google Analytics for app usage tracking
        Tracker t = ((EpiApplication) getApplication()).getTracker();
        t.setScreenName("Photo Detail Activity");
        t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case 55: // edit button
			{
				Intent i = new Intent(this, RateYourSkinActivity.class);
				if(getIntent().hasExtra("use_all_photos"))
					i.putExtra("use_all_photos", true);
				// The edit screen looks the photo up again by this index, so the index and
				// use_all_photos must travel together to reach the same list.
				i.putExtra("EDITMODE", 0);
				i.putExtra("index", index);
				navigationController.runActivity(i, "edit the photo");
			}
				break;
			case 75: // hide button
			{
				if (!v.isSelected()) // set invisible
				{
					v.setBackgroundResource(R.drawable.unhide_button_selector);
					photo.isHidden = true;
					view.showPhotoHiddenOverlay(true);
					v.setSelected(true);
				}
				else  // set visible again
				{
					v.setBackgroundResource(R.drawable.hide_button_selector);
					photo.isHidden = false;
					view.showPhotoHiddenOverlay(false);
					v.setSelected(false);
				}
				// The whole list is committed after each toggle, in either direction.
				singleton.commitPhotos(v.getContext());
				break;
			}
		}
	}
}
