/*
 * An Activity, shown as a dialog, builds a share card for an invite link with a cover, intro text,
 * a QR code and a browser URL, and then shares or saves a picture of that card. doOnCreate reads
 * movieId and shareWay from the intent and fills the text from config and, for a real id, from a
 * drama-detail request. It then calls getQrImage, which builds or loads a cached QR bitmap on a
 * pool thread and posts it to WorkHandler, which sets it on the view. The share button and a long
 * press both snapshot mainLayout: share passes the file to the static share method, and the long
 * press inserts it into the media store. The static flag read by acquireResult records whether
 * share was tapped.
 */
package com.galvivo.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigShareSetting;
import com.galvivo.net.data.DramaBean;
import com.galvivo.permissions.PermissionsCallback;
import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.third.qrcode.QRCodeHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.ShareProxyUtils;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.CustomRoundImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class DialogQrcode extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Created in doOnCreate before getQrImage runs, because the pool thread in getQrImage posts
     * its bitmap through this handler.
     */
    public WorkHandler mHandler;

    /**
     * Static, so the value outlives the activity for acquireResult to read. It is reset on create
     * and on every click, and set true only by the share button.
     */
    private static boolean mIsShareSuccess;

    /**
     * -1 means no movie: coverName is hidden and no detail request is made.
     */
    private int mMovieId = -1;

    /**
     * Invite link built from mMovieId; it is both the QR source and the link inside the share
     * text.
     */
    private String mUrl;

    /**
     * Share text, set only when the detail request returns code 200; with no movie id it stays
     * null when passed to share.
     */
    private String mContent;

    /**
     * Passed to createQRCode as both the width and the height.
     */
    private int mQrSize = 210;

    private ActivityShare.ShareWay mShareWay;

    private ViewHolder mViewHolder;

    private PermissionsChecker mPermissionsChecker;

    /**
     * Read-and-clear: returns true once after a share tap, then false until the next tap.
     */
    public static boolean acquireResult() {
        boolean isSuccess = mIsShareSuccess;
        mIsShareSuccess = false;
        return isSuccess;

    }

    /**
     * 获取二维码图片
     */
    private void getQrImage(String url) {
        // The QR encodes the converted link. The cache file is named by its MD5 plus ".png" in the
        // external cache dir, so the same link reuses the same file.
        ShareProxyUtils.getInstance(this).convertShareLink(url, shareUrl -> ThreadPools.getInstance().execute(() -> {
            String cachePath = Md5Utils.md5(shareUrl) + ".png";
            File cache = new File(getExternalCacheDir(), cachePath);
            Bitmap bitmap;
            // Cache miss: generate the bitmap and save it under the same name; otherwise decode
            // the saved file.
            if (!cache.exists()) {
                bitmap = QRCodeHelper.createQRCode(shareUrl, 0, 0xFF4A4A4A, mQrSize, mQrSize);
                BitmapUtils.saveBitmap(bitmap, cachePath);
            } else {
                bitmap = BitmapUtils.decodeFile(cache.getPath());
            }
            // -1 is the only code handleMessage acts on.
            Message msg = new Message();
            msg.what = -1;
            msg.obj = bitmap;
            mHandler.sendMessage(msg);
        }));
    }

    private Uri getUriFromPath(String path) {
        File imageFile = new File(path);
        if (!imageFile.exists()) {
            return null;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(GlobalApp.appContext, "com.galvivo.xgys.v1.fileprovider", imageFile);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        return uri;
    }


    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.closeButton.setOnClickListener(this);
        mViewHolder.shareButton.setOnClickListener(this);

        mViewHolder.qrcodeLayout.setBackgroundDrawable(new QrcodeCornerDrawable());
        mViewHolder.mainLayout.setOnLongClickListener(this);
        // Must exist before getQrImage is called at the end of this method.
        mHandler = new WorkHandler(this);
        mPermissionsChecker = new PermissionsChecker(this);

        if (getIntent() != null) {
            mMovieId = getIntent().getIntExtra("movieId", -1);
            mShareWay = (ActivityShare.ShareWay) getIntent().getSerializableExtra("shareWay");
        }

        // Runs after mMovieId is read so coverName visibility matches the intent.
        updateLayout();
        mIsShareSuccess = false;
        mUrl = BirdFormatUtils.getInviteLink(mMovieId);
        // Null config leaves the layout's default cover and null tips, which falls back to the
        // string resource below.
        final ConfigShareSetting configShareSetting = (ConfigShareSetting) GlobalConfig.getInstance().getConfig("config.share.setting", ConfigShareSetting.class, (Object) null);
        CharSequence tips = null;
        if (null != configShareSetting) {
            String imgText = configShareSetting.getImgText();
            // Config text holds literal backslash-n pairs; they become real line breaks, so "a\nb"
            // written with a backslash shows as two lines.
            tips = !TextUtils.isEmpty(imgText) ? imgText.replace("\\n", "\n") : imgText;
            if (TextUtils.isEmpty(configShareSetting.getImg())) {
                mViewHolder.coverImage.setImageResource(R.mipmap.share_head);
            } else {
                BirdImageLoader.load(mViewHolder.coverImage, configShareSetting.getImg());
            }
        }
        // Fallback intro: share_qr_content formatted with the app name and rendered as HTML.
        mViewHolder.intro.setText(TextUtils.isEmpty(tips) ? Html.fromHtml(String.format(getResources().getString(R.string.share_qr_content), getResources().getString(R.string.app_name))) : tips);

        // For a real id the drama's cover replaces the config cover, and coverName gets the
        // formatted title; non-200 codes change nothing.
        if (mMovieId != -1) {
            BirdApiService.getInstance().getDramaDetail(mMovieId + "", BirdFormatUtils.getCommonParam()).compose(RxTransformer.DEFAULT).subscribe(new OnHttpListener<BaseResult<DramaBean>>() {
                @Override
                public void onSuccess(BaseResult<DramaBean> baseResult) throws Throwable {
                    if (baseResult.getCode() == 200) {
                        mContent = BirdFormatUtils.getShareText(mUrl, baseResult.getData().getName());
                        BirdImageLoader.load(mViewHolder.coverImage, baseResult.getData().getCoverImage().getPath());
                        String content = getResources().getString(R.string.share_qr_content_msg);
                        mViewHolder.coverName.setText(Html.fromHtml(String.format(content, baseResult.getData().getName())));
                    }
                }
            });
        }

        // Picks a random domain from the configured pool, defaulting to GCDefaultConst;
        // nextInt(size) throws on an empty list. With 3 entries the index is 0 to 2.
        List<String> faceUrls = GlobalConfig.getInstance().getConfigList("config.domain.share.pools", String.class, GCDefaultConst.getShareDomainPool());
        String faceUrl = faceUrls.get(new Random().nextInt(faceUrls.size()));
        // The domain is joined directly to "static/index.html", so an entry ending in a slash
        // gives ".../static/index.html".
        mViewHolder.url.setText("请用浏览器打开：\n" + faceUrl + "static/index.html");
        getQrImage(mUrl);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the bottom enter/exit animation to the close.
        overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit);
    }

    /**
     * Finds the qrcode_dialog views by id from the activity; the fields are the views the activity
     * later reads or changes.
     */
    static class ViewHolder {
        TextView coverName;
        ImageView closeButton;
        TextView intro;
        ImageView qrcodeImage;
        CustomRoundImageView coverImage;
        RelativeLayout mainLayout;
        FrameLayout qrcodeLayout;
        Button shareButton;
        TextView url;

        ViewHolder(Activity window) {
            TextView tips = window.findViewById(R.id.tv_tips);
            coverImage = window.findViewById(R.id.iv_cover);
            RelativeLayout coverLayout = window.findViewById(R.id.layout_cover);
            coverName = window.findViewById(R.id.tv_cover_name);
            View lineView = window.findViewById(R.id.view_line);
            qrcodeImage = window.findViewById(R.id.iv_qrcode);
            qrcodeLayout = window.findViewById(R.id.layout_qrcode);
            intro = window.findViewById(R.id.tv_intro);
            LinearLayout introLayout = window.findViewById(R.id.layout_intro);
            View maskView = window.findViewById(R.id.view_mask);
            closeButton = window.findViewById(R.id.iv_close);
            mainLayout = window.findViewById(R.id.layout_main);
            shareButton = window.findViewById(R.id.btn_share);
            url = window.findViewById(R.id.tv_url);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.qrcode_dialog;
    }

    private void updateLayout() {
        mViewHolder.coverName.setVisibility(mMovieId == -1 ? View.GONE : View.VISIBLE);
    }


    /**
     * The flag is cleared first, so only a share tap leaves it true. Share snapshots mainLayout to
     * a file and hands its path, the share way and mContent to share.
     */
    @Override
    public void onClick(View v) {
        mIsShareSuccess = false;
        if (v.getId() == R.id.iv_close) {
            finish();
        }
        if (v.getId() == R.id.btn_share) {
            mIsShareSuccess = true;
            String path = BitmapUtils.saveViewBitmap(mViewHolder.mainLayout);
            share(mShareWay, mContent, path);
        }
    }

    /**
     * Saves the card image after a storage permission check. Any throwable during save shows the
     * failure toast. Returns true so the long press is consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        mPermissionsChecker.checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsCallback() {
            @Override
            public void onPermissionsDenied(List<String> permissionsDenied) {
                CommonToast.showToast("获取保存权限失败！");
            }

            @Override
            public void onPermissionsGranted() {
                try {
                    String path = BitmapUtils.saveViewBitmap(mViewHolder.mainLayout);
                    // Inserts the snapshot into MediaStore, then asks the media scanner to index
                    // the file; getUriFromPath can return null if the file is missing.
                    MediaStore.Images.Media.insertImage(getContentResolver(), path, getString(R.string.app_name), getString(R.string.app_name));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, getUriFromPath(path)));
                    CommonToast.showToast("保存成功！");
                } catch (Throwable e) {
                    e.printStackTrace();
                    CommonToast.showToast("保存失败！");
                }
            }
        });
        return true;
    }

    /**
     * Holds the activity weakly so pending messages don't keep a finished one alive; messages
     * arriving after collection are dropped.
     */
    public static class WorkHandler extends Handler {
        public WeakReference<DialogQrcode> activityRef;

        public WorkHandler(DialogQrcode context) {
            this.activityRef = new WeakReference<DialogQrcode>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message msg) {
        if (msg.what == -1) {
            mViewHolder.qrcodeImage.setImageBitmap((Bitmap) msg.obj);
        }
    }

    /**
     * Static so other code can share a saved image. It logs a SHARE task and a share event, then
     * maps each share way to a ShareProxyUtils call with the file at path k. shareWay must be
     * non-null because its name is read before the switch.
     */
    public static void share(ActivityShare.ShareWay shareWay, String content, String k) {
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.SHARE);
        StatisticsHelper.INSTANCE.reportShareEvent("分享图片", shareWay.name);
        switch (shareWay) {
            case QQ:
                ShareProxyUtils.getInstance(GlobalApp.getContext()).shareFile(new File(k));
                break;
            case WECHAT:
                ShareProxyUtils.getInstance(GlobalApp.getContext()).shareLinkWithFile(content, new File(k));
                break;
            case WECHAT_FRIEND:
                ShareProxyUtils.getInstance(GlobalApp.getContext()).shareFileOther(new File(k));
                break;
            case QQ_ZONE:
                // This way receives the path string instead of a File.
                ShareProxyUtils.getInstance(GlobalApp.getContext()).shareWithText(content, k);
                break;
            case SINE:
                ShareProxyUtils.getInstance(GlobalApp.getContext()).shareTextWithFile(content, new File(k));
                break;
            case MORE:
                ShareProxyUtils.getInstance(GlobalApp.getContext()).shareFileAlt(new File(k));
                break;
        }
    }

    /**
     * The extra keys must match those read in doOnCreate.
     */
    public static void start(Activity activity, int movieId, ActivityShare.ShareWay shareWay) {
        Intent intent = new Intent(activity, DialogQrcode.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("shareWay", shareWay);
        IntentUtils.startActivity(activity, intent);
    }
}
