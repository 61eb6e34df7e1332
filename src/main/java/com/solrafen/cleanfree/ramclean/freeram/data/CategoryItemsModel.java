/*
 * Holds a parsed game-list response as public fields: a list of categories, each with its id, its
 * name and its games.
 */
package com.solrafen.cleanfree.ramclean.freeram.data;

import com.skyunion.android.base.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The game centre's answer to a page of games (gamecenter/game/list): each category, its name and its
 * games on that page.
 */
public class CategoryItemsModel extends BaseModel {
    /**
     * A new instance starts with an empty list rather than null.
     */
    public List<Category> data = new ArrayList<>();

    public static class Category {
        public int category_id;
        public String category_name;
        public List<GameItem> items = new ArrayList<>();
    }
}
