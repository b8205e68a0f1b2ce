/*
 * Menu screen whose entries open the equalizer, theme, scan, settings and sleep screens, share the
 * app, toggle desktop lyrics and confirm exit. The sleep timer ties three pieces together.
 * ActivitySleep returns a minute count. onActivityResult turns that count into an end time in
 * AppSettings and tells MusicPlayService. SleepTimerHandler then reads the end time to tick the
 * countdown text. The desktop-lyrics button's selected state mirrors AppSettings and is re-read on
 * every onStart.
 */
package com.prisario.music.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.prisario.dialog.ExitDialog;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;
import com.lb.library.ToastUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    private View deskLrcButton;
    /**
     * Written by SleepTimerHandler; it is assigned in onCreateView before the first tick is sent,
     * which the handler relies on.
     */
    TextView sleepTimeText;
    /**
     * The countdown display is ticked by this handler: it starts in onCreateView() and its message
     * is removed in onDestroyView().
     */
    private Handler sleepHandler = new SleepTimerHandler(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View inflate = inflater.inflate(R.layout.fragment_more, null);
        inflate.findViewById(R.id.menu_equalizer).setOnClickListener(this);
        inflate.findViewById(R.id.menu_skin).setOnClickListener(this);
        inflate.findViewById(R.id.menu_scan).setOnClickListener(this);
        inflate.findViewById(R.id.menu_sleep).setOnClickListener(this);
        inflate.findViewById(R.id.menu_share).setOnClickListener(this);
        inflate.findViewById(R.id.menu_setting).setOnClickListener(this);
        inflate.findViewById(R.id.menu_exit).setOnClickListener(this);
        this.deskLrcButton = inflate.findViewById(R.id.menu_desk_lrc_image);
        this.deskLrcButton.setOnClickListener(this);
        this.sleepTimeText = (TextView) inflate.findViewById(R.id.menu_sleep_time);
        // First tick right away: it shows the remaining time, or the closed text when no timer
        // runs.
        this.sleepHandler.sendEmptyMessage(0);
        return inflate;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, and ActivitySleep is the only activity started for a
        // result here.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Sleep time in minutes, 0 turns the timer off
            int minutes = data.getIntExtra("time", 0);
            String message;
            if (minutes == 0) {
                message = getString(R.string.sleep_close);
                // Both stored values are cleared, so the handler's end time minus now is negative
                // and the closed text shows.
                AppSettings.getInstance().setSleepMinutes(0);
                AppSettings.getInstance().setSleepEndTime(0L);
            } else {
                // The end time is now plus the minutes in milliseconds. For example, 30 minutes
                // adds 30 * 60 * 1000 = 1,800,000 ms.
                AppSettings.getInstance().setSleepEndTime(System.currentTimeMillis() + minutes * 60 * 1000);
                // Sends a tick at once so the new end time shows without waiting.
                this.sleepHandler.sendEmptyMessage(0);
                AppSettings.getInstance().setSleepMinutes(minutes);
                message = getString(R.string.sleep_mode_tips, minutes);
            }
            ToastUtil.show(this.activity, message);
            // The service receives the minute value in both branches, including 0.
            MusicPlayService.doActionWithValue(this.activity, "opraton_action_sleep", minutes);
        }
    }

    @Override
    public final void onDestroyView() {
        // Stops the ticking so the handler no longer writes to the text of a destroyed view.
        this.sleepHandler.removeMessages(0);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Log.d("_MyLog:", "item_click");
        // Every click, including ids with no case, first goes through Events.loadAndShowAds.
        Events.loadAndShowAds("one_click", this.activity);
        switch (v.getId()) {
            case R.id.menu_setting:
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                return;
            case R.id.menu_exit:
                ExitDialog.show(this.activity, new ExitConfirmListener(this));
                return;
            case R.id.menu_skin:
                this.activity.startActivity(new Intent(this.activity, ActivityTheme.class));
                return;
            case R.id.menu_equalizer:
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                return;
            case R.id.menu_scan:
                this.activity.startActivity(new Intent(this.activity, ScanMusicActivity.class));
                return;
            case R.id.menu_sleep:
                startActivityForResult(new Intent(this.activity, ActivitySleep.class), 20);
                return;
            case R.id.menu_desk_lrc_image:
                // The new state is the opposite of the button's current selection, which onStart
                // synced from AppSettings.
                boolean shown = !this.deskLrcButton.isSelected();
                this.deskLrcButton.setSelected(shown);
                ToastUtil.show(this.activity, shown ? R.string.desk_lrc_show_tip : R.string.desk_lrc_dismiss_tip);
                // The new state is saved before DeskLrcService.startOrStop is called.
                AppSettings.getInstance().setDeskLrcShown(shown);
                DeskLrcService.startOrStop(this.activity);
                return;
            case R.id.menu_share:
                String title = this.activity.getString(R.string.slidingmenu_share);
                // The shared text is the share_message string directly followed by a store details
                // address ending in this app's package name.
                StringBuilder text = new StringBuilder(this.activity.getString(R.string.share_message));
                text.append("http://market.android.com/details?id=").append(this.activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, text.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(Intent.createChooser(intent, title));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-reads the setting on every start, so the button reflects AppSettings rather than the
        // last tap.
        this.deskLrcButton.setSelected(AppSettings.getInstance().isDeskLrcShown());
    }
}
