/*
 * Builds a side-by-side comparison screen for two photos from the in-use photo list. Each half has
 * a day label between two arrows, a framed image and a date underneath. The constructor sorts the
 * list, lays out every child view by hand with fixed ids that both the RelativeLayout rules and
 * onClick rely on, and loads the first two photos. onClick steps one side's index through the list
 * with wrap-around, keeps it off the other side's index, then reloads that side's image, day and
 * date. The share and save buttons render the container holding both halves into a JPEG through
 * getCurrentComparedPhotos and pass its path on, and a take-photo button shows only when no stored
 * photo matches today's day count.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.ImageUtil;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.arrays.NaturalOrderComparator;
import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.photo_activities.TakeCameraPhotoActivity;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.share.SavePhoto;
import com.cyvevel.epitracker.share.SharePhoto;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Acts as the click listener for the four arrow views only; the share, save and take-photo buttons
 * use their own anonymous listeners.
 */
public class CompareDaysView extends RelativeLayout implements View.OnClickListener {
    /**
     * Id of the share button; the take-photo button is placed BELOW this id, so it must differ
     * from the other ids given to direct children of this view.
     */
    private static final int SHARE_PHOTO_BUTTON_ID = 400;
    /**
     * Positions in photos shown on the left and right; both must stay within 0 to photos.size() -
     * 1 because every arrow click indexes photos with them.
     */
    int leftIndex;
    int rightIndex;
    private TextView leftText, rightText;
    private ArrayList<PhotoObject> photos;
    private ImageView leftImage, rightImage;
    /**
     * Holds only the most recently loaded bitmap; each load overwrites it whichever side it was
     * for.
     */
    private Bitmap bm;
    private TextView leftDate, rightDate;
    private ImageView shareBtn, saveBtn;
    private RelativeLayout compareContainerRl;
    /**
     * Id of the container holding both halves; the share and save buttons sit BELOW it, and it is
     * the view getCurrentComparedPhotos renders to a file.
     */
    private static final int COMPARE_PHOTOS_CONTAINER = 500;

    public static Typeface arial;

    /**
     * Receives the rendered comparison path when the share button is tapped; created once in the
     * constructor.
     */
    private SharePhoto mSharePhoto;

