/*
 * Stand-in for the chart library MPAndroidChart (com.github.mikephil.charting), which is not
 * served here. It holds only what the app's screens call.
 */
package com.github.mikephil.charting.animation;

/** Easing curves for the chart animations; the stand-in's charts redraw at once. */
public final class Easing {
    private Easing() {
    }

    /**
     * Only EaseInOutQuad exists here, while the library's enum lists many other curves.
     */
    public enum EasingOption {
        EaseInOutQuad
    }
}
