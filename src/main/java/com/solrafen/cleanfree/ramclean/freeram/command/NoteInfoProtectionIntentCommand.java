/*
 * Holds a public ArrayMap from long keys to PendingIntents, which is null until a caller assigns
 * it.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import android.app.PendingIntent;

import androidx.collection.ArrayMap;

/**
 * Title:NoteInfoProtectionIntentCommand
 */
public class NoteInfoProtectionIntentCommand {


    public ArrayMap<Long, PendingIntent> intents;

}
