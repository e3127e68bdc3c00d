/*
 * Base for this module's fragments. onCreateView inflates the layout id a subclass returns, or
 * uses createCustomView when that id is 0. It stores the view as both contentView and rootView,
 * then calls initData so subclasses set up views that already exist.
 */
package cn.com.valsavel.module.liveact.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends cn.com.valsavel.base.BaseFragment {

    protected View contentView;
    /**
     * Canonical name of this base class, so every subclass logs under the same tag.
     */
    private final String tag = BaseFragment.class.getCanonicalName();
    private ActionCallback listener;
    protected void initData(Bundle savedInstanceState) {

    }

    public abstract int getLayoutResId();

    protected View createCustomView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutResId();
        // With an id of 0 and no createCustomView override, the fragment has no view.
        if (layoutId != 0) {
            contentView = inflater.inflate(layoutId, container, false);
        } else {
            contentView = createCustomView();
        }
        rootView = contentView;
        initData(savedInstanceState);
        return contentView;
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy");
        super.onDestroy();
        if(listener!=null){
            listener = null;
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.d(tag, "onDetach");
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    protected void showToast(String msg) {
        // Skips the toast once the activity is gone or destroyed, and centres it on screen
        // otherwise.
        if(getActivity()!=null&&!getActivity().isDestroyed()) {
            Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
