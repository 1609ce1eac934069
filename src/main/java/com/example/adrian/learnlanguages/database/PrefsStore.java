/*
 * Wraps the private "sharedPrefs" preferences file as both reader and editor, and adds helpers
 * that keep lists inside string values. Integer lists are stored as the text of ArrayList.toString
 * and parsed back by getIntList. Object lists are stored as JSON arrays built with JsonItem.toJson
 * and rebuilt through fromJson on a fresh instance. The list writers read the whole list, change
 * it in memory, then overwrite and commit it. Lecture score queries read an in-memory cache that
 * reloadLectures fills from "lectureList" when needsReload is set.
 */
package com.example.adrian.learnlanguages.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.adrian.learnlanguages.interfaces.JsonItem;
import com.example.adrian.learnlanguages.models.Lecture;

public class PrefsStore implements SharedPreferences, SharedPreferences.Editor {
    /**
     * Singleton, set by the context constructor and returned by getInstance.
     */
    private static PrefsStore instance;
    ArrayList<Lecture> lectures = new ArrayList<>();
    /**
     * When true, reloadLectures rebuilds the cache from "lectureList"; saveLecture sets it.
     */
    private boolean needsReload = true;
    private SharedPreferences prefs;
    /**
     * Created once and shared by every put, remove, clear, commit and apply call here, so pending
     * changes from different callers land in one batch.
     */
    private Editor editor;
    Context context;

    /**
     * Leaves prefs and editor null, so the delegating methods throw NullPointerException on such
     * an instance.
     */
    protected PrefsStore() {}

