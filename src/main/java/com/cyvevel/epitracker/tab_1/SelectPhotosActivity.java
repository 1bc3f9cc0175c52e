/*
 * Shows the photos currently in use from PhotoListSingleton in a grid so the user can pick at
 * least two for a time lapse. onCreate builds the grid and a GalleryAdapter over the singleton's
 * list, sets a header with back and create buttons, then clears every photo's
 * isSelectedForTimeLapse flag. The create button counts the flagged photos and starts
 * ProgressTimeLapseActivity only when more than one is flagged. onResume points the adapter back
 * at the singleton's list so the grid shows current data.
 */
package com.cyvevel.epitracker.tab_1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.views.GenericHeader;
import com.cyvevel.epitracker.views.SelectPhotoItemView;
import com.cyvevel.epitracker.views.SelectPhotosView;

import java.util.ArrayList;

public class SelectPhotosActivity extends EpiTrackerControllerActivity implements View.OnClickListener
{
	GalleryAdapter mGalleryAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SelectPhotosView photoGrid = new SelectPhotosView(this);
		setContent(photoGrid);

		// The grid is looked up by id after setContent, so the view tree must already be attached
		// when this runs.
		GridView gridView = (GridView) findViewById(200);
		mGalleryAdapter = new GalleryAdapter(this, PhotoListSingleton.getInstance().getPhotosInUse());
		gridView.setAdapter(mGalleryAdapter);

		GenericHeader header = new GenericHeader(this);
		header.setText("Select Photos");
		header.showBackButton();
		header.showCreateButton();
		setHeader(header);

		Button createButton = (Button) findViewById(99);
		createButton.setOnClickListener(this);

		// Clearing the flags means no selection carries over from an earlier visit, and getView
		// draws every check mark from this flag.
		for(PhotoObject p : PhotoListSingleton.getInstance().getPhotosInUse())
			p.isSelectedForTimeLapse = false;
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case 99:
				// Create Button
				int counter = 0;
				for(PhotoObject p : PhotoListSingleton.getInstance().getPhotosInUse())
				{
					if(p.isSelectedForTimeLapse){
						counter++;
						
					}
				}
				// Needs at least two flagged photos: with a counter of 1 or 0 the dialog is shown
				// and nothing starts.
				if (counter >1) {
					Intent i = new Intent(this, ProgressTimeLapseActivity.class);
					i.putExtra("user_selected_photos", true);
					navigationController.runActivity(i, "progress time lapse");
				}
				else{
					makeDialog("Please select two or more photos for time lapse.", "No Photos Selected", null);
					break;
				}
				
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The adapter is created in onCreate, which runs before the first onResume.
		if(mGalleryAdapter != null)
			mGalleryAdapter.refreshUnderlyingData();
	}

	private class GalleryAdapter extends BaseAdapter
	{
		private ArrayList<PhotoObject> mPhotoObjects = new ArrayList<PhotoObject>();
		private Context mContext;

		private GalleryAdapter(Context context, ArrayList<PhotoObject> photoObjects)
		{
			mContext = context;
			mPhotoObjects = photoObjects;
		}

		public void refreshUnderlyingData()
		{
			mPhotoObjects = PhotoListSingleton.getInstance().getPhotosInUse();
			// Goes through the outer field, which holds this same adapter because only one is ever
			// created.
			mGalleryAdapter.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return mPhotoObjects.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mPhotoObjects.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			SelectPhotoItemView selectPhotoItemView;
			// Recycled rows are reused, so each row is fully reset below for its new position.
			if(null == convertView)
				selectPhotoItemView = new SelectPhotoItemView(mContext);
			else
				selectPhotoItemView = (SelectPhotoItemView) convertView;
			selectPhotoItemView.setPhoto(mPhotoObjects.get(position));
		    // The check mark is set both ways because a recycled view may still show the previous
		    // photo's state.
		    if(mPhotoObjects.get(position).isSelectedForTimeLapse)
		    	selectPhotoItemView.showCheckMark(true);
		    else
		    	selectPhotoItemView.showCheckMark(false);
			return selectPhotoItemView;
		}
	}
}
