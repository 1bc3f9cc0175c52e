/*
 * Resolves the launch intent from the package manager and builds whatever activity it names by
 * reflection, so nothing here names the launcher class. Nothing is asserted; the test fails only
 * if building the activity throws.
 */
package com.cyvevel.epitracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start (README: mvn -q test -Dtest=Launch): opens the manifest's launcher activity with
 * the real EpiApplication on a phone with its SD card mounted, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // Set before the activity is built, so startup code that checks external storage finds it
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(main);
        System.out.println("Started " + activity.getClass().getName()
                + " (" + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ")");
        for (String text : App.texts(activity)) System.out.println("  " + text);
    }

    private static Activity launch(Intent main) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(main.getComponent().getClassName());
            return Robolectric.buildActivity(c, main).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
