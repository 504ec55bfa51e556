/*
 * Shows a paged news list with pull-to-refresh and load-more. loadData posts a page number and a
 * row count of 10 to the info endpoint. Its handler either replaces the rows (page 1) or appends
 * to them, then tells the shared adapter to redraw. Refresh always asks for page 1, and load-more
 * asks for the page after the last one that loaded.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.adapter.NewsAdapter;
import com.zentetor.beans.NewsNrBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表: every news post, ten a page, with pull-to-refresh and load-more.
 */
@KActivity(R.layout.screens_list)
public class NewsActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    @KBind(R.id.screens_title)
    private TextView mTitle;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.screens_list)
    private ListView mList;
    /**
     * Handed to the adapter once in onCreate and then only cleared and refilled in place, so the
     * adapter keeps showing this same list object.
     */
    private final List<NewsNrBean.DataBean.InfosBean> list = new ArrayList<>();
    private NewsAdapter adapter;
    /**
     * Set only when a response succeeds, so a failed load-more leaves it unchanged and the next
     * load-more asks for the same next page again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(R.string.screens_news);
        adapter = new NewsAdapter(this, list);
        mList.setAdapter(adapter);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        loadData(1);
    }

    private void loadData(int p) {
        Client.sendPost("http://app.community.example/community/api/info", "typeId=&page=" + p + "&rows=10", new Handler(msg -> {
            // Both spinners stop before parsing, so they end on error replies as well as on
            // success.
            mSwipe_container.setRefreshing(false);
            mSwipe_container.setLoading(false);
            NewsNrBean bean = Json.toObject(msg.getData().getString("post"), NewsNrBean.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            // Page 1 means a refresh, so old rows are dropped first. Later pages append to the
            // rows. If infos is null, nothing is added but page still advances to p.
            if (p == 1) list.clear();
            if (bean.getData().getInfos() != null) list.addAll(bean.getData().getInfos());
            page = p;
            adapter.notifyDataSetChanged();
            return false;
        }));
    }

    @Override
    public void onRefresh() {
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        loadData(page + 1);
    }
}
