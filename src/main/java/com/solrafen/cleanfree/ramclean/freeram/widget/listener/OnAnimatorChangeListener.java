/*
 * Marker interface with no methods, so implementers take on no obligations.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget.listener;

public interface OnAnimatorChangeListener {
}
