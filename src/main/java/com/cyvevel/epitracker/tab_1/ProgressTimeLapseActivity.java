/*
 * Plays a time-lapse of photos in a ProgressTimeLapseView, which starts from the user's selection
 * when the intent carries user_selected_photos and calls initPhotos(false) otherwise. A header
 * holds a back button and the title, and playback is stopped in onPause and resumed in onResume.
 */
package com.cyvevel.epitracker.tab_1;

import android.os.Bundle;

import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.views.GenericHeader;
import com.cyvevel.epitracker.views.ProgressTimeLapseView;

public class ProgressTimeLapseActivity extends EpiTrackerControllerActivity {

	private ProgressTimeLapseView progressTimeLapseView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		progressTimeLapseView = new ProgressTimeLapseView(this);
		setContent(progressTimeLapseView);
		
		// Only the presence of the extra matters; its value is never read.
		if(getIntent().hasExtra("user_selected_photos"))
			progressTimeLapseView.initPhotos(true);
		else
			progressTimeLapseView.initPhotos(false);
		
		// Header ==============================================================
		GenericHeader header = new GenericHeader(this);
	
		header.showBackButton();
		header.setText("Progress Time-Lapse");
	    setHeader(header);
	    
	}
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		// The time-lapse stops whenever the activity leaves the foreground, and goes on in
		// onResume if it was playing.
		progressTimeLapseView.terminate();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		progressTimeLapseView.resume();
	}
}
