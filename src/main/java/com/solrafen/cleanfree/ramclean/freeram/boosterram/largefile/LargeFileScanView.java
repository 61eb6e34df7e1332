/*
 * Draws a faint full ring, a solid arc over it running clockwise from 12 o'clock for the progress,
 * and the whole-number percentage in the middle. updateProgress stores the value, redraws, and
 * fires the completion listener the first time 100 is reached. release sets the same once-only
 * flag, so no later update fires it.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/** The scan progress of the large-file screen: a ring that fills and the percentage inside it. */
public class LargeFileScanView extends View {

    public interface OnScanOverListener {
        /** The ring is full: the scan is over. */
        void onScanCompleted();
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private boolean over;

    public LargeFileScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are in dp: on a density-2 screen the ring is 16 px wide and the
        // text 56 px.
        float density = getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{track, arc}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8 * density);
        }
        track.setColor(Color.parseColor("#335A8DEE"));
        arc.setColor(Color.parseColor("#1E6FE8"));
        text.setColor(Color.parseColor("#1E6FE8"));
        text.setTextSize(28 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the progress (0..100); reaching 100 tells the listener once. */
    public void updateProgress(float progress, OnScanOverListener listener) {
        // Values above 100 are capped; values below 0 are kept as given.
        this.progress = Math.min(100f, progress);
        invalidate();
        // over makes this a one-shot: further calls at 100 redraw but don't notify again.
        if (this.progress >= 100f && !over) {
            over = true;
            if (listener != null) {
                listener.onScanCompleted();
            }
        }
    }

    public void release() {
        over = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is inset by the stroke width so the stroke is not clipped at the edges.
        float inset = arc.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        // Centers a square in the view. Example: a 300×200 px view with a 16 px stroke gives size
        // 168 and bounds from 66,16 to 234,184.
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawOval(bounds, track);
        // -90 starts the arc at the top, and 25 percent sweeps 90 degrees.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, arc);
        // The cast truncates, so 99.9 shows 99 and only 100 or more shows 100. The baseline is
        // lowered by a third of the text size so the text sits near the middle.
        canvas.drawText(String.format(Locale.ENGLISH, "%d%%", (int) progress), getWidth() / 2f,
                getHeight() / 2f + text.getTextSize() / 3, text);
    }
}
