/*
 * Landscape overlay of the live player controls. It has a close button, an orientation button and
 * a title, placed on the top and bottom bars that LiveCtrlView animates. The constructor inflates
 * the landscape layout into this view and then binds the bars and buttons. Both buttons report to
 * this view's onClick: the orientation button requests portrait, and the close button requests
 * portrait in landscape or otherwise finishes the host Activity. setLiveBean fills the title from
 * the room data.
 */
package cn.com.valsavel.module.livenoact.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.livenoact.bean.LiveBean;

import com.pelnevo.common.utils.OrientationConfig;

public class LiveCtrlLandView extends LiveCtrlView implements View.OnClickListener{
    private ImageView closeButton;
    private ImageView orientationButton;
    private TextView titleView;

    private boolean autoHideEnabled = true;
    private boolean landscapeEnabled = true;

    private LiveBean liveBean;

    public LiveCtrlLandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCtrlLandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, AppResourceIds.LayoutRes.viewLiveCtrlLand, this);
        cancelAnimations();
    }


    /**
     * Assigns the inherited topView and bottomView fields; without them the base class's show and
     * hide animations have no bars to move.
     */
    private void cancelAnimations() {
        topView = findViewById(AppResourceIds.IdRes.topBar);
        bottomView = findViewById(AppResourceIds.IdRes.bottomBar);

        closeButton = findViewById(AppResourceIds.IdRes.closeButton);
        titleView =  findViewById(AppResourceIds.IdRes.titleText);
        orientationButton = findViewById(AppResourceIds.IdRes.orientationButton);

        // Both buttons share this view as their listener, and onClick tells them apart by
        // reference.
        closeButton.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
    }

    private void reset() {
    }


    /**
     * Closing takes two steps: in landscape a tap only rotates to portrait, and in portrait a tap
     * finishes the Activity. When the context is not an Activity, nothing happens.
     */
    private void onCloseClicked() {
        if (context != null && context instanceof Activity) {
            //横屏状态关闭，切换到竖屏
            OrientationConfig orientationConfig = OrientationConfig.obtain(context);
            if (orientationConfig.isLandscape()) {
                orientationConfig.setPortrait();
            } else {
                //直接关闭掉宿主activity
                ((Activity)context).finish();
            }
        }
    }



    @Override
    public void onClick(View v) {
        // The orientation button always requests portrait, whatever the current orientation.
        if (v == orientationButton) {
            OrientationConfig.obtain(context).setPortrait();
        } else if (v == closeButton) {
            onCloseClicked();
        }
    }

    /**
     * Reads the title straight from the bean, so a null bean throws a NullPointerException.
     */
    public void setLiveBean(LiveBean liveBean) {
        reset();
        this.liveBean = liveBean;
        titleView.setText(liveBean.getTitle());
    }

    public void setOnEventListener(LiveCtrlLandListener listener) {
        this.listener = listener;
    }

    private LiveCtrlLandListener listener;

    public interface LiveCtrlLandListener {
    }

}
