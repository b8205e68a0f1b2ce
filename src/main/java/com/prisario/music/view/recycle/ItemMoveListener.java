package com.prisario.music.view.recycle;

/** Hears a dragged row move from one adapter position to another. */
public interface ItemMoveListener {
    void onItemMove(int from, int to);
}
