/*
 * Gives Robolectric tests one way to launch MainActivity from a clean state and to drive the main
 * looper. reset clears the singletons' instance fields by reflection, along with AppConfig's
 * static lists and flags, then drains queued main-thread work. start calls reset, builds and sets
 * up the activity, then uses waitFor until a category has been shown and lecture rows exist.
 * wordList and lectureList find each frame's list by the id fragment_list, which both fragments
 * share.
 */
package com.example.adrian.learnlanguages;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.amasoftware.learnswahili.R;

import com.example.adrian.learnlanguages.activity.MainActivity;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.database.FeedbackPrompts;
import com.example.adrian.learnlanguages.database.GameLauncher;
import com.example.adrian.learnlanguages.database.PrefsStore;
import com.example.adrian.learnlanguages.database.RemoteSettings;
import com.example.adrian.learnlanguages.database.SpeechHelper;
import com.example.adrian.learnlanguages.database.SyncManager;
import com.example.adrian.learnlanguages.database.TranslationDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a new user would, from its launcher, with the API stand-in running. The app's
 * singletons outlive a test in Robolectric's class loader, so each start drops them first.
 */
public class AppHarness {

    public static SharedPreferences prefs() {
        // Tests write to this file before start, as the favorites test does, for the launched app
        // to read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /** Starts the launcher and waits until its categories and the server's lectures are shown. */
    public static ActivityController<MainActivity> start() throws Exception {
        reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView lectures = lectureList(controller.get());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // pastWords gains an entry only when showCategory runs, so this waits for the
                // first category's words as well as the lecture rows.
                return !AppConfig.pastWords.isEmpty() && lectures.getAdapter().getItemCount() > 0;
            }
        });
        return controller;
    }

    public static RecyclerView wordList(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.dictionary_frame).findViewById(R.id.fragment_list);
    }

    public static RecyclerView lectureList(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.lecture_frame).findViewById(R.id.fragment_list);
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            // Each try advances the looper clock by 100 ms, enough for a 200 ms re-post to run
            // every second try, then sleeps 20 ms of real time for work done off the main thread.
            // 1000 tries allow about 20 s of real time and 100 s of looper time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static void reset() throws Exception {
        AppConfig.instance = null;
        // Each listed class must keep a static field named instance. set finds it by name through
        // reflection and writes it with a null target, so a rename fails with
        // NoSuchFieldException, and the field must be static.
        for (Class<?> type : new Class<?>[]{TranslationDatabase.class, PrefsStore.class, SyncManager.class,
                SpeechHelper.class, GameLauncher.class, FeedbackPrompts.class})
            set(type, "instance", null);
        set(FeedbackPrompts.class, "mayPromptThisRun", true);
        set(RemoteSettings.class, "maxPlays", 2);
        AppConfig.wordItems.clear();
        AppConfig.pastWords.clear();
        AppConfig.hiddenLanguage = 0;
        AppConfig.playAllRunning = false;
        AppConfig.stopPlayAll = false;
        AppConfig.setAdsEnabled(true);
        // Runs main-thread work still queued from an earlier test before the new activity starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
