/*
 * Declares an empty class with no fields or methods.
 */
package com.solrafen.cleanfree.ramclean.freeram.constants;

public class FileObserverCommand {}
