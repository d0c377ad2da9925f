// Stand-in for MPAndroidChart: only the members this app calls; not the library's code.
package com.github.mikephil.charting.utils;

/** A few ready-made bar colours (ARGB). */
public final class ColorTemplate {

    /** Muted blues and greys. */
    public static final int[] LIBERTY_COLORS = {
        0xFF4F7CAC, 0xFF7FA7C9, 0xFF9DB4C0, 0xFF5C6B73, 0xFF253237
    };

    private ColorTemplate() {
    }
}
