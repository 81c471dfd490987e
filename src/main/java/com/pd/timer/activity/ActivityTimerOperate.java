/*
 * Builds the screen for creating a timer item: the user types a title, picks countdown or count-up
 * mode and one of four background styles. The wheel callback keeps the chosen duration in seconds,
 * and the style tiles and mode panels record the current choice in shared fields. On submit the
 * title and duration are checked, a TypeBean is inserted through GreenDao, an OperateFinishEvent
 * is posted and the screen closes with a fade. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy.
 */
package com.pd.timer.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pd.timer.AppConfig;
import com.pd.timer.Constant;
import com.pd.timer.R;
import com.pd.timer.bean.TypeBean;
import com.pd.timer.bean.event.OperateFinishEvent;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.util.SystemUtil;
import com.pd.timer.util.ToastUtil;
import com.pd.timer.util.WheelUtil;
import com.pd.timer.view.BackgroundImage;
import com.pd.timer.view.wheel.TimeChooseView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityTimerOperate extends BaseActivity {

    private RelativeLayout rlOperate;
    private ImageView ivCancel;
    private ImageView ivSubmit;
    private BackgroundImage bgBase;
    private TimeChooseView vTime;
    private EditText edTitle;
    private int chooseHour;
    private int chooseMin;
    private int chooseSec;
    private int timeChooseLong;//输入得到的时间总长（秒为单位


    private LinearLayout llType1;
    private LinearLayout llType2;
    /**
     * Style tile currently shown as selected; changeSelect clears it, so onCreate must set it
     * before any tile can be clicked.
     */
    private ImageView lastChooseView;
    /**
     * Drawable id of the chosen background; it becomes the new item's background on submit.
     */
    private int lastChooseViewResource;
    /**
     * Either llType1 (countdown) or llType2 (count-up); submit compares it by reference to pick
     * the timer type and whether to keep the duration.
     */
    private View lastChooseType;

    private ImageView ivStyle1;
    private ImageView ivStyle2;
    private ImageView ivStyle3;
    private ImageView ivStyle4;

    /**
     * Holds the four style drawables in bg_index1..4 order, handed to bgBase.
     */
    private List<Drawable> bgSourceArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate);
        setMainStyleStatusBar(true);
        EventBus.getDefault().register(this);

        edTitle = findViewById(R.id.edTitle);
        ivStyle1 = findViewById(R.id.ivStyle1);
        ivStyle2 = findViewById(R.id.ivStyle2);
        ivStyle3 = findViewById(R.id.ivStyle3);
        ivStyle4 = findViewById(R.id.ivStyle4);
        rlOperate = findViewById(R.id.rlOperate);
        ivCancel = findViewById(R.id.ivCancel);
        ivSubmit = findViewById(R.id.ivSubmit);
        bgBase = findViewById(R.id.bgBase);
        vTime = findViewById(R.id.vTime);
        vTime.setShowType(2);
        vTime.setDateChooseInterface(new TimeChooseView.DateChooseInterface() {
            @Override
            public void getDateTime(String year, String month, String day, String hour, String min, String sec) {
                Log.i(AppConfig.APP_TAG + "CHOOSE_TIME_", hour + min + sec);
                chooseHour = Integer.parseInt(hour.replace(WheelUtil.hourUnit, ""));
                chooseMin = Integer.parseInt(min.replace(WheelUtil.minUnit, ""));
                chooseSec = Integer.parseInt(sec.replace(WheelUtil.secUnit, ""));
                timeChooseLong = Integer.parseInt(hour.replace(WheelUtil.hourUnit, "")) * 60 * 60 +
                        Integer.parseInt(min.replace(WheelUtil.minUnit, "")) * 60 +
                        Integer.parseInt(sec.replace(WheelUtil.secUnit, ""));
            }
        });
        llType1 = findViewById(R.id.llType1);
        llType2 = findViewById(R.id.llType2);
        // Starting from llType2 keeps changeTypeAnimation from returning early, so llType1 fades
        // in as the default countdown mode.
        lastChooseType = llType2;
        changeTypeAnimation(llType1);


        // Restores the saved background by name and highlights the matching tile.
        int bgIndex = SystemUtil.getDrawableResourceIdByName(AppConfig.getOperateBgName());
        if (R.drawable.bg_index1 == bgIndex) {
            changeBackGround(ivStyle1, bgIndex);
        } else if (R.drawable.bg_index2 == bgIndex) {
            changeBackGround(ivStyle2, bgIndex);
        } else if (R.drawable.bg_index3 == bgIndex) {
            changeBackGround(ivStyle3, bgIndex);
        } else if (R.drawable.bg_index4 == bgIndex) {
            changeBackGround(ivStyle4, bgIndex);
        } else {
            // An unmatched id still becomes the background, but the first tile is the one
            // highlighted.
            changeBackGround(ivStyle1, bgIndex);
        }

        // Cleared first so the list holds exactly the four drawables.
        bgSourceArray.clear();
        bgSourceArray.add(getResources().getDrawable(R.drawable.bg_index1));
        bgSourceArray.add(getResources().getDrawable(R.drawable.bg_index2));
        bgSourceArray.add(getResources().getDrawable(R.drawable.bg_index3));
        bgSourceArray.add(getResources().getDrawable(R.drawable.bg_index4));
        bgBase.setmDrawableLists(bgSourceArray);

        setListener();
    }

    /**
     * Wires clicks for the four style tiles, the two mode panels, cancel and submit.
     */
    private void setListener() {
        ivStyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeSelect must run first: it deselects the old tile through lastChooseView
                // before changeBackGround overwrites that field.
                changeSelect(ivStyle1);
                changeBackGround(ivStyle1, R.drawable.bg_index1);
            }
        });
        ivStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelect(ivStyle2);
                changeBackGround(ivStyle2, R.drawable.bg_index2);
            }
        });
        ivStyle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelect(ivStyle3);
                changeBackGround(ivStyle3, R.drawable.bg_index3);
            }
        });
        ivStyle4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelect(ivStyle4);
                changeBackGround(ivStyle4, R.drawable.bg_index4);
            }
        });


        llType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duration wheel is shown only in countdown mode and hidden for count-up.
                changeTypeAnimation(llType1);
                vTime.setVisibility(View.VISIBLE);
            }
        });
        llType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTypeAnimation(llType2);
                vTime.setVisibility(View.GONE);
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTimerOperate.this.finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank title blocks saving.
                if (TextUtils.isEmpty(edTitle.getText()) || "".equals(edTitle.getText().toString().trim())) {
                    ToastUtil.showToast("请输入项目名称");
                    return;
                } else {
                    //倒计时--最小计时1分钟
                    if (lastChooseType == llType1 && timeChooseLong < 60) {
                        ToastUtil.showToast("请选择1分钟以上计时时间");
                        return;
                    }


                    // The id is a fresh random UUID, the title is stored untrimmed, and the
                    // creation time is in milliseconds; count-up items store a duration of 0.
                    TypeBean typeBean = new TypeBean(
                            UUID.randomUUID().toString(),
                            edTitle.getText().toString(),
                            lastChooseViewResource,
                            SystemUtil.getDrawableResourceNameById(lastChooseViewResource),
                            lastChooseType == llType1 ? Constant.TIMER_COUNT_DOWN : Constant.TIMER_COUNT_UP,
                            lastChooseType == llType1 ? timeChooseLong : 0,//秒计
                            System.currentTimeMillis());
                    // The row is written before the event is posted, so listeners that reload from
                    // the database see the new item.
                    GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao().insert(typeBean);

                    ToastUtil.showToast(ActivityTimerOperate.this, "保存成功！");
                    EventBus.getDefault().post(new OperateFinishEvent(true, 1));
                    ActivityTimerOperate.this.finish();
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

                }
            }
        });
    }

    /**
     * Marks the tile as selected, records it with its drawable id and paints the whole screen with
     * that drawable; it does not clear the previous tile.
     */
    private void changeBackGround(ImageView lastChooseView, int lastChooseViewResource) {
        lastChooseView.setSelected(true);
        this.lastChooseView = lastChooseView;
        this.lastChooseViewResource = lastChooseViewResource;
        rlOperate.setBackgroundResource(lastChooseViewResource);
    }

    /**
     * Swaps the selection highlight from the recorded tile to the new one; it relies on
     * lastChooseView already being non-null.
     */
    private void changeSelect(ImageView lastChooseView) {
        lastChooseView.setSelected(true);
        this.lastChooseView.setSelected(false);
        this.lastChooseView = lastChooseView;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    /**
     * Fades the new mode panel in and the previous one out, then records the new one; clicking the
     * already active panel does nothing.
     */
    private void changeTypeAnimation(View view) {
        if (lastChooseType == view) {
            return;
        }
        //淡入
        AlphaAnimation alphaAnimationIn = (AlphaAnimation) AnimationUtils
                .loadAnimation(this, R.anim.alpha_in);
        view.startAnimation(alphaAnimationIn);
        //淡出
        AlphaAnimation alphaAnimationOut = (AlphaAnimation) AnimationUtils
                .loadAnimation(this, R.anim.alpha_out);
        lastChooseType.startAnimation(alphaAnimationOut);
        lastChooseType = view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(OperateFinishEvent event) {

    }


}
