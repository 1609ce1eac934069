package com.example.adrian.learnlanguages.database;

import android.app.Activity;

import com.example.adrian.learnlanguages.adapters.LectureAdapter;
import com.example.adrian.learnlanguages.models.Lecture;

/**
 * Steps through the adapter's lectures. For each lecture, GameLauncher runs its activities and
 * then calls nextLecture back.
 */
public class WordSession {
    int lectureIndex;
    LectureAdapter lectures;
    GameLauncher gameLauncher;
    Activity activity;
    AppConfig appConfig;

    public WordSession(Activity activity, LectureAdapter lectures, int startIndex) {
        lectureIndex = startIndex;
        this.activity = activity;
        this.lectures = lectures;
        appConfig = AppConfig.getInstance(activity);
        gameLauncher = GameLauncher.getInstance(activity, this);
    }

    private void playCurrentLecture() {
        Lecture lesson = lectures.getItems().get(lectureIndex);
        lesson = TranslationDatabase.getInstance(appConfig).populateLecture(lesson);
        gameLauncher.setLesson(lesson);
        gameLauncher.startNext();
    }

    /**
     * Marks the current lecture completed, ignoring any failure, then moves on. Returns false once
     * the index passes the last item.
     */
    private boolean advanceLecture() {
        if (lectureIndex >= 0 && lectureIndex < lectures.getItems().size())
            try {
                lectures.markCompleted(lectureIndex);
            } catch (Exception e) {
            }
        lectureIndex++;
        return lectureIndex < lectures.getItems().size();
    }

    public void start(){
        playCurrentLecture();
    }

    /**
     * When startActivity is false, the index still advances but the next lecture is not started.
     */
    public void nextLecture(boolean startActivity) {
        if (advanceLecture() && startActivity)
            playCurrentLecture();
    }
}
