/*
 * Countdown page. Tapping the time text opens a wheel panel for hours, minutes and seconds.
 * Submitting sets the ring's maximum, the shown time and the stored length of the current type.
 * The wheel callback writes timeChooseLong in seconds, and the submit handler reads it;
 * maxProgress holds the full length and currentSchedule the latest tick that the host pushes
 * through showProgress. While the panel is open the host's paging is locked and its buttons are
 * hidden. The pause and resume buttons call back into MainActivity, and resume restarts a
 * count-down from currentSchedule.
 */
package com.pd.timer.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pd.timer.AppConfig;
import com.pd.timer.Constant;
import com.pd.timer.MainActivity;
import com.pd.timer.R;
import com.pd.timer.bean.TypeBean;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.gen.TypeBeanDao;
import com.pd.timer.util.TimeUtil;
import com.pd.timer.util.ToastUtil;
import com.pd.timer.util.WheelUtil;
import com.pd.timer.view.CircularProgressView;
import com.pd.timer.view.wheel.TimeChooseView;

public class FragmentMain extends BaseFragment {

    private CircularProgressView pCircle;
    private TextView tvTime;
    private LinearLayout llOperate;
    private ImageView ivCancel, ivSubmit, ivTime, ivTime2, ivTime3;
    private TimeChooseView vTime;
    /**
     * Last progress value received, in the same seconds unit as maxProgress; resume restarts the
     * timer from here, and stop resets it to maxProgress.
     */
    private int currentSchedule;
    private int maxProgress;
    private String typeId;
    /**
     * Picked length in seconds, written only by the wheel callback; it keeps its previous value
     * until the wheels report.
     */
    private int timeChooseLong;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void init() {
        pCircle = rootView.findViewById(R.id.pCircle);
        tvTime = rootView.findViewById(R.id.tvTime);
        llOperate = rootView.findViewById(R.id.llOperate);
        ivCancel = rootView.findViewById(R.id.ivCancel);
        ivSubmit = rootView.findViewById(R.id.ivSubmit);
        vTime = rootView.findViewById(R.id.vTime);
        ivTime = rootView.findViewById(R.id.ivTime);
        ivTime2 = rootView.findViewById(R.id.ivTime2);
        ivTime3 = rootView.findViewById(R.id.ivTime3);

        vTime.setShowType(2);
        vTime.setDateChooseInterface(new TimeChooseView.DateChooseInterface() {
            @Override
            public void getDateTime(String year, String month, String day, String hour, String minute, String second) {
                Log.i(AppConfig.APP_TAG + "CHOOSE_TIME_", hour + minute + second);
                // Each field arrives with its unit suffix, which is stripped before parsing. For
                // example, 1 hour, 30 minutes and 0 seconds give 3600 + 1800 + 0 = 5400 seconds.
                timeChooseLong = Integer.parseInt(hour.replace(WheelUtil.hourUnit, "")) * 60 * 60
                        + Integer.parseInt(minute.replace(WheelUtil.minUnit, "")) * 60
                        + Integer.parseInt(second.replace(WheelUtil.secUnit, ""));
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing is refused while a timer runs and while the panel is already open, so
                // the wheels are reset from maxProgress only when the panel is freshly opened.
                if (((MainActivity) requireActivity()).isTimerStarting())
                    return;
                if (llOperate.getVisibility() == View.VISIBLE)
                    return;
                initTimeWheel();
                // Locking the host's paging keeps a swipe from leaving this page while the panel
                // is open.
                llOperate.setVisibility(View.VISIBLE);
                ((MainActivity) requireActivity()).setNoScroll(true);
                ((MainActivity) requireActivity()).setBtnVisible(View.GONE);
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves maxProgress, timeChooseLong and the stored length untouched; only
                // the panel closes and the host's paging and buttons come back.
                releaseTimeWheel();
                llOperate.setVisibility(View.GONE);
                ((MainActivity) requireActivity()).setNoScroll(false);
                ((MainActivity) requireActivity()).setBtnVisible(View.VISIBLE);
            }
        });
        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // timeChooseLong is set by the wheel callback once the wheels settle, also after
                // initTimeWheel sets them to the shown length; anything under 60 s is refused.
                if (timeChooseLong < 60) {
                    ToastUtil.showToast("请选择1分钟以上计时时间");
                    return;
                }

                llOperate.setVisibility(View.GONE);
                ((MainActivity) requireActivity()).setNoScroll(false);
                ((MainActivity) requireActivity()).setBtnVisible(View.VISIBLE);

                tvTime.setText(TimeUtil.change(timeChooseLong));
                maxProgress = timeChooseLong;
                // The ring is moved to the full length and then given the new maximum, which shows
                // a full ring for the new time; setMaxProgress below uses the same order.
                pCircle.setProgress(maxProgress, 1000L);
                pCircle.setMaxProgress(maxProgress);
                tvTime.setText(TimeUtil.change(maxProgress));

                TypeBeanDao typeBeanDao = GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao();
                // Looks up the current type's row by id. When no row matches, unique gives null,
                // nothing is saved, and the host still receives the null bean below.
                TypeBean bean = typeBeanDao.queryBuilder().where(TypeBeanDao.Properties.Id.eq(typeId)).build().unique();
                if (bean != null) {
                    bean.setLongTime(timeChooseLong);
                    typeBeanDao.update(bean);
                }

                llOperate.setVisibility(View.GONE);
                ((MainActivity) requireActivity()).setNoScroll(false);
                ((MainActivity) requireActivity()).setBtnVisible(View.VISIBLE);

                ((MainActivity) requireActivity()).setPageTypeBean(typeId, bean);
            }
        });

        ivTime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) requireActivity()).pauseTimer();
                ((MainActivity) requireActivity()).pauseMusic();
                ivTime2.setVisibility(View.GONE);
                ivTime3.setVisibility(View.VISIBLE);
            }
        });
        ivTime3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) requireActivity()).startTimer(currentSchedule, Constant.TIMER_COUNT_DOWN, 1000L, true);
                ivTime2.setVisibility(View.VISIBLE);
                ivTime3.setVisibility(View.GONE);
            }
        });
    }

    private void releaseTimeWheel() {
    }

    private void initTimeWheel() {
        // Positions the wheels at the current length, using the first two colon-separated fields
        // of the formatted time.
        String[] fields = TimeUtil.change(maxProgress).split(":");
        vTime.setMinuteId(Integer.parseInt(fields[0]));
        vTime.setSecondId(Integer.parseInt(fields[1]));
    }

    @Override
    public void showProgress(int process) {
        super.showProgress(process);
        // View and field updates are posted to the UI thread, so this can be called from the
        // timer's thread; requireActivity throws if the fragment is detached.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentSchedule = process;
                tvTime.setText(TimeUtil.change(process));
                pCircle.setProgress(process, 1000L);
            }
        });
    }

    @Override
    public void pauseProgress() {
        super.pauseProgress();
        ivTime.setVisibility(View.GONE);
        ivTime2.setVisibility(View.GONE);
        ivTime3.setVisibility(View.VISIBLE);
    }

    @Override
    public void resumeProgress() {
        super.resumeProgress();
    }

    @Override
    public void startProgress() {
        super.startProgress();
        // The null checks let the host call this before init has found the views.
        if (ivTime != null) {
            ivTime.setVisibility(View.GONE);
        }
        if (ivTime2 != null) {
            ivTime2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopProgress() {
        super.stopProgress();
        // Stopping resets the text, the ring and currentSchedule to the full length, so a later
        // start begins from the whole duration.
        tvTime.setText(TimeUtil.change(maxProgress));
        pCircle.setProgress(maxProgress, 1000L);
        currentSchedule = maxProgress;

        ivTime.setVisibility(View.VISIBLE);
        ivTime2.setVisibility(View.GONE);
        ivTime3.setVisibility(View.GONE);
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        super.setMaxProgress(maxProgress);
        // Any exception here is dropped, including one from a call made before init has found the
        // views; the steps after the failing one do not run, so fields such as maxProgress keep
        // their old values.
        try {
            pCircle.setProgress(maxProgress, 1000L);
            pCircle.setMaxProgress(maxProgress);
            tvTime.setText(TimeUtil.change(maxProgress));
            this.currentSchedule = maxProgress;
            this.maxProgress = maxProgress;
            initTimeWheel();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
