/*
 * Checks the storage formats of PrefsStore: id lists kept as bracketed strings, bounded object
 * lists kept newest first, and saved lectures from which best scores and total progress are read.
 */
package com.example.adrian.learnlanguages.database;

import com.example.adrian.learnlanguages.models.Lecture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    /**
     * Makes a two-word lecture with the given id and total score.
     */
    static Lecture lecture(int id, int totalScore) {
        Lecture lecture = new Lecture();
        lecture.setId(id);
        lecture.setTotalScore(totalScore);
        lecture.setStringWords("1,2");
        return lecture;
    }

    @Test
    public void idListsAreReadInTheFormTheyAreWritten() {
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        assertTrue(prefs.addIdToList(3, "ids"));
        // A duplicate id is refused, and addIdToList returns false.
        assertFalse(prefs.addIdToList(3, "ids"));
        prefs.addIdToList(12, "ids");
        // The list is written in the "[3, 12]" form, and getIntList reads that same form back.
        assertEquals("[3, 12]", prefs.getString("ids", ""));
        assertEquals(Arrays.asList(3, 12), prefs.getIntList("ids"));
        // removeIdFromList returns the ids that remain.
        assertEquals(Arrays.asList(12), prefs.removeIdFromList(3, "ids"));
        prefs.putString("ids", "[]").commit();
        assertTrue(prefs.getIntList("ids").isEmpty());
        // An empty list and a missing key both read as an empty list.
        assertTrue(prefs.getIntList("none").isEmpty());
    }

    @Test
    public void aBoundedListDropsItsOldestEntry() {
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        for (int id = 1; id <= 3; id++)
            prefs.addItem(lecture(id, 0), "recent", Lecture.class, 2, false);
        ArrayList<Lecture> recent = prefs.getObjectList("recent", Lecture.class);
        assertEquals(2, recent.size());
        assertEquals(3, recent.get(0).getId());
        assertEquals(2, recent.get(1).getId());
    }

    @Test
    public void savedLecturesGiveTheBestScoreAndTheTotalProgress() {
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.saveLecture(lecture(1, 40));
        prefs.saveLecture(lecture(1, 70));
        prefs.saveLecture(lecture(2, 20));
        assertEquals(70, prefs.getBestLectureForId(1).getTotalScore());
        // An unknown id gives a lecture with score 0 rather than null.
        assertEquals(0, prefs.getBestLectureForId(5).getTotalScore());
        // Progress sums every saved entry, not only the best per id: 40 + 70 + 20 = 130, and all
        // three saves stay in the list.
        assertEquals(130, prefs.getTotalProgress());
        assertEquals(3, prefs.getObjectList("lectureListNew", Lecture.class).size());
    }
}
