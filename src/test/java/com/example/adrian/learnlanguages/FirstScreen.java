/*
 * Builds one text dump of the launcher after AppHarness.start and prints it. The dump holds the
 * spinner's entries with the selected one in brackets, the labels of the two hide boxes, and one
 * "title - subtitle" line for each word row and each lecture row.
 */
package com.example.adrian.learnlanguages;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Not a test: starts the app from its launcher under Robolectric and prints what its first screen
 * shows, on a tall screen. Run it with: mvn test -Dtest=FirstScreen (the API stand-in running).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class FirstScreen {

    @Test
    public void show() throws Exception {
        MainActivity activity = AppHarness.start().get();
        Spinner categories = (Spinner) activity.findViewById(R.id.categories);
        StringBuilder screen = new StringBuilder("Categories:");
        // With the second entry selected, this gives for example "Categories: Favorites
        // [Greetings] ...".
        for (int i = 0; i < categories.getCount(); i++)
            screen.append(i == categories.getSelectedItemPosition() ? " [" : " ")
                    .append(categories.getItemAtPosition(i)).append(i == categories.getSelectedItemPosition() ? "]" : "");
        screen.append("\nHide: ").append(((CheckBox) activity.findViewById(R.id.hideLang1)).getText())
                .append(" | ").append(((CheckBox) activity.findViewById(R.id.hideLang2)).getText());
        rows(screen.append("\nWords:"), AppHarness.wordList(activity));
        rows(screen.append("\nLectures:"), AppHarness.lectureList(activity));
        System.out.println(screen);
    }

    /**
     * Stops at the first position that has no view holder, which is a row not laid out; the tall
     * screen set by the qualifiers lets more rows be laid out.
     */
    static void rows(StringBuilder screen, RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row == null)
                break;
            // Reads the row's own title and subtitle views, so a language hidden by the hide boxes
            // still prints its text.
            screen.append("\n  ").append(((TextView) row.itemView.findViewById(R.id.title)).getText())
                    .append(" - ").append(((TextView) row.itemView.findViewById(R.id.subtitle)).getText());
        }
    }
}
