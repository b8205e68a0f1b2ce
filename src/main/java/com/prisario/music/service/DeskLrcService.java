/*
 * Keeps a text strip across the top of the screen, above other apps, showing the current lyric
 * line or else the song title. onCreate adds the view and registers with MyApplication's listener
 * list, and onDestroy undoes both. Each song change shows the title at once and loads the lyrics
 * separately. Position updates then pick the line for the playback time.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcContent;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.util.AppSettings;
import com.prisario.music.widget.ActionBarHelper;

/** Desktop lyrics: the playing song's current lyric line (or its title) in a window over other apps. */
public class DeskLrcService extends Service implements MusicStateListener {
    private TextView textView;
    private Music music;
    private LrcContent lrc;

    /**
     * Reads the desk-lyrics setting on every call, so calling it after the setting changes brings
     * the service in line with it.
     */
    public static void startOrStop(Context context) {
        Intent intent = new Intent(context, DeskLrcService.class);
        if (AppSettings.getInstance().isDeskLrcShown()) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setTextColor(MyApplication.instance.skin.themeColor);
        textView.setBackgroundColor(0x80000000);
        // Full width and as tall as its text. The overlay window type places it above other apps,
        // and the two flags leave key focus and touches to whatever is beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(textView, params);
        // Registration comes after the view is added, since the callbacks write to textView. The
        // direct onMusicChanged call fills the strip for the song already queued instead of
        // waiting for the next change.
        MyApplication.instance.listeners.add(this);
        onMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
    }

    @Override
    public void onDestroy() {
        MyApplication.instance.listeners.remove(this);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(textView);
        super.onDestroy();
    }

    @Override
    public void onMusicChanged(Music music) {
        this.music = music;
        lrc = null;
        textView.setText(music.getTitle());
        ActionBarHelper.execute(() -> {
            LrcContent content = LrcLoader.read(music);
            new Handler(Looper.getMainLooper()).post(() -> {
                // Drops the result if another song arrived while it loaded, so lyrics for song A
                // never replace song B's. An accepted result is shown at once for the player's
                // current position.
                if (music == this.music) {
                    lrc = content;
                    onPositionChanged(MyApplication.instance.getPlayer().getCurrentPosition());
                }
            });
        });
    }

    @Override
    public void onPositionChanged(int position) {
        // A negative index (no lyrics yet, or no line for this time) shows the title instead.
        int index = lrc == null ? -1 : lrc.indexOf(position);
        textView.setText(index < 0 ? music.getTitle() : lrc.getLine(index));
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onPlaylistChanged() {
    }

    @Override
    public void onThemeChanged() {
        textView.setTextColor(MyApplication.instance.skin.themeColor);
    }

    @Override
    public void onModeChanged() {
    }

    @Override
    public void onRefresh() {
    }
}
