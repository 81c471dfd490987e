package com.dotools.umlibrary;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics library (a Kotlin object, hence INSTANCE): it sends nothing and only
 * logs what the app reports.
 */
public final class UMPostUtils {
    public static final UMPostUtils INSTANCE = new UMPostUtils();
    private static final String TAG = "UMPostUtils";

    private UMPostUtils() {
    }

    public void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit channel=" + channel);
    }

    public void initAuto(Context context, String appKey, String channel) {
        Log.i(TAG, "initAuto channel=" + channel);
    }

    public void submitPolicyGrant(Context context, boolean granted) {
        Log.i(TAG, "submitPolicyGrant " + granted);
    }

    public void onEventMap(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, eventId + " " + map);
    }
}
