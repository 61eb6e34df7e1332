/*
 * Keeps the trash white list in TrashWhiteListInfoDao through one shared instance. Entries come in
 * through add, either for a whole trash row or for one file of it. isWhiteListed checks a path and
 * each of its parent folders against the stored paths. add runs that check first, so a path that
 * is already listed, or lies under a listed folder, is never stored again.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local.helper;

import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.TrashCleanGlobalManager;
import com.solrafen.cleanfree.ramclean.freeram.data.local.TrashWhiteListInfoDao;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChildDetails;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashWhiteListInfo;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The trash white list: what the user keeps out of cleaning. The scans leave every listed path
 * (and what lies under a listed folder) out.
 */
public class TrashWhiteListInfoDaoHelper {
    private static final TrashWhiteListInfoDaoHelper INSTANCE = new TrashWhiteListInfoDaoHelper();

    public static TrashWhiteListInfoDaoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched from the app's session on every call rather than kept in a field.
     */
    private TrashWhiteListInfoDao dao() {
        return SolraFenApp.getDaoSession().getTrashWhiteListInfoDao();
    }

    /** The number of white list entries, as the settings badge shows it. */
    public long getShowCount() {
        return dao().count();
    }

    public void add(TrashChild child) {
        add(child.getPath(), child.getName(), child.getTrashType());
    }

    /** One file of a row that holds several; listed under its file name. */
    public void add(TrashChildDetails details) {
        // For "/sdcard/a/b.log", the stored name is "b.log".
        add(details.path, new File(details.path).getName(), TrashCleanGlobalManager.TYPE_CACHE);
    }

    private void add(String path, String name, int type) {
        // The check also keeps inserts clear of the PATH UNIQUE constraint, which would fail for a
        // repeated path. Each call loads all stored paths from the table to run it.
        if (path != null && !isWhiteListed(path)) {
            dao().insert(new TrashWhiteListInfo(null, path, name, type));
        }
    }

    public List<TrashWhiteListInfo> getAll() {
        return dao().queryBuilder().orderAsc(TrashWhiteListInfoDao.Properties.Name).list();
    }

    public void remove(TrashWhiteListInfo info) {
        dao().delete(info);
    }

    public Set<String> getPaths() {
        Set<String> paths = new HashSet<>();
        for (TrashWhiteListInfo info : dao().loadAll()) {
            paths.add(info.getPath());
        }
        return paths;
    }

    /** True for a listed path and for anything under a listed folder. */
    public boolean isWhiteListed(String path) {
        return isWhiteListed(getPaths(), path);
    }

    public static boolean isWhiteListed(Set<String> whiteList, String path) {
        // Walks up from the path. For "/sdcard/a/b.log" it tries "/sdcard/a/b.log", then
        // "/sdcard/a", "/sdcard" and "/", and stops when getParent returns null. A null path skips
        // the loop and returns false.
        for (String listed = path; listed != null; listed = new File(listed).getParent()) {
            if (whiteList.contains(listed)) {
                return true;
            }
        }
        return false;
    }
}
