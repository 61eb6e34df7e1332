/*
 * Holds three int ids for a VIP item. The two-argument constructor leaves txtColorId at -1, so a
 * reader can tell that no colour id was passed; every setter stores its value without a check.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.BaseLocalModel;

public class Vip extends BaseLocalModel {

    private int resId;
    private int nameId;
    private int txtColorId = -1;

    public Vip(int resId, int nameId) {
        this.resId = resId;
        this.nameId = nameId;
    }

    public Vip(int resId, int nameId, int txtColorId) {
        this.resId = resId;
        this.nameId = nameId;
        this.txtColorId = txtColorId;
    }

    public int getNameId() {
        return nameId;
    }

    public int getResId() {
        return resId;
    }

    public int getTxtColorId() {
        return txtColorId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTxtColorId(int txtColorId) {
        this.txtColorId = txtColorId;
    }
}
