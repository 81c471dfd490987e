/*
 * Checks and requests runtime permissions through the AndPermission library, using the application
 * context from MyApplication. The three static arrays group the location, storage and phone-state
 * permissions. checkPermission tests a whole group, and getPermission requests one and reports the
 * result through IPermission. showLocationAndPhoneStatePermission shows a prompt that, on confirm,
 * requests location and phone state together. On dismissal it records that both were asked, so
 * later calls skip the prompt.
 */
package com.pd.timer.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.pd.timer.AppConfig;
import com.pd.timer.MyApplication;
import com.pd.timer.view.dialog.DialogCommonNotice;
import com.pd.timer.view.dialog.ICommonDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 权限检测管理类
 */
public class PermissionUtil {

    public static String[] locationPermission = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    public static String[] cardPermission = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};


    public static String[] phoneStatePermission = {
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * 检测权限是否都已开启
     *
     * @param permissions
     * @return
     */
    public static boolean checkPermission(String[] permissions) {
        Context context = MyApplication.getContext();
        return AndPermission.hasPermission(context, permissions);
    }

    /**
     * 动态申请权限
     *
     * @param permissions
     * @param iPermission
     */
    public static void getPermission(String[] permissions, final IPermission iPermission) {
        final Context context = MyApplication.getContext();
        // Request code 100 is passed back to both callbacks, but neither uses it. A null
        // iPermission makes the request fire-and-forget.
        AndPermission.with(context)
                .requestCode(100)
                    .permission(permissions)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            if (iPermission != null) {
                                iPermission.onSuccess();
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            if (iPermission != null) {
                                iPermission.onFail(deniedPermissions);
                            }
                        }
                    })
                .start();
    }

    /**
     * 弹出提示窗口提示用户授权位置和手机状态读取权限
     */
    public static void showLocationAndPhoneStatePermission(Context context) {
        // && binds tighter than ||. The dialog appears if location was never prompted and is not
        // granted, or if phone state was never prompted and is not granted.
        if (!AppConfig.hasRequestLocation() && !checkPermission(locationPermission)
                || !AppConfig.hasRequestPhoneState() && !checkPermission(phoneStatePermission)) {//定位和手机状态权限未开通
            DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
            dialogCommonNotice.setMsgTxt("为了提高应用稳定性\n建议授权手机状态读取等授权");
            dialogCommonNotice.setCancelShow(false);
            dialogCommonNotice.setCloseShow(true);
            dialogCommonNotice.setTitleTxt("提示");
            dialogCommonNotice.setSureTxt("去授权");
            dialogCommonNotice.setICommonDialog(new ICommonDialog() {
                @Override
                public void onSurePressed() {
                    // Joins the two arrays into one request, location first. With two location
                    // permissions and one phone-state permission the array holds three entries,
                    // and phone state is at index 2.
                    String[] permissions = new String[locationPermission.length + phoneStatePermission.length];
                    for (int i = 0; i < locationPermission.length; i++) {
                        permissions[i] = locationPermission[i];
                    }
                    for (int i = 0; i < phoneStatePermission.length; i++) {
                        permissions[locationPermission.length + i] = phoneStatePermission[i];
                    }
                    getPermission(permissions, null);
                }

                @Override
                public void onCancelPressed() {

                }
            });
            // Any dismissal, whether confirmed or closed, marks both groups as prompted.
            dialogCommonNotice.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //结束后设置已提示用户
                    AppConfig.setRequestLocation(true);
                    AppConfig.setRequestPhoneState(true);
                }
            });

            // Showing a dialog on a non-Activity context or a finishing Activity can fail with a
            // window error. The dialog is shown only for a live Activity; otherwise it is built
            // but never shown.
            if (context instanceof Activity
                    && !((Activity) context).isFinishing()) {
                dialogCommonNotice.show();
            }
        }
    }

    public interface IPermission {

        void onSuccess();

        void onFail(List<String> deniedPermissionsList);

    }
}
