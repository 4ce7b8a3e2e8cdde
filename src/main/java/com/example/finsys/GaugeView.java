/*
 * The two setters only store a value and call invalidate, and onDraw recomputes every position
 * from the view's current size on each pass, so no layout state is kept. One shared Paint is reset
 * to the style, width, colour and text size each element needs just before that element is drawn.
 * angleFor is the single mapping from value to angle, used for both the ticks and the needle.
 */
package com.example.finsys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A speedometer: a dial over the range 0 to 100 (an arc with a tick every 5 and, when range values
 * are shown, a number every 10) and a needle pointing at the current value, which is written
 * below the needle's pivot. A value outside the range pins the needle at that end of the dial;
 * getValue() still gives the value as set.
 */
public class GaugeView extends View {
    private static final float MIN = 0f;
    private static final float MAX = 100f;
    /**
     * Canvas angles run clockwise from the positive x axis because y grows downward. 135 is
     * therefore the lower left, and the 270-degree sweep ends at the lower right (405, that is
     * 45), which leaves the open gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.##");
    private float value = MIN;
    private boolean showRangeValues;

    public GaugeView(Context context) {
        super(context);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the numbers of the range are written along the dial. */
    public void setShowRangeValues(boolean show) {
        this.showRangeValues = show;
        invalidate();
    }

    /** Moves the needle to {@code value} (at once). */
    public void setTargetValue(float value) {
        this.value = value;
        invalidate();
    }

    /** The value the needle points at. */
    public float getValue() {
        return value;
    }

    private static float angleFor(float v) {
        // The value is clamped first: 50 gives fraction 0.5 and angle 135 + 135 = 270, straight
        // up. A value of 150 gives the same angle as 100, and -20 the same as 0.
        float fraction = (Math.max(MIN, Math.min(MAX, v)) - MIN) / (MAX - MIN);
        return START_ANGLE + SWEEP_ANGLE * fraction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The 8 dp margin keeps the 6 dp stroke, which straddles the arc, inside the view. A view
        // too small for that margin, or not yet laid out, has r at or below zero and draws
        // nothing.
        float r = Math.min(getWidth(), getHeight()) / 2f - 8 * dp;
        if (r <= 0) return;

        // the dial
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * dp);
        paint.setColor(Color.rgb(60, 90, 140));
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), START_ANGLE, SWEEP_ANGLE, false, paint);

        // tick marks every 5, longer every 10 with its number when range values are shown
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
        // Steps of 5 from 0 to 100 give 21 ticks, of which the 11 at multiples of 10 are major.
        for (int v = (int) MIN; v <= MAX; v += 5) {
            boolean major = v % 10 == 0;
            double a = Math.toRadians(angleFor(v));
            float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
            float inner = r - (major ? 16 : 9) * dp;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((major ? 2 : 1) * dp);
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + r * cos, cy + r * sin, paint);
            if (major && showRangeValues) {
                float tr = r - 30 * dp;
                paint.setStyle(Paint.Style.FILL);
                // The CENTER alignment set before the loop centres each number on its point, and
                // the extra 4 dp lowers the baseline so the digits sit near that point rather than
                // above it.
                canvas.drawText(String.valueOf(v), cx + tr * cos, cy + tr * sin + 4 * dp, paint);
            }
        }

        // the needle and its pivot
        double a = Math.toRadians(angleFor(value));
        float length = r - 20 * dp;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * dp);
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx + length * (float) Math.cos(a), cy + length * (float) Math.sin(a), paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 8 * dp, paint);

        // the value, below the pivot
        paint.setColor(Color.BLACK);
        paint.setTextSize(18 * dp);
        // "0.##" drops trailing zeros and keeps at most two decimals, so 12.5 shows as 12.5, 40.0
        // as 40 and 3.14159 as 3.14.
        canvas.drawText(valueFormat.format(value), cx, cy + r * 0.55f, paint);
    }
}
