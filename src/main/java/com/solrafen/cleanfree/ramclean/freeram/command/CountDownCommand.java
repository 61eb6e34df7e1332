/*
 * IBaseCommand carrying a finished flag and a long time. No constructor sets them, so they stay
 * false and 0 until their setters run.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import com.cleanphone.android.safebox.command.IBaseCommand;

/**
 * Title:CountDownCommand.java
 */
public class CountDownCommand implements IBaseCommand{

    boolean finished;
    long time ;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
