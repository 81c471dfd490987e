/*
 * Lets the user pick a music track and a background sound from two lists built from asset folders
 * "a" and "b". Each list is driven by its own VoiceAdapter, which keeps one selected row, saves
 * its position under a separate SharedPreferences key and, once the music service is bound,
 * restarts playback through the binder. The service binding and a broadcast receiver for the play
 * action are set up once, on the first onResume. onDestroy stops playback and releases both.
 */
package com.pd.timer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.timer.Constant;
import com.pd.timer.R;
import com.pd.timer.service.MusicReceiver;
import com.pd.timer.service.MusicService;
import com.pd.timer.service.MusicServiceConnection;
import com.pd.timer.util.AssetsUtil;
import com.pd.timer.util.SharedPreferenceUtil;
import com.pd.timer.view.RecyclerViewNoScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityVoice extends BaseActivity {

    //背景音进行播放
    private MusicServiceConnection musicConnection;
    /**
     * Stays null until the connection callback delivers the binder, so taps before that only save
     * the choice.
     */
    private MusicService.MusicBinder musicBinder;
    private MusicReceiver musicReceiver;


    private ImageView ivBack;
    private TextView tvNormalTitle;
    private RecyclerViewNoScroll rvVoice1;
    private RecyclerViewNoScroll rvVoice2;
    private VoiceAdapter voiceAdapter1;//音乐列表
    private VoiceAdapter voiceAdapter2;//背景音列表
    /**
     * Guards onResume so the service is bound and the receiver registered only once per activity
     * instance.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        setMainStyleStatusBar(true);

        ivBack = findViewById(R.id.ivBack);
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        rvVoice1 = findViewById(R.id.rvVoice1);
        rvVoice2 = findViewById(R.id.rvVoice2);


        rvVoice1.setAdapter(voiceAdapter1 = new VoiceAdapter());
        rvVoice1.setLayoutManager(new LinearLayoutManager(this));
        // Entries are asset file names; the saved position restores the last selection.
        List<String> voiceList = AssetsUtil.getAssetsList(ActivityVoice.this, "a");
        int voicePosition = (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_music_check_position, 0);
        voiceAdapter1.setDataList(voiceList, Constant.SharedPreferencesKey.sp_music_check_position, voicePosition);

        rvVoice2.setAdapter(voiceAdapter2 = new VoiceAdapter());
        rvVoice2.setLayoutManager(new LinearLayoutManager(this));
        List<String> voiceList2 = AssetsUtil.getAssetsList(ActivityVoice.this, "b");
        // A null result is replaced by an empty list so the extra entry below can still be added.
        if (voiceList2 == null) {
            voiceList2 = new ArrayList<>();
        }
        // Extra last entry whose title comes from the text between "_" and ".", like the asset
        // names.
        voiceList2.add("_无.");
        int voice2Position = (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_music_check_position2, 0);
        voiceAdapter2.setDataList(voiceList2, Constant.SharedPreferencesKey.sp_music_check_position2, voice2Position);


        tvNormalTitle.setText("背景音");


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception during binding or registration is caught and ignored, leaving
            // isFirstLoad true so a later resume tries again.
            if (isFirstLoad) {
                musicConnection = new MusicServiceConnection(musicBinder);
                musicConnection.setiConnection(new MusicServiceConnection.IConnection() {
                    @Override
                    public void onConnect(MusicService.MusicBinder binder) {
                        musicBinder = binder;
                    }
                });
                // BIND_AUTO_CREATE starts the service if needed; the receiver below handles
                // broadcasts with the play action.
                bindService(new Intent(ActivityVoice.this, MusicService.class), musicConnection, Context.BIND_AUTO_CREATE);
                musicReceiver = new MusicReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Constant.ServiceKeys.MUSIC_PLAY);
                registerReceiver(musicReceiver, filter);
                isFirstLoad = false;
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Playback is stopped before unbinding, but only if the binder ever arrived.
        if (musicBinder != null) {
            musicBinder.stopMusic();
        }
        unbindService(musicConnection);
        unregisterReceiver(musicReceiver);
    }

    /**
     * Keeps exactly one row marked in voiceMap and mirrors each new choice into SharedPreferences
     * under spKey.
     */
    class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.MyViewHolder> {
        private List<String> dataList = new ArrayList<>();
        private HashMap<Integer, Boolean> voiceMap = new HashMap<>();//用来判断音乐的位置是否被选中及其位置
        /**
         * Row currently marked, so a tap can unmark it in place without scanning the map.
         */
        private int lastCheckPosition;
        /**
         * Key under which this list's chosen position is saved; the two adapters use different
         * keys.
         */
        private String spKey;

        private MediaPlayer mdp;

        /**
         * Called once per adapter here; it marks only the clamped saved position as true and every
         * other row as false.
         */
        public void setDataList(List<String> dataList, String spKey, int lastCheckPosition) {
            this.dataList = dataList;
            this.spKey = spKey;
            // A saved position beyond the list is clamped to the last row, e.g. position 5 with 3
            // entries becomes 2; an empty list yields -1 and marks nothing.
            lastCheckPosition = lastCheckPosition >= dataList.size() ? (dataList.size() - 1) : lastCheckPosition;

            for (int i = 0; i < dataList.size(); i++) {
                if (i == lastCheckPosition) {
                    voiceMap.put(i, true);
                } else {
                    voiceMap.put(i, false);
                }
            }
            this.lastCheckPosition = lastCheckPosition;
            notifyDataSetChanged();

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MyViewHolder(LayoutInflater.from(ActivityVoice.this).inflate(R.layout.item_voice, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // The title is the text between the first "_" and the first ".", so "01_Rain.mp3"
            // shows "Rain"; each name needs an "_" before a ".".
            int start = dataList.get(position).indexOf("_");
            int end = dataList.get(position).indexOf(".");
            holder.tvTitle.setText(dataList.get(position).substring(start + 1, end));

            // Unboxing needs a map entry for every position, which setDataList provides.
            if (voiceMap.get(position)) {
                holder.ivCheck.setSelected(true);
            } else {
                holder.ivCheck.setSelected(false);
            }
            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected row does nothing; otherwise the flags swap, the
                    // position is saved and all rows redraw.
                    if (voiceMap.get(position)) {
                        return;
                    } else {
                        voiceMap.put(position, true);
                        voiceMap.put(lastCheckPosition, false);
                        lastCheckPosition = position;
                        SharedPreferenceUtil.setParam(spKey, position);
                        notifyDataSetChanged();
                        // Playback waits for onConnect to deliver musicBinder.
                        if (musicBinder != null) {
                            musicBinder.stopMusic();
                            musicBinder.startMusic(ActivityVoice.this, true);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;
            private ImageView ivCheck;
            private RelativeLayout rlAll;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                ivCheck = itemView.findViewById(R.id.ivCheck);
                rlAll = itemView.findViewById(R.id.rlAll);
            }
        }
    }

}
