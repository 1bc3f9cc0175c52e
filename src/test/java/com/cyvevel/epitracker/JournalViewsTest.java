/*
 * Exercises the Journal tab's list, calendar, gallery, graph, compare-days and edit modes, with
 * photos seeded through App.addPhoto with a rating and a number of days back. The helpers walk the
 * window's view tree, click adapter rows, find calendar cells by their date text and read which
 * drawable resource an image came from, so assertions look at what is on screen. Each test calls
 * App.fresh before seeding and App.start afterwards. Where hiding must last, a second App.fresh
 * follows, and the reloaded PhotoListSingleton is checked.
 */
package com.cyvevel.epitracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyvevel.epitracker.caches.ImageCache;
import com.cyvevel.epitracker.photo_activities.TakeCameraPhotoActivity;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.tab_1.CompareDaysActivity;
import com.cyvevel.epitracker.tab_1.JournalActivity;
import com.cyvevel.epitracker.tab_1.PhotoDetailActivity;
import com.cyvevel.epitracker.tab_1.PhotoGridActivity;
import com.cyvevel.epitracker.tests.TestActivity;
import com.cyvevel.epitracker.views.CalendarCell;
import com.cyvevel.epitracker.views.CompareDaysView;
import com.cyvevel.epitracker.views.GraphView;
import com.cyvevel.epitracker.views.PhotoListItemBase;
import com.cyvevel.epitracker.views.PhotoListItemEditView;
import com.cyvevel.epitracker.views.PhotoThumbnailEditView;
import com.cyvevel.epitracker.views.PhotoSavedDialog;
import com.cyvevel.epitracker.views.SkinJournalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JournalViewsTest {

    /**
     * Depth-first and pre-order: a matching view is added before its children, so results follow
     * layout order; the root counts when it matches, and out is returned so the overload below can
     * pass a new list.
     */
    static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    static <T extends View> List<T> all(Activity a, Class<T> type) {
        // Starting at the decor view searches the whole window, not only the content layout.
        return all(a.getWindow().getDecorView(), type, new ArrayList<T>());
    }

    static void tapItem(Activity screen, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        // The child is looked up relative to the first visible row; for example, position 2 with
        // row 0 at the top clicks child 2, and a row scrolled off screen gives a null view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        // Idle after the click so any screen the row opens is already on top when the caller reads
        // it.
        App.idle();
    }

    static void assertDetailsOf(EpiNavigationController nav, PhotoObject p) {
        assertTrue(App.screen(nav) instanceof PhotoDetailActivity);
        assertTrue(App.texts(App.screen(nav)).contains(p.longDateFormat));
    }

    static View compareButton(Activity journal) {
        // Takes the first SkinJournalView's first child as the sub-header and its last child as
        // the compare button, so this depends on that child order.
        ViewGroup subHeader = (ViewGroup) all(journal, SkinJournalView.class).get(0).getChildAt(0);
        return subHeader.getChildAt(subHeader.getChildCount() - 1);
    }

    static int resId(View image) {
        // Robolectric's shadow records which resource the drawable was created from, so icons can
        // be compared by R.drawable id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsThePhotosInUseAndARowOpensItsDetails() {
        App.fresh();
        PhotoObject older = App.addPhoto(5, 2);
        App.addPhoto(3, 1);
        EpiNavigationController nav = App.start();
        List<String> texts = App.texts(nav);
        // The newer photo's label must come before the older one's, so the list runs newest first.
        assertTrue(texts.indexOf("Not too shabby") < texts.indexOf("Awesome"));
        assertTrue(texts.contains("Day 98") && texts.contains(older.date));
        tapItem(App.screen(nav), 90, 2); // row 0 is the take-photo header
        assertDetailsOf(nav, older);
        nav.goToRoot(); // the tab bar stays, and rows open again
        App.idle();
        assertTrue(nav.findViewById(R.id.button1).isShown());
        tapItem(App.screen(nav), 90, 2);
        assertDetailsOf(nav, older);
    }

    @Test
    public void calendarMarksPhotoDaysByRatingChangesMonthAndOpensADay() {
        App.fresh();
        PhotoObject today = App.addPhoto(5, 0);
        EpiNavigationController nav = App.start();
        Activity journal = App.screen(nav);
        // View 12 switches the Journal to the calendar, whose root is taken as the parent of view
        // 159.
        App.tap(journal.findViewById(12));
        View calendar = (View) journal.findViewById(159).getParent();
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
        int month = Calendar.getInstance().get(Calendar.MONTH);
        App.tap(calendar.findViewById(3));
        // The next month wraps with % 12: in December month is 11 and the expected label is
        // months[0], January.
        assertTrue(App.texts(calendar).contains(months[(month + 1) % 12]));
        App.tap(calendar.findViewById(1));
        assertTrue(App.texts(calendar).contains(months[month]));
        CalendarCell day = cellOf(journal, Calendar.getInstance().get(Calendar.DATE));
        // A photo rated 5 taken today must give the cell's first child the calendar1 image.
        assertEquals(R.drawable.calendar1, resId(day.getChildAt(0)));
        App.tap(day);
        assertDetailsOf(nav, today);
    }

    static CalendarCell cellOf(Activity journal, int date) {
        for (CalendarCell c : all(journal, CalendarCell.class))
            if (App.texts(c).contains(String.valueOf(date))) return c;
        return null;
    }

    static int tappableCells(Activity journal) {
        int n = 0;
        // Counts cells still holding a click listener; only days with a photo in the shown month
        // should have one.
        for (CalendarCell c : all(journal, CalendarCell.class)) if (c.hasOnClickListeners()) n++;
        return n;
    }

    static int daysAgo(int field, int amount) {
        Calendar then = Calendar.getInstance();
        then.add(field, amount);
        // Shifts now by amount in the given field and returns the gap in whole days, rounded so a
        // 23- or 25-hour day still counts as one; YEAR with -1 gives 365 or 366.
        return Math.round((System.currentTimeMillis() - then.getTimeInMillis()) / 86400000f);
    }

    @Test
    public void calendarCellsLoseTheHandlersOfTheMonthShownBefore() {
        App.fresh();
        App.addPhoto(5, 0);
        EpiNavigationController nav = App.start();
        Activity journal = App.screen(nav);
        App.tap(journal.findViewById(12));
        assertEquals(1, tappableCells(journal));
        App.tap(journal.findViewById(1));
        // Moving back a month must clear the listener the previous month's cell had, leaving none
        // tappable.
        assertEquals(0, tappableCells(journal));
    }

    @Test
    public void calendarMatchesPhotosOnYearAndMonth() {
        App.fresh();
        PhotoDetailTest.installedDaysAgo(430); // over fourteen months
        // One photo a year back and one a month back test whether the calendar matches month
        // together with year.
        PhotoObject yearAgo = App.addPhoto(5, daysAgo(Calendar.YEAR, -1));
        App.addPhoto(5, daysAgo(Calendar.MONTH, -1));
        EpiNavigationController nav = App.start();
        Activity journal = App.screen(nav);
        App.tap(journal.findViewById(12));
        int today = Calendar.getInstance().get(Calendar.DATE);
        // Today has no photo, so its cell shows the calendarreminder image.
        assertEquals(R.drawable.calendarreminder, resId(cellOf(journal, today).getChildAt(0)));
        // Thirteen steps back reach the month before this one in the previous year: the same month
        // as the photo a month back but a year earlier.
        for (int i = 0; i < 13; i++) App.tap(journal.findViewById(1));
        assertEquals(0, tappableCells(journal)); // last month's photo is not a year earlier
        // One step forward lands on the month a year ago, where that photo's day must be marked
        // and tappable.
        App.tap(journal.findViewById(3));
        CalendarCell day = cellOf(journal, yearAgo.calendar.get(Calendar.DATE));
        assertEquals(R.drawable.calendar1, resId(day.getChildAt(0)));
        App.tap(day);
        assertDetailsOf(nav, yearAgo);
    }

    @Test
    public void galleryShowsTheTakePhotoTileThenThePhotos() {
        App.fresh();
        PhotoObject older = App.addPhoto(2, 2);
        App.addPhoto(4, 1);
        EpiNavigationController nav = App.start();
        Activity journal = App.screen(nav);
        App.tap(journal.findViewById(13));
        // Three items: the take-photo tile at position 0, then the two photos.
        assertEquals(3, ((AdapterView<?>) journal.findViewById(200)).getCount());
        assertTrue(journal.findViewById(333).isShown());
        // Position 0 starts the camera instead of opening details.
        tapItem(journal, 200, 0);
        assertEquals(TakeCameraPhotoActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Position 2 is the older photo, so the gallery also runs newest first after the tile.
        tapItem(journal, 200, 2);
        assertDetailsOf(nav, older);

        // The Journal opened on the gallery ("photogrid") opens tapped tiles and edits them too.
        nav.runActivity(new Intent(nav, JournalActivity.class).putExtra("photogrid", true), "gallery");
        App.idle();
        Activity grid = App.screen(nav);
        tapItem(grid, 200, 2);
        assertDetailsOf(nav, older);
        nav.onBackPressed();
        App.idle();
        // View 55 enters edit mode: every photo becomes a PhotoThumbnailEditView and view 225 gets
        // a click listener.
        App.tap(grid.findViewById(55));
        assertEquals(2, all(grid, PhotoThumbnailEditView.class).size());
        assertTrue(grid.findViewById(225).hasOnClickListeners());
    }

    @Test
    public void graphBarShowsThePhotoPopupWhichOpensItsDetails() {
        App.fresh();
        PhotoObject oldest = App.addPhoto(1, 3);
        App.addPhoto(4, 2);
        App.addPhoto(5, 1);
        EpiNavigationController nav = App.start();
        Activity journal = App.screen(nav);
        App.tap(journal.findViewById(14));
        List<GraphView> bars = all(journal, GraphView.class);
        assertEquals(3, bars.size());
        // Bars run oldest first; the rating-1 photo's bar shows chart1.
        assertEquals(R.drawable.chart1, resId(bars.get(0).rating));
        App.tap(bars.get(0).rating);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's content view starts an activity; its intent is read from the queue and fed
        // back through onNewIntent, because Robolectric does not launch it.
        App.tap(popup.getContentView());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        nav.onNewIntent(intent);
        App.idle();
        assertDetailsOf(nav, oldest);
    }

    static Activity openCompareDays() {
        // Seeds three photos, one to three days back with ratings 3 to 1, and opens Compare Days
        // through the Journal's compare button.
        App.fresh();
        App.addPhoto(1, 3);
        App.addPhoto(2, 2);
        App.addPhoto(3, 1);
        EpiNavigationController nav = App.start();
        App.tap(compareButton(App.screen(nav)));
        assertTrue(App.screen(nav) instanceof CompareDaysActivity);
        return App.screen(nav);
    }

    @Test
    public void compareDaysStepsThroughTheDaysAndSaves() {
        Activity compare = openCompareDays();
        List<String> texts = App.texts(compare);
        // The first pair is Day 97 and Day 98, without Day 99.
        assertTrue(texts.contains("Day 97") && texts.contains("Day 98") && !texts.contains("Day 99"));
        App.tap(compare.findViewById(3)); // left side steps past the right side's day
        texts = App.texts(compare);
        assertTrue(texts.contains("Day 99") && texts.contains("Day 98") && !texts.contains("Day 97"));
        App.tap(all(compare, CompareDaysView.class).get(0).getChildAt(2)); // save
        PhotoSavedDialog saved = (PhotoSavedDialog) ShadowDialog.getLatestDialog();
        assertTrue(App.texts(saved.getWindow().getDecorView()).contains("Your photo was saved."));
        // One save must leave exactly one file in the Download folder of external storage.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Download").list().length);
    }

    @Test
    public void compareDaysSaveReadsThePairShownAfterAnArrowTap() {
        Activity compare = openCompareDays();
        View save = all(compare, CompareDaysView.class).get(0).getChildAt(2);
        String snapshot = new File(Environment.getExternalStorageDirectory(), "photo.jpg").getPath();
        App.tap(save);
        // Read with the same path after each save; assertNotSame only proves the second read
        // returns a different Bitmap object from the first.
        Bitmap first = ImageCache.getSharedInstance().getBitmap(snapshot, compare.getResources(), false);
        App.tap(compare.findViewById(3));
        App.tap(save); // photo.jpg is rewritten with the new pair
        assertNotSame(first, ImageCache.getSharedInstance().getBitmap(snapshot, compare.getResources(), false));
    }

    @Test
    public void editModeInTheListHidesTickedPhotosOnDone() {
        App.fresh();
        App.addPhoto(1, 3);
        PhotoObject hidden = App.addPhoto(2, 2);
        App.addPhoto(3, 1);
        EpiNavigationController nav = App.start();
        Activity journal = App.screen(nav);
        // View 55 enters edit mode and view 65 ends it with Done.
        App.tap(journal.findViewById(55));
        List<PhotoListItemEditView> rows = all(journal, PhotoListItemEditView.class);
        assertEquals(3, rows.size());
        rows.get(1).findViewById(50).performClick(); // a toggle has no click listener
        App.idle();
        App.tap(journal.findViewById(65));
        // The ticked row, the one rated 2, must be gone, with one fewer list item.
        assertFalse(App.texts(journal).contains("Seen worse"));
        assertEquals(2, all(journal, PhotoListItemBase.class).size());
        // A second App.fresh reloads from storage, so the hidden flag must have been written;
        // photos keeps the hidden entry at its index while getPhotosInUse leaves it out.
        App.fresh();
        assertEquals(2, PhotoListSingleton.getInstance().getPhotosInUse().size());
        assertTrue(PhotoListSingleton.getInstance().photos.get(1).isHidden);
        assertEquals(hidden.filePath, PhotoListSingleton.getInstance().photos.get(1).filePath);
    }

    @Test
    public void editModeInTheGalleryHidesTickedPhotosFromTheViewsOnDone() {
        App.fresh();
        PhotoObject first = App.addPhoto(1, 2);
        App.addPhoto(2, 1);
        EpiNavigationController nav = App.start();
        Activity journal = App.screen(nav);
        App.tap(journal.findViewById(13));
        App.tap(journal.findViewById(55));
        List<PhotoThumbnailEditView> cells = all(journal, PhotoThumbnailEditView.class);
        assertEquals(2, cells.size());
        // Ticking view 300 of the first cell hides the newer photo, because the gallery runs
        // newest first.
        App.tap(cells.get(0).findViewById(300));
        App.tap(journal.findViewById(65));
        assertEquals(2, ((AdapterView<?>) journal.findViewById(200)).getCount());
        // With one photo left, the tile view 333, the compare button and all but one graph bar
        // must be hidden.
        assertFalse(journal.findViewById(333).isShown());
        assertFalse(compareButton(journal).isShown());
        App.tap(journal.findViewById(14));
        assertEquals(1, all(journal, GraphView.class).size());
        App.tap(journal.findViewById(13));
        // Position 1 now holds the only remaining photo, the older one.
        tapItem(journal, 200, 1);
        assertDetailsOf(nav, first);
        App.fresh();
        assertEquals(1, PhotoListSingleton.getInstance().getPhotosInUse().size());
    }

    /** A plain translucent dark fill, as the hidden-photo overlay and the bottom bars are. */
    static void assertDarkTranslucent(Drawable fill) {
        // Only the top-left pixel is sampled, so the fill must be uniform.
        int px = ((BitmapDrawable) fill).getBitmap().getPixel(0, 0);
        // Alpha strictly between 0x40 and 0xff means partly see-through, and each channel under
        // 0x60 means dark; the hex value is the failure message.
        assertTrue(Integer.toHexString(px), Color.alpha(px) > 0x40 && Color.alpha(px) < 0xff
                && Color.red(px) < 0x60 && Color.green(px) < 0x60 && Color.blue(px) < 0x60);
    }

    @Test
    public void aTickedPhotoInTheGalleryIsDimmedUnderItsBar() {
        App.fresh();
        App.addPhoto(1, 1);
        Activity journal = App.screen(App.start());
        App.tap(journal.findViewById(13));
        App.tap(journal.findViewById(55));
        PhotoThumbnailEditView cell = all(journal, PhotoThumbnailEditView.class).get(0);
        App.tap(cell.findViewById(300));
        // The overlay is the sibling placed right after view 300 in the cell.
        ImageView overlay = (ImageView) cell.getChildAt(cell.indexOfChild(cell.findViewById(300)) + 1);
        assertDarkTranslucent(overlay.getDrawable());
        assertDarkTranslucent(journal.findViewById(45).getBackground());
    }

    @Test
    public void photoGridScreensShowEveryPhoto() {
        App.fresh();
        App.addPhoto(1, 2);
        App.addPhoto(2, 1);
        // Both screens are built directly, outside the navigation controller, and each must lay
        // out exactly one child per photo in view 200, with no take-photo tile.
        Activity grid = Robolectric.buildActivity(PhotoGridActivity.class).setup().get();
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        App.idle();
        assertEquals(2, ((ViewGroup) grid.findViewById(200)).getChildCount());
        assertEquals(2, ((ViewGroup) test.findViewById(200)).getChildCount());
    }
}
