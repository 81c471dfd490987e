/*
 * Shows a popup listing named dates with how many days remain until each, plus one button that
 * closes it. The caller hands a list of DateBean to setDataList, which passes it to the inner
 * RecyclerView adapter. Each row computes its remaining time against the current clock when it is
 * bound.
 */
package com.pd.timer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.timer.MyApplication;
import com.pd.timer.R;
import com.pd.timer.bean.DateBean;
import com.pd.timer.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogDateNotice extends Dialog {

    private Button btn;
    private RecyclerView rvDate;
    private Context context;
    private DateAdapter dateAdapter;

    public DialogDateNotice(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogDateNotice(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_notice, null);
        setContentView(view);

        Window w = getWindow();
        // 70% of the screen width, truncated, e.g. 1080 px gives 756 px; height follows the
        // content.
        w.setLayout((int) (MyApplication.getScreenWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setWindowAnimations(R.style.DialogBottomAnimation);

        // Only outside touches are blocked; cancelable is left at its default here.
        setCanceledOnTouchOutside(false);
        btn = view.findViewById(R.id.btn);
        rvDate = view.findViewById(R.id.rvDate);

        rvDate.setAdapter(dateAdapter = new DateAdapter());
        rvDate.setLayoutManager(new LinearLayoutManager(context));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Works any time after construction, because init creates the adapter.
     */
    public void setDataList(List<DateBean> dateList) {
        dateAdapter.setDataList(dateList);
    }

    class DateAdapter extends RecyclerView.Adapter<DateAdapter.MyViewHolder> {

        private List<DateBean> dataList = new ArrayList<>();

        public void setDataList(List<DateBean> dateList) {
            // Keeps the caller's list object itself and redraws all rows; passing null makes
            // getItemCount throw.
            this.dataList = dateList;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_date, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tvName.setText(dataList.get(position).getDateName());

            // Example: a date 3 hours ahead gives about 10,800,000 ms, within one day (86,400,000
            // ms), so the row reads "1 day left". Larger values go to TimeUtil.formatLong2Day, and
            // a result of 0 or less shows "expired", as does any time at or before now.
            long timeLeft = dataList.get(position).getDateLong() - System.currentTimeMillis();
            if (timeLeft > 0) {
                if (timeLeft <= (1000 * 3600 * 24)) {
                    holder.tvDate.setText("还剩 1 天");
                } else {
                    int day = TimeUtil.formatLong2Day(timeLeft);
                    holder.tvDate.setText(day > 0 ? "还剩 " + day + " 天" : "已到期");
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
            private TextView tvDate, tvName;

            public MyViewHolder(View view) {
                super(view);
                rlAll = view.findViewById(R.id.rlAll);
                tvName = view.findViewById(R.id.tvName);
                tvDate = view.findViewById(R.id.tvDate);
            }
        }
    }
}
