/*
 * Drives one homework from start to finish under Robolectric. The home tab's count opens the list,
 * the first row opens the questions, and each of the five pages is answered in turn before the
 * homework is handed in. Every step waits through Host.waitUntil for the screen to reach the state
 * it checks, so the order of taps matters: a page is read only once the pager has moved to it
 * after next is tapped. The last checks go back to the list and home screens built at the start,
 * which must refresh themselves after the details screen finishes.
 */
package cn.com.valsavel.module.task;

import static cn.com.valsavel.module.task.TaskScreens.open;
import static cn.com.valsavel.module.task.TaskScreens.page;
import static cn.com.valsavel.module.task.TaskScreens.row;
import static cn.com.valsavel.module.task.TaskScreens.shown;
import static cn.com.valsavel.module.task.TaskScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.valsavel.module.main.MainTabActivity;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Homework, from the home's entry and the list through the questions to handing it in. */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    /**
     * JUnit applies this rule around each test method, so it is in place before any screen below
     * is built.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    /** Picks the options at the positions on the page and sends the answer. */
    private static void answer(View page, int... options) throws InterruptedException {
        // Options are adapter positions counted from zero, and row scrolls each one into view
        // before it is tapped.
        RecyclerView list = page.findViewById(R.id.option_list);
        for (int option : options) {
            Host.tap(row(list, option));
        }
        // With no options given, only the submit area is tapped; the fill-in page answers this way
        // after its text is typed.
        Host.tap(page.findViewById(R.id.submit_container));
        // Returns only once the analysis shows, so the caller can read the result texts straight
        // away.
        Host.waitUntil(() -> shown(page, R.id.analysis_view));
    }

    @Test
    public void answeringEveryQuestionAndHandingTheHomeworkIn() throws Exception {
        // the home counts the open homework and its entry opens the list
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        TextView homeCount = home.findViewById(R.id.task_count);
        // The count is read only once it is visible.
        Host.waitUntil(() -> homeCount.getVisibility() == View.VISIBLE);
        // One open homework here; the end of the test expects this view to become GONE after the
        // homework is handed in.
        assertEquals("1", homeCount.getText().toString());
        Host.tap(home.findViewById(R.id.task_layout));
        // open builds the activity named by the intent the home started, so the list is driven by
        // that same intent.
        TaskListActivity list = open(shadowOf(home).getNextStartedActivity());
        RecyclerView tasks = list.findViewById(R.id.recycler_view);
        // The titles are read only after the adapter holds both rows.
        Host.waitUntil(() -> tasks.getAdapter().getItemCount() == 2);
        assertEquals("Lesson 6 homework", text(row(tasks, 0), R.id.tv_title));
        assertEquals(list.getString(R.string.task_status_unfinished), text(row(tasks, 0), R.id.tv_status));
        assertEquals("Lesson 5 homework", text(row(tasks, 1), R.id.tv_title));

        // An unfinished row starts the details screen; the marked row in the result test starts
        // the result screen instead.
        Host.tap(row(tasks, 0));
        Intent toDetails = shadowOf(list).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        TaskDetailsActivity details = open(toDetails);
        ViewPager pager = details.findViewById(R.id.view_pager);
        // Five pages in a fixed order: single choice, multiple choice, judge, fill-in and open
        // question, as the steps below assume.
        Host.waitUntil(() -> pager.getAdapter().getCount() == 5);
        // The same next control serves every page, and on the last page it becomes the hand-in
        // control.
        View next = details.findViewById(R.id.layout_next);

        // single choice: nothing chosen is not sent; answered wrong, the page shows the right answer
        View single = page(pager, 0);
        assertEquals("Which word means \"apple\"?", text(single, R.id.description_text));
        // Clears earlier toasts so the check reads only the toast from this tap.
        ShadowToast.reset();
        Host.tap(single.findViewById(R.id.submit_container));
        assertEquals(details.getString(R.string.cx_commit_tip), ShadowToast.getTextOfLatestToast());
        // Option 1 is a wrong choice here.
        answer(single, 1);
        assertEquals(details.getString(R.string.c_widget_question_answer_result_wrong), text(single, R.id.correct_text));
        // Correct answers are shown as letters, each followed by a space, so one answer reads "A "
        // and two read "A C ".
        assertEquals("A ", text(single, R.id.correct_answer_text));
        // Once answered, the submit area hides, so the question cannot be sent twice.
        assertFalse(shown(single, R.id.submit_container));

        // multiple choice: only one of the two fruits is not enough
        Host.tap(next);
        // page waits until the pager's current item is 1, which proves the tap on next moved it.
        View multiple = page(pager, 1);
        // Picking only the first of the two right options is marked wrong.
        answer(multiple, 0);
        assertEquals(details.getString(R.string.c_widget_question_answer_result_wrong), text(multiple, R.id.correct_text));
        assertEquals("A C ", text(multiple, R.id.correct_answer_text));

        Host.tap(next);
        View judge = page(pager, 2);
        answer(judge, 0);
        assertEquals(details.getString(R.string.c_widget_question_answer_result_correct), text(judge, R.id.correct_text));

        Host.tap(next);
        View blank = page(pager, 3);
        ((EditText) blank.findViewById(R.id.answer_edit)).setText("好");
        // No options are given, so the typed text alone is sent as the answer.
        answer(blank);
        assertEquals(details.getString(R.string.c_widget_question_answer_result_correct), text(blank, R.id.correct_text));

        // the open question is answered on its own page
        Host.tap(next);
        View openQuestion = page(pager, 4);
        // On the last page the next control reads as submit.
        assertEquals(details.getString(R.string.task_submit), text(details.getWindow().getDecorView(), R.id.tv_next));
        Host.tap(openQuestion.findViewById(R.id.answer_button));
        // The open question is answered on a separate screen that its answer button starts.
        TaskSubjCommitActivity answerPage = open(shadowOf(details).getNextStartedActivity());
        ((EditText) answerPage.findViewById(R.id.et_content)).setText("我要一斤苹果。一共多少钱？谢谢！");
        Host.tap(answerPage.findViewById(R.id.btn_submit));
        // Waits for the answer screen to close itself after it sends.
        Host.waitUntil(answerPage::isFinishing);
        // The question page then refreshes to show the student's answer.
        Host.waitUntil(() -> shown(openQuestion, R.id.stu_answer));
        assertEquals("我要一斤苹果。一共多少钱？谢谢！", text(openQuestion, R.id.content_text));
        assertFalse(shown(openQuestion, R.id.subj_submit_container));

        // handing in, confirmed
        Host.tap(next);
        // Tapping next on the last page asks for confirmation in a dialog, and texts collects
        // every visible text in it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TaskScreens.texts(confirm.getWindow().getDecorView()).contains(details.getString(R.string.task_submit_confirm)));
        Host.tap(confirm.findViewById(R.id.confirm));
        // The success message arrives in a new latest dialog once the hand-in completes.
        Host.waitUntil(() -> TaskScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(details.getString(R.string.task_submit_success)));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // Dismissing the success dialog closes the details screen.
        assertTrue(details.isFinishing());

        // the list reloads: the homework is done
        Host.waitUntil(() -> TaskScreens.rowNow(tasks, 0) != null
                && text(TaskScreens.rowNow(tasks, 0), R.id.tv_status).equals(list.getString(R.string.task_status_finished)));
        // and so does the home's count, without a pull: no open homework is left
        Host.waitUntil(() -> homeCount.getVisibility() == View.GONE);
    }
}
