// Stand-in for the android-wheel widget library (vendored under com.kankan.wheel.widget.widget, served
// by no registry here), own code written from the app's callers: tells which item of a wheel was tapped.
package com.kankan.wheel.widget.widget;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
