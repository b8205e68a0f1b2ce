/*
 * Static entry points that change MyApplication's shared player and PlayerController queue, then
 * fire the matching notify calls so listeners redraw. Most playback commands end in playCurrent,
 * which plays the queue's current song, records the play and starts this service; stop and
 * clearQueue stop it. The service binds to nothing, so only its started state matters. Throughout,
 * a current song whose id is 0 is treated as an empty queue.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.util.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Playback commands acting at once on MyApplication's player and queue; the started service keeps playback alive. */
public class MusicPlayService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    public static void play(Context context, MusicSet set, Music music) {
        ArrayList list = MusicSetManager.getInstance().getMusicList(set);
        MyApplication.instance.setCurrentSet(set);
        // A null or missing song starts at index 0: indexOf gives -1 for a song not in the list,
        // and Math.max lifts that to 0.
        queue().setQueue(list, music == null ? 0 : Math.max(0, list.indexOf(music)));
        MyApplication.instance.notifyQueueChanged();
        playCurrent(context);
    }

    public static void enqueue(Context context, Music music) {
        add(Collections.singletonList(music));
    }

    public static void enqueue(Context context, MusicSet set) {
        add(MusicSetManager.getInstance().getMusicList(set));
    }

    private static void add(List musics) {
        // Checked before adding, so the music-changed notice fires only when the queue gains its
        // first real song.
        boolean empty = queue().getCurrentMusic().getId() == 0;
        queue().add(musics);
        MyApplication.instance.notifyQueueChanged();
        if (empty) {
            MyApplication.instance.notifyMusicChanged(queue().getCurrentMusic());
        }
    }

    public static void playIndex(Context context, int index) {
        // Out-of-range indexes are ignored and leave playback unchanged.
        if (index < 0 || index >= queue().getMusicList().size()) {
            return;
        }
        queue().setCurrentIndex(index);
        playCurrent(context);
    }

    public static void swapMusic(Context context, int from, int to) {
        queue().swap(from, to);
    }

    public static void removeMusic(Context context, Music music) {
        // When remove returns true, playback follows: a playing queue moves on to its new current
        // song, while a paused one stops and only announces it.
        boolean current = queue().remove(music);
        MyApplication.instance.notifyQueueChanged();
        if (current && MyApplication.instance.getPlayer().isPlaying()) {
            playCurrent(context);
        } else if (current) {
            MyApplication.instance.getPlayer().stop();
            MyApplication.instance.notifyMusicChanged(queue().getCurrentMusic());
        }
    }

    /**
     * The set is dropped and playback stopped before the notices, so listeners read an
     * already-empty state.
     */
    public static void clearQueue(Context context) {
        queue().clear();
        MyApplication.instance.setCurrentSet(null);
        stop(context);
        MyApplication.instance.notifyQueueChanged();
        MyApplication.instance.notifyMusicChanged(queue().getCurrentMusic());
    }

    /** Stops playback and the service, as the app's exit does. */
    public static void stop(Context context) {
        MyApplication.instance.getPlayer().stop();
        context.stopService(new Intent(context, MusicPlayService.class));
        MyApplication.instance.notifyPlayStateChanged(false);
    }

    public static void refreshData(Context context) {
        MyApplication.instance.notifyRefresh();
    }

    public static void doAction(Context context, String action) {
        MyApplication app = MyApplication.instance;
        MusicPlayer player = app.getPlayer();
        switch (action) {
            case "music_action_play_pause":
                if (player.isPlaying()) {
                    player.pause();
                    app.notifyPlayStateChanged(false);
                } else if (player.isPrepared()) {
                    player.start();
                    context.startService(new Intent(context, MusicPlayService.class));
                    app.notifyPlayStateChanged(true);
                } else {
                    playCurrent(context);
                }
                break;
            case "music_action_next":
                // Both moves go through playIndex, so an out-of-range index from the queue does
                // nothing.
                playIndex(context, queue().nextIndex(false));
                break;
            case "music_action_previous":
                playIndex(context, queue().previousIndex());
                break;
            case "opraton_action_change_mode":
                queue().changeMode();
                app.notifyModeChanged();
                break;
        }
    }

    public static void doActionWithValue(Context context, String action, int value) {
        MyApplication app = MyApplication.instance;
        switch (action) {
            case "music_action_seek":
                app.getPlayer().seekTo(value);
                // Listeners get 0 instead of the requested position when the player is not
                // prepared.
                app.notifyPositionChanged(app.getPlayer().isPrepared() ? value : 0);
                break;
            case "opraton_action_sleep":
                // A value of 0 clears the sleep timer. Any other value arms it with the end time
                // already stored in AppSettings, so the caller must save that first.
                app.getPlayer().setSleepEndTime(value == 0 ? 0 : AppSettings.getInstance().getSleepEndTime());
                break;
        }
    }

    public static void doActionWithMusic(Context context, String action, Music music) {
        MyApplication app = MyApplication.instance;
        switch (action) {
            case "opraton_action_change_favourite":
                MusicSetManager manager = MusicSetManager.getInstance();
                // Toggles membership in set 1, the favourite set's id in MusicSetFactory, then
                // refreshes playlists and the current song so favourite marks update.
                if (manager.isFavourite(music.getId())) {
                    manager.removeFromSet(music.getId(), 1);
                } else {
                    manager.addMusicToSet(music.getId(), 1);
                }
                app.notifyPlaylistChanged();
                app.notifyMusicChanged(queue().getCurrentMusic());
                break;
            case "opraton_action_update_music":
                app.notifyMusicChanged(queue().getCurrentMusic());
                break;
        }
    }

    private static PlayerController queue() {
        return MyApplication.instance.getPlayQueue();
    }

    /** Plays the queue's current song: records the play and keeps the service started; stops on an empty queue. */
    private static void playCurrent(Context context) {
        MyApplication app = MyApplication.instance;
        Music music = queue().getCurrentMusic();
        // Short-circuit: an id of 0 never reaches the player, and a skipped or failed play stops
        // the player instead.
        boolean playing = music.getId() != 0 && app.getPlayer().play(music);
        if (playing) {
            MusicSetManager.getInstance().addPlayRecord(music.getId());
            context.startService(new Intent(context, MusicPlayService.class));
        } else {
            app.getPlayer().stop();
        }
        // The song is announced even when it did not play, so screens show the empty or unplayable
        // state. The playlist notice follows only a recorded play.
        app.notifyMusicChanged(music);
        app.notifyPlayStateChanged(playing);
        if (playing) {
            app.notifyPlaylistChanged();
        }
    }
}
