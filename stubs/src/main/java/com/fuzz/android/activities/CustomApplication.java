// Stand-in for com.fuzz.android.activities.CustomApplication (an outside Android library, served by no
// registry here), written from the app's callers: the Application that sets up DeviceInfo.
package com.fuzz.android.activities;

import android.app.Application;

import com.fuzz.android.DeviceInfo;

public class CustomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DeviceInfo.init(this);
    }
}
