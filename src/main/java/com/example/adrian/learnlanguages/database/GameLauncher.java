/*
 * Drives the games of one lecture. Activity classes sit in a fixed list, with Dictionary placed
 * first when the store is allowed, and a parallel played list marks the ones already launched.
 * setLesson must come before any start method, because it sizes the played list and resets the
 * position. tryStartNext launches the next unplayed game, and when none remain it saves the
 * lecture and asks the WordSession for the next one.
 */
package com.example.adrian.learnlanguages.database;

import android.content.Context;
import android.content.Intent;

import com.example.adrian.learnlanguages.activity.games.Dictionary;
import com.example.adrian.learnlanguages.activity.games.ListenWrite;
import com.example.adrian.learnlanguages.activity.games.MatchChar;
import com.example.adrian.learnlanguages.activity.games.MatchWord;
import com.example.adrian.learnlanguages.activity.games.MatchWords;
import com.example.adrian.learnlanguages.activity.games.MatchWordNew;
import com.example.adrian.learnlanguages.activity.games.MatchWordsNew;
import com.example.adrian.learnlanguages.activity.games.OrderWords;
import com.example.adrian.learnlanguages.activity.games.Pronunciation;
import com.example.adrian.learnlanguages.models.Lecture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Runs each activity, in order, returning the results to the WordSession callback
 */
public class GameLauncher {
    Context context;
    WordSession callback;
    /**
     * One shared launcher; the context of the first caller is kept and used to start every
     * activity.
     */
    private static GameLauncher instance;
    Random random = new Random();
    private boolean shuffle = false;
    private int index = 0;
    /**
     * One entry per activity, set true once that activity is launched; empty until setLesson calls
     * reset.
     */
    private ArrayList<Boolean> played = new ArrayList<Boolean>();
    private ArrayList<Class> activities;
    private Lecture currentLesson;

    private GameLauncher(Context context) {
        this.context = context;
        activities = new ArrayList<Class>(Arrays.asList(MatchWord.class,
                OrderWords.class,
                MatchWordNew.class,
                MatchChar.class,
                MatchWordsNew.class,
                MatchWords.class,
                ListenWrite.class,
                Pronunciation.class));
        // Checked once, at construction, from the remote settings, so a later change to allowStore
        // does not alter the list.
        if (AppConfig.getInstance(context).isAllowStore())
            activities.add(0, Dictionary.class);
    }

    public static GameLauncher getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * A null callback keeps the previous one, so getInstance(context) does not detach a running
     * session.
     */
    public static GameLauncher getInstance(Context context, WordSession callback) {
        if (instance == null)
            instance = new GameLauncher(context);
        if (callback != null)
            instance.callback = callback;
        return instance;
    }

    /**
     * Scans from the current index, wrapping around, for the first unplayed activity and returns
     * its class, or null when all have been played. With advance false the index is restored
     * afterwards, making it a lookup only. Example: with index 2 and games 0 to 2 played, the scan
     * checks 2, then 3, and returns game 3.
     */
    private Class nextActivity(boolean advance) {
        int next = -1;
        int prevIndex = index;
        int i = shuffle ? random.nextInt() % activities.size() : index;
        for (int loops = 0; loops <= activities.size(); loops++) {
            if (!played.get((i + loops) % activities.size())) {
                index = (i + loops) % activities.size();
                next = index;
                break;
            }
        }
        if (!advance)
            index = prevIndex;
        return next == -1 ? null : activities.get(next);
    }

    private void reset() {
        clearPlayed();
        index = 0;
        shuffle = false;
    }

    private void clearPlayed() {
        played.clear();
        for (int i = 0; i < activities.size(); i++) {
            played.add(false);
        }
    }

    private Class advance() {
        return nextActivity(true);
    }

    public void setLesson(Lecture currentLesson) {
        this.currentLesson = currentLesson;
        reset();
    }

    /**
     * Marks the activity played and makes it current before starting it; the lesson is reset so
     * each game begins fresh.
     */
    public void launch(Class activity) {
        index = activities.indexOf(activity);
        played.set(index, true);
        currentLesson.reset();
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    public boolean startNext() {
        return tryStartNext(true);
    }

    /**
     * When all activities are played, the lesson is reset, saved and handed back to the session
     * for the next lecture. The result is true only if an activity was actually started.
     */
    public boolean tryStartNext(boolean startActivity) {
        // advance moves the index to the returned activity, but the activity is marked played only
        // in launch, so with startActivity false the same activity is returned on the next call.
        Class next = advance();
        if (next == null) {
            currentLesson.reset();
            PrefsStore.getInstance(context).saveLecture(currentLesson);
            callback.nextLecture(startActivity);
            return false;
        }
        if (startActivity) {
            launch(next);
            return true;
        }
        return false;
    }

    /**
     * Replays the activity at the current index; resetScore runs first, and launch then also calls
     * reset on the lesson.
     */
    public void startCurrent() {
        Class next = activities.get(index);
        if (next == null)
            return;
        currentLesson.resetScore();
        launch(next);
    }

    /**
     * Lookup only; the index is left unchanged.
     */
    public boolean hasNext() {
        return nextActivity(false) != null;
    }

    public Lecture getLesson() {
        return currentLesson;
    }
}
