package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "APP_CACHE_VERSION"; nothing in the app reads or writes its content yet.
 */
@Entity
public class AppCacheVersion {
    /**
     * Holds just the nullable key greenDAO maps to the primary column; with null, an insert takes
     * the row id SQLite assigns, written back by setId.
     */
    @Id
    private Long id;

    public AppCacheVersion(Long id) {
        this.id = id;
    }

    public AppCacheVersion() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
