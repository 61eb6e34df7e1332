package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "ADS_GARBAGE_PATH_WHITE_LIST_VERSION"; nothing in the app reads or writes its content yet.
 */
@Entity
public class AdsGarbagePathWhiteListVersion {
    /**
     * An entity made of a single Long primary key; build it with a null id to let SQLite pick the
     * key on insert, or with a known id to use that key.
     */
    @Id
    private Long id;

    public AdsGarbagePathWhiteListVersion(Long id) {
        this.id = id;
    }

    public AdsGarbagePathWhiteListVersion() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
