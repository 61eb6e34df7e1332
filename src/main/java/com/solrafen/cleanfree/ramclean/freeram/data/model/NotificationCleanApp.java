/*
 * Holds just the nullable Long key that greenDAO maps to the primary column; with null, the insert
 * takes the key SQLite assigns, written back by setId.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "NOTIFICATION_CLEAN_APP"; nothing in the app reads or writes its content yet.
 */
@Entity
public class NotificationCleanApp {
    @Id
    private Long id;

    public NotificationCleanApp(Long id) {
        this.id = id;
    }

    public NotificationCleanApp() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
