/*
 * Shows a searchable list of regions grouped by initial letter and returns the tapped one to the
 * caller. loadRegions sends the language and any search text to the region service, then flattens
 * the grouped reply into the single regions list, stamping each region with its group letter. The
 * adapter and the letter index both read that same list, so a row position is also an index into
 * regions. Tapping a row puts the region in the result under "phone_area_bean" and closes the page
 * with RESULT_OK.
 */
package cn.com.valsavel.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.login.adapter.RegionListAdapter;
import cn.com.valsavel.module.login.bean.RegionBean;
import cn.com.valsavel.module.login.bean.RegionBeanList;
import cn.com.valsavel.module.login.ui.AlphaListView;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegionActivity extends BaseActivity {

    private ImageView backButton;
    private EditText searchInput;
    private RecyclerView regionList;
    private AlphaListView letterList;
    private RegionListAdapter adapter;
    /**
     * Flat list backing the adapter. It is cleared and refilled in place on each successful load,
     * so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<RegionBean> regions;
    private LinearLayoutManager layoutManager;

    private void initViews() {
        backButton = (ImageView) findViewById(AppResourceIds.IdRes.iv_back);
        searchInput = (EditText) findViewById(AppResourceIds.IdRes.et_search);
        regionList = (RecyclerView) findViewById(AppResourceIds.IdRes.rv_region);
        letterList = (AlphaListView) findViewById(AppResourceIds.IdRes.alpha_list);
        // 设置点击软键盘上的搜索按钮时软键盘的动作
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchInput.clearFocus();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the release of Enter counts, so one key press triggers a single
                        // load rather than one for key down and one for key up.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_UP)) {
                            // 提交搜索后重新加载地区
                            loadRegions();
                            return true;
                        }
                        return false;
                    }
                });
        regions = new ArrayList<>();
        adapter = new RegionListAdapter(activity, regions);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        regionList.setLayoutManager(layoutManager);
        regionList.setAdapter(adapter);
// 加载地区
        loadRegions();
        letterList.setOnEventListener(new AlphaListView.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(int position, String letter) {
// 根据当前触摸的字母，定位RecyclerView的位置
                int selectionPosition = -1;
                // Finds the first region carrying the touched letter. Groups are appended in reply
                // order, so that is the group's first row. For example, with group A of 2 and
                // group B of 3, regions holds A at 0–1 and B at 2–4, so touching B scrolls to row
                // 2. A null letter, or a letter with no regions, leaves the list where it is.
                for (int i = 0; i < regions.size(); i++) {
                    if (letter != null && letter.equals(regions.get(i).getLetter())) {
                        selectionPosition = i;
                        break;
                    }
                }
                if (selectionPosition >= 0) {
                    // Offset 0 puts the group's first row at the top of the view rather than just
                    // bringing it on screen.
                    layoutManager.scrollToPositionWithOffset(selectionPosition, 0);
                }
            }
        });

        adapter.setOnItemClickListener(new RegionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent();
                // The region is passed as a Serializable extra under the key the caller reads back
                // in onActivityResult.
                intent.putExtra("phone_area_bean", (Serializable) regions.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadRegions() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("language", ApiUrls.getLanguage());
        // Surrounding spaces are trimmed, and a blank box sends no name, which requests the
        // unfiltered list.
        String name = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        showLoading();
        ServiceFactory.getAiAccountService().getRegion(params).enqueue(new ValsaVelCallBack<ArrayList<RegionBeanList>>() {
            @Override
            protected void onError(ErrorCode code) {
                // On error the current list is left as it is, so a failed search still shows the
                // last loaded results.
                showToast(code.getMessage());
                hideLoading();
            }

            @Override
            protected void onSuccess(ArrayList<RegionBeanList> data) {
                onRegionsLoaded(data);
            }

            protected void onRegionsLoaded(final ArrayList<RegionBeanList> regionBeanList) {
                // Clearing first means an empty or null reply yields an empty list rather than the
                // previous results; a group with a null region list adds nothing.
                regions.clear();
                if (regionBeanList != null && regionBeanList.size() > 0) {
                    for (RegionBeanList beanList : regionBeanList) {
                        List<RegionBean> regionBeans = beanList.getRegion_list();
                        if (regionBeans != null) {
                            for (RegionBean regionBean : regionBeans) {
// 每个地区使用所在分组的字母
                                regionBean.setLetter(beanList.getLetter());
                                regions.add(regionBean);
                            }
                        }
                    }
                }
                hideLoading();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutRes.activity_region);
        initViews();
        setPageName("选择区域");
    }
}
