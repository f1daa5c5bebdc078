/*
 * Draws a LinearLayout scaled uniformly about its centre: setScaleBoth stores the factor and
 * invalidates, and onDraw applies it before the normal drawing.
 */
package com.torralia.challenge.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    private float scale = 1.f;

    public void setScaleBoth(float scale) {
        this.scale = scale;
        invalidate();
        // Sorgt dafür, dass die Komponenete neu gezeichnet wird
    }

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float posX = getWidth()/2;
        float posY = getHeight()/2;
        // Pivoting at the centre keeps the midpoint fixed, so a factor of 0.5 shrinks the drawing
        // toward the middle.
        canvas.scale(scale, scale, posX, posY);
        super.onDraw(canvas);
    }
}
