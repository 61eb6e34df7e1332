/*
 * Holds a process-wide snapshot of the junk found on shared storage, plus the APK and residual
 * lists derived from it. scan walks the storage once through Scan and builds one TrashGroup, in a
 * fixed order, for each kind that had hits. It then derives the two lists from those groups, and
 * removePaths later prunes all three together. Every public method synchronizes on the singleton,
 * so a running scan blocks the getters. getGroups hands out the live list, and screens change
 * selection flags on its TrashChild objects directly.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean;

import android.content.Context;
import android.content.pm.PackageManager;

import com.skyunion.android.base.RxBus;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.command.ScanningCommand;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.TrashWhiteListInfoDaoHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ApkInfo;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashFile;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashGroup;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChildDetails;
import com.solrafen.cleanfree.ramclean.freeram.data.model.UninstallResidual;
import com.solrafen.cleanfree.ramclean.freeram.data.model.UselessApk;
import com.solrafen.cleanfree.ramclean.freeram.util.MediaFileUtil;
import com.solrafen.cleanfree.ramclean.freeram.util.StorageScannerKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The junk found on the shared storage by the last scan, grouped by kind (the trash types):
 * 1 cache folders, 2 temporary files, 3 logs, 7 empty folders, 4 APK files, 5 what uninstalled
 * apps left in Android/data and Android/obb. White-listed paths are left out.
 */
public class TrashCleanGlobalManager {
    /**
     * These values key Scan.found and are stored in TrashGroup.type and TrashChild.trashType.
     */
    public static final int TYPE_CACHE = 1;
    public static final int TYPE_TEMP = 2;
    public static final int TYPE_LOG = 3;
    public static final int TYPE_APK = 4;
    public static final int TYPE_RESIDUAL = 5;
    public static final int TYPE_EMPTY_FOLDER = 7;
    private static final TrashCleanGlobalManager INSTANCE = new TrashCleanGlobalManager();

    /**
     * scan and clear replace this list rather than refill it; only removePaths edits it in place.
     */
    private List<TrashGroup> groups = new ArrayList<>();
    private UselessApk uselessApk;
    private UninstallResidual uninstallResidual;

    public static TrashCleanGlobalManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the last scan's results. */
    public synchronized void clear() {
        // A new list is assigned instead of emptying the old one, so a list a screen already holds
        // keeps its rows.
        groups = new ArrayList<>();
        uselessApk = null;
        uninstallResidual = null;
    }

    public synchronized List<TrashGroup> getGroups() {
        return groups;
    }

    public synchronized UselessApk getUselessApk() {
        return uselessApk;
    }

    /**
     * Sums the group totals, which removePaths lowers as rows leave.
     */
    public synchronized long getTotalSize() {
        long total = 0;
        for (TrashGroup group : groups) {
            total += group.totalSize;
        }
        return total;
    }

    /**
     * Counts rows, not files: a cache folder holding 50 files counts as one.
     */
    public synchronized int getFileCount() {
        int count = 0;
        for (TrashGroup group : groups) {
            count += group.childList.size();
        }
        return count;
    }

