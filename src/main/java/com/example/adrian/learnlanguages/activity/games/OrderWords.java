/*
 * Runs a word-ordering round. The foreign text of each item is cut into pieces and shown as
 * shuffled buttons, and the learner taps them in answer order to fill the blanks. The click
 * listener checks each tap against position, and checkAnswer moves position forward and hands a
 * finished item to onComplete. A wrong tap or a skip clears answerable, so SimpleGameBase will not
 * mark that word learned.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.views.WordButton;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class OrderWords extends SimpleGameBase {

    Button promptView;
    ArrayList<String> chunks;
    FlexboxLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View.inflate(getApplicationContext(), R.layout.g_match_word, gameContainer);
        tag = "OrderWords";
        answerView = findViewById(R.id.textView);
        skipView = findViewById(R.id.textView33);
        chunks = new ArrayList<>();
        random = new Random();
        promptView = findViewById(R.id.textView13);
        container = findViewById(R.id.container);
        findViewById(R.id.speakButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config.getTts().speak(currentItem.getTranslation(), 2);
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkip();
            }
        });

        start();

    }

    @Override
    protected void setupQuestion() {
        String answer = currentItem.getTranslation();
        promptView.setText(currentItem.getWord());
        // hasSpaces also makes the base refreshDisplay put a space after each piece, so a phrase
        // keeps its word gaps.
        hasSpaces = answer.contains(" ");
        chunks.clear();
        wordList.clear();
        // A single word is split into chunks of three characters; a phrase into its words
        if (!hasSpaces)
            for (int i = 0; i < answer.length(); i += 3)
                chunks.add(answer.substring(i, Math.min(answer.length(), i + 3)));
        else
            chunks.addAll(Arrays.asList(answer.split(" ")));

        // wordList is filled before buildWordButtons shuffles chunks, so it keeps the answer order
        // while the buttons come out shuffled: "habari" gives wordList ["hab", "ari"] and the two
        // buttons in either order.
        wordList.addAll(chunks);
        buildWordButtons();
        refresh();
    }


    private void buildWordButtons() {
        wordButtons.clear();
        container.removeAllViews();
        Collections.shuffle(chunks);
        for (String word : chunks) {
            WordButton b = new WordButton(this,false);
            b.setText(word);
            b.setOnClickListener(wordClickListener);
            wordButtons.add(b);
            container.addView(b);
        }
    }

    @Override
    protected void refresh() {
        refreshDisplay(false);
    }

    /**
     * Index into wordList of the next piece expected; pieces before it are shown as revealed.
     */
    int position = 0;

    View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored while the next word is loading, as skips are.
            if (transitioning) return;
            // Matching is by text, so two equal pieces are interchangeable and either button
            // counts.
            boolean correct = ((Button) v).getText().equals(wordList.get(position % wordList.size()));
            ((WordButton) v).setBackground(correct);
            checkAnswer(correct);
        }
    };

    private void checkAnswer(boolean correct) {
        if (correct) {
            position++;
            refresh();
        } else {
            // A mistake leaves position unchanged, so the learner keeps tapping until the right
            // piece is hit.
            answerable = false;
        }
        if (position >= wordList.size()) {
            onComplete();
        }
    }

    @Override
    protected boolean isRevealed(int index) {
        return index < position;
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // position is reset only after nextQuestion, so its immediate refresh still sees every
        // piece as revealed and shows the whole answer during the pause.
        nextQuestion(true);
        position = 0;
    }

    @Override
    protected void onSkip() {
        if (!transitioning) {
            answerable = false;
            // A skip is handled as a correct tap: it reveals the next piece and may finish the
            // item, but it still counts as a mistake.
            checkAnswer(true);

        }
    }
}
