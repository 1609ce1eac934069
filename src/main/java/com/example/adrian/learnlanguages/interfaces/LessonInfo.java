/*
 * Getters describing a lesson: title, subtitle, level, progress text, content and file name.
 */
package com.example.adrian.learnlanguages.interfaces;

public interface LessonInfo {
    public String getTitle();
    public String getSubtitle();
    public int getLevel();
    public String getProgress();
    public String getContent();
    public String getFileName();
}
