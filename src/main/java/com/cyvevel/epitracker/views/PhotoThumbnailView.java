/*
 * Builds a read-only 90x120 dp grid cell showing a framed photo with its day label below, or,
 * through showTakeTodaysPhoto, a take-photo image in place of the photo. The layout is built in
 * setupUI, which is protected and called from the constructor, so subclasses can override it and
 * use the protected imageView and dayText. setPhoto loads the bitmap through the shared ImageCache
 * and then rounds its borders.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.ImageUtil;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.fuzz.android.DeviceInfo;

public class PhotoThumbnailView extends RelativeLayout
{
	
	private Context context;
	
	protected ImageView imageView;
	
	protected TextView dayText;
	private ImageView imageBelow;
	/**
	 * The view id given to the frame; the photo and the label align to it.
	 */
	private static int IMAGE_ID = 4321;
	
	public PhotoThumbnailView(Context context)
	{
		super(context);
		this.context = context;
		setupUI(context);
		
	}
	
	/**
	 * Runs during the superclass constructor, so an override cannot rely on fields that a subclass
	 * sets in its own constructor or initialisers.
	 */
	protected void setupUI(Context context){
		Typeface font = FontsSingleton.getInstance().getAkziden();
		
		this.setLayoutParams(new AbsListView.LayoutParams(
				DeviceInfo.dip(90), DeviceInfo.dip(120)
				));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DeviceInfo.dip(90), DeviceInfo.dip(90)
				);
		params.setMargins(5, 10, 5, 0); 
        
        imageBelow = new ImageView(context);
        imageBelow.setBackgroundResource(R.drawable.frame);
        imageBelow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageBelow.setId(IMAGE_ID);
        imageBelow.setLayoutParams(params);
        
        addView(imageBelow);
        
        imageView = new ImageView(context);
        imageView.setId(300);
        
        // Unlike the edit cell, the photo here has a fixed 90x90 dp size in addition to the rules
        // aligning it to the frame.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DeviceInfo.dip(90), DeviceInfo.dip(90));
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.addRule(RelativeLayout.ALIGN_LEFT, IMAGE_ID);
        params1.addRule(RelativeLayout.ALIGN_RIGHT, IMAGE_ID);
        params1.addRule(RelativeLayout.ALIGN_TOP, IMAGE_ID);
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, IMAGE_ID);
        
        params1.setMargins(5, 0, 5, 0);
        imageView.setLayoutParams(params1);
        addView(imageView);
        
        
        // The width is FILL_PARENT, but the ALIGN_LEFT and ALIGN_RIGHT rules below narrow the
        // label to the frame's width, with the text centered inside it.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        dayText = new TextView(context);
        dayText.setTextSize(16);
        dayText.setTypeface(font);
        dayText.setGravity(Gravity.CENTER);
        dayText.setId(100);
        
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.ALIGN_LEFT, IMAGE_ID);
        params2.addRule(RelativeLayout.ALIGN_RIGHT, IMAGE_ID);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        dayText.setLayoutParams(params2);
        dayText.setTextColor(getResources().getColor(R.color.light_blue_text));
        
        addView(dayText);
		
	}
	
	/**
	 * Does not restore the frame's visibility, so a cell on which showTakeTodaysPhoto ran keeps
	 * its frame hidden after this call.
	 */
	public void setPhoto(PhotoObject photo){
		
		dayText.setText(photo.day);
		
		Bitmap bm = ImageCache.getSharedInstance().getBitmap(photo.filePath, getResources(), true);
		imageView.setImageBitmap(bm);
		
		ImageUtil.applyRoundBorders(context, imageView);
	}
	
	public void showTakeTodaysPhoto(){		
		// INVISIBLE rather than GONE keeps the frame in the layout, so the photo and label aligned
		// to it stay where they are.
		imageBelow.setVisibility(View.INVISIBLE);
		imageView.setImageResource(R.drawable.takephotoframewhite);
		ImageUtil.applyRoundBorders(context, imageView);
	}


}
