package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter in data positions with an optional header; MusicRecyclerView shows it with the header
 * at position 0 and the rows after it.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private View headerView;

    public abstract BaseViewHolder onCreateViewHolder();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder();
    }

    @Override
    public abstract void onBindViewHolder(BaseViewHolder holder, int dataPosition);

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getTotalCount() {
        return getItemCount() + (headerView != null ? 1 : 0);
    }
}
