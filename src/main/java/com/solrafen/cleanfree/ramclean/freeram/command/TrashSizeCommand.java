/*
 * Carries a size as a long and a cleared flag, both fixed by the constructor. The constructor
 * overwrites the false initializer on cleared.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:TrashSizeCommand
 */
public class TrashSizeCommand {

    public TrashSizeCommand(long size,boolean cleared) {
        this.size = size;
        this.cleared = cleared;
    }
    private long size;
    private boolean cleared = false;

    public long getSize() {
        return size;
    }

    public boolean isCleared() {
        return cleared;
    }
}
