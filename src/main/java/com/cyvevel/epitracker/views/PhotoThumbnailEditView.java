/*
 * Builds a 90x120 dp grid cell for editing a photo. It stacks a framed backing image, the photo, a
 * tint overlay, a day label and a corner indicator in one RelativeLayout. Tapping the photo
 * toggles the PhotoObject's isHidden flag and keeps it in step with the photo's selected state,
 * the overlay tint and the plus/minus indicator. setPhoto must run before any tap, because onClick
 * writes to the object it stores. The change is made on that shared object itself, so any holder
 * of it sees the new flag.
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

public class PhotoThumbnailEditView extends RelativeLayout implements View.OnClickListener
{
	
	/**
	 * Public and static, so each new instance reassigns it for all instances.
	 */
	public static Typeface font;
	private Context context;
	private ImageView imageView;
	private ImageView overlay;
	private TextView dayText;
	PhotoObject mPhotoObject;
	public ImageView indicator;
	
	
	public PhotoThumbnailEditView(Context context)
	{
		super(context);
		this.context = context;
		font = FontsSingleton.getInstance().getAkziden();
		
		// AbsListView.LayoutParams let this view be returned directly as an item of a list or
		// grid.
		this.setLayoutParams(new AbsListView.LayoutParams(
				DeviceInfo.dip(90), DeviceInfo.dip(120)
				));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DeviceInfo.dip(90), DeviceInfo.dip(90)
				);
		// The frame size is in dp, but these margins are raw pixels.
		params.setMargins(5, 10, 5, 0); 
        
        ImageView imageBelow = new ImageView(context);
        imageBelow.setBackgroundResource(R.drawable.frame);
        imageBelow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Id 4321 is the anchor that the photo and the day label align to in their layout rules.
        imageBelow.setId(4321);
        imageBelow.setLayoutParams(params);
        
        addView(imageBelow);
        
        imageView = new ImageView(context);
        // Id 300 serves both as the overlay's alignment anchor and as the case onClick matches to
        // recognise taps on the photo.
        imageView.setId(300);
        // The overlay added later sits above the photo but is not clickable, so touches fall
        // through to this view.
        imageView.setOnClickListener(this);
        
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.addRule(RelativeLayout.ALIGN_LEFT, 4321);
        params1.addRule(RelativeLayout.ALIGN_RIGHT, 4321);
        params1.addRule(RelativeLayout.ALIGN_TOP, 4321);
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, 4321);
        
        params1.setMargins(5, 0, 5, 0);
        imageView.setLayoutParams(params1);
        addView(imageView);
        
        overlay = new ImageView(context);
        // It matches the parent, but the four ALIGN rules clamp the overlay to the photo's bounds.
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        			overlayParams.addRule(ALIGN_TOP, 300);
        			overlayParams.addRule(ALIGN_BOTTOM, 300);
        			overlayParams.addRule(ALIGN_LEFT, 300);
        			overlayParams.addRule(ALIGN_RIGHT, 300);
       overlay.setLayoutParams(overlayParams);
       addView(overlay);


        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        dayText = new TextView(context);
        dayText.setTextSize(16);
        dayText.setTypeface(font);
        dayText.setId(100);
        dayText.setGravity(Gravity.CENTER);
        
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The label spans the frame's width and sits at the bottom of the 120 dp cell, below the
        // 90 dp frame.
        params2.addRule(RelativeLayout.ALIGN_LEFT, 4321);
        params2.addRule(RelativeLayout.ALIGN_RIGHT, 4321);
        
        
        dayText.setLayoutParams(params2);
        dayText.setTextColor(getResources().getColor(R.color.light_blue_text));
        
        addView(dayText);
        
        indicator = new ImageView(context);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indicator.setLayoutParams(indicatorParams);
        addView(indicator);
        

	}
	
	/**
	 * The photo must not be null. Its isHidden flag sets the overlay and the selected state; the
	 * indicator image is left alone here, and only showHiddenIndicator sets it.
	 */
	public void setPhoto(PhotoObject photo){
		mPhotoObject = photo;
		
		if(mPhotoObject.isHidden){
			overlay.setImageResource(R.drawable.suboverlay);
		} else {
			overlay.setImageDrawable(null);
		}
		// The selected state mirrors isHidden, and onClick reads it back to decide which way to
		// toggle.
		imageView.setSelected(photo.isHidden);
		dayText.setText(photo.day);
		
		Bitmap bm = ImageCache.getSharedInstance().getBitmap(photo.filePath, getResources(), true);
		imageView.setImageBitmap(bm);
		
		ImageUtil.applyRoundBorders(context, imageView);
	}

   public void onClick(View v) {
	   switch(v.getId())
	   {
	   case 300:
		   // Example: a visible photo (isHidden false, not selected) tapped once becomes hidden,
		   // showing the overlay and the plus icon; a second tap restores it and shows the minus
		   // icon.
		   if(!imageView.isSelected()){
			   showHiddenIndicator(true);
			   mPhotoObject.isHidden = true;
			   imageView.setSelected(true);
		   } else {
			   imageView.setSelected(false);
			   showHiddenIndicator(false);
			   mPhotoObject.isHidden = false;
		   }
	   	   break;
	   }
   
	}
   
   /**
    * Changes only the overlay and indicator images; callers update isHidden and the selection
    * themselves, as onClick does.
    */
   public void showHiddenIndicator(boolean showHiddenIndicator){
	   if(showHiddenIndicator){
		   overlay.setImageResource(R.drawable.suboverlay);
		   indicator.setImageResource(R.drawable.frameplus);
	   } else {
		   overlay.setImageDrawable(null);
		   indicator.setImageResource(R.drawable.frameminus);
	   }
   }
	
}
