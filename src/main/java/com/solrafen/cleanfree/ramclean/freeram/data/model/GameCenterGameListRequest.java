/*
 * The two paging values are public fields, set together by the only constructor; whether pages
 * count from 0 or 1 is left to the caller.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * Payload of gamecenter/game/list: which page of games, and how many on a page.
 */
public class GameCenterGameListRequest {
    public int pageIndex;
    public int pageSize;

    public GameCenterGameListRequest(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
