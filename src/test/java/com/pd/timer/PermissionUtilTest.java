/*
 * Checks PermissionUtil under Robolectric. The first test shows that a group check passes only
 * once every member is granted. It also shows that a fully granted request calls onSuccess at once
 * with no screen started, and that a partly denied request goes through AndPermission's
 * PermissionActivity and reports the still-refused permissions to onFail. The second test covers
 * the location-and-phone notice dialog: it appears only over an activity, its button marks both
 * permissions as asked and launches the request, and a repeat call shows nothing new.
 * nextPermissionScreen consumes one started intent per call, and record turns callbacks into list
 * entries.
 */
package com.pd.timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.pd.timer.activity.FetchADActivity;
import com.pd.timer.util.PermissionUtil;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    private static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";
    private static final String PHONE = "android.permission.READ_PHONE_STATE";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts AndPermission's PermissionActivity as the system would. */
    private Activity nextPermissionScreen() {
        // getNextStartedActivity removes the intent from the queue, so each call consumes exactly
        // one screen. In a request the first screen is a rationale pass that finishes by itself,
        // and the second is the one that calls requestPermissions.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    /**
     * onSuccess adds the string "success" and onFail adds the denied list itself, so the collected
     * list reads e.g. ["success"] or [[PHONE]].
     */
    private static PermissionUtil.IPermission record(List<Object> out) {
        return new PermissionUtil.IPermission() {
            public void onSuccess() {
                out.add("success");
            }

            public void onFail(List<String> denied) {
                out.add(denied);
            }
        };
    }

    @Test
    public void checkAndRequestPermissions() {
        // Nothing is granted yet. Granting FINE alone still fails, and only FINE plus COARSE
        // passes, so the check requires every permission in locationPermission.
        assertFalse(PermissionUtil.checkPermission(PermissionUtil.locationPermission));
        shadowOf(app).grantPermissions(FINE);
        assertFalse(PermissionUtil.checkPermission(PermissionUtil.locationPermission));
        shadowOf(app).grantPermissions(COARSE);
        assertTrue(PermissionUtil.checkPermission(PermissionUtil.locationPermission));

        List<Object> results = new ArrayList<>();
        // With everything granted, the callback fires synchronously and no permission screen is
        // queued.
        PermissionUtil.getPermission(PermissionUtil.locationPermission, record(results));
        assertEquals(Collections.singletonList("success"), results);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only the denied ones are asked for (a rationale pass, then the request); the user
        // grants coarse location and refuses the phone state.
        shadowOf(app).denyPermissions(COARSE);
        results.clear();
        // FINE is granted, COARSE is denied again and PHONE was never granted, so the asked array
        // holds only COARSE and PHONE, in the order they were passed.
        PermissionUtil.getPermission(new String[]{FINE, COARSE, PHONE}, record(results));
        assertTrue(nextPermissionScreen().isFinishing());
        Activity request = nextPermissionScreen();
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{COARSE, PHONE}, asked);
        // No callback fires until the permission result arrives.
        assertTrue(results.isEmpty());
        // Grants COARSE in the shadow as well, so the app's permission state agrees with the
        // GRANTED value reported below.
        shadowOf(app).grantPermissions(COARSE);
        request.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(request.isFinishing());
        // onFail receives a list holding only PHONE, and onSuccess is not called.
        assertEquals(Collections.singletonList(Collections.singletonList(PHONE)), results);
    }

    @Test
    public void locationAndPhoneNoticeShowsOnceOnAnActivity() {
        // Not over an activity: nothing is shown and nothing is marked as asked.
        PermissionUtil.showLocationAndPhoneStatePermission(app);
        // The Application is not an activity, so no dialog appears and the location request flag
        // stays unset.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AppConfig.hasRequestLocation());

        // FetchADActivity serves only as a host activity for the dialog.
        Activity activity = Robolectric.buildActivity(FetchADActivity.class).setup().get();
        PermissionUtil.showLocationAndPhoneStatePermission(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView sure = dialog.findViewById(R.id.dia_sure);
        assertEquals("去授权", sure.getText().toString());
        // The click's effects are checked after Host.idle(10): the dialog is gone, both asked
        // flags are set, and the request screens are queued.
        sure.performClick();
        Host.idle(10);
        assertFalse(dialog.isShowing());
        assertTrue(AppConfig.hasRequestLocation() && AppConfig.hasRequestPhoneState());
        // As in the first test, a self-finishing rationale screen comes first, then the request
        // for FINE, COARSE and PHONE in that order.
        assertTrue(nextPermissionScreen().isFinishing());
        assertArrayEquals(new String[]{FINE, COARSE, PHONE},
                shadowOf(nextPermissionScreen()).getLastRequestedPermission().requestedPermissions);

        // With both flags now set, a second call on the same activity leaves the count of shown
        // dialogs at 1.
        PermissionUtil.showLocationAndPhoneStatePermission(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
