/*
 * Stand-in for the maker's safe-box library: the marker type of its bus commands.
 */
package com.cleanphone.android.safebox.command;

public interface IBaseCommand {
}
