/*
 * Robolectric tests of MainActivity's home screen. Each test builds the activity through Library,
 * which fills the media store with four tracks and then settles the main looper and the background
 * queue. The test then clicks views and checks three things: what is shown, which activities and
 * services were started or stopped, and what AppSettings holds. The shadow's started and stopped
 * lists are read with getNext calls, and each call consumes one entry. Anything that opens or
 * closes the drawer must be followed by slide, because the drawer only moves while computeScroll
 * is called.
 */
package com.prisario.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The start, the guide and the side menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Joins the texts of the given TextViews with single spaces, in id order; for example, texts
     * "4" and "2" give "4 2". Each id must name a TextView in the activity, or the cast or the
     * null view throws.
     */
    static String text(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        return s.toString();
    }

    /**
     * True if any view in the window whose text contains s is shown. FIND_VIEWS_WITH_TEXT matches
     * a case-insensitive substring, so a match in a hidden view does not count.
     */
    static boolean shows(Activity a, String s) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    /** Runs the drawer's slide, as the host draws no frames. */
    static void slide(DrawerLayout drawer) {
        // Thirty steps of 20 ms advance 600 ms of looper time, and computeScroll runs after each
        // step so the drawer's scroller can reach its end position.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /**
     * performClick runs the click listener at once, with no touch events.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void homeShowsCountsSetsAndControlBar() {
        // The set is created before the activity starts, so the home list loads it next to
        // Favourites.
        MusicSetManager.getInstance().createSet("Road trip");
        MainActivity a = Library.home();
        // Expected from Library's tracks: 4 songs, 2 albums (First Steps, City Lights), 2 artists,
        // 1 genre (none set, shown as Unknown) and 2 folders (Lanterns, Ada).
        assertEquals("4 2 2 1 2", text(a, R.id.main_local_count, R.id.main_album_count, R.id.main_artist_count,
                R.id.main_genre_count, R.id.main_folder_count));
        assertTrue(shows(a, "Favourites") && shows(a, "Road trip"));
        assertTrue(a.findViewById(R.id.main_play_pause).isShown());
    }

    @Test
    @Config(qualifiers = "land")
    public void guideShowsOnFirstStartOnlyAndClosesOnItsButton() {
        Library.addTracks();
        // Built without home(), so the guide-shown flag is unset and the guide appears on this
        // first start.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Library.settle();
        click(a, R.id.gide_button);
        Library.settle();
        // After its button is clicked, the guide view is gone from the hierarchy, and the activity
        // stays open with its menu button shown.
        assertNull(a.findViewById(R.id.gide_button));
        assertTrue(a.findViewById(R.id.main_menu).isShown() && !a.isFinishing());
        // A second activity in the same test reads the same settings, so the guide is expected not
        // to return.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Library.settle();
        assertNull(a.findViewById(R.id.gide_button));
    }

    @Test
    public void sideMenuStartsItsScreensAndTogglesDeskLyrics() {
        MainActivity a = Library.home();
        // With desk lyrics not turned on, home is expected to stop DeskLrcService. Reading that
        // stop here removes it from the list, so the later stop check sees only the toggle's stop.
        assertEquals(DeskLrcService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
        click(a, R.id.main_menu);
        DrawerLayout drawer = a.findViewById(R.id.main_drawer);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The ids and screens arrays are paired by index, and each click must start the screen at
        // the same index next.
        int[] ids = {R.id.menu_equalizer, R.id.menu_skin, R.id.menu_scan, R.id.menu_setting};
        Class<?>[] screens = {ActivityEqualizer.class, ActivityTheme.class, ScanMusicActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        click(a, R.id.menu_share);
        // The share entry starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent;
        // joining both actions checks them in one assert.
        Intent chooser = shadowOf(a).getNextStartedActivity(), share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + share.getAction());
        // The shared text is expected to end with "id=" followed by the app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + a.getPackageName()));
        View lrc = a.findViewById(R.id.menu_desk_lrc_image);
        // The first click turns desk lyrics on: the image becomes selected, the setting is stored
        // and the service starts. The second click reverses all three and stops the service.
        lrc.performClick();
        assertTrue(lrc.isSelected() && AppSettings.getInstance().isDeskLrcShown());
        assertEquals(DeskLrcService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        lrc.performClick();
        assertFalse(lrc.isSelected() || AppSettings.getInstance().isDeskLrcShown());
        assertNotNull(shadowOf(a).getNextStoppedService());
        // Back closes the open drawer instead of finishing the activity, and slide runs the
        // closing motion before the check.
        a.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START) || a.isFinishing());
    }

    @Test
    public void sleepChoiceStartsCountdownAndOffCancelsIt() {
        MainActivity a = Library.home();
        click(a, R.id.menu_sleep);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The menu asked for a result, so the sleep screen is built from that same intent. Its
        // fourth choice (index 3) is expected to finish with RESULT_OK and a time extra of 30.
        ActivitySleep sleep = Robolectric.buildActivity(ActivitySleep.class, asked.intent).setup().get();
        ((LinearLayout) sleep.findViewById(R.id.sleep_choices)).getChildAt(3).performClick();
        Intent result = shadowOf(sleep).getResultIntent();
        assertTrue(sleep.isFinishing() && shadowOf(sleep).getResultCode() == Activity.RESULT_OK);
        assertEquals(30, result.getIntExtra("time", -1));
        // receiveResult passes the sleep screen's result to MainActivity, as onActivityResult
        // would receive it.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        // The end time is taken from the clock when the result arrives. For example, 1,799,000 ms
        // left passes, while 1,740,000 ms fails the strict lower bound.
        long left = AppSettings.getInstance().getSleepEndTime() - System.currentTimeMillis();
        assertTrue(left > 29 * 60000 && left <= 30 * 60000);
        // The countdown label may already have ticked, so both 30:00 and any 29:5x are accepted.
        assertTrue(text(a, R.id.menu_sleep_time).matches("30:00|29:5\\d"));
        click(a, R.id.menu_sleep);
        asked = shadowOf(a).getNextStartedActivityForResult();
        // A time of 0 turns sleep off: the end time is cleared to 0 and the label reads the close
        // string. The one-second idle lets pending posts run before the checks.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("time", 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, AppSettings.getInstance().getSleepEndTime());
        assertEquals(a.getString(R.string.close), text(a, R.id.menu_sleep_time));
    }

    @Test
    public void exitAsksThenStopsPlaybackAndDeskLyricsAndFinishes() {
        // Set before start, so home starts DeskLrcService; the flag is expected to stay on after
        // exit.
        AppSettings.getInstance().setDeskLrcShown(true);
        MainActivity a = Library.home();
        assertEquals(DeskLrcService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        click(a, R.id.main_local_play);
        Library.settle();
        // The first exit is cancelled with the negative button, so playback continues and the
        // activity stays open.
        click(a, R.id.menu_exit);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(MyApplication.instance.getPlayer().isPlaying() && !a.isFinishing());
        click(a, R.id.menu_exit);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Library.settle();
        assertFalse(MyApplication.instance.getPlayer().isPlaying());
        // Confirming exit stops playback and finishes the activity. It stops MusicPlayService and
        // then DeskLrcService, in that order, and leaves the desk-lyrics setting untouched.
        assertTrue(a.isFinishing() && AppSettings.getInstance().isDeskLrcShown());
        for (Class<?> stopped : new Class<?>[] {MusicPlayService.class, DeskLrcService.class})
            assertEquals(stopped.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
    }
}
