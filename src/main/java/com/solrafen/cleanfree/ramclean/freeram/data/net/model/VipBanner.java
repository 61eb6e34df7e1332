/*
 * Holds three int ids for a banner: background, title and content. All three must be given to the
 * only constructor, none has a default, and each setter overwrites one field, so the getters
 * return whatever was stored last.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.BaseLocalModel;

public class VipBanner extends BaseLocalModel {
    private int backgroundResId;
    private int titleId;
    private int contentId;

    /**
     * Each value is stored without a check.
     */
    public VipBanner(int backgroundResId, int titleId, int contentId) {
        this.backgroundResId = backgroundResId;
        this.titleId = titleId;
        this.contentId = contentId;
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
