/*
 * Offers fixed sleep timer lengths as radio buttons, with the running timer's length already
 * checked. A tap returns the picked minutes to the caller as the "time" extra and closes the
 * screen.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.AppSettings;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** Sleep timer choices; a pick returns its minutes (0 = off) as "time". */
public class ActivitySleep extends BaseActivity implements View.OnClickListener {
    /**
     * Choices in minutes; 0 is shown with the close text instead of a length.
     */
    private static final int[] MINUTES = {0, 10, 20, 30, 60, 90};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinConfig skin = setupScreen(R.layout.activity_sleep);
        AppSettings settings = AppSettings.getInstance();
        // A timer counts as running only while its end time is still ahead; otherwise 0 is
        // checked. Stored minutes that are not in MINUTES, say 45, leave no button checked.
        int current = settings.getSleepEndTime() > System.currentTimeMillis() ? settings.getSleepMinutes() : 0;
        LinearLayout choices = (LinearLayout) findViewById(R.id.sleep_choices);
        for (int minutes : MINUTES) {
            RadioButton button = new RadioButton(this);
            button.setText(minutes == 0 ? getString(R.string.close) : getString(R.string.act_sleep_minutes, minutes));
            button.setTextColor(skin.getTextColor());
            button.setChecked(minutes == current);
            button.setTag(minutes);
            button.setOnClickListener(this);
            choices.addView(button);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag holds the boxed minutes set in onCreate.
        int minutes = (Integer) view.getTag();
        setResult(RESULT_OK, new Intent().putExtra("time", minutes));
        finish();
    }
}
