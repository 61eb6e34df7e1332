/*
 * Describes a selection change through a type, position, check-all flag, size, path and extra
 * count. The constructors that take a count call the matching base constructor first and then set
 * extraCount.
 */
package com.solrafen.cleanfree.ramclean.freeram.command;

/**
 * Title:FileChooseAllCommand
 */
public class FileChooseAllCommand {
    /**
     * When no size is given, size is set to -1, so a missing size can be told apart from a size of
     * 0.
     */
    public FileChooseAllCommand(int type,int position,boolean checkAll,String path){
        this.type = type;
        this.position = position;
        this.checkAll = checkAll;
        // no size given
        this.size = -1;
        this.path = path;
    }
    public FileChooseAllCommand(int type,int position,boolean checkAll,long size,String path){
        this.type = type;
        this.position = position;
        this.checkAll = checkAll;
        this.size = size;
        this.path = path;
    }
    /**
     * extraCount stays 0 unless one of these two constructors is used.
     */
    public FileChooseAllCommand(int type,int position,boolean checkAll,String path,int count){
        this(type,position,checkAll,path);
        this.extraCount = count;
    }
    public FileChooseAllCommand(int type,int position,boolean checkAll,long size,String path,int count){
        this(type,position,checkAll,size,path);
        this.extraCount = count;
    }
    public int type;
    public long size;
    public int position;  //位置
    public boolean checkAll;
    public int extraCount;

    public String path;
}
