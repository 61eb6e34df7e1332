package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "ADS_GARBAGE_WHITE_LIST_MODEL"; nothing in the app reads or writes its content yet.
 */
@Entity
public class AdsGarbageWhiteListModel {
    /**
     * Keeps just a nullable Long key for greenDAO: null means the row is not stored yet and SQLite
     * will choose the id, while a set value is used as the key as is.
     */
    @Id
    private Long id;

    public AdsGarbageWhiteListModel(Long id) {
        this.id = id;
    }

    public AdsGarbageWhiteListModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
