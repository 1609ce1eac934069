package com.example.adrian.learnlanguages;

import android.widget.Spinner;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheFirstCategoryAndTheServersLectures() throws Exception {
        MainActivity activity = AppHarness.start().get();
        Spinner categories = (Spinner) activity.findViewById(R.id.categories);
        assertEquals("Favorites", categories.getItemAtPosition(0));
        assertEquals("Greetings", categories.getSelectedItem());
        assertEquals(6, AppHarness.wordList(activity).getAdapter().getItemCount());
        assertEquals(4, AppHarness.lectureList(activity).getAdapter().getItemCount());
    }
}
