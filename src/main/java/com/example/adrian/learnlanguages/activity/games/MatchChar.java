/*
 * Fill-in-letters variant of the grid game. It picks scattered letters of the current translation
 * to blank out and hands them to the shared grid logic, which builds the choices. At most five
 * letters are hidden, and at least one always is.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;

import java.util.ArrayList;

public class MatchChar extends MatchWordGridGame {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "MatchWordNew";
    }

    @Override
    void loadChoices() {

        index = 0;
        ArrayList<Integer> spaces = new ArrayList<>(); //spaces positions

        for (int i = 0; i < currentItem.getTranslation().length(); i++) {
            if (currentItem.getTranslation().charAt(i) == ' ') {
                spaces.add(i);
            }

            if (Character.isLetter(currentItem.getTranslation().charAt(i))) {
                answerPositions.add(i);
            }
        }

        // Steps through letter positions by a random stride of 2 or 3. Each visited letter is
        // blanked with a 50% chance, and additions stop at five. For example, letters at 0 to 5
        // may visit positions 0, 2 and 5.
        for (int i = 0; i < answerPositions.size(); i+= random.nextInt(2) + 2) {
            if (random.nextInt(100) < 50 )
                if (blankPositions.size() < 5){
                    targets.add(String.valueOf(currentItem.getTranslation().charAt(answerPositions.get(i))));
                    blankPositions.add(answerPositions.get(i));
                }
        }

        // If no letter was chosen, character 0 of the translation is blanked so the round always
        // has an answer, even when that character is not a letter.
        if (blankPositions.size() <= 0) {
            targets.add(String.valueOf(currentItem.getTranslation().charAt(0)));
            blankPositions.add(0);
        }

        collectAnswers();
        buildOptionButtons();
    }

}
