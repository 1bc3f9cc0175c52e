// Stand-in for the android-wheel widget library (vendored under com.kankan.wheel.widget.widget, served
// by no registry here), own code written from the app's callers: tells when a wheel's current item changes.
package com.kankan.wheel.widget.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
