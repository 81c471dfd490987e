package com.dotools.switchmodel.splash;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's splash settings: the launch screen's chained setters, which the
 * stand-in splash, showing no ad, does not read.
 */
public class SplashViewBuilder {

    public SplashViewBuilder(Activity activity) {
    }

    public SplashViewBuilder setTtNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setCountDownDuration(int seconds) {
        return this;
    }

    public SplashViewBuilder setIsShowVip(boolean showVip) {
        return this;
    }

    public SplashViewBuilder setViewGroup(ViewGroup group) {
        return this;
    }

    public SplashViewBuilder setCallBack(SMSplashCallBack callBack) {
        return this;
    }
}
