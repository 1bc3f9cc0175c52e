/*
 * Tests the photo details screen and PhotoListSingleton's storage. Photos seeded with App.addPhoto
 * are opened from the Journal list or calendar, hidden and unhidden, edited or retaken through
 * Rate Your Skin, shared and saved. After each change, stored reads the serialized EPI_PHOTOS file
 * back. installedDaysAgo writes an install date into default preferences and is called before
 * App.fresh wherever a test uses it; JournalViewsTest calls it too. Retakes reuse
 * CameraTest.shoot, so the JPEG camera shadow is configured here as well.
 */
package com.cyvevel.epitracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.shadows.JpegCameraShadow;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.tab_1.CompareDaysActivity;
import com.cyvevel.epitracker.tab_1.JournalActivity;
import com.cyvevel.epitracker.tab_1.PhotoDetailActivity;
import com.cyvevel.epitracker.tab_1.RateYourSkinActivity;
import com.cyvevel.epitracker.views.PhotoSavedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.ObjectInputStream;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCameraShadow.class)
public class PhotoDetailTest {

    /** Taps the Journal list's row at position; the details screen it opens. */
    private static PhotoDetailActivity openFromList(EpiNavigationController nav, int position) {
        ListView list = (ListView) App.screen(nav).findViewById(90);
        // getView builds a fresh row for the position instead of reading a laid-out child, so any
        // row can be clicked; the id passed is the position itself.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        App.idle();
        return (PhotoDetailActivity) App.screen(nav);
    }

    @SuppressWarnings("unchecked")
    private static List<PhotoObject> stored() throws Exception {
        // Opens the file anew on each call, so every assertion sees what was last written to
        // storage.
        return (List<PhotoObject>) new ObjectInputStream(RuntimeEnvironment.getApplication().openFileInput("EPI_PHOTOS")).readObject();
    }

