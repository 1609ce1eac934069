/*
 * Provides the app's translation store: a prebuilt SQLite file, data.db, that is shipped as an
 * encrypted zip asset and read through SQLiteOpenHelper. The singleton constructor keeps the
 * existing file if it is large enough and was written for the current dataVersion; otherwise, on a
 * background thread, it deletes the file, decrypts and unzips the asset into the databases folder,
 * and records infoVersion. The query methods then open the helper's database, read the
 * Translations and Languages tables into Word, WordPair, Picture or IllustratedWord objects, and
 * close it again. searchTranslations also keeps a process-wide cache of all rows in
 * AppConfig.wordItems.
 */
package com.example.adrian.learnlanguages.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import com.example.adrian.learnlanguages.models.IllustratedWord;
import com.example.adrian.learnlanguages.models.Lecture;
import com.example.adrian.learnlanguages.models.Picture;
import com.example.adrian.learnlanguages.models.Word;
import com.example.adrian.learnlanguages.models.WordPair;

public class TranslationDatabase extends SQLiteOpenHelper {

    private static TranslationDatabase instance = null;

    /**
     * Compared with the stored infoVersion. Raising this number makes the constructor discard the
     * existing file and unpack the asset again.
     */
    private int dataVersion = 11;
    private String databaseDirectory = "";
    private String databasePath = "";
    private SharedPreferences preferences;

    private SharedPreferences.Editor preferencesEditor;
    private Context context;

    /**
     * Only set when the constructor finds a usable file. After a fresh unpack it stays null, and
     * the query methods open their own connections instead.
     */
    public SQLiteDatabase database;
    /**
     * Set either when an existing file is accepted or, later, when the background unzip has
     * written a file.
     */
    public boolean databaseReady = false;
    public static String emptyText = "";
    AppConfig settings;

