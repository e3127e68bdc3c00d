/*
 * Opens a lesson's live stream in the shared video player: the lesson passed as the "bean" extra
 * supplies the title and HLS URL of a BaseVideoBean handed to setVideoBean.
 */
package cn.com.valsavel.module.livenoact;

import android.os.Bundle;
import android.view.WindowManager;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.base.BaseVideoActivity;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.module.video.ui.NoactLiveXyPlayerView;

public class NoactLiveXyActivity extends BaseVideoActivity {

    private LessionBean lession;

    @Override
    protected int getLayoutId() {
        return AppResourceIds.LayoutRes.activity_noact_live_xy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        videoPlayer = (NoactLiveXyPlayerView) findViewById(AppResourceIds.IdRes.video_player);
        lession = (LessionBean) getIntent().getSerializableExtra("bean");
        // Without a lesson extra the activity stays open with no video set and no page name.
        if (lession == null) {
            return;
        }
        BaseVideoBean bean = new BaseVideoBean();
        bean.setTitle(lession.getName());
        bean.setUrl(lession.getHls());
        setVideoBean(bean);
        this.setPageName("大直播-小鱼直播");
    }
}
