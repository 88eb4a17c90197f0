/*
 * Asks the current activity for runtime permissions and reports the outcome through a
 * PermissionsCallback. checkPermissions stores the permission array and callback, then reports
 * success at once when nothing is missing or the platform is older than M; otherwise it issues the
 * system request. The results only arrive if the host activity passes its
 * onRequestPermissionsResult and onActivityResult calls on to the matching methods here. A denial
 * opens a dialog that offers the app settings screen, and returning from settings checks the
 * stored permissions again. The stored array and callback are shared by every later step, so a
 * second checkPermissions call replaces the first one's.
 */
package com.galvivo.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvivo.base.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.SampleDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker
{
    /**
     * May be null; every path checks it before notifying, so a null callback just makes the check
     * silent.
     */
    protected PermissionsCallback callback;
    /**
     * Tags the system permission request so that onRequestPermissionsResult can ignore answers to
     * other requests; settingsRequestCode does the same for onActivityResult.
     */
    private int requestCode = 11111;
    private int settingsRequestCode = 11112;
    private final Activity activity;
    private String[] permissions;


    /**
     * Binds to whatever GlobalApp reports as current at construction time; the field is final, so
     * a later change of activity is not followed.
     */
    public PermissionsChecker() {
        activity = GlobalApp.getCurrentActivity();

    }

    public void checkPermissions(String[] permissions, PermissionsCallback callback) {

        this.permissions = permissions;
        this.callback = callback;

        if (permissions == null || permissions.length == 0) {
            DLog.d("没有权限要求！");
            if (this.callback != null) {
                this.callback.onPermissionsGranted();
            }

            return;
        }


        // When every permission is already held, success is reported without showing any system
        // prompt.
        List<String> lists = filterDeniedPermissions(permissions);
        if (lists.size() == 0) {
            DLog.d("没有权限要求！");

            if (this.callback != null) {
                this.callback.onPermissionsGranted();
            }

            return;
        }

        // Before M, permissions are granted at install, so success is reported without a runtime
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            // Requests the full stored array, not only the filtered list; the answer comes back
            // through onRequestPermissionsResult with requestCode.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        else {
            if (this.callback != null) {
                this.callback.onPermissionsGranted();
            }

        }
    }

    // 系统授权设置界面
    public void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets this app's own details page; the return is caught by onActivityResult through
        // settingsRequestCode.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivityForResult(intent, settingsRequestCode);
    }

    protected void showLackDialog(final List<String> lackList) {
        String[] items = new String[lackList.size() + 1];
        items[0] = getString(R.string.permissions_lack_title);
        String message = "";
        for (int i = 0; i < lackList.size(); i++) {

            items[i + 1] = PermissionsUtils.getPermissionName(lackList.get(i));
            // Puts each missing permission's display name on its own line, so two missing
            // permissions give "name1\nname2\n".
            message += PermissionsUtils.getPermissionName(lackList.get(i)) + "\n";
        }

        final SampleDialog dialog = new SampleDialog(activity);
        dialog.show();
        dialog.setTitleText(getString(R.string.permissions_lack_msg));

        dialog.setCancelText(getString(R.string.permissions_lack_cancel));
        dialog.setSubmitText(getString(R.string.permissions_lack_jump));
        dialog.setContentText(message);
        dialog.setListener(new SampleDialog.OnDialogListener()
        {
            @Override
            public void onResult(boolean confirm) {
                // Confirming defers the callback until onActivityResult re-checks after settings;
                // cancelling reports lackList as denied right away.
                if (confirm) {
                    PermissionsChecker.this.openAppSettings();
                    dialog.dismiss();
                }
                else {
                    dialog.dismiss();
                    if (PermissionsChecker.this.callback != null) {
                        PermissionsChecker.this.callback.onPermissionsDenied(lackList);
                    }
                }
            }
        });
    }

    // 返回传入的权限中尚未授予的权限
    public List<String> filterDeniedPermissions(String... permissions) {

        // Keeps the input order, and keeps duplicates if the input has them.
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            if (lacksPermission(perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    public boolean lacksPermission(String permission) {
        try {
            return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED;
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure of the check counts as lacking, so the permission is requested rather
            // than assumed held.
            return true;
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != this.requestCode) {
            return;
        }

        // Android delivers empty arrays when the request interaction is interrupted, so the stored
        // permissions are re-checked directly instead of trusting the result.
        if (permissions == null || permissions.length == 0) {

            List<String> lackList = filterDeniedPermissions(this.permissions);
            if (this.callback != null) {
                if (lackList.size() == 0) {
                    this.callback.onPermissionsGranted();
                }
                else {
                    this.callback.onPermissionsDenied(lackList);
                }
            }

            return;
        }

        // 被拒的权限
        List<String> deniedList = new ArrayList<>(2);
        // grantResults runs parallel to permissions, so index i of one describes index i of the
        // other.
        for (int i = 0; i < permissions.length; i++) {
            // 判断用户是否拒绝了某一权限
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedList.add(permissions[i]);
            }
        }

        if (deniedList.size() == 0) {

            if (this.callback != null) {
                this.callback.onPermissionsGranted();
            }

            return;
        }

        // Any denial goes through the dialog first; onPermissionsDenied fires only if the user
        // cancels it.
        showLackDialog(deniedList);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode and data are ignored; the real permission state is read again after the
        // settings screen closes.
        if (requestCode != settingsRequestCode) {
            return;
        }

        List<String> deniedList = filterDeniedPermissions(permissions);
        if (deniedList.size() == 0) {

            if (this.callback != null) {
                this.callback.onPermissionsGranted();
            }

            return;
        }

        showLackDialog(deniedList);
    }

    private String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * Uses the given activity instead of the one GlobalApp reports.
     */
    public PermissionsChecker(Activity activity) {
        this.activity = activity;
    }
}
