/*
 * Lets the user rate a photo and save it in one of three modes chosen from the intent: a retake
 * that replaces an earlier photo, an edit of a photo already in a list, or a newly taken photo.
 * onCreate shows the photo, offers a retake button where allowed and wires the save button.
 * onClick either starts the camera for a retake, passing the index of the photo to replace, or
 * saves according to the mode and opens JournalActivity as the new root. Each save path first
 * requires a non-zero rating, and every click ends with PhotoTracker.update.
 */
package com.cyvevel.epitracker.tab_1;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.helpers.PhotoTracker;
import com.cyvevel.epitracker.photo_activities.TakeCameraPhotoActivity;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.views.GenericHeader;
import com.cyvevel.epitracker.views.RateYourPicDialog;
import com.cyvevel.epitracker.views.RateYourSkinView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class RateYourSkinActivity extends EpiTrackerControllerActivity implements View.OnClickListener
{
	RateYourSkinView mRateYourSkinView;
	private PhotoObject mPhotoObject;
    public PhotoListSingleton instance;
	public String filePath;
	int index;
	private boolean isInEditMode;
	private boolean photoIsARetake;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.v("intent",getIntent().getDataString() +"string :"+ getIntent().toString());

		mRateYourSkinView = new RateYourSkinView(this);
		setContent(mRateYourSkinView);
		getWindow().getAttributes().format = PixelFormat.JPEG;
		


		// Header ==============================================================
		GenericHeader header = new GenericHeader(this);
		header.setText("Rate Your Skin");
		header.showSaveButton();
		header.showBackButton();
		setHeader(header);
		instance = PhotoListSingleton.getInstance();
		
		boolean justTookPhoto = getIntent().hasExtra("just_took_photo");
		// For a new or retaken photo this extra is the picture's file path; the edit intent from
		// the detail screen does not set it, so filePath is null in edit mode.
		filePath = getIntent().getStringExtra("photo");
		
		//retaken photo
		if(getIntent().hasExtra("retook_photo") == true)
		{
			photoIsARetake = true;
			mRateYourSkinView.setPhoto(getIntent().getStringExtra("photo"));	
			mRateYourSkinView.showRetakePhotoButton(true);
			ImageView retakeButton = (ImageView) findViewById(80);
			retakeButton.setOnClickListener(this);	
		}
		
		//switch to edit mode
		else if(getIntent().hasExtra("EDITMODE"))
		{
			isInEditMode = true;
			index = getIntent().getIntExtra("index", 0);
			// The same use_all_photos flag the caller used decides which list is indexed, so the
			// index points at the intended photo.
			mPhotoObject = (getIntent().hasExtra("use_all_photos") ? instance.photos : instance.getPhotosInUse()).get(index);
			mRateYourSkinView.setPhoto(mPhotoObject);

			
			// Both times are cut to the start of their UTC day by integer division by the
			// milliseconds in a day; for example, 30 hours past the epoch becomes 24 hours. A
			// photo from today therefore compares equal and keeps the retake button.
			Date photoDay = new Date((long) (Math.floor( mPhotoObject.calendar.getTimeInMillis() / (24*60*60*1000)) * 24*60*60*1000));
			
			Date today = new Date((long) Math.floor(Calendar.getInstance().getTimeInMillis() / (24*60*60*1000)) * 24*60*60*1000);
			if ( photoDay.compareTo(today) < 0 ) 
				mRateYourSkinView.showRetakePhotoButton(false); //dont allow retake for days before today
			else {
				//show button
				mRateYourSkinView.showRetakePhotoButton(true);
				ImageView retakeButton = (ImageView) findViewById(80);
				retakeButton.setOnClickListener(this);
			}
		}
		else if(justTookPhoto) 
		{
			isInEditMode = false;
			mRateYourSkinView.setPhoto(getIntent().getStringExtra("photo"));
			
			//show retake photo button to change the photo
			mRateYourSkinView.showRetakePhotoButton(true);
			ImageView retakeButton = (ImageView) findViewById(80);
			retakeButton.setOnClickListener(this);

		}
		
		//set callback for Save
		Button saveButton = (Button) findViewById(GenericHeader.SAVE_BUTTON_ID);
		saveButton.setOnClickListener(this);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case 80 : // retake photo button
			{
				Intent i = TakeCameraPhotoActivity.getCameraIntent(this);
				if(getIntent().hasExtra("use_all_photos"))
				{
					// The index is taken in the same list the save path later reads it back from,
					// so the retake replaces the right photo.
					i.putExtra("old_photo_index", instance.photos.indexOf(mPhotoObject));
					i.putExtra("use_all_photos", true);
					Log.v("using all photos", "....sending index of all photos");
				}
				else
				{
					i.putExtra("old_photo_index", instance.getPhotosInUse().indexOf(mPhotoObject));
					Log.v("using photos in use", ".....");
				}
				// A retake screen has no photo object: retaking again keeps the index it replaces.
				if (photoIsARetake)
					i.putExtra("old_photo_index", getIntent().getIntExtra("old_photo_index", 0));
				i.putExtra("retook_photo", true);
				startActivity(i);
				break;
			}
			case 20 : // save button
			{
				//check whether the photo is already in the list
				boolean newPhoto = true;
				// A file path already in the full list marks the photo as not new, so the
				// new-photo branch does not add it a second time.
				for (PhotoObject photo : PhotoListSingleton.getInstance().photos) 
					if (photo.filePath.equals(filePath)) {
						newPhoto = false;
						break;
					}
				
				//RETAKE MODE
				if(photoIsARetake == true) {
					

					
					// Defaults to 0 when the extra is missing, which points at the first photo of
					// the chosen list.
					int oldPhotoIndex = getIntent().getIntExtra("old_photo_index", 0);
					Log.v("z#$%^! index of photo", String.valueOf(oldPhotoIndex));
					// show the user the dialog that he/she must rate the photo if update is needed
					if(mRateYourSkinView.getRating() == 0)
						makeDialog("Please rate your skin before saving your photo", "Epi-Tracker", null);
					else {
						try {
							final PhotoObject existingPhoto;
							if(getIntent().hasExtra("use_all_photos")) {
								existingPhoto = instance.photos.get(oldPhotoIndex);
								Log.v("using all photos", "...");
							}
							else {
								existingPhoto = instance.getPhotosInUse().get(oldPhotoIndex);
								Log.v("z#$%^! existing photo", existingPhoto.toString());
								Log.v("using photos in use",".....");
							}
							// The replaced picture's file is deleted before the photo object takes
							// the new path and rating, so the object keeps its place in the list.
							final File oldFile = new File(existingPhoto.filePath);
							oldFile.delete();
							//replace the old file and rating
							existingPhoto.filePath = filePath;
							existingPhoto.rating = mRateYourSkinView.getRating();
							instance.commitPhotos(this);

						}
						catch (Throwable t) {
							//no existing photo at that index: save as a new photo
							t.printStackTrace();
							// Any throwable above, for example from an index past the end of the
							// list, lands here, and the picture is saved as a new photo instead.
							PhotoObject p = new PhotoObject(getIntent().getStringExtra("photo"));
							// show the user the dialog that he/she must rate the photo if a new pic is saved
							if(mRateYourSkinView.getRating() == 0)
								makeDialog("Please rate your skin before saving your photo", "Epi-Tracker", null);
							else {
								p.rating = mRateYourSkinView.getRating();
								instance.savePhoto(p, this);
								instance.commitPhotos(this);
							}
						}

						// Runs after either the replacement or the fallback save, and opens the
						// journal as the new root on tab 1.
						Intent i = new Intent(this, JournalActivity.class);
						i.putExtra("Tab", 1);
						navigationController.runAsRoot(i, "photo saved");
					}
				}

				//NEW PHOTO
				else if(!isInEditMode && newPhoto) {

					// show the user the dialog that he/she must rate the photo
					if(mRateYourSkinView.rating == 0) {
						// The new-photo path reads the view's rating field directly, and a zero
						// rating opens a RateYourPicDialog instead of the plain message dialog.
						RateYourPicDialog dialog = new RateYourPicDialog(this, R.style.Theme_Dialog_Translucent);
						dialog.show();
					}
					else {
						PhotoObject photo = new PhotoObject(filePath);
						photo.rating = mRateYourSkinView.rating;
						instance.savePhoto(photo, this);
						instance.commitPhotos(this);

						Intent i = new Intent(this, JournalActivity.class);
						i.putExtra("Tab", 1);
						navigationController.runAsRoot(i, "finished retake");
					}

				}
				//EDITING MODE
				else {
					// Edit mode checks the rating stored on the photo object, not the view's; the
					// break leaves the switch with nothing committed, and PhotoTracker.update
					// still runs.
					if(mPhotoObject.rating == 0)
					{
						makeDialog("Please rate your skin before saving your photo", "Epi-Tracker", null);
						break;	
					}
					instance.commitPhotos(this);

					Intent i = new Intent(this, JournalActivity.class);
					i.putExtra("Tab", 1);
					navigationController.runAsRoot(i, "finished editing");
				}
				break;
			}
		}
		// Runs after every click, including the retake and the cases that only show a dialog.
		PhotoTracker.update();
	}
}
