/*
 * Declares a greenDAO entity holding just a nullable Long primary key, with an id constructor for
 * callers and an empty constructor for the DAO to fill rows on load.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "WHITE_LIST_VERSION"; nothing in the app reads or writes its content yet.
 */
@Entity
public class WhiteListVersion {
    @Id
    private Long id;

    public WhiteListVersion(Long id) {
        this.id = id;
    }

    public WhiteListVersion() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
