/*
 * Stand-in for the AndPermission library (com.yanzhenjie.permission): the pending request handed
 * to a RationaleListener.
 */
package com.yanzhenjie.permission;

public interface Rationale {
    /** Asks the user again. */
    void resume();

    /** Gives up; the request ends as denied. */
    void cancel();
}
