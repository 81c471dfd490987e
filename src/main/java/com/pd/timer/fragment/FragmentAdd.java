/*
 * A fragment with an add button that opens ActivityTimerOperate with a fade transition. It also
 * looks up an ad container view.
 */
package com.pd.timer.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pd.timer.R;
import com.pd.timer.activity.ActivityTimerOperate;

public class FragmentAdd extends BaseFragment {

    private ImageView ivAdd;
    private FrameLayout mAdContainer;
    private boolean isFirstLoad = true;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_add;
    }

    @Override
    protected void init() {

        // rootView comes from BaseFragment and must already be inflated from setLayoutId when init
        // runs.
        ivAdd = rootView.findViewById(R.id.ivAdd);
        mAdContainer = rootView.findViewById(R.id.mAdContainer);

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectTo(ActivityTimerOperate.class);
                // Replaces whatever transition redirectTo set with a fade.
                getActivity().overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });
        // The flag is cleared after the first init.
        isFirstLoad = false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