    /** Scans the storage again (off the main thread) and keeps the result. */
    public synchronized List<TrashGroup> scan(Context context) {
        // The whole walk runs while the lock is held, so other public methods wait until it ends.
        File root = StorageScannerKt.storageRoot();
        // The white list is read once, so entries added during the walk take effect at the next
        // scan.
        Scan scan = new Scan(context, root, TrashWhiteListInfoDaoHelper.getInstance().getPaths());
        scan.visit(root);
        Map<Integer, List<TrashChild>> byType = scan.found;
        List<TrashGroup> result = new ArrayList<>();
        // This table fixes the group order and each kind's title; a kind with no hits gets no
        // group.
        int[][] kinds = {{TYPE_CACHE, R.string.JunkFiles_Cache}, {TYPE_TEMP, R.string.JunkFiles_Temp},
                {TYPE_LOG, R.string.JunkFiles_Log}, {TYPE_EMPTY_FOLDER, R.string.JunkFiles_EmptyFolder},
                {TYPE_APK, R.string.JunkFiles_Apk}, {TYPE_RESIDUAL, R.string.JunkFiles_Residual}};
        for (int[] kind : kinds) {
            List<TrashChild> children = byType.get(kind[0]);
            if (children == null) {
                continue;
            }
            TrashGroup group = new TrashGroup();
            group.type = kind[0];
            group.setNameResId(kind[1]);
            // The title is resolved now, in the current locale, and its resource id is kept as
            // well.
            group.name = context.getString(kind[1]);
            group.childList = children;
            long size = 0;
            for (TrashChild child : children) {
                size += child.getSize();
            }
            // The group total is the sum of the child sizes: children of 10 and 30 bytes give 40.
            group.setTotalSize(size);
            group.isChecked = true;
            result.add(group);
        }
        groups = result;
        // The derived lists are rebuilt only after groups is replaced, because childrenOf reads
        // the new groups.
        uselessApk = new UselessApk();
        uninstallResidual = new UninstallResidual();
        List<ApkInfo> apks = new ArrayList<>();
        List<TrashFile> residual = new ArrayList<>();
        for (TrashChild child : childrenOf(TYPE_APK)) {
            apks.add(new ApkInfo(child.path, child.getSize()));
        }
        for (TrashChild child : childrenOf(TYPE_RESIDUAL)) {
            // Residual rows always carry a fileList, since Scan adds them together with the files
            // under the folder.
            for (String path : child.fileList) {
                TrashFile file = new TrashFile();
                file.path = path;
                // Each size is read from disk again rather than taken from the row's details.
                file.size = new File(path).length();
                residual.add(file);
            }
        }
        uselessApk.setApkList(apks);
        uninstallResidual.setFileList(residual);
        return groups;
    }

    /**
     * An absent kind yields a new empty list, so the caller's loop does nothing.
     */
    private List<TrashChild> childrenOf(int type) {
        for (TrashGroup group : groups) {
            if (group.type == type) {
                return group.childList;
            }
        }
        return new ArrayList<>();
    }

    /**
     * These paths are no longer junk (cleaned elsewhere, or white-listed): they leave the results,
     * and with delete true they are deleted from the disk too.
     */
    public synchronized void removePaths(List<String> paths, boolean delete) {
        for (Iterator<TrashGroup> groupIterator = groups.iterator(); groupIterator.hasNext(); ) {
            TrashGroup group = groupIterator.next();
            // Removing through the iterator allows removal during the loop without a
            // ConcurrentModificationException.
            for (Iterator<TrashChild> iterator = group.childList.iterator(); iterator.hasNext(); ) {
                TrashChild child = iterator.next();
                // A row leaves when its own path is listed, or when every file of its non-empty
                // fileList is. A cache folder holding files a and b goes when both a and b are
                // listed.
                if (paths.contains(child.path) || (child.fileList != null && !child.fileList.isEmpty()
                        && paths.containsAll(child.fileList))) {
                    group.remTotalSize(child.getSize());
                    // The chosen size is subtracted only for rows that are selected.
                    group.remChooseSize(child.isSelect ? child.getChooseSize() : 0);
                    iterator.remove();
                }
            }
            // Groups left with no rows are dropped.
            if (group.childList.isEmpty()) {
                groupIterator.remove();
            }
        }
        // Both lists are null before the first scan and after clear.
        if (uselessApk != null) {
            uselessApk.remove(paths);
        }
        if (uninstallResidual != null) {
            uninstallResidual.remove(paths);
        }
        if (delete) {
            // Deletion happens after the results are pruned and uses File.delete, which does not
            // remove a folder that still holds files.
            for (String path : paths) {
                new File(path).delete();
            }
        }
    }

    /** One walk over the storage, sorting what it meets into the junk kinds. */
    private static class Scan {
        /**
         * Holds the rows for each type in the order they were met. scan looks them up by type, so
         * the map's order does not decide the group order.
         */
        final Map<Integer, List<TrashChild>> found = new LinkedHashMap<>();
        private final Context context;
        private final File root;
        private final Set<String> whiteList;

        Scan(Context context, File root, Set<String> whiteList) {
            this.context = context;
            this.root = root;
            this.whiteList = whiteList;
        }

