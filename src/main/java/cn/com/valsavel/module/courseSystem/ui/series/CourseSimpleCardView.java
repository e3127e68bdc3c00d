/*
 * Renders one course as a simple card with cover, name, price and short description, and opens the
 * course series when tapped. The constructor inflates the layout, finds the views, hides the price
 * when the show_charge resource is false, and binds the bean. setCourseSysBean swaps the bean and
 * binds again. The card has no divider, so setDividerVisible stays the base class's no-op.
 */
package cn.com.valsavel.module.courseSystem.ui.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.module.courseSystem.CourseSeriesNavigator;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.util.ImageLoader;

/**
 * 课程卡片 图：名：价：描述
 */

public class CourseSimpleCardView extends CourseSeriesItemView {

    private ImageView coverImage;
    /**
     * 课程名称
     */
    private TextView nameText;
    /**
     * 课程简介
     */
    private TextView shortDescText;
    /**
     * 课程价格
     */
    private TextView chargeText;

    public CourseSimpleCardView(Context context, CourseSeriesBean bean) {
        super(context, bean);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_course_simple_card, this, true);
        coverImage = findViewById(R.id.iv_cover);
        nameText = findViewById(R.id.tv_name);
        shortDescText = findViewById(R.id.tv_short_desc);
        chargeText = findViewById(R.id.tv_charge);
        // Price visibility is fixed here from the resource; bindData only changes the text.
        chargeText.setVisibility(getResources().getBoolean(R.bool.show_charge) ? View.VISIBLE : View.GONE);
        // The click reads the bean field when it fires, so it follows later setCourseSysBean
        // calls.
        setOnClickListener(v -> openCourse(v));

        bindData();
    }

    private void openCourse(View v) {
        //跳转到课程详细页面
        CourseSeriesNavigator.openSeries(context, bean);
    }

    //绑定数据
    private void bindData() {
        // A null bean leaves the views showing their previous content.
        if (bean == null || nameText == null) {
            return;
        }
        // default_cover is passed as the placeholder for the cover image.
        ImageLoader.loadWithPlaceholder(context, bean.getCoverUrl(), R.drawable.default_cover, coverImage);

        nameText.setText(bean.getName());
        shortDescText.setText(bean.getShortDesc());
        chargeText.setText(bean.getChargeDesc(context));
    }

    /**
     * 更新课程数据
     * @param bean 课程对象
     */
    public void setCourseSysBean(CourseSeriesBean bean) {
        this.bean = bean;
        bindData();
    }
}
