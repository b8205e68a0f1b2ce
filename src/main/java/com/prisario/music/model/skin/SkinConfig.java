/*
 * Derives every colour and drawable of a skin from two fields, background and themeColor. Each
 * getter calls isLightTheme again to pick between a light and a dark set, so changing background
 * changes them all. getPlaySkin builds a second SkinConfig for the play screen. checkDrawable
 * builds both check boxes from the theme or text colours.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.lb.library.DensityUtil;
import com.lb.library.SelectorUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** A skin: every colour and drawable derives from the background (light colour or not) and the theme colour. */
public class SkinConfig {
    static final int DEFAULT_THEME_COLOR = 0xff3f51b5;

    public Drawable background;
    public int themeColor = DEFAULT_THEME_COLOR;

    /** Light when the background is missing or a light plain colour; pictures and gradients are dark. */
    public boolean isLightTheme() {
        if (background == null) {
            return true;
        }
        if (!(background instanceof ColorDrawable)) {
            return false;
        }
        int color = ((ColorDrawable) background).getColor();
        // A weighted brightness whose weights sum to 1000, so 128000 is level 128 of 255. White
        // gives 255000 and counts as light; pure blue gives 255 * 114 = 29070 and counts as dark.
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
    }

    public int getTitleColor() {
        // On a dark background the theme colour keeps its RGB and takes 0xcc as its alpha.
        return isLightTheme() ? themeColor : (themeColor & 0xffffff) | 0xcc000000;
    }

    public Drawable getItemBackground() {
        return isLightTheme() ? SelectorUtil.createSelector(0xffe0e0e0, Color.WHITE)
                : SelectorUtil.createSelector(0x33ffffff, Color.TRANSPARENT);
    }

    public int getIconColor() {
        return isLightTheme() ? 0xff616161 : 0xe6ffffff;
    }

    public int getTextColor() {
        return isLightTheme() ? 0xff212121 : Color.WHITE;
    }

    public int getSecondTextColor() {
        return isLightTheme() ? 0xff757575 : 0xb3ffffff;
    }

    public int getDividerColor() {
        return isLightTheme() ? 0x1f000000 : 0x33ffffff;
    }

    public int getBannerColor() {
        return isLightTheme() ? 0xffe8e8e8 : 0x33000000;
    }

    public int getControlBackgroundColor() {
        return isLightTheme() ? 0xfffafafa : 0x99000000;
    }

    public int getTrackColor() {
        return isLightTheme() ? 0x33000000 : 0x4dffffff;
    }

    public int getBottomColor() {
        return isLightTheme() ? 0xfff5f5f5 : 0x99000000;
    }

    /** A progress bar drawable: the track colour behind a theme-coloured progress. */
    public Drawable getProgressDrawable() {
        // A ClipDrawable shows a share of its colour set by its level, growing from the left.
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(getTrackColor()),
                new ClipDrawable(new ColorDrawable(themeColor), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        // A ProgressBar finds its track and progress layers by these ids.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }

    /** The play screen's skin: dark, with light text, in the same theme colour. */
    public SkinConfig getPlaySkin() {
        SkinConfig skin = new SkinConfig();
        skin.themeColor = themeColor;
        // A dark skin shares its own background object, while a light one is swapped for a
        // gradient of the theme colour, so the play skin is never light.
        skin.background = isLightTheme() ? darkBackground(themeColor) : background;
        return skin;
    }

    public int getDefaultArtwork(int setId, boolean large) {
        // Only id 1 depends on the theme and only -5 on large; any id not listed gets the song
        // artwork.
        switch (setId) {
            case 1:
                return isLightTheme() ? R.drawable.ic_favourite : R.drawable.ic_favourite_night;
            case 2:
                return R.drawable.ic_artwork_list;
            case -4:
                return R.drawable.ic_artwork_artist;
            case -5:
                return large ? R.drawable.th_album_large : R.drawable.ic_artwork_album;
            case -6:
                return R.drawable.ic_artwork_folder;
            case -8:
                return R.drawable.ic_artwork_genre;
            default:
                return R.drawable.ic_artwork_song;
        }
    }

    /** The select-all button on the title bar: a white box, filled when selected. */
    public Drawable getSelectAllDrawable(Context context) {
        return checkDrawable(context, Color.WHITE, Color.WHITE);
    }

    /** A row's check box: filled with the theme colour when selected. */
    public Drawable getCheckDrawable(Context context) {
        return checkDrawable(context, themeColor, getSecondTextColor());
    }

    private static Drawable checkDrawable(Context context, int checkedColor, int frameColor) {
        int size = DensityUtil.dp2px(context, 20);
        int stroke = DensityUtil.dp2px(context, 2);
        GradientDrawable checked = new GradientDrawable();
        // The selected state is filled and stroked in one colour; the unselected state is only an
        // outline.
        checked.setColor(checkedColor);
        checked.setStroke(stroke, checkedColor);
        checked.setSize(size, size);
        GradientDrawable unchecked = new GradientDrawable();
        unchecked.setColor(Color.TRANSPARENT);
        unchecked.setStroke(stroke, frameColor);
        unchecked.setSize(size, size);
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable takes the first matching state, and the empty set matches any state,
        // so the selected entry must come first.
        drawable.addState(new int[]{android.R.attr.state_selected}, checked);
        drawable.addState(new int[0], unchecked);
        return drawable;
    }

    static Drawable darkBackground(int color) {
        // Each channel is halved: the default 0xff3f51b5 gives a top of (31, 40, 90), fading down
        // to a fixed dark colour.
        int top = Color.rgb(Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{top, 0xff121212});
    }
}
