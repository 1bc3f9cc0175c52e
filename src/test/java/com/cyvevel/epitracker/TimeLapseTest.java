/*
 * Exercises the time-lapse player. choose() seeds three photos, opens the gallery through view 13
 * and then view 333, and taps a choice in the dialog that appears. Tests then press the
 * ProgressTimeLapseView's controls and advance the main looper's clock while reading its seek bar
 * and day label. Pressing goes through performClick plus an idle, and waiting moves looper time
 * forward, so playback timing is checked to the millisecond.
 */
package com.cyvevel.epitracker;

import static com.cyvevel.epitracker.JournalViewsTest.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.cyvevel.epitracker.tab_1.ProgressTimeLapseActivity;
import com.cyvevel.epitracker.tab_1.SelectPhotosActivity;
import com.cyvevel.epitracker.views.ProgressTimeLapseView;
import com.cyvevel.epitracker.views.SelectPhotoItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeLapseTest {

    /** Three photos, Day 97 (oldest) to Day 99; the gallery's time-lapse dialog choice `which` tapped. */
    private static EpiNavigationController choose(int which) {
        App.fresh();
        App.addPhoto(1, 3);
        App.addPhoto(2, 2);
        App.addPhoto(3, 1);
        EpiNavigationController nav = App.start();
        App.tap(App.screen(nav).findViewById(13));
        App.tap(App.screen(nav).findViewById(333));
        Dialog dialog = ShadowDialog.getLatestDialog();
        App.tap(dialog.findViewById(which));
        // The choice must close the dialog before the next screen is inspected.
        assertTrue(!dialog.isShowing());
        return nav;
    }

    private static ProgressTimeLapseView player(EpiNavigationController nav) {
        assertTrue(App.screen(nav) instanceof ProgressTimeLapseActivity);
        // Asserts the player screen is on top, then takes the first ProgressTimeLapseView found
        // under it.
        return all(App.screen(nav), ProgressTimeLapseView.class).get(0);
    }

    private static void press(ProgressTimeLapseView v, int id) {
        v.findViewById(id).performClick(); // toggles report no click listener
        App.idle();
    }

    private static void wait(int ms) {
        // Advances the main looper's clock by ms, running every delayed task that falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void useAllPhotosPlaysEveryPhotoInDayOrderWithPauseAndReplay() {
        ProgressTimeLapseView v = player(choose(1));
        // The seek bar runs from 0 to the photo count minus one: three photos give a maximum of 2.
        assertEquals(2, v.seekBar.getMax());
        assertEquals("Day 97", v.dayNumber.getText().toString());
        press(v, 1); // speed: a photo a second, from two
        press(v, 3); // play
        // At one photo per second, 1000 ms moves Day 97 to Day 98 and the progress to 1.
        wait(1000);
        assertEquals("Day 98", v.dayNumber.getText().toString());
        assertEquals(1, v.seekBar.getProgress());
        press(v, 3); // pause
        // While paused, five seconds change nothing.
        wait(5000);
        assertEquals("Day 98", v.dayNumber.getText().toString());
        press(v, 4); // next steps from the photo on screen
        assertEquals("Day 99", v.dayNumber.getText().toString());
        // Two steps back from Day 99 return to Day 97.
        press(v, 2);
        press(v, 2);
        assertEquals("Day 97", v.dayNumber.getText().toString());
        press(v, 3);
        wait(3000); // runs past the last photo and stops on the first
        // At the stop, the control bar is visible again and progress is back at 0; five more
        // seconds change nothing.
        assertEquals(View.VISIBLE, v.controlBar.getVisibility());
        assertEquals("Day 97", v.dayNumber.getText().toString());
        assertEquals(0, v.seekBar.getProgress());
        wait(5000);
        assertEquals("Day 97", v.dayNumber.getText().toString());
        // With repeat on, play wraps instead of stopping: three seconds run 97, 98, 99 and back to
        // 97, and one more second shows Day 98.
        press(v, 5); // replay
        press(v, 3);
        wait(3000);
        assertEquals("Day 97", v.dayNumber.getText().toString());
        wait(1000);
        assertEquals("Day 98", v.dayNumber.getText().toString());
    }

    @Test
    public void aStepWhilePlayingShowsThePhotoAfterItOneIntervalLater() {
        ProgressTimeLapseView v = player(choose(1));
        // At the starting speed of two seconds a photo, a step while playing shows Day 98 at once.
        // The timer then restarts, so Day 99 appears 2000 ms later.
        press(v, 3); // play: Day 97
        press(v, 4);
        assertEquals("Day 98", v.dayNumber.getText().toString());
        wait(2000);
        assertEquals("Day 99", v.dayNumber.getText().toString());
    }

    @Test
    public void repeatToggleFitsTheControlBarAtFullWidth() {
        ProgressTimeLapseView v = player(choose(1));
        CompoundButton repeat = v.findViewById(5);
        // The repeat toggle is exactly as wide as its drawable and ends inside the control bar.
        assertEquals(repeat.getButtonDrawable().getIntrinsicWidth(), repeat.getWidth());
        assertTrue(repeat.getParent() == v.controlBar && repeat.getRight() <= v.controlBar.getWidth());
    }

    @Test
    public void selectPhotosNeedsTwoTicksThenPlaysOnlyThose() {
        EpiNavigationController nav = choose(2);
        Activity select = App.screen(nav);
        assertTrue(select instanceof SelectPhotosActivity);
        // Cells run newest first, so cell 0 is Day 99 and cell 2 is Day 97.
        List<SelectPhotoItemView> cells = all(select, SelectPhotoItemView.class); // newest first
        assertEquals(3, cells.size());
        App.tap(cells.get(0).findViewById(300));
        // With one tick, view 99 raises the "No Photos Selected" alert and the selection screen
        // stays on top.
        App.tap(select.findViewById(99));
        assertEquals("No Photos Selected", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(App.screen(nav) == select);
        App.tap(cells.get(2).findViewById(300));
        App.tap(select.findViewById(99));
        // With two ticks, only those two play: a maximum of 1, starting on Day 97, with the next
        // step going straight to Day 99.
        ProgressTimeLapseView v = player(nav);
        assertEquals(1, v.seekBar.getMax());
        assertEquals("Day 97", v.dayNumber.getText().toString());
        press(v, 4);
        assertEquals("Day 99", v.dayNumber.getText().toString());
    }
}
