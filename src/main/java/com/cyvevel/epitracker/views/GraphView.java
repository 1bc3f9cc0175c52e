/*
 * Draws one column of a rating chart: a day label along the bottom and a bar image stacked above
 * it. display fills both from a PhotoObject and keeps that object for the click handler. Tapping
 * the bar passes this view to the host ClickableActivity, which can then read photoObject.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.fuzz.android.ui.ClickableActivity;

public class GraphView extends RelativeLayout implements View.OnClickListener{
    TextView _day;
    public ImageView rating;
    public PhotoObject photoObject;
    public GraphView(Context context) {
        super(context);
        createUI(context);
    }

    private void createUI(Context context) {
        // The 5 px side padding is in raw pixels.
        setPadding(5, 0, 5, 0);
        _day = new TextView(context);
        // Both children are 28 dp wide, so the label and the bar line up.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(28*getResources().getDisplayMetrics().density), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_BOTTOM with 1 (true) pins the label to the bottom.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        _day.setLayoutParams(params);
        _day.setGravity(Gravity.CENTER);
        _day.setId(100);
        _day.setTextColor(Color.WHITE);
        _day.setTextSize(10);
        addView(_day);
        rating = new ImageView(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(28*getResources().getDisplayMetrics().density), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sits above the label, whose id is 100.
        params2.addRule(RelativeLayout.ABOVE, 100);
        params2.setMargins(0, 0, 0, 5);
        rating.setLayoutParams(params2);
        rating.setScaleType(ImageView.ScaleType.FIT_XY);
        rating.setId(101);
        rating.setOnClickListener(this);
        addView(rating);
    }
    
    public void display(PhotoObject inpPhotoObject){
        photoObject=inpPhotoObject;
        // Only the text "Day" is removed, so "Day 12" becomes " 12" with the leading space kept.
        _day.setText(photoObject.day.replace("Day", ""));
        // Ratings 1 to 5 pick chart1 to chart5. Any other value leaves the previous image, which
        // can carry over when a view is reused.
        switch (photoObject.rating) {
            case 1:
                rating.setImageResource(R.drawable.chart1);
                break;
            case 2:
                rating.setImageResource(R.drawable.chart2);
                break;
            case 3:
                rating.setImageResource(R.drawable.chart3);
                break;
            case 4:
                rating.setImageResource(R.drawable.chart4);
                break;
            case 5:
                rating.setImageResource(R.drawable.chart5);
                break;
            default:
                break;
        }
    }

    /**
     * The host Context must be a ClickableActivity, or this cast fails.
     */
    public void onClick(View v) {
        ((ClickableActivity)getContext()).clickedButton(this);
    }
    

}
