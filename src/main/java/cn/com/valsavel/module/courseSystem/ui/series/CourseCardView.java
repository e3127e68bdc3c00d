/*
 * Renders one course as a full card with cover, tag badge, name, short description, teacher and
 * price, and opens the course series when tapped. The constructor inflates the layout and looks up
 * the child views. It hides the price when the show_charge resource is false, then binds the bean
 * passed to the base class. setCourseSysBean swaps the bean and binds again, and the parent list
 * controls the bottom divider through setDividerVisible.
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
public class CourseCardView extends CourseSeriesItemView {
    private ImageView coverImage;
    private TextView tagText;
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
    /**
     * 讲师
     */
    private TextView teacherText;

    private View divider;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param bean    课程对象
     */
    public CourseCardView(Context context, CourseSeriesBean bean) {
        super(context, bean);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_course_card, this, true);
        coverImage = findViewById(R.id.iv_cover);
        tagText = findViewById(R.id.tv_tag);
        nameText = findViewById(R.id.tv_name);
        shortDescText = findViewById(R.id.tv_short_desc);
        chargeText = findViewById(R.id.tv_charge);
        teacherText = findViewById(R.id.tv_teacher);
        // Price visibility is decided once from a boolean resource, so bindData only sets the text
        // and never shows a hidden price.
        chargeText.setVisibility(getResources().getBoolean(R.bool.show_charge) ? View.VISIBLE : View.GONE);
        divider = findViewById(R.id.divider);

        // The whole card is clickable, and the click reads the bean field when it fires, so after
        // setCourseSysBean it opens the new course.
        setOnClickListener(v -> openCourse(v));

        // Binding runs last, after every view reference has been assigned.
        bindData();
    }

    private void openCourse(View v) {
        //跳转到课程详细页面
        CourseSeriesNavigator.openSeries(context, bean);
    }

    //绑定数据
    private void bindData() {
        // A null bean skips binding and leaves the views showing whatever was bound before, for
        // example after setCourseSysBean(null).
        if (bean == null || nameText == null)
            return;

        ImageLoader.loadWithPlaceholder(context, bean.getCoverUrl(), R.drawable.default_cover, coverImage);
        // Tag types 1, 2 and 3 each choose their own label and background; any other value, such
        // as 0, hides the badge.
        if (2 == bean.getTagType()) {
            tagText.setVisibility(VISIBLE);
            tagText.setText(R.string.course_tag_type2);
            tagText.setBackgroundResource(R.drawable.bg_course_tag_type2);
        } else if (3 == bean.getTagType()) {
            tagText.setVisibility(VISIBLE);
            tagText.setText(R.string.course_tag_type3);
            tagText.setBackgroundResource(R.drawable.bg_course_tag_type3);
        } else if (1 == bean.getTagType()) {
            tagText.setVisibility(VISIBLE);
            tagText.setText(R.string.course_tag_type1);
            tagText.setBackgroundResource(R.drawable.bg_course_tag_type1);
        } else {
            tagText.setVisibility(GONE);
        }

        nameText.setText(bean.getName());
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
        // GONE rather than INVISIBLE, so a hidden divider takes no space in the card.
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
