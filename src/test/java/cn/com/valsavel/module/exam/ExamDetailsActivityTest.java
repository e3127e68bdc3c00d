/*
 * Robolectric tests that take seeded exam 4501 through its brief, the answering pager, the graded
 * result, the report and the read-only review. Before each test the session is cleared and the
 * same account signs in again. `follow` takes the intent the previous screen started and builds
 * the next screen from it, so the tests move through the app as a user would. `currentPage` finds
 * the page on screen by its "n/total" label, and `choose`, `fillBlank`, `next` and `confirm` act
 * on that page or on the latest dialog. `answerAndSubmit` runs these in a fixed order (three
 * choice pages, the blank, then two confirmations) and returns the result screen.
 */
package cn.com.valsavel.module.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.valsavel.R;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.exam.bean.ExamState;
import cn.com.valsavel.module.exam.ui.EObjOptionView;
import cn.com.valsavel.module.exam.ui.ExamQuestionView;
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

import java.util.concurrent.TimeUnit;

/** Take an exam, from its brief through the timed questions to the graded result. */
@RunWith(RobolectricTestRunner.class)
public class ExamDetailsActivityTest {

    /** The seeded exam: single choice, multiple choice, true or false, fill in the blank; 100 points, 20 minutes. */
    private static final long EXAM_ID = 4501L;

    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Before
    public void setUp() throws Exception {
        // Clearing first keeps a session left by an earlier test from carrying over into this
        // sign-in.
        UserSession.clearUser();
        Host.signIn("liming@example.com", "Abc123");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // `setup()` runs the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the activity started last, with the intent it started it with. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // `getNextStartedActivity` consumes the intent, so each call sees the following start; the
        // null check gives a readable failure.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** The answering screen, opened as the brief's start button opens it. */
    private ExamDetailsActivity startExam() throws Exception {
        ExamBriefActivity brief = open(ExamBriefActivity.class,
                new Intent().putExtra("id", EXAM_ID));
        // The brief loads asynchronously, and start is only tapped once loading has finished.
        Host.waitUntil(() -> !brief.isLoadingShowing());
        Host.tap(brief.findViewById(R.id.start));
        ExamDetailsActivity details = follow(brief, ExamDetailsActivity.class);
        // Polls until the pager has an adapter and the current page is laid out with its label.
        Host.waitUntil(() -> currentPage(details) != null);
        return details;
    }

    /** The question page on screen: the one whose position label reads "n/total". */
    private static ExamQuestionView currentPage(ExamDetailsActivity details) {
        ViewPager pager = details.findViewById(R.id.pager);
        // Returning null while the adapter is missing or empty lets the wait loops keep polling
        // instead of failing.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        // With item 0 of 4 the label is "1/4"; `ViewPager` keeps neighbouring pages as children
        // too, and the label tells the visible one apart.
        String label = (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof ExamQuestionView && findText(page, label) != null) {
                return (ExamQuestionView) page;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        // `contentEquals` compares the characters of any `CharSequence`, so styled text still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first over children in order; the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the options of the current page whose description is given. */
    private static void choose(ExamDetailsActivity details, String... descriptions) {
        ExamQuestionView page = currentPage(details);
        for (String d : descriptions) {
            TextView label = findText(page, d);
            View option = label;
            // The description's text view sits inside the option, so the loop climbs the parents
            // until it reaches the `EObjOptionView` that takes the tap. The description must be on
            // the current page; otherwise the climb starts from null and throws.
            while (!(option instanceof EObjOptionView)) {
                option = (View) option.getParent();
            }
            Host.tap(option);
        }
    }

    private static void fillBlank(ExamDetailsActivity details, String text) {
        // Fills the first `EditText` found on the page; a page without one throws here.
        EditText blank = findEditText(currentPage(details));
        blank.setText(text);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses next and lets the pager settle on the following page. */
    private static void next(ExamDetailsActivity details) {
        Host.tap(details.findViewById(R.id.next));
        // Advancing the main looper by one millisecond runs the page change the tap posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
    }

    /** Confirms the dialog on screen with its confirm button. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails instead of tapping when no dialog is showing.
        assertTrue(dialog.isShowing());
        Host.tap(dialog.findViewById(R.id.confirm));
    }

    /** Answers the four questions (right when allRight, else the choices wrong), submits and opens the result. */
    private ExamResultActivity answerAndSubmit(ExamDetailsActivity details, boolean allRight) throws Exception {
        if (allRight) {
            // Right answers: Mother, both 哥哥 and 姐姐, and True; the wrong path picks Father, only
            // 哥哥, and False.
            choose(details, "Mother");
            next(details);
            choose(details, "哥哥", "姐姐");
            next(details);
            choose(details, "True");
        } else {
            choose(details, "Father");
            next(details);
            choose(details, "哥哥");
            next(details);
            choose(details, "False");
        }
        next(details);
        // The same blank on both paths; padding and case are ignored, since it is graded right and
        // later reviewed as "jia".
        fillBlank(details, "  Jia ");
        next(details);
        // the last next asks to hand in the paper
        confirm();
        // After the hand-in is confirmed, the paper is sent; a second dialog then shows once
        // loading ends, and confirming it leads to the result.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && !details.isLoadingShowing());
        confirm();
        ExamResultActivity result = follow(details, ExamResultActivity.class);
        Host.waitUntil(() -> !result.isLoadingShowing());
        return result;
    }

    @Test
    public void takeTheExamAndSeeTheGradedResult() throws Exception {
        ExamBriefActivity brief = open(ExamBriefActivity.class, new Intent().putExtra("id", EXAM_ID));
        Host.waitUntil(() -> !brief.isLoadingShowing());
        // The brief renders count, total and time limit as plain labelled text.
        assertEquals("Lesson 12 quiz: family members", ((TextView) brief.findViewById(R.id.name)).getText().toString());
        assertEquals("4 questions", ((TextView) brief.findViewById(R.id.question_count)).getText().toString());
        assertEquals("Total: 100", ((TextView) brief.findViewById(R.id.total_score)).getText().toString());
        assertEquals("Time: 20", ((TextView) brief.findViewById(R.id.time)).getText().toString());

        ExamDetailsActivity details = startExam();
        ExamResultActivity result = answerAndSubmit(details, false);
        // Handing in the paper finishes the answering screen.
        assertTrue(details.isFinishing());

        // the blank is right, the three choices wrong: 20 of 100 points
        assertEquals("Lesson 12 quiz: family members", ((TextView) result.findViewById(R.id.name)).getText().toString());
        // The score carries one decimal ("20.0"), while the totals elsewhere are whole numbers.
        assertEquals("Total: 20.0", ((TextView) result.findViewById(R.id.score)).getText().toString());
        // The badge stays hidden below a full score; the grid has one cell per question.
        assertEquals(View.GONE, result.findViewById(R.id.badge).getVisibility());
        RecyclerView grid = result.findViewById(R.id.grid);
        assertEquals(4, grid.getAdapter().getItemCount());

        // the report area shows the paper's facts
        Host.tap(result.findViewById(R.id.report));
        ExamResultDetailActivity report = follow(result, ExamResultDetailActivity.class);
        assertEquals("Total score: 100", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("4 questions", ((TextView) report.findViewById(R.id.tv_question_count)).getText().toString());
        assertEquals("Time limit: 20 min", ((TextView) report.findViewById(R.id.tv_time)).getText().toString());
    }
    @Test
    public void nextIsRefusedUntilTheQuestionIsAnsweredAndBackLeavesWithoutSubmitting() throws Exception {
        ExamDetailsActivity details = startExam();
        ViewPager pager = details.findViewById(R.id.pager);
        ShadowToast.reset();
        // Next on an unanswered first page shows the toast and the pager stays at 0.
        next(details);
        assertEquals(details.getString(R.string.you_have_not_completed_the_question_yet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        choose(details, "Mother");
        next(details);
        choose(details, "哥哥", "姐姐");
        next(details);
        choose(details, "True");
        next(details);
        assertEquals(3, pager.getCurrentItem());
        // On the last page, index 3 of 4, the next button reads Finish.
        assertEquals("Finish", ((TextView) details.findViewById(R.id.next_label)).getText().toString());
        // a blank of spaces is no answer
        fillBlank(details, "   ");
        ShadowToast.reset();
        next(details);
        assertEquals(details.getString(R.string.you_have_not_completed_the_question_yet), ShadowToast.getTextOfLatestToast());
        assertEquals(3, pager.getCurrentItem());

        // back asks first; confirming leaves without handing in the paper
        details.onBackPressed();
        confirm();
        assertTrue(details.isFinishing());
        // Leaving by back starts no result screen; opening the result directly only shows that the
        // paper was never handed in.
        assertNull(shadowOf(details).getNextStartedActivity());
        ShadowToast.reset();
        ExamResultActivity result = open(ExamResultActivity.class, new Intent().putExtra("id", EXAM_ID));
        Host.waitUntil(() -> !result.isLoadingShowing());
        assertEquals("The exam has not been submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullScoreEarnsTheBadgeAndEachQuestionReviewsTheStoredAnswer() throws Exception {
        ExamResultActivity result = answerAndSubmit(startExam(), true);
        assertEquals("Total: 100.0", ((TextView) result.findViewById(R.id.score)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.badge).getVisibility());

        // a cell of the grid opens that question, read-only, with the stored answer and the right one
        RecyclerView grid = result.findViewById(R.id.grid);
        // Waits for the grid to bind cell 1, the second question.
        Host.waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        Host.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        // `peek` reads the extras without consuming the intent, so `follow` below still receives
        // it.
        Intent open = shadowOf(result).peekNextStartedActivity();
        assertEquals(ExamState.VIEW, open.getSerializableExtra("exam_state"));
        ExamDetailsActivity review = follow(result, ExamDetailsActivity.class);
        Host.waitUntil(() -> currentPage(review) != null);
        ViewPager pager = review.findViewById(R.id.pager);
        // The review opens on the tapped question, index 1.
        assertEquals(1, pager.getCurrentItem());
        ExamQuestionView page = currentPage(review);
        assertEquals("Correct", ((TextView) page.findViewById(R.id.correct_text)).getText().toString());
        // The correct answer is shown as option letters, each followed by a space, including the
        // last.
        assertEquals("A C ", ((TextView) page.findViewById(R.id.correct_answer_text)).getText().toString());
        // taps change nothing here
        choose(review, "弟弟");
        ShadowToast.reset();
        next(review);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, pager.getCurrentItem());
        next(review);
        // On the last page the review shows Summary where answering shows Finish, and the stored
        // blank answer reads "jia".
        assertEquals("Summary", ((TextView) review.findViewById(R.id.next_label)).getText().toString());
        assertEquals("Correct", ((TextView) currentPage(review).findViewById(R.id.correct_text)).getText().toString());
        assertEquals("jia", ((TextView) currentPage(review).findViewById(R.id.correct_answer_text)).getText().toString());
        next(review);
        // Next on the last review page closes the review.
        assertTrue(review.isFinishing());
    }

    @Test
    public void theTimerRunsPastTheLimitUntilTheSubmissionWhichKeepsTheTimeUsed() throws Exception {
        ExamDetailsActivity details = startExam();
        // 21 minutes against a limit of 20: nothing stops the paper, the page shows the time
        ShadowLooper.idleMainLooper(21, TimeUnit.MINUTES);
        assertNotNull(findText(currentPage(details), "21:00"));
        ExamResultActivity result = answerAndSubmit(details, false);
        // `elapsedSeconds` is read after submission; the answering steps add under a minute of
        // looper time, so it lies in 1260 to 1319.
        int used = ExamDetailsActivity.elapsedSeconds;
        assertTrue(used >= 21 * 60 && used < 21 * 60 + 60);
        // the timer stopped at the submission
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Ten more seconds of looper time leave the count unchanged, so the timer stopped at
        // submission.
        assertEquals(used, ExamDetailsActivity.elapsedSeconds);
        // For example, a `used` of 1265 gives "Time: 21:05", the seconds padded to two digits.
        assertEquals("Time: 21:" + String.format("%02d", used - 21 * 60),
                ((TextView) result.findViewById(R.id.time)).getText().toString());
    }
}
