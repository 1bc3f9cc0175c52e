/*
 * Builds one row of a photo list: a vertical layout holding a GroupView, followed by a thin gray
 * divider. The GroupView wraps a thumbnail along with day, rating caption, rating scale image and
 * date. initItem fills those views from a PhotoObject. The GroupView is protected and has id 55,
 * and the divider has id 31, so a subclass can turn off the arrow, add layers inside it and align
 * against both.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.fuzz.android.DeviceInfo;

public class PhotoListItemBase extends LinearLayout {

    private ImageView photo;
    private TextView day;
    private TextView rating;
    private TextView date;
    private ImageView scaleImage;
    /**
     * Static and loaded lazily on the first construction, then shared by every row without asking
     * FontsSingleton again.
     */
    public static Typeface font = null;
    public static Typeface arial = null;

    protected GroupView groupView;

    public PhotoListItemBase(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        if (font == null) {
            font = FontsSingleton.getInstance().getAkziden();
        }
        if (arial == null) {
            arial = FontsSingleton.getInstance().getArial();
        }

        RelativeLayout rtlay = new RelativeLayout(context);

        photo = new ImageView(context);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Width 80 is in raw pixels, while the height goes through DeviceInfo.dip(45). The ids 1,
        // 2, 33 and 84 on these children let the next views be placed relative to them: day right
        // of the photo, rating under day, scale image under rating.
        RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(80, DeviceInfo.dip(45));

        photoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        photoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        photo.setLayoutParams(photoParams);
        photo.setId(1);

        rtlay.addView(photo);

        day = new TextView(context);
        day.setTextSize(23);
        day.setTextColor(Color.BLACK);
        day.setTypeface(font);
        RelativeLayout.LayoutParams dayParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dayParams.addRule(RelativeLayout.RIGHT_OF, photo.getId());
        dayParams.addRule(RelativeLayout.ALIGN_TOP, photo.getId());
        dayParams.setMargins(10, 0, 0, 0);
        day.setId(2);
        day.setLayoutParams(dayParams);
        rtlay.addView(day);

        rating = new TextView(context);
        rating.setTextSize(13);
        rating.setTextColor(Color.GRAY);
        rating.setTypeface(font);
        RelativeLayout.LayoutParams ratingParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingParams.addRule(RelativeLayout.BELOW, day.getId());
        ratingParams.addRule(RelativeLayout.ALIGN_LEFT, day.getId());
        rating.setLayoutParams(ratingParams);
        rating.setId(33);
        rtlay.addView(rating);

        scaleImage = new ImageView(context);
        RelativeLayout.LayoutParams scaleImageParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // scale1 shows until initItem picks another one, and it stays if the rating is outside 1
        // to 5.
        scaleImage.setImageResource(R.drawable.scale1);
        scaleImageParams.addRule(RelativeLayout.BELOW, rating.getId());
        scaleImageParams.addRule(RelativeLayout.ALIGN_LEFT, rating.getId());
        scaleImage.setLayoutParams(scaleImageParams);
        scaleImage.setId(84);
        rtlay.addView(scaleImage);

        date = new TextView(context);
        date.setTextSize(12);
        date.setTextColor(Color.GRAY);
        date.setTypeface(arial, Typeface.BOLD);
        RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dateParams.setMargins(0, 0, DeviceInfo.dip(18), DeviceInfo.dip(15));
        dateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dateParams.addRule(RelativeLayout.CENTER_VERTICAL);
        date.setLayoutParams(dateParams);
        rtlay.addView(date);

        groupView = new GroupView(context);
        groupView.showArrow(true);
        groupView.setContentView(rtlay);
        // The GroupView has a fixed height of dip(75). The arrow is shown here, and
        // PhotoListItemEditView turns it off.
        groupView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dip(75)));
        groupView.setId(55);
        addView(groupView);

        // A 1-pixel light gray line below the row, with a top margin of 10 * DeviceInfo.DENSITY.
        View gline = new View(context);
        LinearLayout.LayoutParams gparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        gparams.setMargins(0, 10 * DeviceInfo.DENSITY, 0, 0);
        gline.setLayoutParams(gparams);
        gline.setBackgroundColor(Color.LTGRAY);
        gline.setId(31);
        addView(gline);

    }

    /**
     * The thumbnail comes from the shared ImageCache with true as the last argument, where
     * PhotoDetailView passes false. Ratings 1 to 5 map to a caption and a scale drawable; for
     * example, 4 gives "Looking good" and scale4. Other values leave both as they were.
     */
    public void initItem(PhotoObject photoObject) {

        Bitmap bm = ImageCache.getSharedInstance().getBitmap(photoObject.filePath, getResources(), true);
        photo.setImageBitmap(bm);
        date.setText(photoObject.date);
        day.setText(photoObject.day);

        switch (photoObject.rating) {
        case 1:
            rating.setText("Yikes");
            scaleImage.setImageResource(R.drawable.scale1);
            break;
        case 2:
            rating.setText("Seen worse");
            scaleImage.setImageResource(R.drawable.scale2);
            break;
        case 3:
            rating.setText("Not too shabby");
            scaleImage.setImageResource(R.drawable.scale3);
            break;
        case 4:
            rating.setText("Looking good");
            scaleImage.setImageResource(R.drawable.scale4);
            break;
        case 5:
            rating.setText("Awesome");
            scaleImage.setImageResource(R.drawable.scale5);
            break;
        }
    }
}
