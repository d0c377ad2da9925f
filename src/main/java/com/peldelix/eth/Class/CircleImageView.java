/*
 * Each onDraw rebuilds one reused Path from the current size and padding, clips the canvas to that
 * circle, draws the image through the superclass and then restores the canvas. Every constructor
 * runs init, which picks a software layer on older devices.
 */
package com.peldelix.eth.Class;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image clipped to the largest circle centred in its content area.
 * The background, if any, is not clipped.
 */
@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {

    /**
     * Reused from frame to frame so onDraw allocates nothing, and reset before each use.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Hardware canvases support clipPath from API 18 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no room left after padding, nothing is drawn at all, not even an unclipped image.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // Example: a 120 by 80 content area with 10 px of left and top padding gives radius 40 and
        // centre (70, 50), so the circle touches the top and bottom and leaves 20 px on each side.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;

        clipPath.reset();
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);

        // Restoring to the saved count removes the clip again, so drawing after onDraw is not cut
        // to the circle.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
