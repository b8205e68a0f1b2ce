/*
 * Robolectric tests of the song menus, the set menus and the list popups. start builds home over
 * Library's four tracks, plus any temporary files added as tracks of artist Zoe and album Zed, and
 * optionally an empty set named Mix. A test then opens a list, opens a row's menu and picks an
 * entry whose view id equals the entry's string resource id. top skips the control bar and side
 * menu fragments, so find always reads the newest dialog or screen. Results are checked through
 * MusicSetManager, the play queue, the media store, toasts and the intents that were started.
 */
package com.prisario.music;

import static com.style.musicpro.playerfree.musicup.musicstar.R.string.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.entity.*;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.util.AppSettings;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;

import javax.imageio.ImageIO;

/** The song menu (MusicMenuDialog), the set menu (MusicMenuFragment) and the list popups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MenuTest {
    /**
     * Holds the files that tests add as tracks and the pictures for artwork; JUnit deletes them
     * after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    MainActivity a;

    /** Home over the four tracks, these files (album "Zed") and, with mix, an empty set "Mix". */
    private void start(boolean mix, File... files) {
        Library.addTracks();
        // Each file becomes a track titled with its file name, so row(name) and music(name) can
        // find it.
        for (File f : files) Library.add(f.getName(), "Zoe", "Zed", f.getPath(), 1000);
        // The set is created before the activity starts, so its first load shows the Mix row.
        if (mix) MusicSetManager.getInstance().createSet("Mix");
        AppSettings.getInstance().setGuideShown(true);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Library.settle();
    }

    private void open(boolean mix, int banner, File... files) {
        start(mix, files);
        // The banner is on home, so this makes that list the top screen.
        click(a.findViewById(banner));
    }

    private void click(View v) {
        // Asserting performClick's result fails the test when the view has no click listener,
        // instead of silently doing nothing.
        assertTrue(v.performClick());
        Library.settle();
    }

    private void back() {
        a.onBackPressed();
        Library.settle();
    }

    /** The last dialog or screen shown, passing the control bar and side menu. */
    private Fragment top() {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        // Walks back from the newest fragment, skipping the control bar and side menu containers.
        // It throws if only those fragments remain.
        int i = fragments.size() - 1;
        while (fragments.get(i).getId() == R.id.main_control_container || fragments.get(i).getId() == R.id.main_menu_container) i--;
        return fragments.get(i);
    }

    private View find(int id) {
        return top().getView().findViewById(id);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no attached row has exactly this title, which tests use to check that a
     * row is gone.
     */
    private View row(String title) {
        RecyclerView rv = (RecyclerView) find(R.id.recyclerview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.music_item_title);
            if (t != null && title.equals(t.getText().toString())) return rv.getChildAt(i);
        }
        return null;
    }

    /** Opens a menu by its button, picks the entry titled pick (0: closes it) and gives the entries. */
    private List<Integer> menu(View button, int pick) {
        // Each entry's view is built from the adapter with no convert view, so ids are read
        // without any layout. Only the entry whose id equals pick is clicked through
        // performItemClick at its position.
        click(button);
        GridView g = (GridView) find(R.id.music_menu_grid);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < g.getCount(); i++) {
            View v = g.getAdapter().getView(i, null, g);
            ids.add(v.getId());
            if (v.getId() == pick) g.performItemClick(v, i, i);
        }
        // With pick 0, no entry matches, so the dialog is dismissed to leave the list on top
        // again.
        if (pick == 0) ((DialogFragment) top()).dismiss();
        Library.settle();
        return ids;
    }

    private List<Integer> menu(String title, int pick) {
        return menu(row(title).findViewById(R.id.music_item_menu), pick);
    }

    /** Picks a 7x5 picture in the open ArtworkDialog; gives the row's art width. */
    private int artwork(String title) throws Exception {
        // A 7 by 5 transparent PNG in a temp file. A width of 7 tells the picked picture apart
        // from the default art.
        File png = tmp.newFile();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", png);
        click(find(R.id.artwork_pick));
        // The pick button starts an activity for a result, and the test answers it with the file's
        // URI.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Library.settle();
        return art(title);
    }

    private int art(String title) {
        ImageView v = row(title).findViewById(R.id.music_item_album);
        // The drawable must be a BitmapDrawable, or the cast throws.
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Linear search over all music by exact title. It returns null when the title is not found,
     * and uri then throws.
     */
    private Music music(String title) {
        for (Object m : MusicSetManager.getInstance().getAllMusic())
            if (((Music) m).getTitle().equals(title)) return (Music) m;
        return null;
    }

    private Uri uri(String title) {
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, music(title).getId());
    }

    private List queue() {
        return MyApplication.instance.getPlayQueue().getMusicList();
    }

    private String playing() {
        return text(a.findViewById(R.id.main_control_container), R.id.main_music_title);
    }

    /**
     * The share entries start a chooser; this returns the intent the chooser wraps.
     */
    private Intent shared() {
        return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void songEnqueue() {
        open(false, R.id.main_local_banner);
        // After two enqueues, the queue holds both songs and the control bar still shows the first
        // one.
        menu("Night Drive", operation_enqueue);
        menu("Blue Hour", operation_enqueue);
        assertEquals(2, queue().size());
        assertEquals("Night Drive", playing());
    }

    @Test
    public void songAddTo() {
        open(false, R.id.main_local_banner);
        menu("River Song", add_to);
        // Item 1 of the add-to list is expected to add the song to the favourites.
        assertTrue(top() instanceof AddToPlaylistDialog);
        ((ListView) find(R.id.add_to_list)).performItemClick(null, 1, 1);
        assertTrue(MusicSetManager.getInstance().isFavourite(music("River Song").getId()));
    }

    @Test
    public void songRingtone() {
        open(false, R.id.main_local_banner);
        menu("Morning Light", dlg_ringtone);
        Uri uri = uri("Morning Light");
        // The default ringtone becomes the song's media store URI, built from its id.
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
        // A song the media store no longer holds fails; the ringtone stays.
        a.getContentResolver().delete(uri("Blue Hour"), null, null);
        // The deleted song's row is still on screen, so its menu opens; the failure leaves the
        // earlier ringtone in place.
        menu("Blue Hour", dlg_ringtone);
        assertEquals("Could not set the ringtone", ShadowToast.getTextOfLatestToast());
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void songArtwork() throws Exception {
        open(false, R.id.main_local_banner);
        menu("Night Drive", dlg_manage_artwork);
        assertEquals(7, artwork("Night Drive"));
        menu("Night Drive", dlg_manage_artwork);
        // The default entry is expected to bring back art 48 pixels wide.
        click(find(R.id.artwork_default));
        assertEquals(48, art("Night Drive"));
    }

    @Test
    public void songShare() {
        open(false, R.id.main_local_banner);
        menu("Blue Hour", dlg_share_music);
        // The shared stream is a file URI built from the track's path, not a media store URI.
        assertEquals(Uri.fromFile(new File("/sdcard/Music/Ada/blue.mp3")), shared().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void songDeleteFile() throws Exception {
        // A real file named Zed, so the test can check both that the file is deleted and that its
        // row is gone.
        File f = tmp.newFile("Zed");
        open(false, R.id.main_local_banner, f);
        // Putting the song in set 1 checks that deleting the file also removes it from that set.
        MusicSetManager.getInstance().addMusicToSet(music("Zed").getId(), 1);
        menu("Zed", dlg_delete_file);
        click(find(R.id.dialog_button_ok));
        assertFalse(f.exists());
        assertNull(row("Zed"));
        assertTrue(MusicSetManager.getInstance().getMusicList(new MusicSet(1)).isEmpty());
        // Only Library's four tracks remain in the media store.
        try (android.database.Cursor c = a.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(4, c.getCount());
        }
    }

    @Test
    public void songRemoveFromSetOrRecentPlay() {
        open(true, R.id.main_local_banner);
        MusicSetManager.getInstance().addMusicToSet(music("Night Drive").getId(), 2);
        // All songs offer to delete the file; a user's set and recent play to remove the song.
        assertTrue(menu("Morning Light", 0).contains(dlg_delete_file));
        // Clicking Morning Light is what later makes it appear under recent play.
        click(row("Morning Light"));
        back();
        click(row("Mix"));
        // In a user set, Remove takes the song out of the set only. The row goes but the library
        // keeps the song, and the menu has no delete-file entry.
        assertFalse(menu("Night Drive", dlg_remove).contains(dlg_delete_file));
        assertNull(row("Night Drive"));
        assertNotNull(music("Night Drive"));
        back();
        // Recent play is reached from the list banner.
        click(a.findViewById(R.id.main_list_banner));
        click(a.findViewById(R.id.list_recent_play_banner));
        menu("Morning Light", dlg_remove);
        assertNull(row("Morning Light"));
    }

    @Test
    public void songDetail() {
        open(false, R.id.main_local_banner);
        // The detail entry has its own id, so it is clicked directly instead of through menu().
        click(row("Night Drive").findViewById(R.id.music_item_menu));
        click(find(R.id.music_menu_detail));
        View v = top().getView();
        assertEquals("Title: Night Drive", text(v, R.id.detail_title));
        assertTrue(text(v, R.id.detail_artist).endsWith("Ada Grey"));
        // The duration of 243000 ms is shown as 04:03.
        assertTrue(text(v, R.id.detail_duration).endsWith("04:03"));
        assertTrue(text(v, R.id.detail_path).endsWith("/sdcard/Music/Ada/night.mp3"));
    }

    @Test
    public void setPlay() {
        open(false, R.id.main_album_banner);
        // Playing City Lights queues its two songs and starts with Blue Hour.
        menu("City Lights", operation_play);
        assertEquals("Blue Hour", playing());
        assertEquals(2, queue().size());
        assertTrue(MyApplication.instance.getPlayer().isPlaying());
    }

    @Test
    public void setEnqueue() {
        open(false, R.id.main_album_banner);
        menu("City Lights", operation_enqueue);
        menu("First Steps", operation_enqueue);
        // Enqueueing both albums queues all four songs, while Blue Hour, the first song queued,
        // keeps showing.
        assertEquals(4, queue().size());
        assertEquals("Blue Hour", playing());
    }

    @Test
    public void setRename() {
        start(true);
        // The rename dialog opens with the current name filled in; OK with a new name replaces the
        // row.
        menu("Mix", list_rename);
        EditText name = (EditText) find(R.id.new_playlist_edittext);
        assertEquals("Mix", name.getText().toString());
        name.setText("Party");
        click(find(R.id.dialog_button_ok));
        assertNull(row("Mix"));
        assertNotNull(row("Party"));
    }

    @Test
    public void setAddTo() {
        open(true, R.id.main_album_banner);
        // Item 2 of the add-to list is expected to be Mix. Back returns home, where the Mix row's
        // subtitle starts with its new count of 2.
        menu("City Lights", add_to);
        ((ListView) find(R.id.add_to_list)).performItemClick(null, 2, 2);
        back();
        assertTrue(text(row("Mix"), R.id.music_item_artist).startsWith("2 "));
    }

    @Test
    public void setArtwork() throws Exception {
        open(false, R.id.main_album_banner);
        menu("First Steps", dlg_manage_artwork);
        assertEquals(7, artwork("First Steps"));
    }

    @Test
    public void setShare() {
        open(true, R.id.main_album_banner);
        menu("City Lights", slidingmenu_share);
        Intent send = shared();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // An album is shared as one ACTION_SEND_MULTIPLE of file URIs, Blue Hour before Night
        // Drive.
        assertEquals(asList(Uri.fromFile(new File("/sdcard/Music/Ada/blue.mp3")), Uri.fromFile(new File("/sdcard/Music/Ada/night.mp3"))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        back();
        // An empty set only shows a toast and starts no activity.
        menu("Mix", slidingmenu_share);
        assertEquals("The list is empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void setDeleteList() {
        start(true);
        menu("Mix", list_delete);
        click(find(R.id.dialog_button_ok));
        assertNull(row("Mix"));
        // Deleting Mix leaves no user set.
        assertTrue(MusicSetManager.getInstance().getMusicSets(false).isEmpty());
    }

    @Test
    public void setDeleteTracks() throws Exception {
        File one = tmp.newFile("one"), two = tmp.newFile("two");
        open(false, R.id.main_album_banner, one, two);
        // Deleting album Zed deletes both files and their tracks, leaving City Lights and the four
        // Library tracks.
        menu("Zed", equize_edit_delete);
        click(find(R.id.dialog_button_ok));
        assertFalse(one.exists() || two.exists());
        assertNull(row("Zed"));
        assertNotNull(row("City Lights"));
        assertEquals(4, MusicSetManager.getInstance().getAllMusic().size());
    }

    @Test
    public void setEntriesFollowTheSetId() {
        start(true);
        // The entries differ by kind of set: Favourites offers 3, a user set 6, recent add and
        // recent play 3 each, and a folder 6.
        assertEquals(asList(operation_play, operation_enqueue, slidingmenu_share), menu("Favourites", 0));
        assertEquals(asList(operation_play, operation_enqueue, list_rename, dlg_manage_artwork, slidingmenu_share, list_delete),
                menu("Mix", 0));
        click(a.findViewById(R.id.main_list_banner));
        List<Integer> recent = asList(operation_play, operation_enqueue, add_to);
        assertEquals(recent, menu(find(R.id.list_recent_add_menu), 0));
        assertEquals(recent, menu(find(R.id.list_recent_play_menu), 0));
        back();
        click(a.findViewById(R.id.main_folder_banner));
        assertEquals(asList(operation_play, operation_enqueue, add_to, dlg_manage_artwork, slidingmenu_share, equize_edit_delete),
                menu("/sdcard/Music/Ada", 0));
        click(row("/sdcard/Music/Ada").findViewById(R.id.music_item_menu));
        // A folder's menu is titled with the folder's last path segment.
        assertEquals("Ada", text(top().getView(), R.id.music_menu_title));
        ((DialogFragment) top()).dismiss();
        // A menu built for a null set is titled with the all-music string.
        MusicMenuFragment.newInstance(null).show(a.getSupportFragmentManager(), null);
        Library.settle();
        assertEquals(a.getString(set_all_music), text(top().getView(), R.id.music_menu_title));
    }

    @Test
    public void albumMorePopup() {
        open(false, R.id.main_album_banner);
        click(find(R.id.album_more));
        View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The album list's popup shows sorting, and its equalizer and setting entries start those
        // screens.
        assertEquals(View.VISIBLE, p.findViewById(R.id.more_sort_by).getVisibility());
        click(p.findViewById(R.id.more_equalizer));
        assertEquals(ActivityEqualizer.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(p.findViewById(R.id.more_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void musicPopupMenuExits() {
        open(false, R.id.main_local_banner);
        click(row("Blue Hour"));
        click(find(R.id.music_more));
        View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A song screen's popup hides sort and view-as. Its exit entry asks first, and confirming
        // stops playback and finishes.
        assertEquals(View.GONE, p.findViewById(R.id.more_sort_by).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.more_view_as).getVisibility());
        click(p.findViewById(R.id.more_exit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(MyApplication.instance.getPlayer().isPlaying());
        assertTrue(a.isFinishing());
    }
}