    public CompareDaysView(final Context context) {
        super(context);

        arial = FontsSingleton.getInstance().getArial();

        //RELATIVE layout that holds both images, texts and buttons
        compareContainerRl = new RelativeLayout(context);
        LayoutParams compareContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        compareContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Pushes the container 120 raw pixels down from the top of this view, not scaled by
        // density.
        compareContainerParams.setMargins(0, 120, 0, 0);
        compareContainerRl.setLayoutParams(compareContainerParams);
        compareContainerRl.setId(COMPARE_PHOTOS_CONTAINER);
        compareContainerRl.setBackgroundColor(context.getResources().getColor(R.color.white));
        addView(compareContainerRl);

        // Collections.sort reorders the returned list in place, so the indices here and in onClick
        // are positions in naturally ordered photos; an empty list would fail at the first
        // photos.get below.
        photos = PhotoListSingleton.getInstance().getPhotosInUse();
        Collections.sort(photos, new NaturalOrderComparator());

        // The two indices must differ, and onClick steps past the other side's index to keep them
        // apart. With a single photo both are 0.
        leftIndex = 0;
        rightIndex = Math.min(1, photos.size() - 1);

        LinearLayout linearLayout = new LinearLayout(context);
        // Id 75 is the row of day labels and arrows; both frames and both images are placed BELOW
        // it.
        linearLayout.setId(75);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        linearLayout.setLayoutParams(linearParams);
        compareContainerRl.addView(linearLayout);

        final RelativeLayout relativeLayoutLeft = new RelativeLayout(context);
        // Weight 1 on each half; the same params object is reused for the right half, so the two
        // halves split the row evenly.
        LinearLayout.LayoutParams halfParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        relativeLayoutLeft.setLayoutParams(halfParams);

        LayoutParams leftTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftText = new TextView(context);
        leftTextParams.setMargins(0, 0, 0, 0);
        leftText.setTextColor(Color.BLACK);
        leftText.setTypeface(null, Typeface.BOLD);
        leftTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        leftText.setText("Day 1");
        leftText.setLayoutParams(leftTextParams);
        // Id 2 anchors the left half's arrows, one LEFT_OF it and one RIGHT_OF it; the text set
        // just above is replaced on the next line by the photo's day.
        leftText.setId(2);
        leftText.setText(photos.get(leftIndex).day);
        relativeLayoutLeft.addView(leftText);

        ImageView leftArrowImage = new ImageView(context);
        leftArrowImage.setScaleType(ScaleType.CENTER);
        leftArrowImage.setImageResource(R.drawable.arrow_left_selector);
        LayoutParams leftArrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftArrowParams.setMargins(0, 0, 40, 0);
        leftArrowParams.addRule(RelativeLayout.LEFT_OF, 2);
        leftArrowImage.setLayoutParams(leftArrowParams);
        // Ids 1, 3, 4 and 6 on the arrows are the cases onClick switches on, so changing one here
        // means changing the switch too.
        leftArrowImage.setId(1);
        leftArrowImage.setOnClickListener(this);
        relativeLayoutLeft.addView(leftArrowImage);

        final ImageView rightArrowImage = new ImageView(context);
        rightArrowImage.setScaleType(ScaleType.CENTER_CROP);
        rightArrowImage.setImageResource(R.drawable.arrow_right_selector);
        final LayoutParams rightArrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightArrowParams.addRule(RelativeLayout.RIGHT_OF, 2);
        rightArrowParams.setMargins(40, 0, 0, 0);
        rightArrowImage.setLayoutParams(rightArrowParams);
        rightArrowImage.setClickable(true);
        rightArrowImage.setId(3);
        rightArrowImage.setOnClickListener(this);
        relativeLayoutLeft.addView(rightArrowImage);

        // Id 50 lets the left frame and image align their right edges with the left half.
        relativeLayoutLeft.setId(50);
        linearLayout.addView(relativeLayoutLeft);

        //////////RIGHT//////////////////////////
        ///////////////////////////////////

        final RelativeLayout relativeLayoutRight = new RelativeLayout(context);
        // Id 100 lets the right frame align its left edge with the right half.
        relativeLayoutRight.setId(100);
        relativeLayoutRight.setLayoutParams(halfParams);

        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightText = new TextView(context);
        rightTextParams.setMargins(0, 0, 0, 0);
        rightText.setTextColor(Color.BLACK);
        rightText.setTypeface(null, Typeface.BOLD);
        rightTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightText.setText("Day 2");
        rightText.setLayoutParams(rightTextParams);
        // Id 5 anchors the right half's two arrows the way id 2 does on the left.
        rightText.setId(5);
        rightText.setText(photos.get(rightIndex).day);
        relativeLayoutRight.addView(rightText);

        ImageView rightSideLeftArrowImage = new ImageView(context);
        rightSideLeftArrowImage.setScaleType(ScaleType.CENTER_CROP);
        rightSideLeftArrowImage.setImageResource(R.drawable.arrow_left_selector);
        LayoutParams rightSideLeftArrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightSideLeftArrowParams.addRule(RelativeLayout.LEFT_OF, 5);
        rightSideLeftArrowParams.setMargins(0, 0, 40, 0);
        rightSideLeftArrowImage.setLayoutParams(rightSideLeftArrowParams);
        rightSideLeftArrowImage.setId(4);
        rightSideLeftArrowImage.setOnClickListener(this);
        relativeLayoutRight.addView(rightSideLeftArrowImage);

        ImageView rightSideRightArrowImage = new ImageView(context);
        rightSideRightArrowImage.setScaleType(ScaleType.CENTER_CROP);
        rightSideRightArrowImage.setImageResource(R.drawable.arrow_right_selector);
        LayoutParams rightSideRightArrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightSideRightArrowParams.setMargins(40, 0, 0, 0);
        rightSideRightArrowParams.addRule(RelativeLayout.RIGHT_OF, 5);
        rightSideRightArrowImage.setLayoutParams(rightSideRightArrowParams);
        rightSideRightArrowImage.setClickable(true);
        rightSideRightArrowImage.setId(6);
        rightSideRightArrowImage.setOnClickListener(this);
        relativeLayoutRight.addView(rightSideRightArrowImage);

        linearLayout.addView(relativeLayoutRight);

        //IMAGES /////////////
        //////////////////////
        int width = getDeviceWidth(context);

        ImageView frameLeft = new ImageView(context);
        frameLeft.setBackgroundResource(R.drawable.frame);
        frameLeft.setScaleType(ScaleType.CENTER_CROP);
        // The left image (id 85) is aligned to all four edges of this frame (id 1234), so the
        // frame's size and position decide where the left photo appears.
        frameLeft.setId(1234);
        RelativeLayout.LayoutParams frameLeftParams = new RelativeLayout.LayoutParams(width / 2 - 20, width / 2 - 20);
        frameLeftParams.addRule(RelativeLayout.BELOW, 75);
        frameLeftParams.addRule(RelativeLayout.ALIGN_RIGHT, 50);
        frameLeftParams.setMargins(10, 10, 0, 0);
        frameLeft.setLayoutParams(frameLeftParams);
        compareContainerRl.addView(frameLeft);

        leftImage = new ImageView(context);
        leftImage.setId(85);
        RelativeLayout.LayoutParams leftImageParams = new RelativeLayout.LayoutParams(width / 2 - 20, width / 2 - 20);
        leftImageParams.addRule(RelativeLayout.BELOW, 75);
        leftImageParams.addRule(RelativeLayout.ALIGN_RIGHT, 50);
        leftImageParams.addRule(RelativeLayout.ALIGN_LEFT, 1234);
        leftImageParams.addRule(RelativeLayout.ALIGN_RIGHT, 1234);
        leftImageParams.addRule(RelativeLayout.ALIGN_TOP, 1234);
        leftImageParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1234);

