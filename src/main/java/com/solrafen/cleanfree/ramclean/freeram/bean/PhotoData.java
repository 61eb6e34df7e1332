package com.solrafen.cleanfree.ramclean.freeram.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The pictures the deep clean proposes: blurry ones, and groups of duplicate or similar ones. */
public class PhotoData {
    public List<String> blurList = new ArrayList<>();
    /** A group's key -> every picture of the group; the first is the one to keep. */
    public HashMap<String, ArrayList<String>> duplicateMap = new HashMap<>();
    public HashMap<String, ArrayList<String>> similarMap = new HashMap<>();
}
