/*
 * Shows a popup inflated from a fixed layout, with a LinearLayout container for content and a
 * separate arrow view, placed just above a given anchor. The constructor inflates and configures
 * the window, then hands the container to the overridable onContainerReady hook. showAtAnchor
 * measures the content if it has not been laid out, then computes a screen position that lines up
 * the popup's right edge with the anchor's right edge. It shows the popup there and sets the
 * arrow's right margin. Tapping the popup's root view dismisses it.
 */
package cn.com.valsavel.ui.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.res.AppResourceIds;

import com.pelnevo.common.utils.DimenUtils;

public class ArrowPopupWindow extends PopupWindow {

    /**
     * Used only to reach the window's content area when positioning.
     */
    private Activity activity;

    private View contentView;
    /**
     * Holds the width given to the constructor; showAtAnchor computes with the measured content
     * width instead.
     */
    private int popupWidth;
    private View arrowView;
    
    protected LinearLayout container;

    public ArrowPopupWindow(Activity activity, int width, int height) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(AppResourceIds.LayoutRes.popup_arrow, null);

        popupWidth = width;
        setWidth(popupWidth);
        setHeight(height);
        setContentView(contentView);
        
        // The cast requires the layout's popup_container to be a LinearLayout, or construction
        // throws ClassCastException.
        container = (LinearLayout) contentView.findViewById(AppResourceIds.IdRes.popup_container);
        arrowView = contentView.findViewById(AppResourceIds.IdRes.popup_arrow);

        // Runs while this constructor is still executing, so a subclass override sees the
        // subclass's own fields before its constructor body has set them.
        onContainerReady(container);

        // Outside touches reach the window and focus is not taken; the interceptor returns false,
        // so every touch is handled normally.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(false);
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // A tap that reaches the root view, rather than a clickable child, closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 容器对象初始化完毕后可以进行自定义处理
     */
    public void onContainerReady(ViewGroup container) {

    }

    public void showAtAnchor(View anchor) {
        // Before the first layout the width is 0, so the view is measured with no size limit in
        // either dimension to get its natural size.
        if (contentView.getWidth() <= 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentView.measure(widthSpec, widthSpec);
        }
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        // 获取屏幕位置（状态栏高度）
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int[] screenLocation = new int[2];
        // The content area's screen origin includes the status bar height. Anchor coordinates stay
        // in screen space, as showAtLocation expects.
        contentView.getLocationOnScreen(screenLocation);

        // 弹出视图View的左上角坐标
        int[] popLocation = new int[2];
        this.contentView.getLocationOnScreen(popLocation);

        // 当前Anchor的左上角坐标
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);

        // 窗口左上角坐标
        int popOffX = anchorLocation[0] + anchor.getWidth() - popupWidth;
        // x puts the popup's right edge at the anchor's right edge, clamped at 0: anchor x 600,
        // width 100 and popup width 300 give 400, while anchor x 50 gives -150, shown at 0.
        int popOffX2 = popOffX <= 0 ? 0 : popOffX;
        // The popup's bottom touches the anchor's top. Anchor y=500 and height 200
        // give 300.
        int popOffY = anchorLocation[1] - popupHeight;
        // y is the anchor's top minus the measured popup height, e.g. anchor top 500 and popup
        // height 200 give 300.
        showAtLocation(anchor, Gravity.NO_GRAVITY, popOffX2, popOffY);

        // 设置箭头位置
        int anchorLocationX = anchorLocation[0];
        int screenOriginLocationX = screenLocation[0];
        int middleAnchor = anchorLocationX + anchor.getWidth() / 2;
        int middlePopup = popLocation[0] + arrowView.getWidth() / 2;

        int margin = DimenUtils.dpToPx(3);
        
        // Only the arrow's right margin is set, to 12dp, whatever the anchor's position; the cast
        // requires the arrow's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        lp.rightMargin = DimenUtils.dpToPx(12);
        arrowView.setLayoutParams(lp);
    }
}
