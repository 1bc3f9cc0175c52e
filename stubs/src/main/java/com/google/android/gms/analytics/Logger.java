// Stand-in for Google Analytics (com.google.android.gms.analytics, not rebuilt here), written from the
// app's callers: the analytics logger, which only records its level.
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {
    public void setLogLevel(int level) {
        // The level is only printed, never kept, whereas Google Analytics' logger filters its own
        // messages by it.
        Log.v("Analytics", "log level " + level);
    }
}
