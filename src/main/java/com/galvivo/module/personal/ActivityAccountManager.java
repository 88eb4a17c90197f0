/*
 * Runs the account screen, where the user changes the avatar, jumps to nickname editing, or logs
 * out when engineer mode is on. Changing the avatar is a chain of asynchronous steps. pickImage
 * asks for permissions and opens the gallery, and the picked image goes to cropImageUri. The uCrop
 * result comes back in onActivityResult, which uploads the cropped file. modifyAvatar then saves
 * the uploaded URL on the user profile. A StatefulLayout shows loading while the upload and
 * profile update run, and each callback switches it back to content.
 */
package com.galvivo.module.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.engineer.EngineerConfig;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseHttpService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.resp.UploadResp;
import com.galvivo.permissions.PermissionsCallback;
import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActivityAccountManager extends BaseActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Camera and external-storage write permissions, checked together before the gallery opens.
     * Denying either one stops the pick and shows a toast.
     */
    public static String[] mPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static class ViewHolder {
        ImageView closeIcon;
        Button chooseButton, exitButton, nickButton;
        StatefulLayout stateLayout;
        LinearLayout contentLayout;

        ViewHolder(BaseActivity activity) {
            closeIcon     = activity.findViewById(R.id.iv_close);
            chooseButton  = activity.findViewById(R.id.btn_choice);
            exitButton    = activity.findViewById(R.id.btn_exit);
            nickButton    = activity.findViewById(R.id.btn_nick);
            stateLayout   = activity.findViewById(R.id.layout_state);
            contentLayout = activity.findViewById(R.id.layout_content);
        }
    }

    /**
     * Crops to a square of at most 256 by 256 pixels. The output goes to a new file in the
     * external cache directory. uCrop reports back through onActivityResult with
     * UCrop.REQUEST_CROP.
     */
    private void cropImageUri(Uri uri) {
        UCrop.of(uri, Uri.fromFile(new File(getExternalCacheDir(), BitmapUtils.getFileName()))).
                withAspectRatio(1f, 1f).withMaxResultSize(256, 256).start(this);
    }

    private void exitAccount() {
        UserProvider.getInstance().logout();
        finish();
        CommonToast.show("退出账号成功！");
    }

    /**
     * Only reached once onActivityResult has confirmed a non-empty upload list, so get(0) has an
     * entry. Only the first uploaded file's URL is sent as the new avatar value.
     */
    private void modifyAvatar(UploadResp resp) {
        Map<String, String> map = new HashMap<>();
        map.put("avatar", resp.getList().get(0).getUrl());

        UserProvider.getInstance().editUser(map, new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                mViewHolder.stateLayout.showContent();
                // On success the screen closes before the event is posted. UserEvent(4) tells
                // subscribers the user data changed, and the avatar-change task is then run
                // through TaskHelper.
                finish();
                CommonToast.show("修改成功！");
                EventBus.getDefault().post(new UserEvent(4));
                TaskHelper.getInstance().executeTask(TaskHelper.TaskType.CHANGE_AVATAR);
            }

            @Override
            public boolean onFailure(Throwable e) {
                mViewHolder.stateLayout.showContent();
                CommonToast.show("修改失败！");
                return true;
            }
        });
    }

    private void pickImage() {
        // A new checker is built on every pick. onRequestPermissionsResult forwards to whichever
        // checker was built last.
        mPermissionsChecker = new PermissionsChecker(this);
        mPermissionsChecker.checkPermissions(mPermissions, new PermissionsCallback() {
            @Override
            public void onPermissionsDenied(List<String> deniedPermissions) {
                CommonToast.show("获取权限失败！");
            }

            @Override
            public void onPermissionsGranted() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image is cropped only when the result carries a data Uri. A cancelled
                // pick arrives without one and is ignored.
                startActivityWithCallback(intent, (requestCode, resultCode, resultData) -> {
                    if (null != resultData && null != resultData.getData()) {
                        Uri uri = resultData.getData();
                        cropImageUri(uri);
                    }
                });
            }
        });
    }

    private void setSystem() {
        // Stretches the window to fill the screen in both dimensions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityAccountManager.class));
    }

    @Override
    protected void doOnCreate() {
        setSystem();
        mViewHolder = new ViewHolder(this);
        mViewHolder.closeIcon.setOnClickListener(this);
        mViewHolder.chooseButton.setOnClickListener(this);
        mViewHolder.exitButton.setOnClickListener(this);
        mViewHolder.nickButton.setOnClickListener(this);

        // Bottom padding adds the navigation bar height, so the buttons stay clear of the system
        // bar.
        mViewHolder.contentLayout.setPadding(0, 0, 0, 10 * DP + SystemProperty.getNavigationBarHeight(this));

        // The logout button is made visible only when engineer config is enabled. Otherwise its
        // visibility stays as the layout defines it.
        if (EngineerConfig.getInstance().enabled) {
            mViewHolder.exitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0,0 turns off the closing animation for every finish path, including the one
        // after a successful avatar change.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_thumb;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful crop result is handled here, and it starts the upload. Cancelled crops
        // and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);

            mViewHolder.stateLayout.showLoading();
            BaseHttpService.uploadFile(resultUri, new OnHttpListener<UploadResp>() {
                @Override
                public void onSuccess(UploadResp resp) throws Throwable {
                    // A null response, a null list or an empty list counts as an upload error.
                    // This check keeps modifyAvatar from reading a missing first entry.
                    if (resp == null || resp.getList() == null || resp.getList().isEmpty()) {
                        mViewHolder.stateLayout.showContent();
                        CommonToast.show("上传出错");
                    } else {
                        modifyAvatar(resp);
                    }
                }

                @Override
                public boolean onFailure(Throwable e) {
                    super.onFailure(e);
                    e.printStackTrace();
                    mViewHolder.stateLayout.showContent();
                    CommonToast.show(e.getMessage());
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }

        if (v.getId() == R.id.btn_nick) {
            // Closes this screen before opening the nickname editor in mode 1, so going back does
            // not return here.
            finish();
            ActivityMiniEditor.start(this, 1);
        }

        if (v.getId() == R.id.btn_choice) {
            pickImage();
        }

        if (v.getId() == R.id.btn_exit) {
            exitAccount();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission result to the checker made in pickImage. Results are expected only
        // after a pick has started.
        mPermissionsChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
