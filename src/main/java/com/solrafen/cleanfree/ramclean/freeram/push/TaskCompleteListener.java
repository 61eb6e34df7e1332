/*
 * Adapts the token Task returned by Firebase to PushManage. prepare registers this listener, and
 * on completion it forwards the task to onTaskComplete.
 */
package com.solrafen.cleanfree.ramclean.freeram.push;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener {
    private final PushManage pushManage;

    public TaskCompleteListener(PushManage pushManage) {
        this.pushManage = pushManage;
    }

    public final void onComplete(Task task) {
        pushManage.onTaskComplete(task);
    }
}
