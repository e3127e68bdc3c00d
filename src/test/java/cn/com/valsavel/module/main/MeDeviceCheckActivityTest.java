/*
 * Robolectric tests that run the device check screen through its four items (network, audio,
 * speaker, camera) with permissions granted, denied, or still askable, and with the network on or
 * off. Each item's outcome is read from the drawable its status icon was loaded from. Permissions
 * and network state are set on the shadows before `runCheck` builds the activity, because the
 * check reads them while it runs. After a run, the tests either press the check button, tap a
 * repair link or go back. The last test builds the live skin instead and reads the error text in
 * each row.
 */
package cn.com.valsavel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.retechcorp.aichinese.R;
import launcher.Host;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The device check of the Me tab (network, microphone, speaker, camera); the live skin shares its rules. */
@RunWith(RobolectricTestRunner.class)
public class MeDeviceCheckActivityTest {

    /**
     * The shared application, fetched anew in `setUp` for each test; the permission and package
     * shadows are reached through it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the check from the Me tab's row, as the app does, and lets it run to its end. */
    private MeDeviceCheckActivity runCheck() {
        Intent intent = new Intent(app, MeDeviceCheckActivity.class);
        // `setup()` takes the activity through create, start and resume and makes it visible, so
        // the check starts here.
        MeDeviceCheckActivity activity = Robolectric.buildActivity(MeDeviceCheckActivity.class, intent).setup().get();
        // Idles five seconds of simulated time so the delayed steps of the check chain all run;
        // with a shorter idle, later items could still lack an outcome when asserted.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return activity;
    }

    private static boolean passed(MeDeviceCheckActivity activity, int item) {
        // Every item layout holds its own `statusIcon`, so the id is looked up inside the item
        // view, not in the whole activity.
        ImageView status = activity.findViewById(item).findViewById(R.id.statusIcon);
        // Compares the resource the icon drawable was created from; any other icon counts as not
        // passed.
        return shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.me_status_success;
    }

    @Test
    public void allChecksPassWithNetworkAndBothPermissions() {
        // Network is left at Robolectric's default active network, so with both permissions
        // granted all four items are expected to pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MeDeviceCheckActivity activity = runCheck();
        for (int item : new int[]{R.id.item_network, R.id.item_audio, R.id.item_speaker, R.id.item_camera}) {
            assertTrue(passed(activity, item));
        }
        // After a full run the check button is expected to be enabled.
        assertTrue(activity.findViewById(R.id.tv_check_button).isEnabled());
        // When nothing is denied, neither denial toast may appear.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.device_check_audio_denied)));
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.device_check_camera_denied)));
        // Back is expected to finish the activity.
        Host.tap(activity.findViewById(R.id.tv_back_button));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsAreToldAndTheChainStillRunsToTheCamera() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the network item fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Denied without a rationale flag, so the screen is expected to tell the user by toast
        // instead of offering a repair.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MeDeviceCheckActivity activity = runCheck();
        assertFalse(passed(activity, R.id.item_network));
        assertFalse(passed(activity, R.id.item_audio));
        // The speaker item needs no permission, so it passes even with everything else failing.
        assertTrue(passed(activity, R.id.item_speaker));
        assertFalse(passed(activity, R.id.item_camera));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.device_check_audio_denied)));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.device_check_camera_denied)));
        // every item has an outcome, so the check can be run again, and it sees what was allowed since
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Host.tap(activity.findViewById(R.id.tv_check_button));
        // The second run needs its own idle; only the camera was granted since, so only its result
        // is asserted to change.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(passed(activity, R.id.item_camera));
    }

    @Test
    public void aPermissionThatCanStillBeAskedOffersARepairThatChecksItAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the rationale flag set, the microphone permission can still be requested; the
        // expected result is no denial toast but a repair link on the audio row.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        MeDeviceCheckActivity activity = runCheck();
        View audio = activity.findViewById(R.id.item_audio);
        assertFalse(passed(activity, R.id.item_audio));
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.device_check_audio_denied)));

        // The repair link is looked up inside the audio item, since every item carries its own
        // `meRepairText`.
        Host.tap(audio.findViewById(R.id.meRepairText));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // Granted before confirming, so the re-check that the confirm starts finds the permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Host.tap(tip.findViewById(R.id.tv_tip_confirm));
        // No looper idle follows the confirm, so the dialog is expected to close and the audio
        // item to be checked again before the tap returns.
        assertFalse(tip.isShowing());
        assertTrue(passed(activity, R.id.item_audio));
    }

    @Test
    public void theLiveSkinShowsADeniedPermissionInItsRow() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Built without an intent, unlike `runCheck`.
        LiveDeviceCheckActivity activity = Robolectric.buildActivity(LiveDeviceCheckActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        TextView cameraError = activity.findViewById(R.id.item_camera).findViewById(R.id.errorText);
        // A denied camera shows its denial text in the row's `errorText` rather than as a toast.
        assertEquals(View.VISIBLE, cameraError.getVisibility());
        assertEquals(activity.getString(R.string.device_check_camera_denied), cameraError.getText().toString());
        // Audio was granted, so its error row stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.item_audio).findViewById(R.id.errorText).getVisibility());
        assertTrue(activity.findViewById(R.id.rl_back).isEnabled());
    }
}
