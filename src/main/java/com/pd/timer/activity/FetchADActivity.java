/*
 * A screen with the fetch_ad layout whose setup methods are empty. It records whether it is in the
 * foreground.
 */
package com.pd.timer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pd.timer.R;

public class FetchADActivity extends AppCompatActivity {
    private static final String TAG = "FetchADActivity";



    /**
     * True between onResume and onPause.
     */
    private boolean isActivityShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_ad);
        initViews();
        initData();
    }


    private void initData() {

    }

    private void initViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShow = false;
    }
}
