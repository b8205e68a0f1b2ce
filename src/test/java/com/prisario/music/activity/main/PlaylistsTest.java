/*
 * Tests of playlist screens driven through the home activity. top() is the fragment in the top
 * container, or else the main one, and each click settles and returns the new top view, so chained
 * clicks follow navigation. pick chooses menu entries by string id or add-to rows by index, name
 * types into the shown name dialog, and rows reads title and subtitle pairs. The tall screen lets
 * every row be laid out, since rows and row read only the RecyclerView's current children.
 */
package com.prisario.music.activity.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisario.music.Library;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.recycle.DragCallback;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Playlists: banners, create, rename, delete, reorder, add songs, add to, save the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class PlaylistsTest {
    /**
     * The activity whose fragments the helpers inspect. saveQueueAsPlaylist points it at the play
     * screen and then back at home.
     */
    private FragmentActivity a;

    private Fragment fragment(int id) {
        return a.getSupportFragmentManager().findFragmentById(id);
    }

    private View top() {
        Fragment f = fragment(R.id.main_top_container) != null ? fragment(R.id.main_top_container) : fragment(R.id.main_fragment_container);
        return f == null ? null : f.getView();
    }

    private static String txt(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** "title|subtitle" of the rows shown. */
    private static List<String> rows(View v) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = v.findViewById(R.id.recyclerview);
        // Rows with no title view are skipped.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (rv.getChildAt(i).findViewById(R.id.music_item_title) != null)
                out.add(txt(rv.getChildAt(i), R.id.music_item_title) + "|" + txt(rv.getChildAt(i), R.id.music_item_artist));
        return out;
    }

    /**
     * Has no loop bound: if no row has the title, getChildAt returns null and the test fails with
     * an exception.
     */
    private static View row(View v, String title) {
        RecyclerView rv = v.findViewById(R.id.recyclerview);
        for (int i = 0; ; i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.music_item_title);
            if (t != null && t.getText().toString().equals(title)) return rv.getChildAt(i);
        }
    }

    private View click(View v) {
        v.performClick();
        Library.settle();
        return top();
    }

    private View click(int id) {
        return click(top().findViewById(id));
    }

    private View menu(View list, String title) {
        return click(row(list, title).findViewById(R.id.music_item_menu));
    }

    private void back() {
        a.onBackPressed();
        Library.settle();
    }

    /**
     * Keeps the last visible DialogFragment. It is null when none is open, which is how a
     * successful create is detected.
     */
    private DialogFragment dialog() {
        DialogFragment d = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && f.isVisible()) d = (DialogFragment) f;
        return d;
    }

    /** Clicks the open menu's entry titled id, or row id of the add-to dialog. */
    private void pick(int id) {
        // An id below 9 is a row index in the add-to list; any other id is a resource id in the
        // menu grid. Each entry's view is built fresh from the adapter so its id can be compared.
        // For example, pick(1) taps row 1, which holds Favourites here.
        AdapterView<?> g = dialog().getView().findViewById(id < 9 ? R.id.add_to_list : R.id.music_menu_grid);
        for (int i = 0; i < g.getCount(); i++) {
            View c = g.getAdapter().getView(i, null, g);
            if (c.getId() == id || i == id) g.performItemClick(c, i, i);
        }
        Library.settle();
    }

    private void name(String n) {
        ((TextView) dialog().getView().findViewById(R.id.new_playlist_edittext)).setText(n);
        click(dialog().getView().findViewById(R.id.dialog_button_ok));
    }

    /** Saves on the add screen; a thread of its own adds the songs, then closes it. */
    private View save() {
        View add = click(R.id.main_info_save);
        // Settles up to 200 times while the add screen is still on top, then returns whatever is
        // on top.
        for (int i = 0; i < 200 && top() == add; i++) Library.settle();
        return top();
    }

    private void create(String... names) {
        for (String n : names) {
            click(R.id.main_playlist_add);
            name(n);
        }
    }

    /**
     * Calls onMove with the holders at two adapter positions directly, without touch events.
     */
    private void drag(DragCallback cb, int from, int to) {
        RecyclerView rv = top().findViewById(R.id.recyclerview);
        cb.onMove(rv, rv.findViewHolderForAdapterPosition(from), rv.findViewHolderForAdapterPosition(to));
        Library.settle();
    }

    private static String counts(View p) {
        return txt(p, R.id.list_recent_add_artist) + " " + txt(p, R.id.list_recent_play_artist) + " " + txt(p, R.id.list_favourite_artist);
    }

    @Test
    public void playlistScreenCountsRecentPlayFavouritesAndRemovals() {
        a = Library.home();
        View l = click(R.id.main_local_banner);
        // Blue Hour is played twice, yet the recently played list later shows it once, ahead of
        // Night Drive.
        for (String t : asList("Blue Hour", "Night Drive", "Blue Hour")) click(row(l, t));
        for (String t : asList("Blue Hour", "River Song")) {
            menu(l, t);
            pick(R.string.add_to);
            pick(1);
        }
        back();
        View p = click(R.id.main_list_banner);
        // All four songs count as recently added, two were played, and two were added to
        // Favourites.
        assertEquals("4 songs 2 songs 2 songs", counts(p));
        assertEquals(asList("Blue Hour|Ada Grey", "Night Drive|Ada Grey", "River Song|The Lanterns", "Morning Light|The Lanterns"),
                rows(click(R.id.list_recent_add_banner)));
        back();
        l = click(R.id.list_recent_play_banner);
        assertEquals(asList("Blue Hour|Ada Grey", "Night Drive|Ada Grey"), rows(l));
        menu(l, "Blue Hour");
        pick(R.string.dlg_remove);
        assertEquals(asList("Night Drive|Ada Grey"), rows(l));
        back();
        l = click(R.id.list_favourite_banner);
        menu(l, "Blue Hour");
        pick(R.string.dlg_remove);
        assertEquals(asList("River Song|The Lanterns"), rows(l));
        back();
        assertEquals("4 songs 1 songs 1 songs", counts(p));
    }

    @Test
    public void createRefusesEmptyAndTakenNamesRenameAndDelete() {
        a = Library.home();
        click(R.id.main_playlist_add);
        // Blank input is refused. Favourites is taken, and " Road " is accepted and listed trimmed
        // as Road.
        name("  ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        name("Favourites");
        assertEquals("This name is taken", ShadowToast.getTextOfLatestToast());
        name(" Road ");
        assertNull(dialog());
        menu(top(), "Road");
        pick(R.string.list_rename);
        assertEquals("Road", txt(dialog().getView(), R.id.new_playlist_edittext));
        name("Trip");
        assertEquals(asList("Favourites|0 songs", "Trip|0 songs"), rows(top()));
        menu(top(), "Trip");
        pick(R.string.list_delete);
        click(dialog().getView().findViewById(R.id.dialog_button_ok));
        assertEquals(asList("Favourites|0 songs"), rows(top()));
    }

    @Test
    public void reorderSetsByDragStaysAfterReload() {
        a = Library.home();
        create("A", "B", "C");
        click(R.id.main_list_banner);
        // In the playlist screen, dragging position 1 to 2 swaps A and B, and home then lists B
        // before A.
        drag(new DragCallback(new PlaylistDragListener((PlaylistFragment) fragment(R.id.main_top_container))), 1, 2);
        back();
        assertEquals(asList("Favourites|0 songs", "B|0 songs", "A|0 songs", "C|0 songs"), rows(top()));
        // On home, dragging position 4 to 3 swaps A and C. The reopened playlist screen shows B,
        // C, A.
        drag(new DragCallback(new SortCallback((MainFragment) fragment(R.id.main_fragment_container))), 4, 3);
        assertEquals(asList("B|0 songs", "C|0 songs", "A|0 songs"), rows(click(R.id.main_list_banner)));
    }

    @Test
    public void addSongsSelectOneThenAllLeavingExistingOut() {
        a = Library.home();
        click(R.id.main_local_play);
        create("Road");
        View add = click(click(row(top(), "Road")).findViewById(R.id.empty_button));
        click(row(add, "Night Drive"));
        assertEquals("1 selected", txt(add, R.id.main_info_tip));
        assertEquals(asList("Night Drive|Ada Grey"), rows(save()));
        back();
        ((MainActivity) a).showFragment(AddToListFragment.newInstance(new MusicSet(2, "Road")));
        Library.settle();
        // After select all and a tap on Night Drive, 3 are selected. The saved list then holds
        // Night Drive once, followed by the other three.
        click(R.id.main_info_selectall);
        click(row(top(), "Night Drive"));
        assertEquals("3 selected", txt(top(), R.id.main_info_tip));
        save();
        assertEquals(asList("Night Drive|Ada Grey", "Blue Hour|Ada Grey", "Morning Light|The Lanterns", "River Song|The Lanterns"),
                rows(click(row(top(), "Road"))));
    }

    @Test
    public void addSongOrSetToPlaylistOrNewOneRefusesRepeat() {
        a = Library.home();
        View l = click(R.id.main_local_banner);
        for (int i = 0; i < 2; i++) {
            menu(l, "Blue Hour");
            pick(R.string.add_to);
            pick(1);
        }
        assertEquals("The list already holds this music", ShadowToast.getTextOfLatestToast());
        menu(l, "Blue Hour");
        pick(R.string.add_to);
        // Row 0 opens the name dialog for a new playlist, which gets Blue Hour.
        pick(0);
        name("Mix");
        back();
        menu(click(R.id.main_album_banner), "City Lights");
        pick(R.string.add_to);
        // Adding the City Lights album to Mix leaves it with 2 songs, so Blue Hour is not listed
        // twice.
        pick(2);
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        back();
        assertEquals(asList("Favourites|1 songs", "Mix|2 songs"), rows(top()));
        assertEquals(asList("Blue Hour|Ada Grey", "Night Drive|Ada Grey"), rows(click(row(top(), "Mix"))));
    }

    @Test
    public void saveQueueAsPlaylist() {
        FragmentActivity home = a = Library.home();
        click(R.id.main_local_play);
        // The helpers now act on the play screen, whose save button opens the name dialog.
        a = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        Library.settle();
        click(a.findViewById(R.id.music_play_extra));
        click(a.findViewById(R.id.music_play_save));
        name("Queue");
        // Switches back to home to read the new playlist in queue order.
        a = home;
        assertEquals(asList("Blue Hour|Ada Grey", "Morning Light|The Lanterns", "Night Drive|Ada Grey", "River Song|The Lanterns"),
                rows(click(row(top(), "Queue"))));
    }
}
