/*
 * Checked exception that carries only a message string, which is passed unchanged to Exception.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget.exceptions;

public class SizeNotDeterminedException extends Exception {
    public SizeNotDeterminedException(String error){
        super(error);
    }
}
