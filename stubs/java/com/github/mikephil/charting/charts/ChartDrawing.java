/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which is not
 * served here. It holds only what the app's screens call.
 */
package com.github.mikephil.charting.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.List;

/** Drawing helpers the stand-in's charts share (not part of the library's API). */
final class ChartDrawing {
    private ChartDrawing() {
    }

    /** A value written plainly: no decimals when whole, at most two otherwise. */
    static String format(float value) {
        return new DecimalFormat("0.##").format(value);
    }

    /** Writes, centred in the view, that a chart has nothing to show. */
    static void drawEmpty(Canvas canvas, int width, int height, Paint paint, float dp) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("No chart data available.", width / 2f, height / 2f, paint);
    }

    /**
     * Lays out a legend (a colour form and a label per item, in rows that wrap within width)
     * from (left, top); draws it when canvas is not null. Returns its height.
     */
    static float legend(Canvas canvas, float left, float top, float width, List<String> labels,
                        List<Integer> colors, boolean lineForm, Paint paint, float dp) {
        if (labels.isEmpty()) return 0f;
        float form = 9 * dp, gap = 4 * dp, space = 10 * dp, row = 16 * dp;
        paint.setTextSize(11 * dp);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = left, y = top;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            float w = form + gap + paint.measureText(label);
            // Rows always wrap at the width here, while the library's legend stays on one line
            // unless word wrap is turned on.
            if (x > left && x + w > left + width) {
                x = left;
                y += row;
            }
            if (canvas != null) {
                float cy = y + row / 2;
                paint.setColor(colors.get(i));
                paint.setStyle(Paint.Style.FILL);
                if (lineForm) {
                    paint.setStrokeWidth(2 * dp);
                    canvas.drawLine(x, cy, x + form, cy, paint);
                } else {
                    canvas.drawRect(x, cy - form / 2, x + form, cy + form / 2, paint);
                }
                paint.setColor(Color.DKGRAY);
                canvas.drawText(label, x + form + gap, cy - (paint.ascent() + paint.descent()) / 2, paint);
            }
            x += w + space;
        }
        return y + row - top;
    }
}
