/*
 * Shows the course-series templates of one category in a pull-to-refresh list. onCreate reads the
 * category from the fragment arguments, then calls initViews, which binds the adapter to the
 * shared templates list and starts an automatic refresh. The refresh listener calls loadTemplates,
 * and its callback rebuilds templates and notifies the adapter. A scroll listener records the
 * range of completely visible items in firstVisiblePos and lastVisiblePos.
 */
package cn.com.valsavel.module.courseSystem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.res.R;
import cn.com.valsavel.base.BaseFragment;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.courseSystem.adapter.CourseSeriesTmplAdapter;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesCategoryBean;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesTmplBean;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;
import cn.com.valsavel.ui.SpacingDecoration;

import com.pelnevo.common.ui.pullToFresh.CommonRefreshLayout;
import com.pelnevo.common.utils.DimenUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseCategoryFragment extends BaseFragment {

    private ViewGroup container;
    private CommonRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private CourseSeriesCategoryBean category;
    /**
     * The adapter is given this same instance, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private List<CourseSeriesTmplBean> templates = new ArrayList<>();
    private CourseSeriesTmplAdapter adapter;
    /**
     * Both start at -1, the value LinearLayoutManager returns when no item is completely visible.
     * They hold the range from the previous scroll event so that a new range can be detected.
     */
    private int firstVisiblePos = -1;
    private int lastVisiblePos = -1;
    LinearLayoutManager layoutManager = null;


    private void initViews() {
        container = (ViewGroup) findViewById(R.id.recycle_bg);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.template_list);

        adapter = new CourseSeriesTmplAdapter(context, templates);

        SpacingDecoration spaceLine = new SpacingDecoration(DimenUtils.dpToPx(16.0F), DimenUtils.dpToPx(30.0F));
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Removes an existing first decoration before the spacing one is added, so running this
        // setup again on the same list does not stack the spacing.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(spaceLine);
        // A maximum of zero for view type 0 keeps no recycled views of that type, so each row of
        // that type is inflated afresh instead of reused.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);

        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshEnabled(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null) {
                    return;
                }
                // Both calls return -1 (RecyclerView.NO_POSITION) when no item fits fully on
                // screen, for example while one tall item fills the whole viewport.
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                // Only a real range is compared: both positions found and first not after last,
                // such as 2..4. A -1 on either side skips the comparison.
                if (firstCompletelyVisibleItemPosition >= 0 && lastCompletelyVisibleItemPosition >= 0
                        && firstCompletelyVisibleItemPosition <= lastCompletelyVisibleItemPosition) {
                    if (firstCompletelyVisibleItemPosition != firstVisiblePos || lastVisiblePos != lastCompletelyVisibleItemPosition) {
                        if (visible) {
                        }
                    }
                }

                // Remember the completely visible range
                firstVisiblePos = firstCompletelyVisibleItemPosition;
                // The range is stored even when it is -1, so the next valid range always differs
                // from the stored one.
                lastVisiblePos = lastCompletelyVisibleItemPosition;
            }
        });

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                loadTemplates();
            }
        });
        // autoRefresh fires the refresh listener registered just above, so loadTemplates runs
        // without a user pull. The listener therefore has to be set before this call.
        refreshLayout.autoRefresh();

        refreshAdapter();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }


    /**
     * 加载课程系列模版
     */
    private void loadTemplates() {
        // With no category there is nothing to request, so the empty view is shown and the spinner
        // is stopped instead of left running.
        if(category == null) {
            adapter.setEmptyVisible(true);
            refreshLayout.stopRefreshWithSuccess();
            return;
        }

        // The query is the common parameters plus the category id and the category's institution
        // id, sent as schoolId. The home fragment stamps that institution id on the category
        // before passing it in.
        HashMap<String, Object> params = CommonParamsFactory.getCommonParams();
        params.put("showType", ApiUrls.typeOne);
        params.put("enterpriseId", UserSession.getOrganizationId());
        params.put("schoolId", category.getInstitutionId());
        params.put("courseCategoryId", category.getId());

        ServiceFactory.getValsaVelService().getCourseSeriesTmplList(params)
                .enqueue(new ValsaVelCallBack() {

                    protected void handleTemplates(ArrayList<CourseSeriesTmplBean> result) {
                        // The response can arrive after the fragment is detached; in that case its
                        // views are not touched.
                        if (!isAdded()) {
                            return;
                        }

                        refreshLayout.stopRefreshWithSuccess();
                        // The list is rebuilt from scratch on each load, and templates whose
                        // course series list is null or empty are dropped. For example, 3 returned
                        // templates where one has no series leave 2 rows. Each kept bean gets
                        // setAllResShowCount before it reaches the adapter.
                        templates.clear();
                        if (result != null && result.size() != 0) {
                            for (CourseSeriesTmplBean bean : result) {
                                if (bean.getCourseSeriesList() != null && bean.getCourseSeriesList().size() > 0) {
                                    bean.setAllResShowCount();
                                    templates.add(bean);
                                }
                            }
                        } else {
                            adapter.setEmptyVisible(true);
                        }

                        // Covers a response that had templates but lost all of them to the filter,
                        // which the else branch above does not catch.
                        if (templates.size() == 0) {
                            adapter.setEmptyVisible(true);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onSuccess(Object bean) {
                        handleTemplates((ArrayList<CourseSeriesTmplBean>) bean);
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        if (!isAdded()) {
                            return;
                        }

                        // On failure the spinner stops without success, the list keeps its current
                        // rows, and the error code goes to handleError.
                        refreshLayout.stopRefresh();
                        handleError(errorCode);
                    }
                });


    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean isVisibleToUser) {
        super.onVisibilityChanged(visible, isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated and context is set here, in onCreate, before initViews, which
        // uses context for the adapter and the layout manager.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_series_category_item,
                (ViewGroup) getActivity().findViewById(R.id.content), false);

        context = getActivity();

        // Read before initViews because the automatic refresh started there leads into
        // loadTemplates, which needs category.
        category = (CourseSeriesCategoryBean) getArguments().get("category_bean");

        initViews();
    }
}
