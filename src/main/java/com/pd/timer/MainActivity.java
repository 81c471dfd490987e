/*
 * Runs the main timer screen: a swipeable pager with one page per stored timer type plus a final
 * page for adding a type, a start/stop button, a background-music toggle and a side drawer menu.
 * On the first resume it binds the timer and music services and registers receivers for timer
 * ticks, music actions and the system minute tick; when the timer service connects, any timer
 * state saved on going to the background is restored. Starting a timer passes total, direction and
 * period to the service binder and installs a tick callback that pushes progress into the current
 * page's fragment and into currentSchedule. Stopping, by the user or by a count-down reaching
 * zero, clears that callback, unlocks paging and can write a history record. The integer
 * timerStatus and currentPositionPage tie these paths together.
 */
package com.pd.timer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.dotools.dtcommon.privacy.ICPActivity;
import com.dotools.dtcommon.utils.Utils;
import com.pd.timer.activity.ActivityDate;
import com.pd.timer.activity.ActivityHistory;
import com.pd.timer.activity.ActivityNoticeVoice;
import com.pd.timer.activity.ActivityVoice;
import com.pd.timer.activity.BaseActivity;
import com.pd.timer.bean.DateBean;
import com.pd.timer.bean.RecordBean;
import com.pd.timer.bean.StorageBean;
import com.pd.timer.bean.TypeBean;
import com.pd.timer.bean.event.EventBackGround;
import com.pd.timer.bean.event.OperateFinishEvent;
import com.pd.timer.db.DateDaoPresent;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.fragment.BaseFragment;
import com.pd.timer.fragment.FragmentAdapter;
import com.pd.timer.fragment.FragmentAdd;
import com.pd.timer.fragment.FragmentMain;
import com.pd.timer.fragment.FragmentMain2;
import com.pd.timer.gen.RecordBeanDao;
import com.pd.timer.service.MusicReceiver;
import com.pd.timer.service.MusicService;
import com.pd.timer.service.MusicServiceConnection;
import com.pd.timer.service.MyTimerService;
import com.pd.timer.service.SystemTimeReceiver;
import com.pd.timer.service.TimerReceiver;
import com.pd.timer.service.TimerServiceConnection;
import com.pd.timer.util.DialogUtil;
import com.pd.timer.util.NotificationManagerUtils;
import com.pd.timer.util.SharedPreferenceUtil;
import com.pd.timer.util.SystemUtil;
import com.pd.timer.util.TimeUtil;
import com.pd.timer.util.ToastUtil;
import com.pd.timer.util.UmengUtils;
import com.pd.timer.util.WebUtil;
import com.pd.timer.view.BackgroundImage;
import com.pd.timer.view.ScrollControlViewPager;
import com.pd.timer.view.ViewPagerScroller;
import com.pd.timer.view.dialog.DialogDateNotice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 *     desc  : 主页
 * </pre>
 */
public class MainActivity extends BaseActivity {

    /**
     * Window in milliseconds within which a second back press exits the screen; see onBackPressed.
     */
    private static final int QUIT_TIME_LENGTH = 2000;

    private LinearLayout llContent;
    private DrawerLayout drawerLayout;
    private ImageView ivMenu, ivNext;

    private RelativeLayout rlBaseView;
    private ScrollControlViewPager vpBase;
    private BackgroundImage bgBase;
    private ImageView ivBack;
    private TextView tvBtn;             //点击按钮（开始，结束）
    private TextView tvTitle;           //标题
    private ImageView ivMusic, ivMain;

    private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

    private TextView tvIcp;// ICP
    private LinearLayout menu1, menu2, menu3, menu4, menu6, menu7, menu8;

    /**
     * 在页面设置后台服务
     */
    private MyTimerService.TimerBinder timerBinder;
    private TimerReceiver timerReceiver;
    private SystemTimeReceiver systemTimeReceiver;
    private TimerServiceConnection timerConnection;
    private NotificationManager notificationManager;
    private boolean isFirstLoad = true;
    /**
     * Timer state shared by the button, the tick callback and recovery: 0 idle, 1 running, 2
     * paused (set by pauseTimer and by restoring a paused snapshot).
     */
    private int timerStatus = 0;

