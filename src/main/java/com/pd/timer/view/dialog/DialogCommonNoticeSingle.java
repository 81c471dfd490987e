/*
 * Shows a single-action notice popup with a title, scrolling message, OK button, cancel text and
 * close icon, built by init from its layout. Back presses and outside touches don't close it
 * unless a caller changes that, so it closes through its own controls. OK notifies the
 * ICommonDialogSingle callback and the close icon notifies the separate CloseListener, each only
 * if set, before dismissing, while cancel just dismisses. The window covers the full screen and
 * the visible card is sized to a share of the screen width.
 */
package com.pd.timer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pd.timer.MyApplication;
import com.pd.timer.R;

public class DialogCommonNoticeSingle extends Dialog {

    RelativeLayout rlDialog;
    ScrollView diaMsgScroll;
    TextView diaOk, tvCancel, diaMsg, diaTitle;
    ImageView ivClose;
    private Context context;
    private ICommonDialogSingle dialogSingle;
    private ICommonDialogSingle.CloseListener closeListener;
    private String titleTxt, msgTxt, cancelTxt, sureTxt;
    /**
     * msgTextSize and titleColor keep the last values passed to their setters.
     */
    private float msgTextSize;
    private int askToutiaoTime = 5;
    private int titleColor;
    private boolean showAd;

    public DialogCommonNoticeSingle(Context context, int themeResId,boolean showAd) {
        super(context, themeResId);
        this.context = context;
        this.showAd=showAd;
        init();
    }

    public void setDialogSingle(ICommonDialogSingle dialogSingle) {
        this.dialogSingle = dialogSingle;
    }

    public void setCloseListener(ICommonDialogSingle.CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public DialogCommonNoticeSingle(Context context) {
        // Both short constructors use the DarkFullScreenDialog theme; this one passes false for
        // showAd.
        this(context, R.style.DarkFullScreenDialog,false);
    }

    public DialogCommonNoticeSingle(Context context,boolean showAd) {
        this(context, R.style.DarkFullScreenDialog,showAd);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_single_btn, null);
        setContentView(view);

        diaTitle = view.findViewById(R.id.dia_title);
        diaMsg = view.findViewById(R.id.dia_msg);
        diaMsgScroll = view.findViewById(R.id.dia_msg_scroll);
        diaOk = view.findViewById(R.id.dia_ok);
        tvCancel = view.findViewById(R.id.tvCancel);
        rlDialog = view.findViewById(R.id.rlDialog);
        ivClose = view.findViewById(R.id.ivClose);

        // With both off, neither the back key nor a touch outside the card closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // From init the text fields are still null, so these checks leave the layout's default
        // texts in place.
        if (getTitleTxt() != null && !"".equals(getTitleTxt())) diaTitle.setText(getTitleTxt());
        if (getMsgTxt() != null && !"".equals(getMsgTxt())) diaMsg.setText(getMsgTxt());
        if (getSureTxt() != null && !"".equals(getSureTxt())) diaOk.setText(getSureTxt());
        if (getSureTxt() != null && !"".equals(getSureTxt())) diaOk.setText(getSureTxt());

        Window w = this.getWindow();
        // The window spans the full width and the screen height reported by MyApplication; the
        // card inside is narrowed next.
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.getScreenHeight());
        w.setWindowAnimations(R.style.DialogBottomAnimation);
        // Casting truncates: 0.8 × 1080 = 864.0 gives 864 px, and 0.8 × 1081 = 864.8 also gives
        // 864 px.
        rlDialog.getLayoutParams().width = (int) (MyApplication.getScreenWidth() * 0.8);

        //确定
        diaOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogSingle != null) {
                    dialogSingle.onSingleSurePressed();
                }
                dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClickClose();
                }
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls neither dialogSingle nor closeListener.
                dismiss();
            }
        });
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
        diaTitle.setText(titleTxt);
    }

    public TextView getTitleView() {
        return diaTitle;
    }

    public String getMsgTxt() {
        return msgTxt;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
        diaMsg.setText(msgTxt);
    }

    /**
     * Does not update msgTxt; the link movement method makes clickable spans in the builder
     * respond to taps.
     */
    public void setMsgTxt(SpannableStringBuilder builder) {
        diaMsg.setText(builder);
        diaMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String getSureTxt() {
        return sureTxt;
    }

    public void setSureTxt(String sureTxt) {
        this.sureTxt = sureTxt;
        diaOk.setText(sureTxt);
    }

    public String getCancelTxt() {
        return cancelTxt;
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
        tvCancel.setText(cancelTxt);
    }

    /**
     * Unlike the two-button notice, these visibility setters return nothing, so they cannot be
     * chained.
     */
    public void setCancelShow(boolean isVisible) {
        if (isVisible) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }
    }

    public void setCloseShow(boolean isVisible) {
        if (isVisible) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        diaTitle.setTextColor(titleColor);
    }

    /**
     * Size is taken in pixels, not sp, so pass a raw px value such as one from getDimension.
     */
    public void setMsgTextSize(float msgTextSize) {
        this.msgTextSize = msgTextSize;
        this.diaMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, msgTextSize);
    }
}
