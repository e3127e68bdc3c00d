/*
 * Lays out the live video thumbnails as one enlarged thumbnail in container plus the student
 * thumbnails in a GridListView, and sets this frame's own width from its height. On the first
 * layout pass with a nonzero width it sizes itself and places the local and teacher views
 * according to the live mode; after that, callers drive it through ThumbViewApi. itemViews mirrors
 * the student cells in gridView in the same order, and in HOME mode the local view is grid cell 0,
 * so a student's grid position is its itemViews index plus one.
 */
package cn.com.valsavel.module.liveact.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.com.app.AppResourceIds;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveMode;
import cn.com.valsavel.module.liveact.LiveLayoutRatios;
import cn.com.valsavel.module.liveact.ui.LiveThumbLocalView;
import cn.com.valsavel.module.liveact.ui.LiveThumbTeacherView;
import cn.com.valsavel.module.liveact.ui.LiveThumbStudentView;
import cn.com.valsavel.module.liveact.ui.BaseLiveCellView;
import cn.com.valsavel.module.liveact.ui.gridview.GridListView;
import cn.com.valsavel.third.xy.sdk.RosterIdUtils;

import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DimenUtils;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ThumbGridView extends FrameLayout implements ThumbViewApi{

    /**
     * Must be set through setVideoPresenter before the first layout pass, because applyLayout,
     * moveLiveBean and insertLiveBean read the live mode from it.
     */
    public VideoThumbContract.Presenter presenter;
    private Context context;
    private GridListView gridView;
    private ViewGroup container;

    private LiveThumbTeacherView teacherView;
    private LiveThumbLocalView localView;
    /**
     * Student thumbnails in display order; each entry is also a child of gridView, and every add,
     * move or remove changes both together.
     */
    private List<LiveThumbStudentView> itemViews;

    public ThumbGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        this.context = context;
        inflate(context, AppResourceIds.LayoutRes.view_thumb_grid, this);

        gridView = findViewById(AppResourceIds.IdRes.thumb_list);
        container = findViewById(AppResourceIds.IdRes.thumb_main_container);

        // Built in code rather than found in the layout, so neither view is on screen until
        // applyLayout places it.
        localView = new LiveThumbLocalView(this.context);
        teacherView = new LiveThumbTeacherView(this.context);

        itemViews = new ArrayList<>();

        // Width is zero until the first layout, so sizing waits for a pass with a real width and
        // then unregisters the listener so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(getWidth() > 0){
                    applyLayout();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * A view can have only one parent, so v is detached first; clearing container then leaves
     * exactly one enlarged thumbnail.
     */
    private void showThumb(BaseLiveCellView v){
        if(v.getParent() != null){
            ((ViewGroup)(v.getParent())).removeView(v);
        }

        container.removeAllViews();
        container.addView(v);
        v.setRadioHeightToWidth(1.0f/LiveLayoutRatios.getTallRatio());
    }

    private void applyLayout(){
        adjustWidth();

        // In HOME mode the local view becomes the first, square grid cell and the teacher takes
        // the main slot; otherwise the local view takes the main slot with the tall ratio and the
        // teacher view is never attached.
        if(presenter.getLiveMode() == LiveMode.HOME){
            localView.setRadioHeightToWidth(1.0f/LiveLayoutRatios.getSquareRatio());
            gridView.insertView(0, localView);

            showThumb(teacherView);

        } else {
            localView.setRadioHeightToWidth(1.0f/LiveLayoutRatios.getTallRatio());
            showThumb(localView);
        }
        localView.setVideoMuted(true);
    }

    /**
     * Picks the width at which a tall-ratio cell and a square-ratio cell stacked together fill the
     * height left after padding and margin, capped at 28% of the screen width. Say contentHeight
     * is 600px and totalRatio is 2: suggestWidth is 300, and on a 1000px screen 0.3 exceeds 0.28,
     * so the width becomes 280px.
     */
    private void adjustWidth(){
        float padding = DimenUtils.dpToPx(8);
        float marign = DimenUtils.dpToPx(12);
        float contentHeight = getHeight() - padding*2 - (1.0f/LiveLayoutRatios.getSquareRatio())*marign;
        float totalRatio = 1.0f/LiveLayoutRatios.getTallRatio() + 1.0f/LiveLayoutRatios.getSquareRatio();
        float suggestWidth = contentHeight/totalRatio;
        float maxWidthRatio = 0.28f;
        float screenWidth = AppUtils.getScreenWidth(context);
        float maxWidth = screenWidth * maxWidthRatio;
        float ratio = suggestWidth / screenWidth;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = (int) ((ratio > maxWidthRatio) ? maxWidth : suggestWidth);
        setLayoutParams(lp);
    }

    @Override
    public void updateTrophyCount() {
        for(int i=0; i<itemViews.size(); i++){
            LiveThumbStudentView v = itemViews.get(i);
            v.setTropyCount(v.getLiveBean().getTrophyCount());
        }
        localView.setTropyCount(localView.getLiveBean().getTrophyCount());
    }

    @Override
    public void updateLiveBean(BaseLiveBean liveBean) {
        for(LiveThumbStudentView v : itemViews){
            if(v.getLiveBean() == liveBean || RosterIdUtils.isSameString(v.getLiveBean().getId(), liveBean.getId())){
                v.setLiveBean(liveBean);
            }
        }

    }

    @Override
    public void setLocalVideoState(boolean isMainWall, String userId) {
        localView.getVideView().setVideoStatus(isMainWall, userId);
    }

    @Override
    public boolean moveLiveBean(int srcIndex, int target) {
        try{
            // Only target is checked up front; a bad srcIndex throws from get and is caught,
            // returning false. With three items, target 2 is still valid, because add at index 2
            // appends to the list shortened by the remove.
            if(target < 0 || target >= itemViews.size()){
                return false;
            }
            gridView.removeItem(itemViews.get(srcIndex));
            LiveThumbStudentView movedView = itemViews.remove(srcIndex);
            // The HOME offset skips the local cell: moving item 2 to 0 turns the grid [local, s0,
            // s1, s2] into [local, s2, s0, s1] while itemViews becomes [s2, s0, s1].
            if(presenter.getLiveMode() == LiveMode.HOME){
                gridView.insertView(target+1, movedView);
            } else {
                gridView.insertView(target, movedView);
            }
            itemViews.add(target, movedView);
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean insertLiveBean(int index, BaseLiveBean liveBean) {
        try{
            LiveThumbStudentView item = new LiveThumbStudentView(context);
            item.setLiveBean(liveBean);
            // itemViews is changed first, so an out-of-range index throws here before the grid is
            // touched, and the call returns false.
            itemViews.add(index, item);
            if(presenter.getLiveMode() == LiveMode.HOME) {
                gridView.insertView(index + 1, item);
            } else {
                gridView.insertView(index, item);
            }
        } catch (Exception e){
            e.printStackTrace();
            LogUtils.errorFormat("LiveTag", "异常 XyListView addLiveBean=== index:%d, liveBean:%s ", index, liveBean);
            return false;
        }
        return true;
    }

    @Override
    public void toggleStageState() {
        // Only the first student thumbnail and the local view are refreshed; the other student
        // cells keep their current state.
        if(itemViews.size() > 0){
            BaseLiveBean liveBean = itemViews.get(0).getLiveBean();
            // setVideoMuted hands its flag to setRenderEnabled, so false stops the thumbnail video
            // and true renders it again.
            if(liveBean.isOnStage()){
                itemViews.get(0).showResult();
                itemViews.get(0).setVideoMuted(false);
            } else {
                itemViews.get(0).hideResult();
                itemViews.get(0).setVideoMuted(true);
            }
            itemViews.get(0).updateBean(liveBean);
        }

        if(localView.getLiveBean().isOnStage()){
            localView.showResult();
            localView.setVideoMuted(false);
        } else {
            localView.hideResult();
            localView.setVideoMuted(true);
        }
        localView.updateBean(localView.getLiveBean());
    }

    @Override
    public boolean addLiveBean(BaseLiveBean liveBean) {
        LiveThumbStudentView item = new LiveThumbStudentView(context);
        item.setLiveBean(liveBean);
        itemViews.add(item);
        gridView.addView(item);
        return true;
    }

    @Override
    public boolean removeLiveBean(BaseLiveBean liveBean) {
        for(int i=0; i<itemViews.size(); i++){
            if(itemViews.get(i).getLiveBean() == liveBean || RosterIdUtils.isSameString(itemViews.get(i).getLiveBean().getId(), liveBean.getId())){
                gridView.removeItem(itemViews.get(i));
                itemViews.remove(i);
                // Steps back so the element that shifted into slot i is also checked; every match
                // is removed, and the result is true even when nothing matched.
                i--;
            }
        }
        return true;
    }

    @Override
    public void setLocalLiveBean(BaseLiveBean liveBean) {
        localView.setLiveBean(liveBean);
    }

    @Override
    public void setLocalMuteAudio(boolean muteAudio) {
        localView.getVideView().setMuteAudio(muteAudio);
    }

    @Override
    public void setMain2LiveBean(BaseLiveBean liveBean) {
        // teacherView is attached only in HOME mode, so in other modes this updates a view that is
        // not on screen.
        teacherView.setLiveBean(liveBean);
    }

    @Override
    public void setVideoPresenter(VideoThumbContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
