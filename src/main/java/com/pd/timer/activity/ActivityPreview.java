/*
 * Start screen that shows a clock, today's date with the month in Chinese numerals, and the first
 * anniversary the database reports as in progress, with its days left. On the first resume it
 * registers a time-tick receiver whose onHour callback redraws the date. If AppConfig reports a
 * first start, it also shows a blocking agreement dialog: accepting stores a launch flag, and
 * refusing exits the process. Every resume then redraws the date and anniversary, so returning
 * from the two screens opened for a result shows current data. onDestroy unregisters the receiver,
 * and back must be pressed twice within two seconds to leave.
 */
package com.pd.timer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pd.timer.AppConfig;
import com.pd.timer.Constant;
import com.pd.timer.MainActivity;
import com.pd.timer.R;
import com.pd.timer.bean.DateBean;
import com.pd.timer.db.DateDaoPresent;
import com.pd.timer.service.SystemTimeReceiver;
import com.pd.timer.util.SharedPreferenceUtil;
import com.pd.timer.util.StatusBarUtil;
import com.pd.timer.util.StringUtil;
import com.pd.timer.util.TimeUtil;
import com.pd.timer.util.ToastUtil;
import com.pd.timer.view.ClockView;
import com.pd.timer.view.dialog.DialogCommonNotice;
import com.pd.timer.view.dialog.ICommonDialog;

import java.util.List;

/**
 * @Describe 预览界面
 */
public class ActivityPreview extends BaseActivity {

    private ClockView clockView;
    private TextView tvDate;
    private TextView tvBtn;
    private TextView tvBtn2;
    private LinearLayout llDate;
    private TextView tvDateName;
    private TextView tvDateLast;