        // The 5-pixel side margins inset the photo inside the frame's left and right edges, while
        // top and bottom follow the frame.
        leftImageParams.setMargins(5, 0, 5, 0);
        leftImage.setLayoutParams(leftImageParams);
        compareContainerRl.addView(leftImage);

        ImageView frameRight = new ImageView(context);
        frameRight.setBackgroundResource(R.drawable.frame);
        frameRight.setScaleType(ScaleType.CENTER_CROP);
        // Id 4321 is the anchor the right image aligns to on all four sides.
        frameRight.setId(4321);
        RelativeLayout.LayoutParams frameRightParams = new RelativeLayout.LayoutParams(width / 2 - 20, width / 2 - 20);
        frameRightParams.addRule(RelativeLayout.BELOW, 75);
        frameRightParams.addRule(RelativeLayout.ALIGN_LEFT, 100);
        frameRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        frameRightParams.setMargins(5, 10, 5, 0);
        frameRight.setLayoutParams(frameRightParams);
        compareContainerRl.addView(frameRight);

        rightImage = new ImageView(context);
        rightImage.setId(95);
        RelativeLayout.LayoutParams rightImageParams = new RelativeLayout.LayoutParams(width / 2 - 20, width / 2 - 20);
        rightImageParams.addRule(RelativeLayout.BELOW, 75);
        rightImageParams.addRule(RelativeLayout.ALIGN_LEFT, 4321);
        rightImageParams.addRule(RelativeLayout.ALIGN_RIGHT, 4321);
        rightImageParams.addRule(RelativeLayout.ALIGN_TOP, 4321);
        rightImageParams.addRule(RelativeLayout.ALIGN_BOTTOM, 4321);
        rightImageParams.setMargins(5, 0, 5, 0);
        rightImage.setLayoutParams(rightImageParams);
        compareContainerRl.addView(rightImage);
        // A right photo is loaded only when a second one exists; with one photo the right image
        // stays empty while its label and date show photo 0.
        if (photos.size() > 1) {
            rightIndex = 1;
            PhotoObject photoObject = photos.get(rightIndex);
            // The first bitmaps are decoded straight from the file, while arrow clicks load
            // through ImageCache.
            bm = BitmapFactory.decodeFile(photoObject.filePath);
            rightImage.setImageBitmap(bm);

            // Borders are rounded after the bitmap is set, and onClick repeats this after every
            // image change.
            ImageUtil.applyRoundBorders(context, rightImage);
        }

