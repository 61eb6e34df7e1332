/*
 * Maps only a Long key for greenDAO; null means the object is not stored yet, and the key SQLite
 * assigns on insert is written back by setId.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "SCENE"; nothing in the app reads or writes its content yet.
 */
@Entity
public class Scene {
    @Id
    private Long id;

    public Scene(Long id) {
        this.id = id;
    }

    public Scene() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
