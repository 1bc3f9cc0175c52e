// Stand-in for com.fuzz.android.activities.ControllerActivity (an outside Android library, served by no
// registry here), written from the app's callers: a screen with a header above its content.
package com.fuzz.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ControllerActivity extends Activity {
    /** Main-thread handler, set before any subclass code runs (it is read from other threads). */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mHeader;
    private FrameLayout mContent;

    /** Replaces the content (below the header) with v, filling the rest of this window. */
    public void setContent(View v) {
        place(v, false);
    }

    /** Replaces the header with v. The header comes first in the view tree, so its ids win. */
    public void setHeader(View v) {
        place(v, true);
    }

    private void place(View v, boolean header) {
        if (mContent == null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mHeader = new FrameLayout(this) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // A bar as tall as its content: a full-height title must not take the screen.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                }
            };
            mContent = new FrameLayout(this);
            root.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        }
        FrameLayout box = header ? mHeader : mContent;
        box.removeAllViews();
        box.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                header ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds, shows and returns an OK dialog, on the parent when this activity is embedded. With no
     * listener, OK just cancels it.
     */
    public AlertDialog makeDialog(String message, String title, DialogInterface.OnClickListener listener) {
        Context c = getParent() != null ? getParent() : this;
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage(message)
                .setCancelable(true)
                .setTitle(title)
                .setPositiveButton("OK", listener == null ? new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                } : listener);
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }
}
