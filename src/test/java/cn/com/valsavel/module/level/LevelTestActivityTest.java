package cn.com.valsavel.module.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.valsavel.R;
import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.level.ui.LvQuestionView;
import cn.com.valsavel.module.main.MainTabActivity;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The placement test, from the Me tab through the start page and the questions to the level reached. */
@RunWith(RobolectricTestRunner.class)
public class LevelTestActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Before
    public void setUp() throws Exception {
        UserSession.clearUser();
        Host.signIn("liming@example.com", "Abc123");
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        Host.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The Me tab's placement test row: the start page or the result page, as the user's paper says. */
    private static Activity openFromMeTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        Host.tap(main.findViewById(R.id.ll_main_tab_user));
        ShadowLooper.idleMainLooper();
        Host.tap(main.findViewById(R.id.levelTestRow));
        return main;
    }

    /** The test screen, opened from the start page's start button. */
    private static LevelTestActivity startTest() throws Exception {
        LevelStartActivity start = follow(openFromMeTab(), LevelStartActivity.class);
        Host.tap(start.findViewById(R.id.start_button));
        LevelTestActivity test = follow(start, LevelTestActivity.class);
        assertTrue(start.isFinishing());
        Host.waitUntil(() -> !test.isLoadingShowing() && page(test) != null);
        return test;
    }

    /** The question page on screen. */
    private static LvQuestionView page(LevelTestActivity test) {
        ViewPager pager = test.findViewById(R.id.level_view_pager);
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
            if (child instanceof LvQuestionView && !lp.isDecor && pager.getCurrentItem() == position(pager, child)) {
                return (LvQuestionView) child;
            }
        }
        return null;
    }

    /** The position of a page from its left edge, as the pager lays its pages side by side. */
    private static int position(ViewPager pager, View child) {
        return pager.getWidth() == 0 ? -1 : child.getLeft() / pager.getWidth();
    }

    private static String question(LevelTestActivity test) {
        return ((TextView) page(test).findViewById(R.id.tv_title)).getText().toString();
    }

    private static String action(LevelTestActivity test) {
        return ((TextView) test.findViewById(R.id.level_action_text)).getText().toString();
    }

    /** Picks the options with these texts on the current page and submits the answer. */
    private static void answer(LevelTestActivity test, String... options) throws Exception {
        LvQuestionView page = page(test);
        RecyclerView list = page.findViewById(R.id.rv_options);
        for (String option : options) {
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.tv_option);
                if (option.contentEquals(text.getText())) {
                    row = list.getChildAt(i);
                }
            }
            assertNotNull("no option " + option, row);
            Host.tap(row);
        }
        submit(test, page);
    }

    /** Writes the blank of the current page and submits it. */
    private static void write(LevelTestActivity test, String text) throws Exception {
        LvQuestionView page = page(test);
        ((EditText) page.findViewById(R.id.et_answer)).setText(text);
        submit(test, page);
    }

    private static void submit(LevelTestActivity test, LvQuestionView page) throws Exception {
        Host.tap(page.findViewById(R.id.layout_submit));
        Host.waitUntil(() -> page.findViewById(R.id.layout_submit).getVisibility() == View.GONE);
    }

    private static void next(LevelTestActivity test) {
        Host.tap(test.findViewById(R.id.level_next_layout));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void passEveryLevelFromTheMeTabAndSeeTheLevelReached() throws Exception {
        LevelTestActivity test = startTest();
        // level 1 passes at 60%: two right answers of three are enough
        assertEquals("What does 你好 mean?", question(test));
        answer(test, "Hello");
        assertEquals("Next", action(test));
        next(test);
        answer(test, "True");
        next(test);
        // level 2 needs every answer right
        assertEquals("Which words are family members?", question(test));
        answer(test, "妈妈", "哥哥");
        next(test);
        answer(test, "Monday");
        next(test);
        // level 3, the last one, passes at 50%
        assertEquals("Choose the word for library.", question(test));
        answer(test, "图书馆");
        assertEquals("Finish", action(test));
        next(test);

        LevelResultActivity result = follow(test, LevelResultActivity.class);
        assertTrue(test.isFinishing());
        Host.waitUntil(() -> !result.isLoadingShowing());
        assertEquals("Level 3", ((TextView) result.findViewById(R.id.level_text)).getText().toString());
        // the Me tab now opens the result
        follow(openFromMeTab(), LevelResultActivity.class);
    }
    @Test
    public void failingALevelSettlesOnTheOneBeforeItAndFailingTheFirstOnTheFirst() throws Exception {
        LevelTestActivity test = startTest();
        // nothing picked: nothing is sent
        ShadowToast.reset();
        Host.tap(page(test).findViewById(R.id.layout_submit));
        assertEquals(test.getString(R.string.answer_empty_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page(test).findViewById(R.id.layout_submit).getVisibility());

        answer(test, "Goodbye");
        next(test);
        answer(test, "True");
        next(test);
        // 1 of 3 right so far: the blank decides
        write(test, " 3 ");
        assertEquals("Next", action(test));
        next(test);
        answer(test, "妈妈", "哥哥");
        next(test);
        answer(test, "Monday");
        next(test);
        // level 3 failed on its last question: the level reached is level 2
        answer(test, "体育馆");
        assertEquals("Next", action(test));
        next(test);
        write(test, "xie");
        assertEquals("Finish", action(test));
        next(test);
        LevelResultActivity result = follow(test, LevelResultActivity.class);
        Host.waitUntil(() -> !result.isLoadingShowing());
        assertEquals("Level 2", ((TextView) result.findViewById(R.id.level_text)).getText().toString());

        // again from the result page: the paper starts over, and failing level 1 settles on level 1
        Host.tap(result.findViewById(R.id.retry_button));
        LevelTestActivity again = follow(result, LevelTestActivity.class);
        Host.waitUntil(() -> !again.isLoadingShowing() && page(again) != null);
        assertEquals("What does 你好 mean?", question(again));
        assertEquals(View.VISIBLE, page(again).findViewById(R.id.layout_submit).getVisibility());
        answer(again, "Goodbye");
        next(again);
        answer(again, "False");
        next(again);
        write(again, "three");
        assertEquals("Finish", action(again));
        next(again);
        LevelResultActivity second = follow(again, LevelResultActivity.class);
        Host.waitUntil(() -> !second.isLoadingShowing());
        assertEquals("Level 1", ((TextView) second.findViewById(R.id.level_text)).getText().toString());
    }

    private static Dialog shownStartDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LevelStartDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** The message of the notice on screen, or null. */
    private static String shownMessage() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View message = d.findViewById(R.id.message);
            if (d.isShowing() && message instanceof TextView && ((TextView) message).length() > 0) {
                return ((TextView) message).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theTestIsOfferedOnlyWhenPublishedFromTheHomeAndTheMeScreens() throws Exception {
        // a first sign-in in an organization with a published test: the home page offers it
        LoginActivity.isFirstLogin = true;
        UserSession.setOrganizationId("1001");
        // the optional update was put aside earlier, so its prompt does not cover this one
        AppSettings.getInstance().setUpdateIgnoreVersion(1);
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        Host.waitUntil(() -> shownStartDialog() != null);
        Host.tap(shownStartDialog().findViewById(R.id.btn_start_test));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LevelTestActivity.class.getName(), started.getComponent().getClassName());

        // an organization whose test is not published: neither the home page nor the Me row offer it
        LoginActivity.isFirstLogin = true;
        UserSession.setOrganizationId("1002");
        ShadowDialog.reset();
        Activity main = openFromMeTab();
        Host.waitUntil(() -> shownMessage() != null);
        assertEquals(main.getString(R.string.level_test_unavailable), shownMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shownStartDialog());

        // the start page checks again when tapped
        LevelStartActivity start = Robolectric.buildActivity(LevelStartActivity.class).setup().get();
        ShadowDialog.reset();
        Host.tap(start.findViewById(R.id.start_button));
        Host.waitUntil(() -> shownMessage() != null);
        assertEquals(start.getString(R.string.lv_test_unpublished), shownMessage());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