        void visit(File dir) {
            // listFiles returns null for a path that cannot be read or is not a folder, so such a
            // folder is skipped with no progress post.
            File[] children = dir.listFiles();
            if (children == null) {
                return;
            }
            // Posts each folder as it is entered, so a listener can show progress.
            RxBus.getDefault().post(new ScanningCommand(dir.getAbsolutePath()));
            // The storage root itself is never reported as an empty folder.
            if (children.length == 0 && !dir.equals(root)) {
                add(TYPE_EMPTY_FOLDER, dir.getName(), dir, new ArrayList<>());
                return;
            }
            for (File child : children) {
                // Locale.ENGLISH keeps the lower-casing independent of the device language, so the
                // name checks match the same way everywhere.
                String name = child.getName().toLowerCase(Locale.ENGLISH);
                // A white-listed entry is skipped before any other check, so its whole subtree is
                // never walked.
                if (TrashWhiteListInfoDaoHelper.isWhiteListed(whiteList, child.getPath())) {
                    continue;
                }
                if (child.isDirectory()) {
                    // Residual folders are tested first and are not walked into, so their files
                    // are not also reported as caches or logs.
                    if (isResidual(child)) {
                        add(TYPE_RESIDUAL, child.getName(), child, filesUnder(child));
                    } else if (name.equals("cache") || name.equals(".cache")) {
                        List<File> files = filesUnder(child);
                        if (!files.isEmpty()) {
                            // The row takes the parent folder's name, so /Foo/cache shows as Foo.
                            // A cache folder with no files is neither added nor walked.
                            add(TYPE_CACHE, dir.getName(), child, files);
                        }
                    } else {
                        // Any other folder is walked, so the recursion goes as deep as the folders
                        // do.
                        visit(child);
                    }
                } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
                    add(TYPE_TEMP, child.getName(), child, null);
                } else if (name.endsWith(".log")) {
                    add(TYPE_LOG, child.getName(), child, null);
                } else if (MediaFileUtil.isApkFile(name)) {
                    add(TYPE_APK, child.getName(), child, null);
                }
            }
        }

        /** A folder of Android/data or Android/obb named after a package that is not installed. */
        private boolean isResidual(File dir) {
            // True only for storageRoot/Android/data/<pkg> or storageRoot/Android/obb/<pkg>, where
            // pkg is neither this app nor an installed package.
            File parent = dir.getParentFile();
            if (parent == null || !(parent.getName().equals("data") || parent.getName().equals("obb"))
                    || !new File(root, "Android").equals(parent.getParentFile())
                    || dir.getName().equals(context.getPackageName())) {
                return false;
            }
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // which is the residual case.
                context.getPackageManager().getPackageInfo(dir.getName(), 0);
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                return true;
            }
        }

        /**
         * Collects files only, at any depth; folders themselves are not listed, and white-listed
         * files are left out.
         */
        private List<File> filesUnder(File dir) {
            List<File> files = new ArrayList<>();
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        files.addAll(filesUnder(child));
                    } else if (!TrashWhiteListInfoDaoHelper.isWhiteListed(whiteList, child.getPath())) {
                        files.add(child);
                    }
                }
            }
            return files;
        }

        /** A row: one file (files null), or a folder with the files it holds. */
        private void add(int type, String name, File file, List<File> files) {
            TrashChild child = new TrashChild();
            child.name = name;
            child.path = file.getPath();
            child.trashType = type;
            // Every row starts selected.
            child.isSelect = true;
            // A file row takes its own length and a folder row sums its files. Files of 10 and 20
            // bytes give 30, and an empty folder gives 0.
            long size = files == null ? file.length() : 0;
            if (files != null) {
                List<TrashChildDetails> details = new ArrayList<>();
                List<String> paths = new ArrayList<>();
                for (File each : files) {
                    details.add(new TrashChildDetails(each.getPath(), each.length()));
                    paths.add(each.getPath());
                    size += each.length();
                }
                child.setDetails(details);
                // fileList holds the same paths as details; removePaths and
                // SolraFenTrashList.clean both use it.
                child.fileList = paths;
            }
            child.setSize(size);
            List<TrashChild> list = found.get(type);
            if (list == null) {
                list = new ArrayList<>();
                found.put(type, list);
            }
            list.add(child);
        }
    }
}
