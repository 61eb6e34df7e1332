package com.solrafen.cleanfree.ramclean.freeram.data.intentmodel;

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
    private static ArrayList<?> videoList;
    private static ArrayList<?> audioList;
    /** The apps power saving stops. */
    private static ArrayList<SolraFenPinScanAct.AppInfoDataSource> batteryApps;

    public static Map<String, ArrayList<String>> getSameImageMap() {
        return sameImageMap;
    }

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

    public static ArrayList<SolraFenPinScanAct.AppInfoDataSource> getBatteryApps() {
        return batteryApps;
    }

    public static void setBatteryApps(ArrayList<SolraFenPinScanAct.AppInfoDataSource> list) {
        batteryApps = list;
    }
}
