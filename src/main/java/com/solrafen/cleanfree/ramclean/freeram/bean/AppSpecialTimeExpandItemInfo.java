/*
 * Holds one titled group of Media for an expandable list, with its open or closed state. It
 * answers the questions the group header asks: the total size and whether every file is ticked.
 * groupByTime builds the standard age groups from a flat file list. addGroup is public so other
 * callers can build their own groups while still skipping empty ones. The media list is held as
 * given, so ticking a Media changes what isAllChecked returns.
 */
package com.solrafen.cleanfree.ramclean.freeram.bean;

import android.content.Context;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.ExpandableItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A group of files in a list: a time span, a file kind or a set of alike pictures. */
public class AppSpecialTimeExpandItemInfo implements ExpandableItem {
    private final String title;
    private final List<Media> mediaList;
    /**
     * Groups start open.
     */
    private boolean expanded = true;

    public AppSpecialTimeExpandItemInfo(String title, List<Media> mediaList) {
        this.title = title;
        this.mediaList = mediaList;
    }

    /**
     * The files in groups by age, newest first: changed in the last week, in the last month, and
     * earlier. Empty groups are left out.
     */
    public static List<AppSpecialTimeExpandItemInfo> groupByTime(Context context, List<Media> mediaList) {
        // Sorts a copy, so the caller's list keeps its order.
        List<Media> sorted = new ArrayList<>(mediaList);
        // b is compared before a, so newer files come first. Each comparison reads the file times
        // from disk again.
        Collections.sort(sorted, (a, b) -> Long.compare(lastModified(b), lastModified(a)));
        // One fixed "now" for the whole pass, so all files are judged against the same moment.
        long now = System.currentTimeMillis();
        List<Media> week = new ArrayList<>();
        List<Media> month = new ArrayList<>();
        List<Media> earlier = new ArrayList<>();
        for (Media media : sorted) {
            // Both bounds are inclusive. For example, age 7 days exactly goes to week, 10 days to
            // month, and 31 days to earlier. A missing file has time 0, so it lands in earlier. A
            // file dated in the future has a negative age and lands in week.
            long age = now - lastModified(media);
            (age <= TimeUnit.DAYS.toMillis(7) ? week : age <= TimeUnit.DAYS.toMillis(30) ? month : earlier).add(media);
        }
        // The groups are always added in this order: week, month, earlier.
        List<AppSpecialTimeExpandItemInfo> groups = new ArrayList<>();
        addGroup(groups, context.getString(R.string.app_special_time_week), week);
        addGroup(groups, context.getString(R.string.app_special_time_month), month);
        addGroup(groups, context.getString(R.string.app_special_time_earlier), earlier);
        return groups;
    }

    public static void addGroup(List<AppSpecialTimeExpandItemInfo> groups, String title, List<Media> mediaList) {
        // An empty list makes no group, so the result can be empty.
        if (!mediaList.isEmpty()) {
            groups.add(new AppSpecialTimeExpandItemInfo(title, mediaList));
        }
    }

    private static long lastModified(Media media) {
        // Reads the file's time from disk on every call. It returns 0 when the file is gone.
        return new File(media.getPath()).lastModified();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<Media> getChildItemList() {
        return mediaList;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public long getTotalSize() {
        long total = 0;
        for (Media media : mediaList) {
            // A plain sum of file sizes. An empty group gives 0.
            total += media.getSize();
        }
        return total;
    }

    /** True when every file of the group is ticked. */
    public boolean isAllChecked() {
        for (Media media : mediaList) {
            if (!media.isChecked()) {
                return false;
            }
        }
        // An empty group is never "all checked", so its box shows unticked.
        return !mediaList.isEmpty();
    }
}
