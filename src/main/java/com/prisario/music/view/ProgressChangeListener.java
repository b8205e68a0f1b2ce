package com.prisario.music.view;

/** Hears a SeekBar's progress, and whether the user moved it. */
public interface ProgressChangeListener {
    void onProgressChanged(int progress, boolean fromUser);
}
