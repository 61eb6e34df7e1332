/*
 * Tracks residual files left behind by removed apps as TrashFile entries, keeping totalSize equal
 * to the sum of their sizes through setFileList, remove and cleanAll.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class UninstallResidual extends BaseTrash {

    /**
     * 未卸载残留文件列表
     * TrashFile.path文件路径
     * TrashFile.size文件大小
     */
    private List<TrashFile> fileList;
    private long totalSize;

    @Override
    public void cleanAll() {
        super.cleanAll();
        // totalSize is touched only when the list exists, because a null list already means a
        // total of 0.
        if (fileList != null) {
            fileList.clear();
            fileList = null;
            totalSize = 0;
        }
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public List<TrashFile> getFileList() {
        return fileList;
    }

    /**
     * Scans the paths in order and stops at the first one found, so later paths in the argument
     * stay in the list.
     */
    @Override
    public void remove(List<String> fileList) {
        if (this.fileList == null || this.fileList.isEmpty()
                || fileList == null || fileList.isEmpty()) {
            return;
        }

        for (String path : fileList) {
            for (Iterator<TrashFile> i = this.fileList.iterator(); i.hasNext(); ) {
                TrashFile file = i.next();

                if (TextUtils.equals(path, file.path)) {
                    totalSize -= file.size;
                    i.remove();

                    // 每次只清理一个
                    return;
                }
            }
        }
    }

    /**
     * Recomputes the total from scratch: files of 10 and 5 bytes give 15, and a null list gives 0.
     */
    public void setFileList(List<TrashFile> fileList) {
        this.fileList = fileList;

        this.totalSize = 0;
        if (this.fileList != null) {
            for (TrashFile file : this.fileList) {
                totalSize += file.size;
            }
        }
    }
}
