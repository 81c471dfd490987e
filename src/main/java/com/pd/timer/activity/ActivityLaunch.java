/*
 * Runs the launch screen: it shows a splash ad, asks for the user agreement on first start, and
 * then moves on to MainActivity. Three things can trigger the move: the ad's success, failure or
 * click callbacks; a 500 ms Handler timer that counts its runs; and onResume. All of them go
 * through doNext, which does nothing until the first-start check clears. The fields mCanJump and
 * count are shared by the timer and the lifecycle callbacks. The Handler and the EventBus
 * registration are released in onDestroy.
 */
package com.pd.timer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.dotools.dtcommon.privacy.AgreementDialog;
import com.dotools.switchmodel.SMHolder;
import com.dotools.switchmodel.splash.SMSplashCallBack;
import com.dotools.switchmodel.splash.SplashViewBuilder;
import com.dotools.umlibrary.UMPostUtils;
import com.pd.timer.AppConfig;
import com.pd.timer.Constant;
import com.pd.timer.MainActivity;
import com.pd.timer.MyApplication;
import com.pd.timer.R;
import com.pd.timer.bean.event.LoginOutTimeEvent;
import com.pd.timer.util.SharedPreferenceUtil;
import com.pd.timer.util.WebUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityLaunch extends BaseActivity {

    /**
     * Set true by onResume and by the timer's final run, and cleared by onPause. onResume jumps
     * only if the flag was set again after the last pause.
     */
    private boolean mCanJump = false;
    private Handler handler = new Handler();
    private FrameLayout vSplash;
    private SplashViewBuilder builder;

    /**
     * Counts timer runs. The jump happens on the run where count is already 2.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        vSplash = findViewById(R.id.vSplash);
        EventBus.getDefault().register(this);
        setMainStyleStatusBar(true);

        // Ad countdown of 1, VIP button hidden, ad view placed in vSplash. The success, failure
        // and click callbacks all go straight to doNext; onShow and onVipClick do nothing.
        builder = new SplashViewBuilder(this).setTtNativePosID("YOUR_TT_NATIVE_POS_ID").setTxNativePosID("YOUR_TX_NATIVE_POS_ID")
                .setCountDownDuration(1).setIsShowVip(false).setViewGroup(vSplash).setCallBack(new SMSplashCallBack() {
            @Override
            public void onSuccess() {
                doNext();
            }

            @Override
            public void onFailed() {
                doNext();
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {
                doNext();
            }
            @Override
            public void onVipClick() {
            }
        });
        // The splash ad is requested before the agreement check, so its callbacks can arrive while
        // the dialog is still open.
        SMHolder.Companion.getInstance().getSplash().createSplashView(builder);
        showAgreement();
    }

    private void showAgreement() {
        // On first start the timer is only posted after the user accepts. Declining calls finish()
        // without ever reaching MainActivity.
        if (AppConfig.isFirstStart()) {
            AgreementDialog dialog = new AgreementDialog(this, getString(R.string.welcome_dialog_notice));
            dialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
                @Override
                public void onOkClick() {
                    // Storing sp_first_launch here, ahead of init() and the timer post, is what
                    // lets the later doNext calls go through.
                    SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
                    UMPostUtils.INSTANCE.submitPolicyGrant(getApplication(), true);
                    ((MyApplication) getApplication()).init();
                    handler.postDelayed(runnable, 500);
                }

                @Override
                public void onUnOKClick() {
                    finish();
                }
            });
            dialog.setAgreementTextClickListener(() -> {
                WebUtil.redirect2Web(ActivityLaunch.this, Constant.AGREEMENT_SERVICE);
            });
            dialog.setPrivacyPolicyTextClickListener(() -> {
                WebUtil.redirect2Web(ActivityLaunch.this, Constant.AGREEMENT_PRIVACY1);
            });
            dialog.show();
        } else {
            handler.postDelayed(runnable, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timer run so it cannot call doNext after the screen is destroyed.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginOutTimeEvent event) {

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Worked timing: posted at 500 ms, the first run sees count 0 and sets it to 1. The
            // run at 1000 ms sees 1 and sets it to 2. The run at 1500 ms sees 2 and jumps.
            if (count >= 2) {
                mCanJump = true;
                doNext();
            } else {
                count++;
                handler.postDelayed(runnable, 500);
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only arms the flag. A later resume jumps only if the timer set the flag
        // while the screen was paused.
        if (mCanJump) {
            doNext();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
    }


    /**
     * Reached from ad success, failure or click, from the timer and from onResume; each call after
     * the agreement starts MainActivity with isSplash set, finishes this screen and drops the
     * pending timer run.
     */
    private void doNext() {
        // While AppConfig.isFirstStart() is true, every trigger is ignored, so an ad callback
        // cannot skip the agreement dialog.
        if (AppConfig.isFirstStart()) {
            return;
        }
        // Cancels the timer so a later run does not start MainActivity a second time.
        handler.removeCallbacks(runnable);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isSplash", true);
        startActivity(intent);
        finish();
    }

}
