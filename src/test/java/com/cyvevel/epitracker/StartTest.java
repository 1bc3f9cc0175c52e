/*
 * Checks how the app's two tab hosts start. EpiNavigationController is started on a first run and
 * with an unreadable "EPI_PHOTOS" file, and removed external storage must raise the storage error
 * alert. Each of the five tab buttons must leave a single screen on the stack. MasterTabActivity
 * must open on the tab given by its "tab" extra, and its own buttons must switch tabs.
 */
package com.cyvevel.epitracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.cyvevel.epitracker.singletons.FontsSingleton;
import com.cyvevel.epitracker.singletons.PhotoListSingleton;
import com.cyvevel.epitracker.tab_1.JournalActivity;
import com.cyvevel.epitracker.tab_2.RemindersActivity;
import com.cyvevel.epitracker.tab_3.TipsActivity;
import com.cyvevel.epitracker.tab_4.AboutActivity;
import com.cyvevel.epitracker.tab_5.SafetyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOpensTheJournalWithNoPhotos() {
        // A first run lands on the journal with view 30 shown and the "month" preference written.
        // The Arial typeface is loaded by then.
        EpiNavigationController nav = App.start();
        assertTrue(App.screen(nav) instanceof JournalActivity);
        assertTrue(App.texts(nav).contains("Skin Journal"));
        assertTrue(App.screen(nav).findViewById(30).isShown());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(nav).contains("month"));
        assertNotNull(FontsSingleton.getInstance().getArial());
    }

    @Test
    public void anUnreadablePhotoFileStartsAnEmptyJournalThatSavesAgain() throws Exception {
        // Three bytes that do not deserialize still give an empty journal. A photo added
        // afterwards must survive App.fresh, so the unreadable file is written over.
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("EPI_PHOTOS", Context.MODE_PRIVATE);
        out.write(new byte[] {1, 2, 3});
        out.close();
        EpiNavigationController nav = App.start();
        assertTrue(App.screen(nav).findViewById(30).isShown());
        App.addPhoto(3, 1);
        App.fresh();
        assertEquals(1, PhotoListSingleton.getInstance().photos.size());
    }

    @Test
    public void withoutStorageAScreenShowsTheStorageError() {
        App.fresh();
        // The storage state is set after App.fresh, so only the new controller sees removed
        // storage. The alert it raises must be showing and not cancelable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildActivity(EpiNavigationController.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Storage Error", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void tabButtonsSwitchTabsAndResetTheStack() {
        EpiNavigationController nav = App.start();
        // Buttons and expected screens pair by index. Journal comes last, so every tap leaves the
        // screen before it, and each tap must select its button and leave one stack entry.
        int[] buttons = {R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button1};
        Class<?>[] screens = {RemindersActivity.class, TipsActivity.class, AboutActivity.class,
                SafetyActivity.class, JournalActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            App.tap(nav.findViewById(buttons[i]));
            assertEquals(screens[i], App.screen(nav).getClass());
            assertTrue(nav.findViewById(buttons[i]).isSelected());
            assertEquals(1, nav.stack.size());
        }
    }

    @Test
    public void masterTabActivityOpensFiveTabsAndItsButtonsSwitchThem() {
        App.fresh();
        // A "tab" extra of 1 opens the tab tagged "Reminders", the second of five, so the index is
        // zero-based.
        MasterTabActivity tabs = Robolectric.buildActivity(MasterTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MasterTabActivity.class).putExtra("tab", 1)).setup().get();
        assertEquals(5, tabs.getTabHost().getTabWidget().getTabCount());
        assertEquals("Reminders", tabs.getTabHost().getCurrentTabTag());
        App.tap(tabs.findViewById(R.id.tab5));
        assertEquals("Safety", tabs.getTabHost().getCurrentTabTag());
        assertTrue(tabs.findViewById(R.id.tab5).isSelected());
        assertFalse(tabs.findViewById(R.id.tab1).isSelected());
        int[] buttons = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
        Class<?>[] screens = {JournalActivity.class, RemindersActivity.class, TipsActivity.class,
                AboutActivity.class, SafetyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            App.tap(tabs.findViewById(buttons[i]));
            // Each tab's current activity is a NavigationController whose top screen must be the
            // expected class; the Reminders tab must also show its heading.
            assertEquals(screens[i], App.screen((NavigationController) tabs.getCurrentActivity()).getClass());
            if (i == 1) assertTrue(App.texts(tabs).contains("My Reminders"));
        }
        // The loop ends on Safety, whose texts must contain the first 20 characters of the
        // safety_info string.
        assertTrue(App.texts(tabs).toString().contains(tabs.getString(R.string.safety_info).substring(0, 20)));
    }
}
