// Stand-in for the Flurry SDK's com.flurry.android.FlurryAgent (not rebuilt here), written from the
// app's callers: logs each event it is given and sends nothing.
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {
    public static void onEvent(String eventId) {
        Log.v("Flurry", "event " + eventId);
    }
}
