package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A row of table "HOT_APP"; nothing in the app reads or writes its content yet.
 */
@Entity
public class HotApp {
    /**
     * Maps only the Long key; with a null id, SQLite assigns the key on insert and greenDAO writes
     * it back through setId.
     */
    @Id
    private Long id;

    public HotApp(Long id) {
        this.id = id;
    }

    public HotApp() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
