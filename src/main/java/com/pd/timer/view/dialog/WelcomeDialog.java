/*
 * Shows the first-run consent popup as a dialog fragment, with a notice text, a line linking the
 * user agreement and privacy statement, a checkbox and refuse/agree buttons. newInstance attaches
 * the ButtonClickListener, onCreateView inflates and fills the views, and onResume fixes the
 * window size and blocks cancelling. Agree reaches the listener only once the checkbox is ticked,
 * while refuse reaches it without that check. Neither button closes the dialog itself, so the
 * listener decides what happens next.
 */
package com.pd.timer.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pd.timer.Constant;
import com.pd.timer.R;
import com.pd.timer.util.StringUtil;

public class WelcomeDialog extends BaseDialogFragment {

    private static final String TAG = "WelcomeDialog";

    private ButtonClickListener mBtnListener;
    private View mRoot;
    private RelativeLayout mRlContainer;
    private TextView mTvContent;
    private TextView mTvNotice;
    private CheckBox mCheckBox;
    private Button mBtnRefuse;
    private Button mBtnAgree;

    /**
     * Create through this factory, since the listener setter is private.
     */
    public static WelcomeDialog newInstance(ButtonClickListener listener) {
        WelcomeDialog dialog = new WelcomeDialog();
        dialog.setButtonClickListener(listener);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_welcome, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on each resume: back presses and outside touches cannot close the dialog, and the
        // window is 278 × 440 dp with a transparent background so only the layout's own drawing
        // shows.
        setCancelable(false);
        getDialog().getWindow().setLayout(SizeUtils.dp2px(278), SizeUtils.dp2px(440));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View rootView) {
        mRlContainer = rootView.findViewById(R.id.rl_rv_container);
        mTvContent = rootView.findViewById(R.id.tv_dw_content);
        mTvNotice = rootView.findViewById(R.id.tv_dw_notice);
        mCheckBox = rootView.findViewById(R.id.cb_dw);
        mBtnRefuse = rootView.findViewById(R.id.btn_dw_refuse);
        mBtnAgree = rootView.findViewById(R.id.btn_dw_agree);

        // Debouncing drops rapid repeat taps so the listener is not called twice for one press.
        ClickUtils.applySingleDebouncing(mBtnRefuse, v -> {
            if (mBtnListener != null) {
                mBtnListener.onClickNegative(this);
            }
        });
        ClickUtils.applySingleDebouncing(mBtnAgree, v -> {
            // Without the box ticked, a toast asks the user to tick that the agreements were read,
            // and nothing else happens.
            if (!mCheckBox.isChecked()) {
                ToastUtils.showShort("请勾选已经阅读相关协议");
                return;
            }
            if (mBtnListener != null) {
                mBtnListener.onClickPositive(this);
            }

        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    private void initData() {
        String text = getContext().getString(R.string.welcome_dialog_notice);
        mTvContent.setText(text);
        // Lets clickable spans in the resource text respond to taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.welcome_dialog_notice1));

        // Each title, 《用户协议》 (user agreement) and 《隐私声明》 (privacy statement), is exactly 6
        // characters, so the span range 0 to 6 covers the whole title including its brackets;
        // changing the text needs a matching end index.
        SpannableStringBuilder protocol = new SpannableStringBuilder("《用户协议》");
        protocol.setSpan(new StringUtil.NoUnderLineSpan(getActivity(), Constant.AGREEMENT_SERVICE, "《用户协议》"),
                0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(protocol);
        // "及" means "and", joining the two linked titles after the intro text.
        builder.append("及");
        SpannableStringBuilder protocol2 = new SpannableStringBuilder("《隐私声明》");
        protocol2.setSpan(new StringUtil.NoUnderLineSpan(getActivity(), Constant.AGREEMENT_PRIVACY1, "《隐私声明》"),
                0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(protocol2);

        mTvNotice.setText(builder);
        mTvNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setButtonClickListener(ButtonClickListener listener) {
        mBtnListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Each method receives the dialog so the caller can dismiss it or keep it open.
     */
    public interface ButtonClickListener {

        void onClickNegative(WelcomeDialog dialog);

        void onClickPositive(WelcomeDialog dialog);
    }
}
