/*
 * A greenDAO entity with a String key: one row per package, plus a flag that defaults to false.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An installed app as app lock keeps it, keyed by package name; isSetUnLock marks it unlocked for
 * the current lock session.
 */
@Entity
public class LocalApp {
    @Id
    private String packageName;
    /**
     * greenDAO builds the column name from this field name, so renaming it changes the mapping of
     * stored rows.
     */
    private boolean isSetUnLock;

    public LocalApp(String packageName, boolean isSetUnLock) {
        this.packageName = packageName;
        this.isSetUnLock = isSetUnLock;
    }

    public LocalApp() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The getter and setter names follow the field name as it stands.
     */
    public boolean getIsSetUnLock() {
        return isSetUnLock;
    }

    public void setIsSetUnLock(boolean isSetUnLock) {
        this.isSetUnLock = isSetUnLock;
    }
}
