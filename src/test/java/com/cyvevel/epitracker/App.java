/*
 * Test helper that resets the app's static state and launches the controller activity under
 * Robolectric. fresh rebuilds PhotoListSingleton through its private constructor, clears the
 * reminders singleton and the image cache, and mounts external storage. start runs fresh, builds
 * and resumes the activity and drains the main looper. addPhoto writes a real JPEG and saves a
 * rated photo dated daysAgo in the past. texts collects visible text in tree order.
 */
package com.cyvevel.epitracker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.singletons.RemindersSingleton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Test helper: starts the app as its launcher does, and drives it. */
public final class App {
    /**
     * Static helpers only; no instances.
     */
    private App() {}

    /** SD card mounted, the singletons (statics that outlive a test's application) made anew. */
    public static void fresh() {
        // Reports external storage as mounted to code that checks its state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            // The constructor is private, so reflection opens it; the new instance takes the
            // test's application.
            Constructor<PhotoListSingleton> c = PhotoListSingleton.class.getDeclaredConstructor(android.content.Context.class);
            c.setAccessible(true);
            setStatic(PhotoListSingleton.class, "instance", c.newInstance(RuntimeEnvironment.getApplication()));
            // Cleared rather than rebuilt.
            setStatic(RemindersSingleton.class, "instance", null);
        } catch (Exception e) {
            // Any reflection failure stops the test at once.
            throw new IllegalStateException(e);
        }
        // The cache is static and outlives a test, so bitmaps from earlier tests are dropped.
        ImageCache.getSharedInstance().clearResources();
        EpiApplication.destroySharedReminder();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // Accessibility is forced, so private static fields can be set; null is the receiver for a
        // static field.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Fresh state, then the launcher activity, created and resumed. */
    public static EpiNavigationController start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), EpiNavigationController.class));
    }

    public static EpiNavigationController start(Intent intent) {
        fresh();
        // setup takes the activity through create, start, post-create, resume and visible.
        EpiNavigationController nav = Robolectric.buildActivity(EpiNavigationController.class, intent).setup().get();
        // Runs the tasks that creation posted to the main looper before the caller inspects
        // anything.
        idle();
        return nav;
    }

    /** The screen on view inside the controller. */
    public static Activity screen(NavigationController nav) {
        return nav.getCurrentActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View v) {
        // performClick returns false when no click listener ran, which fails the test with the
        // view named.
        assertTrue("not clickable: " + v, v.performClick());
        idle();
    }

    /** A saved photo (a real JPEG file) taken daysAgo days before now (Day 100 - daysAgo), rated. */
    public static PhotoObject addPhoto(int rating, int daysAgo) {
        try {
            // nanoTime keeps the file names distinct across calls.
            File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                    "p" + System.nanoTime() + ".jpg");
            FileOutputStream out = new FileOutputStream(f);
            // A real 8x8 JPEG, so decoding the file gives a bitmap rather than null.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            EpiApplication app = (EpiApplication) RuntimeEnvironment.getApplication();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            // The install date is stored once, 99 days back, so today counts as Day 100 and
            // daysAgo 3 gives Day 97; later calls keep the same date.
            if (!prefs.contains("month")) { // installed 99 days ago: today is Day 100
                Calendar install = Calendar.getInstance();
                install.add(Calendar.DAY_OF_MONTH, -99);
                prefs.edit().putInt("day", install.get(Calendar.DAY_OF_MONTH))
                        .putInt("month", install.get(Calendar.MONTH)).putInt("year", install.get(Calendar.YEAR)).commit();
            }
            PhotoObject p = new PhotoObject(f.getAbsolutePath());
            // The constructor dates the photo now, so after shifting the calendar every derived
            // field is recomputed from it.
            p.calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
            p.date = new SimpleDateFormat("MM/dd/yyyy").format(p.calendar.getTime());
            p.longDateFormat = new SimpleDateFormat("MMMMMMMMMM d, yyyy").format(p.calendar.getTime());
            p.comparatorDay = app.daysSinceInstallation(p.calendar);
            p.day = "Day " + p.comparatorDay;
            p.rating = rating;
            PhotoListSingleton.getInstance().savePhoto(p, RuntimeEnvironment.getApplication());
            return p;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every shown text under v, in tree order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!v.isShown()) return;
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static List<String> texts(Activity a) {
        // Starts at the decor view, so the title bar and dialogs in the window are included.
        return texts(a.getWindow().getDecorView());
    }
}
