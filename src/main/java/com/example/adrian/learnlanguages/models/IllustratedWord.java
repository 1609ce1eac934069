/*
 * Combines a Word and a Picture into one LessonInfo item. Title, subtitle, level and progress are
 * delegated to the word, while content and file name come from the picture. Each getter tolerates
 * a missing part, returning null, or 0 for level, so an item with only one half set still binds.
 */
package com.example.adrian.learnlanguages.models;

import com.example.adrian.learnlanguages.interfaces.LessonInfo;

import java.io.Serializable;

public class IllustratedWord implements LessonInfo, Serializable {
    private Word word;
    private Picture picture;

    public Word getWord() {
        return word;
    }

    public IllustratedWord() {
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void setWord(Word word) {
        this.word = word;
    }

    @Override
    public String getTitle() {
        if (word != null) {
            return word.getTitle();
        }
        return null;
    }

    @Override
    public String getSubtitle() {
        if (word != null) {
            return word.getSubtitle();
        }
        return null;
    }

    @Override
    public int getLevel() {
        if (word != null) {
            return word.getLevel();
        }
        // Without a word the level falls back to 0, not to a sentinel.
        return 0;
    }

    @Override
    public String getProgress() {
        if (word != null) {
            return word.getProgress();
        }
        return null;
    }

    @Override
    public String getContent() {
        if (picture != null) {
            // A non-null title here is what makes SearchResultAdapter load a flag drawable from
            // getFileName.
            return picture.title;
        }
        return null;
    }

    @Override
    public String getFileName() {
        if (picture != null) {
            return picture.imageName;
        }
        return null;
    }
}
