/*
 * Shows the play screen: a content area over the control bar, with the queue list that showExtra
 * adds into an extra area on top. The back stack count decides what is visible. While the extra
 * screen is on the stack the main area is hidden; when the stack empties the main area returns and
 * the pages refresh. updateContent also hides the controls while full-screen lyrics are on.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lb.library.ViewUtil;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.main.PlayContentFragment;
import com.prisario.music.activity.main.PlayControlFragment;
import com.prisario.music.activity.main.PlayExtraFragment;
import com.prisario.music.util.AppSettings;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** The play screen: the queue's pages over the controls; the queue list shows on top with Back. */
public class MusicPlayActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
    private View mainLayout;
    private View controlLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        ViewUtil.setBackground(findViewById(R.id.activity_root), MyApplication.instance.skin.getPlaySkin().background);
        mainLayout = findViewById(R.id.music_play_main);
        controlLayout = findViewById(R.id.music_play_control_layout);
        // The listener is registered and then called once, so a restored back stack hides the main
        // area straight away.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        onBackStackChanged();
        // savedInstanceState is null only on a fresh start, so restored fragments are not added a
        // second time.
        updateContent(savedInstanceState == null);
    }

    /** Adds the pages and controls when create is set; full-screen lyrics hide the controls. */
    public void updateContent(boolean create) {
        if (create) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.music_play_content_layout, new PlayContentFragment())
                    .add(R.id.music_play_control_layout, new PlayControlFragment())
                    .commit();
        }
        // Runs on every call, so calling updateContent(false) applies a changed lyrics setting.
        controlLayout.setVisibility(AppSettings.getInstance().isLrcFullScreen() ? View.GONE : View.VISIBLE);
    }

    public void showExtra() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.music_play_extra_layout, new PlayExtraFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackStackChanged() {
        boolean extra = getSupportFragmentManager().getBackStackEntryCount() > 0;
        mainLayout.setVisibility(extra ? View.GONE : View.VISIBLE);
        if (!extra) {
            onQueueChanged(); // the pages follow the order the queue screen left
        }
    }
}
