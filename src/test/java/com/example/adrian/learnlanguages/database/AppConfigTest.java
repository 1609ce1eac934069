/*
 * Checks AppConfig against data shaped as JSON strings and against its favourite lists in
 * SharedPreferences. Word lists and lesson lists are parsed from JSON, while favourites and named
 * id lists are written as bracketed id strings under their own preference keys.
 */
package com.example.adrian.learnlanguages.database;

import com.example.adrian.learnlanguages.AppHarness;
import com.example.adrian.learnlanguages.models.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    /**
     * Builds a word whose level carries the id and whose extra carries the category, the two
     * values findFavoriteCount matches on.
     */
    static Word word(int id, String category) {
        return new Word.WordBuilder().setWord("w").setTranslation("t").setLevel(id).setExtra(category).build();
    }

    @Test
    public void serverListsAreReadUpToTheirFirstBadEntry() throws Exception {
        AppConfig config = AppConfig.getInstance(AppHarness.start().get());
        config.loadWords("[{\"cat\":\"101\",\"n\":1,\"f\":4},{\"cat\":\"101\",\"n\":2}]");
        assertTrue(config.hasWordsLoaded());
        assertEquals(4, config.findFavoriteCount(word(1, "101")));
        // The second entry has no "f", so reading stops there: id 2 gives -1, and so does a
        // category that was never read.
        assertEquals(-1, config.findFavoriteCount(word(2, "101")));
        assertEquals(-1, config.findFavoriteCount(word(1, "102")));

        config.loadLessons("[{\"cat\":\"x\",\"id\":1,\"ids\":\"1\",\"f\":0,\"t\":0,\"s\":0}]");
        // This lesson entry is rejected: its category gives null and a GetDataError hit is logged.
        assertNull(config.getLessons("x"));
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(ShadowLog.getLogsForTag("Tracker").size() - 1)
                .msg.contains("action=GetDataError"));
        config.loadLessons("not json");
        assertNull(config.getLessons(AppConfig.LECTURE_TYPE));
    }

    @Test
    public void favouritesAreKeptOnceEach() throws Exception {
        AppHarness.prefs().edit().putString("favorites", "[9]").commit();
        AppConfig config = AppConfig.getInstance(AppHarness.start().get());
        // 9 is already under the old "favorites" key, so nothing is written to "favoritesNew"; the
        // new id 4 is written there.
        config.moveFavorite(9);
        assertEquals("", AppHarness.prefs().getString("favoritesNew", ""));
        config.moveFavorite(4);
        assertEquals("[4]", AppHarness.prefs().getString("favoritesNew", ""));

        // the rows bound at the start load "favorites", which stays out of the language's own list
        config.addFavorite(7);
        assertEquals("[7]", AppHarness.prefs().getString(AppConfig.getTargetLang(), ""));

        config.addToList(5, "list");
        // A repeated add is ignored, so the list holds 5 once.
        config.addToList(5, "list");
        assertEquals("[5]", AppHarness.prefs().getString("list", ""));
        assertTrue(config.listContains(5, "list"));
        assertFalse(config.listContains(6, "list"));
    }
}
