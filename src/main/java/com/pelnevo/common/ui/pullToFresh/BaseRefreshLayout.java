/*
 * Sets the app-wide look and behaviour of the SmartRefreshLayout pull-to-refresh views and changes
 * how autoRefresh starts. initDefaults first loads localized header texts into ClassicsHeader's
 * static fields. It then registers three static defaults: an initializer that tunes drag rates,
 * rebound time and footer inset for each layout, a header creator that builds a transparent
 * ClassicsHeader with an arrow icon and no last-update time, and a footer creator that builds a
 * transparent ClassicsFooter. These are static defaults, so initDefaults has to run, with the
 * application context available, before refresh layouts are built.
 */
package com.pelnevo.common.ui.pullToFresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;

import com.pelnevo.common.AppResources;
import com.pelnevo.common.app.BaseApplication;
import com.pelnevo.common.utils.DimenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BaseRefreshLayout extends SmartRefreshLayout {
    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each header text is read once from resources through the application context.
     * BaseApplication must already hold its context. The texts are stored in static fields, so a
     * locale change is reflected only if this runs again.
     */
    public static void initStrings() {
        Context context = BaseApplication.getAppContext();
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_PULLING = context.getString(AppResources.string.refresh_header_pulling);
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_REFRESHING = context.getString(AppResources.string.refresh_header_refreshing);
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_LOADING = context.getString(AppResources.string.refresh_header_loading);
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_RELEASE = context.getString(AppResources.string.refresh_header_release);
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_FINISH = context.getString(AppResources.string.refresh_header_finish);
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_FAILED = context.getString(AppResources.string.refresh_header_failed);
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_UPDATE = context.getString(AppResources.string.refresh_header_update);
        com.scwang.smartrefresh.layout.header.ClassicsHeader.REFRESH_HEADER_SECONDARY = context.getString(AppResources.string.refresh_header_secondary);
    }


    public static void initDefaults() {
        // The strings go first so that headers built by the creator below already carry them.
        initStrings();

        setDefaultRefreshInitializer(new com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                // Pure scroll mode is off so refresh works by default;
                // CommonRefreshLayout.setRefreshEnabled toggles it per layout.
                layout.setEnablePureScrollMode(false);
                layout.setReboundDuration(400);

                // The footer can be pulled to its own height, content follows the finger at 0.9 of
                // its movement, and the header can stretch to 2.5 times its height.
                layout.setFooterMaxDragRate(1f);
                layout.setDragRate(0.9f);
                layout.setHeaderMaxDragRate(2.5f);
                layout.setEnableScrollContentWhenLoaded(true);

                layout.setEnableFooterTranslationContent(true);
                // The inset setter takes pixels, so the 10 dp value is converted through
                // DimenUtils first.
                layout.setFooterInsetStartPx(DimenUtils.dpToPx(10.0F));
            }
        });

        // 设置 Header
        setDefaultRefreshHeaderCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Building the header also makes the content slide along with it while pulling.
                layout.setEnableHeaderTranslationContent(true);

                Resources resources = context.getResources();


                com.scwang.smartrefresh.layout.header.ClassicsHeader header = new com.scwang.smartrefresh.layout.header.ClassicsHeader(context);

                header.setBackgroundColor(Color.TRANSPARENT);
                header.setTextColor(Color.parseColor("#959595"));
                header.setAccentColor(resources.getColor(AppResources.color.refresh_accent));
                header.setDrawableMarginRight(14.0F);
                // No "last updated" time line is shown under the header text.
                header.setEnableLastTime(false);


                // A transparent primary colour as well as background lets whatever lies behind the
                // header show through.
                header.setPrimaryColor(Color.TRANSPARENT);
                header.setDrawableArrowSize(16.0F);
                header.setDrawableProgressSize(16.0F);
                header.setDrawableSize(14.0F);
                header.setArrowDrawable(resources.getDrawable(AppResources.drawable.refresh_header_icon));
                // Translate style moves the header down together with the content instead of
                // leaving it fixed behind the content.
                header.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
                return header;
            }
        });

        // 设置 Footer
        setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator() {
            @Override
            public com.scwang.smartrefresh.layout.api.RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setEnableFooterTranslationContent(true);
                Resources resources = context.getResources();


                com.scwang.smartrefresh.layout.footer.ClassicsFooter footer = new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context);
                footer.setBackgroundColor(Color.TRANSPARENT);
                footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate);
                footer.setDrawableMarginRight(0.0F);
                footer.setPrimaryColor(Color.TRANSPARENT);
                // A zero drawable size with zero margin leaves the footer showing only its text.
                footer.setDrawableSize(0f);
                footer.setTextColor(resources.getColor(AppResources.color.refresh_primary));
                footer.setAccentColor(resources.getColor(AppResources.color.refresh_accent));
                return footer;
            }
        });
    }


    /**
     * The arguments mean no delay, a 200 ms animation and a drag to full header height. Because
     * animation-only is false, the refresh listener is still called.
     */
    @Override
    public boolean autoRefresh() {
        // Every call to autoRefresh() is routed to autoRefresh(...) with the fixed arguments 0, 200, 1 and false.
        return super.autoRefresh(0, 200, 1, false);
    }
}
