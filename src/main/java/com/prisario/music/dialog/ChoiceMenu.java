package com.prisario.music.dialog;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.lb.library.ScreenUtil;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;

/**
 * A submenu of the overflow popup offering one choice among a few, the current one checked.
 */
abstract class ChoiceMenu implements PopupMenu.OnMenuItemClickListener {
    protected final Activity activity;
    protected final int setId;
    private final int[] titles;

    ChoiceMenu(Activity activity, int setId, int... titles) {
        this.activity = activity;
        this.setId = setId;
        this.titles = titles;
    }

    public void showMenu(View item, View anchor) {
        // In landscape the overflow popup stays open, so the submenu opens beside the clicked entry.
        PopupMenu popupMenu = new PopupMenu(activity, ScreenUtil.isLandscape(activity) ? item : anchor);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < titles.length; i++) {
            menu.add(0, i, i, titles[i]);
        }
        menu.setGroupCheckable(0, true, true);
        menu.getItem(getChoice()).setChecked(true);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        onChoose(item.getItemId());
        return true;
    }

    /** The stored sort order of the set list; ViewAsMenu keeps its list mode instead. */
    protected int getChoice() {
        return AppSettings.getInstance().getSortOrder(setId);
    }

    protected void onChoose(int choice) {
        AppSettings.getInstance().setSortOrder(setId, choice);
        MusicPlayService.refreshData(activity);
    }
}
