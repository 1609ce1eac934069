/*
 * Drives whole lessons through the app's game screens under Robolectric, tapping views the way a
 * learner would. startLesson opens the main screen and taps a lecture row, nextGame turns the next
 * started intent into a live GameActivity, and play answers each turn of whichever game it gets
 * until the activity finishes, giving one wrong answer on the first turn where the game allows it.
 * The two tests chain these calls to check the order of games in a lesson, the saving of its
 * score, the move to the next lecture and what happens when none remains.
 */
package com.example.adrian.learnlanguages.activity.games;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.AppHarness;
import com.example.adrian.learnlanguages.activity.GameActivity;
import com.example.adrian.learnlanguages.activity.MainActivity;
import com.example.adrian.learnlanguages.adapters.LectureAdapter;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.database.GameLauncher;
import com.example.adrian.learnlanguages.database.WordSession;
import com.example.adrian.learnlanguages.models.Lecture;
import com.example.adrian.learnlanguages.models.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /** Taps the lecture row, as a learner would, and returns the lesson's first game. */
    static GameActivity startLesson(int row) throws Exception {
        // The row's view holder must already be laid out at that position, or
        // findViewHolderForAdapterPosition gives null and the click fails.
        MainActivity main = AppHarness.start().get();
        View rowView = AppHarness.lectureList(main).findViewHolderForAdapterPosition(row).itemView;
        rowView.performClick();
        return nextGame();
    }

    /**
     * Pops started intents, passing over any with no component, then creates and resumes the named
     * activity with that intent. When the queue runs dry the loop ends on null, and gameClass then
     * fails on the missing component.
     */
    static GameActivity nextGame() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return (GameActivity) Robolectric.buildActivity(gameClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> gameClass(Intent intent) {
        try {
            // The class is loaded by the name in the intent's component; an unknown name becomes
            // an AssertionError so the test fails with the cause attached.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first child whose text matches, ignoring case; every child of the group is cast
     * to Button, and no match fails the test.
     */
    static Button buttonWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            Button button = (Button) group.getChildAt(i);
            if (button.getText().toString().equalsIgnoreCase(text))
                return button;
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * The mirror of buttonWithText: it returns the first button whose text differs, which play
     * uses as a wrong answer; a group whose buttons all match fails.
     */
    static Button buttonNotWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            Button button = (Button) group.getChildAt(i);
            if (!button.getText().toString().equalsIgnoreCase(text))
                return button;
        }
        throw new AssertionError("every button reads " + text);
    }

    /**
     * DragEvent offers no public constructor, so the static obtain taking twelve parameters is
     * found by reflection and called to build an ACTION_DROP with zero coordinates, null for every
     * object argument and false for the flag.
     */
    static DragEvent drop() throws Exception {
        for (Method method : DragEvent.class.getMethods())
            if (method.getName().equals("obtain") && method.getParameterTypes().length == 12)
                return (DragEvent) method.invoke(null, DragEvent.ACTION_DROP, 0f, 0f, 0f, 0f, 0, null, null,
                        null, null, null, false);
        throw new AssertionError("no DragEvent.obtain");
    }

    /** Plays a game to its end, one wrong answer first where the game takes one. */
    static void play(GameActivity game) throws Exception {
        // Set at the end of the first turn, so only that turn gives the extra wrong input.
        boolean wrongGiven = false;
        // The 200-turn cap keeps a game that never finishes from looping forever; the assertion
        // after the loop then names that game.
        for (int turn = 0; turn < 200 && !game.isFinishing(); turn++) {
            if (game instanceof Dictionary) {
                game.findViewById(R.id.next_word).performClick();
            } else if (game instanceof MatchWord) {
                MatchWord matchWord = (MatchWord) game;
                ViewGroup options = (ViewGroup) game.findViewById(R.id.container);
                // With a single option there is no wrong button to press, so the wrong tap is
                // skipped.
                if (!wrongGiven && options.getChildCount() > 1)
                    buttonNotWithText(options, matchWord.correctWord).performClick();
                buttonWithText(options, matchWord.correctWord).performClick();
            } else if (game instanceof OrderWords) {
                OrderWords orderWords = (OrderWords) game;
                ViewGroup pieces = (ViewGroup) game.findViewById(R.id.container);
                Lecture lesson = GameLauncher.getInstance(game).getLesson();
                int score = lesson.getScore();
                // Iterates over a copy, so changes the game makes to wordList while the pieces are
                // tapped cannot disturb the loop.
                for (String piece : new ArrayList<>(orderWords.wordList))
                    buttonWithText(pieces, piece).performClick();
                if (!wrongGiven) {
                    // a tap in the pause after the answer counts for nothing
                    buttonNotWithText(pieces, orderWords.wordList.get(0)).performClick();
                    AppHarness.idle(1100);
                    // The score still rose even though a wrong piece was tapped after the answer
                    // was complete.
                    assertTrue(lesson.getScore() > score);
                }
            } else if (game instanceof MatchWordGridGame) {
                MatchWordGridGame grid = (MatchWordGridGame) game;
                ViewGroup letters = (ViewGroup) game.findViewById(R.id.container);
                // The index wraps over the targets: with three targets and index 4, the target is
                // targets[1].
                String target = grid.targets.get(grid.index % grid.targets.size());
                if (!wrongGiven)
                    buttonNotWithText(letters, target).performClick();
                buttonWithText(letters, target).performClick();
            } else if (game instanceof MatchWordsNew) {
                MatchWordsNew match = (MatchWordsNew) game;
                // The first word still on top is paired with the bottom view whose Word tag has
                // the same translation; if none matches, this turn taps nothing.
                View left = match.topLayout.getChildAt(0);
                for (int i = 0; i < match.bottomLayout.getChildCount(); i++) {
                    View right = match.bottomLayout.getChildAt(i);
                    if (((Word) right.getTag()).getTranslation().equals(((Word) left.getTag()).getTranslation())) {
                        left.performClick();
                        right.performClick();
                        break;
                    }
                }
            } else if (game instanceof MatchWords) {
                MatchWords match = (MatchWords) game;
                // The six drop targets are scanned in this order, and the first one that is
                // visible, tagged and has a matching left button gets the drop.
                for (int id : new int[]{R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8,
                        R.id.textView11, R.id.textView12}) {
                    Button target = (Button) game.findViewById(id);
                    if (target.getVisibility() == View.VISIBLE && target.getTag() != null
                            && match.findLeftButton((String) target.getTag()) != null) {
                        // No real drag starts here, so the dragged text is set by hand before the
                        // listener receives the synthetic drop.
                        match.draggedText = (String) target.getTag();
                        match.dragListener.onDrag(target, drop());
                        break;
                    }
                }
            } else if (game instanceof ListenWrite) {
                ListenWrite write = (ListenWrite) game;
                EditText answer = (EditText) game.findViewById(R.id.editText);
                if (!wrongGiven) {
                    // the hint reads the answer aloud, and next passes the word by
                    Word skipped = write.currentWord;
                    game.findViewById(R.id.button9).performClick();
                    assertEquals(skipped.getTranslation(),
                            shadowOf(AppConfig.getInstance(game).getTts().getEngine()).getLastSpokenText());
                    game.findViewById(R.id.button10).performClick();
                    // Compared by reference: next must have moved on to a different Word object.
                    assertTrue(write.currentWord != skipped);
                    // A wrong typed answer is submitted first, then the right one below.
                    answer.setText("wrong");
                    game.findViewById(R.id.button21).performClick();
                }
                answer.setText(write.currentWord.getTranslation());
                game.findViewById(R.id.button21).performClick();
            } else if (game instanceof Pronunciation) {
                Pronunciation pronunciation = (Pronunciation) game;
                game.findViewById(R.id.button10).performClick();
                // The speak button must ask for speech recognition with a result; the reply hands
                // back the current translation as the only recognised text, with RESULT_OK.
                Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
                assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
                Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                        new ArrayList<>(Arrays.asList(pronunciation.currentItem.getTranslation())));
                shadowOf(game).receiveResult(request, Activity.RESULT_OK, heard);
            }
            wrongGiven = true;
            // Each turn waits 1100 ms so work the game posted with a delay during the turn can run
            // before the next turn.
            AppHarness.idle(1100);
        }
        assertTrue(game.getClass().getSimpleName() + " did not finish", game.isFinishing());
    }

    @Test
    public void aLessonRunsEveryGameInTurnThenSavesItsScoreAndStartsTheNext() throws Exception {
        // Row 0 opens lecture 1, whose six words each game then plays.
        GameActivity game = startLesson(0);
        Lecture lesson = GameLauncher.getInstance(game).getLesson();
        assertEquals(1, lesson.getId());
        assertEquals(6, lesson.wordCount());
        List<Class<?>> played = new ArrayList<>();
        // Nine games make up a lesson; after each one finishes, nextGame picks up the game it
        // started.
        for (int i = 0; i < 9; i++) {
            played.add(game.getClass());
            play(game);
            game = nextGame();
        }
        assertEquals(Arrays.<Class<?>>asList(Dictionary.class, MatchWord.class, OrderWords.class, MatchWordNew.class,
                MatchChar.class, MatchWordsNew.class, MatchWords.class, ListenWrite.class, Pronunciation.class), played);
        // the next lecture's first game
        assertEquals(Dictionary.class, game.getClass());
        assertEquals(2, GameLauncher.getInstance(game).getLesson().getId());
        // The finished lesson is stored: its best saved copy has a score above zero, and the saved
        // lecture list in the prefs holds its id.
        Lecture saved = AppConfig.getInstance(game).getPrefs().getBestLectureForId(1);
        assertEquals(1, saved.getId());
        assertTrue(saved.getTotalScore() > 0);
        assertTrue(AppHarness.prefs().getString("lectureListNew", "").contains("\"id\":1"));

        // an odd seventh word is left out of the drag game, which still ends, and a translation
        // that starts with no letter is passed over in the missing-letters game
        Lecture next = GameLauncher.getInstance(game).getLesson();
        // Lecture 1's first word is added to lecture 2, giving it seven words.
        next.getWords().add(lesson.getWords().get(0));
        play(GameWordSidesTest.launch(game, MatchWords.class));
        next.getWords().clear();
        next.getWords().add(new Word.WordBuilder().setWord("what").setTranslation("¿qué?").build());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        GameActivity blanks = GameWordSidesTest.launch(game, MatchWordNew.class);
        // With no word it can use, the game finishes on its own within 100 ms.
        AppHarness.idle(100);
        assertTrue(blanks.isFinishing());
    }

    @Test
    public void afterTheLastLectureNoLessonStarts() throws Exception {
        MainActivity main = AppHarness.start().get();
        LectureAdapter lectures = (LectureAdapter) AppHarness.lectureList(main).getAdapter();
        // With the session at index 3 there is no next lecture, so nothing starts; from index 2
        // the next lecture is id 4, and its lesson opens on Dictionary.
        new WordSession(main, lectures, 3).nextLecture(true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        new WordSession(main, lectures, 2).nextLecture(true);
        assertEquals(Dictionary.class, nextGame().getClass());
        assertEquals(4, GameLauncher.getInstance(main).getLesson().getId());
    }
}
