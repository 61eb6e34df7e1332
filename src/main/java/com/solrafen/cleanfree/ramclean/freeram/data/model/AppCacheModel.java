package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "APP_CACHE_MODEL"; nothing in the app reads or writes its content yet.
 */
@Entity
public class AppCacheModel {
    /**
     * Maps only a Long key for greenDAO; with a null id, SQLite assigns the key on insert and the
     * DAO stores it back through setId.
     */
    @Id
    private Long id;

    public AppCacheModel(Long id) {
        this.id = id;
    }

    public AppCacheModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
