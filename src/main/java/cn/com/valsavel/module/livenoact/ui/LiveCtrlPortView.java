/*
 * Portrait overlay of the live player controls. It has close, full-screen and orientation buttons
 * and a title, placed on the top and bottom bars that LiveCtrlView animates. Construction inflates
 * the portrait layout, binds the views, attaches one anonymous listener per button and sets button
 * visibility from the current orientation. The full-screen button posts a LiveCtrlEvent on the
 * default EventBus and then requests landscape. The orientation button requests portrait. Close
 * rotates back to portrait or finishes the host Activity. onConfigurationChanged repeats the
 * visibility update after each rotation.
 */
package cn.com.valsavel.module.livenoact.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.livenoact.event.LiveCtrlEvent;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.OrientationConfig;

import org.greenrobot.eventbus.EventBus;

public class LiveCtrlPortView extends LiveCtrlView{
    private ImageView closeButton;
    private ImageView orientationButton;
    private ImageView backButton;

    private TextView titleView;

    public LiveCtrlPortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCtrlPortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        inflate(context, AppResourceIds.LayoutRes.viewLiveCtrlPort, this);
        cancelAnimations();
    }


    private void cancelAnimations() {
        topView = findViewById(AppResourceIds.IdRes.topBar);
        bottomView = findViewById(AppResourceIds.IdRes.bottomBar);

        closeButton = findViewById(AppResourceIds.IdRes.closeButton);
        titleView =  findViewById(AppResourceIds.IdRes.titleText);
        orientationButton = findViewById(AppResourceIds.IdRes.orientationButton);
        // The full-screen button is stored in backButton, and it is the button that enters
        // landscape.
        backButton = findViewById(AppResourceIds.IdRes.fullScreenButton);



        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCtrlEvent event = new LiveCtrlEvent();
                // Subscribers to LiveCtrlEvent are notified first, and landscape is requested
                // through OrientationConfig afterwards.
                EventBus.getDefault().post(event);
                OrientationConfig.obtain(context).setLandscape();
            }
        });



        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出横屏播放
                OrientationConfig.obtain(context).setPortrait();
            }
        });


        // Run once here so the first button state matches the orientation at creation;
        // onConfigurationChanged keeps it in step later.
        updateButtons();
    }

    /**
     * The two buttons are mutually exclusive: landscape shows only orientationButton (back to
     * portrait), and portrait shows only backButton (enter full screen).
     */
    private void updateButtons() {
        if (OrientationConfig.obtain(context).isLandscape()) {
            orientationButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            orientationButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Same two-step close as the landscape view: rotate to portrait first, then finish the
     * Activity on a tap in portrait. A non-Activity context does nothing.
     */
    private void onCloseClicked() {
        if (context != null && context instanceof Activity) {
            //横屏状态关闭，切换到竖屏
            if (OrientationConfig.obtain(context).isLandscape()) {
                OrientationConfig.obtain(context).setPortrait();
            } else {
                //直接关闭掉宿主activity
                ((Activity)context).finish();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateButtons();
    }

    public void setOnEventListener(LiveCtrlPortListener listener) {
        this.listener = listener;
    }

    private LiveCtrlPortListener listener;

    public interface LiveCtrlPortListener {
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, according to StringUtils.isEmpty, so the previous
        // title stays on screen.
        if (null != titleView && !StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
