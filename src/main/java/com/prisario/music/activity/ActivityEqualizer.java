/*
 * Builds one label and one slider for each band of the player's shared Equalizer, so every change
 * acts on the live audio effect and stays after this screen closes. Slider progress starts at
 * zero, so each slider holds its band level shifted by the lowest level. Moving a slider writes
 * the level back, and the switch turns the effect and all sliders on or off together.
 */
package com.prisario.music.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinConfig;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.util.ArrayList;

/** On/off and one slider per band of the player's equalizer, which keeps the levels. */
public class ActivityEqualizer extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Filled in band order in onCreate; the switch walks it to enable or disable every slider.
     */
    private final ArrayList<SeekBar> bars = new ArrayList<>();
    private Equalizer equalizer;
    /**
     * Lowest band level, subtracted to make slider progress and added back when a level is set.
     */
    private short minLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinConfig skin = setupScreen(R.layout.activity_equalizer);
        equalizer = MyApplication.instance.getPlayer().getEqualizer();
        short[] range = equalizer.getBandLevelRange();
        minLevel = range[0];
        LinearLayout bands = (LinearLayout) findViewById(R.id.equalizer_bands);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(this);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz; for example, 60000
            // becomes 60.
            label.setText(getString(R.string.act_equalizer_hz, equalizer.getCenterFreq(band) / 1000));
            label.setTextColor(skin.getTextColor());
            bands.addView(label);
            SeekBar bar = new SeekBar(this);
            // Example: a range of -1500..1500 gives a max of 3000, and a band level of 0 shows as
            // progress 1500.
            bar.setMax(range[1] - minLevel);
            bar.setProgress(equalizer.getBandLevel(band) - minLevel);
            bar.setTag(band);
            bar.setOnSeekBarChangeListener(this);
            bands.addView(bar);
            bars.add(bar);
        }
        Switch enabled = (Switch) findViewById(R.id.equalizer_switch);
        enabled.setChecked(equalizer.getEnabled());
        enabled.setOnCheckedChangeListener(this);
        // setChecked ran before the listener was set and fired nothing, so this call sets the
        // sliders' enabled state once.
        onCheckedChanged(enabled, enabled.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        equalizer.setEnabled(checked);
        for (SeekBar bar : bars) {
            bar.setEnabled(checked);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            equalizer.setBandLevel((Short) bar.getTag(), (short) (progress + minLevel));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
