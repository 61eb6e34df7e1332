package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "APP_CACHE_NEW_MODEL"; nothing in the app reads or writes its content yet.
 */
@Entity
public class AppCacheNewModel {
    /**
     * A greenDAO entity that is nothing but its Long primary key; leave id null for a new row, or
     * set it to address that key directly.
     */
    @Id
    private Long id;

    public AppCacheNewModel(Long id) {
        this.id = id;
    }

    public AppCacheNewModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
