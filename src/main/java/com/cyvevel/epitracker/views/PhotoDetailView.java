/*
 * Builds a photo detail screen in code: a rating caption above a row of five rating icons, a
 * compare button beside that row, the photo itself, save and share buttons along the bottom, and a
 * full-size overlay on top. setPhoto should run before the buttons are used, because share, save
 * and onCheckedChanged all work on the PhotoObject it stores. The five rating toggles are created
 * disabled, so they display the rating rather than take input, and setPhoto marks the one matching
 * the photo's rating with its pressed drawable. Save writes the photo through a new SavePhoto and
 * passes the result to a PhotoSavedDialog. Share hands the photo to a single SharePhoto made at
 * construction and logs an analytics event.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvevel.epitracker.EpiApplication;
import com.cyvevel.epitracker.NavActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.share.SavePhoto;
import com.cyvevel.epitracker.share.SharePhoto;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.tab_1.CompareDaysActivity;
import com.fuzz.android.DeviceInfo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PhotoDetailView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so all instances share these; each constructor call reloads both from
     * FontsSingleton.
     */
    public static Typeface arial;
    public static Typeface font;

    /**
     * Set by setPhoto. The share and save listeners and onCheckedChanged read it, so it is null
     * until setPhoto runs.
     */
    PhotoObject mPhotoObject;

    /**
     * These ids exist only for RelativeLayout rules. The compare button and the photo are placed
     * against the zone row (350), and the photo sits above the share button (400).
     */
    private static final int HEADER_VIEW_ID = 350;
    private static final int PHOTO_SHARE_VIEW_ID = 400;

    private ImageView photo;
    private TextView ratingText;
    private ToggleButton zone1;
    private ToggleButton zone2;
    private ToggleButton zone3;
    private ToggleButton zone4;
    private ToggleButton zone5;
    private ImageView shareBtn;
    private ImageView compareDays;
    private ImageView saveBtn;
    private ImageView overlay;
    private SharePhoto mSharePhoto;

    public PhotoDetailView(Context context) {
        super(context);

        arial = FontsSingleton.getInstance().getArial();
        font = FontsSingleton.getInstance().getAkziden();

        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rparams.setMargins(DeviceInfo.dip(15), DeviceInfo.dip(10), 0, DeviceInfo.dip(5));

        ratingText = new TextView(context);
        ratingText.setTextSize(18);
        ratingText.setTypeface(font);
        // The zone row's BELOW rule refers to this literal id 100, so the two must stay in step.
        ratingText.setId(100);
        ratingText.setLayoutParams(rparams);
        ratingText.setTextColor(getResources().getColor(R.color.light_blue_text));

        addView(ratingText);

        LinearLayout zoneRow = new LinearLayout(context);
        zoneRow.setOrientation(LinearLayout.HORIZONTAL);

        rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rparams.addRule(RelativeLayout.BELOW, 100);
        rparams.setMargins(DeviceInfo.dip(10), 0, 0, 0);

        zoneRow.setLayoutParams(rparams);
        zoneRow.setId(HEADER_VIEW_ID);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The zones get ids 1 to 5, matching the rating values that onCheckedChanged switches on.
        // Each starts disabled, so taps do not toggle it. Text and background are cleared so only
        // the rate drawable shows, and setWidth pins the button to that drawable's intrinsic
        // width.
        zone1 = new ToggleButton(context);
        zone1.setId(1);
        zone1.setClickable(true);
        zone1.setEnabled(false);
        zone1.setButtonDrawable(R.drawable.rate1);
        zone1.setBackgroundDrawable(null);
        zone1.setTextOff(null);
        zone1.setTextOn(null);
        zone1.setText(null);
        zone1.setLayoutParams(lparams);
        zone1.setWidth(getResources().getDrawable(R.drawable.rate1).getIntrinsicWidth());
        zoneRow.addView(zone1);

        zone2 = new ToggleButton(context);
        zone2.setId(2);
        zone2.setEnabled(false);
        zone2.setClickable(true);
        zone2.setButtonDrawable(R.drawable.rate2);
        zone2.setBackgroundDrawable(null);
        zone2.setTextOff(null);
        zone2.setTextOn(null);
        zone2.setText(null);
        zone2.setLayoutParams(lparams);
        zone2.setWidth(getResources().getDrawable(R.drawable.rate2).getIntrinsicWidth());
        zoneRow.addView(zone2);

        zone3 = new ToggleButton(context);
        zone3.setEnabled(false);
        zone3.setId(3);
        zone3.setClickable(true);
        zone3.setButtonDrawable(R.drawable.rate3);
        zone3.setBackgroundDrawable(null);
        zone3.setTextOff(null);
        zone3.setTextOn(null);
        zone3.setText(null);
        zone3.setLayoutParams(lparams);
        zone3.setWidth(getResources().getDrawable(R.drawable.rate3).getIntrinsicWidth());
        zoneRow.addView(zone3);

        zone4 = new ToggleButton(context);
        zone4.setEnabled(false);
        zone4.setId(4);
        zone4.setClickable(true);
        zone4.setButtonDrawable(R.drawable.rate4);
        zone4.setBackgroundDrawable(null);
        zone4.setTextOff(null);
        zone4.setTextOn(null);
        zone4.setText(null);
        zone4.setWidth(getResources().getDrawable(R.drawable.rate4).getIntrinsicWidth());
        zone4.setLayoutParams(lparams);
        zoneRow.addView(zone4);

        zone5 = new ToggleButton(context);
        zone5.setId(5);
        zone5.setEnabled(false);
        zone5.setClickable(true);
        zone5.setButtonDrawable(R.drawable.rate5);
        zone5.setBackgroundDrawable(null);
        zone5.setTextOff(null);
        zone5.setTextOn(null);
        zone5.setText(null);
        zone5.setLayoutParams(lparams);
        zone5.setWidth(getResources().getDrawable(R.drawable.rate5).getIntrinsicWidth());
        zoneRow.addView(zone5);

        this.addView(zoneRow);

        compareDays = new ImageView(context);
        compareDays.setClickable(true);
        compareDays.setScaleType(ImageView.ScaleType.CENTER_CROP);
        compareDays.setImageResource(R.drawable.compare_button_selector);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(10, 3, 0, 0);
        imageParams.addRule(RelativeLayout.RIGHT_OF, HEADER_VIEW_ID);
        imageParams.addRule(RelativeLayout.ALIGN_TOP, HEADER_VIEW_ID);

        compareDays.setLayoutParams(imageParams);

        this.addView(compareDays);

        // The context must be a NavActivity, or the cast throws on click. The launch goes through
        // its controller with the label "compare days".
        compareDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavActivity) getContext()).getController().runActivity(
                        new Intent(getContext(), CompareDaysActivity.class), "compare days");
            }
        });

        // xpos is the gap on each side of the centred 300-dip photo. For example, a 1080-pixel
        // display with dip(300) giving 900 leaves (1080 - 900) / 2 = 90. That value becomes the
        // share button's right margin and the save button's left margin, so both line up with the
        // photo's edges. A display narrower than the photo gives a negative xpos.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int xpos = (display.getWidth() - DeviceInfo.dip(300)) / 2;

        shareBtn = new ImageView(context);
        shareBtn.setClickable(true);
        shareBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        shareBtn.setImageResource(R.drawable.share_photo);
        RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        shareParams.setMargins(0, 20, xpos, 80);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        shareBtn.setLayoutParams(shareParams);
        shareBtn.setId(PHOTO_SHARE_VIEW_ID);
        this.addView(shareBtn);

        mSharePhoto = new SharePhoto(context);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the current PhotoObject is passed on; the SharePhoto instance was built
                // once in the constructor and is reused on every click.
                mSharePhoto.setPhotoObject(mPhotoObject);

                // The application context must be an EpiApplication. The screen name is set on its
                // shared Tracker before a UX / Click / ShareButton event is sent.
                EpiApplication application = (EpiApplication) context.getApplicationContext();
                Tracker t = application.getTracker();
                t.setScreenName("Photo Detail Activity");
                t.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("Click").setLabel("ShareButton")
                        .build());

            }
        });

        saveBtn = new ImageView(context);
        saveBtn.setClickable(true);
        saveBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        saveBtn.setImageResource(R.drawable.save_photo);
        RelativeLayout.LayoutParams saveParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        saveParams.setMargins(xpos, 20, 0, 80);
        saveParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        saveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        saveBtn.setLayoutParams(saveParams);

        this.addView(saveBtn);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new SavePhoto is made on each click, and its boolean result is handed straight
                // to PhotoSavedDialog.
                SavePhoto savePhoto = new SavePhoto(context);

                boolean result = savePhoto.save(mPhotoObject);

                new PhotoSavedDialog(context, result).show();

            }
        });

        // The photo is dip(300) wide and centred. Its MATCH_PARENT height is cut by the BELOW and
        // ABOVE rules, so it fills the space between the zone row and the share button.
        photo = new ImageView(context);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.dip(300),
                LayoutParams.MATCH_PARENT);
        params.setMargins(0, 20, 0, 0);
        params.addRule(RelativeLayout.BELOW, HEADER_VIEW_ID);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE, PHOTO_SHARE_VIEW_ID);
        photo.setLayoutParams(params);
        this.addView(photo);

        // Added last, so it draws over every other child and, when visible, covers the whole view.
        // It starts GONE, and only showPhotoHiddenOverlay changes that.
        overlay = new ImageView(context);
        RelativeLayout.LayoutParams overlayparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        overlay.setBackgroundResource(R.drawable.suboverlay);
        overlay.setVisibility(View.GONE);
        overlay.setLayoutParams(overlayparams);
        this.addView(overlay);
    }

    /**
     * Loads the bitmap through the shared ImageCache with false as the last argument, then maps
     * ratings 1 to 5 onto a caption and the matching zone's pressed drawable. For example, rating
     * 3 sets "Not too shabby" and gives zone3 rate3press. Any other rating leaves the caption and
     * all zone drawables as they were.
     */
    public void setPhoto(PhotoObject pPhotoItem) {
        mPhotoObject = pPhotoItem;
        Bitmap bm = ImageCache.getSharedInstance().getBitmap(pPhotoItem.filePath, getResources(), false);
        photo.setImageBitmap(bm);

        switch (mPhotoObject.rating) {
        case 1:
            ratingText.setText("Yikes");
            zone1.setButtonDrawable(R.drawable.rate1press);
            break;
        case 2:
            ratingText.setText("Seen worse");
            zone2.setButtonDrawable(R.drawable.rate2press);
            break;
        case 3:
            ratingText.setText("Not too shabby");
            zone3.setButtonDrawable(R.drawable.rate3press);
            break;
        case 4:
            ratingText.setText("Looking good");
            zone4.setButtonDrawable(R.drawable.rate4press);
            break;
        case 5:
            ratingText.setText("Awesome");
            zone5.setButtonDrawable(R.drawable.rate5press);
            break;
        }
    }

    /**
     * Only hides: passing false does nothing, so a hidden button stays hidden. INVISIBLE keeps its
     * space in the layout.
     */
    public void removeCompareDaysButton(boolean shouldHide) {
        if (shouldHide) {
            compareDays.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike removeCompareDaysButton, this works both ways, so the overlay can be shown and then
     * hidden again.
     */
    public void showPhotoHiddenOverlay(boolean shouldShow) {
        if (shouldShow) {
            overlay.setVisibility(View.VISIBLE);
        } else {
           overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on button id, using the same ids 1 to 5 as the zones. When a zone becomes
     * checked, this sets the caption and the pressed drawable and writes that value into
     * mPhotoObject.rating. Unchecking changes nothing. mPhotoObject must already be set by
     * setPhoto.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case 1:
                if (isChecked) {
                    ratingText.setText("Yikes");
                    zone1.setButtonDrawable(R.drawable.rate1press);
                    mPhotoObject.rating = 1;
                }
                break;
            case 2:
                if (isChecked) {
                    ratingText.setText("Seen worse");
                    zone2.setButtonDrawable(R.drawable.rate2press);
                    mPhotoObject.rating = 2;
                }
                break;

            case 3:
                if (isChecked) {
                    ratingText.setText("Not too shabby");
                    zone3.setButtonDrawable(R.drawable.rate3press);
                    mPhotoObject.rating = 3;
                }
                break;
            case 4:
                if (isChecked) {
                    ratingText.setText("Looking good");
                    zone4.setButtonDrawable(R.drawable.rate4press);
                    mPhotoObject.rating = 4;
                }
                break;
            case 5:
                if (isChecked) {
                    ratingText.setText("Awesome");
                    zone5.setButtonDrawable(R.drawable.rate5press);
                    mPhotoObject.rating = 5;
                }
                break;
            }
    }
}
