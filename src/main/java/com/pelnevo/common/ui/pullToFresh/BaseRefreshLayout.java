package com.pelnevo.common.ui.pullToFresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;

import com.pelnevo.common.AppResources;
import com.pelnevo.common.app.BaseApplication;
import com.pelnevo.common.utils.DimenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.i;

public class BaseRefreshLayout extends SmartRefreshLayout {
    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs the application context to be available. Writes the refresh_header strings to static
     * fields, so every header built after this call uses them.
     */
    public static void initStrings() {
        Context context = BaseApplication.getAppContext();
        com.scwang.smartrefresh.layout.c.b.b_3 = context.getString(AppResources.string.refresh_header_pulling);
        com.scwang.smartrefresh.layout.c.b.c_3 = context.getString(AppResources.string.refresh_header_refreshing);
        com.scwang.smartrefresh.layout.c.b.d_3 = context.getString(AppResources.string.refresh_header_loading);
        com.scwang.smartrefresh.layout.c.b.e = context.getString(AppResources.string.refresh_header_release);
        com.scwang.smartrefresh.layout.c.b.f = context.getString(AppResources.string.refresh_header_finish);
        com.scwang.smartrefresh.layout.c.b.g = context.getString(AppResources.string.refresh_header_failed);
        com.scwang.smartrefresh.layout.c.b.h = context.getString(AppResources.string.refresh_header_update);
        com.scwang.smartrefresh.layout.c.b.i = context.getString(AppResources.string.refresh_header_secondary);
    }


    /**
     * Registers static defaults. It calls initStrings first so the texts are set before the header
     * creator below builds any header.
     */
    public static void initDefaults() {
        initStrings();

        setDefaultRefreshInitializer(new com.scwang.smartrefresh.layout.a.c() {
            @Override
            public void a(Context context, i layout) {
                layout.g(false);
                layout.b(400);

                layout.g(1f);
                layout.e(0.9f);
                layout.f(2.5f);
                layout.h(true);

                layout.e(true);
                // Converts 10 dp to pixels so the value scales with density, e.g. 30 px at 3x.
                layout.d(DimenUtils.dpToPx(10.0F));
            }
        });

        // 设置 Header
        setDefaultRefreshHeaderCreator(new com.scwang.smartrefresh.layout.a.b() {
            // Runs once for each layout that needs a header, and reads resources from that
            // layout's context.
            @Override
            public f a(Context context, i layout) {
                layout.d(true);

                Resources resources = context.getResources();


                com.scwang.smartrefresh.layout.c.b header = new com.scwang.smartrefresh.layout.c.b(context);

                header.setBackgroundColor(Color.TRANSPARENT);
                header.a(Color.parseColor("#959595"));
                header.c(resources.getColor(AppResources.color.refresh_accent));
                header.a(14.0F);
                header.b(false);


                header.d(Color.TRANSPARENT);
                header.c(16.0F);
                header.d(16.0F);
                header.b(14.0F);
                header.a(resources.getDrawable(AppResources.drawable.refresh_header_icon));
                header.a(com.scwang.smartrefresh.layout.constant.b.a);
                return header;
            }
        });

        // 设置 Footer
        setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.a.a() {
            @Override
            public com.scwang.smartrefresh.layout.a.e a(Context context, i layout) {
                layout.e(true);
                Resources resources = context.getResources();


                com.scwang.smartrefresh.layout.b.b footer = new com.scwang.smartrefresh.layout.b.b(context);
                footer.setBackgroundColor(Color.TRANSPARENT);
                footer.a(com.scwang.smartrefresh.layout.constant.b.a);
                footer.a(0.0F);
                footer.d(Color.TRANSPARENT);
                footer.b(0f);
                footer.b(resources.getColor(AppResources.color.refresh_primary));
                footer.c(resources.getColor(AppResources.color.refresh_accent));
                return footer;
            }
        });
    }


    @Override
    public boolean c() {
        // Every call to c() is routed to a(...) with the fixed arguments 0, 200, 1 and false.
        return super.a(0, 200, 1, false);
    }
}
