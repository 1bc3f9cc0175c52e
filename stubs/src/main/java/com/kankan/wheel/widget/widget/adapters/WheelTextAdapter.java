// Stand-in for the android-wheel widget library (vendored under com.kankan.wheel.widget.widget, served
// by no registry here), own code written from the app's callers: base of the wheel adapters, giving one text item view per index.
package com.kankan.wheel.widget.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Base class that gives each index one item view: a plain TextView, or the TextView inside an
 * inflated layout.
 */
public abstract class WheelTextAdapter {
    protected final Context context;
    private int itemResource;
    private int itemTextResource;

    protected WheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** Layout inflated for each item; without one, items are plain TextViews. */
    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    /** Id of the TextView inside the item layout; 0 means the layout's root is the TextView. */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * Always builds a new view, whereas the library's getItem also takes an existing view to
     * reuse.
     */
    public View getItem(int index) {
        View view;
        TextView text;
        if (itemResource == 0) {
            int pad = Math.round(6 * context.getResources().getDisplayMetrics().density);
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(24);
            text.setTextColor(Color.BLACK);
            text.setPadding(pad, pad, pad, pad);
            view = text;
        } else {
            view = LayoutInflater.from(context).inflate(itemResource, null);
            text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        }
        text.setText(getItemText(index));
        return view;
    }
}
