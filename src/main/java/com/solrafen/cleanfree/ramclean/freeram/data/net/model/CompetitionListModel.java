/*
 * Response envelope with a string list, code and success flag; data starts as an empty list rather
 * than null.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import com.skyunion.android.base.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class CompetitionListModel extends BaseModel {
    public List<String> data = new ArrayList<>();
    public int code;
    public boolean success;

}
