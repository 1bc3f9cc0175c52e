/*
 * Adds a top-right overlay image to the base thumbnail and uses it for a photo-selection screen.
 * setPhoto shows a shaded overlay for hidden photos and sets the image's selected state from
 * isHidden. Tapping the image flips that selected state, shows or clears a check mark, and writes
 * isSelectedForTimeLapse on the same PhotoObject.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.pojos.PhotoObject;

public class SelectPhotoItemView extends PhotoThumbnailView 
	implements View.OnClickListener 
{
	PhotoObject mPhotoObject;
	private ImageView overlay;

	public SelectPhotoItemView(Context context) 
	{	
		super(context);
	}
	
	/**
	 * The overlay is created here, so setPhoto and showCheckMark work only after this has run. The
	 * click listener goes on imageView, not on this view.
	 */
	protected void setupUI(Context context)
	{
		super.setupUI(context);
		
		overlay = new ImageView(context);
		
		RelativeLayout.LayoutParams overlayParams =
			new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
		
		overlayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		overlayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		overlay.setLayoutParams(overlayParams);
		
		this.addView(overlay);
		
		imageView.setOnClickListener(this);
	}
	
	public void setPhoto(PhotoObject photo)
	{
		super.setPhoto(photo);
		mPhotoObject = photo;
		
		if(mPhotoObject.isHidden)
		{
			overlay.setImageResource(R.drawable.suboverlay);
		}
		else
		{
			overlay.setImageDrawable(null);
		}
		
		// A hidden photo starts selected, so its first tap goes to the else branch of onClick: it
		// clears the overlay and sets isSelectedForTimeLapse to false.
		imageView.setSelected(photo.isHidden);
	}

	public void onClick(View v) 
	{
		switch(v.getId())
		{
			// The only case handled is 300, so taps take effect only if imageView carries that id.
			case 300:
				if(!imageView.isSelected())
				{
					showCheckMark(true);
					imageView.setSelected(true);
					mPhotoObject.isSelectedForTimeLapse = true;
				}
				else
				{
					imageView.setSelected(false);
					showCheckMark(false);
					mPhotoObject.isSelectedForTimeLapse = false;
				}
				break;
		}
	}
	
	public void showCheckMark(boolean show)
	{
		if(show)
		{
			overlay.setImageResource(R.drawable.framecheck);
		}
		else
		{
			overlay.setImageDrawable(null);
		}
	}
}
