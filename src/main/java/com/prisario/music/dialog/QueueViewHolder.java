package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one row of the current-queue list.
 */
final class QueueViewHolder {
    final QueueAdapter adapter;
    TextView titleView;
    TextView artistView;
    View removeView;

    QueueViewHolder(QueueAdapter adapter) {
        this.adapter = adapter;
    }
}
