/*
 * Creates the shared player, play queue and skin at startup and exposes them through the static
 * instance set in onCreate. Each notify method wraps a call in an Event. dispatch delivers that
 * event to every registered listener on the main thread, posting it there first when called from
 * another thread. The current music set is kept here for other code to read and write.
 */
package com.prisario.music.activity.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinNotifier;

import java.util.ArrayList;
import java.util.List;

/** The application: holds the skin, the player with its queue, and tells the listeners of every change. */
public class MyApplication extends Application {
    public static MyApplication instance;
    public static final SkinNotifier skinNotifier = new SkinNotifier();
    public SkinConfig skin;
    /**
     * Activities add themselves here; dispatch iterates over a copy.
     */
    public final List<MusicStateListener> listeners = new ArrayList<>();
    private MusicPlayer player;
    private PlayerController playQueue;
    private MusicSet currentSet;
    private Handler handler;

    private interface Event {
        void send(MusicStateListener listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The skin is loaded once here, and screens read it from the skin field.
        skin = SkinManager.getCurrentSkin(this);
        handler = new Handler(Looper.getMainLooper());
        player = new MusicPlayer();
        playQueue = new PlayerController();
    }

    public MusicPlayer getPlayer() {
        return player;
    }

    public PlayerController getPlayQueue() {
        return playQueue;
    }

    public MusicSet getCurrentSet() {
        return currentSet;
    }

    public void setCurrentSet(MusicSet set) {
        currentSet = set;
    }

    private void dispatch(Event event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Calls from other threads are reposted to the main looper, so listeners run on the
            // main thread.
            handler.post(() -> dispatch(event));
            return;
        }
        // Iterating over a copy lets a listener add or remove listeners during a callback without
        // a ConcurrentModificationException.
        for (MusicStateListener listener : new ArrayList<>(listeners)) {
            event.send(listener);
        }
    }

    public void notifyMusicChanged(Music music) {
        dispatch(l -> l.onMusicChanged(music));
    }

    public void notifyPositionChanged(int position) {
        dispatch(l -> l.onPositionChanged(position));
    }

    public void notifyPlayStateChanged(boolean playing) {
        dispatch(l -> l.onPlayStateChanged(playing));
    }

    public void notifyQueueChanged() {
        dispatch(MusicStateListener::onQueueChanged);
    }

    public void notifyPlaylistChanged() {
        dispatch(MusicStateListener::onPlaylistChanged);
    }

    public void notifyThemeChanged() {
        dispatch(MusicStateListener::onThemeChanged);
    }

    public void notifyModeChanged() {
        dispatch(MusicStateListener::onModeChanged);
    }

    public void notifyRefresh() {
        dispatch(MusicStateListener::onRefresh);
    }
}
