/*
 * Shows vocabulary one word at a time as a flash card. Each word from the game manager is
 * displayed beside its translation, and the translation is spoken aloud. The word is counted as
 * correct simply for being shown. Tapping the next-word image advances, and the speak button
 * repeats the current translation. When nextWord returns null, the game finishes and the event is
 * tracked.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.activity.GameActivity;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.models.Word;

public class Dictionary extends GameActivity {

    Button wordView;
    Button translationView;
    ImageView nextWordImage;
    Word currentWord;

    @Override
    protected void advance() {
        super.advance();
        showWord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(getApplicationContext(), R.layout.g_dictionary, gameContainer);
        wordView = findViewById(R.id.textView27);
        translationView = findViewById(R.id.textView31);

        nextWordImage = findViewById(R.id.next_word);

        findViewById(R.id.speakButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                config.getTts().speak(currentWord.getTranslation(), 2);
            }
        });

        nextWordImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advance();
            }
        });
        // Shows the first card at once, so currentWord is set before the speak button can be
        // tapped, unless the word list is empty and the game finishes straight away.
        showWord();
    }

    void showWord() {
        // Progress is updated before the next word is fetched.
        updateProgress();
        currentWord = gameManager.getLesson().nextWord();
        if (currentWord == null) {
            finishGame();
            AppConfig.trackEvent("Game", "Dictionary");
            return;
        }
        config.getTts().speak(currentWord.getTranslation(), 2);
        // Every displayed word is recorded as correct, since this mode has no answer that can be
        // wrong.
        gameManager.getLesson().rewardAnswer();
        wordView.setText(currentWord.getWord());
        translationView.setText(currentWord.getTranslation());
    }
}
