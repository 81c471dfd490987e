package com.pd.timer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pd.timer.service.MusicService;
import com.pd.timer.service.MyTimerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The host's part of a device that Robolectric leaves to the test: bound services, playable media
 * and time passing for the timer threads.
 */
public final class Host {
    public static MyTimerService timerService;
    public static MusicService musicService;

    private Host() {
    }

    /**
     * Hands the binders of MyTimerService and MusicService to the binds that MainActivity and the
     * sound screens make, and lets every asset play for a second.
     */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent timerIntent = new Intent(app, MyTimerService.class).setAction(Constant.ServiceKeys.TIMER_COUNT);
        timerService = Robolectric.buildService(MyTimerService.class, timerIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(timerIntent,
                new ComponentName(app, MyTimerService.class), timerService.onBind(timerIntent));
        Intent musicIntent = new Intent(app, MusicService.class);
        musicService = Robolectric.buildService(MusicService.class, musicIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(musicIntent,
                new ComponentName(app, MusicService.class), musicService.onBind(musicIntent));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Ends what the bound services still run, as the process's end would, so that no timer of this
     * test ticks into the next one.
     */
    static void stopServices() throws InterruptedException {
        if (timerService != null) {
            timerService.onDestroy();
            ((MusicService.MusicBinder) musicService.onBind(null)).stopMusic();
            timerService = null;
            pass(30);
        }
    }

    /** Runs the main looper's due work, moving its clock on by millis. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets real time pass for the timer and player threads, running what they post meanwhile. */
    public static void pass(long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the shown TextViews below view, one a line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
