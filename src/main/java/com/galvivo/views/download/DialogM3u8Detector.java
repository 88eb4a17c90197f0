/*
 * Shows the progress of an M3U8 parse and hands the detected stream to DialogThunderDetector.
 * ParserListener callbacks become Messages: what 0 carries status text, 1 a progress pair, and 2
 * the video/URL pair. The handler applies them to the views. When message 2 arrives and
 * SPConst.flagValue is set, a DialogThunderDetector is shown and its task started with drama and
 * the detected pair. Detaching from the window cancels the parser.
 */
package com.galvivo.views.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.galvivo.download.m3u8.IM3U8ParserListener;
import com.galvivo.download.m3u8.M3U8DownloadParser;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.SPConst;
import com.galvivo.views.widgets.ProgressView;

public class DialogM3u8Detector extends Dialog implements View.OnClickListener {

    private M3U8DownloadParser parser;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this dialog, so view
     * updates happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                viewHolder.statusText.setText((String) msg.obj);
            } else if (msg.what == 1) {
                Pair<Integer, Integer> pair = (Pair) msg.obj;
                // The float cast comes before the division, so 3 of 12 gives 0.25 instead of
                // integer 0.
                viewHolder.progressView.setPercent((float) pair.first / pair.second);
            } else if (msg.what == 2) {
                // With the flag off, a detected result is dropped.
                if (SPConst.flagValue) {
                    final Pair<DramaVideosBean, String> pair = (Pair) msg.obj;
                    // Uses the context and drama fields, which must be set before message 2
                    // arrives.
                    DialogThunderDetector dialog = new DialogThunderDetector(context);
                    dialog.display();
                    dialog.startTask(drama, pair.first, pair.second);
                }
            }
        }
    };

    public static class ViewHolder {
        TextView statusText;
        ProgressView progressView;
    }

    public ViewHolder viewHolder;
    DramaBean drama;
    Context context;

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the parser on detach stops further callbacks for a closed dialog.
        if (parser != null) {
            parser.cancel();
        }
    }

    final void sendStatus(String status) {
        // Message.obtain reuses pooled messages instead of allocating new ones.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = status;
        handler.sendMessage(msg);
    }

    private void sendProgress(int current, int total) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = new Pair<>(current, total);
        handler.sendMessage(msg);
    }

    private void sendDetected(DramaVideosBean video, String url) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = new Pair<>(video, url);
        handler.sendMessage(msg);
    }

    protected DialogM3u8Detector() {
        super(null);
    }

    /**
     * Bridges parser callbacks into the detector's messages; video and detector must be assigned
     * before parsing starts.
     */
    static class ParserListener implements IM3U8ParserListener {
        DramaVideosBean video;
        DialogM3u8Detector detector;

        @Override
        public void onProgress(int current, int total) {
            // For example, current 3 and total 12 give the status text ending "3/12" and a 25%
            // bar.
            detector.sendStatus("解析进度:" + current + "/" + total);
            detector.sendProgress(current, total);
        }

        @Override
        public void onSuccess(String url) {
            // The dialog is dismissed first. The detected message is still handled because the
            // handler does not depend on the window.
            detector.dismiss();
            detector.sendDetected(video, url);
        }

        @Override
        public void onError(Exception e) {
            // Errors only change the status text; the dialog stays open.
            detector.sendStatus(e.getMessage());
        }
    }
}