    /**
     * For count-up timers this holds milliseconds and for count-down timers the remaining seconds.
     * addRecord divides only the count-up value by 1000, and recoveryTimer adds elapsed
     * milliseconds to a count-up value but subtracts elapsed seconds from a count-down value.
     */
    private int currentSchedule = 0;//记录当前进度
    /**
     * Used only as the tick period of count-up timers; count-down timers use the 1000 ms default
     * of the two-argument startTimer.
     */
    private int longPeriod = 10;            // 任务执行循环间隔的毫秒数

    private Intent timerIntent;

    private List<Drawable> bgSourceArray = new ArrayList<Drawable>();
    private List<String> titleName = new ArrayList<String>();
    private int currentPositionPage;
    /**
     * Timer types loaded in initPage; entry i describes pager page i. The pager has one more page
     * than this list, so an index equal to its size is the add page.
     */
    private List<TypeBean> pageTypeList = new ArrayList<TypeBean>();
    /**
     * True while checkDateRecord runs, so the hourly callback does not start an overlapping check.
     */
    private boolean isCheckingDateRecord;
    /**
     * Reset to false at the end of every stopTimer, so a click only suppresses the completion
     * sound for the one stop it was set for.
     */
    private boolean clickStopBtn;//用户点击请求停止计时的标志位,真：点击，假：没有点击

    private MusicService.MusicBinder musicBinder;
    private MusicServiceConnection musicConnection;
    private MusicReceiver musicReceiver;

