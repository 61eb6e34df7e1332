package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "TRASH_WHITE_LIST_INFO"; nothing in the app reads or writes its content yet.
 */
@Entity
public class TrashWhiteListInfo {
    @Id
    private Long id;

    public TrashWhiteListInfo(Long id) {
        this.id = id;
    }

    public TrashWhiteListInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
