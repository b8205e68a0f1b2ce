/*
 * Hosts the home screen, the control bar and the side menu, and stacks further screens in a top
 * container. On a fresh start it adds the three base fragments and, on first launch only, the
 * guide with a back stack entry so that Back removes it. showFragment hides the shown screen and
 * adds the new one with a back stack entry, so closeFragment or Back pops it and shows the
 * previous screen again. Back closes an open side menu before anything else. An empty library
 * starts a media store scan.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.lb.library.ViewUtil;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.main.ControlFragment;
import com.prisario.music.activity.main.GuideFragment;
import com.prisario.music.activity.main.MainFragment;
import com.prisario.music.activity.main.MoreFragment;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;
import com.prisario.music.widget.ActionBarHelper;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** The home activity: the home screen with screens opened over it, the control bar and the side menu; scans an empty library. */
public class MainActivity extends BaseActivity {
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.main_drawer);
        applySkin();
        DeskLrcService.startOrStop(this);
        // After a recreation the fragment manager restores the base fragments, so they are added
        // only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment_container, MainFragment.newInstance(0))
                    .add(R.id.main_control_container, ControlFragment.newInstance(0))
                    .add(R.id.main_menu_container, new MoreFragment())
                    .commit();
            if (!AppSettings.getInstance().isGuideShown()) {
                // The flag is stored before the guide is added, so the guide appears only on the
                // first launch.
                AppSettings.getInstance().setGuideShown(true);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_top_container, new GuideFragment()).addToBackStack(null).commit();
            }
        }
        ActionBarHelper.execute(() -> {
            // getCount(-1) is checked first, so the media store is scanned only for an empty
            // library, and the service refreshes only when the scan found songs.
            if (MusicSetManager.getInstance().getCount(-1) == 0 && MusicSetManager.getInstance().scanMediaStore(this) > 0) {
                runOnUiThread(() -> MusicPlayService.refreshData(this));
            }
        });
    }

    private void applySkin() {
        ViewUtil.setBackground(findViewById(R.id.main_root), MyApplication.instance.skin.background);
    }

    @Override
    public void onThemeChanged() {
        applySkin();
        super.onThemeChanged();
    }

    /** Puts a screen over the shown one, which Back brings again. */
    public void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        // The top container's current screen comes before the home screen, so a new screen hides
        // the one just below it.
        Fragment shown = manager.findFragmentById(R.id.main_top_container);
        if (shown == null) {
            shown = manager.findFragmentById(R.id.main_fragment_container);
        }
        manager.beginTransaction().hide(shown).add(R.id.main_top_container, fragment).addToBackStack(null).commit();
    }

    public void closeFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public void openMenu() {
        drawer.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerVisible(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
