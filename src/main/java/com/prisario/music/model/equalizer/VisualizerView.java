/*
 * Draws 32 bars from the helper's latest FFT. Each bar's height is the magnitude of one sampled
 * frequency bin, scaled against 128 and capped at full height. setHelper links the two both ways
 * so that each capture can redraw this view.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws the helper's latest FFT as bars. */
public class VisualizerView extends View {
    private static final int BARS = 32;
    private final Paint paint = new Paint();
    private VisualizerHelper helper;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHelper(VisualizerHelper helper) {
        this.helper = helper;
        // Gives the helper a back reference, so captures trigger postInvalidate on this view.
        helper.view = this;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before a helper is set, or after it clears its data.
        byte[] fft = helper == null ? null : helper.fft;
        if (fft == null) {
            return;
        }
        float width = getWidth() / (float) BARS;
        int height = getHeight();
        // In Android's FFT layout, bytes 0 and 1 hold the two real-only end bins, and every later
        // pair holds the real and imaginary parts of one bin. A 1024-byte capture therefore gives
        // 511 paired bins.
        int bins = fft.length / 2 - 1;
        for (int bar = 0; bar < BARS; bar++) {
            // Spreads the bars evenly over the paired bins with integer division. With 511 bins,
            // bar 0 reads k = 1 and bar 31 reads k = 1 + 15841 / 32 = 496, whose pair ends at byte
            // 993.
            int k = 1 + bar * bins / BARS;
            // The bytes are signed, so a magnitude can reach about 181. The cap at 1 keeps a bar
            // within the view.
            float level = Math.min(1f, (float) Math.hypot(fft[2 * k], fft[2 * k + 1]) / 128f);
            // The 1-pixel inset on each side leaves a 2-pixel gap between neighbouring bars.
            canvas.drawRect(bar * width + 1, height - height * level, (bar + 1) * width - 1, height, paint);
        }
    }
}
