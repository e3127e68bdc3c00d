/*
 * Pages through the user's preview lessons from the server into a list. Pull-to-refresh restarts
 * at page 1 and load-more fetches the next page. pageNum is shared state: a refresh resets it
 * first, and showPreviews advances it after each successful response, so page 1 replaces the list
 * while later pages append. Tapping a lesson opens PreviewResListActivity with that lesson's
 * resources. Bus events keep the list current: a LongHolder triggers a full reload, and a
 * ResBeanHolder marks one resource as previewed in place.
 */
package cn.com.valsavel.module.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.app.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.preview.adapter.PreviewAdapter;
import cn.com.valsavel.module.preview.bean.PreviewBean;
import cn.com.valsavel.module.preview.bean.PreviewListBean;
import cn.com.valsavel.module.preview.bean.PreviewResBean;
import cn.com.valsavel.module.preview.holder.LongHolder;
import cn.com.valsavel.module.preview.holder.ResBeanHolder;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;

import com.pelnevo.common.ui.CommonTitleBar;
import com.pelnevo.common.ui.pullToFresh.MoreRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewListActivity extends BaseActivity {
    private CommonTitleBar titleBar;
    private MoreRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private PreviewAdapter adapter;
    private ArrayList<PreviewBean> previews = new ArrayList<>();

    /**
     * Holds the next page to request, starting at 1.
     */
    private int pageNum = 1;
    /**
     * Goes both into the request and into updateLoadState along with the returned page.
     */
    private int pageSize = 20;
    private ArrayList<String> titles = new ArrayList<>();

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new PreviewAdapter(activity, previews);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(activity, PreviewResListActivity.class);
                ArrayList<PreviewResBean> resList = previews.get(pos).getResourceList();
                // Lessons with a null or empty resource list do nothing when tapped.
                if (resList != null && resList.size() > 0) {
                    // Sent as a Serializable extra and read back with getSerializable under the
                    // same "list" key.
                    intent.putExtra("list", resList);
                    // The next screen reads this as a long under "course_id" and uses it as the
                    // lesson id in its reports.
                    intent.putExtra("course_id", previews.get(pos).getLessonId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting first makes showPreviews clear the old items instead of appending to
                // them.
                pageNum = 1;
                loadPreviews();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPreviews();
            }
        });

        // Starts the first load through the refresh listener, so it follows the same page-1 path
        // as a pull.
        refreshLayout.autoRefresh();
    }


    private void loadPreviews() {
        // Starts from the shared common parameters, then adds the user and paging values.
        HashMap<String, Object> params = CommonParamsFactory.getCommonParams();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        ServiceFactory.getValsaVelService()
                .getPreviewList(params)
                .enqueue(new ValsaVelCallBack<PreviewListBean>() {
                    @Override
                    protected void onSuccess(PreviewListBean data) {
                        showPreviews(data);
                    }

                    @Override
                    protected void onError(ErrorCode error) {
                        // pageNum is not advanced on failure, so the next load-more asks for the
                        // same page again.
                        handleError(error);
                        refreshLayout.resetState();
                    }
                });
    }

    private void showPreviews(PreviewListBean previewListBean) {

        // A null response passes null as the page to updateLoadState.
        refreshLayout.updateLoadState(
                previewListBean == null ? null : previewListBean.getPreviewBeans(), pageSize);
        if (previewListBean != null && previewListBean.getPreviewBeans() != null) {
            // For example, a refresh sets pageNum to 1, and the response clears the list, adds 20
            // items and moves pageNum to 2. A load-more then fetches page 2 and appends to those
            // items.
            if (pageNum == 1) {
                previews.clear();
            }
            previews.addAll(previewListBean.getPreviewBeans());
        }
        adapter.notifyDataSetChanged();
        adapter.setEmptyTips(getString(R.string.no_preview));
        // The empty tip appears only when no items are held across all loaded pages.
        adapter.setEmptyVisible(previews.size() == 0);
        // This runs even when the response or its list is null, so an empty reply still moves to
        // the next page number.
        pageNum++;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_list);
        setPageName("我的预习");
        initViews();
    }

    @Override
    public void onEventMainThread(Object object) {
        // PreviewResListActivity posts this once every resource of a lesson is previewed, and the
        // whole list reloads.
        if (object instanceof LongHolder) {
            refreshLayout.autoRefresh();
        } else if (object instanceof ResBeanHolder) {
            PreviewResBean res = ((ResBeanHolder) object).getResBean();
            // Only positive lesson ids are matched. Every lesson with that id is searched, but
            // within each one the search stops at the first resource with a matching resource id.
            if (res != null && res.getLessonId() > 0) {
                for (PreviewBean preview : previews) {
                    if (preview.getLessonId() == res.getLessonId()) {
                        if (preview.getResourceList() != null) {
                            for (PreviewResBean previewRes : preview.getResourceList()) {
                                if (previewRes.getLessonResourceId() == res.getLessonResourceId()) {
                                    previewRes.setPreviewed(1);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
