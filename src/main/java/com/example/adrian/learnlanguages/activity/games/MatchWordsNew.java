/*
 * Tap-to-match game. Each word of the session becomes a button in the top layout, and its
 * translation a button in the bottom layout; each side is shuffled separately. A tap on each side
 * sets firstSelected and secondSelected, and once both are set, checkMatch compares the
 * translations of their Word tags and either advances or marks the pair wrong. A match removes
 * both buttons after a short delay, during which isAnimating blocks new taps. A hint tap can match
 * the first remaining top word automatically, and the game finishes when wordPairs is empty.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.activity.GameActivity;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.models.Word;
import com.example.adrian.learnlanguages.views.WordButton;

import java.util.ArrayList;
import java.util.Collections;

public class MatchWordsNew extends GameActivity {

    // make the first and second selections from
    // top and bottom layouts respectively
    View firstSelected, secondSelected;

    /**
     * The top layout holds words; the bottom layout holds translations.
     */
    LinearLayout topLayout, bottomLayout;
    /**
     * Words not yet matched; the game ends when this list empties.
     */
    ArrayList<Word> wordPairs;
    /**
     * Every button created for each side, including buttons already removed from the layouts; used
     * only for recoloring.
     */
    ArrayList<WordButton> leftWordButtons;
    ArrayList<WordButton> rightWordButtons;
    TextView hintView;
    /**
     * Stays true until a wrong pair or a hint occurs for the current match, and decides whether
     * advance records a correct answer.
     */
    boolean correctStreak;
    boolean isAnimating; //disable selections while pair animating

    /**
     * A new left tap replaces any earlier left selection and repaints the left side before
     * highlighting it. A right selection already made stays, so the pair is checked straight away.
     */
    View.OnClickListener leftClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isAnimating) {
                firstSelected = view;
                resetLeftColors();
                selectView(view);
            }
        }
    };

    View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isAnimating) {
                secondSelected = view;
                resetRightColors();
                selectView(view);
            }
        }
    };

    public MatchWordsNew() {
        wordPairs = new ArrayList<>();
        leftWordButtons = new ArrayList<>();
        rightWordButtons = new ArrayList<>();
        correctStreak = true;
        isAnimating = false;
    }

    /**
     * Highlights the tapped button, then checks whether both sides have been chosen.
     */
    private void selectView(View view) {
        view.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.game_button_selected));
        checkMatch();
    }

    private void checkMatch() {
        if (firstSelected == null || secondSelected == null) return;
        // Matches by translation text rather than by Word identity, so two words with the same
        // translation are interchangeable.
        if (((Word)firstSelected.getTag()).getTranslation().equals(
                ((Word)secondSelected.getTag()).getTranslation()))
            advance();
        else
            markWrong();
    }

    /**
     * Both selections are cleared after a miss so the next pair starts over, and the correct
     * streak is lost for this match.
     */
    private void markWrong() {
        firstSelected.setBackground( ContextCompat.getDrawable(getApplicationContext(), R.drawable.game_button_wrong) );
        secondSelected.setBackground( ContextCompat.getDrawable(getApplicationContext(), R.drawable.game_button_wrong) );
        firstSelected = null;
        secondSelected = null;
        correctStreak = false;
    }

    /**
     * Both sides are built from one copy of wordPairs, shuffled separately for each side. Every
     * button is tagged with its Word so that checks can compare translations.
     */
    private void populateButtons() {
        ArrayList<Word> words = new ArrayList<>(wordPairs);
        Collections.shuffle(words);
        WordButton button;

        for (Word word : words) {
            button = new WordButton(this, false, false);
            button.setText(word.getWord());
            button.setOnClickListener(leftClickListener);
            button.setTag(word);
            leftWordButtons.add(button);
            topLayout.addView(button);
        }

        Collections.shuffle(words);
        for (Word word : words) {
            button = new WordButton(this, false, false);
            button.setText(word.getTranslation());
            button.setOnClickListener(rightClickListener);
            button.setTag(word);
            rightWordButtons.add(button);
            bottomLayout.addView(button);
        }

    }

    /**
     * Repaints every left button with the game_button_wrong drawable, which is the look unselected
     * buttons get in this game.
     */
    private void resetLeftColors() {
        for (WordButton view : leftWordButtons)
            view.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.game_button_wrong));
    }

    private void resetRightColors() {
        for (WordButton    view : rightWordButtons)
            view.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.game_button_wrong));
    }

    /**
     * Hint: does nothing during the removal delay or when no top button remains.
     */
    private void autoSelectMatch() {
        if (isAnimating || topLayout.getChildCount() <= 0)
            return;

        // Uses the first remaining top button and searches the bottom layout for the button with
        // its translation.
        firstSelected = topLayout.getChildAt(0);

        for (int i = 0; i < bottomLayout.getChildCount(); i++) {
            if (((Word)firstSelected.getTag()).getTranslation().equals(
                    ((Word)bottomLayout.getChildAt(i).getTag()).getTranslation())) {
                resetLeftColors();
                resetRightColors();
                secondSelected = bottomLayout.getChildAt(i);
                correctStreak = false; //not given correct answer
                checkMatch();
                break;
            }
        }
    }

    @Override
    protected void advance() {
        updateProgress();
        // Listeners are removed so the matched pair cannot be tapped during the 500 ms removal
        // delay.
        firstSelected.setOnClickListener(null);
        secondSelected.setOnClickListener(null);

        if (correctStreak)
            gameManager.getLesson().rewardAnswer();

        firstSelected.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.game_button_selected));
        secondSelected.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.game_button_selected));

        isAnimating = true;
        // After 500 ms the pair is removed from view and the selections are cleared. Until then,
        // isAnimating blocks taps and hints.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                topLayout.removeView(firstSelected);
                bottomLayout.removeView(secondSelected);
                firstSelected = null;
                secondSelected = null;
                isAnimating = false;
            }
        }, 500);

        // Runs before the delayed task, while firstSelected still holds the matched button, and
        // removes the first Word equal to its tag.
        wordPairs.remove(firstSelected.getTag());

        if (wordPairs.size() == 0) {
            finishGame();
            AppConfig.trackEvent("Game", "MatchWordsNew");
        }

        // The next match starts with a fresh streak.
        correctStreak = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(getApplicationContext(), R.layout.g_match_words_new, gameContainer);

        topLayout = findViewById(R.id.top_layout);
        bottomLayout = findViewById(R.id.linearLayout7);
        hintView = findViewById(R.id.textView33);

        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoSelectMatch();
            }
        });

        Word word;
        // Drains every word for the session; repeated words are kept as separate pairs.
        while ((word = gameManager.getLesson().nextWord()) != null)
            wordPairs.add(word);

        populateButtons();
        updateProgress();
    }
}
