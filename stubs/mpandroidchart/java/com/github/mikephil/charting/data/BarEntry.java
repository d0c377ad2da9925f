// Stand-in for MPAndroidChart: only the members this app calls; not the library's code.
package com.github.mikephil.charting.data;

/** One bar: its value (may be NaN) and the index of its x label. */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
