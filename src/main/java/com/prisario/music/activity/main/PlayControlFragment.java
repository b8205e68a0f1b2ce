/*
 * Builds the now-playing control panel: a seek bar with elapsed and total time, the transport and
 * mode buttons, track actions and an audio visualizer. Button taps become named actions sent to
 * MusicPlayService, or they open dialogs and screens for the queue's current song. User seeks are
 * sent to the service the same way. Updates flow back in through the BaseFragment callbacks
 * onMusicChanged, updateProgress, setPlayingState and onPlayModeChanged. The visualizer helper is
 * bound to the player's audio session when the view is built, is enabled only between onResume and
 * onPause, and is released in onDestroy.
 */
package com.prisario.music.activity.main;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.RemoveTrackDialog;
import com.prisario.music.dialog.TrackDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.equalizer.VisualizerHelper;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.ProgressChangeListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.TimeFormat;
import com.lb.library.ViewUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.io.File;

public class PlayControlFragment extends BaseFragment implements View.OnClickListener, ProgressChangeListener {
    private TextView currTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    private ImageView modeView;
    private ImageView playPauseView;
    private ImageView nextView;
    private ImageView previousView;
    private ImageView equalizerView;
    private ImageView favouriteView;
    private VisualizerView visualizerView;
    /**
     * Created in onCreateView and shared with visualizerView; onResume and onPause switch it on
     * and off, and onDestroy frees it.
     */
    private VisualizerHelper visualizerHelper;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_play_control, null);
        this.visualizerView = (VisualizerView) root.findViewById(R.id.music_play_visualizer);
        // The visualizer follows the audio session that the player holds at the moment this view
        // is built.
        int audioSessionId = MyApplication.instance.getPlayer().getAudioSessionId();
        this.visualizerHelper = new VisualizerHelper(audioSessionId);
        this.visualizerView.setHelper(this.visualizerHelper);
        this.currTimeView = (TextView) root.findViewById(R.id.music_play_curr_time);
        this.totalTimeView = (TextView) root.findViewById(R.id.music_play_total_time);
        this.progressBar = (SeekBar) root.findViewById(R.id.music_play_progress);
        this.progressBar.setOnProgressChangeListener(this);
        this.modeView = (ImageView) root.findViewById(R.id.music_play_control_model);
        this.playPauseView = (ImageView) root.findViewById(R.id.music_play_control_play_pause);
        this.nextView = (ImageView) root.findViewById(R.id.music_play_control_next);
        this.previousView = (ImageView) root.findViewById(R.id.music_play_control_previous);
        this.equalizerView = (ImageView) root.findViewById(R.id.music_play_control_equalizer);
        this.favouriteView = (ImageView) root.findViewById(R.id.music_play_control_favourite);
        this.modeView.setOnClickListener(this);
        this.playPauseView.setOnClickListener(this);
        this.nextView.setOnClickListener(this);
        this.previousView.setOnClickListener(this);
        this.equalizerView.setOnClickListener(this);
        this.favouriteView.setOnClickListener(this);
        root.findViewById(R.id.music_play_control_add).setOnClickListener(this);
        root.findViewById(R.id.music_play_control_share).setOnClickListener(this);
        root.findViewById(R.id.music_play_control_detail).setOnClickListener(this);
        root.findViewById(R.id.music_play_control_remove).setOnClickListener(this);
        // The panel gets a gradient from the first color at the bottom to transparent at the top,
        // the mirror image of the title bar in PlayContentFragment.
        ViewUtil.setBackground(root,
                new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xCC000000, 0}));
        // Applies the play state, the skin colors and the mode icon once, so the panel is correct
        // before any callback changes them.
        setPlayingState(MyApplication.instance.getPlayer().isPlaying());
        applySkin();
        onPlayModeChanged();
        return root;
    }

    @Override
    public final void onDestroy() {
        // Frees the helper built in onCreateView before the fragment itself is torn down.
        this.visualizerHelper.release();
        super.onDestroy();
    }

    @Override
    public final void onProgressChanged(int progress, boolean isFromUser) {
        // Only changes flagged as coming from the user become seek actions; the progress value is
        // sent as the target position, in the same unit as the bar's max.
        if (isFromUser) {
            MusicPlayService.doActionWithValue(this.activity, "music_action_seek", progress);
        }
    }

    @Override
    public final void onMusicChanged(Music currentMusic) {
        // A null song leaves the previous time, progress and favourite state on screen.
        if (currentMusic != null) {
            // Duration becomes the bar's max and the player position its progress, so a max of
            // 180000 with a position of 60000 fills a third of the bar.
            this.progressBar.setMax(currentMusic.getDuration());
            updateProgress(MyApplication.instance.getPlayer().getCurrentPosition());
            this.totalTimeView.setText(TimeFormat.format(currentMusic.getDuration()));
            // The favourite marker follows MusicSetManager's record for this song's id.
            this.favouriteView.setSelected(MusicSetManager.getInstance().isFavourite(currentMusic.getId()));
        }
    }

    @Override
    public final void updateProgress(int progress) {
        this.progressBar.setProgress(progress);
        // The bar and the elapsed-time label are set together from the same value, so they stay in
        // step.
        this.currTimeView.setText(TimeFormat.format(progress));
    }

    @Override
    public final void setPlayingState(boolean isPlaying) {
        // The button's selected flag carries the playing state.
        this.playPauseView.setSelected(isPlaying);
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void applySkin() {
        // Colors come from the skin's play-screen variant, not from the main skin used by the list
        // screens.
        SkinConfig skin = MyApplication.instance.skin.getPlaySkin();
        this.currTimeView.setTextColor(skin.getTextColor());
        this.totalTimeView.setTextColor(skin.getTextColor());
        this.modeView.setColorFilter(skin.getIconColor());
        this.playPauseView.setColorFilter(skin.getIconColor());
        this.nextView.setColorFilter(skin.getIconColor());
        this.previousView.setColorFilter(skin.getIconColor());
        this.equalizerView.setColorFilter(skin.getIconColor());
        this.visualizerView.setColor(skin.themeColor);
        // The track shows the skin's track color and the filled part uses the icon color.
        this.progressBar.setTrackColor(skin.getTrackColor());
        this.progressBar.setProgressColor(skin.getIconColor());
    }

    @Override
    public final void onResume() {
        // Visualizer capture is enabled here and disabled again in onPause.
        this.visualizerHelper.setEnabled(true);
        super.onResume();
    }

    @Override
    public final void onPause() {
        // Disabled while the screen is not in front and enabled again in onResume.
        this.visualizerHelper.setEnabled(false);
        super.onPause();
    }

    @Override
    public final void onPlayModeChanged() {
        // The mode button's icon is taken from the current play mode itself, so it also changes
        // after the mode action below completes.
        this.modeView.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getIconRes());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_control_model:
                // Transport actions are sent as fixed action strings; MusicPlayService decides
                // what each one does, and the panel only updates when the callbacks report back.
                MusicPlayService.doAction(this.activity, "opraton_action_change_mode");
                return;
            case R.id.music_play_control_previous:
                MusicPlayService.doAction(this.activity, "music_action_previous");
                return;
            case R.id.music_play_control_play_pause:
                MusicPlayService.doAction(this.activity, "music_action_play_pause");
                return;
            case R.id.music_play_control_next:
                MusicPlayService.doAction(this.activity, "music_action_next");
                return;
            case R.id.music_play_control_equalizer:
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                return;
            case R.id.music_play_control_favourite:
                // Every track action from here down (favourite, add, share, detail and remove)
                // does nothing when the current song has id 0.
                Music music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music.getId() != 0) {
                    MusicPlayService.doActionWithMusic(this.activity, "opraton_action_change_favourite", music);
                    return;
                }
                return;
            case R.id.music_play_control_add:
                Music music2 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music2.getId() != 0) {
                    AddToPlaylistDialog.newInstance(music2).show(getFragmentManager(), null);
                    return;
                }
                return;
            case R.id.music_play_control_share:
                Music music3 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music3.getId() != 0) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Shares the audio file itself as a stream with a generic audio type, shown
                    // through the system chooser with a title taken from resources.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music3.getPath())));
                    shareIntent.setType("audio/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.dlg_share_music)));
                    return;
                }
                return;
            case R.id.music_play_control_detail:
                Music music4 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music4.getId() != 0) {
                    TrackDetailDialog.newInstance(music4).show(getFragmentManager(), null);
                    return;
                }
                return;
            case R.id.music_play_control_remove:
                Music music5 = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music5.getId() != 0) {
                    // Removal goes through a dialog; this panel does not change the queue
                    // directly.
                    RemoveTrackDialog.newInstance(music5).show(getFragmentManager(), null);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
