/*
 * Shows a course series' description in a WebView. The series arrives through setSeries, either
 * before or after the view exists, or is restored from saved state under "course_series".
 * updateDescription loads content only when both series and webView are present, so setSeries and
 * onCreateView both call it; whichever runs last fills the page.
 */
package cn.com.valsavel.module.courseSystem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.res.R;
import cn.com.valsavel.base.BaseFragment;
import cn.com.valsavel.base.WebViewHelper;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesBean;

import com.pelnevo.common.utils.LogUtils;

public class CourseSeriesDescFragment extends BaseFragment {

    private CourseSeriesBean series;
    private WebView webView;

    private void updateDescription() {
        // Either can still be null: setSeries may run before onCreateView, and onCreateView may
        // run before any series is set.
        if (series != null && webView != null) {
            WebViewHelper.loadContent(webView, series.getDescription());
        }
    }

    public void setSeries(CourseSeriesBean series) {
        this.series = series;
        updateDescription();
    }

    public void initWebView() {
        webView = (WebView) findViewById(R.id.course_detail_webview);
        LogUtils.infoObject(this, "onCreateView=====mWebview:" + webView);
        WebViewHelper.init(webView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        if (savedInstanceState != null) {
            try {
                // A failed read or cast is printed and leaves series null, so the page shows
                // nothing until setSeries supplies a series.
                series = (CourseSeriesBean) savedInstanceState.getSerializable("course_series");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_course_series_desc_dtl_item,
                (ViewGroup) getActivity().findViewById(R.id.content), false);

        initWebView();
        updateDescription();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("course_series", series);
    }

}
