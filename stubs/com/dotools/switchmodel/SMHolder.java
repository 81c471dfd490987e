package com.dotools.switchmodel;

import com.dotools.switchmodel.splash.SplashViewBuilder;

/**
 * Stand-in for the ad SDK's holder (a Kotlin class with a companion object): its splash shows no
 * ad and calls nothing back, so the launch screen goes on by its own timer.
 */
public final class SMHolder {
    public static final Companion Companion = new Companion();
    private static final SMHolder INSTANCE = new SMHolder();
    private final Splash splash = new Splash();

    public Splash getSplash() {
        return splash;
    }

    public static final class Companion {
        public SMHolder getInstance() {
            return INSTANCE;
        }
    }

    public static final class Splash {
        public void createSplashView(SplashViewBuilder builder) {
        }
    }
}
