/*
 * Test screen that shows every photo from PhotoListSingleton in a grid. onCreate sets a
 * PhotoGridView as content, looks up its GridView by id 200 and attaches a GalleryAdapter. The
 * adapter hands the grid one PhotoThumbnailView per photo and rebinds the views the grid passes
 * back for reuse.
 */
package com.cyvevel.epitracker.tests;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.views.PhotoGridView;
import com.cyvevel.epitracker.views.PhotoThumbnailView;

import java.util.ArrayList;

public class TestActivity extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(new PhotoGridView(this));
        
        // Id 200 must belong to a GridView inside PhotoGridView; if none has it, findViewById
        // returns null and setAdapter throws NullPointerException.
        GridView gallery = (GridView) findViewById(200);
        
        GalleryAdapter adapter = new GalleryAdapter(this, PhotoListSingleton.getInstance().photos);
        
        gallery.setAdapter(adapter);
        
    }
    
    private class GalleryAdapter extends BaseAdapter {
        private Context mContext;
        
        /**
         * The constructor replaces this empty list with the caller's list, so the adapter reads
         * the singleton's own list and its count follows changes to that list.
         */
        private ArrayList<PhotoObject> mPhotoObjects = new ArrayList<PhotoObject>();
        
        private GalleryAdapter(Context context, ArrayList<PhotoObject> photoObjects) {
            mContext = context;
            mPhotoObjects = photoObjects;
        }
        
        public int getCount() {
            return mPhotoObjects.size();
        }
        
        public Object getItem(int position) {
            return mPhotoObjects.get(position);
        }
        
        /**
         * Position doubles as the id, so an id stays tied to an item only while the list order is
         * unchanged.
         */
        public long getItemId(int position) {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            
            PhotoThumbnailView thumbView;
            
            // A null convertView means there is nothing to reuse. A non-null one was made here as
            // a PhotoThumbnailView, so the cast holds and setPhoto alone rebinds it.
            if (convertView == null) {
                thumbView = new PhotoThumbnailView(mContext);
                
            } else {
                thumbView = (PhotoThumbnailView) convertView;
            }
            
            thumbView.setPhoto(mPhotoObjects.get(position));
            
            return thumbView;
        }
    }
}
