/*
 * A greenDAO entity for stored notifications. The Long id is the key, so many rows can share one
 * packageName, and a null id lets SQLite assign the key on insert. The empty constructor leaves
 * every field null or 0 until the setters fill it.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A message notification that information protection hid: the app it came from, its title and
 * text, and when it was posted.
 */
@Entity
public class InformationProtectionNotification {
    @Id
    private Long id;
    /**
     * Not unique: rows of one app are found by matching this field.
     */
    private String packageName;
    private String title;
    private String content;
    /**
     * Stored as given; the class neither checks nor converts the value.
     */
    private long time;

    public InformationProtectionNotification(Long id, String packageName, String title, String content, long time) {
        this.id = id;
        this.packageName = packageName;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public InformationProtectionNotification() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
