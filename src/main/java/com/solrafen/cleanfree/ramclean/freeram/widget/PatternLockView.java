/*
 * Places nine dots at the centres of a 3 x 3 split of the view. While a finger moves, each dot it
 * comes near is appended to an ordered list, at most once. On lift the list becomes a digit string
 * for the listener, and it stays drawn until clear() or the next touch down. setHideTrail changes
 * only what is drawn, not what is recorded.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solrafen.cleanfree.ramclean.freeram.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots to draw a lock pattern on. The pattern is the drawn dots' numbers (0 to 8,
 * row by row) in the order they were reached, e.g. "0125".
 */
public class PatternLockView extends View {

    public interface OnPatternListener {
        void onPatternDone(String pattern);
    }

    private final List<Integer> cells = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean hideTrail;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        linePaint.setColor(ContextCompat.getColor(context, R.color.lock_pattern_line));
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Draws neither the line nor the reached dots while a pattern is drawn. */
    public void setHideTrail(boolean hideTrail) {
        this.hideTrail = hideTrail;
    }

    public void clear() {
        cells.clear();
        invalidate();
    }

    private float centerX(int cell) {
        // The column, cell % 3, puts centres at 1/6, 3/6 and 5/6 of the width. For example, cell 5
        // is in column 2, so its centre is at 5/6 of the width.
        return getWidth() * (cell % 3 * 2 + 1) / 6f;
    }

    private float centerY(int cell) {
        // The row uses integer division: cell 5 is in row 1, so its centre is at half the height.
        return getHeight() * (cell / 3 * 2 + 1) / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cells.clear();
                // A touch down also reaches the dot under it.
            case MotionEvent.ACTION_MOVE:
                for (int cell = 0; cell < 9; cell++) {
                    // A dot is reached within an eighth of the width of its centre, on both axes.
                    // One event can reach several dots, which are then added in number order.
                    if (!cells.contains(cell) && Math.hypot(event.getX() - centerX(cell), event.getY() - centerY(cell)) < getWidth() / 8f) {
                        cells.add(cell);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // An empty list, or no listener, reports nothing. ACTION_CANCEL falls to default
                // and reports nothing either.
                if (!cells.isEmpty() && listener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int cell : cells) {
                        pattern.append(cell);
                    }
                    listener.onPatternDone(pattern.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot's radius is a sixteenth of the width, which is half the distance at which a
        // touch reaches it.
        float radius = getWidth() / 16f;
        for (int cell = 0; cell < 9; cell++) {
            boolean reached = !hideTrail && cells.contains(cell);
            dotPaint.setColor(ContextCompat.getColor(getContext(), reached ? R.color.lock_pattern_line : R.color.lock_pattern_dot));
            canvas.drawCircle(centerX(cell), centerY(cell), radius, dotPaint);
        }
        if (hideTrail) {
            return;
        }
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)), centerX(cells.get(i)), centerY(cells.get(i)), linePaint);
        }
    }
}
