/*
 * Shows an inflated layout in a full-height PopupWindow pinned to the right edge of the screen.
 * The popup is built on the first showBelowView call and reused afterwards, so isfocus and the
 * init callback from later calls are ignored.
 */
package drarilix.ycj.videolibrary.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import drarilix.ycj.videolibrary.R;

public abstract class BaseBelowView {
    protected PopupWindow pw;
    protected View convertView;

    public BaseBelowView(Context context, int layoutId) {
        convertView = View.inflate(context, layoutId,null);
    }

    /**
     * 弹出pop框,已创建的pop会复用
     *
     * */
    protected void showBelowView(View view,boolean isfocus, OnInitViewListener pl) {
        if (pw==null){
            pw = new PopupWindow(convertView,  LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,false);
            // isfocus sets outside-touch handling; with the background set below, an outside touch
            // dismisses the popup.
            pw.setOutsideTouchable(isfocus);
            pw.setAnimationStyle(R.style.AnimationRightFade);
            pw.setBackgroundDrawable(ContextCompat.getDrawable(view.getContext(),R.drawable.switch_bg));
            // Any tap on the content view itself also dismisses the popup.
            convertView.setOnClickListener(v-> pw.dismiss());

            pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            if (pl!=null){
                pl.initView(pw);
            }
        }
        // Shown at the right edge, offset 300 px vertically, in the window of the given view.
        pw.showAtLocation(view, Gravity.RIGHT,0, 300);

    }

    /**
     * 隐藏pop框
     * */
    public void dismissBelowView(){
        if (pw!=null&&pw.isShowing()){
            pw.dismiss();
        }
    }

    public interface OnInitViewListener{
        void initView(PopupWindow pw);
    }
}
