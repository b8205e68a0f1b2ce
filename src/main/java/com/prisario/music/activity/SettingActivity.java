/*
 * Two switches edit the desktop lyrics and full-screen lyrics settings; they show the stored
 * values on open and save each change at once.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.AppSettings;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** Settings: desktop lyrics and full-screen lyrics. */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinConfig skin = setupScreen(R.layout.activity_setting);
        Switch deskLrc = (Switch) findViewById(R.id.setting_desk_lrc);
        Switch fullScreen = (Switch) findViewById(R.id.setting_lrc_full_screen);
        deskLrc.setChecked(AppSettings.getInstance().isDeskLrcShown());
        fullScreen.setChecked(AppSettings.getInstance().isLrcFullScreen());
        deskLrc.setTextColor(skin.getTextColor());
        fullScreen.setTextColor(skin.getTextColor());
        // The listeners are attached after setChecked, so showing the stored values neither writes
        // them back nor restarts the lyrics service.
        deskLrc.setOnCheckedChangeListener(this);
        fullScreen.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Any other switch is the full-screen one, which only stores the setting; the desktop
        // switch also asks DeskLrcService to start or stop to match.
        if (button.getId() == R.id.setting_desk_lrc) {
            AppSettings.getInstance().setDeskLrcShown(checked);
            DeskLrcService.startOrStop(this);
        } else {
            AppSettings.getInstance().setLrcFullScreen(checked);
        }
    }
}
