/*
 * Shows one answer option as a text row whose background, text colour and status icon follow the
 * option's state object. The constructor inflates the layout and finds the views; nothing is bound
 * until setOptionBean supplies an option and triggers updateState. It uses the same rules as the
 * image option view: in edit mode only selection changes the look, and once locked the correct,
 * chosen-but-wrong and other options each get their own styling.
 */
package cn.com.valsavel.module.level.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.module.level.bean.LvObjOptStateBean;
import cn.com.valsavel.module.level.bean.LvObjOptionBean;

/**
 * Description: 级别测试-选项-文本
 */
public class LvObjOptionTextView extends LinearLayout {
    private TextView optionText;
    private ImageView checkIcon;
    private ViewGroup optionContainer;
    /**
     * Stays null until setOptionBean; updateState does nothing until then.
     */
    private LvObjOptionBean optionBean;
    private LvObjOptStateBean optState;

    private Context context;


    public LvObjOptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.lv_view_option_text, this);
        optionText = (TextView) findViewById(AppResourceIds.IdRes.tv_option);
        checkIcon = (ImageView) findViewById(AppResourceIds.IdRes.iv_status);
        optionContainer = (ViewGroup) findViewById(AppResourceIds.IdRes.layout_option);
        // Returns at once here, because no option has been assigned yet.
        updateState();
    }

    /**
     * Sets background, text colour and icon together in each branch so no styling from an earlier
     * state is left over when flags change.
     */
    private void updateState() {
        if (optionBean == null || optionContainer == null) {
            return;
        }

        if (optState.isEditable()) {  //可编辑状态
            if (optState.isSelected()) {
                optionText.setBackgroundResource(AppResourceIds.DrawableRes.bg_option_text_selected);
                optionText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.option_text_selected));
                // The right icon is set but hidden below while editable; it only becomes visible
                // in the locked branches.
                checkIcon.setImageResource(AppResourceIds.DrawableRes.ic_option_right);
            } else {
                optionText.setBackgroundResource(AppResourceIds.DrawableRes.bg_option_text_normal);
                optionText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.option_text_normal));
            }
            this.checkIcon.setVisibility(GONE);
        } else {//非编辑状态
            // Tested before selection, so a correctly chosen option shows the right styling, and
            // an unchosen correct option is still revealed as the answer.
            if (optState.isCorrect()) {
                optionText.setBackgroundResource(AppResourceIds.DrawableRes.bg_option_text_selected);
                optionText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.option_text_selected));
                checkIcon.setImageResource(AppResourceIds.DrawableRes.ic_option_right);
                checkIcon.setVisibility(VISIBLE);
            } else if (optState.isSelected() && !optState.isCorrect()) {//选了但不是正确答案
                optionText.setBackgroundResource(AppResourceIds.DrawableRes.bg_option_text_wrong);
                // The wrong case uses the shared text_wrong colour rather than an option-specific
                // one.
                optionText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.text_wrong));
                checkIcon.setImageResource(AppResourceIds.DrawableRes.ic_option_wrong);
                checkIcon.setVisibility(VISIBLE);
            } else {
                optionText.setBackgroundResource(AppResourceIds.DrawableRes.bg_option_text_normal);
                optionText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.option_text_normal));
                this.checkIcon.setVisibility(GONE);
            }
        }
        // Text is reapplied on each update, so changing the bean's description shows up on the
        // next state change.
        optionText.setText(optionBean.getDescription());
    }

    /**
     * Caches the bean's current state object; if the bean later gets a new state object, call this
     * again so the view reads it.
     */
    public void setOptionBean(LvObjOptionBean bean) {
        this.optionBean = bean;
        this.optState = bean.getOptState();
        updateState();
    }
}