        PhotoObject photoObject = photos.get(leftIndex);
        bm = BitmapFactory.decodeFile(photoObject.filePath);
        leftImage.setImageBitmap(bm);
        ImageUtil.applyRoundBorders(context, leftImage);

        //Dates//////////

        leftDate = new TextView(context);
        final LayoutParams leftDateParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Id 85 places the left date below the left image with matching edges; the right date does
        // the same against id 95.
        leftDateParams.addRule(RelativeLayout.BELOW, 85);
        leftDateParams.addRule(RelativeLayout.ALIGN_LEFT, 85);
        leftDateParams.addRule(RelativeLayout.ALIGN_RIGHT, 85);
        leftDate.setTypeface(null, Typeface.BOLD);
        leftDate.setGravity(Gravity.CENTER_HORIZONTAL);
        leftDate.setTextColor(Color.BLACK);

        leftDateParams.setMargins(0, 0, 0, 0);
        leftDate.setLayoutParams(leftDateParams);
        leftDate.setId(350);
        leftDate.setText(photos.get(leftIndex).date);
        compareContainerRl.addView(leftDate);

        rightDate = new TextView(context);
        final LayoutParams rightDateParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightDateParams.addRule(RelativeLayout.BELOW, 95);
        rightDateParams.addRule(RelativeLayout.RIGHT_OF, 350);
        rightDateParams.addRule(RelativeLayout.ALIGN_LEFT, 95);
        rightDateParams.addRule(RelativeLayout.ALIGN_RIGHT, 95);
        rightDateParams.setMargins(0, 0, 0, 0);
        rightDate.setTypeface(null, Typeface.BOLD);
        rightDate.setTextColor(Color.BLACK);
        rightDate.setLayoutParams(rightDateParams);
        rightDate.setId(360);
        rightDate.setGravity(Gravity.CENTER_HORIZONTAL);
        rightDate.setText(photos.get(rightIndex).date);
        rightDate.setText(photos.get(rightIndex).date);
        compareContainerRl.addView(rightDate);

        shareBtn = new ImageView(context);
        shareBtn.setScaleType(ScaleType.CENTER_CROP);
        shareBtn.setClickable(true);
        shareBtn.setImageResource(R.drawable.share_photo);
        LayoutParams shareBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        shareBtnParams.setMargins(0, 40, 40, 0);
        shareBtnParams.addRule(RelativeLayout.BELOW, COMPARE_PHOTOS_CONTAINER);
        shareBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        shareBtn.setLayoutParams(shareBtnParams);
        shareBtn.setId(SHARE_PHOTO_BUTTON_ID);
        addView(shareBtn);

