/*
 * Robolectric tests of playback driven from the home screen. Each test first taps play all on a
 * fresh home activity. Helpers advance the main looper clock, reach the application-wide player
 * and queue, and send string actions through MusicPlayService. Tests cover row clicks, pause and
 * resume, skipping, play modes and the sleep timer.
 */
package com.prisario.music;

import static com.style.musicpro.playerfree.musicup.musicstar.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.player.*;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	private MainActivity a;

	@Before
	public void home() {
		a = Library.home();
		a.findViewById(main_local_play).performClick();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static MusicPlayer player() {
		return MyApplication.instance.getPlayer();
	}

	private static PlayerController queue() {
		return MyApplication.instance.getPlayQueue();
	}

	private static String now() {
		return queue().getCurrentMusic().getTitle();
	}

	private String shown(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void act(String key) {
		MusicPlayService.doAction(a, key);
	}

	@Test
	public void rowClickPlaysHighlightsAndRecords() {
		a.findViewById(main_local_banner).performClick();
		Library.settle();
		RecyclerView list = a.findViewById(main_top_container).findViewById(recyclerview);
		// Child 2 is the third row, Night Drive. Only that row's playing marker may be shown.
		list.getChildAt(2).performClick();
		Library.settle();
		assertEquals("Night Drive", shown(main_music_title));
		assertEquals("Ada Grey", shown(main_music_artist));
		assertTrue(player().isPlaying());
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 2, list.getChildAt(i).findViewById(music_item_state).isShown());
		}
		assertTrue(MusicSetManager.getInstance().getMusicList(MusicSetFactory.getRecentPlaySet(a))
				.contains(queue().getCurrentMusic()));
	}

	@Test
	public void playAllPausesResumesSkipsAndShowsProgress() {
		assertEquals("Blue Hour", shown(main_music_title));
		idle(3);
		ProgressBar progress = a.findViewById(main_music_progress);
		// Progress is in milliseconds: after 3 idle seconds it must be 3000 within 500.
		assertEquals(3000, progress.getProgress(), 500);
		View playPause = a.findViewById(main_play_pause);
		playPause.performClick();
		assertFalse(player().isPlaying() || playPause.isSelected());
		idle(5);
		// While paused, five idle seconds leave the position where it was.
		assertEquals(3000, player().getCurrentPosition(), 500);
		playPause.performClick();
		assertTrue(player().isPlaying() && playPause.isSelected());
		a.findViewById(main_next).performClick();
		assertEquals("Morning Light", shown(main_music_title));
		// idle(0) runs tasks already due without moving the clock, so the new track's progress
		// reads near 0.
		idle(0);
		assertEquals(0, progress.getProgress(), 500);
	}

	@Test
	public void eachPlayModeRulesNextAndSongEnd() {
		MusicPlayService.playIndex(a, 3);
		// Starting at the last track and idling past its end, the starting mode wraps to the first
		// track.
		idle(202);
		assertEquals("Blue Hour", now());
		act("opraton_action_change_mode");
		// One mode change gives repeat-one. After 199 s, longer than the 198 s track, Blue Hour is
		// still current and playing, yet next still advances.
		idle(199);
		assertEquals("Blue Hour", now());
		assertTrue(player().isPlaying());
		act("music_action_next");
		assertEquals("Morning Light", now());
		List<?> order;
		do {
			act("opraton_action_change_mode");
		} while (queue().getPlayMode() != PlayMode.SHUFFLE || (order = queue().getPlayOrder()).equals(Arrays.asList(1, 2, 3, 0)));
		assertEquals(4, new HashSet<>(order).size());
		String last = null;
		// Each next moves to the following index of the shuffled order. Four nexts wrap back to
		// the starting track, and previous returns to the order's last track.
		for (Object index : order) {
			assertEquals(index, queue().getCurrentIndex());
			last = now();
			act("music_action_next");
		}
		assertEquals("Morning Light", now());
		act("music_action_previous");
		assertEquals(last, now());
		act("opraton_action_change_mode");
		MusicPlayService.playIndex(a, 3);
		// The mode after SHUFFLE stops at the end of the list instead of wrapping. One more change
		// gives LOOP again.
		idle(202);
		assertEquals("River Song", now());
		assertFalse(player().isPlaying());
		act("opraton_action_change_mode");
		assertEquals(PlayMode.LOOP, queue().getPlayMode());
	}

	@Test
	public void sleepTimerPausesAtStoredEndAndZeroCancels() {
		// Each pass stores an end 60 s ahead and sends 1 then the tested value. With 0 playback
		// continues past 61 s. With 1 it runs at 58 s and has paused by 61 s.
		for (int minutes : new int[] {0, 1}) {
			AppSettings.getInstance().setSleepEndTime(System.currentTimeMillis() + 60000);
			MusicPlayService.doActionWithValue(a, "opraton_action_sleep", 1);
			MusicPlayService.doActionWithValue(a, "opraton_action_sleep", minutes);
			idle(58);
			assertTrue(player().isPlaying());
			idle(3);
			assertEquals(minutes == 0, player().isPlaying() || a.findViewById(main_play_pause).isSelected());
		}
	}
}
