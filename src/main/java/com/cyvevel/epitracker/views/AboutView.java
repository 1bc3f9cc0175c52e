/*
 * Builds the About menu: three stacked tappable GroupView rows labelled How It Works, How To Use
 * It and What To Expect, above an image pinned to the bottom. Tapping a row starts AboutActivity
 * through the hosting NavActivity's controller with an "item" extra of 1, 2 or 3, which
 * AboutActivity uses to choose its detail page. The row ids serve both as RelativeLayout anchors
 * and as the values onClick switches on.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.NavActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.tab_4.AboutActivity;
import com.fuzz.android.DeviceInfo;

public class AboutView extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = "AboutView";
    /**
     * Public and static, so all instances share it; initLayout reassigns it from FontsSingleton
     * each time a view is built.
     */
    public static Typeface font;
    /**
     * Row height in dp, converted through DeviceInfo.dip for each of the three rows.
     */
    private static final int LIST_ITEM_HEIGHT_DP = 48;


    public AboutView(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        font = FontsSingleton.getInstance().getArial();
        setClickable(true);

        ImageView image = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        image.setImageResource(R.drawable.fingerimage);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The image takes id 1, so the rows use 2, 3 and 4.
        image.setId(1);
        image.setLayoutParams(imageParams);
        addView(image);
        
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xFF000000);
        textView.setTextSize(15);
        textView.setTypeface(font, Typeface.BOLD);
        textView.setLayoutParams(textParams);
        textView.setText("How It Works");

        GroupView group = new GroupView(context);
        group.setClickable(true);

        // The first row is pinned to the top with a dip(25) top margin, and the other two chain
        // below it by id.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dip(LIST_ITEM_HEIGHT_DP));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, DeviceInfo.dip(25), 0, 0);

        group.setLayoutParams(params);
        group.setContentView(textView);
        // The three rows use tabletop, tablemid and tablebot in order from top to bottom.
        group.setImage(R.drawable.tabletop);
        group.showArrow(true);
        group.setId(2);
        group.setOnClickListener(this);

        addView(group);
        
        
        TextView textView2 = new TextView(context);
        RelativeLayout.LayoutParams textParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textView2.setLayoutParams(textParams2);
        textView2.setGravity(Gravity.CENTER_VERTICAL);
        textView2.setTextColor(0xFF000000);
        textView2.setTextSize(15);
        textView2.setTypeface(font, Typeface.BOLD);
        textView2.setText("How To Use It");

        GroupView group2 = new GroupView(context);


        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dip(LIST_ITEM_HEIGHT_DP));
        // Relies on the first row having id 2; changing that id breaks both this rule and the case
        // 2 branch in onClick.
        params2.addRule(RelativeLayout.BELOW, 2);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        group2.setLayoutParams(params2);
        group2.setContentView(textView2);
        group2.setClickable(true);
        group2.setImage(R.drawable.tablemid);
        group2.showArrow(true);
        group2.setId(3);
        group2.setOnClickListener(this);

        addView(group2);
        
        TextView textView3 = new TextView(context);
        RelativeLayout.LayoutParams textParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textView3.setGravity(Gravity.CENTER_VERTICAL);
        textView3.setTextColor(0xFF000000);
        textView3.setTextSize(15);
        textView3.setTypeface(font, Typeface.BOLD);
        textView3.setLayoutParams(textParams3);
        textView3.setText("What To Expect");

        GroupView group3 = new GroupView(context);
        group3.setClickable(true);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dip(LIST_ITEM_HEIGHT_DP));
        // Chains under the second row's id 3 the same way the second row chains under id 2.
        params3.addRule(RelativeLayout.BELOW, 3);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        group3.setLayoutParams(params3);

        group3.setContentView(textView3);

        group3.setImage(R.drawable.tablebot);
        group3.showArrow(true);
        group3.setId(4);
        group3.setOnClickListener(this);

        addView(group3);
        

        
    }

    /**
     * Maps a row id to an item number one lower: id 2 gives item 1 (how it works), id 3 gives 2
     * and id 4 gives 3. Any other id, including the image's 1, does nothing. The context must
     * implement NavActivity or the cast throws ClassCastException, and each label string goes to
     * runActivity with its Intent.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case 2:
                Intent i = new Intent(getContext(), AboutActivity.class);
                i.putExtra("item", 1);
                ((NavActivity) getContext()).getController().runActivity(i, "how it works");
                break;
            case 3:
                Intent i2 = new Intent(getContext(), AboutActivity.class);
                i2.putExtra("item", 2);
                ((NavActivity) getContext()).getController().runActivity(i2, "how to use it");
                break;
            case 4:
                Intent i3 = new Intent(getContext(), AboutActivity.class);
                i3.putExtra("item", 3);
                ((NavActivity) getContext()).getController().runActivity(i3, "What to expect");
                break;
        }
    }
}
