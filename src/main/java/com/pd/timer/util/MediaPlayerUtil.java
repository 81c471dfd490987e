package com.pd.timer.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.webkit.URLUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaPlayerUtil {

    public static final int MEDIA_STATUS_START = 0;
    public static final int MEDIA_STATUS_PLAY = 1;
    public static final int MEDIA_STATUS_STOP = 2;
    public static final int MEDIA_STATUS_PAUSE = 3;

    /**
     * 释放资源
     * @param mediaPlayer
     */
    public static void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        // stop() is called only while playing. After release() the instance must not be used
        // again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    /**
     * 创建MediaPlayer
     * @param resid
     */
    public static MediaPlayer create(Context context, int resid) {
        return MediaPlayer.create(context, resid);
    }

    /**
     * 创建MediaPlayer
     * @param uri
     * @return
     */
    public static MediaPlayer create(Context context, Uri uri) {
        return MediaPlayer.create(context, uri);
    }

    /**
     * 创建MediaPlayer
     *
     * @param context
     * @param uri
     * @param holder
     * @return
     */
    public static MediaPlayer create(Context context, Uri uri, SurfaceHolder holder) {
        return MediaPlayer.create(context, uri, holder);
    }

    /**
     * 创建MediaPlayer，网络地址按Uri创建
     *
     * @param context
     * @param path
     * @return
     */
    public static MediaPlayer create(Context context, String path) {
        // Network URLs go through MediaPlayer.create, which prepares the player itself. Local
        // paths are prepared synchronously below.
        if (URLUtil.isNetworkUrl(path)) {
            return create(context, Uri.parse(path));
        }
        MediaPlayer mp = null;
        // On IOException the player is released and null is returned, as in the file, buffer and
        // stream variants. The descriptor variant still returns the unprepared player.
        try {
            mp = new MediaPlayer();
            mp.setDataSource(path);
            mp.prepare();
        } catch (IOException ex) {
            ex.printStackTrace();
            mp.release();
            mp = null;
        }
        return mp;
    }

    /**
     * 创建MediaPlayer
     *
     * @param context
     * @param file
     * @return
     */
    public static MediaPlayer create(Context context, File file) {
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(file.getAbsolutePath());
            mp.prepare();
        } catch (IOException ex) {
            ex.printStackTrace();
            mp.release();
            mp = null;
        }
        return mp;
    }

    /**
     * 创建MediaPlayer
     *
     * @param context
     * @param buffer
     * @return
     */
    public static MediaPlayer create(Context context, byte[] buffer) {
        MediaPlayer mp = null;
        try {
            // setDataSource is given a path, so the bytes are first written to a temp file with
            // prefix "voice" and suffix "wav". The player keeps it open, so it is deleted then.
            File file = File.createTempFile("voice", "wav");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(buffer);
                fos.flush();
            }
            String url = file.getAbsolutePath();
            mp = new MediaPlayer();
            mp.setDataSource(url);
            file.delete();
            mp.prepare();
        } catch (IOException ex) {
            ex.printStackTrace();
            if (mp != null) {
                mp.release();
                mp = null;
            }
        }
        return mp;
    }

    /**
     * 暂停音频播放，如果需要继续播放则调用start()
     * @param mediaPlayer
     */
    public static void pauseMediaPlayer(MediaPlayer mediaPlayer){
        // No null check. pause() is only valid while started or paused; otherwise MediaPlayer
        // throws IllegalStateException.
        mediaPlayer.pause();
    }

    /**
     * 将文件流数据转换成音频
     *
     * @param context
     * @param inputStream
     * @return
     */
    public static MediaPlayer create(Context context, InputStream inputStream) {
        MediaPlayer mp = null;
        try {
            File tempFile = File.createTempFile("voice", "wav");
            String url = tempFile.getAbsolutePath();
            // Closing the buffered stream also closes the file stream, on an error too, so the
            // file is complete before the player opens it.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile))) {
                byte[] buffer = new byte[1024];
                int len;
                // Copies 1 KB at a time until read reports end of stream. The input stream is left
                // open for the caller.
                while ((len = inputStream.read(buffer)) > 0) {
                    bos.write(buffer, 0, len);
                }
                // 写入临时文件后再交给播放器读取
                bos.flush();
            }
            mp = new MediaPlayer();
            mp.setDataSource(url);
            // The player keeps the file open, so the temp file can go now.
            tempFile.delete();
            mp.prepare();
        } catch (IOException ex) {
            ex.printStackTrace();
            if (mp != null) {
                mp.release();
                mp = null;
            }
        }
        return mp;
    }

    /**
     * 创建MediaPlayer
     *
     * @param afd
     * @param loop
     * @return
     */
    public static MediaPlayer create(AssetFileDescriptor afd, boolean loop) {
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            // Offset and length limit the player to this asset's bytes within the shared
            // descriptor. Looping is set before prepare.
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.setLooping(loop);
            mp.prepare();

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return mp;
    }

}
