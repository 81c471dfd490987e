/*
 * Checks sound choice and playback using Robolectric's ShadowMediaPlayer. setUp binds the services
 * and maps each asset's start offset to its path, so every player's data source reads as
 * "dir/file"; it also records every player created. playing() then reports the started players.
 * The tests cover ActivityVoice (lists from asset folders a and b, with a trailing 无 row in the
 * second), ActivityNoticeVoice (folder notice), and the MusicService binder played and stopped
 * directly.
 */
package com.pd.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.pd.timer.Constant.SharedPreferencesKey;
import com.pd.timer.activity.ActivityNoticeVoice;
import com.pd.timer.activity.ActivityVoice;
import com.pd.timer.service.MusicService;
import com.pd.timer.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {
    /**
     * Synchronized because players can be created off the test thread by the create listener,
     * while playing() iterates under the same lock.
     */
    private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        Host.bindServices();
        // Players open assets by descriptor and offset: name each data source by its asset.
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        Map<Long, String> names = new HashMap<>();
        // The transform receives only the descriptor and offset, so the offset is the key. This
        // relies on every asset in these folders having its own start offset.
        for (String dir : new String[]{"a", "b", "notice"}) {
            for (String file : assets.list(dir)) {
                names.put(assets.openFd(dir + "/" + file).getStartOffset(), dir + "/" + file);
            }
        }
        // The returned path becomes the data source string, which playing() reads back from its
        // dataSource field.
        DataSource.setFileDescriptorTransform((fd, offset) -> names.get(offset));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The assets now playing, sorted, a looping one marked with "~". */
    private String playing() {
        // The TreeSet sorts the names and keeps one entry per distinct name, e.g. "a/01_rain.wav~
        // b/02_clock.wav~".
        TreeSet<String> out = new TreeSet<>();
        synchronized (players) {
            for (MediaPlayer p : players) {
                ShadowMediaPlayer s = shadowOf(p);
                if (s.getState() == ShadowMediaPlayer.State.STARTED) {
                    out.add(ReflectionHelpers.getField(s.getDataSource(), "dataSource") + (p.isLooping() ? "~" : ""));
                }
            }
        }
        return String.join(" ", out);
    }

    /** One mark a row: 1 where ivCheck is selected. */
    private static String checks(ViewGroup list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // For three rows with the middle one checked, this builds "010".
            s.append(list.getChildAt(i).findViewById(R.id.ivCheck).isSelected() ? '1' : '0');
        }
        return s.toString();
    }

    private static void tap(ViewGroup list, int row) throws InterruptedException {
        list.getChildAt(row).findViewById(R.id.rlAll).performClick();
        // The waits after the click let playback started by the tap reach the started state before
        // playing() is read.
        Host.pass(300);
        Host.idle(50);
    }

    private static Object pref(String key) {
        // -1 stands for a key that was never stored.
        return SharedPreferenceUtil.getParam(key, -1);
    }

    @Test
    public void backgroundPickerListsBothFoldersAndRestartsMusic() throws Exception {
        // Both positions start at 1, so the initial checks are stream in the first list and clock
        // in the second.
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_music_check_position, 1);
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_music_check_position2, 1);
        ActivityVoice voice = Robolectric.buildActivity(ActivityVoice.class).setup().get();
        Host.idle(50);
        ViewGroup music = voice.findViewById(R.id.rvVoice1);
        ViewGroup sounds = voice.findViewById(R.id.rvVoice2);
        // Rows show the plain names, e.g. "rain" for a/01_rain.wav.
        assertEquals("rain\nstream\n", Host.screenText(music));
        assertEquals("wind\nclock\n无\n", Host.screenText(sounds));
        assertEquals("01", checks(music));
        assertEquals("010", checks(sounds));

        // Tapping row 0 stores 0 and restarts both tracks: rain together with clock, both looping.
        tap(music, 0);
        assertEquals("10", checks(music));
        assertEquals(0, pref(SharedPreferencesKey.sp_music_check_position));
        assertEquals("a/01_rain.wav~ b/02_clock.wav~", playing());

        // Choosing 无 stores 2 and leaves only the first track playing.
        tap(sounds, 2);
        assertEquals("001", checks(sounds));
        assertEquals(2, pref(SharedPreferencesKey.sp_music_check_position2));
        assertEquals("a/01_rain.wav~", playing());

        // The checked row again: nothing is stored or restarted.
        int created = players.size();
        tap(sounds, 2);
        assertEquals(created, players.size());
        assertEquals("a/01_rain.wav~", playing());
    }

    @Test
    public void noticePickerStoresAndPlaysOnceAndTheServicePlaysTheStoredOne() throws Exception {
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_notice_check_position, 1);
        ActivityController<ActivityNoticeVoice> screen = Robolectric.buildActivity(ActivityNoticeVoice.class).setup();
        ViewGroup list = screen.get().findViewById(R.id.rvNotice);
        assertEquals("bell\nchime\n", Host.screenText(list));
        assertEquals("01", checks(list));

        tap(list, 0);
        assertEquals("10", checks(list));
        assertEquals(0, pref(SharedPreferencesKey.sp_notice_check_position));
        // A notice plays once, so there is no "~" looping mark.
        assertEquals("notice/01_bell.wav", playing());
        tap(list, 1);
        assertEquals(1, pref(SharedPreferencesKey.sp_notice_check_position));
        assertEquals("notice/02_chime.wav", playing());
        // Destroying the screen leaves nothing playing.
        screen.pause().stop().destroy();
        assertEquals("", playing());

        // As when a count-down ends.
        ((MusicService.MusicBinder) Host.musicService.onBind(null)).startNotice(RuntimeEnvironment.getApplication());
        Host.pass(300);
        assertEquals("notice/02_chime.wav", playing());
    }

    @Test
    public void musicServicePlaysTheChosenTracksLoopingAndStops() throws Exception {
        // Position 1 in folder a is stream and position 0 in folder b is wind.
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_music_check_position, 1);
        SharedPreferenceUtil.setParam(SharedPreferencesKey.sp_music_check_position2, 0);
        MusicService.MusicBinder binder = (MusicService.MusicBinder) Host.musicService.onBind(null);
        binder.startMusic(RuntimeEnvironment.getApplication(), true);
        Host.pass(300);
        assertEquals("a/02_stream.wav~ b/01_wind.wav~", playing());
        binder.stopMusic();
        // Exactly two players were made, and stopMusic took both to END.
        assertEquals(2, players.size());
        for (MediaPlayer p : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
        }

        // A stop while the tracks' threads still make their players.
        binder.startMusic(RuntimeEnvironment.getApplication(), true);
        binder.stopMusic();
        Host.pass(300);
        assertEquals("", playing());
    }
}
