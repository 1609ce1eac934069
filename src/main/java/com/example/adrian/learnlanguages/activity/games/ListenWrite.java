/*
 * Spelling drill. The prompt shows a word, and the learner types its translation. A wrong check
 * shows a mask of the translation that reveals every hintLevel-th character, with the spacing
 * tightening after each failure until the whole translation is shown, and then the next check
 * passes. A word counts as correct only if the learner moves on before any wrong check. hintLevel
 * and revealedText carry the hint state between checkAnswer, maskWord and loadNextWord.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.activity.GameActivity;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.models.Word;

public class ListenWrite extends GameActivity {

    TextView promptView;
    EditText answerInput;
    Button hintButton;
    ImageView checkButton, nextButton;
    Word currentWord;
    int hintLevel = 0; //spacing of revealed characters, it decrements
    /**
     * The mask shown by the latest hint. checkAnswer treats it as a pass once it spells out the
     * whole translation.
     */
    String revealedText = "";

    private void maskWord() { //reveal every hintLevel-th character of the translation
        // The prompt becomes the word, an arrow line, and then the mask beneath it.
        String word = "" + currentWord.getWord() + "\n▼\n";
        revealedText = "";
        // Example with translation "habari" and hintLevel 4: indices 0 and 4 show, giving
        // "h___r_". Later failures use spacing 3 ("h__a__"), then 2 ("h_b_r_"), then 1, which
        // reveals every character. Spaces always stay spaces.
        for (int i = 0; i < currentWord.getTranslation().length(); i++) {
            if (currentWord.getTranslation().charAt(i) != ' ')
                if (i % hintLevel == 0) {
                    revealedText += currentWord.getTranslation().charAt(i);
                } else
                    revealedText += "_";
            else
                revealedText += " ";
        }
        promptView.setText(word + revealedText);

        // hintLevel never drops below 1, so the modulo never divides by zero, and the final mask
        // is the full translation.
        if (hintLevel > 1) {
            hintLevel--;
        }
    }

    void showPrompt(String text) {
        promptView.setText(text);
    }

    void checkAnswer(String input) {
        // The input is lowercased and trimmed, but the translation is only lowercased. A mask that
        // already equals the whole translation also passes, so the learner is never stuck after
        // the last hint.
        if (input.toLowerCase().trim().equals(currentWord.getTranslation().toLowerCase()) ||
                revealedText.toLowerCase().equals(currentWord.getTranslation().toLowerCase()))
            advance();
        else
            maskWord();
    }

    @Override
    protected void advance() {
        // Does not call super.advance(); moving on here means only loadNextWord.
        loadNextWord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(getApplicationContext(), R.layout.g_write_word, gameContainer);
        answerInput = findViewById(R.id.editText);
        promptView = findViewById(R.id.button20);

        nextButton = findViewById(R.id.button10);
        hintButton = findViewById(R.id.button9);
        checkButton = findViewById(R.id.button21);
        // Loads the first word. hintLevel goes from its initial 0 to 4 here, so this first call
        // records nothing.
        loadNextWord();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNextWord();
            }
        });

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeatWord();
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer(answerInput.getText().toString());
            }
        });
    }

    void repeatWord() {
        config.getTts().speak(currentWord.getTranslation(), 2);
    }

    void loadNextWord() {
        // hintLevel is still 4 only if no wrong check happened since the word loaded, so only
        // hint-free words are recorded as correct before moving on.
        if (hintLevel == 4)
            gameManager.getLesson().rewardAnswer();

        updateProgress();
        currentWord = gameManager.getLesson().nextWord();
        if (currentWord == null) {
            finishGame();
            AppConfig.trackEvent("ListenWrite ", AppConfig.wordList2.word);
        } else {
            hintLevel = 4; //reset hint level
            // The prompt shows only the word; the mask appears only after a wrong check.
            showPrompt(currentWord.getWord());
            answerInput.setText("");
        }
    }
}
