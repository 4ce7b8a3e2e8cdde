/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which is not
 * served here. It holds only what the app's screens call.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Ready-made colour sets for data sets (the stand-in's own choice of colours). */
public final class ColorTemplate {
    private ColorTemplate() {
    }

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(186, 225, 150), Color.rgb(250, 236, 150), Color.rgb(246, 196, 140),
            Color.rgb(150, 210, 235), Color.rgb(240, 150, 165)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 70, 120), Color.rgb(250, 150, 40), Color.rgb(245, 205, 60),
            Color.rgb(100, 180, 90), Color.rgb(60, 150, 200)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 50), Color.rgb(240, 170, 30), Color.rgb(80, 160, 60),
            Color.rgb(40, 110, 180), Color.rgb(130, 60, 150)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(205, 235, 235), Color.rgb(160, 215, 220), Color.rgb(120, 190, 200),
            Color.rgb(80, 150, 170), Color.rgb(40, 100, 130)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(90, 110, 180), Color.rgb(150, 100, 160), Color.rgb(210, 130, 150),
            Color.rgb(190, 180, 120), Color.rgb(150, 190, 160)
    };

    public static int getHoloBlue() {
        return Color.rgb(50, 180, 225);
    }
}
