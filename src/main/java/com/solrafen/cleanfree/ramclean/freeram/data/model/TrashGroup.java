/*
 * Groups TrashChild entries under one header in the trash list, with a name or name and icon
 * resource ids, a type, expand and check flags, and a status that starts at 2. totalSize and
 * chooseSize follow the same pattern as in TrashChild: setTotalSize seeds chooseSize with the full
 * total, and later add and rem calls adjust it.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import java.util.List;

public class TrashGroup extends BaseTrashModel {
    public String name;
    public long totalSize;
    public List<TrashChild> childList;
    public int type;
    public boolean isExpand;
    public boolean isChecked;
    public int status = 2;
    private int nameResId;
    private int iconResId;
    public long chooseSize;//选中的垃圾大小

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        this.chooseSize = totalSize;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<TrashChild> getChildList() {
        return childList;
    }

    /**
     * Stores the list as given; totalSize is not recomputed from the children.
     */
    public void setChildList(List<TrashChild> childList) {
        this.childList = childList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public long getChooseSize() {
        return chooseSize;
    }

    public void setChooseSize(long chooseSize) {
        this.chooseSize = chooseSize;
    }

    public void addChooseSize(long size) {
        this.chooseSize += size;
    }

    /**
     * Lowers only totalSize and leaves chooseSize as it is: removing 30 from a group set to 100
     * gives totalSize 70 but chooseSize 100 until remChooseSize(30) is also called.
     */
    public void remTotalSize(long size) {
        this.totalSize -= size;
    }

    public void remChooseSize(long size) {
        this.chooseSize -= size;
    }
}
