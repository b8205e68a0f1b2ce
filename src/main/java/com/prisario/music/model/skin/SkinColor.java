package com.prisario.music.model.skin;

/** One skin to choose: a built-in theme colour (type 0, url = the colour) or a picture (url = its path). */
public class SkinColor {
    public int type;
    public String url;

    public SkinColor() {
    }

    public SkinColor(int type, String url) {
        this.type = type;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SkinColor && ((SkinColor) o).type == type
                && (url == null ? ((SkinColor) o).url == null : url.equals(((SkinColor) o).url));
    }

    @Override
    public int hashCode() {
        return type * 31 + (url == null ? 0 : url.hashCode());
    }
}
