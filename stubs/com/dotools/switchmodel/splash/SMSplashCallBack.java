package com.dotools.switchmodel.splash;

/**
 * Stand-in for the ad SDK's splash callback; the stand-in splash never calls it.
 */
public interface SMSplashCallBack {
    void onSuccess();

    void onFailed();

    void onShow();

    void onClick();

    void onVipClick();
}
