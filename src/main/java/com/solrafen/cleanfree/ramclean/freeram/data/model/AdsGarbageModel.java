package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "ADS_GARBAGE_MODEL"; nothing in the app reads or writes its content yet.
 */
@Entity
public class AdsGarbageModel {
    /**
     * Carries only a greenDAO primary key: a null id is left for SQLite to assign on insert, and
     * the generated DAO writes the new row id back through setId.
     */
    @Id
    private Long id;

    public AdsGarbageModel(Long id) {
        this.id = id;
    }

    public AdsGarbageModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
