/*
 * Drives the photo flow end to end under Robolectric, with JpegCameraShadow standing in for the
 * camera. shoot checks the intent the app started, feeds the camera activity a generated JPEG,
 * taps the capture view and checks the intent that comes back. shootFromJournal passes that intent
 * to the navigation controller so the rating screen opens. The tests then rate and save, save
 * without a rating, or retake, and check the singleton list, the serialized EPI_PHOTOS file and
 * PhotoTracker. Each shoot consumes the next started activity, so it must follow the tap that
 * launched the camera, and JpegCameraShadow.jpeg is static state that shoot sets before it builds
 * the activity.
 */
package com.cyvevel.epitracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cyvevel.epitracker.helpers.PhotoTracker;
import com.cyvevel.epitracker.photo_activities.TakeCameraPhotoActivity;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.shadows.JpegCameraShadow;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.tab_1.JournalActivity;
import com.cyvevel.epitracker.tab_1.RateYourSkinActivity;
import com.cyvevel.epitracker.views.RateYourPicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCameraShadow.class)
public class CameraTest {

    /** Opens the camera with the intent the app started, shoots a w-pixel-wide JPEG; the intent it hands on. */
    static Intent shoot(int w) throws Exception {
        // getNextStartedActivity removes the intent from the application's queue, so each camera
        // launch can be read exactly once; a second shoot needs a fresh launch tap before it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TakeCameraPhotoActivity.class.getName(), started.getComponent().getClassName());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The width is the only thing that varies between shots, and pictures of different sizes
        // encode to different bytes, so a retake's file can be told apart from the first capture
        // by content as well as by path.
        Bitmap.createBitmap(w, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Static, so it is set before the activity is built; the byte comparison at the end of
        // this method checks the saved file against this same array.
        JpegCameraShadow.jpeg = jpeg.toByteArray();
        TakeCameraPhotoActivity camera = Robolectric.buildActivity(TakeCameraPhotoActivity.class, started).setup().get();
        // Tapping view 101 must both finish the camera activity and start the controller with the
        // photo, as the assertions that follow require.
        App.tap(camera.findViewById(101));
        assertTrue(camera.isFinishing());
        Intent out = shadowOf(camera).getNextStartedActivity();
        assertEquals(EpiNavigationController.class.getName(), out.getComponent().getClassName());
        // REORDER_TO_FRONT brings the existing controller forward instead of stacking a new one,
        // which is why callers deliver the returned intent through nav.onNewIntent.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertEquals("RatePhoto", out.getStringExtra("notification"));
        assertTrue(out.getBooleanExtra("just_took_photo", false));
        // The file named by the photo extra must hold exactly the shadow's bytes, so the capture
        // is written out unchanged.
        assertArrayEquals(JpegCameraShadow.jpeg, Files.readAllBytes(new File(out.getStringExtra("photo")).toPath()));
        return out;
    }

    /** From the Journal's empty view: the camera, then Rate Your Skin with the new picture. */
    static RateYourSkinActivity shootFromJournal(EpiNavigationController nav) throws Exception {
        // View 30 on the Journal screen launches the camera; shoot then reads that launch from the
        // application's started-activity queue.
        App.tap(App.screen(nav).findViewById(30));
        // Robolectric does not start the returned intent by itself, so it is handed to the
        // controller directly; App.idle runs before the current screen is read.
        nav.onNewIntent(shoot(8));
        App.idle();
        return (RateYourSkinActivity) App.screen(nav);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void takeRateAndSaveTodaysPhoto() throws Exception {
        EpiNavigationController nav = App.start();
        RateYourSkinActivity rate = shootFromJournal(nav);
        assertTrue(App.texts(nav).contains("Rate Your Skin"));
        // The rating screen must already show a decoded bitmap of the new file in view 222 before
        // any rating is chosen.
        assertNotNull(((BitmapDrawable) ((ImageView) rate.findViewById(222)).getDrawable()).getBitmap());
        App.tap(rate.findViewById(4));
        assertTrue(App.texts(nav).contains("Looking good"));
        // View 20 saves; afterwards the controller must be back to a one-entry stack with the
        // Journal on top.
        App.tap(rate.findViewById(20));

        assertTrue(App.screen(nav) instanceof JournalActivity);
        assertEquals(1, nav.stack.size());
        List<PhotoObject> photos = PhotoListSingleton.getInstance().photos;
        assertEquals(1, photos.size());
        assertEquals(rate.filePath, photos.get(0).filePath);
        assertEquals(4, photos.get(0).rating);
        assertTrue(PhotoTracker.didTakeTodaysPhoto());
        // Reading EPI_PHOTOS back proves the save reached the app's private file and not only the
        // in-memory singleton.
        List<PhotoObject> stored = (List<PhotoObject>) new ObjectInputStream(nav.openFileInput("EPI_PHOTOS")).readObject();
        assertEquals(rate.filePath, stored.get(0).filePath);
        assertEquals(4, stored.get(0).rating);
        assertTrue(App.texts(nav).contains("Day 1"));
        View take = App.screen(nav).findViewById(30);
        // Once today's photo exists, the take-photo view must be either absent from the layout or
        // not shown; both pass.
        assertTrue(take == null || !take.isShown());
    }

    @Test
    public void savingWithoutARatingAsksForOne() throws Exception {
        EpiNavigationController nav = App.start();
        RateYourSkinActivity rate = shootFromJournal(nav);
        // Saving before any rating is picked must open RateYourPicDialog and leave the screen, the
        // list and today's flag untouched.
        App.tap(rate.findViewById(20));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateYourPicDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(App.screen(nav) instanceof RateYourSkinActivity);
        assertTrue(PhotoListSingleton.getInstance().photos.isEmpty());
        assertFalse(PhotoTracker.didTakeTodaysPhoto());
    }

    @Test
    public void aRetakeFromTheRatingScreenSavesOnlyTheNewPicture() throws Exception {
        EpiNavigationController nav = App.start();
        RateYourSkinActivity first = shootFromJournal(nav);
        // View 80 starts a retake and must be visible on a freshly taken photo.
        assertTrue(first.findViewById(80).isShown());
        App.tap(first.findViewById(80));
        // 16 pixels wide against the first shot's 8, so the retake's file differs from the first
        // in content.
        Intent back = shoot(16);
        // The camera must mark the returned intent as a retake when it was opened from the rating
        // screen.
        assertTrue(back.getBooleanExtra("retook_photo", false));
        nav.onNewIntent(back);
        App.idle();
        RateYourSkinActivity second = (RateYourSkinActivity) App.screen(nav);
        App.tap(second.findViewById(2));
        App.tap(second.findViewById(20));

        assertTrue(App.screen(nav) instanceof JournalActivity);
        List<PhotoObject> photos = PhotoListSingleton.getInstance().photos;
        // Exactly one stored photo, pointing at the retake's file and carrying the rating from
        // view 2, so the first capture was not kept beside it.
        assertEquals(1, photos.size());
        assertEquals(back.getStringExtra("photo"), photos.get(0).filePath);
        assertEquals(2, photos.get(0).rating);
    }
}
