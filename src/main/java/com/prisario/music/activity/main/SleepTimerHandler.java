/*
 * Ticks MoreFragment's sleep countdown: each message recomputes the time left from the stored end
 * time and queues the next tick one second later.
 */
package com.prisario.music.activity.main;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.util.AppSettings;
import com.lb.library.TimeFormat;
import com.style.musicpro.playerfree.musicup.musicstar.R;

final class SleepTimerHandler extends Handler {
    final MoreFragment owner;

    SleepTimerHandler(MoreFragment morefragment) {
        this.owner = morefragment;
    }

    @Override
    public final void handleMessage(Message message) {
        long sleepModeTime = AppSettings.getInstance().getSleepEndTime() - System.currentTimeMillis();
        // An end time of 0 or in the past gives a non-positive value, so the text shows "close"
        // and no further message is queued.
        if (sleepModeTime > 0) {
            // Refresh the remaining time once per second
            this.owner.sleepTimeText.setText(TimeFormat.format(sleepModeTime));
            sendEmptyMessageDelayed(0, 1000);
            return;
        }
        this.owner.sleepTimeText.setText(R.string.close);
    }
}
