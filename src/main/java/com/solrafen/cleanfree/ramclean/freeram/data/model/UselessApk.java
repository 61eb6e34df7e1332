/*
 * Collects unwanted APK files as ApkInfo entries plus a white-list map, keeping totalSize as the
 * running sum of their sizes. Entries enter through add or setApkList. clean deletes the matching
 * file from disk and drops its entry, while remove only drops entries from the list. getFileList
 * turns the entries into TrashFile copies for code that works through the BaseTrash view.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UselessApk extends BaseTrash {

    private List<ApkInfo> apkList;

    // 白名单规则列表
    private Map<String, TrashWhiteListInfo> whiteListMap;

    private long totalSize;

    /**
     * Deletes the file at the APK's path and subtracts its size; the caller's iterator removes the
     * list entry itself.
     */
    private void cleanApk(ApkInfo apkInfo) {
        totalSize -= apkInfo.getSize();
        File file = new File(apkInfo.getPath());
        file.delete();
    }

    public void add(ApkInfo info) {
        if (apkList == null) {
            apkList = new ArrayList<>();
        }

        apkList.add(info);
        totalSize += info.getSize();
    }

    public void clean(String path) {
        if (TextUtils.isEmpty(path) || apkList == null) {
            return;
        }

        ApkInfo info;
        // Every entry with the given path is cleaned, not just the first, so duplicate paths are
        // all deleted and subtracted.
        for (Iterator<ApkInfo> iterator = apkList.iterator();
             iterator.hasNext(); ) {
            info = iterator.next();
            if (TextUtils.equals(path, info.getPath())) {
                cleanApk(info);
                iterator.remove();
            }
        }
    }

    @Override
    public void cleanAll() {
        super.cleanAll();
        if (apkList != null) {
            apkList.clear();
            apkList = null;
        }
    }

    /**
     * Creates an empty list on demand so callers never get null here, unlike getFileList, which
     * returns null when there are no APKs.
     */
    public List<ApkInfo> getApkList() {
        if (apkList == null) {
            apkList = new ArrayList<>();
        }
        return apkList;
    }

    @Override
    public List<TrashFile> getFileList() {
        if (apkList == null || apkList.isEmpty()) {
            return null;
        }

        TrashFile trashFile;
        // Builds a new list of new TrashFile objects on each call, so changes to it do not reach
        // apkList.
        List<TrashFile> fileList = new ArrayList<>();
        for (ApkInfo apk : apkList) {
            trashFile = new TrashFile();
            trashFile.path = apk.getPath();
            trashFile.size = apk.getSize();

            fileList.add(trashFile);
        }
        return fileList;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    public Map<String, TrashWhiteListInfo> getWhiteListMap() {
        return whiteListMap;
    }

    @Override
    public void remove(List<String> fileList) {
        if (this.apkList == null || this.apkList.isEmpty()
                || fileList == null || fileList.isEmpty()) {
            return;
        }

        for (String path : fileList) {
            for (Iterator<ApkInfo> i = this.apkList.iterator(); i.hasNext(); ) {
                ApkInfo file = i.next();

                if (TextUtils.equals(path, file.getPath())) {
                    totalSize -= file.getSize();
                    i.remove();
                }
            }
        }
    }

    public void setApkList(List<ApkInfo> apkList) {
        this.apkList = apkList;

        totalSize = 0;
        if (this.apkList != null) {
            for (ApkInfo info : apkList) {
                totalSize += info.getSize();
            }
        }
    }

    public void setWhiteListMap(Map<String, TrashWhiteListInfo> whiteListMap) {
        this.whiteListMap = whiteListMap;
    }
}
