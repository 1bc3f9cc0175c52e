/*
 * Shows every photo of the shared photo list as thumbnails in a grid. onCreate nests a
 * PhotoGridView inside a SkinJournalView, finds the grid by id 200, and gives it a GalleryAdapter
 * over the shared list, which maps each position to a PhotoThumbnailView.
 */
package com.cyvevel.epitracker.tab_1;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.cyvevel.epitracker.EpiTrackerControllerActivity;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.views.PhotoGridView;
import com.cyvevel.epitracker.views.PhotoThumbnailView;
import com.cyvevel.epitracker.views.SkinJournalView;

import java.util.ArrayList;

public class PhotoGridActivity extends EpiTrackerControllerActivity {
	
	/**
	 * A BaseAdapter that provides a data model for the GridView in this activity.
	 */
	private class GalleryAdapter extends BaseAdapter {
		private ArrayList<PhotoObject> mPhotoObjects = new ArrayList<PhotoObject>();
		
		private GalleryAdapter(ArrayList<PhotoObject> list) {
			// Holds the passed list itself, not a copy, so the grid shows later changes to the
			// shared list when it redraws.
			mPhotoObjects = list;
		}

		@Override
		public int getCount() {
			return mPhotoObjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mPhotoObjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an id stays tied to a photo only while the list order is
			// unchanged.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoThumbnailView thumbnail;
			// A recycled thumbnail is reused and only rebound to the photo at this position, so
			// scrolling does not build a new view for each row.
			if (convertView == null) {
				thumbnail = new PhotoThumbnailView(getApplicationContext());
				
			} else {
				thumbnail = (PhotoThumbnailView) convertView;
			}
			thumbnail.setPhoto(mPhotoObjects.get(position));
			return thumbnail;
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        SkinJournalView baseView = new SkinJournalView(getApplicationContext());
		setContent(baseView);
		
		PhotoGridView photoGridView = new PhotoGridView(getApplicationContext());
		baseView.setContent(photoGridView);
		
		GridView gridView = (GridView) findViewById(200);
		gridView.setAdapter(new GalleryAdapter(PhotoListSingleton.getInstance().photos));
	}
}
