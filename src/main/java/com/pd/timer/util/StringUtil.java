package com.pd.timer.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * Link span without underline; a click opens url in the browser. text is the spanned label,
     * which the caller puts in the text itself.
     */
    public static class NoUnderLineSpan extends ClickableSpan {
        private Context context;
        private String url;

        public NoUnderLineSpan(Context context, String url, String text) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            WebUtil.redirect2Web(context, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
