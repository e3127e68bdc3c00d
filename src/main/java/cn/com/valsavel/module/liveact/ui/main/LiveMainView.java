/*
 * Lays out the live class's main area: a main video cell, a "stage" video cell with a name label,
 * a placeholder, a loading mask, and two overlays (trophy and H5 page) inflated from ViewStubs on
 * first use. The main and stage beans are kept as fields; together with the call bean they decide
 * whether the placeholder is visible, and the isLocal flags decide which cell getLocalVideoView
 * returns for the local camera and microphone controls. Screen-mode changes go to an existing H5
 * view and reactivate both video cells.
 */
package cn.com.valsavel.module.liveact.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.liveact.LiveConfig;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.ui.LazyViewHolder;
import cn.com.valsavel.module.liveact.ui.LiveTrophyView;
import cn.com.valsavel.module.liveact.ui.LiveVideoCellView;
import cn.com.valsavel.module.liveact.ui.h5.LiveH5View;

import com.pelnevo.cmd.bean.resp.H5StartCmdBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.common.utils.LogUtils;

public class LiveMainView extends LiveBaseView implements View.OnClickListener{

    private Context context;

    private LiveVideoCellView mainVideoView;

    private LiveVideoCellView stageVideoView;

    private ViewGroup placeholderView;

    private TextView stageNameText;

    private View loadingView;

    private ViewGroup stageLayout;

    private LiveCallBean callBean;

    private LazyViewHolder<LiveH5View> h5Holder;

    private LazyViewHolder<LiveTrophyView> trophyHolder;

    private BaseLiveBean mainBean;

    private BaseLiveBean stageBean;

