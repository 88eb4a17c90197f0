package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CommonToast;

import io.reactivex.Observable;

/**
 * Input at the bottom of the screen that sends what is typed: type 0 comments on the video
 * (target DramaVideosBean), 1 sends it as a danmu of the video (shown at once, and kept as a comment),
 * 2 replies to a comment (target
 * DramaCommentBean). Once the server took it, the callback gets (0, the text); the server refuses
 * a user who is not logged in.
 */
public class CommentInputDialog extends Dialog {

    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_DANMU = 1;
    public static final int TYPE_REPLY = 2;

    private final int type;
    private final Object target;
    private final CommomListener.Callback callback;
    private EditText contentEdit;

    public static void show(Context context, int type, Object target, CommomListener.Callback callback) {
        show(context, type, target, "", callback);
    }

    /**
     * The input starts with prefix, e.g. "@name " when replying to a reply.
     */
    public static void show(Context context, int type, Object target, String prefix, CommomListener.Callback callback) {
        CommentInputDialog dialog = new CommentInputDialog(context, type, target, callback);
        dialog.show();
        if (!TextUtils.isEmpty(prefix)) {
            dialog.contentEdit.setText(prefix);
            dialog.contentEdit.setSelection(prefix.length());
        }
    }

    private CommentInputDialog(Context context, int type, Object target, CommomListener.Callback callback) {
        super(context);
        this.type = type;
        this.target = target;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player_comment_input_dialog);
        contentEdit = findViewById(R.id.et_content);
        contentEdit.setHint(type == TYPE_DANMU ? R.string.player_input_danmu_hint : R.string.player_input_comment_hint);
        findViewById(R.id.tv_send).setOnClickListener(this::onSendClick);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void onSendClick(View v) {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CommonToast.showToast(getContext().getString(R.string.player_input_empty));
            return;
        }
        Observable<BaseResult<DramaCommentBean>> request;
        if (type == TYPE_REPLY) {
            // A reply to a reply goes under the same top comment (commentId names it).
            DramaCommentBean comment = (DramaCommentBean) target;
            request = BirdApiService.getInstance().addComment(comment.getDramaId(), comment.getMovieKey(),
                    comment.getEpisode(), comment.getCommentId(), content);
        } else {
            // A danmu is kept as a comment of the video too.
            DramaVideosBean video = (DramaVideosBean) target;
            request = BirdApiService.getInstance().addComment(video.getDramaId(), video.getTitle(),
                    String.valueOf(video.getEpisode()), null, content);
        }
        v.setEnabled(false);
        request.compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpStateListener<BaseResult<DramaCommentBean>>() {
                    @Override
                    public void onSuccess(BaseResult<DramaCommentBean> result) throws Throwable {
                        v.setEnabled(true);
                        if (result.getCode() != 200) {
                            CommonToast.showToast(result.getMessage());
                            return;
                        }
                        if (type == TYPE_DANMU) {
                            IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
                            if (provider != null) {
                                provider.sendInstant(content, 0xFFFFFFFF);
                            }
                        }
                        dismiss();
                        if (callback != null) {
                            callback.onEvent(0, content);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        v.setEnabled(true);
                        return super.onFailure(e);
                    }
                });
    }
}
