/*
 * Keeps the app's photo list in memory and stores it as a Java-serialized ArrayList in the private
 * file "EPI_PHOTOS". The instance is built when the class loads, and its constructor makes sure
 * the file exists and then reads it. savePhoto inserts or replaces by filePath, and commitPhotos
 * sorts the whole list and rewrites the file. getPhotosInUse builds a sorted list of the photos
 * that are not hidden. reset clears both lists, deletes files from external storage, saves the
 * empty list and clears ImageCache.
 */
package com.cyvevel.epitracker.singletons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.arrays.PhotoComparator;
import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.pojos.PhotoObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoListSingleton  {
	
	/**
	 * Created when the class is first loaded, so EpiApplication.getInstance() must already give a
	 * usable context by then.
	 */
	private static PhotoListSingleton instance = new PhotoListSingleton(EpiApplication.getInstance());
	
	/**
	 * Public and mutable; callers that change it directly must call commitPhotos for the change to
	 * reach the file.
	 */
	public ArrayList<PhotoObject> photos;
	/**
	 * The same list object is cleared and refilled on each getPhotosInUse call, so a reference
	 * returned earlier changes along with it.
	 */
	public ArrayList<PhotoObject> photosInUse = new ArrayList<PhotoObject>();
	
	public static PhotoListSingleton getInstance() {
		return instance;
	}

	/**
	 * Makes sure the file exists, writing an empty list if it cannot be opened, then reads it
	 * back. A file that cannot be read leaves photos an empty list.
	 */
	@SuppressWarnings("unchecked")
	protected PhotoListSingleton(Context context) {

		//load saved state
        try {

        	// Only checks that the file can be opened; any failure writes an empty list so the
        	// read below has something to load.
        	context.openFileInput("EPI_PHOTOS").close();
        	  
        } catch (Throwable e) {
            e.printStackTrace();
            try {

            	FileOutputStream fileOutputStream = context.openFileOutput("EPI_PHOTOS", Context.MODE_PRIVATE);
            	OutputStream buffer = new BufferedOutputStream(fileOutputStream);
                ObjectOutputStream output = new ObjectOutputStream(buffer);
            	
                // Set here only on the first-run path; the read below replaces it with what was
                // written.
                this.photos = new ArrayList<PhotoObject>();         
                
                output.writeObject(photos);
                
                buffer.close();
            	
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        
        InputStream buffer = null;
        try {
        
        	FileInputStream fileInputStream = context.openFileInput("EPI_PHOTOS");
        	buffer = new BufferedInputStream(fileInputStream);
            ObjectInputStream input = new ObjectInputStream(buffer);
            
            if (input != null) {                
                // The unchecked cast means a file holding some other type ends in the catch below
                // with an empty list.
                this.photos = (ArrayList<PhotoObject>)input.readObject();                
            }
            
            buffer.close();
            
        } catch (Throwable t) {
        	t.printStackTrace();
        	IOUtils.closeQuietly(buffer);
        	// Any read failure leaves an empty list in memory; the file itself is not rewritten
        	// until the next commit.
        	this.photos = new ArrayList<PhotoObject>();
        }
	}
	
	/**
	 * For each entry in assets/photos.json, copies "<photo>.png" byte for byte into the external
	 * files dir as "<photo>.jpg", adds it as a PhotoObject with a random rating, then commits and
	 * sets the "dummydata" preference. nextInt(5) gives 0 to 4 and 0 is raised to 1, so ratings
	 * run from 1 to 4, with 1 twice as likely.
	 */
	private void createDummyList(Context context) {
		Log.d(getClass().getName(), "creating dummy list");
		String json = null;
	    try {
	        InputStream is = context.getAssets().open("photos.json");
	        json = IOUtils.toString(is);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		
	    // Any failure here, including asset text that could not be read, stops the loop but keeps
	    // the entries added so far; the commit and the preference flag still run.
	    try {
	        JSONArray photoEntries = new JSONArray(json);
	        for (int i = 0; i < photoEntries.length(); i++)
	        {
	            JSONObject jsonObject = photoEntries.getJSONObject(i);
	            String filename = jsonObject.getString("photo");
	            
	            String assetName = filename + ".png";
	            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(assetName);
	            InputStream assetInput = assetFileDescriptor.createInputStream();
	            
	            File extDir = context.getExternalFilesDir(null);
                File file = new File(extDir, filename + ".jpg");
                FileOutputStream output = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int size = 0;
                while ((size = assetInput.read(buffer)) > 0) {
                    output.write(buffer, 0, size);
                }
                output.flush();
                output.close();
                assetInput.close();
                
                PhotoObject photoObject = new PhotoObject(file.getAbsolutePath(), true);
                Random randomGenerator = new Random();
                int rating = randomGenerator.nextInt(5);
                if (rating == 0) {
                	rating = 1;
                }
                photoObject.rating = rating;
                photos.add(photoObject);
	        }
	        
	    } catch (Throwable e) {
	        e.printStackTrace();
	    }
	    this.commitPhotos(context);
	    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
	    edit.putBoolean("dummydata", true);
	    edit.commit();
	}

    /**
     * Matches on filePath equality and replaces the first match in place, or appends; then the
     * whole list is rewritten. A null filePath on the argument throws.
     */
    public void savePhoto(PhotoObject photoObject, Context context) {
    
    	boolean objectExists = false;
    	PhotoObject currentObject = null;
    	
    	for (PhotoObject photo: photos) {
    		if (photoObject.filePath.equals(photo.filePath)) {
    			currentObject = photo;
    			objectExists = true;
    			break;
    		} 
    	}  	
    	if (objectExists) {
    		photos.set(photos.indexOf(currentObject), photoObject);
    	} else {
    		photos.add(photoObject);
    	}
    	
    	this.commitPhotos(context);
    	
    }

    /**
     * Sorting happens in place, so the in-memory order of photos changes too, not just the saved
     * copy. Errors are only logged.
     */
    public void commitPhotos(Context context) {        

        OutputStream buffer = null;
        try {
        
        	Collections.sort(photos, new PhotoComparator());
        	
        	FileOutputStream fileOutputStream = context.openFileOutput("EPI_PHOTOS", Context.MODE_PRIVATE);
        	buffer = new BufferedOutputStream(fileOutputStream);
            ObjectOutputStream output = new ObjectOutputStream(buffer);
            output.writeObject(photos);
            
            buffer.close();
        	
        } catch (Throwable t) {
            Log.v("error committing photos", "...stacktrace:");
            t.printStackTrace();            
            IOUtils.closeQuietly(buffer);
        }

    }
    
    /**
     * Rebuilt from photos on every call rather than kept in sync, so it reflects the latest
     * isHidden values.
     */
    public ArrayList<PhotoObject> getPhotosInUse() {
    	photosInUse.clear();
    	for (PhotoObject photoObject: photos) {
    		if (!photoObject.isHidden) {
    			photosInUse.add(photoObject);
    		}
    	}
    	Collections.sort(photosInUse, new PhotoComparator());
    	return photosInUse;
    }

	/**
	 * Only files directly inside each directory are deleted. A missing directory makes listFiles
	 * return null, and the loop's exception is caught, so the remaining steps still run.
	 */
	public void reset(Context context) {
		
		// reset photos from application
		photos.clear();
		photosInUse.clear();
		
		// reset photos from the app's external files dir
		try {
			File extDir = context.getExternalFilesDir(null);
			File[] sdFiles = extDir.listFiles();
			for (File f : sdFiles) {
				f.delete();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// reset photos from Android/data/[packagename]/files
		try {
			final String packageName = context.getPackageName();
			File extDir = Environment.getExternalStorageDirectory();
			
			File packageFilesDir = new File(extDir.getAbsolutePath() + "/Android/data/" + packageName + "/files"); 
			File[] packageFiles = packageFilesDir.listFiles();
			for (File f : packageFiles) {
				f.delete();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// Persists the now empty list, so the next launch reads no photos.
		this.commitPhotos(context);
		ImageCache.getSharedInstance().clearResources();
	}

	
}
