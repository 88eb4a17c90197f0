/*
 * Runs SimpleDownloader.download on the AsyncTask background thread and forwards the downloader's
 * progress callbacks as fractions through publishProgress. The task ends with true unless download
 * throws, in which case it ends with false.
 */
package com.galvivo.net.download.sample;

import android.content.Context;
import android.os.AsyncTask;

public class SimpleDownloadTask extends AsyncTask<Void, Float, Boolean> implements SimpleDownloader.OnDownloadListener {

    protected String filePath;
    protected String url;
    protected Context context;

    public SimpleDownloadTask(Context context, String url, String filePath) {
        this.filePath = filePath;
        this.url = url;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        SimpleDownloader downloader = new SimpleDownloader(context);
        try {
            downloader.download(url, filePath, this);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onProgress(String url, long current, long total) {
        // Gives the fraction of bytes done: 512 of 2048 gives 0.25. A total of 0 makes the float
        // division give Infinity, or NaN when current is also 0, rather than throwing.
        publishProgress(current/(float)total);
    }

    @Override
    public boolean onDownloadResult(String url, boolean success) {
        return false;
    }
}
