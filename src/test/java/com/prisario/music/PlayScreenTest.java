/*
 * Robolectric tests of the play screen. Each test starts from the home activity that
 * Library.home() returns and reaches MusicPlayActivity through open(). Helpers click a view on
 * that screen and then settle, read TextViews, find a dialog fragment by class, and read the
 * highlighted lyric by drawing the lyric view onto a canvas that records text. Assertions check
 * the views and the application-wide player and play queue held by MyApplication.instance.
 */
package com.prisario.music;

import static com.style.musicpro.playerfree.musicup.musicstar.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.media.audiofx.Visualizer;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.main.PlayContentFragment;
import com.prisario.music.dialog.*;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.util.AppSettings;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
	private MainActivity a;
	/**
	 * Set only by open(), so click, text, dialog and currentLine need open() to have run first.
	 */
	private MusicPlayActivity p;

	/**
	 * Records the audio session id the app passes when it creates a Visualizer, and returns 0
	 * without calling the parent setup.
	 */
	@Implements(Visualizer.class)
	public static class SessionVisualizer extends ShadowVisualizer {
		/**
		 * Static so the test can read it through the class without a handle on the shadow
		 * instance.
		 */
		static int session;

		@Implementation
		protected int native_setup(Object visualizer, int audioSession, int[] id, Parcel attributionSource) {
			session = audioSession;
			return 0;
		}
	}

	@Before
	public void home() {
		a = Library.home();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String now() {
		return MyApplication.instance.getPlayQueue().getCurrentMusic().getTitle();
	}

	/**
	 * Taps play all first, then the album area, whose click starts the play screen. idle(1) runs
	 * any posted work before the next started intent is read and built into a resumed activity.
	 */
	private void open() {
		a.findViewById(main_local_play).performClick();
		a.findViewById(main_album_layout).performClick();
		idle(1);
		p = Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Library.settle();
	}

	private void click(int id) {
		p.findViewById(id).performClick();
		Library.settle();
	}

	private String text(int id) {
		return ((TextView) p.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when no such fragment is shown, so a chained findViewById throws and fails the
	 * test.
	 */
	private View dialog(Class<?> type) {
		for (Fragment f : p.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	/**
	 * Draws onto a 300x600 bitmap and keeps the text of the last drawText call whose paint has the
	 * skin's theme color. It returns null when no such call happens. The one-element array lets
	 * the anonymous canvas write the result.
	 */
	private String currentLine() {
		String[] line = {null};
		p.findViewById(music_play_lrc).draw(new Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (paint.getColor() == MyApplication.instance.skin.themeColor) {
					line[0] = text;
				}
			}
		});
		return line[0];
	}

	@Test
	public void opensFromControlBarAndSwipePlaysPage() {
		new PlayContentFragment().refresh(); // before its view: no pager yet
		open();
		assertEquals("Blue Hour", text(music_play_title));
		RecyclerView pager = p.findViewById(recycler_viewpager);
		// There is one page per queued track. Position 2 is the third track, Night Drive.
		assertEquals(4, pager.getAdapter().getItemCount());
		pager.smoothScrollToPosition(2);
		idle(2);
		assertEquals("Night Drive", now());
	}

	@Test
	public void backwardDragOnFirstPageThenNextPlaysNext() {
		open();
		View pager = p.findViewById(recycler_viewpager);
		// Each pair is an action and a value used as both event time and x. The finger moves right
		// from x 10 to 200: a backward drag on the first page, after which next must still reach
		// the second track.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 200}};
		for (int[] move : moves) {
			pager.dispatchTouchEvent(MotionEvent.obtain(0, move[1], move[0], move[1], 50, 0));
		}
		click(music_play_control_next);
		idle(1);
		assertEquals("Morning Light", now());
	}

	@Test
	public void controlButtonsSeekAndProgress() {
		open();
		click(music_play_control_next);
		assertEquals("Morning Light", now());
		click(music_play_control_previous);
		assertEquals("Blue Hour", now());
		click(music_play_control_play_pause);
		assertFalse(MyApplication.instance.getPlayer().isPlaying() || p.findViewById(music_play_control_play_pause).isSelected());
		View bar = p.findViewById(music_play_progress);
		// Seeks to half of the 03:18 track: 198 s / 2 = 99 s, shown as 01:39.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, 1, 0));
		}
		assertEquals("01:39", text(music_play_curr_time));
		click(music_play_control_play_pause);
		idle(2);
		// Only the prefix is checked, so any time from 01:40 to 01:49 passes.
		assertEquals("01:4", text(music_play_curr_time).substring(0, 4));
		assertEquals("03:18", text(music_play_total_time));
	}

	@Test
	public void lyricsFollowProgressAndTapToggles() throws Exception {
		File dir = Files.createTempDirectory("music").toFile();
		Files.write(new File(dir, "aria.lrc").toPath(), "[ti:Aria]\n[00:01.00]first\n[00:03.50]second\n".getBytes());
		Library.add("Aria", "Zed", "Zed", dir + "/aria.mp3", 60000);
		MusicSetManager.getInstance().scanMediaStore(a);
		open();
		// At 2 s the first line is highlighted (1.00 <= 2 < 3.50). At 4 s progress is past 3.50,
		// so the second line is.
		idle(2);
		assertEquals("first", currentLine());
		idle(2);
		assertEquals("second", currentLine());
		for (boolean full : new boolean[] {true, false}) {
			click(music_play_lrc);
			assertEquals(full, AppSettings.getInstance().isLrcFullScreen());
			assertEquals(full, !p.findViewById(music_play_control_layout).isShown());
			assertEquals(full, p.findViewById(play_lrc_search).isShown());
		}
	}

	@Test
	public void lyricsSearchBindsChosenFile() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "lrc");
		dir.mkdirs();
		Files.write(new File(dir, "Blue Hour (live).lrc").toPath(), "[00:00.00]bound\n".getBytes());
		// Full screen is set before opening because the search button is shown only in that mode,
		// as the lyrics test asserts.
		AppSettings.getInstance().setLrcFullScreen(true);
		open();
		click(play_lrc_search);
		Library.settle();
		ListView list = dialog(LrcSearchDialog.class).findViewById(lrc_search_list);
		list.performItemClick(null, 0, 0);
		Library.settle();
		assertEquals("bound", currentLine());
	}

	@Test
	@Config(shadows = SessionVisualizer.class)
	public void visualizerTakesPlayerSession() {
		open();
		assertEquals(MyApplication.instance.getPlayer().getAudioSessionId(), SessionVisualizer.session);
	}

	@Test
	public void songButtonsActOnCurrentSong() {
		open();
		for (boolean favourite : new boolean[] {true, false}) {
			click(music_play_control_favourite);
			assertEquals(favourite, p.findViewById(music_play_control_favourite).isSelected());
			assertEquals(favourite, MusicSetManager.getInstance().isFavourite(4));
		}
		click(music_play_control_add);
		dialog(AddToPlaylistDialog.class);
		click(music_play_control_share);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(p).getNextStartedActivity().getAction());
		click(music_play_control_detail);
		assertTrue(((TextView) dialog(TrackDetailDialog.class).findViewById(detail_path)).getText().toString().endsWith("Ada/blue.mp3"));
		// Confirming removal takes the queue from four tracks to three and moves the title to the
		// next track.
		click(music_play_control_remove);
		dialog(RemoveTrackDialog.class).findViewById(dialog_button_ok).performClick();
		Library.settle();
		assertEquals(3, MyApplication.instance.getPlayQueue().getMusicList().size());
		assertEquals("Morning Light", text(music_play_title));
		click(music_play_control_equalizer);
		assertEquals(ActivityEqualizer.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}
}
