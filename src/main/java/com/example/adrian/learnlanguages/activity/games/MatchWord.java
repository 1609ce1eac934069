/*
 * Multiple-choice word game. The prompt shows a word; its translation is split into words, one of
 * which is hidden, and the learner picks it from up to eight buttons. Distractors come from a pool
 * of words split out of random stored translations and are filtered to a similar length. A correct
 * pick advances; a wrong pick sets answerable to false and leaves the question in place. Skipping
 * also clears answerable and then advances.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.models.Word;
import com.example.adrian.learnlanguages.views.WordButton;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class MatchWord extends SimpleGameBase {

    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Compares the tapped button's text with correctWord. The button is then colored by
            // the result, whether the pick was right or wrong.
            boolean correct = ((Button) view).getText().equals(correctWord);
            if (correct)
                advance();
            else
                answerable = false;
            ((WordButton)view).setBackground(correct);
        }
    };

    Button promptButton;
    FlexboxLayout wordContainer;
    String correctWord = "";
    ArrayList<String> optionWords;
    private ArrayList<String> vocabularyWords = new ArrayList<>();

    @Override
    protected boolean isRevealed(int position) {
        return !wordList.get(position).equals(correctWord);
    }

    @Override
    protected void advance() {
        super.advance();
        nextQuestion(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(getApplicationContext(), R.layout.g_match_word, gameContainer);
        tag = "MatchWord";
        skipView = findViewById(R.id.textView33);
        wordContainer = findViewById(R.id.container);
        optionWords = new ArrayList<>();

        random = new Random();
        promptButton = findViewById(R.id.textView13);
        answerView = findViewById(R.id.textView);
        // The pool is filled before start(), so the first question already has distractors to draw
        // from.
        loadVocabulary();

        findViewById(R.id.speakButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                config.getTts().speak(currentItem.getTranslation(), 2);
            }
        });


        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkip();
            }
        });
        start();
    }

    /**
     * Builds the distractor pool by splitting random stored translations on spaces. Each part is
     * kept only once.
     */
    private void loadVocabulary() {
        for (Word word : config.getStoreHelper().getRandomTranslations(3, true, 30))
            for (String part : Arrays.asList(word.getTranslation().split(" "))) {
                if (!vocabularyWords.contains(part))
                    vocabularyWords.add(part);
            }
    }

    @Override
    protected void setupQuestion() {
        String text = currentItem.getTranslation();
        promptButton.setText(currentItem.getWord());
        wordList.clear();
        hasSpaces = text.contains(" ");
        wordList.addAll(Arrays.asList(text.split(" ")));

        // Picks one word of the split translation at random as the answer.
        correctWord = wordList.get(Math.abs(random.nextInt()) % wordList.size());

        optionWords.clear();
        optionWords.add(correctWord);

        // Shuffling the pool first makes each question draw a different set of distractors.
        Collections.shuffle(vocabularyWords);
        for (String option : vocabularyWords) {
            if (optionWords.size() >= 8)
                break;

            // Accepts distractors from one letter shorter to two letters longer than the answer;
            // for a 6-letter answer, that means 5 to 8 letters. Duplicates are skipped, and at
            // most seven are added, so there are eight buttons at most.
            if (option.length() > correctWord.length() - 2 && option.length() < correctWord.length() + 3 &&
                !optionWords.contains(option))
            optionWords.add(option);
        }

        // A second shuffle keeps the correct option from always appearing first.
        Collections.shuffle(optionWords);
        // Old option buttons are removed before the new ones are added.
        wordContainer.removeAllViews();
        WordButton view;
        for (int i = 0; i < optionWords.size(); i++) {
            view = new WordButton(this, false);
            view.setText(optionWords.get(i));
            view.setOnClickListener(optionClickListener);
            wordButtons.add(view);
            wordContainer.addView(view);
        }
        refreshDisplay(false);
    }

    @Override
    protected void refresh() {
        refreshDisplay(true);
    }

    @Override
    protected void onSkip() {
        // Ignored while transitioning, so repeated skips cannot advance more than once during a
        // question change.
        if (!transitioning) {
            answerable = false;
            advance();
        }
    }

}
