/*
 * Tests the answer screen for the open question, the fifth page of homework 5001. Setup starts the
 * details screen with that id and taps next through the first four pages, waiting for each page
 * first, so every test starts at the open question. answerPage then starts a new answer screen
 * from it on each call, which lets a later call see a draft an earlier one kept. One test attaches
 * a photo through the gallery's result listener and a recording written where the recorder asked,
 * sends them, and reads the stored answer and both files back from the server. The other test
 * checks the refusals, the kept draft and a failed upload.
 */
package cn.com.valsavel.module.task;

import static cn.com.valsavel.module.task.TaskScreens.open;
import static cn.com.valsavel.module.task.TaskScreens.page;
import static cn.com.valsavel.module.task.TaskScreens.row;
import static cn.com.valsavel.module.task.TaskScreens.shown;
import static cn.com.valsavel.module.task.TaskScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.valsavel.module.base.bean.FileType;
import cn.com.valsavel.module.task.bean.AnswerBean;
import cn.com.valsavel.module.task.bean.TaskItemBean;
import cn.com.valsavel.module.task.bean.TaskResBean;
import cn.com.valsavel.module.task.ui.photopicker.TaskPhotoAudioGridView;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.retechcorp.aichinese.R;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The answer to an open question, with a photo and a voice recording uploaded to the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskSubjCommitActivityTest {

    /** A PNG of one pixel. */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /**
     * JUnit applies this rule around each test method, before setUp runs.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");
    /**
     * The details screen and its open-question page are set up before each test, and the helpers
     * share them.
     */
    private TaskDetailsActivity details;
    private View question;

    @Before
    public void setUp() throws Exception {
        // the homework as the list opens it, at its open question
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailsActivity.class);
        // The homework id goes in as a long extra under task_id; storedAnswer later fetches the
        // same homework, 5001.
        intent.putExtra("task_id", 5001L);
        details = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().visible().get();
        ViewPager pager = details.findViewById(R.id.view_pager);
        Host.waitUntil(() -> pager.getAdapter().getCount() == 5);
        // Four taps on next move the pager from index 0 to 4, and each tap waits for the current
        // page first so it never lands while the pager is still moving.
        for (int i = 1; i < 5; i++) {
            page(pager, i - 1);
            Host.tap(details.findViewById(R.id.layout_next));
        }
        question = page(pager, 4);
    }

    /** The answer page, opened from the question's answer button. */
    private TaskSubjCommitActivity answerPage() throws ClassNotFoundException {
        Host.tap(question.findViewById(R.id.answer_button));
        // Each call taps the answer button again and builds the answer screen from the latest
        // intent the details screen started.
        return open(shadowOf(details).getNextStartedActivity());
    }

    /** A photo picked in the gallery that the add-image tile opens. */
    private static File pickPhoto(TaskSubjCommitActivity page, String name) throws Exception {
        // The photo is a real file in the app's files directory, so the upload reads it, and
        // deleting it later makes the upload fail.
        File photo = new File(page.getFilesDir(), name);
        Files.write(photo.toPath(), PHOTO);
        // the gallery ignores a second tap within 0.8 s by the clock, which each test starts anew
        java.lang.reflect.Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Setting lastClickTime to 0 makes the next tap count as a first tap.
        lastTap.setLong(null, 0);
        Host.tap(row(page.findViewById(R.id.photo_grid), 0));
        // The tap on the grid's first row must start the gallery screen, checked by its class
        // name.
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The gallery is not driven itself; a LocalMedia for the file is handed straight to the
        // static result listener, as if the user had picked it.
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setRealPath(photo.getAbsolutePath());
        media.setMimeType("image/png");
        media.setFileName(name);
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        PictureSelectionConfig.listener.onResult(picked);
        return photo;
    }

    /** The student's answer to the open question as the server has it, or null. */
    private static AnswerBean storedAnswer() throws Exception {
        // Asks the service directly for homework 5001, not through the screens, and blocks on
        // execute for the reply.
        TaskItemBean task = ServiceFactory.getValsaVelService().getTaskDetails("10001", 5001).execute().body().getData();
        for (AnswerBean answer : task.getUserWork().getAnswerList()) {
            // The answer is matched by question id 6005; null means nothing is stored for it,
            // which the failed-upload check relies on.
            if (answer.getQuestionId() == 6005) {
                return answer;
            }
        }
        return null;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body at the URL the server gives for a file, and try-with-resources
        // closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aPhotoAndAVoiceRecordingAreUploadedWithTheAnswer() throws Exception {
        TaskSubjCommitActivity page = answerPage();
        pickPhoto(page, "market.png");
        TaskPhotoAudioGridView grid = page.findViewById(R.id.photo_grid);
        // The grid holds one photo after the pick.
        assertEquals(1, grid.getPhotos().size());

        // the voice answer: while recording, the text box gives way to the recorder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grid's second row opens the recorder, which needs the RECORD_AUDIO permission
        // granted just above.
        Host.tap(row(grid, 1));
        View recorder = page.findViewById(R.id.audio_record_view);
        assertEquals(View.VISIBLE, recorder.getVisibility());
        assertFalse(shown(page.getWindow().getDecorView(), R.id.input_container));
        Host.tap(recorder.findViewById(R.id.start_record_button));
        assertTrue(shown(recorder, R.id.recording_layout));
        // the microphone writes the recording where the recorder asked it to
        byte[] voice = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' ', 1, 2, 3, 4};
        // The recorder's private recorder field and its filePath are read by reflection, and the
        // test writes the bytes to that path itself in place of the microphone.
        Object audioRecorder = field(recorder, "recorder");
        Files.write(new File((String) field(audioRecorder, "filePath")).toPath(), voice);
        Host.tap(recorder.findViewById(R.id.stop_button));
        assertTrue(shown(recorder, R.id.finished_layout));
        // Submitting the recording hides the recorder and adds the recording to the attachment
        // list.
        Host.tap(recorder.findViewById(R.id.submit_button));
        assertEquals(View.GONE, recorder.getVisibility());
        RecyclerView attachments = page.findViewById(R.id.rv_res);
        assertTrue(text(row(attachments, 0), R.id.tv_res_name).startsWith(page.getString(R.string.audio_name_prefix)));

        ((EditText) page.findViewById(R.id.et_content)).setText("这是我在市场买水果的对话。");
        Host.tap(page.findViewById(R.id.btn_submit));
        // Sending finishes the answer screen once the upload and save succeed.
        Host.waitUntil(page::isFinishing);

        // the question shows the answer with its photo and recording
        Host.waitUntil(() -> shown(question, R.id.stu_answer));
        assertEquals("这是我在市场买水果的对话。", text(question, R.id.content_text));
        RecyclerView photos = question.findViewById(R.id.photo_grid);
        // The question's grid shows the one photo that was picked.
        assertEquals(1, photos.getAdapter().getItemCount());
        assertTrue(TaskScreens.texts(question).contains(page.getString(R.string.audio_name_prefix)));

        // the server keeps the answer, and serves both files back
        AnswerBean stored = storedAnswer();
        assertEquals("这是我在市场买水果的对话。", stored.getContent());
        // Two files are kept, the recording first and then the photo, as the indexes below expect.
        assertEquals(2, stored.getAttachFileList().size());
        TaskResBean audio = stored.getAttachFileList().get(0);
        TaskResBean image = stored.getAttachFileList().get(1);
        assertEquals(FileType.AUDIO, audio.getFileType());
        assertEquals(FileType.IMAGE, image.getFileType());
        // The recording comes back byte for byte as written; the photo only has to come back
        // non-empty.
        assertArrayEquals(voice, fetch(audio.getResPath()));
        assertTrue(fetch(image.getResPath()).length > 0);
    }

    @Test
    public void emptyOrShortAnswersAreRefusedAClosedAnswerIsKeptAsADraftAndAFailedUploadKeepsThePage() throws Exception {
        TaskSubjCommitActivity page = answerPage();
        EditText content = page.findViewById(R.id.et_content);
        View submit = page.findViewById(R.id.btn_submit);

        ShadowToast.reset();
        Host.tap(submit);
        // An empty text is refused with the answer_empty toast.
        assertEquals(page.getString(R.string.answer_empty), ShadowToast.getTextOfLatestToast());
        // ten characters are too few without a photo or a recording
        content.setText("我要一斤苹果，谢谢。");
        Host.tap(submit);
        // The text is refused, and the page stays open.
        assertEquals(page.getString(R.string.answer_too_short), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // closing offers to keep the answer; the next visit starts from it
        Host.tap(page.findViewById(R.id.btn_close));
        // tv_save in the close dialog keeps the draft and closes the page.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
        assertTrue(page.isFinishing());
        // A new answer screen starts with the kept text.
        TaskSubjCommitActivity again = answerPage();
        EditText restored = again.findViewById(R.id.et_content);
        assertEquals("我要一斤苹果，谢谢。", restored.getText().toString());

        // a photo that is gone before it is sent: the upload fails and nothing is stored
        File photo = pickPhoto(again, "gone.png");
        // The file is deleted after it was picked, so the send cannot read it.
        assertTrue(photo.delete());
        ShadowToast.reset();
        Host.tap(again.findViewById(R.id.btn_submit));
        // The failure is shown as a toast; the test waits for any toast text rather than a
        // particular one.
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(again.isFinishing());
        // Nothing is stored on the server, yet the picked photo stays listed on the page.
        assertNull(storedAnswer());
        assertEquals(1, ((TaskPhotoAudioGridView) again.findViewById(R.id.photo_grid)).getPhotos().size());

        // a photo kept with the draft comes back, and more can be added to it
        Host.tap(again.findViewById(R.id.btn_close));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
        TaskSubjCommitActivity third = answerPage();
        // The photo kept with the draft is listed again, even though its file was deleted.
        assertEquals(1, ((TaskPhotoAudioGridView) third.findViewById(R.id.photo_grid)).getPhotos().size());
        // Picking another photo still opens the gallery, which pickPhoto checks.
        pickPhoto(third, "more.png");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found here.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
