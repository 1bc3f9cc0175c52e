/*
 * Builds, in code, a skin-rating screen with a heading, a horizontal row of five tappable zone
 * images, a date line, a centre-cropped photo and a bottom bar holding a retake image. A caller
 * first passes a photo through one of the two setPhoto overloads. The PhotoObject form shows a
 * saved photo with its stored date, while the file-path form marks the photo as new and shows
 * today's date. Tapping a zone highlights it, changes the heading to a matching phrase, writes a
 * value from 1 to 5 either to the public rating field or to the PhotoObject, and then commits the
 * photo list.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.fuzz.android.DeviceInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RateYourSkinView extends RelativeLayout implements View.OnClickListener{
	
	private TextView dateText;
	private LinearLayout bottomFrame;
	/**
	 * Static, so every instance shares it, and each constructor call reassigns it from
	 * FontsSingleton.
	 */
	public static Typeface arial;
	public static Typeface font;
	private PhotoObject mPhotoObject;
	private ImageView photo;
	private TextView ratingText;
	/**
	 * Decides where onClick stores a rating. Only setPhoto(String) sets it, and no method in this
	 * class sets it back to false, so once true it stays true for the life of the view.
	 */
	private boolean thisIsANewPhoto;
	/**
	 * Holds the rating only for a new photo; a saved photo's rating goes on mPhotoObject instead,
	 * so this stays 0 until a zone is tapped while the photo is new.
	 */
	public int rating;
	private ImageView zone1;
	private ImageView zone2;
	private ImageView zone3;
	private ImageView zone4;
	private ImageView zone5;
	
	public int getRating(){
		return rating;
	}
	
	public RateYourSkinView(Context context) {
		super(context);
		arial = FontsSingleton.getInstance().getArial();
		font = FontsSingleton.getInstance().getAkziden();
		
		LayoutParams top = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		top.addRule(RelativeLayout.CENTER_HORIZONTAL);
		top.setMargins(0, DeviceInfo.dip(10), 0, DeviceInfo.dip(5));
		ratingText = new TextView(context);
		ratingText.setTextSize(18);
		ratingText.setTypeface(font);
		ratingText.setText("Today's Skin Rating");
		// The id has to be set before zoneRowParams reads it with getId; otherwise the BELOW rule
		// would get View.NO_ID and the zone row would have no anchor.
		ratingText.setId(100);
		ratingText.setLayoutParams(top);
		ratingText.setTextColor(this.getResources().getColor(R.color.light_blue_text));
		this.addView(ratingText);
		
		LayoutParams zoneRowParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		zoneRowParams.addRule(RelativeLayout.BELOW, ratingText.getId());
		zoneRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		LinearLayout middle = new LinearLayout(context);
		// Set before the date line's BELOW rule reads it, for the same reason as the heading's id.
		middle.setId(555);
		middle.setBackgroundResource(R.drawable.test);
		middle.setOrientation(LinearLayout.HORIZONTAL);
		middle.setLayoutParams(zoneRowParams);
		
		LinearLayout.LayoutParams zoneLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		
		zone1 = new ImageView(context);
		// Zone ids 1 to 5 double as the rating values that onClick switches on, so changing an id
		// changes the rating that gets stored.
		zone1.setId(1);
		zone1.setOnClickListener(this);
		zone1.setClickable(true);
		zone1.setImageResource(R.drawable.zone_1_selector);
		zone1.setLayoutParams(zoneLayout);
		middle.addView(zone1);
		
		zone2 = new ImageView(context);
		zone2.setId(2);
		zone2.setOnClickListener(this);
		zone2.setClickable(true);
		zone2.setImageResource(R.drawable.zone_2_selector);
		zone2.setLayoutParams(zoneLayout);
		middle.addView(zone2);
		
		zone3 = new ImageView(context);
		zone3.setId(3);
		zone3.setOnClickListener(this);
		zone3.setClickable(true);
		zone3.setImageResource(R.drawable.zone_3_selector);
		zone3.setLayoutParams(zoneLayout);
		middle.addView(zone3);
		
		zone4 = new ImageView(context);
		zone4.setId(4);
		zone4.setOnClickListener(this);
		zone4.setClickable(true);
		zone4.setImageResource(R.drawable.zone_4_selector);
		zone4.setLayoutParams(zoneLayout);
		middle.addView(zone4);
		
		zone5 = new ImageView(context);
		zone5.setId(5);
		zone5.setOnClickListener(this);
		zone5.setClickable(true);
		zone5.setImageResource(R.drawable.zone5);
		zone5.setLayoutParams(zoneLayout);
		middle.addView(zone5);
		
		this.addView(middle);
		
		dateText = new TextView(context);
		dateText.setTextColor(Color.GRAY);
		dateText.setTypeface(arial);
		LayoutParams date = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		date.setMargins(0, DeviceInfo.dip(10), 0, 0);
		date.addRule(RelativeLayout.BELOW, middle.getId());
		date.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dateText.setLayoutParams(date);
		// What matters is that this is set before the photo's BELOW rule reads it; setting it
		// after the view's own params is fine.
		dateText.setId(200);
		this.addView(dateText);
		
		photo = new ImageView(context);
		photo.setScaleType(ScaleType.CENTER_CROP);
		photo.setId(222);
		// Fixed at 250 dip wide and centred, with its height filling the parent below the date
		// line, so the bottom bar, added later, is drawn over the lower part of the photo.
		LayoutParams img = new LayoutParams(
				DeviceInfo.dip(250),
				LayoutParams.FILL_PARENT);
		img.setMargins(0, DeviceInfo.dip(10), 0, 20);
		img.addRule(RelativeLayout.CENTER_HORIZONTAL);
		img.addRule(RelativeLayout.BELOW, dateText.getId());
		photo.setLayoutParams(img);
		this.addView(photo);
		
		bottomFrame = new LinearLayout(context);
		LayoutParams bottom = new LayoutParams(
				LayoutParams.FILL_PARENT,
				DeviceInfo.dip(60));
		bottomFrame.setGravity(Gravity.CENTER_HORIZONTAL);
		bottomFrame.setBackgroundResource(R.drawable.suboverlay_other);
		bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomFrame.setLayoutParams(bottom);
		
		LinearLayout.LayoutParams retakeButtonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		ImageView retakePhoto = new ImageView(context);
		retakePhoto.setScaleType(ScaleType.CENTER_CROP);
		retakePhoto.setClickable(true);
		retakePhoto.setImageResource(R.drawable.retake_photo_selector);
		retakeButtonParams.gravity = Gravity.CENTER;
		retakePhoto.setLayoutParams(retakeButtonParams);
		retakePhoto.setId(80);
		bottomFrame.addView(retakePhoto);
		
		this.addView(bottomFrame);
	}

	/**
	 * Shows a saved photo: the bitmap comes from the shared ImageCache by file path, and the date
	 * is the object's precomputed longDateFormat. Keeping the object lets onClick write its rating
	 * onto it.
	 */
	public void setPhoto(PhotoObject photoObject) {
		Bitmap bitmap = ImageCache.getSharedInstance().getBitmap(photoObject.filePath, this.getResources(), false);
		photo.setImageBitmap(bitmap);
		mPhotoObject = photoObject;
		dateText.setText(photoObject.longDateFormat);
		
	}
	
	/**
	 * Shows a photo that has no PhotoObject yet, so taps store the rating in the rating field, and
	 * the date shown is the current device time.
	 */
	public void setPhoto(String filePath){
		thisIsANewPhoto = true;
		Bitmap bitmap = ImageCache.getSharedInstance().getBitmap(filePath, this.getResources(), false);
		photo.setImageBitmap(bitmap);
		Calendar calendar = Calendar.getInstance(); 
		Date date = new Date(calendar.getTimeInMillis()); 
		// Four or more M letters give the full month name, so these ten print the same as MMMM.
		// The day is unpadded and the year has four digits, in the default locale.
		DateFormat longDate = new SimpleDateFormat("MMMMMMMMMM d, yyyy");
		dateText.setText(longDate.format(date));
	}
	
	/**
	 * Resets every zone to its plain image first so that only the tapped zone ends up highlighted,
	 * then maps view id 1 to 5 to the rating, the pressed image and the heading phrase. For
	 * example, tapping zone3 (id 3) shows its pressed image, stores 3 and shows Not too shabby.
	 * The photo list is committed after the switch for every id, including the default case.
	 */
	public void onClick(View view){
		zone1.setImageResource(R.drawable.zone1);
		zone2.setImageResource(R.drawable.zone2);
		zone3.setImageResource(R.drawable.zone3);
		zone4.setImageResource(R.drawable.zone4);
		zone5.setImageResource(R.drawable.zone5);
		switch (view.getId()) {
		case 1:
		{
			zone1.setImageResource(R.drawable.zone1press);
			// A new photo keeps its rating in this view; a saved one gets it written onto
			// mPhotoObject.
			if(thisIsANewPhoto){
				rating = 1;
			}
			else
				mPhotoObject.rating = 1;
			ratingText.setText("Yikes");
			break;
		}
		case 2:
		{
			zone2.setImageResource(R.drawable.zone2press);
			if(thisIsANewPhoto){
				rating = 2;
			}
			else
				mPhotoObject.rating = 2;
			ratingText.setText("Seen worse");
			break;
		}
		case 3:
		{
			zone3.setImageResource(R.drawable.zone3press);
			if(thisIsANewPhoto)
				rating = 3;
			else
				mPhotoObject.rating = 3;
			ratingText.setText("Not too shabby");
			break;
		}
		case 4:
		{
			zone4.setImageResource(R.drawable.zone4press);
			if(thisIsANewPhoto)
				rating = 4;
			else
				mPhotoObject.rating = 4;
			ratingText.setText("Looking good");
			break;
		}
		case 5:
		{
			zone5.setImageResource(R.drawable.zone5press);
			if(thisIsANewPhoto)
				rating = 5;
			else
				mPhotoObject.rating = 5;
			ratingText.setText("Awesome");
			break;
		}
		default:
			break;
		}
		PhotoListSingleton.getInstance().commitPhotos(getContext());
	}
	
	/**
	 * INVISIBLE hides the bar but keeps its 60-dip slot, so nothing else in the layout moves.
	 */
	public void showRetakePhotoButton(boolean show){
		if(show){
			bottomFrame.setVisibility(VISIBLE);
		}
		else{
			bottomFrame.setVisibility(INVISIBLE);
		}
	}

}
