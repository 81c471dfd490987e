package com.pd.timer.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class AnimationUtil {

    /**
     * Fades the view out and back in once, because REVERSE with a repeat count of 1 plays the
     * alpha run twice. Each run lasts timeMillis, which the set also pushes to its child.
     */
    public static void showShanShuo(View targetView, long timeMillis){
        //AnimationSet的参数true表示所以组件共享一个插值器
        AnimationSet animationSet = new AnimationSet(true);
        //AlphaAnimation是用来控制透明度的，起始值是完全显示，结束值是完全透明
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        //设置动画持续时间
        alphaAnimation.setDuration(timeMillis);
        // 设置重复模式
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        // 设置重复次数
        alphaAnimation.setRepeatCount(1);

        //AnimationSet的fillAfter表示保留动画结束状态
        animationSet.setFillAfter(false);
        //设置动画插值器，插值器作用就是对数值进行处理
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        //将alphaAnimation作为animationSet的动画，一个animationSet中可以包括多个动画
        animationSet.addAnimation(alphaAnimation);
        //动画持续时间
        animationSet.setDuration(timeMillis);
        //执行动画
        targetView.startAnimation(animationSet);
    }
}
