package com.solrafen.cleanfree.ramclean.freeram.data;

/**
 * EventBus event: the phone has been optimised, so the boost screens still open close themselves.
 */
public class CloseALLAccelerate {
}
