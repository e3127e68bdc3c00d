/*
 * Course-series search built on SearchActivity. initData sets up the inherited search box, result
 * list and adapter, and loadData sends the trimmed query and pages the answers into results.
 * handleResults replaces the list when pageIndex is 1, appends otherwise, and then advances
 * pageIndex. Tapping a result saves the query to search history and opens the series detail
 * screen.
 */
package cn.com.valsavel.module.courseSystem;

import android.view.View;

import cn.com.res.R;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.module.courseSystem.adapter.CourseSeriesSearchAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesSearchBean;
import cn.com.valsavel.module.search.SearchActivity;
import cn.com.valsavel.module.search.db.SearchHistoryDao;
import cn.com.valsavel.module.search.db.SearchHistoryDaoFactory;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import com.pelnevo.common.utils.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseSeriesSearchActivity extends SearchActivity {

    /**
     * Backs the adapter built in createResultAdapter; it is cleared and filled in place, so that
     * binding stays valid.
     */
    protected ArrayList<CourseSeriesSearchBean> results = new ArrayList<>();

    @Override
    protected void initData() {
        searchEditText.setHint(getResources().getString(R.string.search_course));

        refreshLayout.setEnableLoadMore(true);
        resultRecyclerView.setPadding(DimenUtils.dpToPx(15.0F), 0, DimenUtils.dpToPx(15.0F), 0);
        resultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The query is saved to history, under the current user, only when a result is
                // opened.
                dao.saveHistory(userId, searchEditText.getText().toString().trim());

                CourseSeriesSearchBean bean = results.get(position);
                CourseSeriesNavigator.openSeriesDetail(activity, bean.getDisplayType(), bean.getCourseId());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected BaseEmptyAdapter createResultAdapter() {
        return new CourseSeriesSearchAdapter(activity, results);
    }

    @Override
    protected SearchHistoryDao createDao() {
        return SearchHistoryDaoFactory.create();
    }

    @Override
    protected void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        // Only the trimmed keyword is sent, the same text that is later saved to history.
        params.put("keyword", searchEditText.getText().toString().trim());

        ServiceFactory.getValsaVelService().courseSeriesSearch(params)
                .enqueue(new ValsaVelCallBack() {
                    public void handleResults(ArrayList<CourseSeriesSearchBean> results) {
                        // The parameter results shadows the field, so the field is reached through
                        // CourseSeriesSearchActivity.this. updateLoadState receives the raw page,
                        // which may be null.
                        refreshLayout.updateLoadState(results, 1000);

                        // Page 1 starts a fresh list and later pages append to it; for example, 10
                        // results and then 8 give 18 rows.
                        if (pageIndex == 1) {
                            CourseSeriesSearchActivity.this.results.clear();
                        }
                        if (results != null) {
                            CourseSeriesSearchActivity.this.results.addAll(results);
                        }

                        // With nothing collected, the empty view shows the no-results text.
                        // Otherwise it is hidden, so an earlier empty state does not linger.
                        if (CourseSeriesSearchActivity.this.results.size() == 0) {
                            resultAdapter.setEmptyVisible(true);
                            resultAdapter.setEmptyTips(getString(R.string.search_resnone));
                        } else {
                            resultAdapter.setEmptyVisible(false);
                        }
                        resultAdapter.notifyDataSetChanged();

                        // Scroll to the top
                        if (pageIndex == 1 && CourseSeriesSearchActivity.this.results.size() > 0) {
                            resultRecyclerView.scrollToPosition(0);
                        }
                        // Advanced after every successful response, including one with no results.
                        pageIndex++;
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        handleResults((ArrayList<CourseSeriesSearchBean>) bean);
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        // On failure the list is left as it was, pageIndex is not advanced, and
                        // the error code goes to handleError.
                        refreshLayout.resetState();
                        handleError(errorCode);
                    }
                });
    }
}
