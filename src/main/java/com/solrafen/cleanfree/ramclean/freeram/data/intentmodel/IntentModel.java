/*
 * Keeps hand-off data in static fields so one screen can pass large lists to the next without
 * putting them in an Intent. Each getter and setter stores and returns the same reference, so
 * nothing is copied and the reader sees any later change the writer makes. The fields last as long
 * as the process. They are null until set and null again after a process restart, so readers must
 * check for null.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.intentmodel;

import com.solrafen.cleanfree.ramclean.freeram.bean.Media;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.PhotoData;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.ScreenshotData;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.pin.SolraFenPinScanAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands lists too large for an Intent from one screen to the next: the opener sets them, the
 * opened screen reads them and sets them back to null.
 */
public class IntentModel {
    /** Paths of the pictures to group by day. */
    public static List<String> imagePathList;
    /** Groups of same pictures: path -> the other paths of its group. */
    private static Map<String, ArrayList<String>> sameImageMap;
    private static List<String> cachedImages;
    /**
     * Typed with a wildcard, so readers get Object elements and cast them to whatever the writer
     * stored.
     */
    private static ArrayList<?> videoList;
    private static ArrayList<?> audioList;
    /** Deep clean's findings for its sub-pages: downloads (all, and by kind), photos, screenshots. */
    private static List<?> downloadList;
    private static Map<String, ArrayList<String>> downloadData;
    private static PhotoData photoData;
    private static ScreenshotData screenshotData;
    /** What the app special clean deleted, for its result screen. */
    private static List<Media> appSpecialCleanList;
    /** The apps power saving stops. */
    private static ArrayList<SolraFenPinScanAct.AppInfoDataSource> batteryApps;

    /**
     * Returns the stored map itself, so edits made by one reader show up for every later reader.
     */
    public static Map<String, ArrayList<String>> getSameImageMap() {
        return sameImageMap;
    }

    /**
     * Passing null clears this hand-off.
     */
    public static void setSameImageMap(Map<String, ArrayList<String>> map) {
        sameImageMap = map;
    }

    public static List<String> getCachedImages() {
        return cachedImages;
    }

    public static void setCachedImages(List<String> images) {
        cachedImages = images;
    }

    public static ArrayList<?> getVideoList() {
        return videoList;
    }

    public static void setVideoList(ArrayList<?> list) {
        videoList = list;
    }

    public static ArrayList<?> getAudioList() {
        return audioList;
    }

    public static void setAudioList(ArrayList<?> list) {
        audioList = list;
    }

    /**
     * Typed with a wildcard like videoList: the writer and reader agree on the element type, and
     * nothing here checks it.
     */
    public static List<?> getDownloadList() {
        return downloadList;
    }

    public static void setDownloadList(List<?> list) {
        downloadList = list;
    }

    public static void setDownloadData(Map<String, ArrayList<String>> data) {
        downloadData = data;
    }

    /**
     * PhotoData and ScreenshotData are held as single objects, so one setter call replaces the
     * whole result.
     */
    public static PhotoData getPhotoData() {
        return photoData;
    }

    public static void setPhotoData(PhotoData data) {
        photoData = data;
    }

    public static ScreenshotData getScreenshotData() {
        return screenshotData;
    }

    public static void setScreenshotData(ScreenshotData data) {
        screenshotData = data;
    }

    public static List<Media> getAppSpecialCleanList() {
        return appSpecialCleanList;
    }

    public static void setAppSpecialCleanList(List<Media> list) {
        appSpecialCleanList = list;
    }

    public static ArrayList<SolraFenPinScanAct.AppInfoDataSource> getBatteryApps() {
        return batteryApps;
    }

    public static void setBatteryApps(ArrayList<SolraFenPinScanAct.AppInfoDataSource> list) {
        batteryApps = list;
    }
}
