/*
 * Draws an LrcContent as centred rows, the row for the current time in currentColor and the rest
 * in NORMAL_COLOR, or the empty-lyrics text when none is set. setLrc and updateTime map a time to
 * a line index through LrcContent.indexOf. The Style decides the text size, the row height and the
 * wrap_content height.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

/** Draws lyric lines centred around the current one, which is drawn in the current colour. */
public class LrcView extends View {
    private static final int NORMAL_COLOR = 0xB3FFFFFF;

    /** Text size and the number of lines a wrap_content height holds. */
    public static final class Style {
        final float textSize;
        final int lines;

        Style(float textSize, int lines) {
            this.textSize = textSize;
            this.lines = lines;
        }
    }

    public static Style fullScreenStyle(Context context) {
        return new Style(DensityUtil.dp2px(context, 18), 11);
    }

    public static Style compactStyle(Context context) {
        return new Style(DensityUtil.dp2px(context, 16), 3);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String emptyText;
    private Style style;
    private LrcContent lrc;
    private long time;
    private int current = -1;
    private int currentColor = Color.WHITE;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        emptyText = context.getString(R.string.act_lrc_empty);
        setStyle(compactStyle(context));
    }

    public void setCurrentColor(int color) {
        currentColor = color;
        invalidate();
    }

    public void setStyle(Style style) {
        this.style = style;
        paint.setTextSize(style.textSize);
        // Layout is requested as well as a redraw, because the measured height depends on the
        // style.
        requestLayout();
        invalidate();
    }

    public void setLrc(LrcContent lrc) {
        this.lrc = lrc;
        // The index comes from the last time given, so lyrics that load after playback started
        // open on the right line.
        current = lrc == null ? -1 : lrc.indexOf(time);
        invalidate();
    }

    public void updateTime(long time) {
        this.time = time;
        int index = lrc == null ? -1 : lrc.indexOf(time);
        // Redraws only when the line changes, not on every time update.
        if (index != current) {
            current = index;
            invalidate();
        }
    }

    private int lineHeight() {
        return (int) (style.textSize * 1.6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For wrap_content this asks for style.lines rows; 3 rows at a 48 px text size is 3 * 76 =
        // 228 px plus padding. resolveSize lets an exact or at-most height win.
        int height = style.lines * lineHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // ascent is negative, so this baseline puts the middle of the text at the middle of the
        // view.
        float middle = (getHeight() - paint.ascent() - paint.descent()) / 2f;
        if (lrc == null) {
            paint.setColor(NORMAL_COLOR);
            canvas.drawText(emptyText, x, middle, paint);
            return;
        }
        int lineHeight = lineHeight();
        int focus = Math.max(current, 0);
        // Rows that fit on each side, plus one: a height of 836 with 76 px rows gives 836 / 76 / 2
        // + 1 = 6, so lines focus-6 to focus+6, clamped to the lyric, are drawn.
        int half = getHeight() / lineHeight / 2 + 1;
        for (int i = Math.max(focus - half, 0); i <= Math.min(focus + half, lrc.size() - 1); i++) {
            paint.setColor(i == current ? currentColor : NORMAL_COLOR);
            canvas.drawText(lrc.getLine(i), x, middle + (i - focus) * lineHeight, paint);
        }
    }
}
