/*
 * Shares links after trying to rewrite them through the server. Each link-sharing method passes
 * its text to convertShareLink, which finds the first web URL and asks the API for a share URL. It
 * then hands the rewritten text, or the original text on any failure, to the matching ShareUtils
 * method. A loading dialog shows while the request runs and is dismissed on each outcome.
 * File-only and plain-text shares skip the conversion and delegate directly.
 */
package com.galvivo.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespShareUrl;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.DialogLoading;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareProxyUtils {

    private static ShareProxyUtils instance;
    private Context context;
    private Dialog loadingDialog;

    public ShareProxyUtils(Context ctx) {
        context = ctx;
    }

    /**
     * Keeps the first context it is given for the rest of the process; later calls with another
     * context get the same instance, still holding the original context.
     */
    public static ShareProxyUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ShareProxyUtils(context);
        }
        return instance;
    }

    /**
     * The share runs from the conversion callback: after the request returns when a URL is found,
     * or before this method returns when conversion is skipped.
     */
    public void shareLinkPrimary(final String link) {
        convertShareLink(link, new OnConvertListener() {
            @Override
            public void onConverted(String result) {
                ShareUtils.getInstance(context).shareLinkPrimary(result);
            }
        });
    }

    public void shareLinkSecondary(final String link) {
        convertShareLink(link, new OnConvertListener() {
            @Override
            public void onConverted(String result) {
                ShareUtils.getInstance(context).shareLinkSecondary(result);
            }
        });
    }

    public void shareLinkTertiary(final String link) {
        convertShareLink(link, new OnConvertListener() {
            @Override
            public void onConverted(String result) {
                ShareUtils.getInstance(context).shareLinkTertiary(result);
            }
        });
    }

    public void shareLinkQuaternary(final String link) {
        convertShareLink(link, new OnConvertListener() {
            @Override
            public void onConverted(String result) {
                ShareUtils.getInstance(context).shareLinkQuaternary(result);
            }
        });
    }

    public void shareWithText(final String link, final String text) {
        convertShareLink(link, new OnConvertListener() {
            @Override
            public void onConverted(String result) {
                // Only the link is converted; text is passed through unchanged.
                ShareUtils.getInstance(context).shareWithText(result, text);
            }
        });
    }

    public void shareLinkWithFile(final String link, final File file) {
        convertShareLink(link, new OnConvertListener() {
            @Override
            public void onConverted(String result) {
                ShareUtils.getInstance(context).shareLinkWithFile(result, file);
            }
        });
    }

    public void shareTextWithFile(final String link, final File file) {
        convertShareLink(link, new OnConvertListener() {
            @Override
            public void onConverted(String result) {
                ShareUtils.getInstance(context).shareTextWithFile(result, file);
            }
        });
    }

    public void shareFileOther(final File file) {
        ShareUtils.getInstance(context).shareFileOther(file);
    }

    public void shareFile(final File file) {
        ShareUtils.getInstance(context).shareFile(file);
    }

    public void shareFileAlt(final File file) {
        ShareUtils.getInstance(context).shareFileAlt(file);
    }

    /**
     * Static and separate from the singleton; it uses the context passed here, not the stored one.
     */
    public static void shareText(final Context context, final String text) {
        ShareUtils.getInstance(context).shareText(context, text);
    }

    /**
     * Creates the dialog once and reuses it; a dialog already showing is left alone.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(context);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        // Shows only when the dialog has an owner activity that is not finishing; without one the
        // call does nothing and no loading dialog appears.
        if (loadingDialog.getOwnerActivity() != null
                && !loadingDialog.getOwnerActivity().isFinishing()) {
            loadingDialog.show();
        }

    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so every exit path can
     * call it.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * Returns the first match of Patterns.WEB_URL, or null for empty text or text without a URL.
     * For "see X now", where X is a web address, it returns only X.
     */
    public String extractUrl(final String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        Pattern pattern = Patterns.WEB_URL;
        Matcher matcher = pattern.matcher(link);
        if (matcher.find()) {
            return matcher.group();
        }

        return null;
    }

    // Swaps the first URL in the text for the server's share URL; falls back to the original text
    public void convertShareLink(final String link, final OnConvertListener listener) {
        final String url = extractUrl(link);
        // With no URL or no network, the original text is delivered right away on the calling
        // thread and no request is made.
        if (TextUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable(context)) {
            dismissLoading();
            listener.onConverted(link);
            return;
        }

        showLoading();
        BirdApiService.getInstance().getShareUrl(url)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<RespShareUrl>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoading();
                        // Network or server failures still deliver the unchanged text, so sharing
                        // goes ahead without the rewrite.
                        listener.onConverted(link);
                    }

                    @Override
                    public void onSuccess(BaseResult<RespShareUrl> result) throws Throwable {
                        dismissLoading();
                        // Success needs code 200, non-null data and a non-empty URL; anything else
                        // reaches the throw below.
                        if (result != null && result.getCode() == 200 && result.getData() != null) {
                            if (!TextUtils.isEmpty(result.getData().getUrl())) {
                                RespShareUrl shareUrl = result.getData();
                                // String.replace swaps every occurrence of the extracted URL, not
                                // only the first: for text "A U B U" and server URL S the result
                                // is "A S B S".
                                String newText = link.replace(url, shareUrl.getUrl());
                                listener.onConverted(newText);
                                return;
                            }
                        }
                        // Failure is signalled by throwing instead of calling the listener here;
                        // the dialog has already been dismissed above.
                        throw new Exception("服务器错误");
                    }
                });

    }

    public static interface OnConvertListener {
        void onConverted(String result);
    }


}
