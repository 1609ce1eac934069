/*
 * Plain mutable holder for a word with its translation, pronunciation, notes and tag, all read and
 * written through public fields.
 */
package com.example.adrian.learnlanguages.models;

public class WordPair {
    public String word;
    public String translation;
    public String pronunciation;
    public String notes;
    public String tag;

    /**
     * Only this constructor fills every field with an empty string.
     */
    public WordPair(){
        word = "";
        translation = "";
        pronunciation = "";
        notes = "";
        tag = "";
    }

    /**
     * notes is left null here.
     */
    public WordPair(String word, String translation, String pronunciation, String tag) {
        this.word = word;
        this.translation = translation;
        this.pronunciation = pronunciation;
        this.tag = tag;
    }

    /**
     * notes and tag are both left null here.
     */
    public WordPair(String word, String translation, String pronunciation) {
        this.word = word;
        this.translation = translation;
        this.pronunciation = pronunciation;
    }
}
