package com.solrafen.cleanfree.ramclean.freeram.data.local.helper;

import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;

/**
 * The trash white list: what the user keeps out of cleaning.
 */
public class TrashWhiteListInfoDaoHelper {
    private static final TrashWhiteListInfoDaoHelper INSTANCE = new TrashWhiteListInfoDaoHelper();

    public static TrashWhiteListInfoDaoHelper getInstance() {
        return INSTANCE;
    }

    /** The number of white list entries, as the settings badge shows it. */
    public long getShowCount() {
        return SolraFenApp.getDaoSession().getTrashWhiteListInfoDao().count();
    }
}
