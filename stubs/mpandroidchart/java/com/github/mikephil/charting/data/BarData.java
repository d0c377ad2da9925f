// Stand-in for MPAndroidChart: only the members this app calls; not the library's code.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The x labels of a bar chart and its one data set. */
public class BarData {

    private final List<String> xVals;
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : new ArrayList<String>(xVals);
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    /** The data set, or null if none was given. */
    public BarDataSet getDataSet() {
        return dataSet;
    }
}