    /**
     * Only finds views and attaches listeners; services, receivers and pages are set up later in
     * onResume, so listener code must cope with timerBinder and musicBinder still being null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        setMainStyleStatusBar(true);
        ivMenu = findViewById(R.id.ivMenu);
        ivNext = findViewById(R.id.ivNext);
        drawerLayout = findViewById(R.id.drawerLayout);
        llContent = findViewById(R.id.llContent);
        rlBaseView = findViewById(R.id.rlBaseView);
        vpBase = findViewById(R.id.vpBase);
        bgBase = findViewById(R.id.bgBase);
        ivBack = findViewById(R.id.ivBack);
        tvBtn = findViewById(R.id.tvBtn);
        ivMusic = findViewById(R.id.ivMusic);
        tvTitle = findViewById(R.id.tvTitle);
        ivMain = findViewById(R.id.ivMain);
        menu1 = findViewById(R.id.menu1);
        menu2 = findViewById(R.id.menu2);
        menu3 = findViewById(R.id.menu3);
        menu4 = findViewById(R.id.menu4);
        menu6 = findViewById(R.id.menu6);
        menu7 = findViewById(R.id.menu7);
        menu8 = findViewById(R.id.menu8);
        tvIcp = findViewById(R.id.tvicp);
        tvIcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ICPActivity.class));
            }
        });

        // Background music starts switched off each time the screen is created, which matches the
        // music button's initial unselected state.
        AppConfig.setMusicSwitch(false);
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The block runs once per activity instance; later resumes skip it, so receivers are
            // registered and services bound only once, matching the single unregister and unbind
            // in onDestroy.
            if (isFirstLoad) {
                isFirstLoad = false;
                timerConnection = new TimerServiceConnection(timerBinder);
                timerConnection.setiConnection(new TimerServiceConnection.IConnection() {
                    @Override
                    public void onConnect(MyTimerService.TimerBinder binder) {
                        timerBinder = binder;
                        if (timerBinder != null)
                            tvBtn.setVisibility(View.VISIBLE);
                        // Restoring waits for the binder because startTimer only reaches the
                        // service when timerBinder is set; before that, it changes the UI without
                        // starting the service timer.
                        recoveryTimer();
                    }
                });
                timerIntent = new Intent(MainActivity.this, MyTimerService.class);
                timerIntent.setAction(Constant.ServiceKeys.TIMER_COUNT);
                bindService(timerIntent, timerConnection, BIND_AUTO_CREATE);

                //注册广播接收器
                timerReceiver = new TimerReceiver();
                IntentFilter timerFilter = new IntentFilter();
                timerFilter.addAction(Constant.ServiceKeys.TIMER_COUNT);
                // Broadcasts with this action drive the tick callback installed in startTimer;
                // without this registration progress would never reach the fragments.
                registerReceiver(timerReceiver, timerFilter);

                musicConnection = new MusicServiceConnection(musicBinder);
                musicConnection.setiConnection(new MusicServiceConnection.IConnection() {
                    @Override
                    public void onConnect(MusicService.MusicBinder binder) {
                        musicBinder = binder;
                    }
                });
                bindService(new Intent(MainActivity.this, MusicService.class), musicConnection, BIND_AUTO_CREATE);

                //注册广播接收器
                musicReceiver = new MusicReceiver();
                IntentFilter musicFilter = new IntentFilter();
                musicFilter.addAction(Constant.ServiceKeys.MUSIC_PLAY);
                registerReceiver(musicReceiver, musicFilter);

                IntentFilter timeTickFilter = new IntentFilter();
                timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
                systemTimeReceiver = new SystemTimeReceiver();
                systemTimeReceiver.setiSystemTimeReceive(new SystemTimeReceiver.ISystemTimeReceive() {
                    @Override
                    public void onMinute(int minute) {
                    }

                    @Override
                    public void onHour(int hour) {
                        // Only hour changes recheck date reminders, and these checks show an
                        // in-app notice in addition to the system notification.
                        if (!isCheckingDateRecord) {
                            checkDateRecord(true);
                        }
                    }
                });
                registerReceiver(systemTimeReceiver, timeTickFilter);

                notificationManager = (NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                // The startup check posts only the system notification; the date dialog shown next
                // covers the in-app side.
                checkDateRecord(false);
                showDateDialog();
                new ViewPagerScroller(this).initViewPagerScroll(vpBase);
                initPage();
            }
        } catch (Exception e) {
            Log.e(AppConfig.APP_TAG, e.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The service timer and music are stopped before the services are unbound, so neither
        // keeps running after this screen is destroyed.
        EventBus.getDefault().unregister(this);
        if (timerBinder != null) {
            timerBinder.stopTimer();
        }
        if (musicBinder != null) {
            musicBinder.stopMusic();
        }

        unregisterReceiver(timerReceiver);
        unregisterReceiver(musicReceiver);
        unregisterReceiver(systemTimeReceiver);
        unbindService(musicConnection);
        unbindService(timerConnection);
        super.onDestroy();
    }

    private void setListener() {
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens from the right edge 300 ms after the tap rather than at once.
                ivMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.openDrawer(Gravity.RIGHT, true);
                    }
                }, 300);
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow paging is ignored while the service timer is scheduling or the pager's
                // getScroll() returns true. Before the timer service connects nothing is scheduling.
                if ((timerBinder == null || !timerBinder.isTimerScheduling()) && !vpBase.getScroll())
                    vpBase.setCurrentItem(currentPositionPage > fragmentList.size() ? currentPositionPage : currentPositionPage + 1, true);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the forward arrow; on page 0 the target stays 0.
                if ((timerBinder == null || !timerBinder.isTimerScheduling()) && !vpBase.getScroll())
                    vpBase.setCurrentItem(currentPositionPage > 0 ? currentPositionPage - 1 : 0, true);
            }
        });
        ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen with a fade transition instead of the default animation.
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 starts the current page's timer; statuses 1 and 2 both mean stop, so
                // stopping also works from a paused timer. Count-down pages start from their
                // stored length with one-second ticks, and count-up pages start from zero with
                // longPeriod ticks.
                if (timerStatus == 0) {
                    timerStatus = 1;
                    tvBtn.setText("结束");
                    tvBtn.setSelected(true);
                    if (pageTypeList.get(currentPositionPage).getDirection() == Constant.TIMER_COUNT_DOWN) {
                        startTimer(pageTypeList.get(currentPositionPage).getLongTime(), Constant.TIMER_COUNT_DOWN);
                    } else {
                        startTimer(0, Constant.TIMER_COUNT_UP, longPeriod);
                    }
                    fragmentList.get(currentPositionPage).startProgress();
                    // Arrows are hidden so the page cannot change while its timer runs.
                    ivBack.setVisibility(View.GONE);
                    ivNext.setVisibility(View.GONE);
                    UmengUtils.getInstance(MainActivity.this).TimeActionStatistic(pageTypeList.get(currentPositionPage).getTypeName(), "开始");
                } else {
                    // A user stop clears the stored snapshot so a later resume does not restart
                    // this timer. It also sets clickStopBtn so stopTimer skips the completion
                    // sound, and it saves a record because both stopTimer flags are true.
                    AppConfig.setStorage(null);
                    timerStatus = 0;
                    clickStopBtn = true;
                    stopTimer(true, true);
                    UmengUtils.getInstance(MainActivity.this).TimeActionStatistic(pageTypeList.get(currentPositionPage).getTypeName(), "完成");
                }
            }
        });
        ivMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state drives the toggle, and the global switch follows it
                // so startTimer and stopTimer know whether to play music. If the music service has
                // not connected yet, only the flag changes.
                if (ivMusic.isSelected()) {
                    ivMusic.setSelected(false);
                    AppConfig.setMusicSwitch(false);
                    if (musicBinder != null)
                        musicBinder.stopMusic();
                } else {
                    ivMusic.setSelected(true);
                    AppConfig.setMusicSwitch(true);
                    if (musicBinder != null)
                        musicBinder.startMusic(MainActivity.this, true);
                    ToastUtil.showToast(MainActivity.this, "正在播放背景音");
                }
            }
        });
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectTo(ActivityHistory.class);
            }
        });
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectTo(ActivityVoice.class);
            }
        });
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectTo(ActivityNoticeVoice.class);
            }
        });
        menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectTo(ActivityDate.class);
            }
        });
        menu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtil.redirect2Web(MainActivity.this, "https://help.example/jpqua");
            }
        });
        menu7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtil.redirect2Web(MainActivity.this, "https://help.example/clocktimer");
            }
        });
        menu8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.INSTANCE.sendEmail(MainActivity.this,"feedback@contact.example","意见反馈:");
            }
        });
    }

    //初始化并且动态更改页面
    private void initPage() {
        // Rebuilds all pages from the stored timer types, both on the first resume and after every
        // OperateFinishEvent. If the query returns null or an empty list, nothing is cleared and
        // the previous pages remain.
        try {
            pageTypeList = GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao().queryBuilder().list();
            if (pageTypeList != null && pageTypeList.size() > 0) {
                titleName.clear();
                fragmentList.clear();
                bgSourceArray.clear();
                // Each type adds a title, a fragment chosen by direction (FragmentMain2 for
                // count-up, FragmentMain for anything else) and a background found by resource
                // name. With three types the pager gets four pages, and index 3 is the add page.
                for (int i = 0; i < pageTypeList.size(); i++) {
                    titleName.add(pageTypeList.get(i).getTypeName());
                    if (pageTypeList.get(i).getDirection() == Constant.TIMER_COUNT_UP)
                        fragmentList.add(new FragmentMain2());
                    else
                        fragmentList.add(new FragmentMain());

                    int resourceId = SystemUtil.getDrawableResourceIdByName(pageTypeList.get(i).getBackgroundRes());
                    bgSourceArray.add(AppCompatResources.getDrawable(MainActivity.this, resourceId));
                    // Only the last type's background name is stored as the operate background.
                    if (i == pageTypeList.size() - 1) {
                        AppConfig.setOperateBgName(SystemUtil.getDrawableResourceNameById(resourceId));
                    }
                }
                // The add page is appended last and reuses the last type's background, which keeps
                // bgSourceArray the same length as fragmentList so the background view has a
                // drawable for every page.
                fragmentList.add(new FragmentAdd());
                bgSourceArray.add(getResources().getDrawable(pageTypeList.get(pageTypeList.size() - 1).getBackgroundId()));
                bgBase.setmDrawableLists(bgSourceArray);
                vpBase.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                    }
                });
                FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
                // Arrows are set for page 0 before the adapter is installed because the pager
                // starts there.
                changeArrow(0);
                vpBase.removeAllViews();
                vpBase.setAdapter(adapter);
                vpBase.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
                        Log.i(AppConfig.APP_TAG, positionOffset + "");
                        // The background blend follows the swipe 200 ms late, using the position
                        // and offset captured when the scroll was reported.
                        bgBase.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bgBase.setmPosition(position);
                                bgBase.setmDegree(positionOffset);
                                bgBase.invalidate();
                            }
                        }, 200);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        changeArrow(position);
                        currentPositionPage = position;
                        // Indices below the type count are timer pages; the single index past them
                        // is the add page, which hides the start and music buttons.
                        if (currentPositionPage < pageTypeList.size()) {
                            tvTitle.setText(pageTypeList.get(currentPositionPage).getTypeName());
                            tvBtn.setVisibility(View.VISIBLE);
                            ivMusic.setVisibility(View.VISIBLE);
                            // Count-down fragments are configured each time their page is
                            // selected: maximum progress is the type's length, calculation way is
                            // 2, and the type id is set. Count-up pages need no setup.
                            if (pageTypeList.get(currentPositionPage).getDirection() == Constant.TIMER_COUNT_DOWN) {
                                fragmentList.get(currentPositionPage).setMaxProgress(pageTypeList.get(currentPositionPage).getLongTime());
                                fragmentList.get(currentPositionPage).setCalculateWay(2);
                                fragmentList.get(currentPositionPage).setTypeId(pageTypeList.get(currentPositionPage).getId());
                            }
                        } else {
                            tvTitle.setText("添加项目");
                            tvBtn.setVisibility(View.GONE);
                            ivMusic.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // The start button ignores taps while the pager is dragging or settling
                        // and accepts them again once it is idle, so a timer cannot start for a
                        // page that is mid-swipe.
                        switch (state) {
                            //静止
                            case ViewPager.SCROLL_STATE_IDLE:
                                tvBtn.setClickable(true);
                                Log.i(AppConfig.APP_TAG, "---->onPageScrollStateChanged无动作");
                                break;
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                tvBtn.setClickable(false);
                                Log.i(AppConfig.APP_TAG, "---->onPageScrollStateChanged点击、滑屏");
                                break;
                            case ViewPager.SCROLL_STATE_SETTLING:
                                tvBtn.setClickable(false);
                                Log.i(AppConfig.APP_TAG, "---->onPageScrollStateChanged释放");
                                break;
                        }
                    }
                });

                tvTitle.setText(pageTypeList.get(0).getTypeName());
                // ViewPager does not report onPageSelected for its initial item, so page 0's
                // count-down setup is repeated here and posted 100 ms later.
                if (pageTypeList.get(0).getDirection() == Constant.TIMER_COUNT_DOWN) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragmentList.get(0).setMaxProgress(pageTypeList.get(0).getLongTime());
                            fragmentList.get(0).setCalculateWay(2);
                            fragmentList.get(0).setTypeId(pageTypeList.get(0).getId());
                        }
                    }, 100);
                }
            }
        } catch (Exception e) {
            Log.e(AppConfig.APP_TAG, e.toString());
        }
    }

    /**
     * Shows only arrows that lead somewhere: page 0 hides back, the last page hides next, and
     * other pages show both. With a single page both are hidden; at position 0 next is first shown
     * and then hidden by the size check.
     */
    private void changeArrow(int position) {
        if (position == 0) {
            ivBack.setVisibility(View.GONE);
            ivNext.setVisibility(View.VISIBLE);
        } else if (position == fragmentList.size() - 1) {
            ivBack.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }
        if (fragmentList.size() == 1) {
            ivNext.setVisibility(View.GONE);
        }
    }

