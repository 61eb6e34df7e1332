/*
 * A greenDAO entity made of one Long primary key; leave the id null for SQLite to pick a new row
 * id, or set it to write to that key directly.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "NOT_INTERCEPT_NOTIFICATION_MODEL"; nothing in the app reads or writes its content yet.
 */
@Entity
public class NotInterceptNotificationModel {
    @Id
    private Long id;

    public NotInterceptNotificationModel(Long id) {
        this.id = id;
    }

    public NotInterceptNotificationModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
