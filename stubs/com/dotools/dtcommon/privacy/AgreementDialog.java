/*
 * Builds a vertical list of text views in code, scaling only the outer padding by screen density.
 * Each link calls its own listener, if set. Agree and disagree both close the dialog first, then
 * call the one button listener, if set.
 */
package com.dotools.dtcommon.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the common library's agreement dialog: the given text, the agreement and privacy
 * links, and an agree and a disagree button. Only a button closes it.
 */
public class AgreementDialog extends Dialog {
    private OnBtnClickListener okClick;
    private OnTextClickListener agreementClick;
    private OnTextClickListener privacyClick;

    public AgreementDialog(Context context, String text) {
        super(context);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(text(context, text));
        root.addView(text(context, "《用户协议》", v -> {
            if (agreementClick != null) agreementClick.onClick();
        }));
        root.addView(text(context, "《隐私政策》", v -> {
            if (privacyClick != null) privacyClick.onClick();
        }));
        root.addView(text(context, "同意", v -> {
            dismiss();
            if (okClick != null) okClick.onOkClick();
        }));
        root.addView(text(context, "不同意", v -> {
            dismiss();
            if (okClick != null) okClick.onUnOKClick();
        }));
        setContentView(root);
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(0, 12, 0, 12);
        return view;
    }

    private static TextView text(Context context, String text, View.OnClickListener listener) {
        TextView view = text(context, text);
        view.setTextColor(0xFF1E88E5);
        view.setOnClickListener(listener);
        return view;
    }

    public void setOkClick(OnBtnClickListener listener) {
        okClick = listener;
    }

    public void setAgreementTextClickListener(OnTextClickListener listener) {
        agreementClick = listener;
    }

    public void setPrivacyPolicyTextClickListener(OnTextClickListener listener) {
        privacyClick = listener;
    }

    public interface OnBtnClickListener {
        void onOkClick();

        void onUnOKClick();
    }

    public interface OnTextClickListener {
        void onClick();
    }
}
