package launcher;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.module.login.bean.UserBean;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

/** The host's part for tests and the launcher: the backend stand-in and waiting on the main looper. */
public final class Host {

    private Host() {
    }

    /** Starts the backend stand-in where the app's server settings point (127.0.0.1:8080). */
    public static BackendServer startBackend() throws IOException {
        return BackendServer.start(8080, Paths.get("stubs/backend/seed.json"));
    }

    /** The backend stand-in around each test: started before it, with the account's saved session if one is given, and stopped after it. */
    public static final class Backend extends ExternalResource {
        private final String account;
        private final String password;
        private BackendServer server;

        public Backend() {
            this(null, null);
        }

        public Backend(String account, String password) {
            this.account = account;
            this.password = password;
        }

        @Override
        protected void before() throws Throwable {
            server = startBackend();
            if (account != null) {
                signIn(account, password);
            }
        }

        @Override
        protected void after() {
            server.stop();
        }

        public BackendServer server() {
            return server;
        }
    }

    /** A saved session, as an earlier sign-in leaves it: the server's user and token, agreement given. */
    public static void signIn(String account, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/sessions").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"account\":\"" + account + "\",\"password\":\"" + password + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        UserSession.saveUser(new Gson().fromJson(reply.get("data"), UserBean.class));
        UserSession.getInstance().setTokenId(c.getHeaderField(BackendServer.TOKEN_HEADER));
        UserSession.setOrganizationId(ApiUrls.getDefaultOrganizationId());
        AppSettings.getInstance().setWelcomeAgreed(true);
        AppSettings.getInstance().setPrivacyAgreed(true);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Taps the view as a user can: it must be shown, have a size and lie on its window or inside a
     * scrolling parent; then it is clicked.
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " is not shown or has no size");
        }
        Rect shown = new Rect();
        View root = view.getRootView();
        boolean onWindow = view.getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0
                && shown.intersect(0, 0, root.getWidth(), root.getHeight());
        if (!onWindow && !inScrollingParent(view)) {
            throw new AssertionError(name + " lies off its window, in no scrolling parent");
        }
        view.performClick();
    }

    private static boolean inScrollingParent(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof AbsListView) {
                return true;
            }
            RecyclerView.LayoutManager manager = p instanceof RecyclerView ? ((RecyclerView) p).getLayoutManager() : null;
            if (manager != null && (manager.canScrollVertically() || manager.canScrollHorizontally())) {
                return true;
            }
        }
        return false;
    }
}
