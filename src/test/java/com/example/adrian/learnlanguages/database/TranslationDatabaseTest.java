/*
 * Checks TranslationDatabase, the word store AppConfig hands out, on the bundled data after a
 * fresh start. It covers search, lookups by category, id and language, filling a lecture from its
 * id string, the category list and random word picks. Several queries fill a list the caller
 * passes in rather than returning one.
 */
package com.example.adrian.learnlanguages.database;

import com.example.adrian.learnlanguages.AppHarness;
import com.example.adrian.learnlanguages.models.IllustratedWord;
import com.example.adrian.learnlanguages.models.Lecture;
import com.example.adrian.learnlanguages.models.Word;
import com.example.adrian.learnlanguages.models.WordPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TranslationDatabaseTest {

    static ArrayList<String> titles(ArrayList<Word> words) {
        ArrayList<String> titles = new ArrayList<>();
        for (Word word : words)
            titles.add(word.getTitle());
        return titles;
    }

    @Test
    public void aFreshStartUnpacksTheAssetAndAnswersWordQueries() throws Exception {
        // Favourites 9 and 3 are stored before start, and the "-110" query below reads them.
        AppHarness.prefs().edit().putString("favorites", "[9, 3]").commit();
        TranslationDatabase database = AppConfig.getInstance(AppHarness.start().get()).getStoreHelper();
        assertTrue(database.databaseReady);

        ArrayList<Word> found = new ArrayList<>();
        // A Spanish query finds the English word, and an English query finds the Spanish
        // translation.
        database.searchTranslations(found, "Perro");
        assertEquals("dog", found.get(0).getWord());
        found.clear();
        database.searchTranslations(found, "horse");
        assertEquals("caballo", found.get(0).getTranslation());

        ArrayList<Word> animals = new ArrayList<>();
        database.getTranslationsBySubCategory(animals, "102");
        assertEquals(6, animals.size());
        assertTrue(titles(animals).contains("Black cat"));
        // Each word carries its category id in extra.
        assertEquals("102", animals.get(0).getExtra());

        ArrayList<Word> favorites = new ArrayList<>();
        database.getTranslationsBySubCategory(favorites, "-110");
        assertEquals(2, favorites.size());
        assertTrue(titles(favorites).contains("Horse") && titles(favorites).contains("Good night"));

        ArrayList<IllustratedWord> everyLanguage = database.getTranslationsById(9);
        // One entry per language; in the second, title and subtitle hold the English and Spanish
        // words and the file name holds the code "es".
        assertEquals(2, everyLanguage.size());
        assertEquals("horse", everyLanguage.get(1).getTitle());
        assertEquals("caballo", everyLanguage.get(1).getSubtitle());
        assertEquals("es", everyLanguage.get(1).getFileName());

        assertEquals(2, database.getLanguages().size());
        // findLanguage matches either a code or a title; a language that is not present gives
        // null.
        assertEquals("Spanish", database.findLanguage("es").title);
        assertEquals("en", database.findLanguage("English").imageName);
        assertNull(database.findLanguage("Swahili"));

        Lecture lecture = new Lecture();
        lecture.setStringWords("13,14,15");
        database.populateLecture(lecture);
        assertEquals(3, lecture.wordCount());
        assertEquals(103, lecture.getSubCatId());
        // The id string is read with or without brackets, and words 13 to 15 give the lecture
        // subcategory 103.
        lecture.setStringWords("[13,14,15]");
        database.populateLecture(lecture);
        assertTrue(titles(lecture.getWords()).contains("apple"));
    }

    @Test
    public void categoriesPutFavoritesFirstAndSkipTheHiddenRow() throws Exception {
        TranslationDatabase database = AppConfig.getInstance(AppHarness.start().get()).getStoreHelper();
        ArrayList<WordPair> categories = database.getSubCategories(AppConfig.startLevel);
        // Favourites head the list, and the row 7528 is never among the five.
        assertEquals("Favorites", categories.get(0).pronunciation);
        assertEquals(5, categories.size());
        for (WordPair category : categories)
            assertTrue(!category.translation.equals("7528"));
        WordPair food = categories.get(3);
        // In each WordPair, translation holds the id, pronunciation the English title, tag the
        // Spanish title and notes a file-style name.
        assertEquals("103", food.translation);
        assertEquals("Food & drink", food.pronunciation);
        assertEquals("Comida y bebida", food.tag);
        assertEquals("food__drink", food.notes);

        // the games' extra words: from category 110, longer than asked
        for (Word word : database.getRandomTranslations(10, true, 5))
            assertTrue(word.getTranslation().length() > 10);
        // The last argument, 5, sets how many words come back.
        assertEquals(5, database.getRandomTranslations(10, true, 5).size());
    }
}
