/*
 * Static helpers that open URLs and app-market pages through ACTION_VIEW intents, and that render
 * an HTML fragment inside a WebView.
 */
package com.pd.timer.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

public class WebUtil {
    public static void redirect2Web(Context ctx, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(uri);
            // NEW_TASK allows a non-activity Context, such as the application, to start the
            // viewer.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        } catch (Exception e) {
            ToastUtil.showToast(ctx, "加载失败！");
        }
    }

    public static void jumpMarketRate(Context context) {
        String packageName = SystemUtil.getPackageName(context);
        jumpMarketRate(context, packageName);
    }

    public static void jumpMarketRate(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // On MIUI the intent is aimed at the Xiaomi market app. Elsewhere the system chooses which
        // app handles the market URI.
        if (SystemUtil.isMIUI()) {
            i.setPackage("com.xiaomi.market");
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static boolean jumpMarket(String marketPackage, String marketActivity, String packageName, Context context) {
        try {
            // getLaunchIntentForPackage returns null when marketPackage is not installed. The
            // setComponent call then throws, which is caught and returns false.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(marketPackage);
            ComponentName cmp = new ComponentName(marketPackage, marketActivity);
            intent.setComponent(cmp);
            Uri uri = Uri.parse("market://details?id=" + packageName);
            intent.setData(uri);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static void loadWeb(String data, WebView webView) {
        // Wraps data in a paragraph that keeps whitespace, with images stretched to full width and
        // no side or top margins.
        String html = "<html>" +
                "<header>" +
                "<style type=\"text/css\">" +
                " img {width:100%;height:auto;}" +
                "body {margin-right:0px;margin-left:0px;margin-top:0px;word-wrap:break-word;}" +
                "</style></header>" +
                "<body><p style=\"white-space: pre-wrap;\">" +
                data +
                "</p></body></html>";

        // Every "<img" gets width='100%', and every opening tag starting with "<a" becomes
        // "<span". Closing "</a>" tags are left as they are.
        html = html.replaceAll("<img", "<img width='100%'");
        html = html.replaceAll("<a", "<span");

        // A null base URL means relative links in data have nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
