/*
 * Configures the shared device-check flow for the "my device" screen by supplying its layouts,
 * result icons and four check-item views. It starts a check as soon as the views are bound. The
 * check button is dimmed and disabled by resetViews and re-enabled only by onChecksPassed, and
 * pressing it runs the check again. Item errors appear as centered short toasts.
 */
package cn.com.valsavel.module.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.app.res.R;

/**
 * 我的设备检查Activity
 */
public class MeDeviceCheckActivity extends DeviceCheckActivity {
    
    private TextView checkButton;
    private TextView backButton;
    
    @Override
    protected int getLayoutId() {
        return R.layout.learn_quran_activity_me_device_check;
    }
    
    @Override
    protected int getDialogLayoutId() {
        return R.layout.learn_quran_dialog_me_device_check_item;
    }
    
    @Override
    protected int getSuccessIcon() {
        return R.drawable.learn_quran_icon_device_check_ok;
    }
    
    @Override
    protected int getFailIcon() {
        return R.drawable.learn_quran_icon_device_check_no;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setPageName("直播-设备检查");
        // Runs after super.onCreate, and initViews itself starts a check, so checking begins as
        // soon as the screen opens.
        initViews();
    }
    
    @Override
    protected void initViews() {
        // 初始化各个检查项
        networkItem = findViewById(R.id.item_network);
        audioItem = findViewById(R.id.item_audio);
        speakerItem = findViewById(R.id.item_speaker);
        cameraItem = findViewById(R.id.item_camera);
        
        checkButton = findViewById(R.id.tv_check_button);
        backButton = findViewById(R.id.tv_back_button);
        
        checkButton.setOnClickListener(this::onCheckClicked);
        backButton.setOnClickListener(this::onBackClicked);
        
        // 启动检查
        startCheck();
    }
    
    @Override
    protected void resetViews() {
        // Disabling the button together with 0.6 alpha keeps it from restarting a check that is in
        // progress. In this class only onChecksPassed restores it.
        checkButton.setEnabled(false);
        checkButton.setAlpha(0.6f);
    }
    
    @Override
    protected void onItemError(String errorMessage) {
        // Uses the application context, and the toast is centered on the screen rather than shown
        // at the default bottom position.
        Toast toast = Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    @Override
    protected void updateSummary() {
    }
    
    @Override
    protected void onChecksPassed() {
        checkButton.setEnabled(true);
        checkButton.setAlpha(1f);
    }
    
    private void onCheckClicked(View view) {
        startCheck();
    }
    
    private void onBackClicked(View view) {
        finish();
    }
}
