package com.prisario.music.view.recycle;

/** A row that can be dragged: told when its drag starts and ends. */
public interface DragStateListener {
    void onItemSelected();

    void onItemClear();
}
