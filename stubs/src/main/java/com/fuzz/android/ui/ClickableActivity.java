// Stand-in for com.fuzz.android.ui.ClickableActivity (an outside Android library, served by no
// registry here), written from the app's callers: a view reports a tap on itself to its activity.
package com.fuzz.android.ui;

import android.view.View;

public interface ClickableActivity {
    void clickedButton(View v);
}
