package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.BaseLocalModel;

public class VipBanner extends BaseLocalModel {
    private int backgroundResId;
    private int titleId;
    private int contentId;

    /**
     * The arguments map in order: b is the background resource, t is the title and c is the
     * content. Each value is stored without a check.
     */
    public VipBanner(int b, int t, int c) {
        backgroundResId = b;
        titleId = t;
        contentId = c;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getContentId() {
        return contentId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }
}
