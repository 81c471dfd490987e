/*
 * Plays asset sounds chosen by indexes saved in shared preferences, driven by clients through the
 * bound MusicBinder. startMusic reads the saved indexes and builds asset paths under the folders a
 * and b. It then starts one thread per path, and each thread creates and starts a player.
 * musicThreads and mediaPlayerList are shared between the binder and those threads, guarded by
 * locking on mediaPlayerList. stopMusic, also run from onDestroy, releases the players and empties
 * both lists, so a later startMusic begins from empty lists. startNotice plays one sound on its
 * own thread and keeps no reference to its player.
 */
package com.pd.timer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.pd.timer.Constant;
import com.pd.timer.util.AssetsUtil;
import com.pd.timer.util.MediaPlayerUtil;
import com.pd.timer.util.SharedPreferenceUtil;
import com.pd.timer.util.UmengUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service {

    /**
     * Threads started by startMusic that may still keep their player; each thread checks its own
     * membership under the mediaPlayerList lock before starting playback.
     */
    private List<Thread> musicThreads = new ArrayList<>();

    /**
     * Players now playing, added in the order their threads finished creating them, which need not
     * match the order of musicThreads.
     */
    private List<MediaPlayer> mediaPlayerList = new ArrayList<>();

    private MusicBinder musicBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance, so every bind returns the same binder and onDestroy
        // can call stopMusic on it.
        musicBinder = new MusicBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; the start intent
        // itself is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        musicBinder.stopMusic();
    }

    private void startMusic(Context context) {
    }


    public class MusicBinder extends Binder {

        /**
         * Plays the long track from folder a and, if one is selected, a short track from folder b,
         * each on its own thread; isLooper is passed to every player.
         */
        public void startMusic(Context context, final boolean isLooper) {
            final List<String> resourcePathList = new ArrayList<>();

            // The saved index picks an entry from the listing of folder a; with nothing saved,
            // index 0 is used.
            int bg_music_position = (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey
                    .sp_music_check_position, 0);

            String assetsA = AssetsUtil.getAssetsList(context, "a").get(bg_music_position);
            resourcePathList.add("a/" + assetsA);

            int bg_music_position_short = (int) SharedPreferenceUtil
                    .getParam(Constant.SharedPreferencesKey
                            .sp_music_check_position2, 0);

            // a position equal to the list size means no short track is selected
            if (bg_music_position_short != AssetsUtil.getAssetsList(context,
                    "b").size()) {
                String assetsB = AssetsUtil.getAssetsList(context, "b")
                        .get(bg_music_position_short);
                resourcePathList.add("b/" + assetsB);
            }
            // Reports the long track's name between the first underscore and the first dot, e.g. a
            // file named x_rain.mp3 reports rain; with no underscore the name starts at index 0.
            UmengUtils.getInstance(context).MusicBgmInUseStatistic(assetsA.substring(assetsA.indexOf("_") + 1, assetsA.indexOf(".")));

            for (int i = 0; i < resourcePathList.size(); i++) {
                // Copy of the loop index that the runnable can capture, since i itself changes.
                int finalI = i;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Opening the asset and preparing the player happen off the calling
                            // thread; on an IOException only the stack trace is printed and no
                            // player is kept.
                            MediaPlayer mediaPlayer = MediaPlayerUtil
                                    .create(getAssets()
                                                    .openFd(resourcePathList.get(finalI)),
                                            isLooper);
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                }
                            });
                            // A player whose thread stopMusic already dropped is released, not kept.
                            synchronized (mediaPlayerList) {
                                if (musicThreads.contains(Thread.currentThread())) {
                                    mediaPlayer.start();
                                    mediaPlayerList.add(mediaPlayer);
                                } else {
                                    MediaPlayerUtil.releaseMediaPlayer(mediaPlayer);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The thread is registered under the same lock before it starts, so its membership
                // check in run finds it unless stopMusic cleared the list in between.
                synchronized (mediaPlayerList) {
                    musicThreads.add(thread);
                }
                thread.start();
            }
        }

        /**
         * Plays the notice sound picked by its saved index once, without looping, on a new thread;
         * the player is not added to mediaPlayerList, so stopMusic does not touch it.
         */
        public void startNotice(final Context context) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int notice_position = (int) SharedPreferenceUtil
                                .getParam(Constant.SharedPreferencesKey.sp_notice_check_position, 0);
                        String noticeAssets = AssetsUtil.getAssetsList(context, "notice")
                                .get(notice_position);
                        String noticePath = "notice/" + noticeAssets;
                        MediaPlayer mediaPlayer = MediaPlayerUtil
                                .create(getAssets().openFd(noticePath),
                                        false);
                        mediaPlayer.start();
                        // Reports the notice file name up to its first dot, e.g. bell.mp3 reports
                        // bell.
                        UmengUtils.getInstance(context).MusicBgmInUseStatistic(noticeAssets.substring(0, noticeAssets.indexOf(".")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

        public void stopMusic() {
            // Holding the lock keeps music threads from adding players while the lists are
            // emptied; a thread that finishes afterwards no longer finds itself in musicThreads
            // and releases its own player.
            synchronized (mediaPlayerList) {
                for (int i = 0; i < musicThreads.size(); i++) {
                    // Each index pairs a player with a thread by position; any exception is
                    // swallowed and the loop moves on to the next index.
                    try {
                        MediaPlayerUtil
                                .releaseMediaPlayer(mediaPlayerList.get(i));
                        musicThreads.get(i).stop();
                    } catch (Exception e) {
                    }
                }
                musicThreads.clear();
                mediaPlayerList.clear();
            }
        }
    }
}
