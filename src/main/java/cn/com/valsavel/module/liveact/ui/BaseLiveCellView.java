/*
 * Base card for one live video stream: a subclass supplies the layout, and this class binds its
 * title, video cell, empty placeholder, result overlay and trophy counter. State comes in through
 * setLiveBean or updateBean, and both re-run refresh to choose between the empty placeholder and
 * the video. showResult and hideResult toggle the result overlay on top of that. The layout must
 * contain the ids looked up in initViews, since several methods use those views without null
 * checks. Tapping the card posts a LiveCellClickEvent on the default EventBus.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.event.LiveCellClickEvent;
import cn.com.valsavel.module.main.ui.RadioRelativeLayout;
import cn.com.valsavel.util.OutlineHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLiveCellView extends FrameLayout {

    protected Context context;
    private ViewGroup cardContainer;
    private TextView titleText;
    protected LiveVideoCellView videoView;
    private ViewGroup emptyContainer;
    private ImageView emptyIcon;
    private ViewGroup resultContainer;
    private ViewGroup loadingContainer;
    protected RadioRelativeLayout radioLayout;
    private TextView tropyText;
    private BaseLiveBean liveBean;
    private int tropyCount;

    public BaseLiveCellView(Context context) {
        super(context);
        initViews(context, null);
    }

    public BaseLiveCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }


    /**
     * Called from both constructors, so getLayoutId runs during superclass construction; a
     * subclass must return its id without relying on its own fields, which are not initialised
     * yet.
     */
    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, getLayoutId(), this);
        radioLayout = findViewById(AppResourceIds.IdRes.radio_layout);
        videoView = findViewById(AppResourceIds.IdRes.video_view);
        titleText = findViewById(AppResourceIds.IdRes.title_text);
        emptyContainer = findViewById(AppResourceIds.IdRes.empty_container);
        emptyIcon = findViewById(AppResourceIds.IdRes.empty_icon);
        resultContainer = findViewById(AppResourceIds.IdRes.result_container);
        tropyText = findViewById(AppResourceIds.IdRes.tropy_text);
        loadingContainer = findViewById(AppResourceIds.IdRes.loading_container);
        cardContainer = findViewById(AppResourceIds.IdRes.card_container);


        OutlineHelper.setRoundCorner(cardContainer, getResources().getDimensionPixelSize(AppResourceIds.DimenRes.card_corner_radius), 0);

        // Every card starts in the loading state with the result overlay hidden.
        loadingContainer.setVisibility(VISIBLE);
        resultContainer.setVisibility(GONE);

        // No bean is set yet, so this refresh only writes the trophy count, "0".
        this.refresh();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LiveCellClickEvent());
            }
        });
    }


    public void setEventListener(EventListener eventListener) {

    }

    /**
     * 直播间刷新
     */
    private void refresh() {
        if (videoView == null) {
            return;
        }
        final BaseLiveBean liveBean = this.liveBean;
        // An empty bean shows the placeholder. A null or non-empty bean goes to showVideoView,
        // which does nothing while the bean is null. The trophy text is rewritten on every
        // refresh.
        if (liveBean != null && liveBean.isEmpty()) {
            this.showEmptyView();
        } else {
            this.showVideoView();
        }
        tropyText.setText(tropyCount + "");
    }

    /**
     * 显示无视频
     */
    private void showEmptyView() {
        // Needs both placeholder views; if either is missing, the video view is left as it is.
        if (emptyContainer == null || emptyIcon == null) {
            return;
        }
        videoView.setVisibility(GONE);
        emptyContainer.setVisibility(VISIBLE);
    }

    /**
     * 显示有视频画面
     */
    private void showVideoView() {
        if (videoView == null || liveBean == null) {
            return;
        }
        // Hides the placeholder first, so moving from an empty bean to a live one leaves only the
        // video visible.
        if (emptyContainer != null) {
            emptyContainer.setVisibility(GONE);
        }
        titleText.setText(liveBean.getName());
        videoView.setVisibility(VISIBLE);
        videoView.setLiveBean(liveBean);
    }


    protected abstract int getLayoutId();

    public BaseLiveBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(BaseLiveBean liveBean) {
        this.liveBean = liveBean;
        this.refresh();
    }

    public LiveVideoCellView getVideView() {

        return videoView;
    }


    /**
     * 显示结果
     */
    public void showResult() {
        emptyContainer.setVisibility(GONE);
        resultContainer.setVisibility(VISIBLE);
    }

    /**
     * 只更新liveBean的数据，不替换对象
     */
    public void updateBean(BaseLiveBean b) {
        // When no bean has been set yet, the data in b is dropped and refresh only redraws the
        // trophy count.
        if (liveBean != null) {
            liveBean.updateVideoInfo(b);
        }
        refresh();
    }

    public void setVideoMuted(boolean muted) {
        videoView.setRenderEnabled(muted);
    }

    /**
     * 隐藏结果
     */
    public void hideResult() {
        resultContainer.setVisibility(GONE);
        // Only the empty placeholder is restored here. A card with video just loses the overlay,
        // because showResult never touched the video view.
        if(liveBean!=null&&liveBean.isEmpty()){
            showEmptyView();
        }
    }


    public static class EventListener {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    public void setRadioHeightToWidth(float radio) {
        radioLayout.setRadioHeightToWidth(radio);
    }

    /**
     * Safe to call before a bean is set; refresh later writes the same stored count again.
     */
    public void setTropyCount(int tropyCount){
        this.tropyCount = tropyCount;
        if(tropyText!=null) {
            tropyText.setText(tropyCount + "");
        }
    }
}
