/*
 * Loads a native express ad into a caller's container. AdShow.loadTTFlow stops early when ads are
 * off. Otherwise it gets an ad client from TTAdManagerHolder and calls loadTTFlowAd, which
 * requests three ads for the slot and passes the first to bindObListener. That method renders the
 * ad and, once rendering succeeds, puts the rendered view into the container.
 */
package com.pd.timer.util.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import api.ttfeed.Express_API_TT;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.VfSlot;
import com.pd.timer.AppConfig;
import com.pd.timer.Constant;
import com.pd.timer.MyApplication;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdUtil {
    private static String TAG = AppConfig.APP_TAG + "AdUtil";
    /**
     * This holds the last context passed to loadTTFlowAd, weakly so a finished Activity can go.
     * bindDislikeAction casts it to Activity, so it must be one.
     */
    private static WeakReference<Context> context;

    private static void loadTTFlowAd(Context context, String codeId, ViewGroup mBannerContainer, TTVfNative ttvn, int width, int height, IAdUtil iAdUtil) {
        AdUtil.context = new WeakReference<>(context);
        // Clearing first means the previous ad disappears as soon as a new load starts, even if
        // this load then fails.
        mBannerContainer.removeAllViews();
        int adWidth = Constant.TT_FLOW_WIDTH;
        int adHeight = Constant.TT_FLOW_HEIGHT;
        // Image size comes from the fixed Constant flow dimensions, while the express view size is
        // the dp width and height the caller computed.
        VfSlot adSlot = new VfSlot.Builder()//这里要创建slot
                .setCodeId(codeId)// 广告位id
                .setSupportDeepLink(true)// 是否支持DeepLink
                .setImageAcceptedSize(adWidth, adHeight)
                .setExpressViewAcceptedSize(width, height)// 期望个性化模板广告view的size,单位dp
                .setAdCount(3)//请求广告数量
                .build();
        ttvn.loadNtExpressVn(adSlot, new TTVfNative.NtExpressVfListener() {
            @Override public void onError(int code, String message) {
                if(iAdUtil!=null)iAdUtil.onLoadError(message);
            }
            @Override public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                // Only the first returned ad is shown, and an empty list is reported to the
                // callback as the error "no ad".
                if (ads.isEmpty()) {
                    if(iAdUtil!=null)iAdUtil.onLoadError("no ad");
                    return;
                }
                // With a null listener, rendering events only swap the view into the container and
                // reach no caller.
                bindObListener(ads.get(0),mBannerContainer,null);
                if(iAdUtil!=null)iAdUtil.onLoadComplete();
            }
        });
    }

    /**
     * 事件绑定
     */
    private static void bindObListener(TTNtExpressObject ad, ViewGroup mBannerContainer, Express_API_TT.TTExpressListener listener) {
        ad.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
            @Override public void onClicked(View view, int type) {
                if(listener!=null)listener.onObClicked(type);
            }
            @Override public void onShow(View view, int type) {
                if(listener!=null)listener.onObShow(type);
            }
            @Override public void onRenderFail(View view, String msg, int code) {
                if(listener!=null)listener.onRenderFail(msg, code);
            }
            @Override public void onRenderSuccess(View view, float width, float height) {
                if(listener!=null)listener.onRenderSuccess();
                // The container is cleared again so it holds just this rendered view, whatever was
                // added since the load began.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(view);
            }
        });
        ad.render();// 开始渲染
    }

    /**
     * 点击按钮时显示dislike对话框
     *
     * @param view 点击的按钮
     * @param ad TTVfObject
     */
    private void bindDislikeAction(final View view, TTVfObject ad, boolean customizeVideo) {
        // Custom video ads get no dislike binding. Otherwise the dialog uses the Context kept by
        // the last loadTTFlowAd call, cast to Activity.
        if (customizeVideo) return;
        TTVfDislike ttAdDislike = ad.getDislikeDialog((Activity) context.get());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null) ttAdDislike.showDislikeDialog();
            }
        });
    }

    public static int px2dip(final Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest dp. For example, 1080 px at density
        // 3.0 gives 360.0 + 0.5, which truncates to 360.
        return (int) (pxValue / scale + 0.5f);
    }

    public interface IAdUtil {
        void onLoadComplete();
        void onLoadError(String s);
    }

    public static class AdShow {
        /**
         * 信息流广告加载
         */
        public static ViewGroup loadTTFlow(final Context context, final ViewGroup mBannerContainer) {
            final int TT_FLOW_W = Constant.TT_FLOW_WIDTH;
            final int TT_FLOW_H = Constant.TT_FLOW_HEIGHT;
            // With ads off, the container is handed back untouched and nothing is requested.
            if (!AppConfig.isAdOpen(context)) return mBannerContainer;

            // 刷新广告
            TTVfNative ttvn = TTAdManagerHolder.get().createVfNative(context);
            TTAdManagerHolder.get().requestPermissionIfNecessary(context);
            // Width is the full screen width converted to dp. Height scales that width by the
            // Constant flow height-to-width ratio before conversion. Both load callbacks are
            // empty, so failures are dropped here.
            loadTTFlowAd(context, Constant.TT_FLOW_ID, mBannerContainer, ttvn, px2dip(context, MyApplication.getScreenWidth()), px2dip(context, MyApplication.getScreenWidth() * TT_FLOW_H/TT_FLOW_W), new IAdUtil() {
                @Override
                public void onLoadComplete() {

                }

                @Override public void onLoadError(String s) {

                }
            });
            return mBannerContainer;
        }
    }
}
