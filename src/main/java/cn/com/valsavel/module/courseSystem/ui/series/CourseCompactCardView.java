/*
 * Renders one course as a compact card with cover, title, short description, teacher and price,
 * and opens the course series when tapped. The flow matches the full card. The constructor stores
 * the layout id, inflates it and finds the child views. It then hides the price according to the
 * show_charge resource and binds the bean. setCourseSysBean rebinds after swapping the bean.
 * Unlike the full card, it shows no tag badge.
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
 * 课程卡片
 */
public class CourseCompactCardView extends CourseSeriesItemView {
    private ImageView coverImage;
    /**
     * 课程名称
     */
    private TextView titleText;
    /**
     * 课程简介
     */
    private TextView shortDescText;
    /**
     * 课程价格
     */
    private TextView chargeText;
    /**
     * 讲师
     */
    private TextView teacherText;

    private View divider;

    private int layoutId;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param bean    课程对象
     */
    public CourseCompactCardView(Context context, CourseSeriesBean bean) {
        super(context, bean);
        // layoutId has to be assigned before initView runs, because initView inflates from this
        // field.
        layoutId = R.layout.view_course_compact_card;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(layoutId, this, true);
        coverImage = findViewById(R.id.iv_cover);
        titleText = findViewById(R.id.tv_name);
        shortDescText = findViewById(R.id.tv_short_desc);
        teacherText = findViewById(R.id.tv_teacher);
        chargeText = findViewById(R.id.tv_charge);
        chargeText.setVisibility(getResources().getBoolean(R.bool.show_charge) ? View.VISIBLE : View.GONE);
        divider = findViewById(R.id.divider);

        // The listener reads the bean field at click time, so it follows later setCourseSysBean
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
        // A null bean skips binding and leaves the previous content in place.
        if (bean == null || titleText == null) {
            return;
        }
        ImageLoader.loadWithPlaceholder(context, bean.getCoverUrl(), R.drawable.default_cover, coverImage);

        titleText.setText(bean.getName());
        shortDescText.setText(bean.getShortDesc());
        teacherText.setText(bean.getTeacherName());
        chargeText.setText(bean.getChargeDesc(context));
    }


    /**
     * 更新课程数据
     *
     * @param bean 课程对象
     */
    public void setCourseSysBean(CourseSeriesBean bean) {
        this.bean = bean;
        bindData();
    }

    @Override
    public void setDividerVisible(boolean visible) {
        // GONE removes the divider from layout, so the card takes no extra space.
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
