/*
 * Builds the Journal's frame in code: a horizontal sub-header and, below it, a FrameLayout that
 * takes the remaining height. The four switches are bare clickable images added in order, followed
 * by a weighted gap and the compare-days button. Screens swap what is shown with setContent and
 * toggle the sub-header. The compare button's visibility follows the photo count only when
 * updateCompareDaysButton is called.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvevel.epitracker.NavActivity;
import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.tab_1.CompareDaysActivity;
import com.fuzz.android.DeviceInfo;

/**
 * The Journal's frame: a sub-header with the list (11), calendar (12), gallery (13) and graph (14)
 * switches and a compare-days button, above a content area. The switches' listeners and selected
 * state are set by the screen. No other child has an id, so the ids the screens look up come only
 * from the content.
 */
public class SkinJournalView extends LinearLayout {

    /**
     * Filled by addSwitch during construction, so it must exist before the first addSwitch call.
     */
    private LinearLayout subHeader;
    private FrameLayout content;
    private ImageView compareDays;

    public SkinJournalView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        subHeader = new LinearLayout(context);
        subHeader.setOrientation(HORIZONTAL);
        subHeader.setGravity(Gravity.CENTER_VERTICAL);
        subHeader.setPadding(DeviceInfo.dip(5), DeviceInfo.dip(5), DeviceInfo.dip(5), DeviceInfo.dip(5));
        subHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added left to right in this order; the order is the on-screen order.
        addSwitch(context, 11, R.drawable.journal_list_selector);
        addSwitch(context, 12, R.drawable.journal_calendar_selector);
        addSwitch(context, 13, R.drawable.journal_gallery_selector);
        addSwitch(context, 14, R.drawable.journal_graph_selector);

        // Takes the free width, so compare days sits at the right end.
        View gap = new View(context);
        // Zero width with weight 1, so the LinearLayout gives this view all leftover width.
        gap.setLayoutParams(new LayoutParams(0, 0, 1f));
        subHeader.addView(gap);

        compareDays = new ImageView(context);
        compareDays.setClickable(true);
        compareDays.setImageResource(R.drawable.compare_button_selector);
        compareDays.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        compareDays.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ((NavActivity) getContext()).getController().runActivity(
                        new Intent(getContext(), CompareDaysActivity.class), "compare days");
            }
        });
        subHeader.addView(compareDays);
        addView(subHeader);

        content = new FrameLayout(context);
        // Zero height with weight 1, so the content fills whatever height the sub-header leaves,
        // including all of it when the sub-header is GONE.
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(content);

        // Sets the initial visibility from the photo count at construction time.
        updateCompareDaysButton();
    }

    private void addSwitch(Context context, int id, int drawable) {
        ImageView button = new ImageView(context);
        button.setId(id);
        button.setClickable(true);
        button.setImageResource(drawable);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DeviceInfo.dip(5), 0);
        button.setLayoutParams(params);
        subHeader.addView(button);
    }

    /**
     * Puts view in the content area in place of the one shown; the same view may be set again.
     */
    public void setContent(View view) {
        // Clearing first detaches the shown view, so adding the same view again does not fail on a
        // view that already has a parent.
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void hideSubHeader() {
        // GONE rather than INVISIBLE, so the content area grows into the freed space.
        subHeader.setVisibility(View.GONE);
    }

    public void showSubHeader() {
        subHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Compare days shows only while more than one photo is in use, and only in a screen that can
     * run it (a NavActivity; not with the application context).
     */
    public void updateCompareDaysButton() {
        // One photo in use hides the button; two or more show it.
        boolean show = PhotoListSingleton.getInstance().getPhotosInUse().size() > 1
                && getContext() instanceof NavActivity;
        compareDays.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