    static void installedDaysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        // Stores the date as year, month (zero-based, as Calendar.MONTH gives it) and day; going
        // back across a month start rolls the month, and in January the year, back too. commit
        // writes synchronously, so the value is in place before the app reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("year", c.get(Calendar.YEAR))
                .putInt("month", c.get(Calendar.MONTH)).putInt("day", c.get(Calendar.DAY_OF_MONTH)).commit();
    }

    @Test
    public void anOlderPhotoIsHiddenAndUnhidden() throws Exception {
        installedDaysAgo(3);
        App.fresh();
        PhotoObject p = App.addPhoto(3, 2);
        EpiNavigationController nav = App.start();
        // With no photo today, row 0 is the take-photo header, so the only photo sits at position
        // 1.
        PhotoDetailActivity details = openFromList(nav, 1);
        assertTrue(App.texts(nav).contains(p.longDateFormat));
        assertTrue(App.texts(nav).contains("Not too shabby"));
        // A past photo has no view 55 but has view 75, the hide toggle.
        assertNull(details.findViewById(55));
        View hide = details.findViewById(75);

        App.tap(hide);
        // Each tap flips isHidden and is written to storage at once; a hidden photo drops out of
        // getPhotosInUse.
        assertTrue(stored().get(0).isHidden);
        assertTrue(PhotoListSingleton.getInstance().getPhotosInUse().isEmpty());
        App.tap(hide);
        assertFalse(stored().get(0).isHidden);
        assertEquals(1, PhotoListSingleton.getInstance().getPhotosInUse().size());
    }

    @Test
    public void aHiddenPhotoReopenedFromTheCalendarShowsItsHiddenStateAndUnhides() throws Exception {
        installedDaysAgo(3);
        App.fresh();
        App.addPhoto(3, 1);
        PhotoObject p = App.addPhoto(4, 2);
        p.isHidden = true;
        // The flag is set directly on the object, and commitPhotos persists it so the app starts
        // with the photo already hidden.
        PhotoListSingleton.getInstance().commitPhotos(RuntimeEnvironment.getApplication());
        EpiNavigationController nav = App.start();
        App.tap(App.screen(nav).findViewById(12));
        // A photo two days back may fall in the previous month, so the calendar steps back only
        // when its month differs.
        if (p.calendar.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH))
            App.tap(App.screen(nav).findViewById(1));
        App.tap(JournalViewsTest.cellOf(App.screen(nav), p.calendar.get(Calendar.DATE)));
        PhotoDetailActivity details = (PhotoDetailActivity) App.screen(nav);
        ViewGroup view = (ViewGroup) details.findViewById(400).getParent();
        // The hide toggle must already be selected for a photo that was stored hidden.
        assertTrue(details.findViewById(75).isSelected());
        assertTrue(view.getChildAt(view.getChildCount() - 1).isShown()); // the overlay
        App.tap(details.findViewById(75));
        // One tap must unhide it, leaving no hidden entry in storage.
        for (PhotoObject o : stored()) assertFalse(o.isHidden);
    }

    @Test
    public void todaysPhotoIsEditedInRateYourSkin() throws Exception {
        App.fresh();
        App.addPhoto(2, 0);
        EpiNavigationController nav = App.start();
        PhotoDetailActivity details = openFromList(nav, 0);
        // Today's photo has no hide toggle; view 55 sends it to Rate Your Skin for editing
        // instead.
        assertNull(details.findViewById(75));
        App.tap(details.findViewById(55));
        RateYourSkinActivity rate = (RateYourSkinActivity) App.screen(nav);
        assertTrue(App.texts(nav).contains("Rate Your Skin"));
        App.tap(rate.findViewById(5));
        App.tap(rate.findViewById(20));
        assertTrue(App.screen(nav) instanceof JournalActivity);
        assertEquals(5, stored().get(0).rating);
    }

    @Test
    public void aRetakeOfTodaysPhotoReplacesItsFile() throws Exception {
        App.fresh();
        PhotoObject p = App.addPhoto(2, 0);
        EpiNavigationController nav = App.start();
        App.tap(openFromList(nav, 0).findViewById(55));
        assertTrue(App.screen(nav).findViewById(80).isShown());
        App.tap(App.screen(nav).findViewById(80));
        Intent back = CameraTest.shoot(16);
        // old_photo_index carries the position of the photo being replaced, here 0.
        assertEquals(0, back.getIntExtra("old_photo_index", -1));
        nav.onNewIntent(back);
        App.idle();
        App.tap(App.screen(nav).findViewById(1));
        App.tap(App.screen(nav).findViewById(20));

        assertTrue(App.screen(nav) instanceof JournalActivity);
        // The replaced photo's file is deleted, and the single stored entry points at the new file
        // with rating 1.
        assertFalse(new File(p.filePath).exists());
        assertEquals(1, stored().size());
        assertEquals(back.getStringExtra("photo"), stored().get(0).filePath);
        assertEquals(1, stored().get(0).rating);
    }

    @Test
    public void aRetakeOfARetakeStillReplacesTheStoredPhoto() throws Exception {
        App.fresh();
        App.addPhoto(1, 1);
        PhotoObject p = App.addPhoto(2, 0);
        EpiNavigationController nav = App.start();
        App.tap(openFromList(nav, 0).findViewById(55));
        App.tap(App.screen(nav).findViewById(80));
        nav.onNewIntent(CameraTest.shoot(16));
        App.idle();
        // The second retake starts from the first retake's rating screen, and the save must still
        // replace today's entry.
        App.tap(App.screen(nav).findViewById(80));
        Intent back = CameraTest.shoot(24);
        nav.onNewIntent(back);
        App.idle();
        App.tap(App.screen(nav).findViewById(3));
        App.tap(App.screen(nav).findViewById(20));

        assertFalse(new File(p.filePath).exists());
        // Two photos remain, yesterday's and today's, and today's now holds the second retake's
        // path and rating 3.
        assertEquals(2, stored().size());
        assertEquals(back.getStringExtra("photo"), PhotoListSingleton.getInstance().getPhotosInUse().get(0).filePath);
        assertEquals(3, PhotoListSingleton.getInstance().getPhotosInUse().get(0).rating);
    }

    @Test
    public void comparingAfterHidingDownToOnePhotoOpensCompareDays() {
        installedDaysAgo(3);
        App.fresh();
        App.addPhoto(3, 2);
        App.addPhoto(4, 1);
        EpiNavigationController nav = App.start();
        PhotoDetailActivity details = openFromList(nav, 1);
        App.tap(details.findViewById(75));
        // The compare button is found by its compare_button_selector drawable; after the hide only
        // one photo is still in use.
        for (ImageView v : JournalViewsTest.all(details, ImageView.class))
            if (v.getDrawable() != null && JournalViewsTest.resId(v) == R.drawable.compare_button_selector) App.tap(v);
        assertTrue(App.screen(nav) instanceof CompareDaysActivity);
    }

    @Test
    public void shareWritesThePublicFileAndStartsAChooser() {
        // Registering one handler for image/png sends gives the chooser one extra initial intent
        // to check.
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.android.mms";
        sms.activityInfo.name = "com.android.mms.ComposeMessageActivity";
        sms.nonLocalizedLabel = "Messaging";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), sms);
        App.fresh();
        App.addPhoto(4, 0);
        EpiNavigationController nav = App.start();
        App.tap(openFromList(nav, 0).findViewById(400));

        // Sharing writes photo.jpeg on external storage, and every intent points at it by file
        // URI.
        File shared = new File(Environment.getExternalStorageDirectory(), "photo.jpeg");
        assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps an intent of type message/rfc822 and adds the registered handler as
        // the single initial intent.
        assertEquals("message/rfc822", email.getType());
        assertEquals(Uri.fromFile(shared), email.getParcelableExtra(Intent.EXTRA_STREAM));
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, extra.length);
        assertEquals("com.android.mms", ((Intent) extra[0]).getComponent().getPackageName());
        assertEquals(Uri.fromFile(shared), ((Intent) extra[0]).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWritesAJpegUnderDownloadAndTellsTheResult() {
        App.fresh();
        App.addPhoto(4, 0);
        EpiNavigationController nav = App.start();
        PhotoDetailActivity details = openFromList(nav, 0);
        // The save control is the fifth child of view 400's parent, so this depends on that child
        // order.
        View save = ((ViewGroup) details.findViewById(400).getParent()).getChildAt(4);
        File download = new File(Environment.getExternalStorageDirectory(), "Download");

        App.tap(save);
        assertEquals("Your photo was saved.", savedDialogText());
        File[] files = download.listFiles();
        assertEquals(1, files.length);
        // The name must carry the Epi-tracker-progress- prefix and the .jpeg suffix, and
        // decodeFile must succeed, so the file holds a real image.
        assertTrue(files[0].getName().startsWith("Epi-tracker-progress-") && files[0].getName().endsWith(".jpeg"));
        assertNotNull(BitmapFactory.decodeFile(files[0].getPath()));
    }

    private static String savedDialogText() {
        // Checks that the latest dialog is a shown PhotoSavedDialog, then returns its message and
        // dismisses it, so a later call cannot see it still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PhotoSavedDialog && d.isShowing());
        String text = ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
        d.dismiss();
        return text;
    }

    @Test
    public void theDayCountFollowsTheDateNotTheTimeOfDay() {
        installedDaysAgo(2);
        App.fresh();
        EpiApplication app = EpiApplication.getInstance();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        // With the install two days back, the install day counts as 1: yesterday at 00:00 and at
        // 23:59 both give 2, and the day before gives 1, so only the date matters; a new photo
        // today is Day 3.
        assertEquals(2, app.daysSinceInstallation(c));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        assertEquals(2, app.daysSinceInstallation(c));
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(1, app.daysSinceInstallation(c));
        assertEquals("Day 3", new PhotoObject("x.jpg").day);
    }

    @Test
    public void savingAPhotoTwiceUnderOnePathReplacesTheFirst() throws Exception {
        App.fresh();
        PhotoObject first = App.addPhoto(2, 1);
        // A new object with the same filePath; savePhoto must replace the stored entry instead of
        // appending, leaving one entry rated 5.
        PhotoObject again = new PhotoObject(first.filePath);
        again.rating = 5;
        PhotoListSingleton.getInstance().savePhoto(again, RuntimeEnvironment.getApplication());
        assertEquals(1, stored().size());
        assertEquals(5, stored().get(0).rating);
    }
}
