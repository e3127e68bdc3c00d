/*
 * Provides an abstract search screen that switches between a search-history panel and a paged
 * result list. Subclasses supply the result adapter, the history DAO, initData and loadData, and
 * loadData reads keyword, pageIndex and pageSize. onCreate binds the views, then calls initData,
 * then shows history. In the history panel, a tapped row fills the search box. A non-empty edit
 * hides the history and, when autoSearch is on, restarts the search at page 1. The search key
 * saves the keyword to history, and it only runs the search itself when autoSearch is off.
 */
package cn.com.valsavel.module.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.base.BaseEmptyAdapter;
import cn.com.valsavel.base.BaseRecyclerAdapter;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.search.adapter.SearchHistoryAdapter;
import cn.com.valsavel.module.search.db.SearchHistoryDao;

import com.pelnevo.common.ui.dialog.DialogUtils;
import com.pelnevo.common.ui.dialog.MessageDialog;
import com.pelnevo.common.ui.pullToFresh.MoreRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public abstract class SearchActivity extends BaseActivity {
    protected EditText searchEditText;
    protected MoreRefreshLayout refreshLayout;
    protected RecyclerView resultRecyclerView;
    protected BaseEmptyAdapter resultAdapter;
    protected View clearView;
    protected ImageView backView;
    /**
     * Trimmed text of the search box, refreshed on every text change, search-key press and history
     * tap, and reset to "" by the clear button.
     */
    protected String keyword;
    protected SearchHistoryDao dao;
    /**
     * Read once in onCreate; the history calls below re-read the session id each time instead of
     * using this field.
     */
    protected String userId;
    private RecyclerView historyRecyclerView;
    private ViewGroup historyContainer;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Same list instance handed to the history adapter, so loadHistory refills it in place rather
     * than replacing it, and tapped positions index it directly.
     */
    protected ArrayList<SearchHistoryBean> historyList = new ArrayList<SearchHistoryBean>();
    private ImageView deleteView;
    //当前页数
    protected int pageIndex = 1;
    //每页数量
    protected int pageSize = 20;
    /**
     * When true, every non-empty edit starts a search from page 1; when false, only the search key
     * or Enter does.
     */
    protected boolean autoSearch = true;
    /**
     * Called after initViews, so the views, both adapters and the listeners already exist.
     */
    protected abstract void initData();
    protected abstract BaseEmptyAdapter createResultAdapter();
    /**
     * Called before initViews; setHistoryVisible(true) at the end of onCreate queries history
     * through it.
     */
    protected abstract SearchHistoryDao createDao();

    @Override
    public void finish() {
        // Dismisses the soft keyboard before leaving, whether the back button or other code ends
        // the screen.
        hideKeyboard();
        super.finish();
    }

    /**
     * 搜索数据
     */
    protected abstract void loadData();

    public void hideKeyboard(){
        // The edit box is only bound in initViews, so finish before then skips the keyboard call.
        if(searchEditText != null){
            InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("搜索页面");
        setContentView(AppResourceIds.LayoutRes.activity_search);
        userId = getSessionUserId();
        // The DAO must exist before the last step of onCreate, which loads history through it.
        dao = createDao();
        initViews();
        initData();
        setHistoryVisible(true);
    }

    /**
     * 清除历史记录
     */
    private void confirmClearHistory(View view) {
        // Only the confirm button acts. It deletes every row for the current session user and
        // reloads, so the panel shows no rows; the cancel action is null.
        DialogUtils.showTwoButtonDialog(activity, getString(AppResourceIds.StringRes.clear_history_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dao.deleteByUid(getSessionUserId());
                loadHistory();
            }
        }, null);
    }

    private void onClearInputClick(View view) {
        keyword = "";
        searchEditText.setText("");
        setHistoryVisible(true);
    }

    /**
     * 显示、隐藏历史搜索记录
     */
    private void setHistoryVisible(boolean visible) {
        // Showing the panel always reloads from the database, so keywords saved since it was last
        // shown appear.
        if (!visible) {
            //隐藏
            historyContainer.setVisibility(View.GONE);
        } else {
            //显示
            historyContainer.setVisibility(View.VISIBLE);
            loadHistory();
        }
    }

    private void onBackClick(View view) {
        finish();
    }


    private void initViews() {
        searchEditText = (EditText) findViewById(AppResourceIds.IdRes.search_edit);
        refreshLayout = (MoreRefreshLayout) findViewById(AppResourceIds.IdRes.refresh_layout);
        resultRecyclerView = (RecyclerView) findViewById(AppResourceIds.IdRes.result_list);
        historyContainer = (ViewGroup) findViewById(AppResourceIds.IdRes.history_layout);
        historyRecyclerView = (RecyclerView) findViewById(AppResourceIds.IdRes.history_list);
        deleteView = (ImageView) findViewById(AppResourceIds.IdRes.clear_history);
        backView = (ImageView) findViewById(AppResourceIds.IdRes.back);
        clearView = findViewById(AppResourceIds.IdRes.clear_input);
        searchEditText.requestFocus();

        backView.setOnClickListener(v -> onBackClick(v));
        clearView.setOnClickListener(v -> onClearInputClick(v));
        deleteView.setOnClickListener(v -> confirmClearHistory(v));

        //设置RecyclerView
        resultAdapter = createResultAdapter();
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        resultRecyclerView.setAdapter(resultAdapter);

        //创建历史列表的new
        historyAdapter =new SearchHistoryAdapter(activity,historyList);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //设置历史记录的内容
                keyword = historyList.get(position).getCONTENT();
                searchEditText.setText(keyword);
                // Puts the cursor after the text. Saved keywords were trimmed before storing, so
                // the trimmed length matches the full length.
                searchEditText.setSelection(searchEditText.getText().toString().trim().length());
                //隐藏历史
                setHistoryVisible(false);
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        //设置刷新事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1 with the current keyword.
                refreshFromStart();
            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is left unchanged here, so moving to the next page is up to loadData.
                loadData();
            }
        });

        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box and trims it: "  ab " gives "ab", and spaces only give "",
                // which shows history instead of searching.
                keyword = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    //显示历史
                    setHistoryVisible(true);
                } else {
                    setHistoryVisible(false);
                    if (autoSearch){
                        refreshFromStart();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //监听回车事件，开始搜索
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action, or a hardware Enter on key-up only. event
                // is null for soft-keyboard actions, and the key-down of Enter falls through to
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event!=null&&event.getKeyCode() == KeyEvent.KEYCODE_ENTER&&
                        event.getAction()==KeyEvent.ACTION_UP)) {
                    keyword = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        // An empty keyword shows a one-button notice, consumes the action, and
                        // saves nothing.
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.setTitleText(getString(AppResourceIds.StringRes.empty_keyword_title));
                        dialog.setMessage(getString(AppResourceIds.StringRes.empty_keyword_message));
                        dialog.setPositiveButton(getString(AppResourceIds.StringRes.empty_keyword_button),null);
                        dialog.show();
                        return true;
                    }

                    //保存到历史记录
                    dao.saveHistory(getSessionUserId(), keyword);
                    //隐藏历史记录
                    setHistoryVisible(false);
                    // Reached only with a non-empty keyword, which has just been saved under the
                    // current session user before history is hidden.
                    hideKeyboard();
                    //开始搜索
                    if (!autoSearch){
                        // With autoSearch on, the text watcher already searched on the last edit,
                        // so this call only runs in manual mode.
                        refreshFromStart();
                    }

                    // Returning true consumes the action, so the keyboard does not run its own
                    // default for it.
                    return true;
                }
                return false;
            }
        });
    }

    private String getSessionUserId() {
        // Turns the session user id into text, the form stored in and matched against the uid
        // column.
        return "" + UserSession.getInstance().getUserId();
    }

    private void loadHistory() {
        // Clears and refills the shared list, then notifies the adapter so the rows match the
        // newest nine saved keywords.
        historyList.clear();
        historyList.addAll(dao.queryByUid(getSessionUserId()));
        historyAdapter.notifyDataSetChanged();
    }

    private void refreshFromStart() {
        // Resets to the first page before loading, so a new keyword or refresh never continues an
        // old page count.
        pageIndex = 1;
        loadData();
    }
}
