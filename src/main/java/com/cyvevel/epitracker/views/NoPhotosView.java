/*
 * Builds a panel with a large take-photo image at the top centre, a 2 px gray divider and a small
 * gray footer text about personal use. Tapping the image starts the intent from
 * TakeCameraPhotoActivity.getCameraIntent. Each piece is placed below the one before it using
 * fixed ids (30, then 31).
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.photo_activities.TakeCameraPhotoActivity;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.fuzz.android.DeviceInfo;

public class NoPhotosView extends RelativeLayout {

    /**
     * Static, so it is shared by all instances and reassigned from FontsSingleton by each
     * constructor.
     */
    private static Typeface arial;

    public NoPhotosView(Context context) {
        super(context);
        arial = FontsSingleton.getInstance().getArial();

        ImageView takePhoto = new ImageView(context);
        takePhoto.setClickable(true);
        takePhoto.setImageResource(R.drawable.take_todays_photo_large_selector_inverse);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, DeviceInfo.dip(10), 0, 0);
        // The divider's BELOW rule refers to this id.
        takePhoto.setId(30);
        takePhoto.setLayoutParams(params);
        takePhoto.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Starts the camera activity from this view's own context.
                getContext().startActivity(TakeCameraPhotoActivity.getCameraIntent(getContext()));
            }
        });
        addView(takePhoto);

        View divider = new View(context);
        // The divider is 2 raw pixels tall, and its 10 px top margin is also unscaled, unlike the
        // 10 dip margin above.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        params.addRule(RelativeLayout.BELOW, 30);
        params.setMargins(0, 10, 0, 0);
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.drawable.gray);
        // The footer is placed below this id.
        divider.setId(31);
        addView(divider);

        TextView footer = buildFooter(context);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, 31);

        footer.setLayoutParams(params);
        addView(footer);

    }

    private TextView buildFooter(Context context) {
        TextView tv = new TextView(context);
        tv.setText("The Epi-Tracker is for your personal use only. By using the Epi-Tracker you understand and acknowledge the information that you put into the Epi-Tracker will not be accessed by anyone other than you, unless you choose to share it with someone else.");
        tv.setTextColor(Color.GRAY);
        // Horizontal padding is in dip, while the 5 px vertical padding is in raw pixels.
        tv.setPadding(DeviceInfo.dip(10), 5, DeviceInfo.dip(10), 5);
        // Size 10 is in sp, so it follows the user's font-size setting.
        tv.setTextSize(10);
        tv.setTypeface(arial);
        return tv;
    }
}
