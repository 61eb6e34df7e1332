/*
 * Stand-in for Play services' Task (with the Firebase messaging stand-in): a result that is
 * already known, handed to each listener on the main thread as the real one does.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    Task(T result) {
        this.result = result;
    }

    /**
     * This is always true here, unlike Play services, where a failed task gives false.
     */
    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
