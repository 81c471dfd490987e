/*
 * Lists the timing records of one type, newest first, each with its creation time and duration,
 * and deletes single records on long press. onCreate reads the type id and name from the bundle
 * that ActivityHistory passes, queries the records once and hands them to the inner adapter. A
 * delete removes the record from the database and from the adapter's list in place, without a new
 * query.
 */
package com.pd.timer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.timer.Constant;
import com.pd.timer.R;
import com.pd.timer.bean.RecordBean;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.gen.RecordBeanDao;
import com.pd.timer.util.TimeUtil;
import com.pd.timer.util.ToastUtil;
import com.pd.timer.view.RecyclerViewNoScroll;
import com.pd.timer.view.dialog.DialogCommonNotice;
import com.pd.timer.view.dialog.ICommonDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityHistoryDetail extends BaseActivity {
    private RecyclerViewNoScroll rvHistory;
    private ImageView ivBack;
    private TextView tvNormalTitle;

    private HistoryAdapter historyAdapter;

    /**
     * Type key taken from the caller's RECORD_ID entry; used only to filter records by their Type
     * column.
     */
    private String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        setMainStyleStatusBar(true);

        rvHistory = findViewById(R.id.rvHistory);
        ivBack = findViewById(R.id.ivBack);
        tvNormalTitle = findViewById(R.id.tvNormalTitle);

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(Constant.IntentKeys.BUNDLE);
        // Without the bundle there is nothing to query, so the screen shows a load-failure toast
        // and leaves.
        if (bundle != null) {
            tvNormalTitle.setText(bundle.getString(Constant.IntentKeys.RECORD_NAME));
            typeId = bundle.getString(Constant.IntentKeys.RECORD_ID);

            // The adapter is created, assigned to historyAdapter and attached in one step, before
            // the query result is handed to it.
            rvHistory.setAdapter(historyAdapter = new HistoryAdapter());
            rvHistory.setLayoutManager(new LinearLayoutManager(this));

            // Selects records whose Type equals typeId, sorted by CreateTime in descending order
            // so the newest comes first.
            List<RecordBean> beans = GreenDaoManager.getInstance().getmDaoSession().getRecordBeanDao().queryBuilder()
                                             .where(RecordBeanDao.Properties.Type.eq(typeId))
                                             .orderDesc(RecordBeanDao.Properties.CreateTime)
                                             .build()
                                             .list();
            historyAdapter.setDataList(beans);
        } else {
            ToastUtil.showToast(this, "加载失败！");
            back();
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
        /**
         * Starts empty, so the list shows no rows until setDataList is called.
         */
        private List<RecordBean> dataList = new ArrayList<>();

        public void setDataList(List<RecordBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ActivityHistoryDetail.this).inflate(R.layout.item_history_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // createTime is held as a string of epoch milliseconds. It is parsed to a long and
            // shown as month, day, hour and minute.
            String recordTime = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(Long.parseLong(dataList.get(position).getCreateTime())));
            holder.tvDate.setText(recordTime);
            // The duration text comes from TimeUtil.formatLongToTimeStrWithUnit.
            holder.tvDuration.setText(TimeUtil.formatLongToTimeStrWithUnit(dataList.get(position).getDuration()));
            holder.rlAll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final RecordBeanDao recordBeanDao = GreenDaoManager.getInstance().getmDaoSession().getRecordBeanDao();
                    DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(ActivityHistoryDetail.this);
                    dialogCommonNotice.setMsgTxt("确定要删除该条记录吗？");
                    dialogCommonNotice.setICommonDialog(new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            // Deletes by the record's key, then removes the same index from
                            // dataList and redraws, so the list matches the table without
                            // reloading.
                            recordBeanDao.deleteByKey(dataList.get(position).getId());
                            dataList.remove(position);
                            historyAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelPressed() {

                        }
                    });
                    if (!isFinishing()) {
                        dialogCommonNotice.show();
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rlAll;
            private TextView tvDate;
            private TextView tvDuration;

            public MyViewHolder(View itemView) {
                super(itemView);
                rlAll = itemView.findViewById(R.id.rlAll);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvDuration = itemView.findViewById(R.id.tvDuration);
            }
        }
    }
}
