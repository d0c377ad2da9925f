// Stand-in for MPAndroidChart: only the members this app calls; not the library's code.
package com.github.mikephil.charting.data;

/** A value at a position (x-index) on the chart. The value may be NaN. */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
