/*
 * Base class for the timer screens. onCreateView inflates the layout named by setLayoutId once,
 * then runs init, so subclasses find their views through rootView. The empty progress and
 * visibility hooks let the hosting activity drive any page through this one type, and each
 * subclass overrides only what it shows. The redirect helpers build explicit intents that can
 * carry one Bundle, and both attach overrides pass attachment on to onAttachToContext.
 */
package com.pd.timer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pd.timer.Constant;
import com.pd.timer.R;

public abstract class BaseFragment extends Fragment {
    /**
     * Inflated view, kept across view re-creation; init runs only after it is set, because
     * subclasses look up their child views on it.
     */
    protected View rootView;

    protected abstract int setLayoutId();

    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing the cached view means init, and the listener wiring done in it, runs once per
        // fragment instance rather than each time the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(setLayoutId(), container, false);
            init();
        }
        return rootView;
    }

    /**
     * No-op default, so the host can call any of these hooks without knowing which page subclass
     * it holds.
     */
    public void startProgress() {
    }

    public void showProgress(int process) {
    }

    public void stopProgress() {
    }

    public void setMaxProgress(int process) {
    }

    public void pauseProgress() {
    }

    public void resumeProgress() {
    }

    public void setTypeId(String typeId) {
    }

    public void setCalculateWay(int calculateWay) {
    }

    public void startProgress(int maxProgress) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void redirectTo(Class<? extends Activity> cls) {
        redirectTo(cls, false);
    }

    public void redirectTo(Class<? extends Activity> cls, boolean isFinish) {
        redirectTo(cls, isFinish, null);
    }

    /**
     * The whole bundle travels as a single extra under one key, so the target activity reads it
     * back as one Bundle, not as separate extras. Finishing comes after startActivity, so the
     * current activity closes only once the launch has been requested.
     */
    public void redirectTo(Class<? extends Activity> cls, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        }
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    protected void redirectToForResult(Class<? extends Activity> cls,
                                       int requestCode) {
        redirectToForResult(cls, null, requestCode);
    }

    protected void redirectToForResult(Class<? extends Activity> cls,
                                       Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        }
        startActivityForResult(intent, requestCode);
        // The transition is overridden right after the launch, which is when Android applies a
        // pending transition; plain redirectTo sets no transition of its own.
        setAnimationIn();
    }

    public void setAnimationIn() {
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    protected void setAnimationOut() {
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onAttach(Context context) {
        // super runs first so the Fragment's own attach work is done before the hook runs.
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * On older platforms only this variant is called, so forward it here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * Called when the fragment attaches to the context
     */
    protected void onAttachToContext(Context context) {
        //do nothing, subclasses can override
    }
}
