/*
 * Only the primary key is mapped; greenDAO reads it with getId and, after inserting with a null
 * id, stores the new row id via setId.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "NOTIFICATION_INFO"; nothing in the app reads or writes its content yet.
 */
@Entity
public class NotificationInfo {
    @Id
    private Long id;

    public NotificationInfo(Long id) {
        this.id = id;
    }

    public NotificationInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
