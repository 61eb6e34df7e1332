/*
 * A text button that disables itself for SECONDS seconds and counts them down. startCountDown
 * saves the label and runs tick. tick reschedules itself every second on the view's handler until
 * the count runs out, then restores the label and enables the button.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.solrafen.cleanfree.ramclean.freeram.R;

/**
 * A button that, once started, stays disabled for a minute and shows the seconds left.
 */
public class CountDownButton extends AppCompatTextView {
    private static final int SECONDS = 60;
    private CharSequence label;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                // The post-decrement shows the current count, so the text goes 60, 59 down to 1.
                // The run after 1 restores the label, about 60 seconds after the start.
                setText(getContext().getString(R.string.count_down_seconds, secondsLeft--));
                postDelayed(this, 1000);
            } else {
                setText(label);
                setEnabled(true);
            }
        }
    };

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // A disabled button is already counting, so a second start is ignored instead of doubling
        // the ticks.
        if (!isEnabled()) {
            return;
        }
        label = getText();
        secondsLeft = SECONDS;
        setEnabled(false);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the rescheduling once the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
