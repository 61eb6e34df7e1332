/*
 * IBaseCommand carrying an enabled flag from the constructor. The IntruderPhotoModel and
 * intruderFlag fields stay null and false until assigned.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import com.cleanphone.android.safebox.command.IBaseCommand;
import com.solrafen.cleanfree.ramclean.freeram.data.model.IntruderPhotoModel;

public class UpdateIntruderCommand implements IBaseCommand {
    public IntruderPhotoModel photo;
    public boolean enabled;
    public boolean intruderFlag;


    public UpdateIntruderCommand(boolean enabled) {
        this.enabled = enabled;
    }

}
