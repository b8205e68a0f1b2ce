/*
 * Each setting is a getter/setter pair over one private preferences file named "settings", fetched
 * from MyApplication.instance on every call, so that instance must exist first. Getters return a
 * fixed default when the key is absent (0, false or null). Setters write with apply, which saves
 * in the background. The singleton holds no state of its own.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

/** The user's settings, kept in the application's SharedPreferences. */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public long getSleepEndTime() {
        return prefs().getLong("sleep_end_time", 0L);
    }

    public void setSleepEndTime(long time) {
        prefs().edit().putLong("sleep_end_time", time).apply();
    }

    public int getSleepMinutes() {
        return prefs().getInt("sleep_minutes", 0);
    }

    public void setSleepMinutes(int minutes) {
        prefs().edit().putInt("sleep_minutes", minutes).apply();
    }

    public boolean isDeskLrcShown() {
        return prefs().getBoolean("desk_lrc", false);
    }

    public void setDeskLrcShown(boolean shown) {
        prefs().edit().putBoolean("desk_lrc", shown).apply();
    }

    public boolean isLrcFullScreen() {
        return prefs().getBoolean("lrc_full_screen", false);
    }

    public void setLrcFullScreen(boolean fullScreen) {
        prefs().edit().putBoolean("lrc_full_screen", fullScreen).apply();
    }

    /**
     * Per-set keys append the set id; for example, set -2 reads "list_mode_-2", and sort order
     * uses the same scheme.
     */
    public int getListMode(int setId) {
        return prefs().getInt("list_mode_" + setId, 0);
    }

    public void setListMode(int setId, int mode) {
        prefs().edit().putInt("list_mode_" + setId, mode).apply();
    }

    public int getSortOrder(int setId) {
        return prefs().getInt("sort_order_" + setId, 0);
    }

    public void setSortOrder(int setId, int order) {
        prefs().edit().putInt("sort_order_" + setId, order).apply();
    }

    public boolean isGuideShown() {
        return prefs().getBoolean("guide_shown", false);
    }

    public void setGuideShown(boolean shown) {
        prefs().edit().putBoolean("guide_shown", shown).apply();
    }

    /**
     * Null when no path was saved for this song; the key is per song id.
     */
    public String getLrcPath(int musicId) {
        return prefs().getString("lrc_path_" + musicId, null);
    }

    public void setLrcPath(int musicId, String path) {
        prefs().edit().putString("lrc_path_" + musicId, path).apply();
    }
}
