/*
 * Shows a two-button notice popup with a title, message, cancel and confirm buttons and a close
 * icon, all inflated from one layout inside a dialog window. Every constructor ends up in init,
 * which binds the views, sizes the window and wires the buttons. The setters then write straight
 * into those views, so they work any time after construction. Cancel and confirm report to the
 * ICommonDialog callback, if one is set, before dismissing, while the close icon only dismisses.
 */
package com.pd.timer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.timer.R;

public class DialogCommonNotice extends Dialog {

    private ImageView ivIcon, ivClose;
    private TextView title, dia_msg, dia_cancel, dia_sure;
    private Context context;
    private Window window;
    private ICommonDialog iCommonDialog;
    private String titleTxt, msgTxt, cancelTxt, sureTxt, id;
    /**
     * Only the three-argument constructor sets this; it stays -1 otherwise.
     */
    private int removePosition = -1;

    public DialogCommonNotice(Context context, int themeResId) {
        super(context, themeResId);
        window = getWindow();
        this.context = context;
        init();
    }

    public void setICommonDialog(ICommonDialog iCommonDialog) {
        this.iCommonDialog = iCommonDialog;
    }

    /**
     * init runs once inside the delegated constructor and again here, so the content view and the
     * view fields come from the second inflation.
     */
    public DialogCommonNotice(Context context) {
        this(context, R.style.DarkFullScreenDialog);
        this.context = context;
        init();
    }

    public DialogCommonNotice(Context context, String id, int removePosition) {
        this(context, R.style.DarkFullScreenDialog);
        this.context = context;
        this.id = id;
        this.removePosition = removePosition;
        init();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        setContentView(view);

        title = view.findViewById(R.id.dia_title);
        dia_msg = view.findViewById(R.id.dia_msg);
        dia_cancel = view.findViewById(R.id.dia_cancel);
        dia_sure = view.findViewById(R.id.dia_sure);
        ivIcon = view.findViewById(R.id.ivIcon);
        ivClose = view.findViewById(R.id.ivClose);

        // When called from a constructor, all text fields are still null, so the message is
        // cleared and the guarded lines below leave the layout's own title and button labels in
        // place.
        dia_msg.setText(getMsgTxt());
        if (getTitleTxt() != null && !"".equals(getTitleTxt())) title.setText(getTitleTxt());
        if (getCancelTxt() != null && !"".equals(getCancelTxt()))
            dia_cancel.setText(getCancelTxt());
        if (getSureTxt() != null && !"".equals(getSureTxt())) dia_sure.setText(getSureTxt());

        // Width comes from the x550 dimension resource and height follows the content.
        window.setLayout((int) context.getResources().getDimension(R.dimen.x550), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.DialogBottomAnimation);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        //取消
        dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, then the dialog dismisses whether or not a listener is
                // set.
                if (iCommonDialog != null) {
                    iCommonDialog.onCancelPressed();
                }
                dismiss();
            }
        });

        dia_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommonDialog != null) {
                    iCommonDialog.onSurePressed();
                }
                dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here gives no callback to the listener, unlike the two buttons.
                dismiss();
            }
        });
    }

    public void setDialogWidth(float width) {
        window.setLayout((int) context.getResources().getDimension(R.dimen.x500), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    /**
     * Stores the text and pushes it into the view right away.
     */
    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
        title.setText(titleTxt);
    }

    public String getMsgTxt() {
        return msgTxt;
    }

    public TextView getTitleView() {
        return title;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
        dia_msg.setText(msgTxt);
    }


    /**
     * Unlike the string version, this leaves msgTxt unchanged, so getMsgTxt still returns the last
     * plain string; the movement method lets clickable spans in the builder respond to taps.
     */
    public void setMsgTxt(SpannableStringBuilder builder) {
        dia_msg.setText(builder);
        dia_msg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String getCancelTxt() {
        return cancelTxt;
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
        dia_cancel.setText(cancelTxt);
    }

    /**
     * Returns this so calls can be chained, e.g. setCancelShow(false).setCloseShow(false); GONE
     * also removes the button's space from the layout.
     */
    public DialogCommonNotice setCancelShow(boolean isVisible) {
        if (isVisible) {
            dia_cancel.setVisibility(View.VISIBLE);
        } else {
            dia_cancel.setVisibility(View.GONE);
        }
        return this;
    }

    public DialogCommonNotice setCloseShow(boolean isVisible) {
        if (isVisible) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE directly.
     */
    public void setCancelVisible(int visible) {
        dia_cancel.setVisibility(visible);
    }

    public String getSureTxt() {
        return sureTxt;
    }

    public void setSureTxt(String sureTxt) {
        this.sureTxt = sureTxt;
        dia_sure.setText(sureTxt);
    }

    /**
     * Swaps the title text for the given drawable resource: the title is hidden and the icon
     * shown.
     */
    public void setIvIcon(int icon) {
        ivIcon.setImageResource(icon);
        title.setVisibility(View.GONE);
        ivIcon.setVisibility(View.VISIBLE);
    }
}
