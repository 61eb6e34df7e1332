/*
 * One tickable feedback item: fixed text and a selected flag that starts false and changes only
 * through setSelected.
 */
package com.solrafen.cleanfree.ramclean.freeram.data;

/** One feedback question the user can tick. */
public class Feedback {
    private final String content;
    private boolean selected;

    public Feedback(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
