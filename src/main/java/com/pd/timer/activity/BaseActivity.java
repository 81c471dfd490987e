/*
 * Base class for the app's screens. It provides status-bar styling, activity navigation that can
 * pass a Bundle under one shared intent key with fixed transition animations, a back helper, and a
 * single-message notice dialog.
 */
package com.pd.timer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pd.timer.Constant;
import com.pd.timer.R;
import com.pd.timer.util.StatusBarUtil;
import com.pd.timer.view.dialog.DialogCommonNoticeSingle;

public abstract class BaseActivity extends AppCompatActivity {
    private DialogCommonNoticeSingle dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shorthand that passes false for the second flag.
     */
    protected void setMainStyleStatusBar(boolean isImmersive) {
        setMainStyleStatusBar(isImmersive, false);
    }

    /**
     * isFingerChangeColor is accepted but not read here.
     */
    protected void setMainStyleStatusBar(boolean isImmersive, boolean isFingerChangeColor){
        if (isImmersive){
            // Immersive mode lays content out under a transparent status bar. The other branch
            // colours the bar with colorAccent and switches it to dark text.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 0); // 状态栏色
            StatusBarUtil.setLightMode(this); // 深色字
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void redirectTo(Class<? extends Activity> cls) {
        redirectTo(cls, false);
    }

    public void redirectTo(Class<? extends Activity> cls, boolean isFinishSelf) {
        redirectTo(cls, isFinishSelf, null);
    }

    /**
     * Any extras are nested as one Bundle under Constant.IntentKeys.BUNDLE, so the target activity
     * must read that key rather than individual extras.
     */
    public void redirectTo(Class<? extends Activity> cls, boolean isFinishSelf, Bundle extra) {
        Intent i = new Intent();
        i.setClass(this, cls);
        if (extra != null) {
            i.putExtra(Constant.IntentKeys.BUNDLE, extra);
        }
        startActivity(i);
        if (isFinishSelf) {
            finish();
        }
        // Called after startActivity and any finish so the left-slide transition applies to this
        // switch.
        setAnimationIn();
    }

    public void redirectToForResult(Class<? extends Activity> cls, int requestCode) {
        redirectToForResult(cls, null, requestCode);
    }

    public void redirectToForResult(Class<? extends Activity> cls, Bundle extrasBundle, int requestCode) {
        Intent i = new Intent();
        i.setClass(this, cls);
        if (extrasBundle != null) {
            i.putExtra(Constant.IntentKeys.BUNDLE, extrasBundle);
        }
        startActivityForResult(i, requestCode);
        // Screens opened for a result fade instead of sliding.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    public void setAnimationIn() {
        this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    public void setAnimationOut() {
        this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * finish comes first, then the right-slide animation, reversing setAnimationIn.
     */
    protected void back(){
        finish();
        setAnimationOut();
    }

    /**
     * The dialog is built and stored every time, but it is shown only if the activity is not
     * finishing.
     */
    protected void showDateRecordNotice(String notice){
        dialog = new DialogCommonNoticeSingle(this);
        dialog.setMsgTxt(notice);
        if (!isFinishing()){
            dialog.show();
        }
    }
}
