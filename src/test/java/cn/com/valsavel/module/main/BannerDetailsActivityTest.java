/*
 * Opens the home screen against the test backend, waits until its banner holds two remote banners,
 * and taps each through tapBanner. The banner at real position 1 starts nothing, while the one at
 * real position 0 starts BannerDetailsActivity. That activity, built from the captured intent,
 * loads the banner's page into its WebView, and a back press with no page history finishes it.
 */
package cn.com.valsavel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.main.bean.BannerRemoteBean;
import com.retechcorp.aichinese.R;
import com.youth.banner.Banner;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A banner of the home page opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class BannerDetailsActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");

    @Before
    public void setUp() throws Exception {
        UserSession.setOrganizationId("1001");
    }

    /** Shows the banner at the real position and taps it. */
    private static void tapBanner(Banner banner, int realPosition) throws InterruptedException {
        // Auto looping is switched off and the loop stopped so the page cannot move away between
        // setting the item and tapping it.
        banner.isAutoLoop(false).stop();
        // with the endless loop the first banner stands at item 1
        int item = realPosition + 1;
        // false jumps without a smooth scroll; for example real position 0 is item 1 and real
        // position 1 is item 2.
        banner.setCurrentItem(item, false);
        // ViewPager2 holds its pages in a RecyclerView as its first child, so the item's view is
        // reached through that list's layout manager.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The page view exists only once it has been laid out after the jump.
        Host.waitUntil(() -> pages.getLayoutManager().findViewByPosition(item) != null);
        // Guards the plus-one offset: the adapter must map the item back to the requested real
        // position.
        assertEquals(realPosition, banner.getAdapter().getRealPosition(item));
        Host.tap(pages.getLayoutManager().findViewByPosition(item));
    }

    @Test
    public void tappingABannerOpensItsPageAndABannerWithoutPageOpensNothing() throws Exception {
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        Banner banner = home.findViewById(R.id.banner);
        // Waiting for a BannerRemoteBean at position 0 makes sure the server's banners are the
        // ones shown before any tap.
        Host.waitUntil(() -> banner.getRealCount() == 2 && banner.getAdapter().getRealData(0) instanceof BannerRemoteBean);

        tapBanner(banner, 1);
        // The second banner has no page, so tapping it starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        tapBanner(banner, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BannerDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Builds the details screen from the very intent the home screen started.
        BannerDetailsActivity page = Robolectric.buildActivity(BannerDetailsActivity.class, next).setup().visible().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://example.com/events/summer-camp", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());

        // without page history, back closes the page
        page.onBackPressed();
        // isFinishing shows that back closed the screen rather than going back inside the WebView.
        assertTrue(page.isFinishing());
    }
}
