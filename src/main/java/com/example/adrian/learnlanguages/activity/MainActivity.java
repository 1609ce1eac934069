/*
 * Fills the launcher screen once its data is ready. onCreate adds the dictionary and lecture
 * fragments, may show a review prompt, and posts waitForData, which re-posts itself on the main
 * thread every 200 ms until the word database has given its categories and the lectures of
 * AppConfig.LECTURE_TYPE are loaded. showCategories then fills the spinner and wires the search
 * box, and each category the user picks goes through showCategory into the dictionary fragment.
 */
package com.example.adrian.learnlanguages.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.database.FeedbackPrompts;
import com.example.adrian.learnlanguages.fragments.DictionaryFragment;
import com.example.adrian.learnlanguages.fragments.LectureFragment;
import com.example.adrian.learnlanguages.models.Word;
import com.example.adrian.learnlanguages.models.WordPair;

import java.util.ArrayList;

/**
 * The launcher: builds AppConfig, shows the dictionary with its categories and search, and the
 * server's lectures.
 */
public class MainActivity extends AppCompatActivity {
    AppConfig config;
    DictionaryFragment dictionary;
    LectureFragment lectures;
    /**
     * Null until showCategories runs; waitForData checks this so that it runs showCategories only
     * once.
     */
    ArrayList<WordPair> categories;
    final Handler handler = new Handler();

    /**
     * Polls until the word database is unpacked and the server's lectures have arrived.
     */
    final Runnable waitForData = new Runnable() {
        @Override
        public void run() {
            if (categories == null && config.getStoreHelper().databaseReady)
                showCategories();
            boolean lessonsLoaded = config.getLessons(AppConfig.LECTURE_TYPE) != null;
            // Once lessons are loaded, this runs on every tick, so it may repeat while the
            // categories are still waiting for the database.
            if (lessonsLoaded)
                lectures.reloadItems(AppConfig.LECTURE_TYPE);
            if (categories == null || !lessonsLoaded)
                handler.postDelayed(this, 200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        config = AppConfig.getInstance(this);
        dictionary = new DictionaryFragment();
        lectures = new LectureFragment();
        // commitNow attaches both fragments at once, before any tick of waitForData calls into
        // them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dictionary_frame, dictionary)
                .add(R.id.lecture_frame, lectures)
                .commitNow();
        FeedbackPrompts.getInstance(this).maybeShowReview();
        handler.post(waitForData);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the lecture rows each time the activity comes back to the front, such as after a
        // lesson's games have finished.
        lectures.reloadItems(AppConfig.LECTURE_TYPE);
    }

    void showCategories() {
        // Each pair's pronunciation is the name shown in the spinner, and its translation is the
        // key that showCategory passes on to fetch that category's words.
        categories = config.getStoreHelper().getSubCategories(AppConfig.startLevel);
        ArrayList<String> names = new ArrayList<>();
        for (WordPair category : categories)
            names.add(category.pronunciation);
        Spinner spinner = findViewById(R.id.categories);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showCategory(categories.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The screen starts on the second entry, so the list needs at least two categories; with
        // only one, categories.get(1) throws.
        spinner.setSelection(1);
        showCategory(categories.get(1));
        ((TextView) findViewById(R.id.search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Searches on any editor action, whatever its id, and returns true so that the
                // action is consumed.
                dictionary.search(view.getText().toString());
                return true;
            }
        });
    }

    /**
     * The dictionary's captions read the first of AppConfig.pastWords.
     */
    void showCategory(WordPair category) {
        // Inserting at index 0 puts the newest pick first and keeps the earlier picks behind it.
        AppConfig.pastWords.add(0, category);
        ArrayList<Word> words = new ArrayList<>();
        // Fills the fresh list in place for the category's translation key, then hands it to the
        // dictionary fragment.
        config.getStoreHelper().getTranslationsBySubCategory(words, category.translation);
        dictionary.setWordList(words);
    }
}
