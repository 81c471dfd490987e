/*
 * Shows the rate-the-app notice at 90% of the screen width with only the confirm button visible.
 * Confirming opens the market rating page. Every dismissal stores 1 under the rate-app preference
 * key, so the prompt can be treated as already shown.
 */
package com.pd.timer.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.pd.timer.Constant;
import com.pd.timer.MyApplication;
import com.pd.timer.R;
import com.pd.timer.view.dialog.DialogCommonNotice;
import com.pd.timer.view.dialog.ICommonDialog;

/**
 * Dialog分发类
 */

public class DialogUtil {

    /**
     * 应用评分显示
     * @param context
     */
    public static void showRateDialog(Context context){
        DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(context);
        // The width is a float fraction of the screen width: a width of 1080 gives 972.0.
        dialogCommonNotice.setDialogWidth((float) (MyApplication.getScreenWidth() * 0.9));
        dialogCommonNotice.setMsgTxt(context.getResources().getString(R.string.str_rate));
        dialogCommonNotice.setSureTxt("赞！五星鼓励");
        dialogCommonNotice.setCancelTxt("提提建议");
        // The cancel text is set, but the button is hidden with GONE, so the empty cancel callback
        // below has no button that calls it.
        dialogCommonNotice.setCancelVisible(View.GONE);
        dialogCommonNotice.setIvIcon(R.drawable.ic_dialog_rate);
        dialogCommonNotice.setICommonDialog(new ICommonDialog() {
            @Override
            public void onSurePressed() {
                WebUtil.jumpMarketRate(context);//跳往应用市场评分
            }

            @Override
            public void onCancelPressed() {
            }
        });
        dialogCommonNotice.show();
        //结束后设置已提示用户
        dialogCommonNotice.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal runs whether or not the user confirmed, so the flag is set either way.
                SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_rate_app,1);
            }
        });
    }
}
