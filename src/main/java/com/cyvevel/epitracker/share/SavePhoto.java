package com.cyvevel.epitracker.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.flurry.android.FlurryAgent;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SavePhoto {
	
	private static final String SAVE_PHOTO_FLURRY_EVENT = "Daily Saved Photo";
	private Context mContext;
	
	public SavePhoto(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns true only when the JPEG was written and the stream closed. Any exception along the
	 * way is printed, closes the stream, removes the unfinished file and gives false.
	 */
	public boolean save(String path) {
		boolean saved = false;
		File outFile = null;
		FileOutputStream out = null;
		try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy-hh:mm:ss");
            String currentTime = dateFormat.format(new Date());
            // Goes in the public Download folder, made first if missing. The timestamp changes once
            // per second, so a second save within the same second reuses the name and overwrites the file.
            outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Download/Epi-tracker-progress-" + currentTime + ".jpeg"  );
            outFile.getParentFile().mkdirs();
            out = new FileOutputStream(outFile);
            Bitmap bm = ImageCache.getSharedInstance().getBitmap(path, mContext.getResources(), false);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (!"YOUR_FLURRY_API_KEY".equals("")) {
            	FlurryAgent.onEvent(SAVE_PHOTO_FLURRY_EVENT);
            }  
            saved = true;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	IOUtils.closeQuietly(out);
	    	if (out != null)
	    		outFile.delete();
	    }
		return saved;
	}
	
	public boolean save(PhotoObject photoObject) {
		return save(photoObject.filePath);
	}

}