        mSharePhoto = new SharePhoto(context);
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentComparedPhotos = getCurrentComparedPhotos();
                // A null path means rendering or writing the JPEG failed, and then nothing is
                // shared and no analytics event is sent.
                if (currentComparedPhotos != null) {
                    // This call renders and writes the file again instead of reusing
                    // currentComparedPhotos, so the file handed to sharing is the one from this
                    // second call.
                    mSharePhoto.setPhotoBitmapPath(getCurrentComparedPhotos());
                    // Get tracker.
                    Tracker t = ((EpiApplication) context.getApplicationContext()).getTracker();
                    t.setScreenName("Compare Screen Activity");
                    // Build and send an Event.
                    t.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("Click").setLabel("ShareButton").build());
                }
            }
        });

        saveBtn = new ImageView(context);
        saveBtn.setClickable(true);
        saveBtn.setScaleType(ScaleType.CENTER_CROP);
        saveBtn.setImageResource(R.drawable.save_photo);
        LayoutParams saveBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        saveBtnParams.setMargins(40, 40, 0, 0);
        saveBtnParams.addRule(RelativeLayout.BELOW, COMPARE_PHOTOS_CONTAINER);
        saveBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        saveBtn.setLayoutParams(saveBtnParams);
        addView(saveBtn);

        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SavePhoto savePhoto = new SavePhoto(context);
                // The path may be null if rendering failed; it goes to save unchanged, and the
                // dialog reports whatever save returns.
                String path = getCurrentComparedPhotos();

                boolean result = savePhoto.save(path);
                new PhotoSavedDialog(context, result).show();
            }
        });
        LayoutParams takePhotoButtonParams = null;

        //Checks if day has already been captured
        boolean hasTakenPhoto = false;
        // Scans the full photo list, not the sorted in-use list, for a photo whose comparatorDay
        // equals the days since installation as of now.
        for (PhotoObject p : PhotoListSingleton.getInstance().photos) {
            if (p.comparatorDay == EpiApplication.getInstance().daysSinceInstallation(Calendar.getInstance())) {
                hasTakenPhoto = true;
                break;
            }
        }

        // Show the take-photo button only if today's photo has not been taken
        ImageView takePhotoButton = new ImageView(context);
        takePhotoButton.setClickable(true);
        takePhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the camera screen without finishing the current activity.
                getContext().startActivity(TakeCameraPhotoActivity.getCameraIntent(getContext()));
            }
        });
        takePhotoButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        takePhotoButtonParams.addRule(RelativeLayout.BELOW, SHARE_PHOTO_BUTTON_ID);
        takePhotoButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        takePhotoButtonParams.setMargins(0, 50, 0, 0);
        takePhotoButton.setLayoutParams(takePhotoButtonParams);
        takePhotoButton.setImageResource(R.drawable.take_todays_photo_large_selector_inverse);
        // The button is always added; only its visibility changes, and GONE removes it from layout
        // so no space is kept below the share button.
        addView(takePhotoButton);
        if (!hasTakenPhoto) {
            takePhotoButton.setVisibility(View.VISIBLE);
        } else {
            takePhotoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the default display's width in pixels from the window manager.
     */
    public int getDeviceWidth(Context context) {

        int width = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Display.getSize exists from API level 13, so lower levels fall back to getWidth.
        if (Build.VERSION.SDK_INT > 12) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();  // deprecated
        }

        return width;
    }

    @Override
    public void onClick(View v) {
        // Each case moves one side's index by one with wrap-around, and if that lands on the other
        // side's index it moves once more the same way, then reloads that side's bitmap, day and
        // date; other ids do nothing.
        switch (v.getId()) {
            case 1://left arrow top
                if (leftIndex > 0) {
                    leftIndex--;
                } else {
                    // Wraps from the first photo to the last.
                    leftIndex = photos.size() - 1;
                }

                // Example with three photos, left 0 and right 2: stepping back wraps left to 2,
                // hits right, and steps again to 1. With two photos, left 0 and right 1, left ends
                // back on 0 and cannot move.
                if (leftIndex == rightIndex) {
                    if (leftIndex > 0) {
                        leftIndex--;
                    } else {
                        leftIndex = photos.size() - 1;
                    }
                }

                // Bitmaps come from the shared ImageCache, looked up by file path.
                bm = ImageCache.getSharedInstance().getBitmap(photos.get(leftIndex).filePath, getResources(), false);
                leftImage.setImageBitmap(bm);
                ImageUtil.applyRoundBorders(getContext(), leftImage);
                leftDate.setText(photos.get(leftIndex).date);
                leftText.setText(photos.get(leftIndex).day);
                break;

            case 3://left side, right arrow image top
                // Forward step: advance unless already at the last index, otherwise wrap to 0.
                if (leftIndex != photos.size() - 1) {
                    leftIndex++;
                    Log.i("showing photo", "leftindex++");
                } else {
                    leftIndex = 0;
                    Log.i("showing photo", "we're at the end, setting to first");
                }

                // Example with three photos, left 0 and right 1: forward goes to 1, collides, and
                // moves on to 2.
                if (leftIndex == rightIndex) {
                    if (leftIndex != photos.size() - 1) {
                        leftIndex++;
                    } else {
                        leftIndex = 0;
                    }
                }

                bm = ImageCache.getSharedInstance().getBitmap(photos.get(leftIndex).filePath, getResources(), false);
                leftImage.setImageBitmap(bm);
                ImageUtil.applyRoundBorders(getContext(), leftImage);
                leftDate.setText(photos.get(leftIndex).date);
                leftText.setText(photos.get(leftIndex).day);
                break;

            case 4: //right side, left arrow
                // Mirrors case 1 for the right side, with leftIndex as the position to skip.
                if (rightIndex > 0) {
                    rightIndex--;
                } else
                    rightIndex = photos.size() - 1;

                if (rightIndex == leftIndex) {
                    if (rightIndex > 0) {
                        rightIndex--;
                    } else {
                        rightIndex = photos.size() - 1;
                    }
                }

                bm = ImageCache.getSharedInstance().getBitmap(photos.get(rightIndex).filePath, getResources(), false);

                rightText.setText(photos.get(rightIndex).day);
                rightImage.setImageBitmap(bm);
                ImageUtil.applyRoundBorders(getContext(), rightImage);
                rightDate.setText(photos.get(rightIndex).date);
                break;

            case 6://right side, right arrow

                // Mirrors case 3 for the right side; e.g. with four photos, right 3 and left 0, it
                // wraps to 0, collides, and lands on 1.
                if (rightIndex != photos.size() - 1) {
                    rightIndex++;
                } else
                    rightIndex = 0;

                if (rightIndex == leftIndex) {
                    if (rightIndex != photos.size() - 1) {
                        rightIndex++;
                    } else {
                        rightIndex = 0;
                    }
                }

                bm = ImageCache.getSharedInstance().getBitmap(photos.get(rightIndex).filePath, getResources(), false);
                rightImage.setImageBitmap(bm);
                ImageUtil.applyRoundBorders(getContext(), rightImage);
                rightText.setText(photos.get(rightIndex).day);
                rightDate.setText(photos.get(rightIndex).date);
                break;

        }

    }

    /**
     * Captures compareContainerRl, which holds both photos, labels and dates, as a JPEG and
     * returns its absolute path, or null if any step throws.
     */
    private String getCurrentComparedPhotos() {

        String fullPathToPhoto = null;

        // The drawing cache has to be enabled and built before getDrawingCache returns the
        // rendered container.
        compareContainerRl.setDrawingCacheEnabled(true);
        compareContainerRl.buildDrawingCache(true);
        FileOutputStream out = null;
        try {
            Bitmap b = Bitmap.createBitmap(compareContainerRl.getDrawingCache());
            // Uses the same file name at the root of external storage each time, so every call
            // overwrites the previous capture.
            File publicFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "photo.jpg");
            out = new FileOutputStream(publicFile);
            // Quality 100 is the highest JPEG quality setting.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            fullPathToPhoto = publicFile.getAbsolutePath();

        } catch (Exception e) {
            // Any exception, such as a null drawing cache or a failed write, leaves
            // fullPathToPhoto null, and closeQuietly closes the stream if it was opened.
            e.printStackTrace();
            IOUtils.closeQuietly(out);
        }
        return fullPathToPhoto;
    }
}
