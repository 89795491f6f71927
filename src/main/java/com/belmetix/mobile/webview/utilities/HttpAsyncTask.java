package com.belmetix.mobile.webview.utilities;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one HTTP request off the main thread, started as execute(url, isGet, headers). The
 * response body is not read. The Runnable given to the constructor, when not null, runs on the
 * main thread once the request is done.
 */
public class HttpAsyncTask extends AsyncTask<Object, Void, Void> {

    private final Runnable onDone;

    public HttpAsyncTask(Runnable onDone) {
        this.onDone = onDone;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Void doInBackground(Object... params) {
        String url = (String) params[0];
        boolean isGet = (Boolean) params[1];
        Map<String, String> headers = (Map<String, String>) params[2];
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(isGet ? "GET" : "POST");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Reading the response code sends the request and waits for the answer.
            connection.getResponseCode();
        } catch (IOException e) {
            Log.e("Belmetix SDK", "Request to " + url + " failed: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (onDone != null) {
            onDone.run();
        }
    }
}
