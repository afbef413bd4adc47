/*
 * Wires a pull-to-refresh list to a JsonListAdapter and its fragment. Callers set the fragment,
 * pull view, layout and mode, then call setup. setup creates the adapter, installs the refresh and
 * scroll listeners, hooks item clicks and may load the first page. The listeners change the
 * adapter's pageNumber and call the fragment's refreshData. load requests the current page and
 * hands the reply to ResponseHandler, which replaces or appends items.
 */
package com.jalvovel.android;

import android.widget.AbsListView;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;

/**
 * 分页列表管理器<br>
 * <br><br>
 */
public class PullListController {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /** 父级界面 */
    private BaseActivity activity;

    /** 父级界面Fragment */
    BaseListFragment fragment;

    /** json适配器 */
    JsonListAdapter adapter;

    /** 下拉刷新view */
    private PullToRefreshBase pullView;

    /** 列表视图 */
    private AbsListView listView;

    /** 列表项目的布局 */
    private int layoutId;

    /** 刷新模式 */
    private PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.BOTH;
    
    /** 滚动状态 */
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    
    /** 剩余未显示项目 */
    int remainingItems = 0;

    /**
     * @return 返回父界面
     */
    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * 设置父界面
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置父Fragment过后，也设置了父级和父级Activity
     */
    public void setFragment(BaseListFragment fragment) {
        this.fragment = fragment;
        // Reads the fragment's activity now and casts it to BaseActivity, so the fragment must
        // already be attached; setup later needs that activity for its inflater.
        this.setActivity((BaseActivity) fragment.getActivity());

    }

    /**
     * @return 列表适配器
     */
    public JsonListAdapter getAdapter() {
        return adapter;

    }

    /**
     * 设置列表
     */
    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    /**
     * 设置刷新模式
     */
    public void setMode(PullToRefreshBase.Mode mode) {
        this.mode = mode;

    }

    public PullToRefreshBase getPullView() {
        return pullView;
    }

    public void setPullView(PullToRefreshBase pullView) {
        this.pullView = pullView;
        // Also takes the list from the pull view, so setListView need not be called separately.
        this.setListView((AbsListView) pullView.getRefreshableView());

    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setup() {
        // 创建列表适配器
        adapter = new JsonListAdapter(listView, activity.getLayoutInflater(), layoutId, null);
        listView.setAdapter(adapter);

        // 设置动作监听器
        pullView.setMode(mode);// 刷新模式：上拉/下拉/双向
        PullToRefreshBase.OnRefreshListener2<HeaderGridView> refreshListener = new PullRefreshListener(this);
        pullView.setOnRefreshListener(refreshListener);

        // 项目点击事件监听器
        if (fragment instanceof AdapterView.OnItemClickListener) listView.setOnItemClickListener((AdapterView.OnItemClickListener) fragment);
        if (fragment instanceof AdapterView.OnItemLongClickListener) listView.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) fragment);

        if (fragment.loadOnStart && fragment.needsRefresh) {
            // needsRefresh is cleared before loading, so a later setup on the same fragment does
            // not load again. The first load reuses the pull-down path, which resets to page 1.
            fragment.needsRefresh = false;
            refreshListener.onPullDownToRefresh(pullView);
        }

        listView.setOnScrollListener(new ListScrollListener(this));

    }

    /** 加载列表 */
    public void load(String url) {
        ResponseHandler handler = new ResponseHandler(getPullView(), getAdapter());
        // The page is sent as parameter p, for example "p=3". ResponseHandler reads pageNumber
        // again when the reply arrives to choose between replacing and appending.
        HttpRequest.request(url, "p=" + getAdapter().pageNumber, handler);
    }

}
