/*
 * Carries either one Media or a list of Media with a count, plus a checked flag. Each constructor
 * fills only its own fields and leaves the rest null or 0.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import com.solrafen.cleanfree.ramclean.freeram.bean.Media;

import java.util.List;

/**
 * Title:AppSpecialFileCalculateCommand
 * 应用专清，计算清理文件大小
 */
public class AppSpecialFileCalculateCommand {

    /**
     * The addSize argument is stored in checked.
     */
    public AppSpecialFileCalculateCommand(Media media, boolean addSize) {
        this.media = media;
        this.checked = addSize;
    }
    public AppSpecialFileCalculateCommand(List<Media> mediaList, int count, boolean checked) {
        this.mediaList = mediaList;
        this.count = count;
        this.checked = checked;
    }


    public Media media;
    public List<Media> mediaList;
    public int count;
    public boolean checked;
}
