package com.solrafen.cleanfree.ramclean.freeram.data.model;

/** Common base of the junk-list rows (TrashGroup, TrashChild). */
public abstract class BaseTrashModel {
}
