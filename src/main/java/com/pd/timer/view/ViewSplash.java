/*
 * Splash screen view that inflates view_splash into itself and shows the app name and a
 * Glide-loaded logo as soon as it is built. showSplash builds the splash library view that shows
 * the ad inside splash_container. setBottomLayout sizes the bottom name strip to the height left
 * below an ad taken as 1.78 times the screen width, and hides the strip when that space is smaller
 * than it. setBottomLayoutGone hides the strip outright.
 */
package com.pd.timer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.pd.timer.Constant;
import com.pd.timer.MyApplication;
import com.pd.timer.R;

public class ViewSplash extends FrameLayout {
    private Context context;
    private ImageView ivIcon;
    private TextView ivAppName;
    private LinearLayout bottomLayout;
    private FrameLayout splashContainer;
    private SplashView idoSplash;

    public ViewSplash(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_splash, this, true);
        ivIcon = view.findViewById(R.id.ivIcon);
        ivAppName = view.findViewById(R.id.ivAppName);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        splashContainer = view.findViewById(R.id.splash_container);

        ivAppName.setText(context.getResources().getString(R.string.app_name));
        Glide.with(context).load(R.drawable.ic_logo).into(ivIcon);
    }

    /**
     * 控制底部AppName区域的显示
     */
    public void setBottomLayout(){
        // 获取屏幕高度
        int screenHeight = MyApplication.getScreenHeight();
        // 获取广告高度
        int adHeight = (int) (MyApplication.getScreenWidth() * 1.78);
        // 获取底部文字高度
        int appNameHeight = bottomLayout.getMeasuredHeight();
        // 获取底部可用高度
        int usableHeight = screenHeight-adHeight;
        // 如果文字高度不够容纳底部栏就隐藏区域
        if(usableHeight<appNameHeight){
            // Example: a 1080 x 2340 screen gives an ad height of 1922 and leaves 418 px. A strip
            // measured at 300 px is then shown and stretched to 418. Before the first measure pass
            // the measured height is 0, so the strip shows whenever the usable height isn't
            // negative.
            bottomLayout.setVisibility(GONE);
        }else{
            bottomLayout.setVisibility(VISIBLE);
            // The cast needs bottomLayout's parent in view_splash to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.height = usableHeight;
            bottomLayout.setLayoutParams(layoutParams);
        }
    }

    public void setBottomLayoutGone(){
        bottomLayout.setVisibility(GONE);
    }

    /**
     * 显示gdt/tt的广告
     */
    public void showSplash(SplashCallBack splashCallBack){
        // The builder needs a FragmentActivity, so this view must be created with one as its
        // Context. The built view is kept in idoSplash.
        idoSplash = new SplashViewBuilder((FragmentActivity) context)
                .setViewGroup(splashContainer)
                .setTxNativePosID(Constant.GDT_SPLASH_ID)//设置广点通开屏广告位
                .setTtAppId(Constant.TT_APP_ID)//设置穿山甲AppId
                .setTtNativePosID(Constant.TT_SPLASH_ID)//设置穿山甲开屏广告位
                .setIsFullShow(true)//是否全屏（双开屏效果）
                .setCallBack(splashCallBack)
                .creat();
        idoSplash.show();
    }
}
