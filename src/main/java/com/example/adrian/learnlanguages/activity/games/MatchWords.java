/*
 * Drag-and-drop matching game. Words sit on six left buttons and shuffled translations on six
 * right buttons, and the learner drags a word onto its translation. All the session's words load
 * up front, and the first six fill the buttons. Each later match reuses the matched pair of
 * buttons for words still waiting. Once none wait, matched buttons slide together and hide, and
 * the game finishes when every loaded word is matched. sourceButton, targetButton and draggedText
 * are shared by the touch handler, the drag listener and showNextPair.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.content.ClipData;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.activity.GameActivity;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.models.Word;

import java.util.ArrayList;
import java.util.List;

public class MatchWords extends GameActivity {

    /**
     * False while a matched pair slides together, so drag events cannot reassign the two buttons
     * that the end action will hide.
     */
    boolean dragEnabled = true;
    Button sourceButton; //drag from
    Button targetButton; //drag to
    String draggedText = "";
    /**
     * Text of the previous drop, kept to decide whether a wrong drop is recorded.
     */
    String lastDragged = "";
    /**
     * The two words currently spread crosswise over a reused button pair. In this code it only
     * ever holds zero or two entries.
     */
    ArrayList<Word> selectedWords = new ArrayList<>();
    /**
     * Words not yet placed on any button. populateButtons and showNextPair remove words from it as
     * they draw them.
     */
    ArrayList<Word> unmatchedWords = new ArrayList<>();

    /**
     * Six slots per side, so populateButtons shows at most six pairs at a time.
     */
    private int[] leftButtonIds = {R.id.textView1, R.id.textView2,
            R.id.textView3, R.id.textView4, R.id.textView9, R.id.textView10};

    private int[] rightButtonIds = {R.id.textView5, R.id.textView6,
            R.id.textView7, R.id.textView8, R.id.textView11, R.id.textView12};

    private List<Button> leftButtons;
    private List<Button> rightButtons;

    /**
     * remainingPairs counts the matches still needed to finish. pairIndex is a scratch index used
     * in showNextPair.
     */
    int remainingPairs, pairIndex;

    @Override
    protected void advance() {
        super.advance();
        showNextPair();
    }

    /**
     * Finds the left button currently showing the dragged word, or returns null if none does.
     */
    Button findLeftButton(String text) {
        for (Button button : leftButtons) {
            if (text.equals(button.getText().toString()))
                return button;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(getApplicationContext(), R.layout.g_match_words, gameContainer);
        // Words are loaded before the buttons are set up, so populateButtons has data to show.
        loadWords();
        leftButtons = new ArrayList<>();
        rightButtons = new ArrayList<>();

        for (int resource : leftButtonIds) {
            final Button button = findViewById(resource);
            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The clip data is empty; the dragged word travels through draggedText
                    // instead.
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder sb = new View.DragShadowBuilder(view);

                    draggedText = button.getText().toString();

                    view.startDrag(data, sb, view, 0);
                    // Returning false leaves the touch unconsumed, so the button's own touch
                    // handling still runs.
                    return false;
                }
            });
            // Buttons stay hidden until populateButtons gives them text; any slot left without a
            // word stays hidden.
            button.setVisibility(View.INVISIBLE);
            leftButtons.add(button);
        }

        for (int resource : rightButtonIds) {
            Button button = findViewById(resource);
            button.setOnDragListener(dragListener);
            button.setVisibility(View.INVISIBLE);
            rightButtons.add(button);
        }

        populateButtons();

    }

    View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            final int action = dragEvent.getAction();
            // sourceButton and targetButton are refreshed on every drag event, so at the drop they
            // point at the dragged word's button and the button it was dropped on.
            if (dragEnabled) {
                sourceButton = findLeftButton(draggedText);
                targetButton = (Button) view;
            }
            switch (action) {
                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                case DragEvent.ACTION_DROP:
                    // A drop on the button tagged with the dragged word is a match
                    if (draggedText.equals(targetButton.getTag())) {
                        remainingPairs--;
                        updateProgress();

                        gameManager.getLesson().rewardAnswer();

                        Animation animate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
                        animate.setDuration(600);

                        sourceButton.startAnimation(animate);
                        targetButton.startAnimation(animate);

                        // A single leftover word cannot form a new pair in showNextPair, which
                        // always draws two, so it is dropped and no longer counted.
                        if (unmatchedWords.size() == 1) {
                            unmatchedWords.clear();
                            remainingPairs--;
                        }

                        // While words remain, advance() reloads this same pair of buttons with new
                        // words instead of hiding them.
                        if (unmatchedWords.size() > 0 || selectedWords.size() > 0) {
                            advance();
                        } else {
                            dragEnabled = false;

                            // Last round: the word slides onto its translation over 700 ms, then
                            // both buttons are hidden and dragging is re-enabled.
                            sourceButton.animate().x(targetButton.getX()).y(targetButton.getY()).setDuration(700).
                            withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    sourceButton.clearAnimation();
                                    targetButton.clearAnimation();
                                    sourceButton.setVisibility(View.GONE);
                                    targetButton.setVisibility(View.GONE);
                                    dragEnabled = true;
                                }
                            }).start();

                            // Finishes only when the matches and a dropped leftover reach the
                            // number of loaded words.
                            if (remainingPairs == 0) {

                                finishGame();
                                AppConfig.trackEvent("Game", "MatchWords");
                            }
                        }
                    }
                    else
                        if (draggedText != lastDragged)
                            gameManager.getLesson().penalize();

                    // Remembered after every drop, whether right or wrong.
                    lastDragged = draggedText;
                    break;
            }

            return true;
        }
    };


    /**
     * Picks up to six random unmatched words for the left buttons in slot order. It then deals the
     * same words onto the right buttons in random order, tagging each right button with its word
     * so a drop can be checked against draggedText. For example, with four words, the last two
     * slots on each side stay hidden.
     */
    void populateButtons() {
        ArrayList<Word> randomWords = new ArrayList<>();

        for (int i = 0; i < leftButtonIds.length; i++) {

            if (unmatchedWords.size() > 0) {
                int index = Math.abs(random.nextInt()) % unmatchedWords.size();
                randomWords.add(unmatchedWords.remove(index));
                Button button = leftButtons.get(i);
                button.setText( randomWords.get(randomWords.size() - 1).getWord());
                button.setVisibility(View.VISIBLE);
            }
        }

        for (Button button : rightButtons) {
            if (randomWords.size() > 0) {
                Word randomWord = randomWords.remove(random.nextInt(randomWords.size()));
                button.setText(randomWord.getTranslation());
                button.setTag(randomWord.getWord());
                button.setVisibility(View.VISIBLE);
            }
        }

        updateProgress();
    }

    /**
     * Refills the just-matched buttons crosswise, so they never match each other directly. The
     * first call draws words A and B, showing A on the source and B's translation on the target.
     * The next match shows B on the source and A's translation on the target, then clears the
     * pair. Needs at least two unmatched words whenever selectedWords is empty.
     */
    void showNextPair() {
        if (selectedWords.size() == 0) { //add a first and second word to select from
            pairIndex = random.nextInt(10000) % unmatchedWords.size();
            selectedWords.add(unmatchedWords.remove(pairIndex));
            sourceButton.setText(selectedWords.get(0).getWord());

            pairIndex = random.nextInt(10000) % unmatchedWords.size();
            selectedWords.add(unmatchedWords.remove(pairIndex));
            targetButton.setText(selectedWords.get(1).getTranslation());
            targetButton.setTag(selectedWords.get(1).getWord());
        }
        else if (selectedWords.size() == 2) {
            sourceButton.setText(selectedWords.get(1).getWord());
            targetButton.setText(selectedWords.get(0).getTranslation());
            targetButton.setTag(selectedWords.get(0).getWord());
            selectedWords.clear();
        }
    }

    /**
     * Drains nextWord until it returns null; remainingPairs starts at the total number of words.
     */
    void loadWords() {
        Word word;
        do {
            word = gameManager.getLesson().nextWord();
            if (word != null)
                unmatchedWords.add(word);
        } while (word != null);
        remainingPairs = unmatchedWords.size();
    }
}
