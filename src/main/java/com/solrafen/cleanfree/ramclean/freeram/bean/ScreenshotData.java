package com.solrafen.cleanfree.ramclean.freeram.bean;

import java.util.ArrayList;
import java.util.List;

/** The screenshots the deep clean found. */
public class ScreenshotData {
    public List<String> screenshotList = new ArrayList<>();
}
