package com.cyvevel.epitracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyvevel.epitracker.photo_activities.TakeCameraPhotoActivity;
import com.cyvevel.epitracker.pojos.PhotoObject;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.tab_1.CompareDaysActivity;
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

    static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    static <T extends View> List<T> all(Activity a, Class<T> type) {
        return all(a.getWindow().getDecorView(), type, new ArrayList<T>());
    }

    static void tapItem(Activity screen, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        App.idle();
    }

    static void assertDetailsOf(EpiNavigationController nav, PhotoObject p) {
        assertTrue(App.screen(nav) instanceof PhotoDetailActivity);
        assertTrue(App.texts(App.screen(nav)).contains(p.longDateFormat));
    }

    static View compareButton(Activity journal) {
        ViewGroup subHeader = (ViewGroup) all(journal, SkinJournalView.class).get(0).getChildAt(0);
        return subHeader.getChildAt(subHeader.getChildCount() - 1);
    }

    static int resId(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsThePhotosInUseAndARowOpensItsDetails() {
        App.fresh();
        PhotoObject older = App.addPhoto(5, 2);
        App.addPhoto(3, 1);
        EpiNavigationController nav = App.start();
        List<String> texts = App.texts(nav);
        assertTrue(texts.indexOf("Not too shabby") < texts.indexOf("Awesome"));
        assertTrue(texts.contains("Day 98") && texts.contains(older.date));
        tapItem(App.screen(nav), 90, 2); // row 0 is the take-photo header
        assertDetailsOf(nav, older);
    }

    @Test
    public void calendarMarksPhotoDaysByRatingChangesMonthAndOpensADay() {
        App.fresh();
        PhotoObject today = App.addPhoto(5, 0);
        EpiNavigationController nav = App.start();
        Activity journal = App.screen(nav);
        App.tap(journal.findViewById(12));
        View calendar = (View) journal.findViewById(159).getParent();
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
        int month = Calendar.getInstance().get(Calendar.MONTH);
        App.tap(calendar.findViewById(3));
        assertTrue(App.texts(calendar).contains(months[(month + 1) % 12]));
        App.tap(calendar.findViewById(1));
        assertTrue(App.texts(calendar).contains(months[month]));
        CalendarCell day = null;
        for (CalendarCell c : all(journal, CalendarCell.class))
            if (App.texts(c).contains(String.valueOf(Calendar.getInstance().get(Calendar.DATE)))) day = c;
        assertEquals(R.drawable.calendar1, resId(day.getChildAt(0)));
        App.tap(day);
        assertDetailsOf(nav, today);
    }

    @Test
    public void galleryShowsTheTakePhotoTileThenThePhotos() {
        App.fresh();
        PhotoObject older = App.addPhoto(2, 2);
        App.addPhoto(4, 1);
        EpiNavigationController nav = App.start();
        Activity journal = App.screen(nav);
        App.tap(journal.findViewById(13));
        assertEquals(3, ((AdapterView<?>) journal.findViewById(200)).getCount());
        assertTrue(journal.findViewById(333).isShown());
        tapItem(journal, 200, 0);
        assertEquals(TakeCameraPhotoActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        tapItem(journal, 200, 2);
        assertDetailsOf(nav, older);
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
        assertEquals(R.drawable.chart1, resId(bars.get(0).rating));
        App.tap(bars.get(0).rating);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        App.tap(popup.getContentView());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        nav.onNewIntent(intent);
        App.idle();
        assertDetailsOf(nav, oldest);
    }

    @Test
    public void compareDaysStepsThroughTheDaysAndSaves() {
        App.fresh();
        App.addPhoto(1, 3);
        App.addPhoto(2, 2);
        App.addPhoto(3, 1);
        EpiNavigationController nav = App.start();
        App.tap(compareButton(App.screen(nav)));
        Activity compare = App.screen(nav);
        assertTrue(compare instanceof CompareDaysActivity);
        List<String> texts = App.texts(compare);
        assertTrue(texts.contains("Day 97") && texts.contains("Day 98") && !texts.contains("Day 99"));
        App.tap(compare.findViewById(3)); // left side steps past the right side's day
        texts = App.texts(compare);
        assertTrue(texts.contains("Day 99") && texts.contains("Day 98") && !texts.contains("Day 97"));
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(download.mkdirs()); // as on a phone
        App.tap(all(compare, CompareDaysView.class).get(0).getChildAt(2)); // save
        PhotoSavedDialog saved = (PhotoSavedDialog) ShadowDialog.getLatestDialog();
        assertTrue(App.texts(saved.getWindow().getDecorView()).contains("Your photo was saved."));
        assertEquals(1, download.list().length);
    }

    @Test
    public void editModeInTheListHidesTickedPhotosOnDone() {
        App.fresh();
        App.addPhoto(1, 3);
        PhotoObject hidden = App.addPhoto(2, 2);
        App.addPhoto(3, 1);
        EpiNavigationController nav = App.start();
        Activity journal = App.screen(nav);
        App.tap(journal.findViewById(55));
        List<PhotoListItemEditView> rows = all(journal, PhotoListItemEditView.class);
        assertEquals(3, rows.size());
        rows.get(1).findViewById(50).performClick(); // a toggle has no click listener
        App.idle();
        App.tap(journal.findViewById(65));
        assertFalse(App.texts(journal).contains("Seen worse"));
        assertEquals(2, all(journal, PhotoListItemBase.class).size());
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
        App.tap(cells.get(0).findViewById(300));
        App.tap(journal.findViewById(65));
        assertEquals(2, ((AdapterView<?>) journal.findViewById(200)).getCount());
        assertFalse(journal.findViewById(333).isShown());
        assertFalse(compareButton(journal).isShown());
        App.tap(journal.findViewById(14));
        assertEquals(1, all(journal, GraphView.class).size());
        App.tap(journal.findViewById(13));
        tapItem(journal, 200, 1);
        assertDetailsOf(nav, first);
        App.fresh();
        assertEquals(1, PhotoListSingleton.getInstance().getPhotosInUse().size());
    }

    @Test
    public void photoGridScreensShowEveryPhoto() {
        App.fresh();
        App.addPhoto(1, 2);
        App.addPhoto(2, 1);
        Activity grid = Robolectric.buildActivity(PhotoGridActivity.class).setup().get();
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        App.idle();
        assertEquals(2, ((ViewGroup) grid.findViewById(200)).getChildCount());
        assertEquals(2, ((ViewGroup) test.findViewById(200)).getChildCount());
    }
}
