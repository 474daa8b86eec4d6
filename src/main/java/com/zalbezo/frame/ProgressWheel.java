/*
 * Each frame draws a 270-degree arc. While spinning, a frame also moves the start angle and asks
 * for the next animation frame, so the drawing loop runs the animation itself. After stopSpinning
 * the arc stays drawn, still, at its last angle.
 */
package com.zalbezo.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Busy indicator: an arc that turns while spin() is on, until stopSpinning().
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Six density-independent pixels, e.g. 12 px on a density-2 screen.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so that the thick stroke, centred on the oval's edge, stays
        // inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (spinning) {
            // 8 degrees per frame, wrapping at 360: 352 becomes 0.
            angle = (angle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }
}
