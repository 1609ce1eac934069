/*
 * Robolectric tests that run the app against the API server whose address is the server_url string
 * resource, so that server must be reachable. askServer fetches an api.php function's answer
 * directly, outside the app. favoriteCountOnServer looks up one word's count in the GetFavorites
 * answer, so each test can check what actually reached the server as well as what the app shows.
 */
package com.example.adrian.learnlanguages.network;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.AppHarness;
import com.example.adrian.learnlanguages.activity.MainActivity;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.database.FeedbackPrompts;
import com.example.adrian.learnlanguages.database.TranslationDatabase;
import com.example.adrian.learnlanguages.models.Lecture;
import com.example.adrian.learnlanguages.models.Word;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

    /** What the server answers to a function, asked of it directly. */
    static String askServer(String function) throws Exception {
        // The whole body is read through TranslationDatabase.readStream and decoded as UTF-8;
        // try-with-resources closes the stream even when reading fails.
        try (InputStream input = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)
                + "api.php?function=" + function).openStream()) {
            return new String(TranslationDatabase.readStream(input), "UTF-8");
        }
    }

    /** How often the server counts a word as favoured. */
    static int favoriteCountOnServer(int word) throws Exception {
        // The answer is a JSON array of objects in which n is a word id and f its count; a word
        // the server has no entry for gives -1.
        JSONArray favorites = new JSONArray(askServer("GetFavorites"));
        for (int i = 0; i < favorites.length(); i++)
            if (favorites.getJSONObject(i).getInt("n") == word)
                return favorites.getJSONObject(i).getInt("f");
        return -1;
    }

    @Test
    public void startSendsFavoritesAndNewScoresThenShowsWhatTheServerComputed() throws Exception {
        // Preferences are seeded as an earlier run would leave them: lecture 4, with total 90,
        // goes as JSON under lectureListNew, and favourite 8 goes under favoritesNew, both waiting
        // to be sent at the next start.
        Lecture played = new Lecture();
        played.setId(4);
        played.setTotalScore(90);
        played.setStringWords("19,20,21");
        final SharedPreferences prefs = AppHarness.prefs();
        prefs.edit().putString("favorites", "[3, 8]").putString("favoritesNew", "[8]")
                .putString("lectureListNew", new JSONArray().put(played.toJson()).toString()).commit();

        MainActivity activity = AppHarness.start().get();
        // Both keys are emptied only after their requests finish, so the wait covers both sends.
        AppHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs.getString("favoritesNew", null).isEmpty() && prefs.getString("lectureListNew", null).isEmpty();
            }
        });
        assertTrue(prefs.getBoolean("favoriteSent", false));

        AppConfig config = AppConfig.getInstance(activity);
        Lecture four = null;
        // Lecture 4 is looked up among the lessons of LECTURE_TYPE after the start, and its
        // progress average must match the 90 that was sent.
        for (Lecture lecture : config.getLessons(AppConfig.LECTURE_TYPE))
            if (lecture.getId() == 4)
                four = lecture;
        assertEquals(90, four.getProgressAverage());

        ArrayList<Word> found = new ArrayList<>();
        // Searching for the phrase must find a word whose score is positive and equal to the
        // server's favourite count for word 3, tying local word scores to the server's counts.
        config.getStoreHelper().searchTranslations(found, "buenas noches");
        assertTrue(found.get(0).getScore() > 0);
        assertEquals(favoriteCountOnServer(3), found.get(0).getScore());
    }

    @Test
    public void aSuggestionReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        MainActivity activity = AppHarness.start().get();
        FeedbackPrompts.getInstance(activity).showSuggestionDialog();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button send = (Button) dialog.findViewById(R.id.likeBtn);

        // Sending with the field empty gives a toast naming the empty field.
        send.performClick();
        assertEquals("Suggestion field is empty", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.editText2)).setText("Fruit & veg words, 100% please");
        // The message holds & and %, which must survive encoding into the query string for the
        // stored text to match exactly.
        send.performClick();
        AppHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Message sent. Thank you.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the thank-you toast the dialog is closed, and the server lists the text prefixed
        // with the app's package name and a colon.
        assertFalse(dialog.isShowing());
        assertTrue(askServer("GetSuggestions").contains("com.amasoftware.learnswahili: Fruit & veg words, 100% please\n"));
    }

    @Test
    public void aFailedRequestHandsAnEmptyResultWithItsKey() throws Exception {
        // A two-slot array lets the anonymous listener hand back both values, since it can only
        // assign through a final reference.
        final String[] answer = new String[2];
        ServerRequestTask task = new ServerRequestTask(RuntimeEnvironment.getApplication());
        task.setResponseListener(new ServerRequestTask.ResponseListener() {
            public void onResponse(String result, String key) {
                answer[0] = result;
                answer[1] = key;
            }
        });
        // A path the server does not have makes the request fail; the listener is still called,
        // with an empty result and the key passed as the second argument.
        task.execute("missing.php?function=GetLectures", "GL");
        AppHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[1] != null;
            }
        });
        assertEquals("", answer[0]);
        assertEquals("GL", answer[1]);
    }
}
