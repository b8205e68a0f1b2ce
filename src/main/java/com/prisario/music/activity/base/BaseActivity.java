package com.prisario.music.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lb.library.DensityUtil;
import com.prisario.music.entity.Music;

/** An activity that hears the player's events while it exists and hands each to its screens, child screens included. */
public class BaseActivity extends FragmentActivity implements MusicStateListener {
    private interface Event {
        void send(BaseFragment fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.instance.listeners.add(this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.instance.listeners.remove(this);
        super.onDestroy();
    }

    /** Gives a screen's title bar the theme's action bar height. */
    public void setActionBarHeight(View titleLayout) {
        TypedValue value = new TypedValue();
        int height = getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics())
                : DensityUtil.dp2px(this, 48);
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        params.height = height;
        titleLayout.setLayoutParams(params);
    }

    private void dispatch(FragmentManager manager, Event event) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (fragment instanceof BaseFragment && fragment.getView() != null) {
                event.send((BaseFragment) fragment);
            }
            dispatch(fragment.getChildFragmentManager(), event);
        }
    }

    private void dispatch(Event event) {
        dispatch(getSupportFragmentManager(), event);
    }

    @Override
    public void onMusicChanged(Music music) {
        dispatch(f -> f.onMusicChanged(music));
    }

    @Override
    public void onPositionChanged(int position) {
        dispatch(f -> f.updateProgress(position));
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        dispatch(f -> f.setPlayingState(playing));
    }

    @Override
    public void onQueueChanged() {
        dispatch(BaseFragment::refresh);
    }

    @Override
    public void onPlaylistChanged() {
        dispatch(BaseFragment::refresh);
    }

    @Override
    public void onThemeChanged() {
        dispatch(BaseFragment::applySkin);
    }

    @Override
    public void onModeChanged() {
        dispatch(BaseFragment::onPlayModeChanged);
    }

    @Override
    public void onRefresh() {
        dispatch(f -> {
            f.refresh();
            f.updateLrc();
        });
    }
}
