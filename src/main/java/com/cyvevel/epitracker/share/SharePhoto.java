/*
 * Writes the image at the given path, taken from ImageCache, as a JPEG to one fixed file,
 * photo.jpeg, at the root of external storage, keeps that file's Uri and at once opens a share
 * chooser. Each call first deletes the previous photo.jpeg, so only one share image exists at a
 * time. share() makes an email intent the chooser's main target, then adds one entry per messaging
 * app found among apps that accept an image/png send. The image Uri is the only state the write
 * step passes to share(), and both the email and messaging intents attach it when it is set.
 */
package com.cyvevel.epitracker.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.flurry.android.FlurryAgent;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharePhoto {
	
	private Context mContext;
	private PhotoObject mPhotoObject;
	/**
	 * Set only after the JPEG has been fully written and closed; share() attaches it as
	 * EXTRA_STREAM only when it is non-null.
	 */
	private Uri publicFileUri;
	public static final String SHARE_PHOTO_FLURRY_EVENT = "Daily Share Photo Tapped";
	
	public SharePhoto(Context context) {
		mContext = context;
	}
	
	/**
	 * Stores the object and shares its filePath straight away; a null argument throws a
	 * NullPointerException here, outside the try block.
	 */
	public void setPhotoObject(PhotoObject photoObject) {
		mPhotoObject = photoObject;
		this.setPhotoBitmapPath(mPhotoObject.filePath);
	}
	
	/**
	 * Any exception, from the file write or the bitmap lookup and compress, is printed, closes the
	 * stream, and skips share(), so no chooser opens.
	 */
	public void setPhotoBitmapPath(String bmPath) {
		FileOutputStream out = null;
		try {
			// clean up
			this.deleteFile();
			// share
			File publicFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "photo.jpeg"  );
            out = new FileOutputStream(publicFile);
            Bitmap bm = ImageCache.getSharedInstance().getBitmap(bmPath, mContext.getResources(), false);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            publicFileUri = Uri.fromFile(publicFile);	
    		
    		// Reached only when the write succeeded, so the chooser never opens without a freshly
    		// written file.
    		this.share();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	IOUtils.closeQuietly(out);
	    }
	}
	
	/**
	 * The email intent becomes the chooser's own target, while messaging apps are added through
	 * EXTRA_INITIAL_INTENTS with text meant for SMS.
	 */
	private void share() {
		// fill in email information
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(mContext.getResources().getString(R.string.share_email_body)));
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.share_email_subject));
		
		if (publicFileUri != null) {
			emailIntent.putExtra(Intent.EXTRA_STREAM, publicFileUri);
		}
		
		final PackageManager pm = mContext.getPackageManager();
	    final Intent sendIntent = new Intent(Intent.ACTION_SEND);
	    sendIntent.setType("image/png");
	    final Intent openInChooser = Intent.createChooser(emailIntent, mContext.getResources().getString(R.string.share_options_title));

	    // sendIntent is used only for this lookup of apps that handle an image/png send; it is
	    // never started itself.
	    List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
	    List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
	    for (int i = 0; i < resInfo.size(); i++) {
	        // Extract the label, append it, and repackage it in a LabeledIntent
	        ResolveInfo ri = resInfo.get(i);
	        String packageName = ri.activityInfo.packageName;
	        // Substring match on the package name narrows the email intent to that app; if several
	        // packages match, the last one in the list wins.
	        if (packageName.contains("android.email")) {
	            emailIntent.setPackage(packageName);
	        } else if(packageName.contains("mms") || packageName.contains("messaging") || packageName.contains("sms")){
	            Intent intent = new Intent();
	            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
	            intent.setAction(Intent.ACTION_SEND);
	            intent.setType("image/png");
	            intent.putExtra("clearCache", true);
				intent.putExtra("sms_body", mContext.getResources().getString(R.string.share_sms_body));
				if (publicFileUri != null) {
					intent.putExtra(Intent.EXTRA_STREAM, publicFileUri);
				}
	            // Wrapping it with the app's own label and icon lets the chooser show it like any
	            // other entry.
	            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
	        } 
	    }

	    
	    // If no messaging app matched, this is an empty array and the chooser shows only its usual
	    // entries.
	    LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
	    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
	    if (!"YOUR_FLURRY_API_KEY".equals("")) {
        	FlurryAgent.onEvent(SHARE_PHOTO_FLURRY_EVENT);
        }
	    mContext.startActivity(openInChooser);
	}
	
	/**
	 * The result of delete() is ignored, so a file that is not there is not an error.
	 */
	private void deleteFile() {
		// delete 
		File rm = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "photo.jpeg");
		rm.delete();
		
	}

}
