/*
 * Replacement for the FlycoTabLayout library (not served by a registry), written from the app's
 * callers: a bottom bar of equal tabs, each an icon over a title with a red dot at its corner.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;
    private int selectColor = Color.BLACK;
    private int unselectColor = Color.GRAY;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        // Only plain view attributes reach super; FlycoTabLayout's own tl_ attributes in XML, such
        // as the text colors and the indicator, are not read here.
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one tab per entity; the current tab and the listener stay. */
    public void setTabData(ArrayList<CustomTabEntity> data) {
        // An empty list just leaves no tabs here; FlycoTabLayout throws IllegalStateException for
        // a null or empty list.
        tabs.clear();
        tabs.addAll(data);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            content.addView(title);
            tab.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            dot.setBackground(red);
            dot.setVisibility(GONE);
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            tab.addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            tab.setOnClickListener(v -> {
                if (listener == null) {
                    setCurrentTab(position);
                } else if (position == currentTab) {
                    listener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    listener.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        updateTabs();
    }

    public void showDot(int position) {
        View dot = dotAt(position);
        if (dot != null) dot.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        View dot = dotAt(position);
        if (dot != null) dot.setVisibility(GONE);
    }

    /** The red dot of the tab at position, null past the last tab. */
    public View dotAt(int position) {
        // Past the last tab this gives null, so showDot and hideMsg do nothing, unlike
        // FlycoTabLayout, which moves such a position onto the last tab.
        return position < getChildCount() ? ((FrameLayout) getChildAt(position)).getChildAt(1) : null;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout content = (LinearLayout) ((FrameLayout) getChildAt(i)).getChildAt(0);
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabs.get(i);
            ((ImageView) content.getChildAt(0)).setImageResource(
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) content.getChildAt(1)).setTextColor(selected ? selectColor : unselectColor);
        }
    }
}
