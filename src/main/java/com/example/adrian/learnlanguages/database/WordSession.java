package com.example.adrian.learnlanguages.database;

import android.app.Activity;

import com.example.adrian.learnlanguages.adapters.LectureAdapter;
import com.example.adrian.learnlanguages.models.Lecture;

/**
 * Steps through the adapter's lectures. For each word, GameLauncher runs its activities and then
 * calls nextWord back.
 */
public class WordSession {
    int wordIndex;
    LectureAdapter wordSource;
    GameLauncher gameLauncher;
    Activity activity;
    AppConfig appConfig;

    public WordSession(Activity activity, LectureAdapter wordSource, int startIndex) {
        wordIndex = startIndex;
        this.activity = activity;
        this.wordSource = wordSource;
        appConfig = AppConfig.getInstance(activity);
        gameLauncher = GameLauncher.getInstance(activity, this);
    }

    private void playCurrentWord() {
        Lecture lesson = wordSource.getItems().get(wordIndex);
        lesson = TranslationDatabase.getInstance(appConfig).populateLecture(lesson);
        gameLauncher.setLesson(lesson);
        gameLauncher.startNext();
    }

    /**
     * Marks the current word completed, ignoring any failure, then moves on. Returns false once
     * the index passes the last item.
     */
    private boolean advanceWord() {
        if (wordIndex >= 0 && wordIndex < wordSource.getItems().size())
            try {
                wordSource.markCompleted(wordIndex);
            } catch (Exception e) {
            }
        wordIndex++;
        return wordIndex < wordSource.getItems().size();
    }

    public void start(){
        playCurrentWord();
    }

    /**
     * When startActivity is false, the index still advances but the next word is not started.
     */
    public void nextWord(boolean startActivity) {
        if (advanceWord() && startActivity)
            playCurrentWord();
    }
}
