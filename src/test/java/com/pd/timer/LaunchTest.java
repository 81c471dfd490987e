package com.pd.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pd.timer.activity.ActivityLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsFromTheLauncher() {
        com.pd.timer.util.SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        Host.bindServices();
        long before = System.currentTimeMillis();
        ActivityController<ActivityLaunch> launch = Robolectric.buildActivity(ActivityLaunch.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertNull(ShadowDialog.getLatestDialog());
        Host.idle(1000);
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
        Host.idle(600);
        System.out.println("clock moved " + (System.currentTimeMillis() - before));
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.get().isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.idle(200);
        System.out.println(Host.screenText(main.getWindow().getDecorView()));
    }
}
