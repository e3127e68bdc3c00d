/*
 * Shows one answer option as an image inside a selectable frame, styled by the option's state
 * object. The constructor inflates the layout and looks up the child views, but nothing is drawn
 * until setOptionBean supplies the option. updateState then reads the option's editable, selected
 * and correct flags to pick a background and status icon, and finally loads the option image.
 */
package cn.com.valsavel.module.level.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.module.level.bean.LvObjOptStateBean;
import cn.com.valsavel.module.level.bean.LvObjOptionBean;
import cn.com.valsavel.module.main.ui.RadioRelativeLayout;
import cn.com.valsavel.util.ImageLoader;

/**
 * Description: 级别测试-选项-带图片
 */
public class LvObjOptionImageView extends LinearLayout {
    private ViewGroup optionContainer;
    private RadioRelativeLayout radioLayout;
    private ImageView optionImage;
    private ImageView checkIcon;

    /**
     * Both stay null until setOptionBean runs; updateState returns early while optionBean is null.
     */
    private LvObjOptionBean optionBean;
    private LvObjOptStateBean optState;
    private Context context;

    public LvObjOptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates straight into this LinearLayout, so the layout's views become children of this
        // view.
        LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.lv_view_option_image, this);
        optionContainer = findViewById(AppResourceIds.IdRes.layout_option);
        radioLayout = findViewById(AppResourceIds.IdRes.layout_option_radio);
        radioLayout.setRadioHeightToWidth(1.0f);
        optionImage = findViewById(AppResourceIds.IdRes.iv_option);
        checkIcon = findViewById(AppResourceIds.IdRes.iv_status);
        // Runs before any option has been set, so this call only hits the early return.
        updateState();
    }

    /**
     * Chooses the look from three flags: while editable only selection matters and the status icon
     * stays hidden; once locked, the correct answer always shows the right icon, a chosen wrong
     * option shows the wrong icon, and any other option is drawn normally.
     */
    private void updateState() {
        // optionContainer is null only before initViews has filled it, so this guard also covers
        // calls made during construction.
        if (optionBean == null || optionContainer == null) {
            return;
        }

        if (optState.isEditable()) {  //可编辑状态
            if (optState.isSelected()) {
                this.radioLayout.setBackgroundResource(AppResourceIds.DrawableRes.bg_option_image_selected);
                // The icon is set here but hidden just below, so it only shows once the option
                // leaves edit mode.
                checkIcon.setImageResource(AppResourceIds.DrawableRes.ic_option_right);
            } else {
                this.radioLayout.setBackgroundResource(AppResourceIds.DrawableRes.bg_option_image_normal);
            }
            this.checkIcon.setVisibility(GONE);
        } else {//非编辑状态
            // Correctness is checked before selection, so an option that is both correct and
            // chosen is styled as correct, never as wrong.
            if (optState.isCorrect()) {
                radioLayout.setBackgroundResource(AppResourceIds.DrawableRes.bg_option_image_selected);
                checkIcon.setImageResource(AppResourceIds.DrawableRes.ic_option_right);
                checkIcon.setVisibility(VISIBLE);
            } else if (optState.isSelected() && !optState.isCorrect()) {//选了但不是正确答案
                this.radioLayout.setBackgroundResource(AppResourceIds.DrawableRes.bg_option_image_wrong);
                checkIcon.setImageResource(AppResourceIds.DrawableRes.ic_option_wrong);
                checkIcon.setVisibility(VISIBLE);
            } else {
                this.radioLayout.setBackgroundResource(AppResourceIds.DrawableRes.bg_option_image_normal);
                this.checkIcon.setVisibility(GONE);
            }
        }
        // The image reloads on every state change, with the placeholder drawable passed for
        // display while loading.
        ImageLoader.loadWithPlaceholder(context, optionBean.getImageUrl(), AppResourceIds.DrawableRes.img_placeholder, optionImage);
    }

    /**
     * The entry point for showing an option: the bean's current state object is cached before
     * redrawing, so assign the option state before calling this.
     */
    public void setOptionBean(LvObjOptionBean bean) {
        this.optionBean = bean;
        this.optState = optionBean.getOptState();
        updateState();
    }

}
