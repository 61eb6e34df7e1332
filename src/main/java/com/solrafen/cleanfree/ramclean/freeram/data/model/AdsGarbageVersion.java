package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "ADS_GARBAGE_VERSION"; nothing in the app reads or writes its content yet.
 */
@Entity
public class AdsGarbageVersion {
    /**
     * Only the primary key is mapped; greenDAO's DAO reads it with getId and, after an insert with
     * a null id, stores the assigned row id with setId.
     */
    @Id
    private Long id;

    public AdsGarbageVersion(Long id) {
        this.id = id;
    }

    public AdsGarbageVersion() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
