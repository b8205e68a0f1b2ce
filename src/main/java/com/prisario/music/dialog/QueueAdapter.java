/*
 * Draws the rows of CurrentQueueDialog's queue. It reads the dialog's queue and music fields on
 * every call instead of keeping its own copy, so notifyDataSetChanged after the dialog swaps them
 * is enough. Rows reuse views through QueueViewHolder. The playing track is tinted with the skin's
 * theme colour, and each row's remove button gets a QueueItemRemoveListener for its track.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.style.musicpro.playerfree.musicup.musicstar.R;
import com.prisario.music.entity.Music;

/**
 * 播放队列适配器
 */
final class QueueAdapter extends BaseAdapter {
    final CurrentQueueDialog dialog;
    private LayoutInflater inflater;
    private int titleColor;
    private int artistColor;

    public QueueAdapter(CurrentQueueDialog dialog) {
        super();
        this.dialog = dialog;
        // dialog.activity must already be set when the adapter is built, which holds inside
        // onCreateView.
        inflater = LayoutInflater.from(dialog.activity);
        // Fixed ARGB ints used for rows that are not the playing track.
        titleColor = -12763843;
        artistColor = -8488061;
    }

    @Override
    public final int getCount() {
        // A null queue yields zero rows instead of throwing.
        return dialog.queue != null ? dialog.queue.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    private Music getItemAt(int i) {
        return (Music) dialog.queue.get(i);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        QueueViewHolder holder;
        View view;
        // A new row is inflated only when there is nothing to recycle; its views are looked up
        // once and cached in the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.dialog_current_queue_item, null);
            holder = new QueueViewHolder(this);
            holder.titleView = (TextView) view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_music_title);
            holder.artistView = (TextView) view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_music_artist);
            holder.removeView = view.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.current_list_remove);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (QueueViewHolder) view.getTag();
        }

        Music music = getItemAt(position);
        // Both branches set the colours, because a recycled row may still carry the highlight from
        // a track it showed before.
        if (dialog.music != null && dialog.music.equals(music)) {
            holder.titleView.setTextColor(dialog.skin.themeColor);
            holder.artistView.setTextColor(dialog.skin.themeColor);
        } else {
            holder.titleView.setTextColor(titleColor);
            holder.artistView.setTextColor(artistColor);
        }
        holder.titleView.setText(music.getTitle());
        // The artist is prefixed with " - " so it reads as a suffix to the title.
        holder.artistView.setText(" - " + music.getArtist());
        // A new listener is bound each time, so a recycled row's remove button always targets the
        // track it now shows.
        holder.removeView.setOnClickListener(new QueueItemRemoveListener(this, music));
        return view;
    }
}
