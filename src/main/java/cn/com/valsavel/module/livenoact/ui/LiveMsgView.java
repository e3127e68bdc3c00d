/*
 * Message overlay over the player that shows one panel chosen by an integer mode. init inflates
 * the layout and binds a container and two panels. showMode stores the mode and makes this view
 * visible. It then sets every direct child of the container GONE before showing the panel for that
 * mode. Mode 0 shows the primary panel, mode 2 shows the secondary panel, and any other value
 * shows neither.
 */
package cn.com.valsavel.module.livenoact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.res.AppResourceIds;

public class LiveMsgView extends FrameLayout {
    private int mode;
    private ViewGroup childContainer;

    private ViewGroup primaryPanel;
    private ViewGroup secondaryPanel;

    public LiveMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, AppResourceIds.LayoutRes.viewLiveMsg, this);
        bindViews();
    }

    private void bindViews() {
        childContainer = (ViewGroup) findViewById(AppResourceIds.IdRes.msgContainer);
        primaryPanel = (ViewGroup) findViewById(AppResourceIds.IdRes.primaryPanel);
        secondaryPanel = (ViewGroup) findViewById(AppResourceIds.IdRes.secondaryPanel);
    }

    private void hideChildren() {
        // Every direct child is reset to GONE on each call, so each mode change starts from a
        // blank state.
        for (int i = 0; i < childContainer.getChildCount(); i++) {
            childContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void updatePanels() {
        hideChildren();
        // Only modes 0 and 2 have a panel; modes such as 1 fall through with nothing made visible.
        switch (mode) {
            case 0:
                primaryPanel.setVisibility(View.VISIBLE);
                break;
            case 2:
                secondaryPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hiding keeps the stored mode; the next showMode sets it again.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void showMode(int mode) {
        this.mode = mode;

        setVisibility(View.VISIBLE);
        updatePanels();
    }

    public void setOnEventListener(LiveMsgListener listener) {
        this.listener = listener;
    }

    private LiveMsgListener listener;

    public interface LiveMsgListener {

    }
}
