package cn.com.valsavel.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.third.umeng.UmengManager;

import com.pelnevo.common.ui.FragmentVisibilityHelper;
import com.pelnevo.common.ui.dialog.DialogUtils;
import com.pelnevo.common.ui.dialog.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments. Subclasses inflate their layout into rootView, which onCreateView
 * returns and findViewById searches. Visibility changes from the pager and from resume/pause reach
 * onVisibilityChanged through FragmentVisibilityHelper.
 */
public class BaseFragment extends Fragment implements FragmentVisibilityHelper.VisibilityHost {
    protected Activity activity;
    protected Context context;
    protected View rootView;
    /**
     * True while the fragment is shown to the user.
     */
    protected boolean visible;
    private String pageName;
    private boolean deferredVisible;
    private FragmentVisibilityHelper visibilityHelper = new FragmentVisibilityHelper(this, this);

    /**
     * Sets activity and context to the host activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.context = context;
    }

    /**
     * Registers the fragment on the EventBus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the rootView a subclass inflated, detached from any former parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Hides a child shown while its parent fragment is hidden.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibilityHelper.checkParentVisibility();
    }

    /**
     * The page became visible again, if it is the one the user sees.
     */
    @Override
    public void onResume() {
        super.onResume();
        visibilityHelper.notifyVisible();
    }

    /**
     * The page is hidden while the host is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        visibilityHelper.notifyInvisible();
    }

    /**
     * Leaves the EventBus.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The pager selects or leaves this page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityHelper.dispatchVisibility(isVisibleToUser);
    }

    /**
     * A show or hide by a fragment transaction.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibilityHelper.dispatchVisibility(!hidden);
    }

    /**
     * Records the visibility and starts or ends the Umeng page; subclasses override it to load
     * data when shown.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean userVisible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (!TextUtils.isEmpty(pageName)) {
            if (visible) {
                UmengManager.onFragmentResume(pageName);
            } else {
                UmengManager.onFragmentPause(pageName);
            }
        }
    }

    /**
     * Reported while the parent hides this page.
     */
    @Override
    public void onUserVisibleChanged(boolean realUserVisible) {
        onVisibilityChanged(realUserVisible, true);
    }

    @Override
    public void setDeferredVisible(boolean visible) {
        this.deferredVisible = visible;
    }

    @Override
    public boolean getDeferredVisible() {
        return deferredVisible;
    }

    /**
     * Receives every event posted on the EventBus; subclasses override it to handle theirs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }

    /**
     * Looks the id up in rootView, or in the fragment's view when there is no rootView.
     */
    public <T extends View> T findViewById(int id) {
        View root = rootView != null ? rootView : getView();
        if (root == null) {
            return null;
        }
        return root.findViewById(id);
    }

    /**
     * Same as findViewById.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Same as findViewById.
     */
    public <T extends View> T findViewById2(int id) {
        return findViewById(id);
    }

    /**
     * Names the page for the statistics.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Shows the host screen's loading dialog.
     */
    public void showLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    /**
     * Closes the host screen's loading dialog.
     */
    public void hideLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    /**
     * Shows a short toast; empty messages are ignored.
     */
    protected void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * Shows the message in a dialog with a confirm button.
     */
    public void showMessage(String message) {
        DialogUtils.showMessageDialog(activity, null, message);
    }

    /**
     * Shows a message whose confirm button runs the listener.
     */
    public void showDialog(String message, View.OnClickListener listener) {
        DialogUtils.showMessageDialogWithListener(activity, null, message, listener);
    }

    /**
     * Reports a request error, see BaseActivity.handleErrorWithContext.
     */
    public void handleError(ErrorCode errorCode) {
        BaseActivity.handleErrorWithContext(activity, errorCode);
    }
}
