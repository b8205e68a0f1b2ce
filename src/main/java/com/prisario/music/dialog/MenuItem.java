package com.prisario.music.dialog;

/**
 * One entry of a menu grid: its title string and icon drawable.
 */
public final class MenuItem {
    public final int titleId;
    public final int iconId;

    public MenuItem(int titleId, int iconId) {
        this.titleId = titleId;
        this.iconId = iconId;
    }
}
