/*
 * Collects a feedback submission: chosen questions, contact, text and device facts, with ram,
 * screen and cpuModel held as strings but dpi as an int.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net.model;

import java.util.List;

public class FeedbackModel {

    public List<String> questions;
    public String contactInfo;
    public String content;
    public String ram;//"1073741824"
    public String screen;//"2.33"
    public int dpi;//240
    public String cpuModel;//"5"
    public String module;//"junk"

}
