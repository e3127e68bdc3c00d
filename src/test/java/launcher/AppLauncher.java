/*
 * Opens WelcomeActivity against a running backend, with native graphics so drawing produces real
 * pixels. It renders the window, and a dialog if one is showing, into a single bitmap, writes that
 * bitmap as a PNG and prints the visible text of both. The backend is stopped in the finally
 * block, so the port is freed even when opening the screen fails.
 */
package launcher;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import backend.BackendServer;
import cn.com.valsavel.module.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under its host: starts the backend stand-in, creates the Application from the
 * manifest and opens the launcher screen, then saves target/start.png and prints the visible text
 * of the screen and of the dialog on it.
 * Run with: mvn -q test-compile surefire:test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendServer backend = Host.startBackend();
        try {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
            View root = activity.getWindow().getDecorView().getRootView();
            // Sized from the decor view after setup and visible; createBitmap rejects a zero width
            // or height, which a view that was never laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            System.out.println("screen: " + activity.getClass().getName());
            printText(root);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View dialogRoot = dialog.getWindow().getDecorView();
                // Centres the dialog on the same canvas by half the size difference: for example,
                // a 1080-wide screen and an 800-wide dialog give an offset of 140.
                canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
                dialogRoot.draw(canvas);
                System.out.println("dialog:");
                printText(dialogRoot);
            }
            // The quality argument is ignored for lossless PNG; the target folder must already
            // exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * Depth-first walk that prints non-empty TextView text; a view that is not VISIBLE is skipped
     * together with its whole subtree.
     */
    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
