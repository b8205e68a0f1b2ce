/*
 * Tests of the play queue through the current-queue dialog on the home screen and through the
 * queue list on the play screen. Helpers encode the queue as title initials, find a shown fragment
 * after settling, confirm the clear dialog and check that playback stopped, and open the play
 * screen's extra panel to return its list.
 */
package com.prisario.music;

import static com.style.musicpro.playerfree.musicup.musicstar.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {
	private MainActivity a;

	@Before
	public void home() {
		a = Library.home();
		a.findViewById(main_local_play).performClick();
	}

	private static String now() {
		return MyApplication.instance.getPlayQueue().getCurrentMusic().getTitle();
	}

	/**
	 * Joins the first letter of each queued title. For example, the starting queue reads BMNR for
	 * Blue Hour, Morning Light, Night Drive and River Song.
	 */
	private static String queue() {
		String s = "";
		for (Object m : MyApplication.instance.getPlayQueue().getMusicList()) {
			s += ((Music) m).getTitle().charAt(0);
		}
		return s;
	}

	/**
	 * Settles first so fragments added by the preceding click are present. Returns null when none
	 * matches, which assertNull relies on after close.
	 */
	private static Fragment shown(FragmentManager manager, Class<?> type) {
		Library.settle();
		for (Fragment f : manager.getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * The manager must host the remove dialog: the queue dialog's child manager on the home
	 * screen, the activity's own manager on the play screen.
	 */
	private static void confirmClear(FragmentManager manager) {
		shown(manager, RemoveTrackDialog.class).getView().findViewById(dialog_button_ok).performClick();
		Library.settle();
		assertEquals("", queue());
		assertFalse(MyApplication.instance.getPlayer().isPlaying());
	}

	private static MusicRecyclerView extra(MusicPlayActivity p) {
		p.findViewById(music_play_extra).performClick();
		Library.settle();
		return p.findViewById(music_play_extra_layout).findViewById(recyclerview);
	}

	@Test
	public void currentQueueDialogActions() {
		a.findViewById(main_list).performClick();
		Fragment dialog = shown(a.getSupportFragmentManager(), CurrentQueueDialog.class);
		View root = dialog.getView();
		ListView list = root.findViewById(current_list_listview);
		TextView title = root.findViewById(current_list_title);
		assertEquals("Repeat all (4 songs)", title.getText().toString());
		list.performItemClick(null, 2, 2);
		assertEquals("Night Drive", now());
		// Removing row 0 drops Blue Hour, giving MNR and a count of 3.
		list.getChildAt(0).findViewById(current_list_remove).performClick();
		assertEquals("MNR", queue());
		assertEquals("Repeat all (3 songs)", title.getText().toString());
		root.findViewById(current_list_mode).performClick();
		assertEquals("Repeat one", title.getText().toString());
		root.findViewById(current_list_delete).performClick();
		confirmClear(dialog.getChildFragmentManager());
		assertEquals(0, list.getCount());
		root.findViewById(current_list_close).performClick();
		assertNull(shown(a.getSupportFragmentManager(), CurrentQueueDialog.class));
	}

	@Test
	public void queueScreenActions() {
		a.findViewById(main_album_layout).performClick();
		Library.settle();
		MusicPlayActivity p = Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Library.settle();
		MusicRecyclerView list = extra(p);
		((ItemMoveListener) list.getBaseAdapter()).onItemMove(0, 1);
		assertEquals("MBNR", queue());
		TextView counter = p.findViewById(music_play_now_playing);
		assertEquals("Now playing (2/4)", counter.getText().toString());
		// NO_POSITION leaves the current track unchanged.
		MusicPlayService.playIndex(p, RecyclerView.NO_POSITION);
		assertEquals("Blue Hour", now());
		p.onBackPressed();
		((RecyclerView) p.findViewById(recycler_viewpager)).smoothScrollToPosition(0);
		Library.settle();
		assertEquals("Morning Light", now());
		list = extra(p);
		list.getChildAt(3).performClick();
		Library.settle();
		assertEquals("River Song", now());
		// The row menu button removes that row: Morning Light goes, and River Song becomes 3/3.
		list.getChildAt(0).findViewById(music_item_menu).performClick();
		Library.settle();
		assertEquals("BNR", queue());
		counter = p.findViewById(music_play_now_playing);
		assertEquals("Now playing (3/3)", counter.getText().toString());
		p.findViewById(music_play_clear).performClick();
		confirmClear(p.getSupportFragmentManager());
		assertEquals("Now playing (0/0)", counter.getText().toString());
	}
}
