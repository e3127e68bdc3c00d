/*
 * Runs a multi-level test. On create it asks the server to reset the paper (status 2), then loads
 * the test detail and flattens every level's questions into one list, tagging each entry with its
 * own LevelSetting. A swipe-disabled ViewPager shows one question per page, and answers arrive as
 * EventBus AnswerRecord events. The next button uses the pass rate of the current level to choose
 * one of three steps: advance one question, jump to the next level's first question, or submit a
 * finished level (status 1) and open the result screen. All level helpers read the shared
 * questions list at the pager's current item.
 */
package cn.com.valsavel.module.level;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.level.model.AnswerRecord;
import cn.com.valsavel.module.level.bean.LevelSetting;
import cn.com.valsavel.module.level.bean.LvQuestionBean;
import cn.com.valsavel.module.level.bean.LvQuestionOverallBean;
import cn.com.valsavel.module.level.bean.LvTestDetailBean;
import cn.com.valsavel.module.level.bean.LvTestLevelBean;
import cn.com.valsavel.module.level.ui.LvQuestionView;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import com.pelnevo.common.ui.NoScrollViewPager;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LevelTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The pager's current item is the only notion of "current question" used by the level helpers
     * below.
     */
    private NoScrollViewPager viewPager;
    private LinearLayout prevButton;
    private LinearLayout nextButton;
    private LinearLayout resultLayout;
    private ViewGroup bottomBar;
    private TextView actionText;

    private LvTestDetailBean testDetail;
    /**
     * Filled once by buildQuestionList, in level order with each level's questions kept together;
     * the adapter and every level helper read it.
     */
    private List<LvQuestionOverallBean> questions = new ArrayList<>();
    private LvQuestionView currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutRes.activity_level_test);
        initViews();
        // The loading indicator stays up through redoPaper and loadTestDetail until the detail
        // arrives or either call fails.
        redoPaper();
        setPageName("能力测试-详情");
    }

    private void initViews() {
        viewPager = findViewById(AppResourceIds.IdRes.level_view_pager);
        prevButton = findViewById(AppResourceIds.IdRes.level_prev_layout);
        nextButton = findViewById(AppResourceIds.IdRes.level_next_layout);
        resultLayout = findViewById(AppResourceIds.IdRes.level_result_layout);
        bottomBar = findViewById(AppResourceIds.IdRes.level_bottom_layout);
        actionText = findViewById(AppResourceIds.IdRes.level_action_text);
        bottomBar.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);
        // Swiping is disabled, so pages change only through the setCurrentItem calls made in this
        // class.
        viewPager.setNoScroll(true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for every selection, including jumps made by jumpToLevel and
                // goToNextQuestion, so the result area and button label stay in step with the
                // page.
                showQuestion(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showQuestion(int position) {
        LvQuestionOverallBean question = questions.get(position);
        LogUtils.info("Level", "currentQuestion==index:" + position + " ,name:" + question.getQuestionBean().getDescription());
        // The result area appears only after onEventMainThread has stored an answer for this
        // question.
        if (question.isHaveAnswer()) {
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.GONE);
        }
        // The previous button is hidden on every page shown.
        prevButton.setVisibility(View.GONE);
        actionText.setText(getActionTextRes());
    }

    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping pages
            // made before the list was filled.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object child) {
            ((ViewPager) viewGroup).removeView((View) child);
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh LvQuestionView built from its list entry; with an offscreen
            // limit of 1, only the neighbouring pages stay alive.
            LvQuestionView view = new LvQuestionView(activity, questions.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentPage = (LvQuestionView) object;
        }
    };

    private void jumpToLevel(LevelSetting currentLevel) {
        // Because levels are stored together, the first match is that level's first question; if
        // nothing matches, the pager stays where it is.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getLevelSetting().getLevelId() == currentLevel.getLevelId()) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * Reports the given level as finished with status 1. On success it opens the result screen and
     * finishes this activity, so back does not return to the test.
     */
    private void submitLevelPaper(LevelSetting finishedLevel) {
        showLoading();
        long userId = UserSession.getInstance().getUserId();

        HashMap<String, Object> map = new HashMap<>();
        // userId is sent as a string, while levelId and levelName are sent as their own types.
        map.put("userId", "" + userId);
        map.put("status", 1);
        map.put("levelId", finishedLevel.getLevelId());
        map.put("levelName", finishedLevel.getLevelName());
        ServiceFactory.getValsaVelService()
                .levelFinshPaper(map)
                .enqueue(new ValsaVelCallBack<Object>() {
                    @Override
                    protected void onError(ErrorCode errorCode) {
                        hideLoading();
                        handleError(errorCode);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        hideLoading();
                        Intent intent = new Intent(activity, LevelResultActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * The detail is fetched only after the reset succeeds; a failure shows the error and leaves
     * the question list empty.
     */
    private void redoPaper() {
        showLoading();
        long userId = UserSession.getInstance().getUserId();

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", "" + userId);
        map.put("status", 2);
        ServiceFactory.getValsaVelService()
                .levelRedoPaper(map)
                .enqueue(new ValsaVelCallBack<Object>() {
                    @Override
                    protected void onError(ErrorCode errorCode) {
                        hideLoading();
                        handleError(errorCode);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        loadTestDetail();
                    }
                });
    }

    private void loadTestDetail() {

        long userId = UserSession.getInstance().getUserId();

        ServiceFactory.getValsaVelService()
                .levelTestDetails(UserSession.resolveOrganizationId(), userId)
                .enqueue(new ValsaVelCallBack() {
                    protected void handleDetail(LvTestDetailBean data) {
                        // Stores the detail and builds the pages before hiding the loading
                        // indicator started in redoPaper.
                        testDetail = data;
                        buildQuestionList();
                        hideLoading();
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        hideLoading();
                        handleError(errorCode);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // The callback is untyped, so the result is cast to the detail bean here.
                        handleDetail((LvTestDetailBean) data);
                    }
                });
    }

    /**
     * Follows the same branches as onNextClicked so the label matches the action. It shows
     * "finish" when the level is passed and no later level exists, or when it is not passed and
     * this is its last question; otherwise it shows "next".
     */
    private int getActionTextRes() {
        if (isLevelPassed()) {
            LevelSetting nextLevelSetting = getNextLevelSetting();
            return nextLevelSetting == null
                    ? AppResourceIds.StringRes.level_finish
                    : AppResourceIds.StringRes.level_next;
        } else {
            return isLastQuestionOfLevel()
                    ? AppResourceIds.StringRes.level_finish
                    : AppResourceIds.StringRes.level_next;
        }
    }

    /**
     * Example with levels A (3 questions) and B: failing A on its first question moves to A's
     * second question. Passing A jumps to B's first question. Failing A on its third question
     * submits a level chosen by getFirstLevelSetting.
     */
    private void onNextClicked() {
        LevelSetting finishedLevel;
        if (isLevelPassed()) {
            LogUtils.info("Level", "当前level 通过=====");
            LevelSetting nextLevel = getNextLevelSetting();
            if (nextLevel != null) {
                jumpToLevel(nextLevel);
                LogUtils.info("Level", "有下一个等级 下一个等级的第一题=====");
                return;
            } else {
                LogUtils.info("Level", "没有下一个等级 完成=====");
                finishedLevel = getCurrentLevelSetting();
            }
        } else {
            LogUtils.info("Level", "当前level 没有通过=====");
            if (!isLastQuestionOfLevel()) {
                LogUtils.info("Level", "不是level最后一题 下一题=====");
                goToNextQuestion();
                return;
            }
            LogUtils.info("Level", "是level最后一题 完成=====");
            // When the last question of a failed level is reached, the level submitted is the one
            // before it, or the current level if it is the first.
            finishedLevel = getFirstLevelSetting();
        }
        submitLevelPaper(finishedLevel);
    }

    private boolean isLastQuestionOfLevel() {
        int currentIndex = viewPager.getCurrentItem();
        LvQuestionOverallBean item = questions.get(currentIndex);
        LevelSetting currentLevel = item.getLevelSetting();
        // levelIndex is the position inside its own level; for a 3-question level, index 2 equals
        // 3 - 1, so it is the last question.
        return currentLevel.getLevelIndex() == currentLevel.getTotalCount() - 1;
    }

    /**
     * Passing is judged over the whole current level, not just the questions seen so far.
     * Unanswered questions count as not correct. For example, 2 correct out of 3 gives 66.67,
     * which passes a passPercent of 60.
     */
    private boolean isLevelPassed() {
        int currentIndex = viewPager.getCurrentItem();
        LvQuestionOverallBean currentQuestion = questions.get(currentIndex);
        LevelSetting currentLevel = currentQuestion.getLevelSetting();
        double percent = 0;
        int totalCount = 0;
        int answeredCount = 0;
        long currentLevelId = currentLevel.getLevelId();
        for (LvQuestionOverallBean q : questions) {
            if (q.getLevelSetting().getLevelId() == currentLevelId) {
                totalCount++;
                if (q.getAnswerBean() != null
                        && q.getAnswerBean().getCorrectStatus() == 1) {
                    answeredCount++;
                }
            }
        }
        // Guards against dividing by zero; with no matching questions the percent stays 0.
        if (totalCount != 0) {
            percent = answeredCount * 100.0 / totalCount;
        }
        return percent >= currentLevel.getPassPercent();
    }

    private void goToNextQuestion() {
        int currentIndex = viewPager.getCurrentItem();
        // On the last page nothing happens, so the pager never moves past the end.
        if (currentIndex < questions.size() - 1) {
            viewPager.setCurrentItem(currentIndex + 1, true);
        }
    }

    /**
     * Returns the setting of the level before the current one,
     * or the current level's setting if it is the first level.
     */
    private LevelSetting getFirstLevelSetting() {
        int currentIndex = viewPager.getCurrentItem();
        LvQuestionOverallBean currentQuestion = questions.get(currentIndex);
        LevelSetting currentLevel = currentQuestion.getLevelSetting();
        long levelId = currentLevel.getLevelId();
        LevelSetting firstLevelSetting = currentLevel;
        // The scan keeps the setting of every entry before the current level's first question and
        // stops at the first match. For A, A, B with B current, the result is the setting from A's
        // last entry; if the current level comes first, currentLevel is returned.
        for (LvQuestionOverallBean item : questions) {
            long id = item.getLevelSetting().getLevelId();
            if (id == levelId) {
                break;
            } else {
                firstLevelSetting = item.getLevelSetting();
            }
        }
        return firstLevelSetting;
    }

    /**
     * For A, A, B, B with A current, the pair (A, B) at index 2 returns B's setting with
     * levelIndex 0. If the current level is the last one, null is returned.
     */
    private LevelSetting getNextLevelSetting() {
        int currentIndex = viewPager.getCurrentItem();
        LvQuestionOverallBean currentQuestion = questions.get(currentIndex);
        long currentLevelId = currentQuestion.getLevelSetting().getLevelId();
        LevelSetting nextLevelSetting = null;
        LevelSetting tempLevel;
        for (LvQuestionOverallBean item : questions) {
            // tempLevel holds the previous entry's setting; the first entry is skipped because it
            // has no predecessor.
            tempLevel = nextLevelSetting;
            nextLevelSetting = item.getLevelSetting();
            if (tempLevel == null) {
                continue;
            }
            long tempLevelId = tempLevel.getLevelId();
            if (tempLevelId == currentLevelId) {
                if (nextLevelSetting.getLevelId() != currentLevelId) {
                    return nextLevelSetting;
                }
            }
        }
        return null;
    }

    private LevelSetting getCurrentLevelSetting() {
        int currentIndex = viewPager.getCurrentItem();
        LvQuestionOverallBean currentQuestion = questions.get(currentIndex);
        return currentQuestion.getLevelSetting();
    }

    private void buildQuestionList() {
        if (testDetail == null) {
            return;
        }
        // A null level list returns before the pager is notified, so no pages are built and no
        // empty-list toast is shown.
        if (testDetail.getPreTestLevelList() == null) {
            return;
        }
        List<LvTestLevelBean> levels = testDetail.getPreTestLevelList();
        for (LvTestLevelBean level : levels) {
            // This local list shadows the field; the field is reached below through
            // this.questions.
            List<LvQuestionBean> questions = level.getQuestionList();
            if (questions == null) {
                continue;
            }
            LogUtils.error("Level",
                    "levelName:" + level.getName() +
                            " questionCount:" + questions.size() +
                            ", passPercent:" + level.getPassPercent());

            for (int i = 0; i < questions.size(); i++) {
                LvQuestionOverallBean questionOverallBean
                        = new LvQuestionOverallBean();
                questionOverallBean.setQuestionBean(questions.get(i));
                // Each question gets its own LevelSetting, which records its position within the
                // level and the level's size and pass mark.
                LevelSetting levelSetting = new LevelSetting();
                levelSetting.setLevelId(level.getId());
                levelSetting.setLevelName(level.getName());
                levelSetting.setLevelIndex(i);
                levelSetting.setTotalCount(questions.size());
                levelSetting.setPassPercent(level.getPassPercent());
                questionOverallBean.setLevelSetting(levelSetting);
                LogUtils.info("Level", "question name==" + questions.get(i).getDescription());
                this.questions.add(questionOverallBean);
            }
        }
        pagerAdapter.notifyDataSetChanged();
        if (this.questions.size() > 0) {
            viewPager.setCurrentItem(0);
            showQuestion(0);
        } else {
            showToast(getString(AppResourceIds.StringRes.level_no_question));
            // With no questions, the result area is hidden; the next button then does nothing
            // because of the guard in onClick.
            resultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; the activity finishes only from the confirm action of the
        // exit dialog.
        showDialog(
                getString(AppResourceIds.StringRes.level_exit_title),
                getString(AppResourceIds.StringRes.level_exit_message),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == prevButton) {
            int currentIndex = viewPager.getCurrentItem();
            if (currentIndex > 0) {
                viewPager.setCurrentItem(currentIndex - 1, true);
            }
        } else if (v == nextButton) {
            // With an empty list, the level helpers would call questions.get at the current item
            // and fail.
            if (questions.size() == 0) {
                return;
            }
            onNextClicked();
        }
    }

    @Subscribe
    public void onEventMainThread(AnswerRecord record) {
        int currentIndex = viewPager.getCurrentItem();
        LvQuestionOverallBean question = questions.get(currentIndex);
        long questionId = question.getQuestionBean().getId();
        if (record.getTime() == questionId) {
            question.setAnswerBean(record.getAnswer());
            showQuestion(currentIndex);
        }
    }
}
