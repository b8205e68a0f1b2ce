/*
 * Mini player bar that shows the current song's title, artist, artwork and progress, plus the play
 * state, with play/pause, next and queue buttons. The target argument picks a variant. Variant 0
 * wires the click listeners and uses the app skin. Variant 1 uses the default background. Variant
 * 2 uses the custom background, with a theme colour chosen from the app skin and the previous
 * skin. Any variant other than 0 ignores clicks. Playback state comes in through the
 * onMusicChanged, updateProgress and setPlayingState overrides, and commands go out as action
 * strings to MusicPlayService. Tapping the album plays a vibrate animation, and the end of that
 * animation opens MusicPlayActivity.
 */
package com.prisario.music.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.CurrentQueueDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinColor;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;
import com.style.musicpro.playerfree.musicup.musicstar.R;

public class ControlFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {
    private View rootView;
    private ImageView albumImage;
    private TextView artistText;
    private TextView titleText;
    private ProgressBar progressBar;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView listButton;
    private Animation albumAnimation;
    /**
     * Variant selector: 0 by default, replaced in onCreateView by the "target" argument when
     * arguments exist.
     */
    private int target;
    private SkinConfig skin;

    /**
     * Starts from a fresh SkinConfig that copies only background and themeColor from the app skin.
     * For target 2, applySkin can keep this copy's themeColor.
     */
    public ControlFragment() {
        this.skin = MyApplication.instance.skin;
        SkinConfig sk = new SkinConfig();
        sk.background = this.skin.background;
        sk.themeColor = this.skin.themeColor;
        this.skin = sk;
        this.target = 0;
    }

    public static ControlFragment newInstance(int target) {
        ControlFragment fragment = new ControlFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (getArguments() != null) {
            this.target = getArguments().getInt("target", 0);
        }
        this.rootView = inflater.inflate(R.layout.fragment_main_control, null);
        this.playPauseButton = (ImageView) this.rootView.findViewById(R.id.main_play_pause);
        this.nextButton = (ImageView) this.rootView.findViewById(R.id.main_next);
        this.listButton = (ImageView) this.rootView.findViewById(R.id.main_list);
        this.albumImage = (ImageView) this.rootView.findViewById(R.id.main_music_album);
        this.artistText = (TextView) this.rootView.findViewById(R.id.main_music_artist);
        this.titleText = (TextView) this.rootView.findViewById(R.id.main_music_title);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.main_music_progress);
        this.albumAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.vibrate);
        this.albumAnimation.setAnimationListener(this);
        // Seeds the button and progress bar from the player's current state when the view is
        // created.
        setPlayingState(MyApplication.instance.getPlayer().isPlaying());
        updateProgress(MyApplication.instance.getPlayer().getCurrentPosition());
        // Runs after every view is looked up, since applySkin() styles all of them.
        applySkin();
        // Only the interactive variant reacts to clicks
        if (this.target == 0) {
            this.playPauseButton.setOnClickListener(this);
            this.nextButton.setOnClickListener(this);
            this.listButton.setOnClickListener(this);
            this.rootView.findViewById(R.id.main_album_layout).setOnClickListener(this);
        }
        return this.rootView;
    }

    @Override
    public final void onMusicChanged(Music music) {
        // A null song leaves the previous texts, maximum and artwork in place.
        if (music != null) {
            this.titleText.setText(music.getTitle());
            this.artistText.setText(music.getArtist());
            // The maximum is the song duration, so updateProgress must be given positions in the
            // same unit as getDuration.
            this.progressBar.setMax(music.getDuration());
            // The placeholder follows the app-wide skin's light flag, not this fragment's own skin
            // field.
            AlbumArtLoader.load(this.albumImage, music, MyApplication.instance.skin.isLightTheme() ? R.drawable.ic_default_album : R.drawable.ic_default_album_night);
        }
    }

    @Override
    public final void updateProgress(int position) {
        this.progressBar.setProgress(position);
    }

    @Override
    public final void setPlayingState(boolean playing) {
        this.playPauseButton.setSelected(playing);
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void applySkin() {
        SkinConfig sk;
        if (this.target == 1) {
            sk = new SkinConfig();
            sk.background = SkinManager.getDefaultBackground(this.activity);
        } else if (this.target == 2) {
            sk = new SkinConfig();
            sk.background = SkinManager.getCustomBackground(this.activity);
            // With a light app theme, a light or absent previous skin gets the colour derived from
            // the stored SkinColor, and a dark previous skin keeps its own themeColor. With a dark
            // app theme, the app skin's themeColor is used.
            if (MyApplication.instance.skin.isLightTheme()) {
                if (this.skin == null || this.skin.isLightTheme()) {
                    SkinColor skinColor = SkinManager.getSkinColor(this.activity);
                    sk.themeColor = SkinManager.getThemeColor(this.activity, skinColor);
                } else {
                    sk.themeColor = this.skin.themeColor;
                }
            } else {
                sk.themeColor = MyApplication.instance.skin.themeColor;
            }
        } else {
            // Target 0, and any value other than 1 or 2, uses the app skin object itself rather
            // than a copy.
            sk = MyApplication.instance.skin;
        }
        // Kept so that the next applySkin() for target 2 can compare against this skin's light
        // flag.
        this.skin = sk;
        this.titleText.setTextColor(this.skin.getTextColor());
        this.artistText.setTextColor(this.skin.getSecondTextColor());
        this.rootView.setBackgroundColor(this.skin.getControlBackgroundColor());
        this.progressBar.setProgressDrawable(this.skin.getProgressDrawable());
        this.playPauseButton.setColorFilter(this.skin.getIconColor());
        this.nextButton.setColorFilter(this.skin.getIconColor());
        this.listButton.setColorFilter(this.skin.getIconColor());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Navigation waits for the album animation to finish, so the tap feedback plays before the
        // player screen opens.
        this.activity.startActivity(new Intent(this.activity, MusicPlayActivity.class));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_album_layout:
                // Only starts the animation; onAnimationEnd does the navigation.
                v.startAnimation(this.albumAnimation);
                return;
            case R.id.main_play_pause:
                // Playback commands are sent to the service as action strings through doAction.
                MusicPlayService.doAction(this.activity, "music_action_play_pause");
                return;
            case R.id.main_next:
                MusicPlayService.doAction(this.activity, "music_action_next");
                return;
            case R.id.main_list:
                // The queue dialog is shown through the support FragmentManager, so the host
                // activity must be a BaseActivity.
                CurrentQueueDialog.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}
