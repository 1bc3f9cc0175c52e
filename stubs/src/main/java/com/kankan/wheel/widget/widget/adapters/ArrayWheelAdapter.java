// Stand-in for the android-wheel widget library (vendored under com.kankan.wheel.widget.widget, served
// by no registry here), own code written from the app's callers: the items of an array, shown as their text.
package com.kankan.wheel.widget.widget.adapters;

import android.content.Context;

/**
 * Shows array items as text; out-of-range indexes throw here, unlike the library, which returns
 * null.
 */
public class ArrayWheelAdapter<T> extends WheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
