/*
 * Draws a three-quarter circle outline in the primary colour and spins the whole view with a
 * repeating rotation animator. start and stop can be called repeatedly and in any order. Detaching
 * from the window always stops the spin.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.solrafen.cleanfree.ramclean.freeram.R;

/** The turning arc shown while a chat app's folders are scanned. */
public class AppSpecialCleanScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator animator;

    public AppSpecialCleanScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke style draws only the outline, and its 12-pixel width is also the inset that
        // onDraw uses.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void start() {
        // Cancelling any running animator first keeps a second start from leaving two animators
        // driving the rotation at once.
        stop();
        // Animates the view's own ROTATION property, so the arc turns about the view's pivot,
        // which by default is its centre.
        animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
        animator.setDuration(1000L);
        animator.setInterpolator(new LinearInterpolator());
        // Linear timing with infinite repeat gives one even turn per second with no pause at the
        // seam, until stop cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        // The stroke is centred on the path, so insetting the oval by the stroke width keeps it
        // inside the bounds. For a 100 by 100 view the oval spans 12..88. The arc runs from 0 to
        // 270 degrees, which leaves a quarter gap.
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, 0f, 270f, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detach keeps the infinite animator from holding on to the view after it
        // leaves the screen.
        stop();
        super.onDetachedFromWindow();
    }
}
