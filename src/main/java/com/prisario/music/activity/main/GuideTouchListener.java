package com.prisario.music.activity.main;

import android.view.MotionEvent;
import android.view.View;

/** Closes the guide when the user lifts a finger anywhere on it. */
final class GuideTouchListener implements View.OnTouchListener {
    private final GuideFragment fragment;

    GuideTouchListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.goBack();
        }
        return true;
    }
}
