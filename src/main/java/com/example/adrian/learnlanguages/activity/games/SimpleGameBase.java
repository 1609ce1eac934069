/*
 * Runs the question loop shared by the tap-to-answer games. nextQuestion marks the finished word
 * learned when it was answered without a mistake, then fetches the next word from the session
 * queue, speaks it and calls the subclass's setupQuestion. When the queue has no word, it ends the
 * game. refreshDisplay turns wordList into the answer line, asking isRevealed for each entry.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.example.adrian.learnlanguages.activity.GameActivity;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.models.Word;

import java.util.ArrayList;

public abstract class SimpleGameBase extends GameActivity {

    Button answerView;
    /**
     * Static, so one value is shared by all game classes and holds whatever the last subclass
     * onCreate assigned; it is sent with the end-of-game event.
     */
    protected static String tag = "SimpleGameBase";
    ArrayList<String> wordList = new ArrayList<>();
    Word currentItem;
    TextView skipView;
    /**
     * Starts false, so the first nextQuestion, from start, marks nothing learned.
     */
    boolean answerable = false;
    boolean hasSpaces = false;
    /**
     * True during the one-second pause before the next word; subclasses ignore skips while it is
     * set.
     */
    boolean transitioning = false;

    protected void refreshDisplay(boolean complete) {
        // For wordList ["hab", "ari"] with only index 0 revealed this gives "hab___". With
        // hasSpaces, every entry, the last included, is followed by a space.
        String answer = "";

        for (int i = 0; i < wordList.size(); i++) {
            if (complete || isRevealed(i))
                answer += wordList.get(i);
            else for (int j = 0; j < wordList.get(i).length(); j++)
                answer += "_";
            if (hasSpaces) answer += " ";
        }
        answerView.setText(answer);

    }

    protected abstract boolean isRevealed(int index);

     void nextQuestion(boolean delay) {
        int time = delay ? 1000 : 0;
        // Only the delayed path refreshes first and blocks skips, so a finished answer stays
        // visible for the pause.
        if (delay) {
            refresh();
            transitioning = true;

        }
        // Even with no delay the work is posted, so a call from onCreate runs after onCreate
        // returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The previous word counts as learned only if it was answered without a mistake
                if (answerable) {
                    gameManager.getLesson().rewardAnswer();
                }
                answerable = true;
                updateProgress();
                currentItem = gameManager.getLesson().nextWord();
                if (currentItem != null) {
                    config.getTts().speak(currentItem.getTranslation(), 2);
                    setupQuestion();
                    transitioning = false;
                } else {
                    finishGame();
                    AppConfig.trackEvent("MatchWord ", tag);
                }
            }
        }, time);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract void setupQuestion();

    protected abstract void refresh();

    protected abstract void onSkip();

    void start() {
        nextQuestion(false);

    }
}
