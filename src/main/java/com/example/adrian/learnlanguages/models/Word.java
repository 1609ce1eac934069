/*
 * Represents one vocabulary entry: word, translation, level, an extra string reported as progress,
 * and a score, exposed through LessonInfo. Instances are built by WordBuilder, which trims the
 * word and translation. compareTo orders entries alphabetically by word, while byScoreDescending
 * orders by score. Because there is no picture data, getContent and getFileName return null, so
 * SearchResultAdapter leaves the flag image unset for these.
 */
package com.example.adrian.learnlanguages.models;

import com.example.adrian.learnlanguages.interfaces.LessonInfo;

import java.io.Serializable;
import java.util.Comparator;

public class Word implements LessonInfo, Serializable, Comparable {
    /**
     * The empty defaults only apply to the no-arg constructor; the builder constructor copies the
     * builder's values, which are null for any setter not called.
     */
    private String word = "";
    private String translation = "";
    private String extra = "";
    private int level;
    private int score;

    public Word() {
    }

    /**
     * String.compareTo is case-sensitive, so uppercase initials sort before lowercase ones.
     */
    public int compareByWord(Word otherWord) {
        return this.word.compareTo(otherWord.word);
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setWord(String word) {
        // Trimming means a null argument throws NullPointerException.
        this.word = word.trim();
    }

    @Override
    public String getTitle() {
        return word;
    }

    @Override
    public String getSubtitle() {
        return translation;
    }

    @Override
    public int compareTo(Object otherWord) {
        // Throws ClassCastException when the argument is not a Word.
        return this.compareByWord((Word) otherWord);
    }

    /**
     * Subtracting the first score from the second puts higher scores first; for scores 5 and 3,
     * compare returns 3 - 5 = -2, so the 5 sorts ahead.
     */
    public static Comparator<Word> byScoreDescending = new Comparator<Word>() {
        public int compare(Word otherWord1, Word otherWord2) {
            return otherWord2.getScore() - otherWord1.getScore();
        }
    };

    @Override
    public int getLevel() {
        return level;
    }
    /**
     * Throws NumberFormatException when extra is empty or not numeric.
     */
    public int getExtraAsInt() {
        return Integer.valueOf(extra);
    }

    @Override
    public String getProgress() {
        return extra;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getFileName() {
        return null;
    }

    public static String getTag() {
        String letters = "FSAGDSGDSFSAAGDG";
        return letters.substring(12);
    }

    public int getScore() {
        return score;
    }

    public String getWord() {
        return word;
    }

    public String getTranslation() {
        return translation;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * score is not copied from the builder and stays 0.
     */
    private Word(WordBuilder dataBuilder) {
        this.word = dataBuilder.word;
        this.translation = dataBuilder.translation;
        this.level = dataBuilder.level;
        this.extra = dataBuilder.extra;
    }

    public static class WordBuilder {
        private String word;

        private String translation;
        private int level;

        public WordBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        private String extra;

        public WordBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public WordBuilder setWord(String word) {
            // As in Word.setWord, a null argument throws NullPointerException.
            this.word = word.trim();
            return this;
        }

        public Word build() {
            return new Word(this);
        }

        public WordBuilder setTranslation(String translation) {
            this.translation = translation.trim();
            return this;
        }
    }
}
