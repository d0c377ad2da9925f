// Stand-in for MPAndroidChart: only the members this app calls; not the library's code.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The bars of one series and their colours. The label is accepted; no legend is drawn. */
public class BarDataSet {

    private final List<BarEntry> entries;
    private int[] colors = new int[0];

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null
                ? new ArrayList<BarEntry>() : new ArrayList<BarEntry>(entries);
    }

    public List<BarEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public void setColors(int[] colors) {
        this.colors = colors == null ? new int[0] : colors.clone();
    }

    public int[] getColors() {
        return colors.clone();
    }
}
