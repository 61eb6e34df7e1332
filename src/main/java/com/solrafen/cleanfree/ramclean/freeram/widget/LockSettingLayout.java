/*
 * Rebuilds its children from a list of tabs, one equal-width TextView for each, whose colour and
 * background follow the selected state. A tap marks that tab selected and then calls the listener,
 * while setCurrentTab changes the selection alone. setUpData selects no tab.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrafen.cleanfree.ramclean.freeram.R;

import java.util.List;

/**
 * A row of tabs of which one is selected; a tap selects a tab and tells the listener.
 */
public class LockSettingLayout extends LinearLayout {

    public static class Tab {
        public int titleRes;

        public Tab(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    public interface OnTabClickListener {
        void onTabClick(Tab tab);
    }

    public LockSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpData(List<Tab> tabs, OnTabClickListener listener) {
        // Calling setUpData again replaces the old tabs rather than adding to them.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            // Copied because the lambda can only capture an effectively final local, and the loop
            // index is not one.
            int position = i;
            TextView view = new TextView(getContext());
            view.setText(tab.titleRes);
            view.setGravity(Gravity.CENTER);
            view.setPadding(8, 24, 8, 24);
            view.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.lock_tab_text));
            view.setBackgroundResource(R.drawable.bg_lock_tab);
            view.setOnClickListener(v -> {
                setCurrentTab(position);
                listener.onTabClick(tab);
            });
            // Width 0 with weight 1 shares the row equally among the tabs.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Selects the tab at position without telling the listener. */
    public void setCurrentTab(int position) {
        // An out-of-range position leaves every tab unselected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
