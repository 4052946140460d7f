/*
 * Activity that adds nothing to its base class: onCreate only calls the BaseActivity version.
 */
package com.adapter.home;

import android.os.Bundle;

import com.altaro.zuilem_c.base.BaseActivity;

public class GetCouponsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
