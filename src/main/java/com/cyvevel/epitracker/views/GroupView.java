/*
 * Builds a list-style row. An inner cell, inset by 10 dp on each side, holds a right-aligned
 * indicator image and a content frame that fills the space to its left. Callers place one content
 * view with setContentView, give the cell a background drawable with setImage, and switch the
 * indicator between an arrow, a checkmark or nothing.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvevel.epitracker.R;
import com.fuzz.android.DeviceInfo;

public class GroupView extends RelativeLayout{
    ImageView _imageView;
    RelativeLayout _cell; 
    FrameLayout _contentView;
    
    public GroupView(Context context) {
        super(context);
        createUI(context);
    }
    
    public void createUI(Context context){
        setEnabled(true);
        float density=context.getResources().getDisplayMetrics().density;
        _cell=new RelativeLayout(context);
        // With Color.TRANSPARENT the cell stays blank until setImage is called.
        _cell.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 10 dp horizontal inset is scaled by the screen density read above.
        params.setMargins((int)(10*density), 0, (int)(10*density), 0);
        _cell.setLayoutParams(params);
        _cell.setId(99);
        addView(_cell);
        
        _imageView=new ImageView(context);
        _imageView.setFocusable(false);
        // The indicator can neither take focus nor be enabled, so it does not compete with the
        // row.
        _imageView.setEnabled(false);
        _imageView.setBackgroundDrawable(null);
        _imageView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params2=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 0, DeviceInfo.dip(10), 0);
        // The value 1 turns these rules on: the image is pinned to the right edge and centred
        // vertically.
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        params2.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        _imageView.setLayoutParams(params2);
        // The content frame's LEFT_OF rule below refers to this id.
        _imageView.setId(100);
        _cell.addView(_imageView);
        
        _contentView=new FrameLayout(context);
        LayoutParams params3=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        // Stretches the frame from the left edge up to the indicator, across the full height of
        // the cell.
        params3.addRule(RelativeLayout.LEFT_OF, 100);
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        params3.setMargins(DeviceInfo.dip(10), 0, DeviceInfo.dip(10), 0);
        _contentView.setLayoutParams(params3);
        _cell.addView(_contentView);
    }
    
    /**
     * Clears the frame first, so it holds at most one child.
     */
    public void setContentView(View inView) {
        _contentView.removeAllViews();
        _contentView.addView(inView);
    }
    
    public void setImage(int resource) {
        // Sets the background of the inset cell, not of this outer view.
        _cell.setBackgroundResource(resource);
    }
    
    /**
     * Returns null if setContentView has not been called, because getChildAt returns null when
     * there is no child at that index.
     */
    public View getContentView(){
        return _contentView.getChildAt(0);
    }
    
    public void showArrow(boolean show){
        if (show) {
            _imageView.setImageResource(R.drawable.arrowright);
        }
        else
            _imageView.setImageResource(0);
        _imageView.setBackgroundColor(Color.TRANSPARENT);
    }
    
    /**
     * Uses the same ImageView as showArrow, so a checkmark and an arrow replace each other.
     */
    public void showCheckmark(boolean show){
        if(show)
            _imageView.setImageResource(R.drawable.checkboxmarked);
        else
            _imageView.setImageResource(0);
    }
}
