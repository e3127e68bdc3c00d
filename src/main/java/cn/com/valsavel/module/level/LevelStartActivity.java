/*
 * Entry screen for the level test. The back button closes it. The start button asks the server for
 * the student's level test details and opens LevelTestActivity only when the test setting is
 * published; otherwise it shows an unpublished notice. The request and the decision are the same
 * as in LevelResultActivity.openTest.
 */
package cn.com.valsavel.module.level;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.level.bean.LvTestDetailBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.app.res.R;

public class LevelStartActivity extends BaseActivity {

    private ImageView backButton;

    private View startButton;

    private void initViews() {
        // 初始化控件
        backButton = findViewById(R.id.back_button);
        startButton = findViewById(R.id.start_button);

        backButton.setOnClickListener(this::onBackClick);
        startButton.setOnClickListener(this::onStartClick);
    }

    private void onStartClick(View v) {
        checkTestStatus();
    }

    private void onBackClick(View v) {
        // 返回上一页
        finish();
    }

    private void checkTestStatus() {
        // Loading is shown before the request and hidden in both the success and error callbacks,
        // so it can't stay on screen after a reply.
        showLoading();
        long studentId = UserSession.getInstance().getUserId();
        //学生级别测试详情
        ServiceFactory.getValsaVelService().levelTestDetails(UserSession.resolveOrganizationId(), studentId)
                .enqueue(new ValsaVelCallBack() {

            @Override
            protected void onSuccess(Object o) {
                LvTestDetailBean bean = (LvTestDetailBean) o;
                onDetail(bean);
            }


            protected void onDetail(LvTestDetailBean bean) {
                hideLoading();
                // Publish status must equal 1. A null bean, a null setting or any other status
                // falls through to the notice.
                if ((null != bean) && (null != bean.getPreTestSetting()) && (bean.getPreTestSetting().getPublishStatus() == 1)) {
                    Intent intent = new Intent(LevelStartActivity.this.activity, LevelTestActivity.class);
                    startActivity(intent);
                    // Finishing means that pressing back from the test does not return to this
                    // start screen.
                    finish();
                } else {
                    showNotice();
                }
            }

            @Override
            protected void onError(ErrorCode error) {
                hideLoading();
                // Network and server failures go to the shared handleError instead of the notice,
                // so an unreachable server is not reported as an unpublished test.
                handleError(error);
            }

        });
    }

    private void showNotice() {
        // The dialog's click handler does nothing beyond whatever showDialog itself does.
        showDialog(getString(R.string.lv_test_unpublished), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.activity_level_start);
        // 初始化视图
        initViews();
        // 设置页面名称
        setPageName("能力测试-开始");
    }
}
