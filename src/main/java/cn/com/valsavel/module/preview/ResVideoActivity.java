/*
 * Turns the "res_bean" extra into a BaseVideoBean holding the resource name as title and its path
 * as URL. It then passes the bean to the base video screen through setVideoBean.
 */
package cn.com.valsavel.module.preview;

import android.os.Bundle;

import cn.com.valsavel.module.base.BaseVideoActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.module.video.bean.BaseVideoBean;

public class ResVideoActivity extends BaseVideoActivity {

    private BaseResBean resBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resBean = (BaseResBean) getIntent().getSerializableExtra("res_bean");
        // With no extra, no video bean is set and no page name is recorded.
        if (resBean == null) return;

        BaseVideoBean bean = new BaseVideoBean();
        bean.setTitle(resBean.getResName());
        bean.setUrl(resBean.getResPath());
        setVideoBean(bean);
        setPageName("资源-查看视频");
    }
}
