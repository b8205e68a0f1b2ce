package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A horizontal list that shows one full-width page at a time and tells when the settled page changes. */
public class RecyclerViewPager extends RecyclerView {
    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private int currentPage = -1;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupScrollMode() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    /** A fling or a release moves at most one page and settles on it. */
    public void setupFlingMode() {
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** Every page fills the pager. */
    public void setupPageSize() {
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setupTouchMode() {
        setScrollingTouchSlop(TOUCH_SLOP_PAGING);
    }

    /** Shows the page at once, without telling the listeners; -1 is ignored. A running drag or settle is stopped first. */
    public void setCurrentPage(int page) {
        if (page < 0) {
            return;
        }
        stopScroll();
        currentPage = page;
        scrollToPosition(page);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        int page = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (page != NO_POSITION && page != currentPage) {
            int old = currentPage;
            currentPage = page;
            for (OnPageChangedListener listener : listeners) {
                listener.onPageChanged(old, page);
            }
        }
    }
}
