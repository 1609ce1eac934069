/*
 * Drills pronunciation. Each word shows its translation with the foreign text below, the learner
 * speaks it through the platform speech recogniser, and a match moves on to the next word from the
 * session queue. loadNextWord drives the sequence, and the answerable flag records whether an
 * attempt at the current word failed, which decides if rewardAnswer runs when moving on. One button
 * reads the word aloud and another moves on without speaking.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.activity.GameActivity;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.models.Word;

import java.util.ArrayList;

public class Pronunciation extends GameActivity {

    ImageView speakImage;
    Word currentItem;

    TextView resultView;

    /**
     * True from loading a word until a recognised attempt fails to match it.
     */
    boolean answerable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(getApplicationContext(), R.layout.g_pronunciation, gameContainer);
        resultView = findViewById(R.id.textView14);
        speakImage = findViewById(R.id.speakView);
        speakImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                config.getTts().speak(currentItem.getTranslation(), 2);
            }
        });
        findViewById(R.id.button10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startListening();
            }
        });
        findViewById(R.id.imageView39).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNextWord();
            }
        });

        loadNextWord();

    }

    void loadNextWord() {
        currentItem = gameManager.getLesson().nextWord();
        // Runs on any advance, by correct speech or by the next button, unless an attempt failed;
        // the first call finds answerable false and marks nothing.
        if (answerable) gameManager.getLesson().rewardAnswer();
        answerable = true;
        updateProgress();

        if (currentItem != null) showPrompt(currentItem.getWord());
        else {
            finishGame();
            AppConfig.trackEvent("Pronunciation ", AppConfig.wordList2.word);
        }
    }

    void showPrompt(String prompt) {
        // The prompt shows the translation, a down arrow, then the foreign text to be spoken.
        resultView.setText(prompt + "\n▼\n" + currentItem.getTranslation());
    }

    /**
     * Left empty: moving on happens only through loadNextWord.
     */
    @Override
    protected void onComplete() {
    }

    private final int SPEECH_REQUEST_CODE = 10;

    public void startListening() {
        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // AppConfig is initialised before its language is read for the recogniser.
        AppConfig.getInstance(getApplicationContext());
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppConfig.getTargetLang());
        startActivityForResult(speechIntent, SPEECH_REQUEST_CODE);
    }


    void checkSpeech(String text) {
        String answer = currentItem.getTranslation().trim().toLowerCase();
        // A trailing full stop is not required to be spoken
        if (answer.charAt(answer.length() - 1) == '.') answer = answer.substring(0, answer.length() - 1);
        // For "Habari." the trimmed answer is "habari", so the spoken text may match either
        // "habari." or "habari"; case and outer spaces are ignored on both sides.
        if (text.trim().toLowerCase().equals(currentItem.getTranslation().trim().toLowerCase()) ||
                text.trim().toLowerCase().equals(answer))
            loadNextWord();
        else
            answerable = false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SPEECH_REQUEST_CODE)

            if (resultCode == RESULT_OK && data != null) {
            // Only the first recognition result is checked. A cancelled or failed recognition
            // leaves the word and the answerable flag unchanged.
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            checkSpeech(results.get(0));
        }
    }
}
