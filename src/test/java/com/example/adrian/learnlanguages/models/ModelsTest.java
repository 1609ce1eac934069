/*
 * Unit tests of the lesson and word models, run under Robolectric: Lecture scoring, word drawing,
 * resetting and serialization, ScoreStats averaging and the Word score order. lectureOf builds a
 * lecture of n words named w0 to w(n-1), with translations t0 onward and levels equal to the
 * index, and the other tests use it as their input.
 */
package com.example.adrian.learnlanguages.models;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    static Lecture lectureOf(int words) {
        ArrayList<Word> list = new ArrayList<>();
        for (int i = 0; i < words; i++)
            list.add(new Word.WordBuilder().setWord("w" + i).setTranslation("t" + i).setLevel(i).build());
        Lecture lecture = new Lecture();
        lecture.setWords(list);
        return lecture;
    }

    @Test
    public void aLessonsScoreMovesInStepsWithinZeroAndAHundred() {
        Lecture lecture = lectureOf(8);
        // With eight words, one correct answer adds 12; two penalties from 12 end at 0, so the
        // score does not go below zero.
        lecture.rewardAnswer();
        assertEquals(12, lecture.getScore());
        lecture.penalize();
        lecture.penalize();
        assertEquals(0, lecture.getScore());
        lecture.addScore(10);
        lecture.penalize();
        assertEquals(10, lecture.getScore());
        // Nine further rewards from 10 would pass 100, so the score stops at 100.
        for (int i = 0; i < 9; i++)
            lecture.rewardAnswer();
        assertEquals(100, lecture.getScore());
    }

    @Test
    public void resetAveragesTheScoreIntoTheTotalAndFreesEveryWord() {
        Lecture lecture = lectureOf(4);
        Set<String> seen = new HashSet<>();
        // nextWord hands out each of the four words once and then gives null.
        for (int i = 0; i < 4; i++)
            seen.add(lecture.nextWord().getWord());
        assertEquals(4, seen.size());
        assertNull(lecture.nextWord());

        lecture.addScore(60);
        // Reset folds the current score into the total: 60 alone gives 60, then 80 gives (60 + 80)
        // / 2 = 70, and the score starts again at 0.
        lecture.reset();
        assertEquals(60, lecture.getTotalScore());
        assertEquals(0, lecture.getScore());
        lecture.addScore(80);
        lecture.reset();
        assertEquals(70, lecture.getTotalScore());
        // Without server stats the progress average is -1, and wordAt(-1) gives the last word, w3
        // of four.
        assertEquals(-1, lecture.getProgressAverage());
        assertEquals("w3", lectureOf(4).wordAt(-1).getWord());
    }

    @Test
    public void aLessonWithItsServerScoresAndAWordWithItsFlagSerialize() throws Exception {
        // writeObject throws unless every object in the graph is Serializable, so this round trip
        // covers Lecture with its ScoreStats and IllustratedWord with its Picture; the file name
        // read back is the picture's second argument.
        Lecture lecture = lectureOf(2);
        lecture.setProgress(new ScoreStats());
        IllustratedWord flagged = new IllustratedWord();
        flagged.setWord(lecture.wordAt(0));
        flagged.setPicture(new Picture("Spanish", "es", 1));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(lecture);
        out.writeObject(flagged);
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(2, ((Lecture) in.readObject()).wordCount());
        assertEquals("es", ((IllustratedWord) in.readObject()).getFileName());
    }

    @Test
    public void theServersAverageIsMinusOneWithoutScores() {
        ScoreStats stats = new ScoreStats();
        // No count, or a count of 0, gives -1; 250 over 3 truncates to 83.
        assertEquals(-1, stats.getAverage());
        stats.setCount(0);
        assertEquals(-1, stats.getAverage());
        stats.setCount(3);
        stats.setTotal(250);
        assertEquals(83, stats.getAverage());
    }

    @Test
    public void wordsSortByScoreHighestFirst() {
        ArrayList<Word> words = new ArrayList<>();
        for (int score : new int[]{3, -1, 5}) {
            // The words are built with spaces around them and read back without, and the sort
            // orders the scores 5, 3, -1.
            Word word = new Word.WordBuilder().setWord(" w" + score + " ").setTranslation("t").build();
            word.setScore(score);
            words.add(word);
        }
        Collections.sort(words, Word.byScoreDescending);
        assertEquals("w5", words.get(0).getWord());
        assertEquals("w-1", words.get(2).getWord());
    }
}
