/*
 * Downloads one URL with a blocking OkHttp call, writing into a .tmp sibling file that is renamed
 * into place only after the whole body has been read. The listener gets progress after each chunk,
 * then exactly one result call for success or failure.
 */
package com.galvivo.net.download.sample;

import android.content.Context;

import com.galvivo.net.NetHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file to a path, on the calling thread, telling the listener the progress.
 */
public class SimpleDownloader {
    private static SimpleDownloader instance;

    public interface OnDownloadListener {
        void onProgress(String url, long current, long total);

        boolean onDownloadResult(String url, boolean success);
    }

    public SimpleDownloader(Context context) {
    }

    /**
     * Creates the single instance lazily under the class lock; later calls ignore their context
     * argument.
     */
    public static synchronized SimpleDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleDownloader(context);
        }
        return instance;
    }

    /**
     * @return 1 when the file is complete; failures throw
     */
    public long download(String url, String path, OnDownloadListener listener) throws IOException {
        File file = new File(path);
        // Because the bytes go to path plus .tmp, a failed download leaves no partial file at path
        // itself.
        File temp = new File(path + ".tmp");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Response response = NetHelper.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: " + response.code());
            }
            // contentLength returns -1 when the server sends no length, and listeners then receive
            // total -1 while current keeps growing.
            long total = response.body().contentLength();
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (listener != null) {
                        listener.onProgress(url, current, total);
                    }
                }
            }
            // renameTo returns false instead of throwing, so this turns the failure into an
            // IOException that reaches the cleanup below.
            if (!temp.renameTo(file)) {
                throw new IOException("cannot write " + path);
            }
        } catch (IOException e) {
            // Any IOException, whether from the request, the copy or the rename, deletes the temp
            // file, reports false and is then rethrown.
            temp.delete();
            if (listener != null) {
                listener.onDownloadResult(url, false);
            }
            throw e;
        }
        if (listener != null) {
            listener.onDownloadResult(url, true);
        }
        return 1;
    }
}
