/*
 * Plays a set of photos full-frame as a slideshow, with a control bar at the bottom that holds
 * speed, previous, play, next and repeat buttons, a progress bar and day and date labels.
 * initPhotos fills the parallel bitmap and photo lists from the shared photo list, and everything
 * else indexes into them. The player Runnable, the button listeners and the seek bar share
 * currentPhoto, which after a step holds the index after the photo on screen. Touching the view
 * shows or hides the bar with an animation, and starting play hides it. terminate and resume stop
 * and restart the self-posting player.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.arrays.NaturalOrderComparator;
import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.fuzz.android.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Full-frame photo player with an overlay control bar. Playback is a Runnable that reposts itself
 * on mHandler every `speed` ms. bitmapsForLapse and photosForLapse are parallel lists: the same index
 * is the bitmap and its day/date labels.
 */
public class ProgressTimeLapseView extends FrameLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
	private ImageView photo;
	public RelativeLayout controlBar;
	public SeekBar seekBar;
	/**
	 * Set only by the repeat toggle; it decides between looping and stopping at the end.
	 */
	public boolean shouldRepeat;
	ArrayList<PhotoObject> photos;
	/**
	 * currentPhoto is the next index player will show; speed is the delay in ms between frames,
	 * 2000 normally and 1000 while the speed button is on.
	 */
	int currentPhoto = 0, speed = 2000;
	public TextView dayNumber, dateNumber;

	private ToggleButton speedButton, playButton, repeatToggle;
	private Runnable player = new Runnable() {
		@Override
		public void run() {

			// Past the end means currentPhoto equals the list size: with 5 photos, showing index 4
			// leaves currentPhoto at 5, and 5 > 4 takes this branch on the next run.
			if (currentPhoto > bitmapsForLapse.size() - 1) {
				currentPhoto = 0;
				if (shouldRepeat)
					startAgain();
				else {
					photo.setImageBitmap(bitmapsForLapse.get(0));
					dayNumber.setText(photosForLapse.get(0).day);
					dateNumber.setText(photosForLapse.get(0).date);
					seekBar.setProgress(0);
					// This branch posts nothing again, so playback ends here until play is pressed
					// again; the bar is shown so the user can do that.
					mHandler.removeCallbacks(this);
					controlBar.setVisibility(View.VISIBLE);
					playButton.setButtonDrawable(R.drawable.play_button_selector);
					playButton.setSelected(false);
				}
			} else {
				photo.setImageBitmap(bitmapsForLapse.get(currentPhoto));
				dayNumber.setText(photosForLapse.get(currentPhoto).day);
				dateNumber.setText(photosForLapse.get(currentPhoto).date);
				seekBar.setProgress(currentPhoto);

				currentPhoto++;
				// Each repost reads speed afresh, so a speed toggle applies from the next frame
				// on.
				mHandler.postDelayed(this, speed);
			}
		}
	};
	/**
	 * hideRunnable and showBarRunnable are posted after the bar animation's duration, so the
	 * visibility change follows the animation.
	 */
	private Runnable hideRunnable = new Runnable() {
		public void run() {
			controlBar.setVisibility(View.GONE);
		}
	};
	private Runnable showBarRunnable = new Runnable() {
		public void run() {
			controlBar.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Created on the constructing thread's Looper; player and the bar runnables all run there.
	 */
	private Handler mHandler = new Handler();
	ArrayList<Bitmap> bitmapsForLapse = new ArrayList<Bitmap>();
	ArrayList<PhotoObject> photosForLapse = new ArrayList<PhotoObject>();

	/**
	 * Builds the whole view tree in code: the photo fills the frame, and a full-size
	 * RelativeLayout on top holds the bar anchored to the bottom. Ids 1 to 5 chain the buttons
	 * left to right with RIGHT_OF and are also the keys that onCheckedChanged and onClick switch
	 * on, so changing one means changing both.
	 */
	public ProgressTimeLapseView(Context c) {
		super(c);
		this.setOnTouchListener(this);
		this.setSelected(false);
		photo = new ImageView(c);
		photo.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		photo.setLayoutParams(params);
		this.addView(photo);

		RelativeLayout wrapper = new RelativeLayout(c);
		wrapper.setLayoutParams(params);
		this.addView(wrapper);

		controlBar = new RelativeLayout(c);
		controlBar.setId(50);
		// Bar height is 120 scaled by DeviceInfo.DENSITY, like most margins below.
		RelativeLayout.LayoutParams controlBarParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 120 * DeviceInfo.DENSITY);
		controlBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		controlBar.setBackgroundResource(R.drawable.progressoverlay);
		controlBar.setLayoutParams(controlBarParams);
		wrapper.addView(controlBar);

		speedButton = new ToggleButton(c);
		speedButton.setBackgroundDrawable(null);
		speedButton.setButtonDrawable(R.drawable.multiplybtn);
		// The toggle is sized to its drawable so the image, not the text, sets its size; the text
		// is blanked for the same reason.
		speedButton.setHeight(this.getResources().getDrawable(R.drawable.multiplybtn).getIntrinsicHeight());
		speedButton.setWidth(this.getResources().getDrawable(R.drawable.multiplybtn).getIntrinsicWidth());
		speedButton.setId(1);
		speedButton.setTextOff("");
		speedButton.setTextOn("");
		speedButton.setText("");
		speedButton.setSelected(false);

		speedButton.setOnCheckedChangeListener(this);
		RelativeLayout.LayoutParams speedParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		speedParams.setMargins(DeviceInfo.DENSITY * 55, DeviceInfo.DENSITY * 10, 0, 0);
		speedButton.setLayoutParams(speedParams);
		controlBar.addView(speedButton);
		ImageView prevButton = new ImageView(c);
		prevButton.setClickable(true);
		prevButton.setImageResource(R.drawable.prev_button_selector);
		prevButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams prevParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// RIGHT_OF 1 puts prev after the speed button; play, next and repeat follow with RIGHT_OF
		// 2, 3 and 4.
		prevParams.addRule(RelativeLayout.RIGHT_OF, 1);
		prevButton.setId(2);
		prevParams.setMargins(20, DeviceInfo.DENSITY * 10, 0, 0);
		prevButton.setLayoutParams(prevParams);
		prevButton.setOnClickListener(this);
		controlBar.addView(prevButton);

		playButton = new ToggleButton(c);
		playButton.setTextOff("");
		playButton.setTextOn("");
		playButton.setBackgroundDrawable(null);
		playButton.setText("");
		playButton.setButtonDrawable(R.drawable.playbtn);
		playButton.setHeight(this.getResources().getDrawable(R.drawable.multiplybtn).getIntrinsicHeight());
		playButton.setWidth(this.getResources().getDrawable(R.drawable.multiplybtn).getIntrinsicWidth());
		playButton.setId(3);
		playButton.setOnCheckedChangeListener(this);
		RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		playParams.addRule(RelativeLayout.RIGHT_OF, 2);
		playParams.setMargins(DeviceInfo.DENSITY * 30, DeviceInfo.DENSITY * 10, 0, 0);
		playButton.setLayoutParams(playParams);
		controlBar.addView(playButton);

		ImageView nextButton = new ImageView(c);
		nextButton.setClickable(true);
		nextButton.setImageResource(R.drawable.next_button_selector);
		nextButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nextParams.addRule(RelativeLayout.RIGHT_OF, 3);
		nextParams.setMargins(DeviceInfo.DENSITY * 30, DeviceInfo.DENSITY * 10, 0, 0);
		nextButton.setLayoutParams(nextParams);
		nextButton.setId(4);
		nextButton.setOnClickListener(this);
		controlBar.addView(nextButton);

		repeatToggle = new ToggleButton(c);
		repeatToggle.setBackgroundDrawable(null);
		repeatToggle.setButtonDrawable(R.drawable.replaybtn);
		repeatToggle.setHeight(this.getResources().getDrawable(R.drawable.replaybtn).getIntrinsicHeight());
		repeatToggle.setWidth(this.getResources().getDrawable(R.drawable.replaybtn).getIntrinsicWidth());
		repeatToggle.setId(5);
		repeatToggle.setTextOff("");
		repeatToggle.setTextOn("");
		repeatToggle.setText("");
		repeatToggle.setOnCheckedChangeListener(this);
		repeatToggle.setSelected(false);
		RelativeLayout.LayoutParams repeatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		repeatParams.addRule(RelativeLayout.RIGHT_OF, 4);
		repeatParams.setMargins(DeviceInfo.DENSITY * 40, DeviceInfo.DENSITY * 10, 0, 0);
		repeatToggle.setLayoutParams(repeatParams);
		controlBar.addView(repeatToggle);

		seekBar = new SeekBar(c);
		seekBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.custom_progress));
		// Any exception from setThumb(null) is swallowed, so construction goes on.
		try {
			seekBar.setThumb(null);
		} catch (Exception e) {
		}
		// BELOW 5 places the bar under the button row; its id 75 is the anchor for both labels.
		RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(450 * DeviceInfo.DENSITY, 20);
		seekBarParams.addRule(RelativeLayout.BELOW, 5);
		seekBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		seekBarParams.setMargins(0, DeviceInfo.DENSITY * 5, 0, DeviceInfo.DENSITY * 2);

		seekBar.setId(75);
		seekBar.setLayoutParams(seekBarParams);
		controlBar.addView(seekBar);

		seekBar.setOnSeekBarChangeListener(this);

		dayNumber = new TextView(c);
		dayNumber.setTextColor(Color.GRAY);

		RelativeLayout.LayoutParams dayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dayParams.addRule(RelativeLayout.BELOW, 75);
		dayParams.addRule(RelativeLayout.ALIGN_LEFT, 75);
		dayParams.setMargins(DeviceInfo.DENSITY * 10, 0, 0, 0);
		dayNumber.setLayoutParams(dayParams);
		dayNumber.setId(45);
		dayNumber.setTextSize(10);
		controlBar.addView(dayNumber);

		dateNumber = new TextView(c);
		dateNumber.setTextColor(Color.GRAY);
		RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dateParams.addRule(RelativeLayout.BELOW, 75);
		dateParams.addRule(RelativeLayout.ALIGN_RIGHT, 75);
		dateParams.setMargins(0, 0, DeviceInfo.DENSITY * 10, 0);
		dateNumber.setLayoutParams(dateParams);
		dateNumber.setTextSize(10);
		controlBar.addView(dateNumber);
	}

	/**
	 * Removes pending player posts so playback stops rescheduling itself.
	 */
	public void terminate() {
		mHandler.removeCallbacks(player);
	}

	/**
	 * Goes on with the playback that terminate stopped, if the play button is still on.
	 */
	public void resume() {
		// Play state lives in the selected flag that onCheckedChanged flips, not in the checked
		// state.
		if (playButton.isSelected())
			mHandler.post(player);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Dispatches on the ids set in the constructor; isChecked is ignored and each case flips
		// the button's own selected flag.
		switch (buttonView.getId()) {
			case 1:
				if (!speedButton.isSelected()) {
					speedButton.setSelected(true);
					speedButton.setButtonDrawable(R.drawable.multiplybtnpress);
					// A post already pending keeps its old delay; the new speed counts from the
					// next repost.
					speed = 1000;
				} else {
					speedButton.setButtonDrawable(R.drawable.multiplybtn);
					speed = 2000;
					speedButton.setSelected(false);
				}
				break;
			case 3:
				// Playing hides the bar and runs player at once. Pausing only removes the pending
				// post, so currentPhoto is kept and resume continues from the next photo.
				if (!playButton.isSelected()) {
					playButton.setSelected(true);
					playButton.setButtonDrawable(R.drawable.pause_button_selector);

					Log.v("posting runnable", "......");
					hideTheBar();
					mHandler.post(player);
				} else {
					playButton.setButtonDrawable(R.drawable.play_button_selector);
					mHandler.removeCallbacks(player);

					playButton.setSelected(false);
				}
				break;
			case 5:
				if (!repeatToggle.isSelected()) {
					repeatToggle.setSelected(true);
					repeatToggle.setButtonDrawable(R.drawable.replaybtnpress);
					// player reads shouldRepeat only when it runs past the last photo.
					shouldRepeat = true;
				} else {
					repeatToggle.setButtonDrawable(R.drawable.replaybtn);
					shouldRepeat = false;
					repeatToggle.setSelected(false);

				}
				break;

			default:
				break;
		}

	}

	/**
	 * Called both when play starts and when the bar is touched while shown.
	 */
	public void hideTheBar() {
		Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.hide_time_lapse_bar);
		controlBar.startAnimation(anim);
		mHandler.postDelayed(hideRunnable, anim.getDuration());
	}

	/**
	 * Prev and next first remove the pending player so a step can't be followed by an early
	 * auto-advance, and step from the photo on screen (the seek bar's position). Like player, they
	 * leave currentPhoto at the photo after the one shown. While playing, they repost with a full
	 * `speed` delay.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 2:
				mHandler.removeCallbacks(player);
				currentPhoto = seekBar.getProgress();
				// Prev from the first photo wraps to the last: with 5 photos, progress 0 gives
				// index 4, which is shown, and currentPhoto becomes 5 so the next player run takes
				// the end branch.
				if (currentPhoto < 1)
					currentPhoto = bitmapsForLapse.size() - 1;
				else
					currentPhoto--;

				photo.setImageBitmap(bitmapsForLapse.get(currentPhoto));
				dayNumber.setText(photosForLapse.get(currentPhoto).day);
				dateNumber.setText(photosForLapse.get(currentPhoto).date);
				seekBar.setProgress(currentPhoto);
				currentPhoto++;
				if (playButton.isSelected())
					mHandler.postDelayed(player, speed);
				break;
			case 4:
				mHandler.removeCallbacks(player);
				currentPhoto = seekBar.getProgress();
				// Next from the last photo wraps to the first: with 5 photos, progress 4 gives
				// index 0, and currentPhoto becomes 1.
				if (currentPhoto >= bitmapsForLapse.size() - 1)
					currentPhoto = 0;
				else
					currentPhoto++;

				photo.setImageBitmap(bitmapsForLapse.get(currentPhoto));
				dayNumber.setText(photosForLapse.get(currentPhoto).day);
				dateNumber.setText(photosForLapse.get(currentPhoto).date);
				seekBar.setProgress(currentPhoto);
				currentPhoto++;
				if (playButton.isSelected())
					mHandler.postDelayed(player, speed);
				break;

			default:
				break;
		}
		Log.i("play button selected?", String.valueOf(playButton.isSelected()));

	}

	/**
	 * The seek bar callbacks do nothing, so dragging moves only the bar; prev and next then step
	 * from wherever it was left, since they read getProgress.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Loads one bitmap per photo through ImageCache, all photos or only those marked for the
	 * time-lapse. The lists are appended to and never cleared, so a second call adds the photos
	 * again. At least one photo must be added, since the end of this method reads index 0.
	 */
	public void initPhotos(boolean onlyShowSelected) {
		photos = PhotoListSingleton.getInstance().getPhotosInUse();
		// Sorts the returned list in place; that order fixes the order of both lists and so the
		// seek bar positions.
		Collections.sort(photos, new NaturalOrderComparator());
		if (onlyShowSelected) {
			for (PhotoObject p : photos) {
				if (p.isSelectedForTimeLapse) {
					Bitmap bm = ImageCache.getSharedInstance().getBitmap(p.filePath, getResources(), false);
					bitmapsForLapse.add(bm);
					photosForLapse.add(p);
				}

			}

		} else {
			for (PhotoObject p : photos) {
				Bitmap bm = ImageCache.getSharedInstance().getBitmap(p.filePath, getResources(), false);
				bitmapsForLapse.add(bm);
				photosForLapse.add(p);
			}
		}
		// Max is size minus 1 so that progress equals a list index, which prev and next rely on.
		seekBar.setMax(bitmapsForLapse.size() - 1);
		photo.setImageBitmap(bitmapsForLapse.get(0));
		dayNumber.setText(photosForLapse.get(0).day);
		dateNumber.setText(photosForLapse.get(0).date);
	}

	/**
	 * The post runs later on the handler's thread, so setting currentPhoto after posting still
	 * takes effect before player runs.
	 */
	private void startAgain() {
		mHandler.removeCallbacks(player);
		mHandler.post(player);
		currentPhoto = 0;
	}

	/**
	 * If the bar is not shown, the show animation starts and showBarRunnable makes the bar visible
	 * once the animation's duration has passed; otherwise hideTheBar does the reverse.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!controlBar.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.show_time_lapse_bar);
			controlBar.startAnimation(anim);
			mHandler.postDelayed(showBarRunnable, anim.getDuration());
		} else
			hideTheBar();

		// Returning false leaves the event unconsumed, so the view's own touch handling still gets
		// it.
		return false;
	}
}