    public LiveMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context, attrs);
    }

    private void initContext(Context context, AttributeSet attrs){
        this.context = context;
        bindViews(this);
    }

    private void bindViews(View v){
        mainVideoView = (LiveVideoCellView)v.findViewById(R.id.live_main_video_view);
        stageVideoView = (LiveVideoCellView)v.findViewById(R.id.live_stage_video_view);
        // v is this, so these lookups without v search the same tree.
        stageLayout = (ViewGroup)findViewById(R.id.stage_layout);
        stageNameText = (TextView) findViewById(R.id.stage_name);
        placeholderView = (ViewGroup)findViewById(R.id.st_live_placeholder);
        loadingView = (View)v.findViewById(R.id.v_loading_mask);
        // getOrInflate is used only where an overlay must appear; the getView calls that are
        // guarded by null checks update an overlay only if it was already created.
        trophyHolder = new LazyViewHolder<>((ViewStub)v.findViewById(R.id.st_award));
        h5Holder = new LazyViewHolder<>((ViewStub)v.findViewById(R.id.st_h5_view));
        // Height is set to 1 divided by the configured ratio times the width; a ratio of 1.6 gives
        // a height of 0.625 of the width.
        mainVideoView.setRadioHeightToWidth(1f/ LiveConfig.getVideoRatio());
        stageVideoView.setRadioHeightToWidth(1f/ LiveConfig.getVideoRatio());
        // force is true, so the windowed setup runs at construction even when the inherited mode
        // already reads as non-full-screen.
        switchScreenMode(false, true);
    }

    @Override
    public void switchScreenMode(boolean fullScreen, boolean force) {
        // Without force, a request for the current mode is ignored.
        if(this.fullScreen==fullScreen&&!force){//已经是此模式了
            return;
        }
        super.switchScreenMode(fullScreen, force);
        // An H5 view that has not been inflated is left alone here; showH5 applies the mode when
        // it creates one.
        if(h5Holder.getView()!=null){
            h5Holder.getView().setFullScreen(this.fullScreen);
        }
        mainVideoView.setActive(true);
        stageVideoView.setActive(true);
    }

    public void setCourseName(String name) {

    }

    /**
     * callBean is read only by updatePlaceholder, so a new value takes effect on the next
     * setMainLiveBean or setOnStage call.
     */
    public void setCallBean(LiveCallBean callBean) {
        this.callBean = callBean;
    }

    public void showTrophy(TrophyCmdBean bean){
        if(trophyHolder.getOrInflate()!=null){
            trophyHolder.getView().show(bean.getUsername());
        }
    }

    public void showH5(H5StartCmdBean bean){
        if(h5Holder.getOrInflate()!=null){
            // A new listener replaces the old one on each call; exit only restores the windowed
            // mode, while close also hides the page.
            h5Holder.getView().setOnEventListener(new LiveH5View.WebEventListener() {
                @Override
                public void onExit() {
                    LiveMainView.this.switchScreenMode(false, true);
                }

                @Override
                public void onClose() {
                    h5Holder.getView().setVisibility(GONE);
                    LiveMainView.this.switchScreenMode(false, true);
                }
            });
            h5Holder.getView().loadPage(bean.getUrl());
            // The page takes the mode current at load time; later mode switches reach it through
            // switchScreenMode.
            h5Holder.getView().setFullScreen(fullScreen);
            h5Holder.getView().setVisibility(VISIBLE);
        }
    }

    public void hideH5(){
        if(h5Holder.getView()!=null){
            // The page is replaced with an empty URL and then hidden; stopH5 releases the view and
            // leaves visibility alone.
            h5Holder.getView().loadPage("");
            h5Holder.getView().setVisibility(GONE);
        }
    }

    /**
     * The holder keeps the released view, so showH5 reuses that same view later.
     */
    public void stopH5(){
        if(h5Holder.getView()!=null){
            h5Holder.getView().release();
        }
    }

    /**
     * bindMainVideo returns early for a null bean or one without video info. An empty bean is then
     * cleared, which nulls the field and shows the mask, and the placeholder is recomputed last so
     * it sees the cleared state.
     */
    public void setMainLiveBean(BaseLiveBean bean) {
        this.mainBean = bean;
        bindMainVideo();
        if(mainBean==null||mainBean.isEmpty()){
            clearMainLive();
        }
        updatePlaceholder();
    }

    public void clearMainLive(){
        // The main cell keeps its previous bean; only the loading mask covers it.
        mainBean = null;
        setMainLoading(true);
    }

    public void bindMainVideo(){
        if(mainBean==null||mainBean.getVideoInfo()==null)return;
        if(loadingView!=null){
            loadingView.setVisibility(GONE);
        }
        if(this.mainBean.getVideoInfo()==null){
            switchScreenMode(fullScreen, true);
        }
        mainVideoView.setLiveBean(this.mainBean);
    }

    public void setMainLoading(boolean loading){
        if(loadingView!=null){
            loadingView.setVisibility(loading?VISIBLE:GONE);
        }
    }

    public void setOnStage(BaseLiveBean bean) {
        // A null bean is ignored; clearOnStage is the way to remove the stage video.
        if(bean==null)return;
        this.stageBean = bean;
        LogUtils.info("LiveTag", "mainView setOnStage==");
        stageLayout.setVisibility(VISIBLE);
        stageVideoView.setLiveBean(stageBean);
        stageVideoView.setActive(true);
        stageNameText.setText(stageBean.getName());
        updatePlaceholder();
    }

    /**
     * updatePlaceholder is not called here, so the placeholder keeps its previous visibility until
     * the next setMainLiveBean or setOnStage.
     */
    public void clearOnStage() {
        LogUtils.info("LiveTag", "mainView clearOnStage==");
        stageBean = null;
        stageLayout.setVisibility(GONE);
        stageVideoView.setActive(false);
    }

    public void setLocalVideoState(boolean isOpen, String mute) {
        // When neither bean is local, there is no cell to update and the call does nothing.
        if(getLocalVideoView()!=null){
            getLocalVideoView().setVideoState(isOpen, mute);
        }
    }

    public void setLocalMuteAudio(boolean isMuted){//设置本地的语音开关
        if(getLocalVideoView()!=null){
            getLocalVideoView().setMuteAudio(isMuted);
        }
    }

    private void updatePlaceholder(){
        // The placeholder is hidden only when there is no main video, the stage has one and the
        // user is a teacher; a student in the same situation still sees it.
        if((mainBean==null||mainBean.isEmpty())&&(stageBean!=null&&!stageBean.isEmpty())&&(callBean!=null&&callBean.isTeacher())){
            placeholderView.setVisibility(GONE);
        }else{
            placeholderView.setVisibility(VISIBLE);
        }
    }

    public LiveVideoCellView getLocalVideoView(){
        // The stage cell is checked first, so if both beans are local the stage cell is returned.
        if(stageBean!=null&&stageBean.isLocal()){
            return stageVideoView;
        }else if(mainBean!=null&&mainBean.isLocal()){
            return mainVideoView;
        }else{
            return null;
        }
    }
}
