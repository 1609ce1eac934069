/*
 * Variant of the grid game that blanks one whole word of the translation, as a run of consecutive
 * letters or hyphens, for the learner to rebuild. With several spaces it hides a random word that
 * follows a space. Otherwise it starts at the beginning, or, on retries, at a random letter. A
 * pick that blanks nothing is retried up to five times, and then start() passes the word over.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.os.Bundle;

import java.util.ArrayList;

public class MatchWordNew extends MatchWordGridGame {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "MatchWordNew";
    }

    @Override
    void loadChoices() {
        int startBlank = 0; //start position
        ArrayList<Integer> spaces = new ArrayList<>(); //spaces positions

        for (int i = 0; i < currentItem.getTranslation().trim().length(); i++) {
            if (currentItem.getTranslation().charAt(i) == ' ') {
                spaces.add(i);
            }

            if (Character.isLetter(currentItem.getTranslation().charAt(i))) {
                answerPositions.add(i);
            }
        }

        // With one space or none, startBlank stays 0, so the first word is the one hidden.
        if (spaces.size() > 1)
            startBlank = spaces.get(random.nextInt(31) % spaces.size());

        index = 0;
        int offset; //offset of the blank from the start position
        if (startBlank != 0) {
            //skip the space before the hidden word
            if (1 < currentItem.getTranslation().length())
                offset = 1;
            else
                offset = 0;
        }
        else {
            //on retries, start at a random letter if there are more than 6 letters
            if (count > 0 && answerPositions.size() > 6)
                startBlank = answerPositions.get(random.nextInt(31) % (answerPositions.size() - 5));
            offset = 0;
        }

        // Example "habari yako rafiki": the spaces are at 6 and 11. If 6 is picked, offset starts
        // at 1, positions 7 to 10 ("yako") are blanked, and offset ends at 5.
        while (startBlank + offset < currentItem.getTranslation().length() &&
                (Character.isLetter(currentItem.getTranslation().charAt(startBlank + offset)) || currentItem.getTranslation().charAt(startBlank + offset) == '-') &&
                blankPositions.size() < 12) {
            targets.add(String.valueOf(currentItem.getTranslation().charAt(startBlank + offset)));
            blankPositions.add(startBlank + offset);
            offset++;
        }

        collectAnswers();
        // This is false when nothing could be blanked, after a space or at a start that is no
        // letter. count tracks consecutive failed picks and resets after a good one.
        if (blankPositions.size() > 0) {
            buildOptionButtons();
            count = 0;
        }
        else {
            if (count < 5){
                count++;
                resetLists();
            }
            else
                start();
        }
    }

}
