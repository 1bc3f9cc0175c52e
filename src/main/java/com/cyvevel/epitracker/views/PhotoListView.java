/*
 * Wraps a full-size ListView in a RelativeLayout and gives it a gray disclaimer footer. When
 * PhotoTracker reports that today's photo has not been taken, it also adds a header holding a
 * tappable image button. Callers supply the adapter through the public listView field. Later,
 * removeHeader and showHeader take the header away or rebuild it, and the show/hide methods toggle
 * the button inside it; both pairs act on the views most recently built by buildHeader.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.helpers.PhotoTracker;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.fuzz.android.DeviceInfo;

public class PhotoListView extends RelativeLayout implements View.OnClickListener{

	/**
	 * Static, so every instance shares it; each constructor reassigns it from FontsSingleton
	 * before buildFooter reads it, which is why the footer gets the font.
	 */
	private static Typeface arial;
	
	public ListView listView;
	private ImageView button;
	private View header;
	
	/**
	 * Read once during construction and not updated afterwards; later header changes go through
	 * removeHeader and showHeader instead.
	 */
	private boolean tookTodaysPhoto = false;

	public PhotoListView(Context context) {
		super(context);
		
		arial = FontsSingleton.getInstance().getArial();
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPreferences.edit();
		
		listView = new ListView(context);
		listView.setSelector(R.drawable.suboverlay);
		listView.setId(90);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		
    	// The footer is attached in the constructor, before any adapter can be set, because older
    	// platform versions require footers to be added before setAdapter.
    	listView.addFooterView(buildFooter(context));
		listView.setItemsCanFocus(false);
		listView.setDrawSelectorOnTop(true);
		listView.setVerticalScrollBarEnabled(false);
    	      	
    	tookTodaysPhoto = PhotoTracker.didTakeTodaysPhoto();
    	
    	if(!tookTodaysPhoto)
    		listView.addHeaderView(buildHeader(context));
    	
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	listView.setLayoutParams(params);
    	
    	
    	addView(listView);

	}
		
	private View buildHeader(Context context){
    	LinearLayout ll = new LinearLayout(context);
    	
    	ll.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	
    	ll.setGravity(Gravity.CENTER_HORIZONTAL);
    	button = new ImageView(context);
    	button.setClickable(true);
    	button.setEnabled(true);
    	// The cast throws ClassCastException unless the Context given to the constructor
    	// implements View.OnClickListener; taps on the button are handled by that Context, not by
    	// this view's onClick.
    	button.setOnClickListener((OnClickListener) getContext());
    	button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	button.setImageResource(R.drawable.take_todays_photo_large_selector_inverse);
    	button.setPadding(0, 10, 0, 0);
    	ll.addView(button);
    	button.setId(298);
    	
    	// Remembers the newest header so removeHeader can pass this exact instance to
    	// removeHeaderView; each call also replaces the button field with the new button.
    	header = ll;
		return ll;
    	    	    
	}

	/**
	 * The null check covers views built when today's photo was already taken, where no header and
	 * no button exist yet.
	 */
	public void hideTakeTodaysButton(){
		if(button != null){
			button.setVisibility(View.GONE);
		}
	}
	
	public void showTakeTodaysButton(){
		if(button != null){
			button.setVisibility(View.VISIBLE);
		}
	}
	
	private View buildFooter(Context context){
		
    	AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

    	TextView tv = new TextView(context);
    	tv.setText("The Epi-Tracker is for your personal use only. By using the Epi-Tracker you understand and acknowledge the information that you put into the Epi-Tracker will not be accessed by anyone other than you, unless you choose to share it with someone else.");
    	tv.setTextColor(Color.GRAY);
    	// The side padding is scaled through DeviceInfo.dip, while the top and bottom padding of 5
    	// are raw pixels.
    	tv.setPadding(DeviceInfo.dip(10), 5, DeviceInfo.dip(10), 5);
    	tv.setTextSize(10);
    	tv.setTypeface(arial);
    	tv.setLayoutParams(params);
    	tv.setId(770);
    	
    	return tv;
		
    	
	}
	
	public void onClick(View v) {
		
	}
	
	/**
	 * Guarded by the header count, so a second call does nothing; it removes the header built by
	 * the latest buildHeader.
	 */
	public void removeHeader(){
		if(listView.getHeaderViewsCount() > 0){
			listView.removeHeaderView(header);
		}
	}
	
	/**
	 * Builds a header only when none is present, so repeated calls never stack duplicate headers.
	 */
	public void showHeader(){
		if(listView.getHeaderViewsCount() == 0){
			listView.addHeaderView(buildHeader(this.getContext()));
		}
	}

}
