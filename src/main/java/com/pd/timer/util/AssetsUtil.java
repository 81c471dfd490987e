/*
 * Returns the names of the entries under a path in the app's assets as a new list. A null listing
 * or an IOException gives an empty list rather than null.
 */
package com.pd.timer.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取Assets资源
 */

public class AssetsUtil {

    /**
     * 根据路径返回 assets 内的文件名
     */
    public static List<String> getAssetsList(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        String[] files;
        try {
            files = assetManager.list(path);
            if (files != null) {
                List<String> sources = new ArrayList<>();
                // Copying into an ArrayList makes the result resizable, which the fixed-size view
                // from Arrays.asList alone would not be.
                sources.addAll(Arrays.asList(files));
                return sources;
            } else {
                return new ArrayList<>();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

}
