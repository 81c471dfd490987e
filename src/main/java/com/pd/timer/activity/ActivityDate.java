/*
 * Lists the saved date countdowns and lets the user add or delete them. Each row shows a name and
 * the days left until its target date. loadData reads all DateBean rows through DateDaoPresent and
 * hands them to the inner DateAdapter. It runs once in onCreate, again after any return from
 * ActivityDateOperate via onActivityResult, and again after each confirmed delete. The adapter's
 * long-press dialog removes a row by id through the GreenDao DateBeanDao, then calls loadData to
 * rebuild the whole list rather than patching single positions.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.timer.R;
import com.pd.timer.bean.DateBean;
import com.pd.timer.db.DateDaoPresent;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.gen.DateBeanDao;
import com.pd.timer.util.TimeUtil;
import com.pd.timer.util.ToastUtil;
import com.pd.timer.view.dialog.DialogCommonNotice;
import com.pd.timer.view.dialog.ICommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivityDate extends BaseActivity {
    private RecyclerView rvDate;
    private ImageView ivBack;
    private TextView tvNormalTitle;
    private ImageView ivAdd;
    private TextView tvEmpty;
    private TextView tvNotice;//顶部提醒


    /**
     * Adapter behind rvDate; its whole list is replaced on each loadData call.
     */
    private DateAdapter dateAdapter;
    /**
     * Fetched from the DAO session again inside each delete confirmation before use, so it holds
     * nothing until the first delete.
     */
    private DateBeanDao dateBeanDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date);
        setMainStyleStatusBar(true);

        rvDate = findViewById(R.id.rvDate);
        ivBack = findViewById(R.id.ivBack);
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        ivAdd = findViewById(R.id.ivAdd);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvNotice = findViewById(R.id.tvNotice);

        tvNormalTitle.setText("日期倒计时");

        rvDate.setLayoutManager(new LinearLayoutManager(this));
        dateAdapter = new DateAdapter();

        rvDate.setAdapter(dateAdapter);

        // The adapter must be created and attached before this call, since loadData pushes the
        // list straight into dateAdapter.
        loadData();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 opens the add screen. onActivityResult below reloads for any
                // request or result code, so leaving the add screen without saving also causes a
                // re-read.
                redirectToForResult(ActivityDateOperate.class, 100);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });
    }

    private void loadData() {
        List<DateBean> dateBeans = DateDaoPresent.getInstance().getDateRecordList();
        // A null or empty result becomes an empty list, so the adapter never holds null. In this
        // case the empty-state text shows and the top notice is hidden.
        if (dateBeans == null || dateBeans.size() <= 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            dateBeans = new ArrayList<>();
            tvNotice.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            // The top notice shows only for one to four entries; at five or more it is hidden.
            if (dateBeans.size() >= 5) {
                tvNotice.setVisibility(View.GONE);
            } else {
                tvNotice.setVisibility(View.VISIBLE);
            }
        }
        dateAdapter.setDataList(dateBeans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadData();
    }

    /**
     * Binds DateBean rows to item_date views. dataList starts empty, so getItemCount returns 0
     * before the first setDataList.
     */
    class DateAdapter extends RecyclerView.Adapter<DateAdapter.MyViewHolder> {
        private List<DateBean> dataList = new ArrayList<>();

        public void setDataList(List<DateBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ActivityDate.this).inflate(R.layout.item_date, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // Each bind sets a fresh long-click listener that captures this bind's position for
            // the delete dialog.
            holder.rlAll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(ActivityDate.this);
                    dialogCommonNotice.setMsgTxt("确定要删除该条记录吗？");
                    dialogCommonNotice.setICommonDialog(new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            dateBeanDao = GreenDaoManager.getInstance().getmDaoSession().getDateBeanDao();
                            // Deletes by the bean's id. loadData then re-queries, so the list, the
                            // empty text and the notice all reflect the new count.
                            dateBeanDao.deleteByKey(dataList.get(position).getId());
                            loadData();
                            ToastUtil.showToast(ActivityDate.this, "删除成功！");
                        }

                        @Override
                        public void onCancelPressed() {

                        }
                    });
                    // The dialog is shown only while the activity is not finishing.
                    if (!isFinishing()) {
                        dialogCommonNotice.show();
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            holder.tvName.setText(dataList.get(position).getDateName());
            // Milliseconds remaining until the stored target time; zero or a negative value means
            // the target has passed, and the row shows the expired text.
            long diff = dataList.get(position).getDateLong() - System.currentTimeMillis();
            if (diff > 0) {
                // 86400000 ms is 24 hours, so a diff of 3600000 (one hour) still reads "还剩 1 天"
                // instead of zero days.
                if (diff <= 86400000L) { //不足一天按一天显示
                    holder.tvDate.setText("还剩 1 天");
                } else {
                    // With more than a day left, the text uses the day count from
                    // TimeUtil.formatLong2Day; a result of zero or less falls back to the expired
                    // text.
                    int day = TimeUtil.formatLong2Day(diff);
                    if (day > 0) {
                        holder.tvDate.setText("还剩 " + day + " 天");
                    } else {
                        holder.tvDate.setText("已到期");
                    }
                }
            } else {
                holder.tvDate.setText("已到期");
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rlAll;
            private TextView tvName;
            private TextView tvDate;

            public MyViewHolder(View itemView) {
                super(itemView);
                rlAll = itemView.findViewById(R.id.rlAll);
                tvName = itemView.findViewById(R.id.tvName);
                tvDate = itemView.findViewById(R.id.tvDate);
            }
        }
    }
}
