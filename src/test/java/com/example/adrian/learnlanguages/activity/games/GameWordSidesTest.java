/*
 * Checks which side of each word the games show: the learner's word is the prompt, and its
 * translation is what the learner builds. launch asks GameLauncher to start a chosen game for the
 * current lesson, then returns the new activity through GameFlowTest.nextGame.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.activity.GameActivity;
import com.example.adrian.learnlanguages.database.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameWordSidesTest {

    static GameActivity launch(GameActivity running, Class<?> game) {
        GameLauncher.getInstance(running).launch(game);
        return GameFlowTest.nextGame();
    }

    @Test
    public void gamesPromptTheLearnersWordAndAskForItsTranslation() throws Exception {
        GameActivity running = GameFlowTest.startLesson(1);

        OrderWords order = (OrderWords) launch(running, OrderWords.class);
        assertEquals(order.currentItem.getWord(), order.promptView.getText().toString());
        // The pieces joined together equal the translation with its spaces taken out.
        assertEquals(order.currentItem.getTranslation().replace(" ", ""), String.join("", order.wordList));

        MatchChar letters = (MatchChar) launch(running, MatchChar.class);
        assertEquals(letters.currentItem.getWord(), letters.promptView.getText().toString());
        String blanked = letters.answerView.getText().toString();
        // The blanked answer keeps the translation's length and hides at least one letter as an
        // underscore.
        assertEquals(letters.currentItem.getTranslation().length(), blanked.length());
        assertTrue(blanked.contains("_"));

        Pronunciation pronunciation = (Pronunciation) launch(running, Pronunciation.class);
        // The pronunciation card shows the word, a down arrow and the translation on three lines.
        assertEquals(pronunciation.currentItem.getWord() + "\n▼\n" + pronunciation.currentItem.getTranslation(),
                ((TextView) pronunciation.findViewById(R.id.textView14)).getText().toString());
    }
}
