/*
 * Shows a student's level test result: a header with level name, icon and today's date, a
 * six-column grid of colored level bars, a seek bar that moves the highlighted bar, and a list of
 * level descriptions. onCreate builds the views and the six fixed bars in initViews.
 * loadLevelResult then fetches the test details, sets currentLevel from where the student's level
 * sits in the returned list, and fills the descriptions. currentLevel is 1-based, while seek
 * progress and adapter selection are 0-based. The retry button fetches the details again and opens
 * LevelTestActivity only if the test is published.
 */
package cn.com.valsavel.module.level;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.level.adapter.BarAdapter;
import cn.com.valsavel.module.level.adapter.BarDescAdapter;
import cn.com.valsavel.module.level.bean.BarDescBean;
import cn.com.valsavel.module.level.bean.BarInfo;
import cn.com.valsavel.module.level.bean.LvTestDetailBean;
import cn.com.valsavel.module.level.bean.LvTestLevelBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.TimeUtils;
import cn.com.app.res.R;

import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LevelResultActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private ImageView backButton;

    private ImageView levelIcon;
    private TextView levelText;
    private TextView dateText;

    private RecyclerView levelGrid;
    private BarAdapter gridAdapter;

    private SeekBar seekBar;

    private RecyclerView descList;
    private BarDescAdapter barAdapter;
    private List<BarInfo> barInfos;
    private List<BarDescBean> barDescs;

    private View retryButton;

    /**
     * 1-based level shown in the header. refreshHeader clamps it to the range 1 to seekBar max +
     * 1.
     */
    private int currentLevel = 1;

    private void initViews() {
        // 初始化控件
        scrollView = findViewById(R.id.scrollView);
        backButton = findViewById(R.id.back_button);
        
        levelIcon = findViewById(R.id.level_icon);
        levelText = findViewById(R.id.level_text);
        dateText = findViewById(R.id.date_text);
        
        levelGrid = findViewById(R.id.level_grid);
        seekBar = findViewById(R.id.seek_bar);
        descList = findViewById(R.id.desc_list);
        retryButton = findViewById(R.id.retry_button);

        backButton.setOnClickListener(this::onBackClick);

        retryButton.setOnClickListener(this::onRetryClick);

        barInfos = new ArrayList<>();
        barDescs = new ArrayList<>();
        gridAdapter = new BarAdapter(activity, barInfos);
        // 设置网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        levelGrid.setLayoutManager(gridLayoutManager);
        levelGrid.setAdapter(gridAdapter);

        // 设置描述列表
        barAdapter = new BarDescAdapter(activity, barDescs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        descList.setLayoutManager(linearLayoutManager);
        descList.setAdapter(barAdapter);

        // initBars must run after gridAdapter exists, because it notifies it. It must also run
        // before applyProgress, which sizes the seek bar from barInfos.
        initBars();

        // 拖动条变化
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change moves the highlight in both adapters, including changes
                // made by setProgress in refreshHeader. currentLevel and the header are not
                // touched here, so dragging changes only the highlight.
                updateLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // RecyclerView 布局完成后把高度交给适配器，并调整拖动条滑块偏移
        levelGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout can run before the grid has a size. The listener waits for a non-zero
                // height, passes that height to the adapter once, then removes itself so later
                // layouts don't repeat the full notify.
                if (levelGrid.getHeight() != 0) {
                    gridAdapter.setWidth(levelGrid.getHeight());
                    gridAdapter.notifyDataSetChanged();
                    levelGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The offset is dpToPx(10) minus one twelfth of the grid width, which is half
                    // of one of the six columns. For example, a 720px grid gives dpToPx(10) - 60.
                    seekBar.setThumbOffset(0 - (int) (levelGrid.getWidth() / 12.0f) + DimenUtils.dpToPx(10.0f));
                }
            }
        });

        // With six bars this sets max to 5 and highlights level 1 (index 0) until the server
        // result arrives.
        applyProgress();
    }

    private void updateLevel(int level) {
        // level is a 0-based bar index; progress 2 highlights L3 in both the grid and the
        // description list.
        gridAdapter.setSelectedPosition(level);
        barAdapter.setSelectedPosition(level);

        barAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    private void onRetryClick(View view) {
        openTest();
    }

    private String formatLevelName(int level) {
        return "Level " + level;
    }

    private void onBackClick(View v) {
        // 返回上一页
        finish();
    }

    /**
     * Values at or below 1, including 0 or negatives, get the level-one icon, and any value above
     * 5 gets level six.
     */
    private int levelIconRes(int level) {
        if (level <= 1) {
            return R.drawable.ic_level_one;
        } else if (level <= 2) {
            return R.drawable.ic_level_two;
        } else if (level <= 3) {
            return R.drawable.ic_level_three;
        } else if (level <= 4) {
            return R.drawable.ic_level_four;
        } else if (level <= 5) {
            return R.drawable.ic_level_five;
        } else {
            return R.drawable.ic_level_six;
        }
    }

    private void applyProgress() {
        // Max is the last bar index, so six bars give progress 0 to 5. This must run before
        // refreshHeader, whose clamp reads getMax.
        seekBar.setMax(barInfos.size() - 1);
        refreshHeader();
        updateLevel(currentLevel - 1);
    }

    private void refreshHeader() {
        // For example, with max 5, a currentLevel of 8 is clamped to 6 and a currentLevel of 0 is
        // raised to 1.
        if (currentLevel < 1) {
            currentLevel = 1;
        } else if (currentLevel > seekBar.getMax() + 1) {
            currentLevel = seekBar.getMax() + 1;
        }

        levelText.setText(formatLevelName(currentLevel));
        levelIcon.setImageResource(levelIconRes(currentLevel));
        // The date is the device's current time when the header refreshes, not a value taken from
        // the result.
        String dateStr = TimeUtils.formatLocal(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
        dateText.setText(getString(R.string.lv_test_result_title) + " " + dateStr);
        // SeekBar notifies only when the value actually changes; then onProgressChanged calls
        // updateLevel, so the highlight follows the header.
        seekBar.setProgress(currentLevel - 1);
    }

    private void initBars() {
        getResources();
        int colorGray = Color.parseColor("#F0F0F0");
        BarInfo barInfo1 = new BarInfo("L1", Color.parseColor("#71D1FA"), colorGray);
        BarInfo barInfo2 = new BarInfo("L2", Color.parseColor("#B3E848"), colorGray);
        BarInfo barInfo3 = new BarInfo("L3", Color.parseColor("#F9E354"), colorGray);
        BarInfo barInfo4 = new BarInfo("L4", Color.parseColor("#F4B54A"), colorGray);
        BarInfo barInfo5 = new BarInfo("L5", Color.parseColor("#EF8F4F"), colorGray);
        BarInfo barInfo6 = new BarInfo("L6", Color.parseColor("#ED7773"), colorGray);

        // The order of the adds fixes grid positions 0 to 5, which seek progress and currentLevel
        // - 1 index into.
        barInfos.add(barInfo1);
        barInfos.add(barInfo2);
        barInfos.add(barInfo3);
        barInfos.add(barInfo4);
        barInfos.add(barInfo5);
        barInfos.add(barInfo6);

        gridAdapter.notifyDataSetChanged();
    }

    private void loadLevelResult() {
        showLoading();
        long studentId = UserSession.getInstance().getUserId();
        //学生级别测试详情
        ServiceFactory.getValsaVelService().levelTestDetails(UserSession.resolveOrganizationId(), studentId)
                .enqueue(new ValsaVelCallBack() {

            @Override
            protected void onSuccess(Object o) {
                LvTestDetailBean bean = (LvTestDetailBean) o;
                onDetail(bean);
            }


            protected void onDetail(LvTestDetailBean bean) {

                // If the bean, its paper or its level list is null, the descriptions stay as they
                // were and the header is refreshed with an unchanged currentLevel.
                if (null != bean && null != bean.getUserPaper() && null != bean.getPreTestLevelList()) {
                    barDescs.clear();
                    long levelId = bean.getUserPaper().getLevelId();
                    List<LvTestLevelBean> list = bean.getPreTestLevelList();
                    // currentLevel becomes 1 + the index of the entry whose id equals the paper's
                    // levelId; a match on the third entry gives level 3. With no match it keeps
                    // its earlier value, and with duplicate ids the last match wins.
                    for (int i = 0; i < list.size(); i++) {
                        LvTestLevelBean levelBean = list.get(i);
                        if (levelBean.getId() == levelId) {
                            currentLevel = i + 1;
                        }
                        // A description is added for every entry, so the description list can
                        // differ in length from the six fixed bars.
                        barDescs.add(new BarDescBean(levelBean.getDescription()));
                    }
                }

                // refreshHeader clamps currentLevel and sets the seek progress, whose callback
                // moves the highlight. barAdapter is notified afterwards so the new descriptions
                // show.
                refreshHeader();
                barAdapter.notifyDataSetChanged();
                // Loading is hidden on every success path, including a null or incomplete bean.
                hideLoading();
            }

            @Override
            protected void onError(ErrorCode error) {
                hideLoading();
                handleError(error);
            }

        });
    }

    private void openTest() {
        showLoading();
        long studentId = UserSession.getInstance().getUserId();
        //学生级别测试详情
        ServiceFactory.getValsaVelService().levelTestDetails(UserSession.resolveOrganizationId(), studentId)
                .enqueue(new ValsaVelCallBack() {

            @Override
            protected void onSuccess(Object o) {
                LvTestDetailBean bean = (LvTestDetailBean) o;
                onDetail(bean);
            }

            protected void onDetail(LvTestDetailBean bean) {
                hideLoading();
                // Moves on only when the publish status equals 1. Any other status, or a missing
                // bean or setting, shows the unpublished notice instead.
                if ((null != bean) && (null != bean.getPreTestSetting()) && (bean.getPreTestSetting().getPublishStatus() == 1)) {
                    Intent intent = new Intent(LevelResultActivity.this.activity, LevelTestActivity.class);
                    startActivity(intent);
                    // Finishing here means that pressing back from the test does not return to
                    // this result screen.
                    finish();
                } else {
                    showNotice();
                }
            }

            @Override
            protected void onError(ErrorCode error) {
                hideLoading();
                handleError(error);
            }

        });
    }

    private void showNotice() {
        // The dialog's click handler does nothing beyond whatever showDialog itself does.
        showDialog(getString(R.string.lv_test_unpublished), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.activity_level_result);
        // 初始化视图
        initViews();
        // 设置页面名称
        setPageName("能力测试-结果页");
        // 加载测试结果
        loadLevelResult();
    }
}
