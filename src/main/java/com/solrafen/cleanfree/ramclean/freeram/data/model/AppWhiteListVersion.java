/*
 * A greenDAO entity that stores one version number, with a Long key beside it. The same class also
 * serves as a request body. The empty constructor gives version 0, and the (long) constructor
 * leaves id null so only the version is filled.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Version of the app white list: a stored row, and the request body {version} of the white list
 * config.
 */
@Entity
public class AppWhiteListVersion {
    @Id
    private Long id;
    private long version;

    /**
     * Full constructor: a null id lets SQLite assign the key on insert.
     */
    public AppWhiteListVersion(Long id, long version) {
        this.id = id;
        this.version = version;
    }

    public AppWhiteListVersion() {
    }

    /**
     * Request-body form: id stays null and only version is set.
     */
    public AppWhiteListVersion(long version) {
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
