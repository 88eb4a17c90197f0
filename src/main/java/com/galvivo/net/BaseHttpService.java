/*
 * Reads a content Uri fully into memory and sends the bytes as a multipart "file" part through
 * BaseApiService.upload. The UploadResp, or any failure, then reaches the listener on the main
 * thread.
 */
package com.galvivo.net;

import android.net.Uri;

import com.galvivo.net.resp.UploadResp;
import com.galvivo.utils.GlobalApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads files to the server.
 */
public class BaseHttpService {

    public static void uploadFile(Uri uri, OnHttpListener<UploadResp> listener) {
        // fromCallable waits until subscription to read the file. The subscribeOn(io) inside
        // DEFAULT also applies upstream, so the read runs on the io thread, not the caller's.
        Observable.fromCallable(() -> {
            // An exception from opening or reading the stream escapes the callable and reaches the
            // listener's onError.
            try (InputStream in = GlobalApp.appContext.getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // A Uri with no path segment falls back to the part name "file".
                String name = uri.getLastPathSegment() == null ? "file" : uri.getLastPathSegment();
                return MultipartBody.Part.createFormData("file", name,
                        RequestBody.create(MediaType.parse("application/octet-stream"), out.toByteArray()));
            }
        }).flatMap(part -> BaseApiService.getInstance().upload(part))
                .compose(RxTransformer.DEFAULT)
                .subscribe(listener);
    }
}
