/*
 * While playing, onDraw sets each bar's height from a sine of the clock and schedules its own
 * redraw. This animates the bars until setPlaying(false) ends the loop.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Three bars that bounce while playing and lie flat otherwise. */
public class PlayStateView extends View {
    private static final int BARS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;

    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Stops the bars. */
    public void reset() {
        setPlaying(false);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Three bars and two gaps share equal widths: a 50-pixel view gives 10-pixel bars at 0, 20
        // and 40.
        float barWidth = getWidth() / (BARS * 2f - 1);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < BARS; i++) {
            // While playing, heights run from 30% to 100% of the view, with each bar offset in
            // phase; stopped bars sit at 20%.
            float level = playing ? 0.3f + 0.7f * (float) Math.abs(Math.sin(time / 250.0 + i * 1.3)) : 0.2f;
            float left = i * barWidth * 2;
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
        if (playing) {
            postInvalidateDelayed(60);
        }
    }
}
