/*
 * Holds the app's shared state as one process-wide instance: static fields carry language choices,
 * playback settings, ad flags and the current favorites, while the instance owns the preference
 * store, translation database, speech helper and sync manager that its constructor creates.
 * loadWords and loadLessons parse server JSON into per-category maps, which findFavoriteCount and
 * getLessons then read. Favorite ids are stored in preferences as the string form of an ArrayList
 * under a list name, and the list named after the target language is mirrored into the static
 * favoriteIds. The first getInstance call must pass an Activity, because initTracker casts the
 * context to reach the analytics tracker.
 */
package com.example.adrian.learnlanguages.database;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.example.adrian.learnlanguages.activity.AnalyticsApplication;
import com.example.adrian.learnlanguages.interfaces.LessonInfo;
import com.example.adrian.learnlanguages.models.Favorite;
import com.example.adrian.learnlanguages.models.Lecture;
import com.example.adrian.learnlanguages.models.ScoreStats;
import com.example.adrian.learnlanguages.models.Word;
import com.example.adrian.learnlanguages.models.WordPair;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AppConfig extends RemoteSettings {
    public static Boolean purchased = false;
    public static String packageName;
    public static String lang1Name = "English";
    public static String lang2Name = "Spanish";
    public static String lang1Code = "en";
    public static String startLevel = "10";
    public static String otherLevel = "110";
    /**
     * The category whose lectures the lecture list shows.
     */
    public static final String LECTURE_TYPE = "10";
    public static WordPair wordList1 = new WordPair();
    public static WordPair wordList2 = new WordPair();
    public static ArrayList<Word> wordItems = new ArrayList<Word>();
    public static int hiddenLanguage = 0;
    public static int shortDelay = 700;
    public static int longDelay = 3000;
    public static boolean soundOn = true;
    public static BillingClient billingClient = null;
    public static String removeAdsSku = "com.sampleapps.learnlanguages.removeads";
    public static int openCounter = 0;
    public static boolean dataLoaded = false;
    public static AppConfig instance = null;
    public static int playAllStart = 0;
    public static int launchCount = 0;
    public static boolean stopPlayAll = false;
    public static boolean playAllRunning = false;
    public static boolean speakFirstLanguage = false;
    public static int speakRepeat = 1;
    public static int speakSpeed = 800;
    public static String removeAdsText = "Remove ads and unlock more words";
    public static ArrayList<WordPair> pastWords = new ArrayList<>();
    public static boolean enabled2 = true;
    public static ArrayList<Integer> favoriteIds = new ArrayList<>();
    static String proPackageName = "com.sampleapps.learnlanguages_pro";
    /**
     * Target language code; it also names the preference key that holds that language's favorite
     * ids, so changing it through setTargetLang switches which favorites are read and written.
     */
    private static String targetLang = "es";
    static Tracker tracker;
    private static boolean adsEnabled = true;
    /**
     * Filled by loadWords, mapping a category string to Favorite entries that each pair an id from
     * "n" with a count from "f"; null until loadWords runs.
     */
    private Map<String, ArrayList<Favorite>> wordsByCategory;
    /**
     * Filled by loadLessons, mapping a category string to its lectures; while it is null,
     * getLessons returns null.
     */
    private Map<String, ArrayList<Lecture>> lessonsByCategory;
    private TranslationDatabase storeHelper = null;
    private PrefsStore prefs;
    private SpeechHelper ttsHelper;
    private SyncManager syncManager;
    private Context context;
    private boolean hasWords = false, hasLessons = false;

    /**
     * Order matters: prefs must exist before loadSettings reads it, and initTracker sets the
     * static tracker that trackEvent needs. TranslationDatabase and SyncManager receive this
     * object before its constructor has finished.
     */
    private AppConfig(Context context) {
        this.context = context;
        prefs = PrefsStore.getInstance(context);
        storeHelper = TranslationDatabase.getInstance(this);
        ttsHelper = SpeechHelper.getInstance(context.getApplicationContext());
        syncManager = SyncManager.getInstance(this);
        loadSettings();
        initTracker();
    }

    /**
     * Synchronized lazy creation; the context passed on later calls is ignored, so only the first
     * caller's context is kept.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null)
            instance = new AppConfig(context);
        return instance;
    }

    public static String buildKey() {
        String str = "FSAASDFFSA";
        String salt = getSalt();
        String key = str + salt;
        return key.substring(3, 7);
    }

    public static String buildTag(String tag) {
        String str = "AJFHEGHJALSFKLGRJKL";
        String combined = tag + str;
        String sub = combined.substring(0, 0) + KeyProvider.getKey().substring(5, 9);
        return sub + Word.getTag();
    }

    /**
     * Needs the tracker from initTracker, so an AppConfig must already exist. The category is the
     * package name, the label argument becomes the event action and the action argument becomes
     * the event label, with a value of 1.
     */
    public static void trackEvent(String label, String action) {
        tracker.send(new HitBuilders.EventBuilder().setCategory(packageName).setAction(label).setLabel(action)
                .setValue(1L).build());
    }

    public static void setAdsEnabled(boolean enabled) {
        AppConfig.adsEnabled = enabled;
    }

    static String getSalt() {
        String salt = "GDSGDS";
        return salt;
    }

    public static String getTargetLang() {
        return targetLang;
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    /**
     * Takes the category from lessonInfo.getProgress() and returns the count of the entry whose id
     * equals lessonInfo.getLevel(). The result is -1 when words are not loaded, the category is
     * missing or no id matches.
     */
    public int findFavoriteCount(LessonInfo lessonInfo) {
        if (wordsByCategory != null) {
            ArrayList<Favorite> words = wordsByCategory.get(lessonInfo.getProgress());
            if (words != null) {
                for (Favorite entry : words) {
                    if (entry.getId() == lessonInfo.getLevel()) {
                        return entry.getFavorite();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Adds the id to the shared favoriteIds once, then rewrites the whole list under the
     * target-language key. The result is true even when the id was already present.
     */
    public boolean addFavorite(int word) {
        if (!favoriteIds.contains(word)) {
            favoriteIds.add(word);
        }
        prefs.putString(targetLang, favoriteIds.toString()).commit();
        return true;
    }

    /**
     * Reads the named list fresh from preferences and writes only when the id is new, so a
     * duplicate leaves preferences untouched; the result is always true.
     */
    public boolean addToList(Integer id, String listName) {
        ArrayList<Integer> currentIds = loadFavorites(listName);
        if (!currentIds.contains(id)) {
            currentIds.add(id);
            prefs.putString(listName, currentIds.toString()).commit();
        }
        return true;
    }

    /**
     * The id goes into "favoritesNew" only when PrefsStore.addIdToList reports success for
     * "favorites".
     */
    public void moveFavorite(int favorite) {
        if (prefs.addIdToList(favorite, "favorites")) {
            prefs.addIdToList(favorite, "favoritesNew");
        }
    }

    /**
     * Reloads favoriteIds from the new language's key so that later addFavorite calls write to the
     * matching list.
     */
    public void setTargetLang(String lang) {
        targetLang = lang;
        favoriteIds = getFavorites();
    }

    /**
     * Reads preferences on every call; for the target-language list this also resets favoriteIds
     * through loadFavorites.
     */
    public boolean listContains(Integer idToFind, String listName) {
        ArrayList<Integer> currentIds = loadFavorites(listName);
        if (currentIds.contains(idToFind)) {
            return true;
        }
        return false;
    }

    /**
     * Expects a JSON array of objects with "cat", "n" and "f", grouped by category in input order.
     * Example: [{"cat":"10","n":5,"f":3}] maps "10" to one entry (id 5, count 3), and
     * findFavoriteCount for progress "10" and level 5 then returns 3. The map is replaced before
     * parsing, so a parse error keeps only the entries added before it. hasWords is set true here
     * and is never cleared.
     */
    public void loadWords(String resp) {
        wordsByCategory = new HashMap<>();
        try {
            JSONArray jsonArr = new JSONArray(resp);
            for (int i = 0; i < jsonArr.length(); i++) {
                String category = jsonArr.getJSONObject(i).getString("cat");
                Favorite word = new Favorite();
                word.setId(jsonArr.getJSONObject(i).getInt("n"));
                word.setFavorite(jsonArr.getJSONObject(i).getInt("f"));
                if (!wordsByCategory.containsKey(category))
                    wordsByCategory.put(category, new ArrayList<Favorite>());
                wordsByCategory.get(category).add(word);
            }
            if (wordsByCategory.size() > 0)
                hasWords = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            AppConfig.trackEvent("GetDataError", "GetDataError");
        }
    }

    /**
     * Restores speech settings using the same defaults as the static fields: speed 800, one
     * repeat, first language off. If any read fails, the error is logged and the fields not yet
     * read keep their previous values.
     */
    void loadSettings() {
        try {
            speakSpeed = prefs.getInt("speakSpeed", 800);
            speakRepeat = prefs.getInt("speakRep", 1);
            speakFirstLanguage = prefs.getBoolean("speakLang1", false);
            favoriteIds = getFavorites();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each object needs "cat", "id", "ids", "f", "t" and "s"; "t" becomes the score count and "s"
     * the total. The category also becomes the lecture's sub-category id through Integer.valueOf.
     * A non-numeric category throws NumberFormatException, which is an IllegalArgumentException,
     * so it lands in the tracked catch below.
     */
    public void loadLessons(String resp) {
        lessonsByCategory = new HashMap<>();
        try {
            JSONArray jsonArr = new JSONArray(resp);
            for (int i = 0; i < jsonArr.length(); i++) {
                String category = jsonArr.getJSONObject(i).getString("cat");
                Lecture lecture = new Lecture();
                lecture.setId(jsonArr.getJSONObject(i).getInt("id"));
                lecture.setStringWords(jsonArr.getJSONObject(i).getString("ids"));
                lecture.setSubCatId(Integer.valueOf(category));
                lecture.setFavorites(jsonArr.getJSONObject(i).getInt("f"));
                ScoreStats stats = new ScoreStats();
                stats.setCount(jsonArr.getJSONObject(i).getInt("t"));
                stats.setTotal(jsonArr.getJSONObject(i).getInt("s"));
                lecture.setProgress(stats);
                if (!lessonsByCategory.containsKey(category))
                    lessonsByCategory.put(category, new ArrayList<Lecture>());
                lessonsByCategory.get(category).add(lecture);
            }
            if (lessonsByCategory.size() > 0)
                hasLessons = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            AppConfig.trackEvent("GetDataError", "GetDataError");
        }
    }

    /**
     * Side effect: loading the current language's favorites overwrites the shared favoriteIds;
     * other lists leave it as it is.
     */
    public ArrayList<Integer> loadFavorites(String listName) {
        ArrayList<Integer> currentIds = prefs.getIntList(listName);
        if (listName.equals(targetLang)) {
            favoriteIds.clear();
            favoriteIds.addAll(currentIds);
        }
        return currentIds;
    }

    /**
     * A package name containing "_pro" turns ads off. The context must be an Activity whose
     * Application is an AnalyticsApplication, or the casts throw ClassCastException. A MainMenu
     * screen view is sent each time an AppConfig is constructed.
     */
    void initTracker() {
        packageName = context.getPackageName();
        if (packageName.contains("_pro")) {
            adsEnabled = false;
        }
        tracker = ((AnalyticsApplication) ((Activity) context).getApplication()).getDefaultTracker();

        tracker.setScreenName("MainMenu");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public ArrayList<Integer> getFavorites() {
        return loadFavorites(targetLang);
    }

    /**
     * Returns null when lessons are not loaded or the category has no lectures.
     */
    public ArrayList<Lecture> getLessons(String cat) {
        if (lessonsByCategory != null)
            return lessonsByCategory.get(cat);
        return null;
    }

    public TranslationDatabase getStoreHelper() {
        return storeHelper;
    }

    public Context getContext() {
        return context;
    }

    public PrefsStore getPrefs() {
        return prefs;
    }

    public SpeechHelper getTts() {
        return ttsHelper;
    }

    public SyncManager getSyncManager() {
        return syncManager;
    }

    public boolean hasWordsLoaded() {
        return hasWords;
    }

}
