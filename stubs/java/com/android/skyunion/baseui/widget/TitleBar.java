/*
 * Stand-in for the maker's base library: the page title bar every screen gets from BaseActivity:
 * back button, title, optional right button.
 */
package com.android.skyunion.baseui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class TitleBar extends LinearLayout {
    public final ImageView back;
    public final TextView subTitle;
    public final LinearLayout rightParentView;
    public final TextView pageRight;

    public TitleBar(Context context) {
        super(context);
        int height = dp(52);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(height);
        setBackgroundColor(Color.parseColor("#1E6FE8"));
        back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setContentDescription("back");
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        addView(back, new LayoutParams(height, height));
        subTitle = new TextView(context);
        subTitle.setTextColor(Color.WHITE);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(subTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightParentView = new LinearLayout(context);
        rightParentView.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightParentView, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        pageRight = new TextView(context);
        pageRight.setTextColor(Color.WHITE);
        pageRight.setGravity(Gravity.CENTER);
        pageRight.setPadding(dp(12), 0, dp(12), 0);
        pageRight.setVisibility(GONE);
        rightParentView.addView(pageRight, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setSubPageTitle(@StringRes int title) {
        subTitle.setText(title);
    }

    public void setSubPageTitle(String title) {
        subTitle.setText(title);
    }

    public void setBackgroundColorResource(@ColorRes int color) {
        setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void setBackground(@DrawableRes int drawable) {
        setBackgroundResource(drawable);
    }

    /** Shows the right button with, when icon and textRes name resources (-1: none), an icon and a label. */
    public void setPageRightBtn(Activity activity, @DrawableRes int icon, int textRes) {
        pageRight.setCompoundDrawablesWithIntrinsicBounds(icon > 0 ? icon : 0, 0, 0, 0);
        pageRight.setText(textRes > 0 ? activity.getString(textRes) : "");
        pageRight.setVisibility(VISIBLE);
    }

    public void setPageRightGone() {
        pageRight.setVisibility(GONE);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        pageRight.setOnClickListener(listener);
    }
}
