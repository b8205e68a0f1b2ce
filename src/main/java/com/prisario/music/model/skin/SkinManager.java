/*
 * Stores the skin choice in the "skin" shared preferences: the chosen SkinColor's type and url,
 * its derived theme colour, the skin mode and the newline-joined paths of added pictures.
 * getCurrentSkin turns these into a SkinConfig, with the default light background in mode 0 and
 * the chosen skin otherwise. Pictures are decoded in two passes, bounds first and then sampled. A
 * picture's theme colour is the brightened mean colour of a small copy.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.lb.library.ScreenUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Keeps the chosen skin and the skin mode (0 default light skin, 1 the chosen skin) and the pictures added as skins. */
public final class SkinManager {
    private static final String[] COLORS = {"#ff3f51b5", "#ffe91e63", "#ff009688", "#ffff5722", "#ff4caf50", "#ff9c27b0"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("skin", Context.MODE_PRIVATE);
    }

    public static Drawable getDefaultBackground(Context context) {
        return new ColorDrawable(0xfff1f1f1);
    }

    /** The chosen skin's background: its picture, or a dark shade of its colour. */
    public static Drawable getCustomBackground(Context context) {
        SkinColor skin = getSkinColor(context);
        if (skin.type == 0) {
            // A colour skin has no picture, so its background is the dark gradient of that colour.
            return SkinConfig.darkBackground(getThemeColor(context, skin));
        }
        int width = ScreenUtil.getScreenWidth(context);
        // Pictures are decoded at about the screen width, not at full size.
        return new BitmapDrawable(context.getResources(), decode(skin.url, width));
    }

    public static SkinColor getSkinColor(Context context) {
        SharedPreferences prefs = prefs(context);
        // With nothing saved, this is the first built-in colour.
        return new SkinColor(prefs.getInt("skin_type", 0), prefs.getString("skin_url", COLORS[0]));
    }

    /** A colour skin's colour, or the mean colour of a picture skin brightened to show on dark. */
    public static int getThemeColor(Context context, SkinColor skin) {
        if (skin.type == 0) {
            return Color.parseColor(skin.url == null ? COLORS[0] : skin.url);
        }
        // A copy about 16 px wide is enough for a mean colour and is cheap to scan.
        Bitmap bitmap = decode(skin.url, 16);
        if (bitmap == null) {
            return SkinConfig.DEFAULT_THEME_COLOR;
        }
        long r = 0, g = 0, b = 0;
        int count = bitmap.getWidth() * bitmap.getHeight();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                r += Color.red(pixel);
                g += Color.green(pixel);
                b += Color.blue(pixel);
            }
        }
        float[] hsv = new float[3];
        // The mean is taken per channel over all pixels, then lifted to at least 0.5 saturation
        // and 0.8 value. A mean grey (128, 128, 128) has hue 0, so it becomes HSV (0, 0.5, 0.8),
        // which is (204, 102, 102).
        Color.colorToHSV(Color.rgb((int) (r / count), (int) (g / count), (int) (b / count)), hsv);
        hsv[1] = Math.max(hsv[1], 0.5f);
        hsv[2] = Math.max(hsv[2], 0.8f);
        return Color.HSVToColor(hsv);
    }

    public static void setCurrentSkin(Context context, SkinColor skin) {
        // The theme colour is worked out once here and stored, so getCurrentSkin does not have to
        // decode the picture again.
        prefs(context).edit().putInt("skin_type", skin.type).putString("skin_url", skin.url)
                .putInt("skin_color", getThemeColor(context, skin)).apply();
    }

    public static void setSkinMode(Context context, int mode) {
        prefs(context).edit().putInt("skin_mode", mode).apply();
    }

    public static SkinConfig getCurrentSkin(Context context) {
        SkinConfig config = new SkinConfig();
        SharedPreferences prefs = prefs(context);
        // Mode 0 keeps the default theme colour as well as the default background.
        if (prefs.getInt("skin_mode", 0) == 0) {
            config.background = getDefaultBackground(context);
        } else {
            config.background = getCustomBackground(context);
            // The stored colour is used when present; otherwise it is computed from the saved
            // skin.
            config.themeColor = prefs.getInt("skin_color", getThemeColor(context, getSkinColor(context)));
        }
        return config;
    }

    public static List<SkinColor> getSkins(Context context) {
        List<SkinColor> skins = new ArrayList<>();
        for (String color : COLORS) {
            skins.add(new SkinColor(0, color));
        }
        // Built-in colours come first, then pictures in the order they were added, since the set
        // keeps insertion order.
        for (String path : pictures(context)) {
            skins.add(new SkinColor(1, path));
        }
        return skins;
    }

    public static void addSkin(Context context, String picturePath) {
        Set<String> paths = pictures(context);
        // A path that was already added is ignored by the set.
        paths.add(picturePath);
        savePictures(context, paths);
    }

    /** Removes an added picture and its file; when it was the current skin, the default skin comes back. */
    public static void deleteSkin(Context context, SkinColor skin) {
        Set<String> paths = pictures(context);
        paths.remove(skin.url);
        savePictures(context, paths);
        new java.io.File(skin.url).delete();
        // SkinColor equality compares type and url, so only deleting the current skin resets the
        // choice and the mode.
        if (skin.equals(getSkinColor(context))) {
            setCurrentSkin(context, new SkinColor(0, COLORS[0]));
            setSkinMode(context, 0);
        }
    }

    private static Set<String> pictures(Context context) {
        Set<String> paths = new LinkedHashSet<>();
        String saved = prefs(context).getString("skin_pictures", "");
        for (String path : saved.split("\n")) {
            // Splitting an empty saved string gives one empty entry, which is skipped here, so no
            // pictures means an empty set.
            if (!path.isEmpty()) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static void savePictures(Context context, Set<String> paths) {
        prefs(context).edit().putString("skin_pictures", String.join("\n", paths)).apply();
    }

    /** Decodes a picture file, sampled down to about the given width. */
    private static Bitmap decode(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while one more halving would still reach the target width. A
        // 4000 px wide picture with a target of 16 stops at 128, about 31 px wide.
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
