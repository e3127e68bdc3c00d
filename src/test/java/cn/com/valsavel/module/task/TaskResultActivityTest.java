/*
 * Opens the list directly and picks its second row, a homework that is already marked, and checks
 * that it starts the result screen rather than the questions. Once the score has loaded, the
 * result screen's score, grade, counts, average, comment and teacher are read. Its button then
 * opens the questions read-only: the choice page shows its outcome with no submit area, the open
 * page shows the teacher's rank and note, and the last page's control closes the screen.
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

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A marked homework shows its score and the teacher's marks. */
@RunWith(RobolectricTestRunner.class)
public class TaskResultActivityTest {

    /**
     * JUnit applies this rule around each test method, before the list is built.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Test
    public void aMarkedHomeworkShowsItsScoreAndTheTeachersMarksOnItsQuestions() throws Exception {
        // The list is built on its own, without the home tab, since the home's count is not
        // checked here.
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class).setup().visible().get();
        RecyclerView tasks = list.findViewById(R.id.recycler_view);
        Host.waitUntil(() -> tasks.getAdapter().getItemCount() == 2);
        // The marked row shows the task_status_other status rather than unfinished.
        assertEquals(list.getString(R.string.task_status_other), text(row(tasks, 1), R.id.tv_status));
        Host.tap(row(tasks, 1));
        Intent toResult = shadowOf(list).getNextStartedActivity();
        // A marked row starts the result screen, not the details screen.
        assertEquals(TaskResultActivity.class.getName(), toResult.getComponent().getClassName());

        TaskResultActivity result = open(toResult);
        View screen = result.getWindow().getDecorView();
        // The score fills in after loading, so the test waits for it before reading the rest of
        // the screen.
        Host.waitUntil(() -> text(screen, R.id.tv_score).equals("4.5"));
        // With a score of 4.5 the screen shows the task_grade_5 grade.
        assertEquals(result.getString(R.string.task_grade_5), text(screen, R.id.tv_grade));
        assertEquals("2", text(screen, R.id.tv_correct));
        assertEquals("0", text(screen, R.id.tv_wrong));
        // the average of the teacher's marks on the open questions, nothing left unanswered
        assertEquals("4.0" + String.format(result.getString(R.string.task_unanswered_count), 0), text(screen, R.id.tv_average));
        assertEquals("Well done, keep practising your tones.", text(screen, R.id.tv_comment));
        assertEquals("Wang Fang", text(screen, R.id.tv_teacher_name));

        // the questions, read-only, with the teacher's mark on the open one
        Host.tap(result.findViewById(R.id.btn_to_task));
        // open starts the questions from the intent the result screen sent.
        TaskDetailsActivity details = open(shadowOf(result).getNextStartedActivity());
        ViewPager pager = details.findViewById(R.id.view_pager);
        // Two pages: a choice question, then an open one.
        Host.waitUntil(() -> pager.getAdapter().getCount() == 2);
        View choice = page(pager, 0);
        assertEquals(details.getString(R.string.c_widget_question_answer_result_correct), text(choice, R.id.correct_text));
        // Read-only: the choice page shows its outcome, and its submit area stays hidden.
        assertFalse(shown(choice, R.id.submit_container));
        Host.tap(details.findViewById(R.id.layout_next));
        // This local is named open, so from here on it hides the static import of TaskScreens.open
        // for the rest of the method.
        View open = page(pager, 1);
        assertEquals("我家有三口人：爸爸、妈妈和我。我爸爸是老师。我妈妈是医生。", text(open, R.id.content_text));
        // The stored answer is shown, but the edit view for it is hidden.
        assertFalse(shown(open, R.id.edit_view));
        assertTrue(shown(open, R.id.teacher_mark_container));
        // The teacher's rank shows as the c_widget_task_mark_detail_rank_80 string.
        assertEquals(details.getString(R.string.c_widget_task_mark_detail_rank_80), text(open, R.id.rank_text));
        assertEquals("Good sentences; mind the tone of 医生.", text(open, R.id.mark_content_text));
        assertFalse(shown(open, R.id.subj_submit_container));
        // a marked homework is only closed at its end
        assertEquals(details.getString(R.string.task_finish), text(details.getWindow().getDecorView(), R.id.tv_next));
        Host.tap(details.findViewById(R.id.layout_next));
        // On a marked homework, the last page's control closes the screen at once.
        assertTrue(details.isFinishing());
    }
}
