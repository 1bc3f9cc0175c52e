/*
 * Checks the Tips, About and safety tabs: each test starts the app with App.start, taps a tab
 * button by R.id, then opens each row, checks its title and body text and backs out. The About
 * test also checks that the info dialog's toggle writes show_info_dialog=false to default
 * preferences and that a later visit to the tab does not show a dialog again.
 */
package com.cyvevel.epitracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;

import com.cyvevel.epitracker.tab_3.TipsActivity;
import com.cyvevel.epitracker.tab_4.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoTabsTest {

    /**
     * Matches only the first 20 characters of the string resource, found anywhere inside any text
     * on the screen; the resource must therefore be at least 20 characters long.
     */
    private static boolean shows(Activity screen, int text) {
        String s = screen.getString(text);
        for (String t : App.texts(screen)) if (t.contains(s.substring(0, 20))) return true;
        return false;
    }

    @Test
    public void eachTipRowOpensItsPageAndTheTabIsLogged() {
        EpiNavigationController nav = App.start();
        App.tap(nav.findViewById(R.id.button3));
        // Opening the tab must log a line containing TIPS_VIEW as the first entry under that log
        // tag.
        assertTrue(ShadowLog.getLogsForTag("Flurry").get(0).msg.contains("TIPS_VIEW"));
        String[] titles = {"Keep it clean", "Be smart about the sun", "Don't squeeze", "Think long-term"};
        int[] texts = {R.string.keep_it_clean, R.string.be_smart, R.string.dont_squeeze, R.string.check_the_label};
        for (int i = 0; i < 4; i++) {
            Activity list = App.screen(nav);
            // Rows are ids 1 to 4, in the same order as titles and texts.
            App.tap(list.findViewById(i + 1));
            Activity page = App.screen(nav);
            assertTrue(page instanceof TipsActivity);
            // Each row must push a new TipsActivity rather than reuse the list screen.
            assertNotSame(list, page);
            assertTrue(App.texts(page).contains(titles[i]));
            assertTrue(titles[i], shows(page, texts[i]));
            // Back then idle returns to the list, so the next pass reads its row from the list
            // screen again.
            nav.onBackPressed();
            App.idle();
        }
    }

    @Test
    public void aboutRowsOpenTheirPagesAndTheSafetyDialogShowsUntilOptedOut() {
        EpiNavigationController nav = App.start();
        App.tap(nav.findViewById(R.id.button4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String[] titles = {"How it works", "How to use it", "What to expect"};
        for (int i = 0; i < 3; i++) {
            // About rows use ids 2 to 4, matched to titles by index i.
            App.tap(App.screen(nav).findViewById(i + 2));
            assertTrue(App.screen(nav) instanceof AboutActivity);
            assertTrue(App.texts(App.screen(nav)).contains(titles[i]));
            nav.onBackPressed();
            App.idle();
        }
        dialog.findViewById(3).performClick(); // the "don't show again" toggle
        // The toggle's click must write false under show_info_dialog in default preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(nav).getBoolean("show_info_dialog", true));
        dialog.dismiss();
        App.tap(nav.findViewById(R.id.button1));
        App.tap(nav.findViewById(R.id.button4));
        // Leaving for tab 1 and returning re-enters About; the latest dialog must still be the
        // same dismissed one, so no new dialog was created.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void safetyTabShowsTheSafetyText() {
        EpiNavigationController nav = App.start();
        App.tap(nav.findViewById(R.id.button5));
        assertTrue(shows(App.screen(nav), R.string.safety_info));
    }
}
