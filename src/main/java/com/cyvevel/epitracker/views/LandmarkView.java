/*
 * Draws a landmark bitmap at each stored position and, when editable, lets the user add and drag
 * landmarks by touch. Positions are kept in a shifted coordinate space: screen = (stored +
 * deviceWidth) × viewSize / deviceHeight, and createLandmark and moveCurrent work in the other
 * direction. Touches pass through a GestureDetector. onDown selects the landmark under the finger,
 * onScroll moves the selection, onSingleTapUp adds a landmark when nothing was selected, and
 * ACTION_UP clears the selection. The list is shared by reference with callers through
 * setLandmarks and getLandmarks.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.pojos.Landmark;
import com.fuzz.android.DeviceInfo;

import java.util.ArrayList;

public class LandmarkView extends View {
    ArrayList<Landmark> mMarks = new ArrayList<Landmark>(3);
    Landmark currentLandmark;
    Bitmap mLandmarkBitmap;
    /**
     * In pixels. It is used both as the bitmap offset and as part of the touch area.
     */
    private int RADIUS = 17;

    private boolean isEditable = false;

    GestureDetector gesturedetector = new GestureDetector(new MyGestureDetector());

    /**
     * Read once, when the view is built.
     */
    private float width = DeviceInfo.deviceWidth();
    private float height = DeviceInfo.deviceHeight();

    public LandmarkView(Context context) {
        super(context);
        mLandmarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.landmark);
    }

    public LandmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLandmarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.landmark);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < mMarks.size(); i++) {
            int x = mMarks.get(i).x;
            int y = mMarks.get(i).y;

            // Example with deviceWidth 480, deviceHeight 800 and a view 400 px wide: a stored x of
            // −280 gives (200 × 400 / 800) − 8.5 = 91.5, truncated to 91.
            x = (int)((x + width) * getWidth() / height - (RADIUS / 2.0));
            y = (int)((y + width) * getHeight() / height - (RADIUS / 2.0));

            // The bitmap is drawn a further RADIUS pixels up and to the left of the mapped point.
            canvas.drawBitmap(mLandmarkBitmap, x - RADIUS, y - RADIUS, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean success = true;

        // When not editable, returns false so the touch is left to other views.
        if (!isEditable) {
            success = false;
        }
        else {
            // Falls back to View's default handling when the detector does not use the event.
            if (!gesturedetector.onTouchEvent(event)) {
                success = super.onTouchEvent(event);
            }

            // This runs after the detector has seen the same up event, so onSingleTapUp still
            // finds the landmark that was touched.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                checkToRemove();
                // Clearing here means the next gesture starts with no selection until onDown looks
                // again.
                currentLandmark = null;
            }
        }

        return success;
    }

    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent event) {
            findCurrent(event);

            // Reports whether the press landed on an existing landmark.
            return (currentLandmark != null);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // A tap creates a landmark only when it did not start on an existing one.
            if (currentLandmark == null) {
                createLandmark(event);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            moveCurrent( -distanceX, -distanceY); // Scroll distances point opposite to the drag direction
            return (currentLandmark != null);
        }

    }

    public void checkToRemove() {
        if (currentLandmark != null) {
            float x = currentLandmark.x;
            float y = currentLandmark.y;

            x = (width + x) * getWidth() / height - RADIUS;
            y = (width + y) * getHeight() / height - RADIUS;
        }
    }

    public void moveCurrent(float distanceX, float distanceY) {
        if (currentLandmark != null) {
            float x = currentLandmark.x;
            float y = currentLandmark.y;

            // Converts screen pixels to stored units by dividing by viewSize / deviceHeight. At a
            // scale of 0.5, a 10 px drag moves the landmark 20 units, and the result is truncated
            // to int.
            x += distanceX / (getWidth() / height);
            y += distanceY / (getHeight() / height);

            currentLandmark.x = (int)x;
            currentLandmark.y = (int)y;

            invalidate();
        }
    }

    public void findCurrent(MotionEvent ev) {
        currentLandmark = null;

        int pointerX = (int)ev.getX();
        int pointerY = (int)ev.getY();

        for (int i = 0; i < mMarks.size(); i++) {
            float x = mMarks.get(i).x;
            float y = mMarks.get(i).y;

            x = ((width + x) * getWidth()) / height - RADIUS;
            y = ((width + y) * getHeight()) / height - RADIUS;

            // Hit box extends RADIUS + 20 = 37 px on each side of the mapped point, a 74 px
            // square.
            Rect rect = new Rect((int)x - RADIUS - 20, (int)y - RADIUS - 20, (int)x + RADIUS + 20, (int)y + RADIUS + 20);
            if (rect.contains(pointerX, pointerY)) {
                currentLandmark = mMarks.get(i);
                // Ends the loop at the first hit, so earlier list entries win when boxes overlap.
                i = mMarks.size();
            }
        }
    }

    public void createLandmark(MotionEvent ev) {
        int pointerX = (int)ev.getX();
        int pointerY = (int)ev.getY();

        // Maps the screen point back into stored units by the inverse of the drawing formula,
        // offset by RADIUS.
        int x = (int)((pointerX + RADIUS) / (getWidth() / height) - width);
        int y = (int)((pointerY + RADIUS) / (getHeight() / height) - width);

        Landmark newLandmark = new Landmark();
        newLandmark.x = x;
        newLandmark.y = y;
        mMarks.add(newLandmark);
        
        invalidate();
    }
    
    /**
     * Sets the landmarks on this view.
     * @param marks the landmarks
     */
    public void setLandmarks(ArrayList<Landmark> marks){
        // Keeps the caller's list itself rather than a copy, and does not trigger a redraw.
        this.mMarks = marks;
    }

    public void setEditable(boolean inEditable) {
        this.isEditable = inEditable;
    }
    
    public ArrayList<Landmark> getLandmarks(){
        // Returns the live list, including any landmarks added or moved by touch.
        return mMarks;
    }

}
