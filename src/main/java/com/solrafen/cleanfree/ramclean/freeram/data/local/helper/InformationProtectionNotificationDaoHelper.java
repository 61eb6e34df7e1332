package com.solrafen.cleanfree.ramclean.freeram.data.local.helper;

import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;

/**
 * The notifications information protection has hidden.
 */
public class InformationProtectionNotificationDaoHelper {

    public long queryCount() {
        return SolraFenApp.getDaoSession().getInformationProtectionNotificationDao().count();
    }
}