    /**
     * 在预定的当天显示日期提示框
     */
    private void showDateDialog() {
        //不是当天第一次启动
        if (!AppConfig.isFirstStartByDay())
            return;

        // Runs only on the day's first start; it lists the recorded dates and is skipped if the
        // activity is already finishing.
        List<DateBean> dateList = DateDaoPresent.getInstance().getDateRecordListOnRecord();
        if (dateList != null) {
            DialogDateNotice dialogDateNotice = new DialogDateNotice(this);
            dialogDateNotice.setDataList(dateList);
            if (!MainActivity.this.isFinishing())
                dialogDateNotice.show();
        }
    }

    //检查当天是否有到期的日期记录，并提醒用户
    private void checkDateRecord(boolean useMessageToChild) {
        // The current time is formatted as year-month-day and parsed back, which drops the time of
        // day, so a record matches only when its stored date value equals that day value exactly.
        isCheckingDateRecord = true;
        //年月日型时间
        long longTimeYMD = TimeUtil.stringToLong(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), "yyyy年MM月dd日");
        List<DateBean> dateList = DateDaoPresent.getInstance().getDateRecordListOnRecord();
        StringBuffer date_on_record = new StringBuffer();
        List<Integer> positionArray = new ArrayList<Integer>();
        if (dateList != null) {
            for (int i = 0; i < dateList.size(); i++) {
                if (longTimeYMD == dateList.get(i).getDateLong()) {
                    // Matching names are joined with full-width commas, and the trailing comma is
                    // cut at its last index: names A and B give "A，B，" and then "A，B".
                    date_on_record.append(dateList.get(i).getDateName() + "，");
                    positionArray.add(i);
                }
            }
            if (positionArray.size() > 0) {
                String strTemp = date_on_record.toString().substring(0, date_on_record.toString().lastIndexOf("，"));
                String message = "您设定的日期：" + strTemp + "\n" + "时间已经到了";
                // Only hourly checks show the in-app notice; a system notification is posted in
                // both cases.
                if (useMessageToChild)
                    showDateRecordNotice(message);
                NotificationManagerUtils.startNotificationManager(message, R.drawable.ic_logo);
                //避免用户由于在当天多次开启app，应该避免多次提醒，在检测到用户设定的日期到来时，将状态置为不设定状态
                for (int i = 0; i < positionArray.size(); i++) {
                    dateList.get(positionArray.get(i)).setStatus(0);
                    DateDaoPresent.getInstance().getDao().insertOrReplace(dateList.get(positionArray.get(i)));
                }
            }
        }
        isCheckingDateRecord = false;
    }

    /**
     * Two-argument form with one-second ticks, used for count-down starts.
     */
    private void startTimer(int timeTotal, int step) {
        startTimer(timeTotal, step, 1000L);
    }

    /**
     * A fresh start, not a resume.
     */
    private void startTimer(int timeTotal, int step, long period) {
        startTimer(timeTotal, step, period, false);
    }

    /**
     * @param timeTotal 定时器总时长
     * @param step      计时方式（正计时或倒计时）
     * @param period    定时器执行时间间隔
     * @param isResume  是否继续执行计时
     */
    public void startTimer(int timeTotal, int step, long period, boolean isResume) {
        // The tick callback is replaced on every start, so only the newest timer drives the UI.
        // Each tick updates the current page's fragment, currentSchedule and the app-wide copy,
        // and a count-down tick that reaches 0 stops the timer and saves a record.
        MyApplication.setTiming(true);
        timerReceiver.setTimeSchedule(new TimerReceiver.ITimeSchedule() {
            @Override
            public void getCount(int currentProgress) {
                fragmentList.get(currentPositionPage).showProgress(currentProgress);
                currentSchedule = currentProgress;
                MyApplication.setCurrentSchedule(currentSchedule);
                Log.e(AppConfig.APP_TAG + "currentSchedule", "" + currentSchedule);
                if (pageTypeList.get(currentPositionPage).getDirection() == Constant.TIMER_COUNT_DOWN && currentProgress == 0) {
                    stopTimer(true, true);
                    fragmentList.get(currentPositionPage).stopProgress();
                }
            }
        });
        // Without a binder the service timer does not start, but the button, music and timerStatus
        // still switch to the running state.
        if (timerBinder != null) {
            if (isResume) {
                timerBinder.resumeTimer(timeTotal, step, period);
                UmengUtils.getInstance(MainActivity.this).TimeActionStatistic(pageTypeList.get(currentPositionPage).getTypeName(), "复位");
            } else
                timerBinder.startTimer(timeTotal, step, period);
        }
        // Paging is locked only when the service confirms the timer is scheduling.
        if (timerBinder != null && timerBinder.isTimerScheduling()) {
            vpBase.setNoScroll(true);
        }
        setButtonStart();
        // Music restarts together with the timer only when the music switch is on.
        if (AppConfig.isMusicOpen()) {
            if (musicBinder != null) {
                musicBinder.startMusic(this, true);
            }
        }
        timerStatus = 1;
    }

    /**
     * 暂停计时
     */
    public void pauseTimer() {
        // Stops the service timer but keeps the tick callback and the locked paging. Status 2
        // makes the next button press a stop and makes a saved snapshot restore as paused. Music
        // keeps playing; pauseMusic stops it separately.
        timerStatus = 2;
        if (timerBinder != null) {
            timerBinder.stopTimer();
        }
        UmengUtils.getInstance(MainActivity.this).TimeActionStatistic(pageTypeList.get(currentPositionPage).getTypeName(), "暂停");
    }

    public void pauseMusic() {
        if (musicBinder != null && AppConfig.isMusicOpen()) {
            musicBinder.stopMusic();
        }
    }

    /**
     * @param isNeedSave 是否需要保存记录，进度停止不需要保存
     */
    public void stopTimer(boolean isNeedSave, boolean hasRecord) {
        // Handles both user stops and count-down completion. The callback is cleared before the
        // service timer stops so no late tick reaches the fragment, and then the arrows are
        // recomputed and paging is unlocked.
        MyApplication.setTiming(false);
        changeArrow(currentPositionPage);
        timerReceiver.setTimeSchedule(null);
        fragmentList.get(currentPositionPage).stopProgress();
        if (timerBinder != null) {
            timerBinder.stopTimer();
        }
        vpBase.setNoScroll(false);
        // A stop the user did not request, such as a count-down reaching zero, plays the
        // completion notice.
        if (!clickStopBtn) {
            if (musicBinder != null)
                musicBinder.startNotice(this);
        }
        ivMusic.setSelected(false);
        // hasRecord turns background music off and resets the switch; the music button is
        // deselected in every case.
        if (hasRecord) {
            if (AppConfig.isMusicOpen()) {
                if (musicBinder != null)
                    musicBinder.stopMusic();
            }
            AppConfig.setMusicSwitch(false);
        }
        // Both flags are reset so the next run starts clean and its natural end plays the sound.
        clickStopBtn = false;
        timerStatus = 0;
        // Only saving stops restore the start button and drawer; a stop with isNeedSave false
        // leaves the button showing its end label.
        if (isNeedSave) {
            addRecord();
            setButtonRelease();
        }
    }

    private void setButtonRelease() {
        tvBtn.setText("开始");
        tvBtn.setSelected(false);
        ivMenu.setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ivBack.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.VISIBLE);
    }

    /**
     * Running layout: the drawer is locked closed so the menu cannot open during a timer, and the
     * arrows are hidden so the page stays fixed. setButtonRelease undoes both.
     */
    private void setButtonStart() {
        tvBtn.setText("结束");
        tvBtn.setSelected(true);
        ivMenu.setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ivBack.setVisibility(View.GONE);
        ivNext.setVisibility(View.GONE);
    }

    /**
     * Saves one history row for the current page, with duration in seconds. A count-up at 65000 ms
     * stores 65; a count-down of 1500 with 300 left stores 1200.
     */
    private void addRecord() {
        RecordBeanDao recordBeanDao = GreenDaoManager.getInstance().getmDaoSession().getRecordBeanDao();
        RecordBean recordBean = new RecordBean();
        recordBean.setId(UUID.randomUUID().toString());
        recordBean.setCreateTime("" + System.currentTimeMillis());
        recordBean.setDuration(pageTypeList.get(currentPositionPage).getDirection() == Constant.TIMER_COUNT_UP ? currentSchedule / 1000 : pageTypeList.get(currentPositionPage).getLongTime() - currentSchedule);
        recordBean.setType(pageTypeList.get(currentPositionPage).getId());
        recordBeanDao.insert(recordBean);
        //在后台、锁屏或熄屏时发送通知
        if (SystemUtil.isRunBackground(this) || SystemUtil.isScreenLocked(this) || !SystemUtil.isScreenOn(this))
            NotificationManagerUtils.startNotificationManager(pageTypeList.get(currentPositionPage).getTypeName() + "计时结束", R.drawable.ic_logo);
        ToastUtil.showToast(this, "成功保存一条记录");
        // Statistics receive the elapsed count-up value or the full count-down length, not the
        // remaining time.
        UmengUtils.getInstance(MainActivity.this).TimeInUseStatistic(pageTypeList.get(currentPositionPage).getTypeName(), pageTypeList.get(currentPositionPage).getDirection(), TimeUtil.change(pageTypeList.get(currentPositionPage).getDirection() == Constant.TIMER_COUNT_UP ? currentSchedule : pageTypeList.get(currentPositionPage).getLongTime()));
    }

    /**
     * A paused timer also counts as started, because only status 0 is idle.
     */
    public boolean isTimerStarting() {
        return timerStatus > 0;
    }

    public void setNoScroll(boolean isNoScroll) {
        vpBase.setNoScroll(isNoScroll);
    }

    /**
     * 设置按钮和音乐按钮的显隐
     *
     * @param visibility 显隐
     */
    public void setBtnVisible(int visibility) {
        tvBtn.setVisibility(visibility);
        ivMusic.setVisibility(visibility);
    }

    /**
     * Replaces every entry whose id equals oldTypeId. If there is no match the list is unchanged,
     * and a null oldTypeId throws NullPointerException. Only pageTypeList changes, not the
     * fragments or the titles.
     */
    public void setPageTypeBean(String oldTypeId, TypeBean bean) {
        for (int i = 0; i < pageTypeList.size(); i++) {
            if (oldTypeId.equals(pageTypeList.get(i).getId())) {
                pageTypeList.set(i, bean);
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long backTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at time t shows the toast, and a second press before t+2000 finishes. A
        // press at t+2500 shows the toast again and restarts the window.
        if (currentTime - backTime > QUIT_TIME_LENGTH) {
            backTime = currentTime;
            ToastUtil.showToast(this, "再次点击退出程序");
        } else {
            finish();
        }
    }

    public void setClickStopBtn(boolean clickStopBtn) {
        this.clickStopBtn = clickStopBtn;
    }

    @Subscribe
    public void onEvent(OperateFinishEvent event) {
        // Rebuilds the pages, then jumps either to the last page (the add page, whose index equals
        // the type count) or back to page 0, keeping currentPositionPage in step.
        initPage();
        if (event.isMovePosition()) {
            vpBase.setCurrentItem(fragmentList.size() - 1);
        } else {
            currentPositionPage = 0;
            vpBase.setCurrentItem(0);
        }

        // The rate dialog appears only when the event asks for it with 1 and the stored rate flag
        // is still 0.
        if (event.getShowRate() == 1) {
            if ((int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_rate_app, 0) == 0) {
                if (!isFinishing()) {
                    DialogUtil.showRateDialog(this);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(EventBackGround event) {
        // Type 1 restores the saved timer. Any other type snapshots the page's type, progress,
        // status, index and the current time into AppConfig, unless the current page is the add
        // page. A snapshot is written even when idle, but recovery acts only on status 1 or 2.
        if (event.getType() == 1)
            recoveryTimer();
        else {
            if (!fragmentList.get(currentPositionPage).getClass().getName().equals(FragmentAdd.class.getName())) {
                StorageBean bean = new StorageBean();
                bean.setTypeBean(pageTypeList.get(currentPositionPage));
                bean.setExeDuration(currentSchedule);
                bean.setTimerStatus(timerStatus);
                bean.setPosition(currentPositionPage);
                bean.setBackTime(System.currentTimeMillis());
                AppConfig.setStorage(bean);
            }
        }
    }

    /**
     * 恢复计时
     */
    private void recoveryTimer() {
        // The snapshot is cleared in finally, so it is applied at most once even if restoring
        // throws. The local currentSchedule shadows the field until it is copied in.
        StorageBean storageBean = AppConfig.getStorage();
        if (storageBean != null) {
            try {
                currentPositionPage = storageBean.getPosition();
                int currentSchedule = storageBean.getExeDuration();
                vpBase.setCurrentItem(currentPositionPage);
                this.currentSchedule = currentSchedule;
                // A paused snapshot shows the frozen progress and the running layout with paging
                // locked, but does not start the service timer.
                if (storageBean.getTimerStatus() == 2) {
                    fragmentList.get(currentPositionPage).showProgress(currentSchedule);
                    fragmentList.get(currentPositionPage).pauseProgress();
                    vpBase.setNoScroll(true);
                    setButtonStart();
                    timerStatus = 2;
                } else if (storageBean.getTimerStatus() == 1) {
                    clickStopBtn = false;
                    // Milliseconds since the snapshot. For a count-down with 300 s remaining and
                    // 120500 ms away, the result is 300 - 120 = 180, resumed with one-second
                    // ticks. At 0 or below, the timer is stopped and saved only if this instance
                    // still has status 1.
                    long scheduleTemp = (System.currentTimeMillis() - storageBean.getBackTime());
                    if (pageTypeList.get(currentPositionPage).getDirection() == Constant.TIMER_COUNT_DOWN) {
                        this.currentSchedule = (int) (this.currentSchedule - scheduleTemp / 1000);
                        if (this.currentSchedule > 0) {
                            startTimer(this.currentSchedule, Constant.TIMER_COUNT_DOWN, 1000L, true);
                            fragmentList.get(currentPositionPage).startProgress();
                        } else {
                            if (timerStatus == 1)
                                stopTimer(true, true);
                        }
                    } else {
                        // For a count-up timer the elapsed milliseconds are added directly: 65000
                        // + 120500 = 185500, resumed with longPeriod ticks.
                        Log.e(AppConfig.APP_TAG + "currentSchedule", "currentSchedule:" + this.currentSchedule + " scheduleTemp:" + scheduleTemp + " time:" + TimeUtil.change(this.currentSchedule));
                        this.currentSchedule = (int) (this.currentSchedule + scheduleTemp);
                        Log.e(AppConfig.APP_TAG + "currentSchedule", "time:" + TimeUtil.change(this.currentSchedule));
                        startTimer(this.currentSchedule, Constant.TIMER_COUNT_UP, longPeriod, true);
                        fragmentList.get(currentPositionPage).resumeProgress();
                    }
                }
            } catch (Exception e) {
                Log.e(AppConfig.APP_TAG, e.toString());
            } finally {
                AppConfig.setStorage(null);
            }
        }
    }
}
