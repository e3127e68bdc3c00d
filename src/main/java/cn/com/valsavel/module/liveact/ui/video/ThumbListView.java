/*
 * Sizes and fills a strip of live video thumbnails: a main-size slot, a small local cell, and an
 * InhomoListView of student thumbnails, all found in the inflated layout. Sizes are computed once,
 * on the first layout pass with a nonzero width, from this view's width and the width already set
 * on listContainer, so that the main slot, four small cells, listContainer and five equal gaps add
 * up to that width. itemViews mirrors the student thumbnails in listView in the same order; the
 * local view is not inside listView, so list positions equal itemViews indices in every mode.
 */
package cn.com.valsavel.module.liveact.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.com.app.AppResourceIds;
import cn.com.valsavel.module.liveact.LiveLayoutRatios;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveMode;
import cn.com.valsavel.module.liveact.ui.InhomoListView;
import cn.com.valsavel.module.liveact.ui.LiveThumbLocalView;
import cn.com.valsavel.module.liveact.ui.LiveThumbTeacherView;
import cn.com.valsavel.module.liveact.ui.LiveThumbStudentView;
import cn.com.valsavel.third.xy.sdk.RosterIdUtils;

import com.pelnevo.common.utils.DimenUtils;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ThumbListView extends FrameLayout implements ThumbViewApi{
    /**
     * Must be set through setVideoPresenter before the first layout pass, because adjustLayout
     * reads the live mode from it.
     */
    public VideoThumbContract.Presenter presenter;
    private Context context;
    private ViewGroup outerContainer;
    private ViewGroup listContainer;
    private LiveThumbTeacherView teacherView;
    private InhomoListView listView;
    private LiveThumbLocalView localView;

    /**
     * Student thumbnails in display order; each entry is also a child of listView, and every add,
     * move or remove changes both.
     */
    private List<LiveThumbStudentView> itemViews;

    public ThumbListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        this.context = context;
        inflate(context, AppResourceIds.LayoutRes.view_thumb_list, this);

        outerContainer = findViewById(AppResourceIds.IdRes.thumb_outer_container);
        listContainer = findViewById(AppResourceIds.IdRes.thumb_list_container);
        teacherView = findViewById(AppResourceIds.IdRes.thumb_teacher_view);
        localView = findViewById(AppResourceIds.IdRes.thumb_local_view);
        listView = findViewById(AppResourceIds.IdRes.thumb_list);

        itemViews = new ArrayList<>();

        // Width is zero until the first layout, so sizing waits for a pass with a real width and
        // then unregisters the listener so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(getWidth() > 0){
                    applyLayout();
                    //移除监听
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    private void applyLayout(){
        adjustLayout();
    }

    /**
     * cellW is a sixth of the width and cellH is its narrow-ratio height, which then serves as the
     * width of each small cell; cellH2 is the height of a square-ratio cell that wide. The main
     * slot is at least cellW divided by the tall ratio high and at least 6dp taller than cellH2,
     * and its width follows from the tall ratio.
     */
    private void adjustLayout(){
        int pW = getWidth();

        // listWidth must be an exact pixel width, because the MATCH_PARENT and WRAP_CONTENT
        // constants are negative and would enlarge every gap.
        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) listContainer.getLayoutParams();
        int listWidth = marginLayoutParams.width;

        float docWHRatio = LiveLayoutRatios.getNarrowRatio();
        float cellW = pW/6.0f;
        float cellH = docWHRatio * cellW;
        float cellH2 = cellH / LiveLayoutRatios.getSquareRatio();
        float tempMargin = (pW - listWidth - cellW - cellH * 4)/5.0f;

        float cell2H3 = Math.max(cellW / LiveLayoutRatios.getTallRatio(), cellH2+ DimenUtils.dpToPx(6));
        float cell2W3 = cell2H3 * LiveLayoutRatios.getTallRatio();
        // The width left after listContainer, the main slot and four small cells is split into
        // five gaps and clamped at zero: with pW 1200, listWidth 400, cell2W3 300 and cellH 100,
        // each gap is (1200 - 400 - 300 - 400) / 5 = 20px.
        float tempMargin2 = (pW - listWidth - cell2W3 - cellH * 4)/5.0f;
        float fixedMargin2 = tempMargin2<0?0:tempMargin2;

        // In HOME mode the local view is a small square cell one gap from the edge and the teacher
        // gets the main slot; otherwise the local view gets the main slot with no margin and the
        // teacher is hidden.
        if(presenter.getLiveMode() == LiveMode.HOME){
            localView.setVisibility(VISIBLE);
            teacherView.setVisibility(VISIBLE);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) localView.getLayoutParams();
            lp.width = (int) (cellH);
            lp.leftMargin = (int) fixedMargin2;
            localView.setLayoutParams(lp);
            localView.setRadioHeightToWidth(1.0f/LiveLayoutRatios.getSquareRatio());

            ViewGroup.MarginLayoutParams teacherLp = (MarginLayoutParams) teacherView.getLayoutParams();
            teacherLp.width = (int) (cell2W3);
            teacherLp.height = (int) (cell2H3);
            teacherView.setLayoutParams(teacherLp);
        } else {
            localView.setVisibility(VISIBLE);
            teacherView.setVisibility(GONE);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) localView.getLayoutParams();
            lp.width = (int) (cell2W3);
            lp.height = (int) (cell2H3);
            lp.leftMargin = 0;
            localView.setLayoutParams(lp);
            localView.setRadioHeightToWidth(1.0f/LiveLayoutRatios.getTallRatio());
        }
        // The outer container takes the main slot's height, which the max above keeps taller than
        // the square local cell.
        ViewGroup.MarginLayoutParams outerLp = (MarginLayoutParams) outerContainer.getLayoutParams();
        outerLp.height = (int) cell2H3;
        outerContainer.setLayoutParams(outerLp);

        marginLayoutParams.leftMargin = (int) fixedMargin2;
        listContainer.setLayoutParams(marginLayoutParams);

        // List children get the same width and gap as the small local cell in HOME mode.
        listView.setChildWidth((int) (cellH));
        listView.setChildMargin((int) fixedMargin2);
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
            // returning false.
            if(target < 0 || target >= itemViews.size()){
                return false;
            }
            listView.removeChildView(itemViews.get(srcIndex));

            LiveThumbStudentView movedView = itemViews.remove(srcIndex);

            // No offset is needed here, unlike the grid view, because the local view sits outside
            // listView.
            listView.addViewAt(target, movedView);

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
            itemViews.add(index, item);
            listView.addViewAt(index, item);
        } catch (Exception e){
            e.printStackTrace();
            LogUtils.errorFormat("LiveTag", "异常 XyListView addLiveBean=== index:%d, liveBean:%s ", index, liveBean);
            return false;
        }
        return true;
    }

    @Override
    public void toggleStageState() {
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
        listView.addView(item);
        return true;
    }

    @Override
    public boolean removeLiveBean(BaseLiveBean liveBean) {
        for(int i=0; i<itemViews.size(); i++){
            if(itemViews.get(i).getLiveBean() == liveBean || RosterIdUtils.isSameString(itemViews.get(i).getLiveBean().getId(), liveBean.getId())){
                listView.removeChildView(itemViews.get(i));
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
        // Outside HOME mode teacherView is GONE, so this bean is not shown.
        teacherView.setLiveBean(liveBean);
    }

    @Override
    public void setVideoPresenter(VideoThumbContract.Presenter presenter){
        this.presenter = presenter;
    }

}
