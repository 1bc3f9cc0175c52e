/*
 * Shows the compare-days screen: onCreate sets a CompareDaysView as the content, adds a header
 * with a back button and title, and reports a screen view to the application's analytics tracker.
 */
package com.cyvevel.epitracker.tab_1;

import android.content.Intent;
import android.os.Bundle;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.views.CompareDaysView;
import com.cyvevel.epitracker.views.GenericHeader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class CompareDaysActivity extends EpiTrackerControllerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        CompareDaysView compareDaysView = new CompareDaysView(this);
        setContent(compareDaysView);

		GenericHeader header = new GenericHeader(this);

		header.showBackButton();
		header.setText("Compare Days");
        setHeader(header);

        // Send the activity to our Google Analytics tracker
        Tracker t = ((EpiApplication) getApplication()).getTracker();
        // The screen name is stored on the shared tracker before send, so this hit and any later
        // hits carry it until another name is set.
        t.setScreenName("Compare Days Activity");
        t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
