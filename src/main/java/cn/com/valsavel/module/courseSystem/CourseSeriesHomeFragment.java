/*
 * Builds the course-series home screen: a tab strip and a ViewPager with one
 * CourseCategoryFragment per published category. A refresh calls loadInstitutions, which sets
 * institutionId from ApiUrls for VIP users and otherwise from the user's organization data.
 * loadCategories then fetches the categories, and populateTabs rebuilds the pages. fragments and
 * categories are filled together and read by position in the pager adapter, so they must stay the
 * same length and order. selectedCategory follows the visible page and decides when video playback
 * is reset.
 */
package cn.com.valsavel.module.courseSystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.res.R;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseFragment;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.courseSystem.bean.CourseSeriesCategoryBean;
import cn.com.valsavel.module.login.bean.InstitutionBean;
import cn.com.valsavel.module.login.bean.OrganizationBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.WelcomeActivity;
import cn.com.valsavel.module.player.PlayerProgressReporter;
import cn.com.valsavel.module.video.VideoLifecycleManager;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;
import cn.com.valsavel.util.StringUtils;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelnevo.common.ui.CustomViewPager;
import com.pelnevo.common.ui.pullToFresh.CommonRefreshLayout;
import com.pelnevo.common.ui.tabLayout.CustomSlidingTabLayout;
import com.pelnevo.common.ui.tabLayout.TabSelectListener;
import com.pelnevo.common.utils.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseSeriesHomeFragment extends BaseFragment {

    private ViewGroup searchBar;
    private CommonRefreshLayout refreshLayout;
    private CustomSlidingTabLayout tabLayout;
    private CustomViewPager viewPager;
    private ViewGroup emptyLayout;

    /**
     * Parallel to categories: page i shows categories.get(i), and populateTabs rebuilds both lists
     * in one pass.
     */
    private ArrayList<CourseCategoryFragment> fragments = new ArrayList<>();
    private ArrayList<CourseSeriesCategoryBean> categories = new ArrayList<>();
    private CategoryPagerAdapter pagerAdapter;
    /**
     * On each page change the new category is compared with this one by reference to decide
     * whether playing videos are reset.
     */
    private CourseSeriesCategoryBean selectedCategory = null;

    private PlayerProgressReporter progressReporter = new PlayerProgressReporter();
    /**
     * Empty until resolved. loadCategories treats an empty value as unresolved and falls back to
     * UserSession.resolveOrganizationId().
     */
    private String institutionId = "";

    private void onSearchClick(View view) {
        Intent intent = new Intent(context, CourseSeriesSearchActivity.class);
        startActivity(intent);
    }

    private void initViews() {
        searchBar = (ViewGroup) findViewById(R.id.search_bar);
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.home_refresh_layout);
        tabLayout = (CustomSlidingTabLayout) findViewById(R.id.tl_2);
        viewPager = (CustomViewPager) findViewById(R.id.vp_2);
        emptyLayout = (ViewGroup) findViewById(R.id.network_none);
        // Stays hidden until a load returns no categories.
        emptyLayout.setClickable(false);
        emptyLayout.setVisibility(View.GONE);

        refreshLayout.setRefreshEnabled(true);

        viewPager.setSmoothScrollBySelect(false);
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tab strip takes its count and titles from the pager, so the adapter is set on the
        // pager before the tabs are bound.
        tabLayout.setViewPager(viewPager);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
                LogUtils.info("FoundFragment", "tab onTabReselect==" + position);
                // A reselected tab also updates selectedCategory, but without the video reset that
                // onPageSelected does.
                selectedCategory = categories.get(position);
            }
        });

        tabLayout.setOnTabListener(new TabSelectListener() {
            @Override
            public void onTabSelected(View par1, int index) {
            }
        });

        searchBar.setOnClickListener(view -> onSearchClick(view));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                loadInstitutions();
            }
        });
        // Starts the first load at once: the listener above calls loadInstitutions, which chains
        // into loadCategories.
        refreshLayout.autoRefresh();

        //设置ViewPager滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.error("FoundFragment", "onPageSelected====" + position);
                CourseSeriesCategoryBean lastSelectedCategory = selectedCategory;
                // Indexing categories by page position relies on categories and pages matching.
                // Moving from page 0 to page 1 makes selectedCategory a different object, so all
                // playback in the activity is reset. When setCurrentTab(0) follows populateTabs,
                // the category is the same object and nothing is reset.
                selectedCategory = categories.get(position);
                if (lastSelectedCategory != selectedCategory) {
                    VideoLifecycleManager.obtainForContext(activity).resetAllPlay();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void loadCategories() {
        // loadInstitutions may already have set institutionId; only an empty value is replaced by
        // the organization id resolved from the session.
        if (StringUtils.isEmpty(institutionId)) {
            institutionId = UserSession.resolveOrganizationId();
        }

        HashMap<String, Object> params = CommonParamsFactory.getCommonParams();
        params.put("enterpriseId", UserSession.getOrganizationId());
        // Requests only categories with publish status 1, scoped to the session's organization as
        // enterpriseId and to the resolved institution.
        params.put("publishStatus", 1);
        params.put("institutionId", institutionId);

        ServiceFactory.getValsaVelService().getCourseSeriesCategoryList(params)
                .enqueue(new ValsaVelCallBack() {

                    protected void handleCategories(ArrayList<CourseSeriesCategoryBean> result) {
                        if(!isAdded()){
                            return;
                        }
                        // categories is replaced in place, then populateTabs rebuilds the pages
                        // from it.
                        refreshLayout.stopRefreshWithSuccess();
                        categories.clear();
                        categories.addAll(result);
                        populateTabs();
                        // When categories exist, the pager is shown and pull-to-refresh is
                        // switched off. When there are none, the empty view is shown and refresh
                        // stays on, so a pull can reload.
                        if(categories.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshEnabled(false);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.GONE);
                            refreshLayout.setRefreshEnabled(true);
                        }
                    }

                    @Override
                    protected void onSuccess(Object bean) {
                        handleCategories((ArrayList<CourseSeriesCategoryBean>) bean);
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        if(!isAdded()){
                            return;
                        }
                        // On failure the tabs stay as they were, the spinner stops without
                        // success, and the error code goes to handleError.
                        refreshLayout.stopRefresh();
                        handleError(errorCode);
                    }
                });
    }

    private void loadInstitutions() {
        // VIP users skip the user-info request; their institution id comes straight from ApiUrls.
        if (ValsavelApplication.isVip()) {
            institutionId = ApiUrls.getInstitutionId();
            loadCategories();
            return;
        }

        ServiceFactory.getAiAccountService().getUserInfo(UserSession.getInstance().getUserId())
                .enqueue(new ValsaVelCallBack() {

                    protected void handleUserInfo(UserBean user) {
                        if(!isAdded()){
                            return;
                        }
                        List<InstitutionBean> mInstitutions = new ArrayList<>();
                        // Collects the institutions of every organization whose id, turned into a
                        // string, equals the session's organization id; for example, org id 12
                        // matches "12". A null user, a null list or an organization without
                        // institutions adds nothing.
                        if (user != null && user.getOrganization_list() != null) {
                            for (OrganizationBean organizationBean : user.getOrganization_list()) {
                                if ((organizationBean.getId() + "").equals(UserSession.getOrganizationId())) {
                                    List<InstitutionBean> subInstitutions = organizationBean.getInstitution_list();
                                    if (subInstitutions != null) {
                                        mInstitutions.addAll(subInstitutions);
                                    }
                                }
                            }
                        }

                        // VIP status is checked again when the response arrives. Otherwise the
                        // first collected institution is used; with none, institutionId keeps its
                        // previous value, which is empty on the first load and is then resolved by
                        // loadCategories.
                        if(ValsavelApplication.isVip()){
                            institutionId = ApiUrls.getInstitutionId();
                        }else{
                            if(mInstitutions.size() > 0) {
                                institutionId = mInstitutions.get(0).getId() + "";
                            }
                        }

                        loadCategories();
                    }

                    @Override
                    protected void onSuccess(Object bean) {
                        handleUserInfo((UserBean) bean);
                    }

                    @Override
                    protected void onError(ErrorCode errorCode) {
                        if(!isAdded()){
                            return;
                        }
                        refreshLayout.stopRefresh();
                        handleError(errorCode);
                    }
                });

    }

    private void populateTabs() {
        // Each load creates fresh fragments, one per category; fragments from an earlier load are
        // not reused.
        fragments.clear();
        for (int i = 0; i < categories.size(); i++) {
            CourseSeriesCategoryBean category = categories.get(i);
            // Each category carries the institution id into its page, where CourseCategoryFragment
            // sends it as schoolId.
            category.setInstitutionId(institutionId);

            CourseCategoryFragment frag = new CourseCategoryFragment();

            Bundle bundle = new Bundle();
            // The child fragment reads this bean back under the same "category_bean" key in its
            // onCreate.
            bundle.putSerializable("category_bean", category);
            frag.setArguments(bundle);

            fragments.add(frag);
        }
        pagerAdapter.notifyDataSetChanged();

        // Keeps one page on each side of the current one alive. Pages further away are destroyed,
        // and the state pager adapter gets them from fragments again through getItem.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.notifyDataSetChanged();
        // After a load the first category becomes selected. With no categories, selectedCategory
        // keeps its previous value.
        if (fragments.size() > 0) {
            selectedCategory = categories.get(0);
            tabLayout.setCurrentTab(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_series_home_item,
                (ViewGroup) getActivity().findViewById(R.id.content), false);

        context = getActivity();

        initViews();


        // When this fragment is recreated from saved state, WelcomeActivity is started and the
        // host activity is finished.
        if (savedInstanceState != null && activity != null) {
            startActivity(new Intent(context, WelcomeActivity.class));
            activity.finish();
        }
    }


    /**
     * Serves pages from fragments and titles from categories by the same index. getCount follows
     * fragments, so both lists have to be rebuilt before notifyDataSetChanged is called.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A name that StringUtils.isEmpty flags is replaced by "", so every tab gets a plain
            // string title.
            String categoryName = categories.get(position).getName();
            if (StringUtils.isEmpty(categoryName)) {
                categoryName = "";
            }
            return categoryName;
        }
    }

}
