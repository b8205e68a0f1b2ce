/*
 * Wraps one MediaPlayer: play loads and starts a song, and a self-reposting tick on a main-thread
 * handler reports the position every 500 ms while it plays. The prepared flag guards the calls
 * that need a loaded song. At a song's end the queue's nextIndex(true) picks what follows, and a
 * second runnable pauses playback at the sleep time.
 */
package com.prisario.music.model.player;

import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/** Plays songs with one MediaPlayer, reports the position while playing and keeps the equalizer of its session. */
public class MusicPlayer implements MediaPlayer.OnCompletionListener, Runnable {
    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Notifies only when it actually paused, so a sleep time reached while paused sends nothing.
     */
    private final Runnable sleep = () -> {
        if (isPlaying()) {
            pause();
            MyApplication.instance.notifyPlayStateChanged(false);
        }
    };
    private Equalizer equalizer;
    private boolean prepared;

    public MusicPlayer() {
        player.setOnCompletionListener(this);
    }

    /** Starts the song from its beginning; false (and nothing playing) when its file cannot be played. */
    public boolean play(Music music) {
        // stop resets the player so that setDataSource can be called. prepare is synchronous, so a
        // playable song is already playing when this returns.
        stop();
        try {
            player.setDataSource(music.getPath());
            player.prepare();
        } catch (Exception e) {
            // Resetting after a failure leaves the player idle with prepared false, so the guarded
            // calls do nothing.
            player.reset();
            return false;
        }
        prepared = true;
        start();
        return true;
    }

    public void start() {
        player.start();
        // Removing the callback first keeps a single tick loop running, however often start is
        // called.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void pause() {
        player.pause();
        handler.removeCallbacks(this);
    }

    public void stop() {
        player.reset();
        prepared = false;
        handler.removeCallbacks(this);
    }

    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    /** True when a song is loaded, playing or paused. */
    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public Equalizer getEqualizer() {
        if (equalizer == null) {
            // Created on the first call for this player's session; the first argument is the
            // effect priority.
            equalizer = new Equalizer(0, getAudioSessionId());
        }
        return equalizer;
    }

    /** Pauses playback at the given wall-clock time; 0 cancels. */
    public void setSleepEndTime(long time) {
        handler.removeCallbacks(sleep);
        if (time > 0) {
            // The delay is the wall-clock target minus the current time.
            handler.postDelayed(sleep, time - System.currentTimeMillis());
        }
    }

    @Override
    public void run() {
        // The tick reposts itself only while playing, so a pause or the song's end stops it.
        if (isPlaying()) {
            MyApplication.instance.notifyPositionChanged(getCurrentPosition());
            handler.postDelayed(this, 500);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(this);
        MyApplication app = MyApplication.instance;
        int next = app.getPlayQueue().nextIndex(true);
        // A negative index ends playback: the song is rewound to 0, and listeners get position 0
        // and a stopped state.
        if (next >= 0) {
            MusicPlayService.playIndex(app, next);
        } else {
            player.seekTo(0);
            app.notifyPositionChanged(0);
            app.notifyPlayStateChanged(false);
        }
    }
}
