package com.solrafen.cleanfree.ramclean.freeram.data;

/** EventBus event: every open clean result screen closes. */
public class CloseALLTrashResult {
}
