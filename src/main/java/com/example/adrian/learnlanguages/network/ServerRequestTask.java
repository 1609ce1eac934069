package com.example.adrian.learnlanguages.network;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.database.TranslationDatabase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a path, such as "api.php?function=...", from the server's base address off the main
 * thread, and hands the body and the caller's key to the listener on the main thread; a failure
 * hands "". Execute with the path and the key.
 */
public class ServerRequestTask extends AsyncTask<String, Void, String> {

    public interface ResponseListener {
        void onResponse(String result, String key);
    }

    private final String baseUrl;
    private ResponseListener listener;
    private String key;

    public ServerRequestTask(Context context) {
        baseUrl = context.getString(R.string.server_url);
    }

    public void setResponseListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        key = params[1];
        try {
            // escapes what a URL can't hold, such as spaces, and keeps the query's own signs and
            // the "%" escapes that the caller made
            URL url = new URL(baseUrl + Uri.encode(params[0], "/?&=,:%"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream input = connection.getInputStream()) {
                return new String(TranslationDatabase.readStream(input), "UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null)
            listener.onResponse(result, key);
    }
}
