/*
 * Shows the lyrics of one track, taken from the arguments on first creation and from the saved
 * state after re-creation, and saved again in onSaveInstanceState. updateLrc hands the track to
 * LrcLoader to fill the LrcView, or clears the view when there is no track. updateProgress moves
 * the lyrics to the playback position only while this fragment's track is the queue's current one.
 * The full-screen setting picks the layout: full screen fills the parent with equal 20dp top and
 * bottom margins and shows the search button; compact sits at the bottom at its own height and
 * hides it.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcContent;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.AppSettings;
import com.lb.library.DensityUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

public final class PlayLrcFragment extends BaseFragment implements View.OnClickListener {
    private LrcView lrcView;
    private Music music;
    private View searchView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_play_lrc, null);
        this.searchView = inflate.findViewById(R.id.play_lrc_search);
        this.lrcView = (LrcView) inflate.findViewById(R.id.music_play_lrc);
        this.searchView.setOnClickListener(this);
        this.lrcView.setOnClickListener(this);
        this.lrcView.setCurrentColor(MyApplication.instance.skin.themeColor);
        // A bundle exists only on re-creation; both paths use the key "music", which must match
        // onSaveInstanceState.
        if (bundle == null) {
            this.music = (Music) getArguments().getSerializable("music");
        } else {
            this.music = (Music) bundle.getSerializable("music");
        }
        // Loaded before the style is chosen; the style only changes layout and look, not the
        // content.
        updateLrc();
        boolean fullScreen = AppSettings.getInstance().isLrcFullScreen();
        if (this.lrcView != null) {
            if (fullScreen) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                this.lrcView.setLayoutParams(layoutParams);
                // The margins are set on the same params object already given to the view, so they
                // still take effect.
                layoutParams.topMargin = DensityUtil.dp2px(this.activity, 20.0f);
                layoutParams.bottomMargin = layoutParams.topMargin;
                this.lrcView.setStyle(LrcView.fullScreenStyle(this.activity));
                this.searchView.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.lrcView.setLayoutParams(layoutParams);
                this.lrcView.setStyle(LrcView.compactStyle(this.activity));
                this.searchView.setVisibility(View.GONE);
            }
        }
        return inflate;
    }

    @Override
    public final void updateProgress(int position) {
        super.updateProgress(position);
        // Keeps a lyrics page for a track other than the playing one from following the playback
        // position.
        if (this.music != null && this.lrcView != null && this.music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
            this.lrcView.updateTime(position);
        }
    }

    @Override
    public final void updateLrc() {
        if (this.lrcView != null) {
            if (this.music != null) {
                LrcLoader.load(this.music, this.lrcView);
            } else {
                this.lrcView.setTag("");
                // With no track the view is emptied rather than left showing a previous track's
                // lyrics.
                this.lrcView.setLrc((LrcContent) null);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("music", this.music);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.play_lrc_search) {
            // Search is offered only for a track with a non-zero id; otherwise the tap is ignored.
            if (this.music != null && this.music.getId() != 0) {
                LrcSearchDialog.newInstance(this.music).show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
            }
            return;
        }
        // Any other click comes from the lyrics view and asks the parent to toggle mode; nothing
        // happens if the fragment has no parent fragment.
        PlayContentFragment playContentFragment = (PlayContentFragment) getParentFragment();
        if (playContentFragment != null) {
            playContentFragment.toggleMode();
        }
    }
}