    private TranslationDatabase(AppConfig settings) {
        super(settings.getContext(), "data.db", null, 1);
        //create or open database
        context = settings.getContext();
        this.settings = settings;
        databaseDirectory = context.getDatabasePath("data.db").getParent() + "/";
        databasePath = databaseDirectory + "data.db";
        preferences = settings.getPrefs().getPrefs();
        preferencesEditor = preferences.edit();
        // Counts how often an instance has been built, persisted across runs. With the singleton
        // this is at most once per class load.
        AppConfig.openCounter = preferences.getInt("openCounter", 0) + 1;

        preferencesEditor.putInt("openCounter", AppConfig.openCounter).commit();

        // The existing file is reused only if all three checks pass: it exists, it is at least
        // 1,024,000 bytes, and it was unpacked for dataVersion 11. A smaller file, such as a
        // partly written one, is replaced.
        if (databaseExists() && getFileSize() >= (1000 * 1024) && preferences.getInt("infoVersion", 0) == dataVersion) {
            this.database = this.getWritableDatabase();
            databaseReady = true;
            onReady();
        } else {
            // The deletion must come before the unzip, because unzipDatabase skips any entry whose
            // output file already exists. The constructor returns before this work finishes.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final File f = new File(databasePath);
                    //delete previous version
                    f.delete();
                    Log.d("Decompress", "runexperiment: ");
                    //replace
                    unzipAsset(context, "data.db", databaseDirectory);
                }
            };
            AsyncTask.execute(runnable);
        }
    }

    /**
     * Synchronized, so two threads cannot both build an instance and start two unpack jobs. Later
     * arguments are ignored.
     */
    public static synchronized TranslationDatabase getInstance(AppConfig settings) {
        if (null == instance)
            instance = new TranslationDatabase(settings);
        return instance;
    }

    /**
     * Uses the UTF-8 bytes of the text directly as an AES key. The byte length must be a valid AES
     * key size, or Cipher.init rejects the key.
     */
    public static SecretKey createSecretKey(String key)
            throws UnsupportedEncodingException{
        byte[] input = (key).getBytes("UTF-8");
        SecretKey secretKey = new SecretKeySpec(input, "AES");
        return secretKey;
    }
    /**
     * Reads the stream in 1 KiB chunks until end of stream and returns every byte. The whole asset
     * is held in memory, and the stream is not closed here.
     */
    public static byte[] readStream(InputStream input) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            bos.write(buffer, 0, bytesRead);
        }
        return bos.toByteArray();
    }

    /**
     * Uses the provider's default transformation for "AES". Any padding or key mismatch surfaces
     * as an exception to the caller.
     */
    public static byte[] decrypt(byte[] input, SecretKey secretKey)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(input);
    }

    static String getKeyPrefix() {
        String text = "SDFGHJAFSA";
        return text.substring(0, 6);
    }

    static String getKeyFragment() {
        String lengthLetter = "SFAGSDDSAFSADSAFSA";

        return AppConfig.buildTag(lengthLetter);
    }

    /**
     * Returns a fixed six-character slice of a constant string.
     */
    static String getKeySuffix(String first, String second) {
        String text = "DSAJNGHJKLASNAJKFNSAKJBF";
        return text.substring(5, 11);
    }

    /**
     * The order of the parts matters: suffix, then prefix, then fragment. The result is appended
     * to AppConfig.buildKey() to form the full key text.
     */
    static String buildKeyString(String seed) {

        return getKeySuffix("FSASAFFASA", "ASFSAGAS") +
                getKeyPrefix() +
                getKeyFragment();
    }
    /**
     * An IOException from opening the asset is only printed, so a missing asset leaves no database
     * and databaseReady stays false.
     */
    public void unzipAsset(Context ctx, String assetName, String destFolder) {
        try {
            // Use the app's files directory if not specified
            if (destFolder == null || destFolder.length() == 0)
                destFolder = ctx.getFilesDir().getAbsolutePath();
            InputStream stream = ctx.getAssets().open(assetName);
            unzipDatabase(stream, destFolder);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects the columns in the order word, translation, numeric id, subCatID. The id becomes the
     * Word's level, and Integer.parseInt throws on a non-numeric id. Rows are appended to the
     * shared cache, and the cursor is closed here.
     */
    void loadTranslationsFromCursor(Cursor cursor) {

        //Create word pairs
        if (cursor.moveToFirst()) {
            do {

                Word item = new Word.WordBuilder()
                        .setWord(decodeText(cursor.getString(0)))
                        .setTranslation(decodeText(cursor.getString(1)))
                        .setLevel(Integer.parseInt(cursor.getString(2)))
                        .setExtra(cursor.getString(3)).build();
                AppConfig.wordItems.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Runs two stages: decrypt the whole stream, then unzip the result. If decryption fails,
     * decrypted stays null; the ZipInputStream constructor then throws, and that exception is
     * logged by the second catch, so nothing is written.
     */
    public void unzipDatabase(InputStream compressedFile, String destinationFolder) {
        final int BUFF_SIZE = 1024 * 10;

        //create folder if it doesn't exist
        createFolder(destinationFolder, "");
        byte[] buffer = new byte[BUFF_SIZE];
        byte[] decrypted = null;
        try {

            //Decrypt the asset
            final String keyText = AppConfig.buildKey() + buildKeyString("DSAFSA");

            SecretKey secretKey = createSecretKey(keyText);
            decrypted = decrypt(readStream(compressedFile), secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            final ZipInputStream zipInput = new ZipInputStream(new ByteArrayInputStream(decrypted));
            ZipEntry entry;
            while ((entry = zipInput.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + entry.getName());
                if (entry.isDirectory())
                    createFolder(destinationFolder, entry.getName());
                else {
                    //create file
                    File outputFile = new File(destinationFolder, entry.getName());
                    // Entries whose file already exists are skipped without being overwritten.
                    // This is why the constructor deletes the old file first.
                    if (!outputFile.exists()) {
                        if (!outputFile.createNewFile()) {
                            Log.w("Decompress", "Failed to create file " +
                                    outputFile.getName());
                            continue;
                        }
                    } else {
                        continue;
                    }
                    FileOutputStream outputStream = new FileOutputStream(outputFile);
                    int count;
                    // Reading from the ZipInputStream returns -1 at the end of the current entry,
                    // not the whole archive, so each file receives only its own bytes.
                    while ((count = zipInput.read(buffer)) != -1)
                        outputStream.write(buffer, 0, count);
                    outputStream.close();
                    //store info version
                    preferencesEditor.putInt("infoVersion", dataVersion).commit();
                    databaseReady = true;
                    //dispose these
                    zipInput.closeEntry();
                }
            }
            //dispose these
            zipInput.close();

        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
        }

    }

    /**
     * Fills the shared cache from every Translations row on first use. It then does a
     * case-insensitive substring match on either side, e.g. filter "Ma" matches "mama" or "Mango".
     * Each hit is a copy whose score comes from findFavoriteCount. An empty filter matches every
     * row.
     */
    public void searchTranslations(ArrayList<Word> items, String filter) {
        int wordScore = 0;

        filter = filter.toLowerCase();

        if (AppConfig.wordItems.size() == 0) {
            String selectQuery = "SELECT " + AppConfig.lang1Name + ", " + AppConfig.lang2Name + ", id, subCatID ";
            selectQuery += " FROM Translations  ";
            SQLiteDatabase db = this.getReadableDatabase();
            loadTranslationsFromCursor(db.rawQuery(selectQuery, null));
            db.close();

        }
        for (Word wp : AppConfig.wordItems) {

            if (wp.getWord().toLowerCase().contains(filter.toLowerCase())
                    || wp.getTranslation().toLowerCase().contains(filter.toLowerCase())

                    ) {
                Word current = new Word.WordBuilder()
                        .setWord(wp.getWord())
                        .setTranslation(wp.getTranslation())
                        .setLevel(wp.getLevel())
                        .setExtra(wp.getExtra()).build();

                wordScore = settings.findFavoriteCount(current);

                current.setScore(wordScore);
                items.add(current);
            }
            //Limit the number of searchable items to 40
            if (items.size() > 39)
                break;
        }

        //Sort by score
        Collections.sort(items, Word.byScoreDescending);
    }

    /**
     * The value "-110" is the Favorites entry added by getSubCategories. For it, the saved id
     * list, e.g. [3, 7], is rewritten into the clause id IN (3, 7). Any other value is bound as
     * the subCatID parameter.
     */
    public void getTranslationsBySubCategory(ArrayList<Word> items, String subCategory) {
        String selectQuery = "SELECT " + AppConfig.lang1Name + ", " + AppConfig.lang2Name + ", id, subCatID ";
        selectQuery += " FROM Translations ";
        selectQuery += " WHERE ";
        String[] selectionArgs = null;
        if (!subCategory.equals("-110")) {
            selectQuery += " Translations.subCatID = ? ";
            selectionArgs = new String[]{subCategory};
        } else {
            String list = settings.getPrefs().getIntList("favorites").toString();
            selectQuery += " Translations.id IN " + list.replace("[", "(").replace("]", ")") + " ";
        }
        // The cast gives numeric order, so id 2 comes before 10. If Collections.sort is stable,
        // words with equal scores keep this order after sorting.
        selectQuery += " ORDER BY CAST(id as INTEGER) ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                //Capitalize first letters
                String first = decodeText(cursor.getString(0));
                String second = decodeText(cursor.getString(1));
                // The first character is upper-cased. substring(0, 1) throws on an empty string,
                // so both language columns must be non-empty.
                first = first.substring(0, 1).toUpperCase() + first.substring(1);
                second = second.substring(0, 1).toUpperCase() + second.substring(1);

                Word wp = new Word.WordBuilder()
                        .setWord(first)
                        .setTranslation(second)
                        .setLevel(Integer.parseInt(cursor.getString(2)))
                        .setExtra(cursor.getString(3)).build();
                wp.setScore(settings.findFavoriteCount(wp));

                items.add(wp);
            } while (cursor.moveToNext());

            //Sort by score
            Collections.sort(items, Word.byScoreDescending);
        }

        // closing connection
        cursor.close();
        db.close();
    }

    /**
     * The fields are filled in an unusual order: translation gets the id, pronunciation the first
     * language, tag the second language, and notes the English column.
     */
    public void loadSubCategories(ArrayList<WordPair> wordPairs, String subCategory) {
        String selectQuery = "SELECT id, " + AppConfig.lang1Name + ", " + AppConfig.lang2Name + ", English ";
        selectQuery += " FROM Translations WHERE ";

        selectQuery += "  Translations.subCatID = ?";
        selectQuery += " ORDER BY id ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{subCategory});

        if (cursor.moveToFirst()) {
            do {
                WordPair wp = new WordPair();
                wp.translation = cursor.getString(0);
                wp.pronunciation = decodeText(cursor.getString(1));
                wp.tag = decodeText(cursor.getString(2));
                wp.notes = decodeText(cursor.getString(3));
                wordPairs.add(wp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    /**
     * Favorites always comes first, under id "-110", even when the query returns no rows.
     */
    public ArrayList<WordPair> getSubCategories(String category) {
        String selectQuery = "SELECT subCatID, ID, " + AppConfig.lang1Name + ", " + AppConfig.lang2Name + ", English ";
        selectQuery += " FROM Translations WHERE ";

        selectQuery += "  Translations.subCatID = ?";
        selectQuery += " ORDER BY ID ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{category});
        ArrayList<WordPair> wordPairs = new ArrayList<WordPair>();

        //Always include the favorites category
        WordPair w = new WordPair("-110", "-110", "Favorites", "@drawable/ic_favorite_black_24dp");
        wordPairs.add(w);

        if (cursor.moveToFirst()) {
            do {
                WordPair wp = new WordPair();
                wp.word = (cursor.getString(0));
                wp.translation = (cursor.getString(1));

                String pronunciation = decodeText(cursor.getString(2));
                wp.pronunciation = pronunciation.substring(0, 1).toUpperCase() + pronunciation.substring(1);

                String tag = decodeText(cursor.getString(3));
                wp.tag = tag.substring(0, 1).toUpperCase() + tag.substring(1);

                wp.notes = decodeText(cursor.getString(4));
                // Turns the English text into a lower-case, underscore-joined key, e.g. "Fruit &
                // Veg's, Misc" becomes "fruit__vegs_misc". The & is removed after its spaces have
                // already become underscores.
                wp.notes = wp.notes.toLowerCase().replace(" ", "_").replace("'", "").replace("&", "").replace(",", "");

                //Skip the entry with ID 7528
                if (wp.translation.equals("7528"))
                    continue;

                wordPairs.add(wp);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return wordPairs;
    }

    public boolean databaseExists() {
        File dbFile = new File(databasePath);
        return dbFile.exists();
    }

    String decodeText(String original) {

        return original;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Picture> getLanguages() {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Language, id From Languages ORDER by Language", null);

        // looping through all rows and adding to list
        ArrayList<Picture> languages = new ArrayList<Picture>();

        if (cursor.moveToFirst()) {
            do {
                Picture p = new Picture();
                p.title = (cursor.getString(0));
                p.imageName = (cursor.getString(1));
                languages.add(p);
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        return languages;
    }

    /**
     * Works like getSubCategories but adds no Favorites entry, skips no id, leaves the rows
     * unordered, and keeps commas in notes.
     */
    public ArrayList<WordPair> getSubCategoryList(String subCategory) {
        String selectQuery = "SELECT subCatID, ID, " + AppConfig.lang1Name + ", " + AppConfig.lang2Name + ", English ";
        selectQuery += " FROM Translations WHERE ";

        selectQuery += "  Translations.subCatID = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{subCategory});
        ArrayList<WordPair> wordPairs = new ArrayList<WordPair>();

        if (cursor.moveToFirst()) {
            do {
                WordPair wp = new WordPair();
                wp.word = (cursor.getString(0));
                wp.translation = (cursor.getString(1));

                String pronunciation = decodeText(cursor.getString(2));
                wp.pronunciation = pronunciation.substring(0, 1).toUpperCase() + pronunciation.substring(1);

                String tag = decodeText(cursor.getString(3));
                wp.tag = tag.substring(0, 1).toUpperCase() + tag.substring(1);

                wp.notes = decodeText(cursor.getString(4));
                wp.notes = wp.notes.toLowerCase().replace(" ", "_").replace("'", "").replace("&", "");

                wordPairs.add(wp);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return wordPairs;
    }

    /**
     * Accepts a list with or without brackets, e.g. "[12,40,7]" becomes "12,40,7", then
     * "12','40','7", which splits into three ids bound as "?, ?, ?". An empty string throws at
     * charAt(0). The -1 limit keeps trailing empty ids, so "12,40," binds an empty third id.
     */
    public ArrayList<Word> getLectureTranslations(String translationList) {
        if (translationList.charAt(0) == '(' || translationList.charAt(0) == '[')
            translationList = translationList.substring(1, translationList.length() - 1);
        translationList = translationList.replace(",", "','");

        // bind each id as its own query parameter
        String[] ids = translationList.split("','", -1);
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.length; i++)
            placeholders.append(i == 0 ? "?" : ", ?");

        String selectQuery = "SELECT id, subCatID," + AppConfig.lang1Name + ", " + AppConfig.lang2Name;
        selectQuery += " FROM Translations WHERE id in (" + placeholders + ") ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, ids);
        ArrayList<Word> wordPairs = new ArrayList<Word>();

        if (cursor.moveToFirst()) {
            do {

                // Here the id goes into level and subCatID into extra, the reverse of their column
                // order in the query.
                Word wp = new Word.WordBuilder()
                        .setLevel(Integer.parseInt(cursor.getString(0)))
                        .setExtra(cursor.getString(1))
                        .setWord(decodeText(cursor.getString(2)))
                        .setTranslation(decodeText(cursor.getString(3))).build();

                wordPairs.add(wp);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        Log.d("Decompress", "getLectureTranslationList: " + translationList);
        Log.d("Decompress", "getLectureTranslationList: " + wordPairs.size());
        return wordPairs;
    }

    /**
     * A count of 0 means the AppConfig delay count is used instead. The comparison makes
     * longerThan select second-language text longer than maxLength, and otherwise shorter.
     */
    public ArrayList<Word> getRandomTranslations(int maxLength, boolean longerThan, int count) {
        int size = AppConfig.getInstance(context).getDelayCount();


        if (count == 0)
            count = size;

        String comparison = longerThan ? ">" : "<";

        String selectQuery = "SELECT " + AppConfig.lang1Name + ", " + AppConfig.lang2Name;
        selectQuery += " FROM Translations WHERE ";
        // A level containing "-", such as "-110", selects the saved favorites instead of a
        // subcategory.
        if (!AppConfig.otherLevel.contains("-")) {
            selectQuery += "  subCatID = '" + AppConfig.otherLevel + "'";
        } else {
            String list = settings.getPrefs().getIntList("favorites").toString();
            selectQuery += " Translations.id IN " + list.replace("[", "(").replace("]", ")") + " ";
        }
        selectQuery += " AND LENGTH(" + AppConfig.lang2Name + ") " + comparison + " " + maxLength;
        selectQuery += " ORDER BY RANDOM() LIMIT " + count + ";";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<Word> words = new ArrayList<Word>();

        if (cursor.moveToFirst()) {
            do {

                Word item = new Word.WordBuilder()
                        .setWord(decodeText(cursor.getString(0)))
                        .setTranslation(decodeText(cursor.getString(1))).build();

                words.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return words;
    }

    /**
     * The cast to int is only exact for files under 2 GiB, which covers the 1,024,000-byte check
     * in the constructor.
     */
    int getFileSize() {
        return (int) new File(databasePath).length();
    }

    /**
     * With folderName "" the folder is the path itself. A folder that already exists returns
     * early, and a failed mkdirs is only logged.
     */
    private static void createFolder(String path, String folderName) {
        File folder = new File(path, folderName);
        if (folder.isDirectory())
            return;
        if (!folder.mkdirs()) {
            Log.w("Decompress", "Failed to create folder " +
                    folder.getName());
        }
    }

    private void onReady() {

    }

    /**
     * Reads the whole Languages table on every call. It matches the title against either the id
     * (imageName) or the language name, and returns null when nothing matches.
     */
    public Picture findLanguage(String title) {
        ArrayList<Picture> pictures = getLanguages();

        for (Picture p : pictures) {
            if (p.imageName.equals(title) || p.title.equals(title)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Column 1 is used as the level and column 2 as the extra. Every column from index 3 on is
     * treated as one language, giving one IllustratedWord per language per row.
     * AppConfig.lang1Code must match a Languages row, since pic is used without a null check.
     */
    public ArrayList<IllustratedWord> getTranslationsById(int wordId) {
        Picture pic = findLanguage(AppConfig.lang1Code);
        String mainTitle = "";
        ArrayList<IllustratedWord> wordPairs = new ArrayList<IllustratedWord>();
        String selectQuery = "SELECT * FROM Translations  ";
        selectQuery += " WHERE ";
        selectQuery += " id = " + wordId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                for (int i = 3; i < cursor.getColumnCount(); i++) {
                    IllustratedWord wp = new IllustratedWord();

                    Word item = new Word.WordBuilder()
                            .setTranslation(decodeText(cursor.getString(i)))
                            .setLevel(Integer.parseInt(cursor.getString(1)))
                            .setExtra(cursor.getString(2)).build();

                    wp.setWord(item);
                    Picture p = findLanguage(cursor.getColumnName(i));
                    if (p != null)
                        wp.setPicture(p);
                    wordPairs.add(wp);
                    // Keeps the text from the column named after the main language. After the loop
                    // this text becomes the word of every entry, e.g. each translation is paired
                    // with the first-language form.
                    if (pic.title.equals(cursor.getColumnName(i)))
                        mainTitle = cursor.getString(i);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        for (IllustratedWord item : wordPairs) {
            item.getWord().setWord(mainTitle);
        }

        return wordPairs;
    }

    /**
     * Loads the lecture's words, then fills in a missing category from the first word's subCatID.
     * Finally it passes five random words, each with more than 10 second-language characters, to
     * tokenize.
     */
    public Lecture populateLecture(Lecture lecture) {
        ArrayList<Word> translationList = getLectureTranslations(lecture.getStringWords());
        lecture.setWords(translationList);

        //Assign default category
        if (lecture.getSubCatId() == -1 && lecture.wordCount() > 0) {
            lecture.setSubCatId(lecture.wordAt(0).getExtraAsInt());
        }
        ArrayList<Word> others = getRandomTranslations(10, true, 5);

        lecture.tokenize(others);

        return lecture;
    }
}
