/*
 * Runs a drill session over a lecture's word list. wordsDone is a per-word flag list kept in step
 * with words; nextWord walks it to hand out each word once. rewardAnswer and penalize move score
 * within 0..100 in steps of 100/wordCount. reset folds score into totalScore, shuffles the words
 * and clears the done flags. Only id, totalScore, stringWords and subCatId travel through JSON.
 */
package com.example.adrian.learnlanguages.models;

import android.util.Log;

import com.example.adrian.learnlanguages.interfaces.JsonItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Lecture implements JsonItem<Lecture>, Serializable, Comparable {
    private static final String TAG = "Lecture";

    private int id;
    /**
     * -1 means no subcategory has been set.
     */
    private int subCatId = -1;
    private int currentWord = 0;
    private int favorites = 0;
    private boolean randomOrder = false;
    private String stringWords;
    private ArrayList<Word> words = new ArrayList<Word>();
    private ArrayList<String> tokenWords = new ArrayList<>();
    /**
     * Parallel to words, with one done flag per index; it must be rebuilt whenever words changes,
     * which setWords and reset do through resetWordsDone.
     */
    private ArrayList<Boolean> wordsDone = new ArrayList<Boolean>();
    private int score = 0;
    private int totalScore = 0;
    private ScoreStats progress;
    private Random r = new Random();

    /**
     * Orders strings by ascending length; used to sort tokenWords.
     */
    static Comparator<String> lengthComparator = new Comparator<String>() {
        public int compare(String first, String second) {
            return first.length() - second.length();
        }
    };

    @Override
    public String toString() {
        return "Lecture{" +
                "id=" + id +
                ", subCatId=" + subCatId +
                ", currentWord=" + currentWord +
                ", favorites=" + favorites +
                ", randomOrder=" + randomOrder +
                ", stringWordsArray='" + stringWords + '\'' +
                ", words=" + words +
                ", tokenWords=" + tokenWords +
                ", wordsDone=" + wordsDone +
                ", score=" + score +
                ", totalScore=" + totalScore +
                ", r=" + r +
                ", lengthComparator=" + lengthComparator +
                '}';
    }

    private void shuffleWords() {
        Collections.shuffle(words);
    }

    public int compareById(Lecture otherLecture) {
        return this.id - otherLecture.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProgress(ScoreStats progress) {
        this.progress = progress;
    }

    public void setStringWords(String stringWords) {
        this.stringWords = stringWords;
    }

    /**
     * Replaces the list and rebuilds the done flags, so every word becomes available to nextWord
     * again.
     */
    public void setWords(ArrayList<Word> words) {
        this.words = words;
        this.resetWordsDone();
    }

    @Override
    public Lecture fromJson(JSONObject jsonObject, boolean append) {
        // Returns a new Lecture from parseJson; this instance is not modified.
        return parseJson(jsonObject, append);
    }

    public void resetWordsDone() {
        wordsDone.clear();
        for (int i = 0; i < words.size(); i++) {
            wordsDone.add(false);
        }
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Splits each subtitle on single spaces and sorts all tokens by length, shortest first. "good
     * morning" yields "good" and "morning". Collections.sort is stable, so equal-length tokens
     * keep their original order.
     */
    public void tokenize(ArrayList<Word> wordsToTokenize) {
        this.tokenWords.clear();
        for (Word word : wordsToTokenize) {
            ArrayList<String> wordsArray = new ArrayList<>(Arrays.asList(word.getSubtitle().split(" ")));
            this.tokenWords.addAll(wordsArray);
        }
        Collections.sort(this.tokenWords, lengthComparator);
    }

    public int wordCount() {
        return words.size();
    }

    /**
     * Caps the score at 100 but sets no lower bound; penalize keeps the score from going negative.
     */
    public void addScore(int score) {
        this.score += score;

        if (this.score > 100) {
            this.score = 100;
        }
        Log.d(TAG, "getNext: score " + this.score + "   totalScore " + this.totalScore);
    }

    @Override
    public int compareTo(Object otherLecture) {
        return this.compareById((Lecture) otherLecture);
    }

    public int getId() {
        return id;
    }

    public Word wordAt(int index) {
        // wrap the index around the list, also for negative values
        int size = words.size();
        // Example: with 5 words, index -1 gives ((-1 % 5) + 5) % 5 = 4, and index 7 gives 2.
        return words.get(((index % size) + size) % size);
    }

    public int getScore() {
        return score;
    }

    public void setSubCatId(int id) {
        this.subCatId = id;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    /**
     * Needs at least one word; zero words throws ArithmeticException. The step uses integer
     * division, so 8 words give 12 points each, and 8 correct answers reach 96.
     */
    public void rewardAnswer() {
        addScore(100 / wordCount());
    }

    public void penalize() {
        // Subtracts one step only when the result stays at or above 0. With 8 words, a score of 10
        // stays 10, while 24 drops to 12.
        if (score - (100 / wordCount()) >= 0) {
            addScore(100 / wordCount() * -1);
        }
        Log.d(TAG, "removeScore: " + score);
    }

    public void resetScore() {
        score = 0;
        // Clears the session score and doubles totalScore.
        totalScore = totalScore * 2;
    }

    /**
     * Scans from the start index, wrapping around, and returns the first word not yet done after
     * marking it done. Returns null when every word is done.
     */
    public Word nextWord() {
        Word word = null;
        int j = this.currentWord;
        if (this.randomOrder) {
            j = r.nextInt() % this.wordCount();
        }

        // Each position is checked once, so a lecture with no words returns null.
        for (int i = 0; i < words.size(); i++) {
            if (!this.wordsDone.get((j + i) % words.size())) {
                int k = (j + i) % words.size();
                this.wordsDone.set(k, true);
                word = this.words.get(k);
                break;
            }
        }

        return word;

    }

    public String getStringWords() {
        return stringWords;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public int getFavorites() {
        return favorites;
    }

    /**
     * Keys: "id" is the id, "s" the totalScore, "swa" the stringWords and "sci" the subCatId.
     * Words, scores in progress and stats are not written.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", getId());
            jsonObject.put("s", getTotalScore());
            jsonObject.put("swa", getStringWords());
            jsonObject.put("sci", getSubCatId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * -1 when no ScoreStats is attached; ScoreStats also uses -1 for no data.
     */
    public int getProgressCount() {
        if (progress != null) {
            return progress.getCount();
        }
        return -1;
    }

    /**
     * Reads the keys written by toJson into a fresh Lecture. It returns null if any key is missing
     * or has the wrong type, so callers must check the result.
     */
    public Lecture parseJson(JSONObject jsonObject, boolean append) {
        Lecture lecture = new Lecture();

        try {
            lecture.setId(jsonObject.getInt("id"));
            lecture.setTotalScore(jsonObject.getInt("s"));
            lecture.setStringWords(jsonObject.getString("swa"));
            lecture.setSubCatId(jsonObject.getInt("sci"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return lecture;
    }

    public int getProgressAverage() {
        if (progress != null) {
            return progress.getAverage();
        }
        return -1;
    }

    public ArrayList<Word> getWords() {
        return words;
    }

    /**
     * Folds the session score into totalScore: the first time totalScore is 0 it simply takes the
     * score; afterwards it becomes the average, so 60 and 80 give 70. It then clears the score,
     * shuffles the words and marks them all not done.
     */
    public void reset() {
        currentWord = 0;
        randomOrder = false;
        if (totalScore == 0) {
            totalScore = totalScore + score;
        } else {
            totalScore = totalScore + score;
            totalScore = totalScore / 2;
        }
        Log.d(TAG, "reset: " + totalScore);
        score = 0;
        shuffleWords();
        resetWordsDone();

    }
}
