// Stand-in for the android-wheel widget library (vendored under com.kankan.wheel.widget.widget, served
// by no registry here), own code written from the app's callers: tells when a drag of a wheel starts and ends.
package com.kankan.wheel.widget.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
