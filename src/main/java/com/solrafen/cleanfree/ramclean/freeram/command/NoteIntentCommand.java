/*
 * Wraps an ArrayMap from long keys to PendingIntents. The constructor keeps the caller's map
 * itself, so later changes to that map show here.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import android.app.PendingIntent;

import androidx.collection.ArrayMap;

/**
 * Title:NoteIntentCommand
 */
public class NoteIntentCommand {


    public NoteIntentCommand(ArrayMap<Long, PendingIntent> intents){
        this.intents = intents;
    }

    public ArrayMap<Long, PendingIntent> intents;

}
