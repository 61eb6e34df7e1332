/*
 * Carries one position, set once in the constructor. The field is private and is read through
 * getPosition.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:MainScrollGetToBottomCommand
 */
public class MainScrollGetToBottomCommand {

    public MainScrollGetToBottomCommand(int position) {
        this.position = position;
    }

    private int position;

    public int getPosition() {
        return position;
    }


}
