// Stand-in for MPAndroidChart: only the members this app calls; not the library's code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Collections;
import java.util.List;

/**
 * Plain bar chart: one horizontal slot per x label, a solid bar per entry scaled to the
 * largest value (NaN, infinite and negative values count as 0). A tap selects the entry
 * whose slot is under the finger. No animation, value labels or description are drawn.
 */
public class BarChart extends View {

    private static final int DEFAULT_COLOR = 0xFF607D8B;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private OnChartValueSelectedListener listener;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Accepted; the stand-in draws the bars at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Accepted; the stand-in draws no value labels. */
    public void setMaxVisibleValueCount(int count) {
    }

    /** Accepted; the stand-in draws no description. */
    public void setDescription(String description) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int slots = slotCount();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (slots == 0 || width <= 0 || height <= 0) {
            return;
        }
        List<BarEntry> entries = entries();
        float max = 0f;
        for (BarEntry e : entries) {
            max = Math.max(max, barValue(e));
        }
        if (max <= 0f) {
            return;
        }
        int[] colors = data.getDataSet().getColors();
        float slotWidth = width / slots;
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            int x = e.getXIndex();
            if (x < 0 || x >= slots || barValue(e) <= 0f) {
                continue;
            }
            float left = getPaddingLeft() + x * slotWidth;
            barPaint.setColor(colors.length == 0 ? DEFAULT_COLOR : colors[i % colors.length]);
            canvas.drawRect(left + slotWidth * 0.15f, bottom - height * barValue(e) / max,
                    left + slotWidth * 0.85f, bottom, barPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            select(entryAt(event.getX()));
        }
        return true;
    }

    private void select(BarEntry entry) {
        if (listener == null) {
            return;
        }
        if (entry == null) {
            listener.onNothingSelected();
        } else {
            listener.onValueSelected(entry, 0, new Highlight(entry.getXIndex(), 0));
        }
    }

    /** The entry whose slot contains x, or null. Its x-index is always a valid label index. */
    private BarEntry entryAt(float x) {
        int slots = slotCount();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (slots == 0 || width <= 0 || x < getPaddingLeft()) {
            return null;
        }
        int slot = (int) ((x - getPaddingLeft()) / (width / slots));
        if (slot >= slots) {
            return null;
        }
        for (BarEntry e : entries()) {
            if (e.getXIndex() == slot) {
                return e;
            }
        }
        return null;
    }

    private int slotCount() {
        return data == null ? 0 : data.getXVals().size();
    }

    private List<BarEntry> entries() {
        BarDataSet set = data == null ? null : data.getDataSet();
        return set == null ? Collections.<BarEntry>emptyList() : set.getEntries();
    }

    private static float barValue(BarEntry e) {
        float v = e.getVal();
        return Float.isNaN(v) || Float.isInfinite(v) || v < 0f ? 0f : v;
    }
}
