/*
 * Only a Long key is mapped; with a null id, SQLite assigns the key on insert and the generated
 * DAO stores it back through setId.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "MULTE_LANGUAGE_CONFIG"; nothing in the app reads or writes its content yet.
 */
@Entity
public class MulteLanguageConfig {
    @Id
    private Long id;

    public MulteLanguageConfig(Long id) {
        this.id = id;
    }

    public MulteLanguageConfig() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
