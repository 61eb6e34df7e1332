/*
 * A greenDAO entity with a Long key and a unique path column, so each path appears at most once.
 * name and type are kept so the entry can be shown under the same label and junk type it had when
 * it was listed.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A row of table "TRASH_WHITE_LIST_INFO": a path the user keeps out of cleaning, with the name
 * and junk type (TrashChild.trashType) it was listed under.
 */
@Entity
public class TrashWhiteListInfo {
    /**
     * A null id lets SQLite assign the key on insert.
     */
    @Id
    private Long id;
    @Unique
    private String path;
    private String name;
    /**
     * Holds the TrashChild.trashType value as given; it is not checked here.
     */
    private int type;

    public TrashWhiteListInfo(Long id, String path, String name, int type) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.type = type;
    }

    public TrashWhiteListInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
