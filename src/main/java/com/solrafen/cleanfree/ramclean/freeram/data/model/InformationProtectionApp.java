/*
 * A greenDAO entity with a String key: one row per package name, and appName is stored as it was
 * when the row was built.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An app whose notifications information protection hides, keyed by package name.
 */
@Entity
public class InformationProtectionApp {
    /**
     * Because this is the primary key, a plain second insert of the same package fails on the key
     * constraint; only an insert-or-replace overwrites the row.
     */
    @Id
    private String packageName;
    private String appName;

    public InformationProtectionApp(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public InformationProtectionApp() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
