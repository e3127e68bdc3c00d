/*
 * Shows one message received in the intent as a Serializable under "message_bean": its title,
 * publisher, local time and HTML body, rendered in the web view that the base class provides. When
 * the message's openType is non-zero, a details button opens the matching tab. No JavaScript
 * interface is supplied.
 */
package cn.com.valsavel.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.app.res.R;
import cn.com.valsavel.base.BaseWebViewActivity;
import cn.com.valsavel.base.WebViewHelper;
import cn.com.valsavel.module.me.bean.MessageBean;
import cn.com.valsavel.third.jpush.PushNotificationUtils;
import cn.com.valsavel.util.TimeUtils;

public class MessageDetailsActivity extends BaseWebViewActivity {

    private TextView titleView, publisherView, timeView;
    private View detailsView;

    private MessageBean message;

    /**
     * Only looks up the header views; webView itself comes from the base class.
     */
    private void setupWebView() {
        titleView = findViewById(R.id.title_view);
        publisherView = findViewById(R.id.publisher_view);
        timeView = findViewById(R.id.time_view);
        detailsView = findViewById(R.id.details_view);
    }

    private void onDetailsClick(View view) {
        // Turns openType into a tab intent. When the helper returns null, the tap does nothing.
        Intent intent = PushNotificationUtils.intentForTab(activity, message.getOpenType());
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void updateOrientation() {
        // A missing extra leaves every view empty and no listener attached.
        if (message == null){
            return;
        }

        titleView.setText(message.getTitle());
        publisherView.setText(getString(R.string.publisher)+message.getPublishMan());
        // The server time is parsed as GMT and shown in local time, for example "2024.03.05
        // 14:30".
        long time = TimeUtils.parseGmtTime(message.getCreateTime());
        timeView.setText(TimeUtils.formatLocal(time, "yyyy.MM.dd HH:mm"));

        WebViewHelper.loadContent(webView, message.getContent());

        // An openType of 0 hides the details button; every other value shows it.
        if (message.getOpenType() == 0) {
            detailsView.setVisibility(View.GONE);
        } else {
            detailsView.setVisibility(View.VISIBLE);
        }
        detailsView.setOnClickListener(this::onDetailsClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected JsInterface getJsInterface() {
        return null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are drawn; the null case is handled in updateOrientation.
        message = (MessageBean) getIntent().getSerializableExtra("message_bean");
        setupWebView();
        updateOrientation();
    }
}
