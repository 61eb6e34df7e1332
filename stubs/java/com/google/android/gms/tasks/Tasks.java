/* Stand-in for Play services' Tasks: makes finished Tasks. */
package com.google.android.gms.tasks;

public final class Tasks {
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }
}
