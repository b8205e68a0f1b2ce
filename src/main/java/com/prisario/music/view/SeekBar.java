/*
 * Progress runs from 0 to max and maps linearly onto the stretch between the thumb centres at
 * either end. That stretch is inset by the padding plus the thumb radius, so the thumb never
 * clips. Both the public setProgress and touches go through the private setProgress, which redraws
 * and tells the listener: fromUser is false for code and true for touches.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtil;

/** A horizontal track with the progress over it and a round thumb; dragging it sets the progress. */
public class SeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProgressChangeListener listener;
    private int max = 100;
    private int progress;
    private int trackColor = 0x4dffffff;
    private int progressColor = Color.WHITE;
    private final float lineWidth;
    private final float thumbRadius;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineWidth = DensityUtil.dp2px(context, 2);
        thumbRadius = DensityUtil.dp2px(context, 6);
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    private void setProgress(int progress, boolean fromUser) {
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(progress, fromUser);
        }
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // Progress above max draws at the right end, and a max of 0 keeps the thumb at the left.
        float x = left() + (max > 0 ? (right() - left()) * Math.min(progress, max) / max : 0);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(trackColor);
        canvas.drawLine(left(), y, right(), y, paint);
        paint.setColor(progressColor);
        canvas.drawLine(left(), y, x, y, paint);
        canvas.drawCircle(x, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag. There is no break, so the down
                // event also sets progress.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Math.max guards against a too-narrow track. Example: with left 10 and right 110,
                // a touch at 60 gives 0.5, so a max of 100 sets 50. Touches beyond the ends clamp
                // to 0 or max.
                float fraction = (event.getX() - left()) / Math.max(1f, right() - left());
                setProgress((int) (Math.max(0f, Math.min(1f, fraction)) * max), true);
                return true;
            // Other actions, such as cancel, are consumed without changing progress.
            default:
                return true;
        }
    }
}
