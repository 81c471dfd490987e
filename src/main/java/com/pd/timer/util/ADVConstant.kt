/*
 * Holds ad unit IDs and ad-type keys, and wraps queries to the SMHolder singleton. Each helper
 * takes a Context and passes one type key to SMHolder, which returns whether that ad type is on,
 * its mode order, or a hot interval time.
 */
package com.pd.timer.util

import android.content.Context
import com.dotools.switchmodel.SMHolder

/**
 *  类描述：广告信息类
 */
object ADVConstant {

    // 今日头条id
    const val JRTT_SPLASH_ID = "YOUR_JRTT_SPLASH_ID"
    const val JRTT_INFO_ID = "YOUR_JRTT_INFO_ID"

    // 今日头条插屏id
    const val JRTT_INTERACTION_INFO_ID = "YOUR_JRTT_INTERACTION_INFO_ID"

    // 今日头条全屏视频id
    const val JRTT_FULLVIDEO_INFO_ID = "YOUR_JRTT_FULLVIDEO_INFO_ID"

    const val INFO_ADV_TYPE = "ad_feed"

    /**
     * Private, so callers reach the splash key only through getSpOpen and getSpOrder.
     */
    private const val SPLASH_ADV_TYPE = "splash"

    private const val FULLVIDEO_ADV_TYPE = "full_video"

    // 主界面插屏广告类型
    const val MAIN_INTERACTION_ADV_TYPE = "interaction"

    // qq开屏广告id（联盟）
    const val TX_SPLASH_ID = "YOUR_TX_SPLASH_ID"


    fun getSpOpen(context: Context) = SMHolder.getInstance().isOpen(context, SPLASH_ADV_TYPE)

    fun getSpOrder(context: Context) = SMHolder.getInstance()
            .getADVModeOrder(context, SPLASH_ADV_TYPE)

    fun getFullVideoOpen(context: Context) = SMHolder.getInstance().isOpen(context, FULLVIDEO_ADV_TYPE)

    /**
     * Reads the hot interval under the full-video key, not the splash key.
     */
    fun getHotIntervalTime(context: Context) = SMHolder.getInstance().hot.getHotIntervalTime(context, FULLVIDEO_ADV_TYPE)

    fun getMainInteractionOpen(context: Context) = SMHolder.getInstance().isOpen(context, MAIN_INTERACTION_ADV_TYPE)

    fun getInfoOpen(context: Context) = SMHolder.getInstance().isOpen(context, INFO_ADV_TYPE)
}