    private SystemTimeReceiver systemTimeReceiver;
    /**
     * Indexed by the numeric month minus one, so month 3 maps to index 2.
     */
    private String[] monthUpperStrs = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    /**
     * Cleared at the end of the first onResume so the receiver is registered and the dialog shown
     * only once per activity instance.
     */
    private boolean isFirstLoad = true;//是否第一次加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        StatusBarUtil.setColor(this, Color.parseColor("#F5FBFE"), 0);
        StatusBarUtil.setLightMode(this);
        tvBtn = findViewById(R.id.tvBtn);
        tvBtn2 = findViewById(R.id.tvBtn2);
        tvDate = findViewById(R.id.tvDate);
        clockView = findViewById(R.id.clockView);
        llDate = findViewById(R.id.llDate);
        tvDateName = findViewById(R.id.tvDateName);
        tvDateLast = findViewById(R.id.tvDateLast);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToForResult(MainActivity.class, 101);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });
        tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToForResult(ActivityDateOperate.class, 100);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });

        clockView.setOnCurrentTimeListener(new ClockView.OnCurrentTimeListener() {
            @Override
            public void currentTime(String time) {
                // The clock's time callback is only logged.
                Log.i(AppConfig.APP_TAG + "PREVIEW_TIME", time);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isFirstLoad) {
                /**注册时间广播*/
                IntentFilter intentFilter = new IntentFilter();
                // The system broadcasts ACTION_TIME_TICK once a minute, and only to receivers
                // registered at runtime, which is why registration happens in code.
                intentFilter.addAction(Intent.ACTION_TIME_TICK);//时间改变广播
                systemTimeReceiver = new SystemTimeReceiver();
                systemTimeReceiver.setiSystemTimeReceive(new SystemTimeReceiver.ISystemTimeReceive() {
                    @Override
                    public void onHour(int hour) {
                        setDateStr();
                    }

                    @Override
                    public void onMinute(int minute) {
                    }
                });
                registerReceiver(systemTimeReceiver, intentFilter);

                /**是否是第一次启动*/
                boolean isFirstStart = AppConfig.isFirstStart();
                if (isFirstStart) {
                    /**同意用户协议*/
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(getResources().getString(R.string.agreement_dialog1));
                    SpannableStringBuilder ss1 = new SpannableStringBuilder("《服务协议》");
                    // The span covers characters 0 to 6, exactly the six characters of the
                    // bracketed title, making the whole title a link.
                    ss1.setSpan(new StringUtil.NoUnderLineSpan(this,Constant.AGREEMENT_SERVICE, "《服务协议》"), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(ss1);
                    ssb.append("和");
                    SpannableStringBuilder ss2 = new SpannableStringBuilder("《隐私政策》");
                    ss2.setSpan(new StringUtil.NoUnderLineSpan(this,Constant.AGREEMENT_PRIVACY1, "《隐私政策》"), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(ss2);
                    ssb.append(getResources().getString(R.string.agreement_dialog2));
                    DialogCommonNotice dialogCommonNotice = new DialogCommonNotice(this);
                    TextView titleView = dialogCommonNotice.getTitleView();
                    if (titleView != null) {
                        titleView.setText("服务协议和隐私政策");
                        titleView.setTextColor(Color.parseColor("#333333"));
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y40));
                        titleView.getPaint().setFakeBoldText(true);
                    }
                    dialogCommonNotice.setMsgTxt(ssb);
                    dialogCommonNotice.setSureTxt("同意并继续");
                    dialogCommonNotice.setCancelTxt("暂不使用");
                    dialogCommonNotice.setCanceledOnTouchOutside(false);
                    // With both flags off, back and outside taps cannot close the dialog, so the
                    // user has to pick one of the two buttons.
                    dialogCommonNotice.setCancelable(false);
                    dialogCommonNotice.setICommonDialog(new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
                        }

                        @Override
                        public void onCancelPressed() {
                            // Refusing ends the whole process, not just this activity.
                            System.exit(0);
                        }
                    });
                    // Showing a dialog on an activity that is already finishing can throw, so it
                    // is skipped then.
                    if (!isFinishing()) {
                        dialogCommonNotice.show();
                    }
                }

                isFirstLoad = false;
            }
            setDateStr();
            checkDate();
        } catch (Exception e) {
            Log.e(AppConfig.APP_TAG + "ERROR", e.toString());
        }

    }

    /**
     * 检查纪念日
     */
    private void checkDate() {
        /**判断是否有触发中的纪念日*/
        DateDaoPresent dateDaoPresent = DateDaoPresent.getInstance();
        List<DateBean> dateRecordListOnRecord = dateDaoPresent.getDateRecordListOnRecord();
        if (dateRecordListOnRecord != null && dateRecordListOnRecord.size() > 0) {
            // Only the first returned record is shown.
            tvDateName.setText(dateRecordListOnRecord.get(0).getDateName());
            long time = dateRecordListOnRecord.get(0).getDateLong() -System.currentTimeMillis();
            if (time > 0) {
                // Anything from 1 ms to 86,400,000 ms (24 hours) left shows "1 day" instead of
                // rounding down to zero.
                if (time <= 86400000) {//一天以内
                    tvDateLast.setText("还剩 1 天");
                } else {
                    int days = TimeUtil.formatLong2Day(time);
                    if (days > 0) {
                        tvDateLast.setText("还剩 " + days + " 天");
                    } else {
                        // If the day count from TimeUtil comes out at zero or less, the entry is
                        // shown as due.
                        tvDateLast.setText("已到期");
                    }
                }
            } else {
                tvDateLast.setText("已到期");
            }
            llDate.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift.
            llDate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Splits the date text by position: characters 0 to 4 stay, the two characters at 5 and 6 are
     * read as the month and replaced by its Chinese name, and the rest from 7 is kept. A month of
     * "03" becomes "三", and "00" falls back to "一". A non-numeric month, or one above 12, throws,
     * and the catch shows the unsplit text instead.
     */
    private void setDateStr() {
        String dayOfYear = TimeUtil.getDayOfYear();
        try {
            String year = dayOfYear.substring(0, 5);
            String dayAndWeek = dayOfYear.substring(7);
            String month = dayOfYear.substring(5, 7);
            tvDate.setText(year
                    + monthUpperStrs[Integer.parseInt(month) - 1 >= 0 ? Integer.parseInt(month) - 1 : 0]
                    + dayAndWeek);
        } catch (Exception e) {
            tvDate.setText(dayOfYear);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (systemTimeReceiver != null) {
            // The receiver exists only after the first onResume, so this check covers a destroy
            // that happens before any resume.
            unregisterReceiver(systemTimeReceiver);
        }
    }

    private static final int QUIT_TIME_LENGTH = 2000;
    private long backTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // backTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms finishes, and a slower one restarts the window.
        if (currentTime - backTime > QUIT_TIME_LENGTH) {
            backTime = currentTime;
            ToastUtil.showToast(this, "再次点击退出程序");
        } else {
            finish();
        }
    }
}
