/*
 * Pushes locally stored favorites and lecture scores to a server and pulls favorites and lectures
 * back, all started from the singleton's constructor. Each operation builds a query URL from
 * string resources, passes it with a request key to a ServerRequestTask through startRequest, and
 * sends the reply to a handler method. The send handlers clear the pending lists in PrefsStore
 * only when the server answers exactly "1", so unconfirmed data is rebuilt and sent again on the
 * next round. The fetch handlers pass any non-blank reply to AppConfig.
 */
package com.example.adrian.learnlanguages.database;

import android.content.Context;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.network.ServerRequestTask;
import com.example.adrian.learnlanguages.models.Lecture;

public class SyncManager {

    private static SyncManager instance = null;
    AppConfig settings;
    Context context;

    /**
     * The four requests are started with the two sends first and the two fetches after. The
     * context must be read from settings before any of them, because every URL is built from its
     * string resources.
     */
    private SyncManager(AppConfig settings) {

        this.settings = settings;
        context = settings.getContext();

        sendFavorites();
        sendScores();
        fetchFavorites();
        fetchLectures();


    }

    /**
     * Not synchronized. Only the call that finds instance null builds the manager and so starts a
     * sync round; later calls return that same object and ignore their argument.
     */
    public static SyncManager getInstance(AppConfig settings) {
        if (null == instance)
            instance = new SyncManager(settings);
        return instance;
    }

    /**
     * A reply that is empty or only whitespace never reaches loadWords, so the words already
     * loaded stay as they are.
     */
    private void handleFavoritesResponse(String result) {
        if (result.trim().length() > 0) {
            settings.loadWords(result);
        }
    }

    /**
     * The same blank-reply rule applies here: only text with content is handed to loadLessons.
     */
    private void handleLecturesResponse(String result) {
        if (result.trim().length() > 0) {
            settings.loadLessons(result);
        }
    }

    /**
     * Turns a list saved in its toString form into a bare comma list, e.g. "[3, 7, 12]" becomes
     * "3,7,12". A missing key yields "". The first and last characters of any non-empty value are
     * dropped, so such a value must keep both enclosing brackets.
     */
    private String readStoredList(String key) {
        String storedList = PrefsStore.getInstance(context).getString(key, "");
        if (!storedList.equals(""))
            storedList = storedList.substring(1, storedList.length() - 1)//remove start and end brackets
                    .replace(" ", "");//remove spaces

        return storedList;
    }

    private void fetchFavorites() {
        final String url = context.getString(R.string.API) + "?" + context.getString(R.string.F) + context.getString(R.string.GF) + "&" + context.getString(R.string.UK);

        final String key = "GetFavorites";

        startRequest(url, key, new ServerRequestTask.ResponseListener() {
            @Override
            public void onResponse(String result, String error) {
                handleFavoritesResponse(result);
            }
        });
    }

    //After sending favorites to server, if the response is correct
    //clear the favoritesNew list and set a flag indicating favorites have been sent
    private void handleFavoritesSent(String result) {
        if (result.trim().equals("1")) {
            PrefsStore.getInstance(context).putString("favoritesNew", "").commit();
            PrefsStore.getInstance(context).putBoolean("favoriteSent", true).commit();
        }
    }

    /**
     * Only an exact "1" reply clears lectureListNew. After any other reply the same scores are
     * rebuilt and sent on the next call.
     */
    private void handleScoresSent(String result) {
        if (result.trim().equals("1")) {
            PrefsStore.getInstance(context).putString("lectureListNew", "").commit();
        }
    }

    public void fetchLectures() {
        final String url = context.getString(R.string.API) + "?" + context.getString(R.string.F) + context.getString(R.string.GL) + "&" + context.getString(R.string.UK);

        final String key = "GL";

        startRequest(url, key, new ServerRequestTask.ResponseListener() {
            @Override
            public void onResponse(String result, String error) {
                handleLecturesResponse(result);
            }
        });
    }

    public void startRequest(String url, String key, ServerRequestTask.ResponseListener responseListener) {
        ServerRequestTask runner = new ServerRequestTask(context);
        runner.setResponseListener(responseListener);
        runner.execute(url, key);
    }

    /**
     * While favoriteSent is false the full favorites list goes first, e.g. favorites "1,2" plus
     * favoritesNew "5" gives favorites=1,2,5. Once a send has been confirmed, only favoritesNew is
     * sent. No request is made when both lists are empty.
     */
    public void sendFavorites() {
        StringBuilder buffer = new StringBuilder();
        boolean alreadySent = PrefsStore.getInstance(context).getBoolean("favoriteSent", false);
        //send all favorites
        if (!alreadySent)
            buffer.append(readStoredList("favorites"));

        //still send newly added words in either case
        String newList = readStoredList("favoritesNew");

        // The comma is added only when both parts are non-empty, so the list never starts or ends
        // with a comma.
        if (buffer.toString().length() > 0 && newList.length() > 0)
            buffer.append(",");
        buffer.append(newList);

        if (buffer.length() > 0) {
            String url = context.getString(R.string.API) + "?favorites=" + buffer + "&" + context.getString(R.string.F) + context.getString(R.string.UF) + "&" + context.getString(R.string.UK);

            startRequest(url, "SendFavoritesData", new ServerRequestTask.ResponseListener() {
                @Override
                public void onResponse(String result, String error) {
                    handleFavoritesSent(result);
                }
            });
        }
    }

    /**
     * Flattens each pending lecture into an id,score pair, e.g. ids 4 and 9 with totals 80 and 55
     * give "4,80,9,55" once the trailing comma is removed.
     */
    public void sendScores() {
        StringBuilder buffer = new StringBuilder();

        for (Lecture l : settings.getPrefs().getObjectList("lectureListNew", Lecture.class)) {
            buffer.append(l.getId());
            buffer.append(",");
            buffer.append(l.getTotalScore());
            buffer.append(",");
        }
        if (buffer.length() > 0) {
            //remove last comma
            buffer.deleteCharAt(buffer.length() - 1);

            if (!buffer.equals("")) {
                String url = context.getString(R.string.API) + "?" + context.getString(R.string.ER) + buffer + "&" + context.getString(R.string.F) + context.getString(R.string.US) + "&" + context.getString(R.string.UK);

                startRequest(url, "SendScores", new ServerRequestTask.ResponseListener() {
                    @Override
                    public void onResponse(String result, String error) {
                        handleScoresSent(result);
                    }
                });
            }
        }
    }
}
