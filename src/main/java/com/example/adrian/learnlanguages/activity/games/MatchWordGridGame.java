/*
 * Shared base for fill-in-the-letter games. The foreign text is shown with underscores at
 * blankPositions, and the learner picks the letter for each blank from a sorted grid of option
 * buttons padded to twelve. This class only clears targets, blankPositions and answerPositions;
 * their content comes from loadChoices, which resetLists calls after clearing them. index counts
 * filled blanks. Each correct pick or skip goes through onComplete, which refreshes until every
 * blank is filled, then asks SimpleGameBase for the next word.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.models.Word;
import com.example.adrian.learnlanguages.views.WordButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public abstract class MatchWordGridGame extends SimpleGameBase {

    Button promptView;
    GridLayout gridLayout;
    ArrayList<Word> wordItems;
    TextView skipView2;
    int index = 0;
    int count = 0;


    @Override
    protected void refreshDisplay(boolean complete) {
        // Nothing is drawn before the first word is loaded, or for a word passed over with no
        // blanks.
        if (currentItem == null || targets.isEmpty()) return;
        if (complete) {
            answerView.setText(currentItem.getTranslation());
            return;
        }
        // toLowerCase returns the same instance when the target is already lower case
        applyCaps(targets.get(index % targets.size()).toLowerCase() != targets.get(index % targets.size()));
        // Blanks from index onward stay hidden and earlier ones show their letter. For "jambo"
        // with blankPositions [0, 3], index 0 gives "_am_o" and index 1 gives "jam_o".
        StringBuilder builder = new StringBuilder(currentItem.getTranslation());
        for (int i =index;i<blankPositions.size();i++) {
            builder.setCharAt(blankPositions.get(i), '_');
        }
        answerView.setText(builder);
    }

    @Override
    protected boolean isRevealed(int index) {
        // Not consulted here, since refreshDisplay above replaces the base version that calls it.
        return false;
    }

    /**
     * Upper-cases every option button when the current target has capitals, so the options look
     * like the letter asked for.
     */
    private void applyCaps(boolean allCaps){
        for (WordButton button:wordButtons){
            button.setAllCaps(allCaps);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(getApplicationContext(), R.layout.g_match_word_new, gameContainer);
        tag = "BaseMatchNew";
        answerView = findViewById(R.id.textView);
        gridLayout = findViewById(R.id.container);
        promptView = findViewById(R.id.textView13);
        skipView2 = findViewById(R.id.textView33);
        random = new Random();
        skipView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkip();
            }
        });

        findViewById(R.id.speakButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                config.getTts().speak(currentItem.getTranslation(), 2);
            }
        });
        // The word pool and its letters are loaded before start posts the first question.
        loadWords();
        collectLetters();
        start();

    }

    private void loadWords(){
        wordItems = config.getStoreHelper().getRandomTranslations(5, true,10);
    }

    ArrayList<String> uniqueAnswers = new ArrayList<>();
    ArrayList<Integer> answerPositions = new ArrayList<>();
    ArrayList<String> targets = new ArrayList<>();
    ArrayList<Integer> blankPositions = new ArrayList<>();
    /**
     * Pool of lower-case letters from the loaded words, used to pad the option grid; it is never
     * cleared, so it carries over between questions.
     */
    ArrayList<String> letters = new ArrayList<>();

    private void collectLetters() {
        // With no words loaded the pool stays empty, and the grid gets no padding.
        if (wordItems == null || wordItems.size() == 0) return;

        for (Word item : wordItems) {
            for (int i = 0; i < item.getTranslation().length(); i++)

                if (Character.isLetter(item.getTranslation().charAt(i)))
                    if (!letters.contains(item.getTranslation().toLowerCase().charAt(i)))
                        letters.add(String.valueOf(item.getTranslation().toLowerCase().charAt(i)));
        }
    }

    abstract void loadChoices();

    @Override
    protected void setupQuestion() {
        promptView.setText(currentItem.getWord());
        resetLists();
        refresh();
    }
    protected void collectAnswers(){
        // Lower-cases and deduplicates targets, so ["J", "a", "a"] gives ["j", "a"]; it is not
        // called in this class.
        for (int i = 0; i < targets.size(); i++)
            if (!uniqueAnswers.contains(targets.get(i).toLowerCase()))
                uniqueAnswers.add(targets.get(i).toLowerCase());

    }
    protected void resetLists(){
        uniqueAnswers.clear();
        targets.clear();
        blankPositions.clear();
        answerPositions.clear();
        // The lists are cleared first, so loadChoices builds each question's choices from scratch.
        loadChoices();
    }


    protected void buildOptionButtons() {
        wordButtons.clear();
        ArrayList<String> list = new ArrayList<>();
        // The correct letters go in first, so padding can never push them out.
        list.addAll(uniqueAnswers);

        // Fill up to 12 options with other letters
        if (list.size() < 12) {
            for (String letter : letters) {
                if (!list.contains(letter))
                    list.add(letter);
                if (list.size() == 12) break;
            }
        }
        // Sorting hides which buttons are the answers among the padding letters. If uniqueAnswers
        // already holds 12 or more entries, nothing is added and the grid shows them all.
        Collections.sort(list);

        gridLayout.removeAllViews();
        for (String word : list) {
            WordButton b = new WordButton(this);
            b.setText(word);
            b.setOnClickListener(optionClickListener);
             wordButtons.add(b);
            gridLayout.addView(b);
        }
    }

    @Override
    protected void refresh() {
        refreshDisplay(false);
    }

    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The comparison ignores case, so a button showing "J" matches target "j" and the
            // reverse.
            boolean correct = ((Button) v).getText().toString().toLowerCase().equals(targets.get(index % targets.size()).toLowerCase());
            ((WordButton) v).setBackground(correct);
            // A correct pick moves to the next blank. A wrong one leaves index unchanged but stops
            // the word from being marked learned.
            if (correct) onComplete();
            else answerable = false;
        }
    };


    @Override
    protected void onComplete() {
        index++;
        // Once index passes the last blank, nextQuestion's immediate refresh finds no blanks from
        // index on and shows the whole word during the pause.
        if (index >= blankPositions.size()) {
            super.onComplete();
            nextQuestion(true);
        } else {
            refresh();
        }

    }

    @Override
    protected void onSkip() {
        if (!transitioning) {
            // A skip fills the current blank like a correct pick but counts as a mistake; it is
            // ignored while the next word is loading.
            answerable = false;
            onComplete();
        }
    }
}
