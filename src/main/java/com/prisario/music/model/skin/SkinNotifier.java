package com.prisario.music.model.skin;

import com.prisario.music.activity.base.MyApplication;

/** Reloads the application's skin and tells every open screen to apply it. */
public class SkinNotifier {
    public void notifySkinChanged() {
        MyApplication.instance.skin = SkinManager.getCurrentSkin(MyApplication.instance);
        MyApplication.instance.notifyThemeChanged();
    }
}
