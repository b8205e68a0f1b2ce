/*
 * Registers each activity with MyApplication's listeners from create to destroy and passes every
 * player and skin event on to its BaseFragment screens. dispatch walks the fragment manager and,
 * recursively, each fragment's child manager, so nested screens hear events too. Only added
 * fragments are visited, and only those that already have a view get the hook call. setupScreen
 * gives simple screens a skinned background, a title bar of action bar height and a back button
 * that finishes the activity.
 */
package com.prisario.music.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinConfig;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** An activity that hears the player's events while it exists and hands each to its screens, child screens included. */
public class BaseActivity extends FragmentActivity implements MusicStateListener {
    private interface Event {
        void send(BaseFragment fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the application's list does not keep a
        // destroyed activity.
        MyApplication.instance.listeners.add(this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.instance.listeners.remove(this);
        super.onDestroy();
    }

    /** Shows a screen of its own in the skin: background, title bar and its back button. */
    protected SkinConfig setupScreen(int layoutId) {
        setContentView(layoutId);
        SkinConfig skin = MyApplication.instance.skin;
        ViewUtil.setBackground(findViewById(R.id.activity_root), skin.background);
        View title = findViewById(R.id.activity_title_layout);
        title.setBackgroundColor(skin.getTitleColor());
        setActionBarHeight(title);
        findViewById(R.id.activity_back).setOnClickListener(v -> finish());
        return skin;
    }

    /** Gives a screen's title bar the theme's action bar height. */
    public void setActionBarHeight(View titleLayout) {
        TypedValue value = new TypedValue();
        // Uses the theme's actionBarSize when it resolves, or else 48 dp, converted to pixels.
        int height = getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics())
                : DensityUtil.dp2px(this, 48);
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        params.height = height;
        titleLayout.setLayoutParams(params);
    }

    private void dispatch(FragmentManager manager, Event event) {
        for (Fragment fragment : manager.getFragments()) {
            // Null entries in getFragments, and fragments not added, are skipped together with
            // their children.
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            // A fragment without a view yet is not told, but its child fragments are still walked.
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
        // Queue and playlist changes both make each screen reload through refresh.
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
        // A general refresh reloads both the data and the lyrics of each screen.
        dispatch(f -> {
            f.refresh();
            f.updateLrc();
        });
    }
}
