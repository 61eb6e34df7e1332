/*
 * Carries a list of Media and a count, both set by the one constructor.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

import com.solrafen.cleanfree.ramclean.freeram.bean.Media;

import java.util.List;

/**
 * Title:AppSpecialCollectNewFileCommand
 * 应用专清，发现新的媒体文件
 */
public class AppSpecialCollectNewFileCommand {


    public List<Media> mediaList;
    public int count;

    /**
     * Keeps the caller's list reference itself, and count is not checked against the list's size.
     */
    public AppSpecialCollectNewFileCommand(List<Media> mediaList, int count) {
        this.mediaList = mediaList;
        this.count = count;
    }
}
