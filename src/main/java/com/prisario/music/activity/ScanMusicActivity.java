/*
 * Scans the media store into the library when the button is pressed, shows how many songs were
 * found, and then tells the play service to refresh.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.widget.ActionBarHelper;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** Copies the device's media store into the library and tells how many songs it found. */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
    private TextView resultView;
    private View scanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinConfig skin = setupScreen(R.layout.activity_scan_music);
        resultView = (TextView) findViewById(R.id.scan_result);
        resultView.setTextColor(skin.getTextColor());
        scanButton = findViewById(R.id.scan_start);
        scanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The button stays disabled until the result is shown, so a second scan cannot start while
        // one is running.
        scanButton.setEnabled(false);
        resultView.setText(R.string.act_scanning);
        ActionBarHelper.execute(() -> {
            int count = MusicSetManager.getInstance().scanMediaStore(this);
            // The count and the view updates are posted back with runOnUiThread, where the views
            // may be touched.
            runOnUiThread(() -> {
                resultView.setText(getString(R.string.act_scan_result, count));
                scanButton.setEnabled(true);
                MusicPlayService.refreshData(this);
            });
        });
    }
}
