/*
 * Tests of the theme, equalizer, settings and scan screens. Each test builds its activities
 * directly, taps views with the click helper from HomeTest, and then asserts on views,
 * AppSettings, the current skin or the player's equalizer. titleColor reads the title bar's solid
 * background color from an activity or from a fragment's view. skin taps a grid tile and returns
 * the shown SkinFragment's view.
 */
package com.prisario.music;

import static com.prisario.music.HomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.support.v4.app.*;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.main.*;
import com.prisario.music.dialog.SkinFragment;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.AppSettings;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.*;

/** The skins, equalizer, settings and scan screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * With a null fragment it reads the activity's own title bar. The cast throws if the
     * background is not a ColorDrawable.
     */
    private static int titleColor(Activity a, Fragment f) {
        View v = f == null ? a.findViewById(R.id.main_title_layout) : f.getView().findViewById(R.id.main_title_layout);
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** Taps a skin tile and gives the SkinFragment's view. */
    private static View skin(ActivityTheme theme, int position) {
        ((GridView) theme.findViewById(R.id.theme_skins)).performItemClick(null, position, position);
        Library.settle();
        // Returns the first SkinFragment found, or null when none is attached.
        for (Fragment f : theme.getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinFragment) return f.getView();
        }
        return null;
    }

    @Test
    public void themePreviewsShowAndAppliedSkinRecoloursOpenScreens() {
        MainActivity home = Library.home();
        ActivityTheme theme = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        Library.settle();
        FragmentManager fm = theme.getSupportFragmentManager();
        Fragment light = fm.findFragmentById(R.id.theme_preview_main_1), dark = fm.findFragmentById(R.id.theme_preview_main_2);
        assertTrue(light instanceof MainFragment && dark instanceof MainFragment && light.isVisible() && dark.isVisible());
        assertTrue(fm.findFragmentById(R.id.theme_preview_control_1) instanceof ControlFragment);
        assertTrue(fm.findFragmentById(R.id.theme_preview_control_2).isVisible());
        // Both previews share the same RGB, with alpha 0xff on the light one and 0xcc on the dark
        // one.
        assertEquals(0xff3f51b5, titleColor(theme, light));
        assertEquals(0xcc3f51b5, titleColor(theme, dark));
        View dialog = skin(theme, 1);
        assertEquals(View.GONE, dialog.findViewById(R.id.skin_delete).getVisibility());
        dialog.findViewById(R.id.skin_select).performClick();
        Library.settle();
        // Selecting tile 1 changes the theme color. The home title bar and the dark preview both
        // take it at alpha 0xcc.
        assertEquals(0xffe91e63, MyApplication.instance.skin.themeColor);
        assertEquals(0xcce91e63, titleColor(home, null));
        assertEquals(0xcce91e63, titleColor(theme, dark));
        // The first pick button brings the home title bar back to the light preview's color.
        click(theme, R.id.theme_pick_1);
        Library.settle();
        assertEquals(0xff3f51b5, titleColor(home, null));
    }

    @Test
    public void pictureSkinIsAddedAppliedAndDeleted() throws Exception {
        ActivityTheme theme = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        File picture = new File(theme.getCacheDir(), "sky.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(theme, R.id.theme_add_picture);
        ShadowActivity.IntentForResult asked = shadowOf(theme).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // Answers the content request with a file Uri to the 40x40 PNG just written.
        shadowOf(theme).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Library.settle();
        GridView grid = theme.findViewById(R.id.theme_skins);
        // The picture adds a seventh tile at index 6. Its url is a file path that must be gone
        // after the delete.
        assertEquals(7, grid.getCount());
        File copy = new File(SkinManager.getSkins(theme).get(6).url);
        skin(theme, 6).findViewById(R.id.skin_select).performClick();
        Library.settle();
        assertFalse(MyApplication.instance.skin.isLightTheme());
        View dialog = skin(theme, 6);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.skin_delete).getVisibility());
        dialog.findViewById(R.id.skin_delete).performClick();
        Library.settle();
        assertEquals(6, grid.getCount());
        assertTrue(MyApplication.instance.skin.isLightTheme() && !copy.exists());
    }

    @Test
    public void equalizerBandLevelChangesOnlyWhenOnAndStaysAfterClose() {
        Library.register();
        Equalizer eq = MyApplication.instance.getPlayer().getEqualizer();
        ActivityController<ActivityEqualizer> screen = Robolectric.buildActivity(ActivityEqualizer.class).setup();
        // Child 1 of the bands layout is the bar for band 0, whose level is checked.
        SeekBar bar = (SeekBar) ((ViewGroup) screen.get().findViewById(R.id.equalizer_bands)).getChildAt(1);
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // With the equalizer switch off, a key press leaves band 0 at 0.
        bar.onKeyDown(right.getKeyCode(), right);
        assertEquals(0, eq.getBandLevel((short) 0));
        click(screen.get(), R.id.equalizer_switch);
        bar.onKeyDown(right.getKeyCode(), right);
        short raised = eq.getBandLevel((short) 0);
        // Once the switch is on, the band level equals the bar's progress minus 1500.
        assertTrue(raised > 0 && raised == bar.getProgress() - 1500);
        screen.pause().stop().destroy();
        // The equalizer is fetched again after the screen is destroyed, so the check covers what
        // the player holds then. A new screen must show the same progress.
        eq = MyApplication.instance.getPlayer().getEqualizer();
        assertTrue(eq.getEnabled() && eq.getBandLevel((short) 0) == raised);
        ActivityEqualizer again = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        assertEquals(bar.getProgress(), ((SeekBar) ((ViewGroup) again.findViewById(R.id.equalizer_bands)).getChildAt(1)).getProgress());
    }

    @Test
    public void settingSwitchesChangeDeskAndFullScreenLyrics() {
        Library.addTracks();
        AppSettings.getInstance().setGuideShown(true);
        // Home is paused and stopped while settings runs in front, then restarted so it must show
        // the desk lyric choice on resume.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.setting_desk_lrc);
        assertTrue(AppSettings.getInstance().isDeskLrcShown());
        assertEquals(DeskLrcService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
        click(settings, R.id.setting_lrc_full_screen);
        assertTrue(AppSettings.getInstance().isLrcFullScreen());
        click(settings, R.id.setting_lrc_full_screen);
        assertFalse(AppSettings.getInstance().isLrcFullScreen());
        home.restart().resume();
        assertTrue(home.get().findViewById(R.id.menu_desk_lrc_image).isSelected());
    }

    @Test
    public void scanShowsTracksAddedAfterStartInHomeCounts() {
        MainActivity home = Library.home();
        // Both new tracks share the artist Ada Grey and the folder /sdcard/Music/Bus but bring two
        // new albums. Scanning must report 6 tracks, and home must show counts for songs, albums,
        // artists and folders of 6 4 2 3.
        Library.add("Bus", "Ada Grey", "Night Bus", "/sdcard/Music/Bus/bus.mp3", 120000);
        Library.add("Trip", "Ada Grey", "Day Trip", "/sdcard/Music/Bus/trip.mp3", 120000);
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        click(scan, R.id.scan_start);
        Library.settle();
        assertEquals(scan.getString(R.string.act_scan_result, 6), text(scan, R.id.scan_result));
        assertEquals("6 4 2 3", text(home, R.id.main_local_count, R.id.main_album_count, R.id.main_artist_count, R.id.main_folder_count));
    }
}
