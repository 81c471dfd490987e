/*
 * Shows one row per record type with the number of timing records it holds. Tapping a row opens a
 * detail screen for that type, and a long press deletes the type's records. loadHistory builds the
 * rows with a raw SQL join over the type and record tables. It runs on every onResume and again
 * after each delete. The adapter treats each row's id as a type key: it passes the id to
 * ActivityHistoryDetail as RECORD_ID, queries records whose Type equals it and deletes the type by
 * it. After a delete it posts OperateFinishEvent on the default EventBus.
 */
package com.pd.timer.activity;

import android.database.Cursor;
import android.graphics.Color;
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
import com.pd.timer.bean.event.OperateFinishEvent;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.gen.RecordBeanDao;
import com.pd.timer.gen.TypeBeanDao;
import com.pd.timer.util.StatusBarUtil;
import com.pd.timer.util.ToastUtil;
import com.pd.timer.view.dialog.DialogCommonNotice;
import com.pd.timer.view.dialog.ICommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityHistory extends BaseActivity {
    private RecyclerView rvHistory;
    private ImageView ivBack;
    private TextView tvNormalTitle;

    /**
     * DAOs looked up once in onCreate and used by loadHistory mainly for their table names.
     */
    private RecordBeanDao recordBeanDao;
    private TypeBeanDao typeBeanDao;
    private HistoryAdapter historyAdapter;

    private TextView tvNotice;//顶部提醒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        StatusBarUtil.setColor(this, Color.parseColor("#F4FBFE"), 0);
        StatusBarUtil.setLightMode(this);

        rvHistory = findViewById(R.id.rvHistory);
        ivBack = findViewById(R.id.ivBack);
        tvNormalTitle = findViewById(R.id.tvNormalTitle);
        tvNotice = findViewById(R.id.tvNotice);

        tvNormalTitle.setText("历史记录");

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryAdapter();

        rvHistory.setAdapter(historyAdapter);

        recordBeanDao = GreenDaoManager.getInstance().getmDaoSession().getRecordBeanDao();
        typeBeanDao = GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }


    @Override
    protected void onResume() {
        // Reloading in onResume rather than onCreate keeps the counts current after returning from
        // the detail screen, where records can be deleted.
        super.onResume();
        loadHistory();
    }

    private void loadHistory() {
        // Starts from the type table and LEFT JOINs the records whose Type equals the type id,
        // with one group per type, ordered by the type's CTime. A type with no records still
        // yields one row. For that row COUNT over the record-side column gives 0, because a LEFT
        // JOIN fills the record columns with NULL.
        String _SQL = "SELECT r.* , t.*, COUNT(r." + TypeBeanDao.Properties.Id.columnName + ") as COUNT" +
                           " FROM " + typeBeanDao.getTablename() + " as t " +
                           " LEFT JOIN " + recordBeanDao.getTablename() + " AS r ON t." + TypeBeanDao.Properties.Id.columnName +
                           " = r." + RecordBeanDao.Properties.Type.columnName +
                           " GROUP BY t." + TypeBeanDao.Properties.Id.columnName +
                           " ORDER BY t." + TypeBeanDao.Properties.CTime.columnName;
        List<RecordBean> beans = new ArrayList<>();
        // Runs the query directly on the record DAO's database; the cursor is closed after the
        // loop.
        Cursor cursor = GreenDaoManager.getInstance().getmDaoSession().getRecordBeanDao().getDatabase().rawQuery(_SQL, null);
        while (cursor.moveToNext()) {
            RecordBean recordBean = new RecordBean();
            // Columns are looked up by name, so the selected columns must carry the DAO column
            // names used here.
            recordBean.setId(cursor.getString(cursor.getColumnIndex(RecordBeanDao.Properties.Id.columnName)));
            recordBean.setTypeName(cursor.getString(cursor.getColumnIndex(TypeBeanDao.Properties.TypeName.columnName)));
            recordBean.setDuration(cursor.getInt(cursor.getColumnIndex(RecordBeanDao.Properties.Duration.columnName)));
            recordBean.setCount(cursor.getInt(cursor.getColumnIndex(RecordBeanDao.Properties.Count.columnName)));
            beans.add(recordBean);
        }
        cursor.close();

        // Same rule as the date list: the notice is hidden at five or more rows and shown
        // otherwise, including when there are none.
        if (beans.size() >= 5) {
            tvNotice.setVisibility(View.GONE);
        } else {
            tvNotice.setVisibility(View.VISIBLE);
        }

        historyAdapter.setDataList(beans);
    }

    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
        private List<RecordBean> dataList = new ArrayList<>();

        public void setDataList(List<RecordBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ActivityHistory.this).inflate(R.layout.item_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // A tap opens ActivityHistoryDetail with the row's id and type name in a bundle.
            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.IntentKeys.RECORD_ID, dataList.get(position).getId());
                    bundle.putString(Constant.IntentKeys.RECORD_NAME, dataList.get(position).getTypeName());
                    redirectTo(ActivityHistoryDetail.class, false, bundle);
                }
            });

            holder.rlAll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Loads every record of this type up front, so the confirm handler deletes
                    // exactly this set. A null id is replaced before it goes into the query.
                    final List<RecordBean> recordBeans = GreenDaoManager.getInstance().getmDaoSession().getRecordBeanDao().queryBuilder()
                                                                 .where(RecordBeanDao.Properties.Type.eq(dataList.get(position).getId() == null ? "" : dataList.get(position).getId()))
                                                                 .build()
                                                                 .list();
                    if (recordBeans != null) {

                        final RecordBeanDao recordBeanDao = GreenDaoManager.getInstance().getmDaoSession().getRecordBeanDao();

                        DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(ActivityHistory.this);
                        StringBuffer msg = new StringBuffer();
                        msg.append("确定要删除 " + dataList.get(position).getTypeName() + " 下的所有记录吗？");
                        // Ids "0" and "1" keep their type row and only lose their records; for any
                        // other id the message warns that the type will be deleted too.
                        if (!"0".equals(dataList.get(position).getId()) && !"1".equals(dataList.get(position).getId())) {
                            msg.append("\n同时也会删除对应项目");
                        }
                        dialogCommonNotice.setMsgTxt(msg.toString());
                        dialogCommonNotice.setICommonDialog(new ICommonDialog() {
                            @Override
                            public void onSurePressed() {
                                if (!"0".equals(dataList.get(position).getId()) && !"1".equals(dataList.get(position).getId())) {
                                    GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao().deleteByKey(dataList.get(position).getId());
                                }
                                // Deletes the records in one transaction, rebuilds the list, then
                                // posts OperateFinishEvent so other subscribers can react.
                                recordBeanDao.deleteInTx(recordBeans);
                                ToastUtil.showToast(ActivityHistory.this, "删除成功！");
                                loadHistory();
                                EventBus.getDefault().post(new OperateFinishEvent());
                            }

                            @Override
                            public void onCancelPressed() {

                            }
                        });
                        if (!isFinishing()) {
                            dialogCommonNotice.show();
                        }
                    } else {
                        ToastUtil.showToast(ActivityHistory.this, "没有可删除的历史记录");
                    }
                    // Returning true consumes the long press, so the tap listener above does not
                    // also fire.
                    return true;
                }
            });
            holder.tvName.setText(dataList.get(position).getTypeName());
            // Shows the count read from the query's count column, with the unit 次.
            holder.tvCount.setText(dataList.get(position).getCount() + " 次");
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rlAll;
            private TextView tvName;
            private TextView tvCount;

            public MyViewHolder(View itemView) {
                super(itemView);
                rlAll = itemView.findViewById(R.id.rlAll);
                tvName = itemView.findViewById(R.id.tvName);
                tvCount = itemView.findViewById(R.id.tvCount);
            }
        }
    }

    /**
     * Subscriber for OperateFinishEvent with an empty body, so the event changes nothing on this
     * screen.
     */
    @Subscribe
    public void onEvent(OperateFinishEvent e) {

    }
}
