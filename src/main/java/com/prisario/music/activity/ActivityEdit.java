package com.prisario.music.activity;

import com.prisario.music.activity.base.BaseActivity;

/** Screen that closes once PlaylistEditDialog has added its songs. */
public class ActivityEdit extends BaseActivity {
    public void onSongsAdded() {
        finish();
    }
}
