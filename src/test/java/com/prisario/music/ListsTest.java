/*
 * Robolectric tests of the library lists reached from the home banners. Each test opens a list
 * through its banner, optionally opens one of its rows, and compares the titles of the attached
 * rows against orders that follow from Library's tracks. open pops the back stack first, so every
 * banner is found on home. Each click is followed by Library.settle so that background loads have
 * posted their rows before the top fragment is read.
 */
package com.prisario.music;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.util.AppSettings;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** The library lists: open each, list or grid, sort, search. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Set by each test before any helper runs; all helpers read fragments and views through it.
     */
    private MainActivity a;

    /**
     * The fragment in the top container, which is the screen opened last. If nothing was opened it
     * is null, and getView throws.
     */
    private View top() {
        return a.getSupportFragmentManager().findFragmentById(R.id.main_top_container).getView();
    }

    private static RecyclerView list(View v) {
        return v.findViewById(R.id.recyclerview);
    }

    /**
     * Only attached child rows are read, so a long list gives just its laid-out rows. Each row
     * needs a music_item_title TextView, and appending "" turns the CharSequence into a String.
     */
    private static List<String> rows(View v) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(v).getChildCount(); i++)
            out.add(((TextView) list(v).getChildAt(i).findViewById(R.id.music_item_title)).getText() + "");
        return out;
    }

    private View click(View v) {
        v.performClick();
        Library.settle();
        return top();
    }

    /**
     * popBackStack is asynchronous, so settle runs it before the banner is looked up on home. A
     * negative row returns the list itself; otherwise the child at that index is clicked and the
     * screen it opens is returned.
     */
    private View open(int banner, int row) {
        a.getSupportFragmentManager().popBackStack();
        Library.settle();
        View v = click(a.findViewById(R.id.main_fragment_container).findViewById(banner));
        return row < 0 ? v : click(list(v).getChildAt(row));
    }

    /** Picks a choice in the submenu of the list's overflow entry. */
    private View choose(int entry, int choice) {
        // The overflow button opens a popup window, and its entry opens a PopupMenu. That menu's
        // listener is called directly with the item at index choice, because no menu is drawn.
        click(top().findViewById(R.id.album_more));
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(choice));
        Library.settle();
        return top();
    }

    @Test
    public void bannersOpenEachListAndItsSongs() {
        a = Library.home();
        // Songs are listed by title: Blue Hour, Morning Light, Night Drive, River Song.
        assertEquals(asList("Blue Hour", "Morning Light", "Night Drive", "River Song"), rows(open(R.id.main_local_banner, -1)));
        // City Lights sorts before First Steps, so row 0 opens City Lights with its two songs.
        assertEquals(asList("Blue Hour", "Night Drive"), rows(open(R.id.main_album_banner, 0)));
        a.onBackPressed();
        // Artist row 1 is The Lanterns. The first page of its pager lists the artist's songs and
        // the second lists the artist's album.
        View artist = open(R.id.main_artist_banner, 1);
        assertEquals("The Lanterns", ((TextView) artist.findViewById(R.id.artist_title)).getText());
        ViewPager pager = artist.findViewById(R.id.pager);
        assertEquals(asList("Morning Light", "River Song"), rows(pager.getChildAt(0)));
        assertEquals(asList("First Steps"), rows(pager.getChildAt(1)));
        // No track sets a genre, so the single genre row reads Unknown.
        assertEquals(asList("Unknown"), rows(open(R.id.main_genre_banner, -1)));
        // Folder row 0 is the Ada folder. Its screen is titled with the last path segment and
        // lists the folder's two songs.
        View folder = open(R.id.main_folder_banner, 0);
        assertEquals("Ada", ((TextView) folder.findViewById(R.id.music_title)).getText());
        assertEquals(asList("Blue Hour", "Night Drive"), rows(folder));
    }

    @Test
    public void viewAsGridAndSortMenus() {
        Library.addTracks();
        // A fifth track, by Aaron on album Zoo with one song, makes the name order and sort choice
        // 1 give different results.
        Library.add("Zero", "Aaron", "Zoo", "/sdcard/Zoo/zero.mp3", 1000);
        AppSettings.getInstance().setGuideShown(true);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Library.settle();
        assertEquals(asList("City Lights", "First Steps", "Zoo"), rows(open(R.id.main_album_banner, -1)));
        assertEquals(asList("Zoo", "City Lights", "First Steps"), rows(choose(R.id.more_sort_by, 1)));
        RecyclerView grid = list(choose(R.id.more_view_as, 1));
        // In grid mode the first two cells sit in one row, so their tops match.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        // The view mode persists: reopening albums still uses a GridLayoutManager.
        assertTrue(list(open(R.id.main_album_banner, -1)).getLayoutManager() instanceof GridLayoutManager);
        // View choice 0 returns to list rows, and the first row has no view with id bottom.
        assertNull(list(choose(R.id.more_view_as, 0)).getChildAt(0).findViewById(R.id.bottom));
        assertEquals(asList("Aaron", "Ada Grey", "The Lanterns"), rows(open(R.id.main_artist_banner, -1)));
        assertEquals(asList("Ada Grey", "The Lanterns", "Aaron"), rows(choose(R.id.more_sort_by, 1)));
    }

    @Test
    public void searchFiltersByTitleOrArtistAndCancelClears() {
        a = Library.home();
        View search = click(a.findViewById(R.id.main_search));
        TextView edit = search.findViewById(R.id.main_search_edittext);
        // " ADA " with spaces and upper case is expected to find both Ada Grey songs, so the
        // artist is matched as well as the title.
        edit.setText(" ADA ");
        Library.settle();
        assertEquals(asList("Blue Hour", "Night Drive"), rows(search));
        // A lower-case part of a title is enough to match River Song.
        edit.setText("river");
        Library.settle();
        assertEquals(asList("River Song"), rows(search));
        // Cancel clears the query, the list returns to all four songs, and the cancel button hides
        // itself.
        click(search.findViewById(R.id.main_search_cancel));
        assertEquals(4, rows(search).size());
        assertEquals(View.GONE, search.findViewById(R.id.main_search_cancel).getVisibility());
        // The third result is clicked; the local list then shows the state view on its own third
        // row, the same song.
        click(list(search).getChildAt(2));
        assertTrue(list(open(R.id.main_local_banner, -1)).getChildAt(2).findViewById(R.id.music_item_state).isShown());
    }
}
