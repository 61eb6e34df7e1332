/*
 * Holds one entry of the trash list on top of BaseTrashModel. It carries display data (name, desc,
 * icon bytes, path) and metadata such as package name, APK info, cache and ads-residual type
 * strings, file list and trash type, plus UI flags for selection and expansion. Two sizes are
 * tracked: size for the whole entry and chooseSize for the part counted as chosen. setSize
 * overwrites chooseSize, so any addChooseSize or remChooseSize adjustments must come after it.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import java.util.List;

public class TrashChild extends BaseTrashModel {
    public String name;
    public String desc;
    private long size;
    private List<TrashChildDetails> details;
    public byte[] icon;
    public int totalCount;
    public String path;
    public boolean isSelect;
    private String packageName;//应用包名
    private boolean isAd = false;
    private ApkInfo apkInfo;
    private String cacheType;//缓存类型
    private String adsGarbageType;//Ads残留类型
    public List<String> fileList;
    public int trashType;
    /**
     * Starts at 2 and changes only through setStatus; this class gives the value no meaning of its
     * own.
     */
    private int status = 2;
    private boolean isExpand = false;
    /**
     * Kept only by the add, rem and set calls below, and no bound ties it to size, so callers must
     * pair each addChooseSize with a matching remChooseSize.
     */
    private long chooseSize;//选中的垃圾大小

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetails(List<TrashChildDetails> details) {
        this.details = details;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    /**
     * Resets the chosen amount to the full size: setSize(500) after remChooseSize(200) leaves
     * chooseSize at 500, not 300.
     */
    public void setSize(long size) {
        this.size = size;
        chooseSize = size;
    }

    public List<TrashChildDetails> getDetails() {
        return details;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ApkInfo getApkInfo() {
        return apkInfo;
    }

    public void setApkInfo(ApkInfo apkInfo) {
        this.apkInfo = apkInfo;
    }

    public String getCacheType() {
        return cacheType;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public int getStatus() {
        return status;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public long getChooseSize() {
        return chooseSize;
    }

    public void setChooseSize(long chooseSize) {
        this.chooseSize = chooseSize;
    }

    /**
     * Plain arithmetic on chooseSize: with chooseSize 300, addChooseSize(200) gives 500, and
     * remChooseSize(200) then brings it back to 300.
     */
    public void addChooseSize(long size) {
        this.chooseSize += size;
    }

    public void remChooseSize(long size) {
        this.chooseSize -= size;
    }

    public int getTrashType() {
        return trashType;
    }

    public void setTrashType(int trashType) {
        this.trashType = trashType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getAdsGarbageType() {
        return adsGarbageType;
    }

    public void setAdsGarbageType(String adsGarbageType) {
        this.adsGarbageType = adsGarbageType;
    }
}
