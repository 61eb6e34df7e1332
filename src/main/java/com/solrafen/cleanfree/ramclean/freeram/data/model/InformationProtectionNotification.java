package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "INFORMATION_PROTECTION_NOTIFICATION"; nothing in the app reads or writes its content yet.
 */
@Entity
public class InformationProtectionNotification {
    @Id
    private Long id;

    public InformationProtectionNotification(Long id) {
        this.id = id;
    }

    public InformationProtectionNotification() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
