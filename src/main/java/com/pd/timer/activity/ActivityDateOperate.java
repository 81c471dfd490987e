/*
 * Form for adding a date countdown: the user types a name and picks a day on a TimeChooseView, and
 * submit stores the pair as a new DateBean. The picker callback keeps the latest pick in
 * dateChoose. submit parses that string, refuses any day that is not after today, inserts the
 * bean, records an analytics event and returns result code 1 to the caller.
 */
package com.pd.timer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pd.timer.AppConfig;
import com.pd.timer.R;
import com.pd.timer.bean.DateBean;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.gen.DateBeanDao;
import com.pd.timer.util.TimeUtil;
import com.pd.timer.util.ToastUtil;
import com.pd.timer.util.UmengUtils;
import com.pd.timer.view.wheel.TimeChooseView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class ActivityDateOperate extends BaseActivity {
    private EditText edTitle;
    private TimeChooseView vTime;
    private ImageView ivCancel;
    private ImageView ivSubmit;

    /**
     * Latest picked day, as the year, month and day strings joined together. Only the picker
     * callback sets it, and submit parses it with the pattern yyyy年MM月dd日.
     */
    private String dateChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_operate);
        setMainStyleStatusBar(true);

        edTitle = findViewById(R.id.edTitle);
        vTime = findViewById(R.id.vTime);
        ivCancel = findViewById(R.id.ivCancel);
        ivSubmit = findViewById(R.id.ivSubmit);

        vTime.setShowType(1);
        vTime.setLightMode(2);

        vTime.setDateChooseInterface(new TimeChooseView.DateChooseInterface() {

            @Override
            public void getDateTime(String year, String month, String day, String hour, String min, String second) {
                Log.i(AppConfig.APP_TAG + "CHOOSE_DATE_", year + month + day);
                dateChoose = year + month + day;
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityDateOperate.this.finish();
                ActivityDateOperate.this.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects a name that is empty or only whitespace before anything is written.
                if (TextUtils.isEmpty(edTitle.getText()) || "".equals(edTitle.getText().toString().trim())) {
                    ToastUtil.showToast(ActivityDateOperate.this, "请输入项目名称");
                    return;
                }
                submit();
            }
        });

    }

    private void submit() {
        DateBeanDao dateBeanDao = GreenDaoManager.getInstance().getmDaoSession().getDateBeanDao();
        DateBean dateBean = new DateBean();
        dateBean.setCreateTime(System.currentTimeMillis());
        dateBean.setDateName(edTitle.getText().toString().trim());
        // Each entry gets a random UUID string as its key, which ActivityDate later passes to
        // deleteByKey.
        dateBean.setId(UUID.randomUUID().toString());
        dateBean.setStatus(1);
        long dateChooseLong = TimeUtil.stringToLong(dateChoose, "yyyy年MM月dd日");
        // Formats now as a date and parses it back. This drops the time of day, so dateToday is
        // the start of today under the same pattern used for the pick.
        long dateToday = TimeUtil.stringToLong(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), "yyyy年MM月dd日");
        // A pick equal to today parses to the same value as dateToday and is refused, so only
        // tomorrow or later passes. On refusal nothing is inserted and the screen stays open.
        if (dateChooseLong <= dateToday) {
            ToastUtil.showToast(ActivityDateOperate.this, "请选择大于今天的日期");
            return;
        }
        dateBean.setDateLong(dateChooseLong);
        dateBeanDao.insert(dateBean);
        UmengUtils.getInstance(this).DateInUse(edTitle.getText().toString().trim());
        // Result code 1 goes back to ActivityDate, whose onActivityResult reloads its list.
        setResult(1);
        back();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }
}
