/*
 * Shows one song's details in a read-only dialog. newInstance stores the song in the argument
 * bundle. onCreateView reads it back and fills six labelled text views, each through a format
 * string with one placeholder, and the single OK button closes the dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.TimeFormat;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/**
 * Shows a song's title, artist, album, duration, path and file size.
 */
public final class TrackDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    public static TrackDetailDialog newInstance(Music music) {
        TrackDetailDialog dialog = new TrackDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The song comes from the arguments rather than a field, so the dialog still shows it
        // after recreation.
        Music music = (Music) getArguments().getSerializable("music");
        View view = inflater.inflate(R.layout.dialog_track_detail, null);
        setText(view, R.id.detail_title, R.string.detail_title, music.getTitle());
        setText(view, R.id.detail_artist, R.string.detail_artist, music.getArtist());
        setText(view, R.id.detail_album, R.string.detail_album, music.getAlbum());
        // The duration goes through TimeFormat before it is placed in its label.
        setText(view, R.id.detail_duration, R.string.detail_duration, TimeFormat.format(music.getDuration()));
        setText(view, R.id.detail_path, R.string.detail_path, music.getPath());
        // Formatter.formatFileSize turns the byte count into a short size with a unit, localized
        // for the activity's context.
        setText(view, R.id.detail_size, R.string.detail_size, Formatter.formatFileSize(activity, music.getSize()));
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        return view;
    }

    /**
     * The format resource must take one string argument. The value fills it and the result
     * replaces the view's text.
     */
    private void setText(View view, int viewId, int formatId, String value) {
        ((TextView) view.findViewById(viewId)).setText(getString(formatId, value));
    }

    /**
     * Only the OK button has this listener, so every click here closes the dialog.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
