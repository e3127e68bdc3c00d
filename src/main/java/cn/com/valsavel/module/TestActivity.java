/*
 * Shows a fixed test layout and logs a marker message through LogUtils.errorObject when created;
 * it keeps no state.
 */
package cn.com.valsavel.module;

import android.os.Bundle;

import cn.com.valsavel.base.BaseActivity;
import cn.com.app.R;

import com.pelnevo.common.utils.LogUtils;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.errorObject(this, "onCreate====================");
        setContentView(R.layout.activity_test);
    }
}
