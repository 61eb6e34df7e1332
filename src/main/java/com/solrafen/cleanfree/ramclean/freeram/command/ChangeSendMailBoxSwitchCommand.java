package com.solrafen.cleanfree.ramclean.freeram.command;

import com.cleanphone.android.safebox.command.IBaseCommand;

/**
 * Title:ChangeSendMailBoxSwitchCommand
 */
public class ChangeSendMailBoxSwitchCommand implements IBaseCommand {
}
