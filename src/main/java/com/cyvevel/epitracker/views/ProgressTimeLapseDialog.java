/*
 * Shows a centered panel with three stacked image buttons: use all photos, select photos and
 * cancel. A tap on any of them is forwarded to a DialogInterface.OnClickListener, with the
 * button's view id (1, 2 or 3) passed as the which argument. The inner CustomDialogView builds the
 * panel and assigns those ids; onCreate finds the buttons by the same ids and registers the dialog
 * as their click handler. setListener must be called before any tap, because onClick calls the
 * stored listener directly.
 */
package com.cyvevel.epitracker.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvevel.epitracker.R;
import com.fuzz.android.DeviceInfo;

public class ProgressTimeLapseDialog extends Dialog implements View.OnClickListener{

	private DialogInterface.OnClickListener mDialogListener;

	/**
	 * The theme is passed straight through to Dialog.
	 */
	public ProgressTimeLapseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Ids 1 to 3 are assigned inside CustomDialogView, so the findViewById lookups below work
		// only after this setContentView.
		setContentView(new CustomDialogView(getContext()));
        ImageView cancel = (ImageView) findViewById(3);
        cancel.setOnClickListener(this);
        
        ImageView selectPhotos = (ImageView) findViewById(2);
        selectPhotos.setOnClickListener(this);
        
        ImageView useAllPhotos = (ImageView) findViewById(1);
        useAllPhotos.setOnClickListener(this);
        
	}
	
	/**
	 * A non-static inner class, so each instance holds a reference to the dialog that created it.
	 */
	public class CustomDialogView extends RelativeLayout
	{
		public CustomDialogView(Context context)
		{
			super(context);
			
			setBackgroundColor(getResources().getColor(R.color.transparent));

            RelativeLayout panel = new RelativeLayout(context);
            LayoutParams panelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Centers the panel in the dialog; the three buttons stack top to bottom inside it.
            panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            panel.setBackgroundResource(R.drawable.aboutoverlay);
            addView(panel, panelParams);
			
            LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(10, 10, 10, 0);
            ImageView useAllPhotos = new ImageView(context);
            useAllPhotos.setImageResource(R.drawable.use_all_photos_selector);
            useAllPhotos.setClickable(true);
            useAllPhotos.setId(1);
            useAllPhotos.setLayoutParams(params);
            panel.addView(useAllPhotos);
            
            LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Placed below id 1, so this button sits under the use-all-photos button.
            params1.addRule(RelativeLayout.BELOW, 1);
            params1.setMargins(10, 10, 10, 0);
            ImageView selectPhotos = new ImageView(context);
            selectPhotos.setImageResource(R.drawable.selet_photos_to_use_selector);
            selectPhotos.setClickable(true);
            selectPhotos.setId(2);
            selectPhotos.setLayoutParams(params1);
            panel.addView(selectPhotos);
            
            
            LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Placed below id 2, which makes cancel the last of the three.
            params2.addRule(RelativeLayout.BELOW, 2);
            params2.setMargins(10, 10, 10, 0);
            ImageView cancel = new ImageView(context);
            cancel.setImageResource(R.drawable.cancel_reg_button_selector);
            // The bottom padding scales with DeviceInfo.DENSITY and leaves space under the cancel
            // button inside the panel's background.
            cancel.setPadding(0, 0, 0,DeviceInfo.DENSITY * 10);
            cancel.setClickable(true);
            cancel.setId(3);
            cancel.setLayoutParams(params2);
            panel.addView(cancel);            
		}
		
	}

	public void onClick(View v) {
		// Example: tapping select photos (id 2) calls listener.onClick(this, 2); the listener
		// tells the buttons apart only by these numbers, so they must match the ids set in
		// CustomDialogView.
		mDialogListener.onClick(this, v.getId());		
	}
	
	/**
	 * Replaces any listener set earlier; only the latest one receives taps.
	 */
	public void setListener(DialogInterface.OnClickListener dialogListener){
		this.mDialogListener = dialogListener;
	}

}
