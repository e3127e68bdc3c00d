/*
 * Shows a course as its title above an embedded player for the course's first resource. The
 * constructor inflates the layout and binds. bindData fills the title, makes the content container
 * open the course series, and hands the first resource to the player wrapper. setCourseSysBean
 * swaps the bean and binds again, and pausePlayer calls release on the wrapper.
 */
package cn.com.valsavel.module.courseSystem.ui.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.module.courseSystem.CourseSeriesNavigator;
import cn.com.valsavel.module.courseSystem.bean.CourseResBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;
import cn.com.valsavel.module.player.CourseResPlayerWrapper;

/**
 * 课程，显示播放器
 */
public class CoursePlayerView extends CourseSeriesItemView {
    /**
     * 播放器包装
     */
    private CourseResPlayerWrapper playerWrapper;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 容器
     */
    private ViewGroup container;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param bean    课程
     */
    public CoursePlayerView(Context context, CourseSeriesBean bean) {
        super(context, bean);
        initView();
    }

    private void openCourse(View v) {
        //跳转到课程详细页面
        CourseSeriesNavigator.openSeries(context, bean);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_course_player, this, true);
        playerWrapper = findViewById(R.id.player_wrapper);
        titleText = findViewById(R.id.tv_name);
        container = findViewById(R.id.layout_content);

        bindData();
    }

    private void bindData() {
        if (bean == null || titleText == null) {
            return;
        }

        // A course with no resources is skipped entirely, leaving the title, click handler and
        // player unset; a single resource is enough to bind.
        if(bean.getResourceList() == null || bean.getResourceList().size() < 1)
            return;

        titleText.setText(bean.getName());
        // The click listener goes on the content container rather than on this whole view.
        container.setOnClickListener(v -> openCourse(v));
        //取第一个资源
        CourseResBean resBean = bean.getResourceList().get(0);
        //设置播放器
        playerWrapper.setPlayer(resBean);
    }

    /**
     * The next bindData, for example through setCourseSysBean, hands the wrapper a resource again
     * via setPlayer.
     */
    public void pausePlayer() {
        if(playerWrapper != null){
            playerWrapper.release();
        }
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
}