    protected PrefsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        instance = this;
    }

    /**
     * The context matters only when no instance exists yet; later calls return the existing one
     * whatever they pass.
     */
    protected static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }

        return instance;
    }

    private void reloadLectures() {
        if (needsReload) {
            lectures.clear();
            lectures.addAll(
                    getObjectList("lectureList", Lecture.class));
        }
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /*
     * return the lecture object with the best score for a lesson id
     */
    public Lecture getBestLectureForId(int lessonId) {
        reloadLectures();
        // The baseline is a default-constructed Lecture; a stored lecture wins only with a
        // strictly higher score, so ties keep the earliest, and if none beats the baseline the
        // fresh Lecture is returned.
        Lecture bestLecture = new Lecture();

        for (Lecture l : lectures) {
            if (l.getId() == lessonId &&
                    l.getTotalScore() > bestLecture.getTotalScore()) {
                bestLecture = l;
            }
        }

        return bestLecture;
    }

    /*
     * Functions to store and retrieve arrays of integers
     */
    public ArrayList<Integer> getIntList(String key) {
        // Parses the text ArrayList.toString produces, which is what addIdToList and
        // removeIdFromList store.
        String listData = getString(key, "");

        if (listData.length() == 0) {
            return new ArrayList<>();
        }

        // Strips the brackets: "[3, 7]" becomes "3, 7", then "3,7", giving [3, 7]; "[]" leaves one
        // empty token whose parse failure is ignored, giving an empty list.
        listData = listData.substring(1, listData.length()-1);
        listData = listData.replaceAll("\\s", "");
        String[] lessonString = listData.split(",");
        ArrayList<Integer> lessonInts = new ArrayList<>();

        for (int i=0; i<lessonString.length; i++) {
            try {
                lessonInts.add(Integer.parseInt(lessonString[i]));
            } catch (NumberFormatException ignored) {}
        }

        return lessonInts;
    }


    /*
     * Functions to store and retrieve ArrayList of json objects
     */
    public <T extends JsonItem<T>> ArrayList<T> getObjectList(String key, Class<T> classType) {
        return readObjects(key, false, false, 0, classType);
    }

    /**
     * A missing or empty value gives an empty list; with onlyIndex set only element desiredIndex
     * is decoded, so an out-of-range index also gives an empty list.
     */
    public <T extends JsonItem<T>> ArrayList<T> readObjects(String key, boolean loadObject, boolean onlyIndex,
                                                     int desiredIndex, Class<T> classType) {
        String data = getString(key, "");

        if (data.length() == 0) {
            return new ArrayList<>();
        }

        ArrayList<T> resultObjects = new ArrayList<>();

        try {
            JSONArray reader = new JSONArray(data);

            for(int i=0; i<reader.length(); i++) {
                if (!onlyIndex || (onlyIndex && i == desiredIndex)) {
                    T newObject = null;
                    try {
                        // classType needs a no-arg constructor; elements that fail to instantiate
                        // or decode to null are skipped, while a non-object element throws an
                        // uncaught ClassCastException.
                        newObject = classType.newInstance().fromJson(
                                (JSONObject) reader.get(i), loadObject);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }

                    if (newObject != null) {
                        resultObjects.add(newObject);
                    }
                }
            }

        } catch (JSONException e) {
            // Parsing stops at the first JSON error, but objects already decoded are still
            // returned.
            e.printStackTrace();
        }

        return resultObjects;
    }

    /**
     * With replaceOld an item already present by equals is not added again, and with moveToFront
     * too its first occurrence moves to index 0; without replaceOld the item is always inserted at
     * the front.
     */
    public <T extends JsonItem<T>> ArrayList<T> addToFront(ArrayList<T> list, T item, String key, Class<T> c, int maxLength, boolean replaceOld, boolean moveToFront) {
        boolean addItem = true;
        if (replaceOld) {
            addItem = !list.contains(item);
        } if (!addItem && moveToFront) {
            int index = list.indexOf(item);
            if (index != -1) {
                list.remove(index);
            }
        }

        if (addItem || moveToFront) {
            list.add(0, item);
        }

        return list;
    }

    protected <T extends JsonItem<T>> JSONArray toJsonArray(ArrayList<T> list) {
        JSONArray newArray = new JSONArray();
        for (T x : list) {
            newArray.put(x.toJson());
        }

        return newArray;
    }

    public <T extends JsonItem<T>> void saveList(ArrayList<T> items, String key) {
        // Commits on the shared editor, so any other pending puts are written too.
        putString(key, toJsonArray(items).toString()).commit();
    }

    /**
     * Returns true only when id was missing and has been appended and committed.
     */
    public boolean addIdToList(int id, String prefName) {
        // read list
        ArrayList<Integer> items = getIntList(prefName);

        if (!items.contains(id)) {
            items.add(id);
            putString(prefName, items.toString()).commit();
            return true;
        }

        return false;
    }

    /**
     * Writes to both "lectureListNew" and "lectureList" and marks the cache stale; the result
     * reflects only the "lectureList" write.
     */
    public <T extends JsonItem<T>> boolean saveLecture(Lecture newLecture) {
        needsReload = true;
        appendItem(newLecture, "lectureListNew", Lecture.class, false);
        return appendItem(newLecture, "lectureList", Lecture.class, false);
    }

    public <T extends JsonItem<T>>  boolean addItem(T item, String key, Class<T> c, int maxLength, boolean replaceOld) {
        return addItem(item, key, c, maxLength, replaceOld, false);
    }

    public <T extends JsonItem<T>> boolean addItem(T item, String key, Class<T> c, int maxLength, boolean replaceOld, boolean moveToFront) {
        // read list
        ArrayList<T> list = getObjectList(key, c);

        int prevSize = list.size();
        // A full list loses its last item before insertion.
        if (prevSize >= maxLength && list.size() > 0) {
            list.remove(list.size()-1);
        }

        int listSize = list.size();
        list = addToFront(list, item, key, c, maxLength, replaceOld, moveToFront);

        saveList(list, key);
        // True when the list grew past its trimmed size: with maxLength 3 and [a, b, c], adding d
        // trims to [a, b] (size 2) and saves [d, a, b], returning true; a duplicate rejected by
        // replaceOld returns false.
        return list.size() > listSize;
    }

    public <T extends JsonItem<T>> boolean appendItem(T item, String key, Class<T> c, boolean replaceOld) {
        // The large cap means the list is effectively never trimmed; the item still goes to the
        // front.
        return addItem(item, key, c, 10000000, replaceOld);
    }

    @Override
    public void apply() {
        editor.apply();
    }

    /*
     * Compute total score for all lectures
     */
    public int getTotalProgress() {
        reloadLectures();
        int totalScore = 0;

        for (Lecture l : lectures) {
            totalScore += l.getTotalScore();
        }

        return totalScore;
    }

    public ArrayList<Integer> removeIdFromList(int id, String prefName) {
        // remove every occurrence of id from the specified list
        ArrayList<Integer> lessonIds = getIntList(prefName);

        for (int i=0; i<lessonIds.size(); i++) {
            if (lessonIds.get(i).equals(id)) {
                lessonIds.remove(i);
                // Steps back so the element shifted into slot i is checked: removing 4 from [4, 4,
                // 5] gives [5].
                i--;
            }
        }

        // Rewritten and committed even when nothing was removed.
        putString(prefName, lessonIds.toString()).commit();
        return lessonIds;
    }

    @Override
    public Editor clear() {
        return editor.clear();
    }

    @Override
    public boolean commit() {
        return editor.commit();
    }

    @Override
    public boolean contains(String s) {
        return prefs.contains(s);
    }

    @Override
    public Editor edit() {
        // Returns a new editor from prefs, not the shared one the put methods use.
        return prefs.edit();
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        return prefs.getBoolean(s, b);
    }

    @Override
    public float getFloat(String s, float v) {
        return prefs.getFloat(s, v);
    }

    @Override
    public int getInt(String s, int i) {
        return prefs.getInt(s, i);
    }

    @Override
    public long getLong(String s, long l) {
        return prefs.getLong(s, l);
    }

    @Override
    public String getString(String s, String s1) {
        return prefs.getString(s, s1);
    }

    @Override
    public Set<String> getStringSet(String s, Set<String> set) {
        return prefs.getStringSet(s, set);
    }

    @Override
    public Editor putBoolean(String s, boolean b) {
        return editor.putBoolean(s, b);
    }

    @Override
    public Editor putFloat(String s, float v) {
        return editor.putFloat(s, v);
    }

    @Override
    public Editor putInt(String s, int i) {
        return editor.putInt(s, i);
    }

    @Override
    public Editor putLong(String s, long l) {
        return editor.putLong(s, l);
    }

    @Override
    public Editor putString(String s, String s1) {
        return editor.putString(s, s1);
    }

    @Override
    public Editor putStringSet(String s, Set<String> set) {
        return editor.putStringSet(s, set);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public Editor remove(String s) {
        return editor.remove(s);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
}
