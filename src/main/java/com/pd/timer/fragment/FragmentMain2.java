/*
 * Count-up stopwatch page. The host pushes elapsed milliseconds through showProgress, which sets
 * the time text and turns the indicator to the matching position within the current minute. The
 * start, pause, resume and stop hooks switch which of three buttons is visible. They also start,
 * pause, resume or end a repeating one-minute rotation of the indicator. The pause and resume
 * buttons also call MainActivity, and resume restarts a count-up from currentSchedule in 10 ms
 * steps.
 */
package com.pd.timer.fragment;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.timer.AppConfig;
import com.pd.timer.Constant;
import com.pd.timer.MainActivity;
import com.pd.timer.R;
import com.pd.timer.util.TimeUtil;

public class FragmentMain2 extends BaseFragment {

    private ImageView ivIndicator;
    private TextView tvTime;
    private ImageView ivTime, ivTime2, ivTime3;
    /**
     * Last elapsed time received, in milliseconds; the resume button restarts the timer from it.
     */
    private int currentSchedule;
    private float indicatorAngle;
    /**
     * Rotation animator created by startProgress; it is null before the first start, which is why
     * pause and resume check it.
     */
    private ObjectAnimator objectAnimator;
    private String TAG = AppConfig.APP_TAG + "Positive_Timer";

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void init() {
        ivIndicator = rootView.findViewById(R.id.ivIndicator);
        tvTime = rootView.findViewById(R.id.tvTime);
        ivTime = rootView.findViewById(R.id.ivTime);
        ivTime2 = rootView.findViewById(R.id.ivTime2);
        ivTime3 = rootView.findViewById(R.id.ivTime3);
        ivTime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity is null once the fragment is detached; the button swap and
                // pauseProgress still run in that case.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).pauseTimer();
                    ((MainActivity) getActivity()).pauseMusic();
                }
                ivTime2.setVisibility(View.GONE);
                ivTime3.setVisibility(View.VISIBLE);
                // pauseProgress both pauses the animator and repeats the button swap done just
                // above.
                pauseProgress();
            }
        });
        ivTime3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).startTimer(currentSchedule, Constant.TIMER_COUNT_UP, 10L, true);
                }
                ivTime2.setVisibility(View.VISIBLE);
                ivTime3.setVisibility(View.GONE);
                resumeProgress();
            }
        });
    }

    private void animationRote(float startAngle, float endAngle, long duration) {
        // The animator always turns from 0 to 360 degrees over the given duration and restarts
        // from 0. With 60000 ms, the indicator makes one turn per minute.
        objectAnimator =
                ObjectAnimator.ofFloat(ivIndicator, "rotation", 0, 360f);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new LinearInterpolator());//设置插值器(匀速)
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE); //无限重复
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);//模式重新开始
        objectAnimator.start();//开始执行动画
    }

    private void clearAnimation() {
        if (objectAnimator != null) {
            // end() jumps the animator to its final value; the rotation is then set to 0 so the
            // indicator rests at its starting angle.
            objectAnimator.end();
        }
        ivIndicator.setRotation(0);
        Log.e(TAG + "clearAnimation", "objectAnimator:" + (objectAnimator != null ? "有值" : "空"));
    }

    //进度：毫秒
    @Override
    public void showProgress(int process) {
        super.showProgress(process);
        if (getActivity() != null) {
            // Updates are posted to the UI thread so progress can arrive from the timer's thread;
            // when detached, the update is skipped entirely.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvTime.setText(TimeUtil.change((long) process));
                    currentSchedule = process;

                    // Integer math on the position within the minute: 15000 ms gives 15000 * 360 /
                    // 60000 = 90 degrees, and 75000 ms wraps to the same 90. The result is always
                    // whole degrees, and the product stays below 21,600,000, well inside the int
                    // range.
                    float angle = currentSchedule % 60000 * 360 / 60000;
                    ivIndicator.setRotation(angle);
                }
            });
        }
    }

    @Override
    public void startProgress() {
        super.startProgress();
        // Each start builds a new animator and stores it in objectAnimator, so later pause, resume
        // and clear act on this one.
        animationRote(0, 360, 60000);
        ivTime.setVisibility(View.GONE);
        ivTime2.setVisibility(View.VISIBLE);
        ivTime3.setVisibility(View.GONE);
    }

    @Override
    public void resumeProgress() {
        super.resumeProgress();
        if (objectAnimator != null) {
            objectAnimator.resume();
        }
        Log.e(TAG + "resumeProgress", "objectAnimator:" + (objectAnimator != null ? "有值" : "空"));
        ivTime.setVisibility(View.GONE);
        ivTime2.setVisibility(View.VISIBLE);
        ivTime3.setVisibility(View.GONE);
    }

    @Override
    public void stopProgress() {
        super.stopProgress();
        // The text is set to zero directly rather than by formatting currentSchedule, which keeps
        // its last value.
        tvTime.setText("00:00:00");
        ivTime.setVisibility(View.VISIBLE);
        ivTime2.setVisibility(View.GONE);
        ivTime3.setVisibility(View.GONE);

        clearAnimation();
    }

    @Override
    public void pauseProgress() {
        super.pauseProgress();
        if (objectAnimator != null) {
            objectAnimator.pause();
        }
        Log.e(TAG + "pauseProgress", "objectAnimator:" + (objectAnimator != null ? "有值" : "空"));
        ivTime.setVisibility(View.GONE);
        ivTime2.setVisibility(View.GONE);
        ivTime3.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
