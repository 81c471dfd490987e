/*
 * Lists the sound files in the "notice" assets folder as a single-choice list, checks the row
 * whose index is saved in shared preferences, and plays a file when the user picks a different
 * row. The adapter keeps one selection flag per row plus the index of the checked row. A tap moves
 * the check, saves the new index, redraws the list, releases the current player and starts a new
 * one. The activity owns the one MediaPlayer field that the adapter's play method fills and that
 * onDestroy releases.
 */
package com.pd.timer.activity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.timer.AppConfig;
import com.pd.timer.Constant;
import com.pd.timer.R;
import com.pd.timer.util.AssetsUtil;
import com.pd.timer.util.MediaPlayerUtil;
import com.pd.timer.util.SharedPreferenceUtil;
import com.pd.timer.view.RecyclerViewNoScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityNoticeVoice extends BaseActivity {
    private ImageView ivBack;
    private TextView tvNormalTitle;
    private RecyclerViewNoScroll rvNotice;

    private VoiceAdapter voiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_voice);
        setMainStyleStatusBar(true);

        ivBack = findViewById(R.id.ivBack);
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        rvNotice = findViewById(R.id.rvNotice);
        tvNormalTitle.setText("提醒音");

        voiceAdapter = new VoiceAdapter();
        rvNotice.setAdapter(voiceAdapter);
        rvNotice.setLayoutManager(new LinearLayoutManager(this));
        List<String> filenameList = AssetsUtil.getAssetsList(this,"notice");
        // The saved value is an index into the asset listing, defaulting to 0, so it points at the
        // same file only while the listing keeps its order.
        int checkPosition = (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_notice_check_position,0);
        voiceAdapter.setDataList(filenameList, checkPosition);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Holds the player most recently created by playVoice, so stopVoice can release it before a
     * new one replaces it and onDestroy can release it when the screen closes.
     */
    private MediaPlayer mdp;

    private void stopVoice() {
        MediaPlayerUtil.releaseMediaPlayer(mdp);
    }

    class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.MyViewHolder> {

        private List<String> dataList = new ArrayList<>();
        /**
         * One flag per row index; after setDataList every index below the list size has an entry
         * and exactly one is true, unless the list is empty.
         */
        private HashMap<Integer, Boolean> voiceMap = new HashMap<>();
        /**
         * The checked row, kept so a tap can clear its flag without scanning the map.
         */
        private int lastCheckPosition;

        public void setDataList(List<String> dataList, int checkPosition) {
            this.dataList = dataList;
            // Clamps a stale saved index. With 4 files and a saved 7, row 3 is checked; with no
            // files the index becomes -1 and the map stays empty.
            if (checkPosition >= dataList.size()) {
                checkPosition = dataList.size()-1;
            }
            for (int i = 0; i < dataList.size(); i++) {
                if (i == checkPosition) {
                    voiceMap.put(i, true);
                } else {
                    voiceMap.put(i, false);
                }
            }
            lastCheckPosition = checkPosition;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ActivityNoticeVoice.this).inflate(R.layout.item_voice, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The title is the text between the first underscore and the first dot, so
            // "2_bell.mp3" shows "bell"; with no underscore it starts at the first character.
            holder.tvTitle.setText(dataList.get(position).substring(dataList.get(position).indexOf("_") + 1, dataList.get(position).indexOf(".")));
            if (voiceMap.get(position)) {
                holder.ivCheck.setSelected(true);
            } else {
                holder.ivCheck.setSelected(false);
            }

            // The listener captures the bound position, which stays correct because each tap
            // rebinds every row through notifyDataSetChanged.
            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already checked row neither replays nor rewrites the preference.
                    if (voiceMap.get(position)) {
                        return;
                    }
                    voiceMap.put(position, true);
                    voiceMap.put(lastCheckPosition, false);
                    lastCheckPosition = position;
                    // Persisting here means the next opening of this screen starts on the row just
                    // chosen.
                    SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_notice_check_position,position);
                    notifyDataSetChanged();

                    // The old player is released before mdp is overwritten; otherwise it would
                    // keep sounding with no reference left to release it.
                    stopVoice();
                    playVoice(position);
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

        private void playVoice(int position) {
            try {
                // Re-reads the asset folder instead of using dataList and relies on it listing in
                // the same order. Any failure is logged and swallowed, so the choice stays saved
                // even when nothing plays.
                AssetFileDescriptor descriptor = getAssets().openFd("notice/" + AssetsUtil.getAssetsList(ActivityNoticeVoice.this,"notice").get(position));
                mdp = MediaPlayerUtil.create(descriptor,false);
                mdp.start();
            } catch (Exception e) {
                Log.e(AppConfig.APP_TAG + "NOTICE_VOICE_", e.toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any sound still playing when the screen goes away.
        stopVoice();
    }
}
