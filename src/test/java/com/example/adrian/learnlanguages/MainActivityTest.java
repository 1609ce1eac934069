/*
 * Robolectric tests of the launcher against the data that the server and the word database return
 * in these tests. One test checks what start shows. The other drives the category spinner and the
 * search box, then reads back the dictionary's items. Counts such as 6 words and 4 lectures come
 * from that data.
 */
package com.example.adrian.learnlanguages;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.activity.MainActivity;
import com.example.adrian.learnlanguages.adapters.SearchResultAdapter;
import com.example.adrian.learnlanguages.interfaces.LessonInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The titles of the dictionary's rows, in order. */
    static List<String> titles(MainActivity activity) throws Exception {
        RecyclerView.Adapter<?> adapter = AppHarness.wordList(activity).getAdapter();
        // Reads the private items list of the adapter's parent class by reflection, so it sees all
        // items, not only the rows laid out on screen.
        Field items = SearchResultAdapter.class.getSuperclass().getDeclaredField("items");
        items.setAccessible(true);
        List<String> titles = new ArrayList<>();
        for (Object item : (List<?>) items.get(adapter))
            titles.add(((LessonInfo) item).getTitle());
        return titles;
    }

    @Test
    public void startShowsTheFirstCategoryAndTheServersLectures() throws Exception {
        MainActivity activity = AppHarness.start().get();
        Spinner categories = (Spinner) activity.findViewById(R.id.categories);
        assertEquals("Favorites", categories.getItemAtPosition(0));
        assertEquals("Greetings", categories.getSelectedItem());
        assertEquals(6, AppHarness.wordList(activity).getAdapter().getItemCount());
        assertEquals(4, AppHarness.lectureList(activity).getAdapter().getItemCount());
    }

    @Test
    public void choosingACategoryFavoritesAndASearchFillTheList() throws Exception {
        // Saves two favorite ids, which the Favorites category at position 0 is expected to show
        // as Apple and Dog.
        AppHarness.prefs().edit().putString("favorites", "[15, 7]").commit();
        MainActivity activity = AppHarness.start().get();
        Spinner categories = (Spinner) activity.findViewById(R.id.categories);

        categories.setSelection(2);
        // The spinner's listener runs through the main looper, so the test idles before reading
        // the list.
        AppHarness.idle(100);
        assertEquals(6, titles(activity).size());
        assertEquals(true, titles(activity).contains("Dog"));

        categories.setSelection(0);
        AppHarness.idle(100);
        assertEquals(2, titles(activity).size());
        assertEquals(true, titles(activity).contains("Apple") && titles(activity).contains("Dog"));

        EditText search = (EditText) activity.findViewById(R.id.search);
        search.setText("gato");
        // The launcher's listener searches on any editor action. The list is read with no idle
        // afterwards, so the search must fill it at once.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> found = titles(activity);
        assertEquals(2, found.size());
        assertEquals(true, found.contains("cat") && found.contains("black cat"));
    }
}
