package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.AppSettings;
import com.prisario.music.widget.ActionBarHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import device.media.MediaStoreProvider;

/**
 * Test host: registers the media store stand-in and puts tracks in it (giving Robolectric's
 * MediaPlayer their durations), gives the player's equalizer a device's bands and waits for the
 * app's background loads.
 */
public final class Library {

    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Robolectric's effect answers zero bytes where a device's five bands give their level range
        // (millibels), centre frequencies (milliHertz) and levels.
        Equalizer eq = MyApplication.instance.getPlayer().getEqualizer();
        eq.setParameter(new int[] {Equalizer.PARAM_LEVEL_RANGE}, new short[] {-1500, 1500});
        int[] centres = {60000, 230000, 910000, 3600000, 14000000};
        for (short band = 0; band < eq.getNumberOfBands(); band++) {
            eq.setParameter(new int[] {Equalizer.PARAM_CENTER_FREQ, band}, new int[] {centres[band]});
            eq.setBandLevel(band, (short) 0);
        }
    }

    /** Registers the media store and puts four tracks of two artists and two albums in it. */
    public static void addTracks() {
        register();
        add("Morning Light", "The Lanterns", "First Steps", "/sdcard/Music/Lanterns/morning.mp3", 185000);
        add("River Song", "The Lanterns", "First Steps", "/sdcard/Music/Lanterns/river.mp3", 201000);
        add("Night Drive", "Ada Grey", "City Lights", "/sdcard/Music/Ada/night.mp3", 243000);
        add("Blue Hour", "Ada Grey", "City Lights", "/sdcard/Music/Ada/blue.mp3", 198000);
    }

    /** Starts MainActivity over the four tracks, past the first-start guide. */
    public static MainActivity home() {
        addTracks();
        AppSettings.getInstance().setGuideShown(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    public static Uri add(String title, String artist, String album, String path, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, Math.abs(album.hashCode()));
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.SIZE, 1000);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return MyApplication.instance.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Runs the main looper and the app's background queue in turn until loads have posted their results. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            ActionBarHelper.execute(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
