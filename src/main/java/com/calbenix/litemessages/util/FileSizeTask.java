/*
 * Reads the Content-Length of a URL on a background thread and reports it to a SizeListener on the
 * UI thread, formatted as kB or MB. A failure or an unknown length is reported as null.
 */
package com.calbenix.litemessages.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Get real file size via url
 * */
public class FileSizeTask extends AsyncTask<String, Void, String> {

    private SizeListener listener;
    public interface SizeListener{
        void onSize(String size);
    }

    public FileSizeTask(SizeListener listener) {
        this.listener = listener;
    }

    @SuppressLint("DefaultLocale")
    private String formatSize(float size){
        if (size/1024>1024)
            return String.format("%.2f", size/1024/1024) +"MB";
        else
            return String.format("%.2f", size/1024) + "kB";

    }
    private String fetchSize(String path) {
        String size;
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            conn.connect();
            float fileSize = conn.getContentLengthLong();
            if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
            // An unknown length gives no size.
            size = fileSize < 0 ? null : formatSize(fileSize);
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String doInBackground(String... paths) {
        // Only the first URL is used.
        return fetchSize(paths[0]);
    }

    @Override
    public void onPostExecute(String size) {
        listener.onSize(size);
    }
}
