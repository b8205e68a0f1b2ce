/*
 * setAdapter wraps any BaseRecyclerAdapter in HeaderAdapter, attaches the wrapper and keeps the
 * original for getBaseAdapter. An observer on the attached adapter re-checks the empty view on
 * each full data change. HeaderAdapter turns the inner adapter's full changes into its own, so
 * setHeaderView and the inner adapter's notifyDataSetChanged reach that check too. spanHeader runs
 * from both setAdapter and setLayoutManager, since either may be called first.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

/** A list that shows an empty view while its adapter has no rows, and a BaseRecyclerAdapter's header as row 0. */
public class MusicRecyclerView extends RecyclerView {
    private View emptyView;
    private Adapter baseAdapter;
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }
    };

    public MusicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    /** The adapter as given to setAdapter, before any header wrapping. */
    public Adapter getBaseAdapter() {
        return baseAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // getAdapter returns the wrapper where one was made, which is the adapter the observer was
        // registered on.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        baseAdapter = adapter;
        if (adapter instanceof BaseRecyclerAdapter) {
            adapter = new HeaderAdapter((BaseRecyclerAdapter) adapter);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        spanHeader();
        checkEmpty();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanHeader();
    }

    /** In a grid, the header takes a whole row. */
    private void spanHeader() {
        if (getLayoutManager() instanceof GridLayoutManager && getAdapter() instanceof HeaderAdapter) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            final HeaderAdapter adapter = (HeaderAdapter) getAdapter();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // offset is read on each call, so a header set later still spans the full row.
                    // For example, with 3 spans, position 0 takes all 3 and each row takes 1.
                    return position < adapter.offset() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private void checkEmpty() {
        if (emptyView != null) {
            // Counts the attached adapter, which includes a header, so a list with a header but no
            // rows hides the empty view.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows a BaseRecyclerAdapter with its header at position 0 and its rows shifted after it. */
    private static final class HeaderAdapter extends Adapter<ViewHolder> {
        /**
         * Kept apart from the inner adapter's view types, which default to 0.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private final BaseRecyclerAdapter inner;

        HeaderAdapter(BaseRecyclerAdapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int offset() {
            return inner.getHeaderView() != null ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // Rows plus one for a header: 5 rows with a header give 6, and position 3 binds data
            // row 2.
            return inner.getTotalCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? TYPE_HEADER : inner.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = viewType == TYPE_HEADER ? new BaseViewHolder(inner.getHeaderView())
                    : inner.onCreateViewHolder(parent, viewType);
            // Rows created without layout params get full width and wrap-content height.
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header needs no binding; its view is used as given.
            if (position >= offset()) {
                inner.onBindViewHolder((BaseViewHolder) holder, position - offset());
            }
        }
    }
}
