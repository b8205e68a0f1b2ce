/*
 * Lists the four play modes, each with a stored type, a name string, an icon and whether it uses a
 * shuffled play order (only SHUFFLE does); next steps through them in declaration order.
 */
package com.prisario.music.model.player;

import com.style.musicpro.playerfree.musicup.musicstar.R;

/** The play modes, in the order the mode button cycles them. */
public enum PlayMode {
    /**
     * type is kept apart from the ordinal, so reordering these constants changes the cycle of next
     * but not getType.
     */
    LOOP(1, R.string.play_mode_loop, R.drawable.ic_mode_loop, false),
    SINGLE(0, R.string.play_mode_single, R.drawable.ic_mode_single, false),
    SHUFFLE(2, R.string.play_mode_shuffle, R.drawable.ic_mode_shuffle, true),
    SEQUENCE(3, R.string.play_mode_sequence, R.drawable.ic_mode_sequence, false);

    private final int type;
    private final int nameId;
    private final int iconRes;
    private final boolean playOrder;

    PlayMode(int type, int nameId, int iconRes, boolean playOrder) {
        this.type = type;
        this.nameId = nameId;
        this.iconRes = iconRes;
        this.playOrder = playOrder;
    }

    public int getType() {
        return type;
    }

    public int getNameId() {
        return nameId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean hasPlayOrder() {
        return playOrder;
    }

    public PlayMode next() {
        // Cycles LOOP, SINGLE, SHUFFLE, SEQUENCE, then back to LOOP.
        return values()[(ordinal() + 1) % values().length];
    }
}
