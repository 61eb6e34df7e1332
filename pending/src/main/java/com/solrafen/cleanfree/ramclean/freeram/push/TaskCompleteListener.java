package com.solrafen.cleanfree.ramclean.freeram.push;

import com.gergu.android.gms.tasks.Task;

public final class TaskCompleteListener {
    private final PushManage pushManage;

    public TaskCompleteListener(PushManage pushManage) {
        this.pushManage = pushManage;
    }

    public final void onComplete(Task task) {
    }
}
