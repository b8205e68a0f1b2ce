package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinConfig;

/** A screen: the hooks BaseActivity calls on player and skin events, and data loaded in the background. */
public class BaseFragment extends Fragment {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyApplication app = MyApplication.instance;
        onMusicChanged(app.getPlayQueue().getCurrentMusic());
        setPlayingState(app.getPlayer().isPlaying());
        updateProgress(app.getPlayer().getCurrentPosition());
    }

    /** A screen shown again (Back from a screen over it) reloads what changed meanwhile. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    public void applySkin() {
    }

    public void refresh() {
    }

    public void onMusicChanged(Music music) {
    }

    public void updateProgress(int progress) {
    }

    public void setPlayingState(boolean playing) {
    }

    public void onPlayModeChanged() {
    }

    public void updateLrc() {
    }

    protected Object loadData() {
        return null;
    }

    protected void onDataLoaded(Object data) {
    }

    public void goBack() {
        activity.onBackPressed();
    }

    /** Colours the texts (not the buttons) of a list's empty view. */
    public void applyEmptyViewSkin(View emptyView, SkinConfig skin) {
        ViewGroup group = (ViewGroup) emptyView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && !(child instanceof Button)) {
                ((TextView) child).setTextColor(skin.getSecondTextColor());
            }
        }
    }

    /** Calls loadData where it runs, then onDataLoaded on the main thread while the fragment is still added. */
    public static final class LoadTask implements Runnable {
        private final BaseFragment fragment;

        public LoadTask(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            final Object data = fragment.loadData();
            handler.post(() -> {
                if (fragment.isAdded()) {
                    fragment.onDataLoaded(data);
                }
            });
        }
    }
}
