/*
 * Robolectric tests of the main screen's word list, its speak and play-all controls, its play
 * settings dialog and its lecture list. Each test gets the activity from AppHarness.start(),
 * clicks views, and reads the results back from several places: the list's view holders, the
 * text-to-speech engine's shadow, shared preferences from AppHarness.prefs() and static AppConfig
 * fields. Calling AppHarness.start() a second time within a test stands for the next launch, so
 * what the first run stored is what the second run must read. Static AppConfig state such as
 * playAllRunning outlives a single activity, and the play-all test relies on that.
 */
package com.example.adrian.learnlanguages.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.AppHarness;
import com.example.adrian.learnlanguages.activity.MainActivity;
import com.example.adrian.learnlanguages.activity.games.Dictionary;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.database.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static com.example.adrian.learnlanguages.activity.AnalyticsApplicationTest.lastHit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier makes the list lay out enough rows for
 * findViewHolderForAdapterPosition to find holders for the first six positions, which the
 * favourite checks below read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DictionaryFragmentTest {

    /**
     * A position that is not laid out has no view holder, so reading itemView from it would throw
     * a NullPointerException.
     */
    static View row(MainActivity activity, int position) {
        return AppHarness.wordList(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String translation(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.subtitle)).getText().toString();
    }

    /**
     * The shadow records each spoken text and the language set on the engine that AppConfig holds,
     * so tests can check speech without audio.
     */
    static ShadowTextToSpeech speech(MainActivity activity) {
        return shadowOf(AppConfig.getInstance(activity).getTts().getEngine());
    }

    @Test
    public void eachHideBoxHidesItsSide() throws Exception {
        MainActivity activity = AppHarness.start().get();
        CheckBox hideFirst = (CheckBox) activity.findViewById(R.id.hideLang1);
        CheckBox hideSecond = (CheckBox) activity.findViewById(R.id.hideLang2);
        assertEquals("Greetings English", hideFirst.getText().toString());

        // Hiding the first side makes the title INVISIBLE rather than GONE, so the row keeps its
        // size while the subtitle stays shown.
        hideFirst.performClick();
        // Rows are read after AppHarness.idle(100) so that work the click posts can run first.
        AppHarness.idle(100);
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.subtitle).getVisibility());

        // Ticking the second box unticks the first, so only one side is hidden at a time: the
        // title comes back as the subtitle goes.
        hideSecond.performClick();
        AppHarness.idle(100);
        assertFalse(hideFirst.isChecked());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.title).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.subtitle).getVisibility());
    }

    static String title(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.title)).getText().toString();
    }

    static int favoriteIcon(MainActivity activity, int position) {
        return row(activity, position).findViewById(R.id.favoriteIcon).getVisibility();
    }

    @Test
    public void aSpeakTapReadsTheTranslationAndStarsTheWordForFavoritesAndTheServer() throws Exception {
        MainActivity activity = AppHarness.start().get();
        // The translation is read before the tap, and the engine must then have spoken exactly
        // that text with the Spanish locale "es".
        String expected = translation(activity, 1);
        View tapped = row(activity, 1);
        tapped.findViewById(R.id.speakButton).performClick();
        assertEquals(expected, speech(activity).getLastSpokenText());
        assertEquals(new Locale("es"), speech(activity).getCurrentLanguage());
        // The same tap marks the word as a favourite, showing its star at once, and sets
        // AppConfig.stopPlayAll.
        assertEquals(View.VISIBLE, tapped.findViewById(R.id.favoriteIcon).getVisibility());
        assertTrue(AppConfig.stopPlayAll);

        // past the cut-off, items / maxPlays, ads speak instead while they are on
        AppHarness.idle(100);
        // This second speak tap has AppConfig.removeAdsText spoken in place of the row's
        // translation, yet the loop below shows that row 3 still gains its star.
        row(activity, 3).findViewById(R.id.speakButton).performClick();
        assertEquals(AppConfig.removeAdsText, speech(activity).getLastSpokenText());
        AppHarness.idle(100);
        // Across the first six rows, only the two tapped ones show the star; the others are GONE,
        // not INVISIBLE.
        for (int position = 0; position < 6; position++)
            assertEquals(position == 1 || position == 3 ? View.VISIBLE : View.GONE, favoriteIcon(activity, position));
        // The titles are kept now because positions change once another category is chosen.
        List<String> starred = Arrays.asList(title(activity, 1), title(activity, 3));

        ((Spinner) activity.findViewById(R.id.categories)).setSelection(0);
        // Category 0 then lists just the two starred words, in either order, which is why
        // containsAll is used.
        AppHarness.idle(100);
        assertEquals(2, AppHarness.wordList(activity).getAdapter().getItemCount());
        assertTrue(starred.containsAll(Arrays.asList(title(activity, 0), title(activity, 1))));
        assertEquals(View.VISIBLE, favoriteIcon(activity, 0));

        // the next start sends them, and the server's "1" clears the new ones
        assertEquals(2, AppHarness.prefs().getString("favoritesNew", "").split(",").length);
        // The clearing happens after start() returns, so waitFor polls until favoritesNew is
        // empty; favoriteSent must then be true.
        AppHarness.start();
        AppHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppHarness.prefs().getString("favoritesNew", "").isEmpty();
            }
        });
        assertTrue(AppHarness.prefs().getBoolean("favoriteSent", false));
    }

    @Test
    public void playSettingsAreStoredAndReadBackAtTheNextStart() throws Exception {
        MainActivity activity = AppHarness.start().get();
        // The dialog choices are first language, slow then fast speed, and three repeats; each
        // speed choice also sends an analytics hit that lastHit() exposes.
        activity.findViewById(R.id.show_play_settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.play_lang_1).performClick();
        settings.findViewById(R.id.speed_slow).performClick();
        assertTrue(lastHit().contains("action=Search, label=SpeedSlow"));
        settings.findViewById(R.id.speed_fast).performClick();
        assertTrue(lastHit().contains("action=Search, label=SpeedFast"));
        settings.findViewById(R.id.rep3).performClick();

        // The static fields are set to other values before the restart, so the asserted values can
        // only come from what the dialog stored: fast gives 400, since the later of the two speed
        // clicks wins over slow.
        AppConfig.speakFirstLanguage = false;
        AppConfig.speakSpeed = 800;
        AppConfig.speakRepeat = 1;
        AppHarness.start();
        assertTrue(AppConfig.speakFirstLanguage);
        assertEquals(400, AppConfig.speakSpeed);
        assertEquals(3, AppConfig.speakRepeat);
    }

    @Test
    public void playAllReadsTheRowsInTurnWithTheRepeatsAndStopsOnASecondTap() throws Exception {
        // commit() writes synchronously, so the start below reads speed 400 and two repeats.
        AppHarness.prefs().edit().putInt("speakSpeed", 400).putInt("speakRep", 2).commit();
        ActivityController<MainActivity> controller = AppHarness.start();
        final MainActivity activity = controller.get();
        activity.findViewById(R.id.playAll).performClick();
        // Four utterances means two rows spoken twice each, given the two repeats.
        AppHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return speech(activity).getSpokenTextList().size() >= 4;
            }
        });
        // A second tap on the same button stops the run; the wait ends when
        // AppConfig.playAllRunning turns false.
        activity.findViewById(R.id.playAll).performClick();
        AppHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !AppConfig.playAllRunning;
            }
        });
        // Each row is repeated back to back before the next row starts: row 0, row 0, row 1, row
        // 1.
        assertEquals(Arrays.asList(translation(activity, 0), translation(activity, 0), translation(activity, 1),
                translation(activity, 1)),
                speech(activity).getSpokenTextList().subList(0, 4));
        // The bound on spoken items shows that the stop tap ended the run early rather than
        // letting it read on.
        assertTrue(speech(activity).getSpokenTextList().size() < 12);

        // a run reads the list it started with, through another category and a closed screen,
        // until the next stop tap
        final int spoken = speech(activity).getSpokenTextList().size();
        // Row 0's translation is taken before the category changes, because the run is expected to
        // keep reading its original list.
        String first = translation(activity, 0);
        activity.findViewById(R.id.playAll).performClick();
        AppHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return speech(activity).getSpokenTextList().size() > spoken;
            }
        });
        ((Spinner) activity.findViewById(R.id.categories)).setSelection(2);
        // The test waits for two new utterances after the category change; both must still be row
        // 0 of the old list, repeated.
        AppHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return speech(activity).getSpokenTextList().size() > spoken + 1;
            }
        });
        assertEquals(Arrays.asList(first, first), speech(activity).getSpokenTextList().subList(spoken, spoken + 2));
        // Destroying the activity does not end the run. A play-all tap in a freshly built activity
        // is what stops it, because playAllRunning is static.
        controller.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.playAll).performClick();
        AppHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !AppConfig.playAllRunning;
            }
        });
    }

    @Test
    public void theLectureListShowsTheServersLecturesAndATapStartsTheLesson() throws Exception {
        // The first lecture row's title comes from what the server lists. Tapping that row must
        // start the Dictionary activity, with GameLauncher holding the lesson of id 1.
        MainActivity activity = AppHarness.start().get();
        RecyclerView lectures = AppHarness.lectureList(activity);
        View first = lectures.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lecture 1", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Dictionary.class.getName(), game.getComponent().getClassName());
        assertEquals(1, GameLauncher.getInstance(activity).getLesson().getId());
    }
}
