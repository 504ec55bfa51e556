/*
 * Shows a paged list of visitor passes fetched with type=0, five rows per request. It supports
 * pull-to-refresh, load-more and a tappable empty-state area that reloads. ISok counts successful
 * loads since the last reset: at 0 a reply replaces the list and adapter, and otherwise it is
 * appended to the existing list. Each successful reply also overwrites AppValue.fkMsgs with that
 * page's rows.
 */
package com.zentetor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetor.adapter.VisitorAdapters;
import com.zentetor.base.BaseFragment;
import com.zentetor.beans.VisitorListBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

import org.linphone.mediastream.Log;

public class VisitorInfFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {


    @Bind(R.id.visitor_info_list)
    ListView mVisitorInfoList;
    @Bind(R.id.shaxin)
    RelativeLayout mshaxin;
    @Bind(R.id.img_404)
    ImageView mimg_404;
    @Bind(R.id.img_200)
    ImageView mimg_200;
    @Bind(R.id.swipe_container)
    SwipeRefreshAndMoreLoadLayout mSwipe_container;
    private VisitorAdapters adapter;
    private List<VisitorListBean.DataBean> list;
    int page = 1;
    /**
     * 0 means the next reply builds a new list; above 0, the reply is appended.
     */
    int ISok = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor_info;
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Listeners are set right after ButterKnife.bind because the fields are null until then.
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadData(page, 5);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While only page 1 is shown, the next reply replaces the list instead of appending.
        if (page == 1) {
            ISok = 0;
        }
        // When the shared fish flag is 1, the list restarts from page 1, and the flag is set to -1
        // so it reloads just once.
        if (AppValue.fish == 1) {
            page = 1;
            ISok = 0;
            loadData(page, 5);
            AppValue.fish = -1;
        }
    }

    @OnClick(R.id.shaxin)
    public void onClick(View view) {
        if (view.getId() == R.id.shaxin) {
            loadData(page, 5);
        }
    }

    private void loadData(int page, int rows) {
        mSwipe_container.setRefreshing(true);
        String url = "http://app.visitorpass.example/community/api/pass/queryPassList";
        // For page 2 and rows 5 this gives "page=2&rows=5&sort=starttime&order=desc&type=0".
        String parm = "page=" + page + "&rows=" + rows + "&sort=starttime&order=desc&type=0";
        Client.sendPost(url, parm, new Handler((msg) -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            // The load-more indicator is cleared for every reply, including failures.
            mSwipe_container.setLoading(false);
            String post = msg.getData().getString("post");
            Log.e("+++++++++++", post);
            VisitorListBean jxB = Json.toObject(post, VisitorListBean.class);
            if (jxB == null) {
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                Utils.showNetErrorDialog(getActivity());
                return false;
            }
            if (!jxB.isSuccess()) {
                Utils.showOkDialog(getActivity(), jxB.getMessage());
                return false;
            }
            // Holds only this reply's rows, not the accumulated list.
            AppValue.fkMsgs = jxB.getData();
            if (ISok == 0) {
                list = jxB.getData();
                adapter = new VisitorAdapters(getActivity(), list);
                mVisitorInfoList.setAdapter(adapter);
            } else {
                list.addAll(jxB.getData());
                adapter.notifyDataSetChanged();
                mSwipe_container.setLoading(false);
            }
            ISok++;
            // After a successful reply, the empty-state area is visible just when the accumulated
            // list is empty.
            if (list.size() == 0) {
                mshaxin.setVisibility(View.VISIBLE);
            } else {
                mshaxin.setVisibility(View.GONE);
            }
            return false;
        }));

    }


    @Override
    public void onRefresh() {
        // Waits 3000 ms, then resets to page 1 with ISok 0 so the reply replaces the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                ISok = 0;
                loadData(page, 5);
            }
        }, 3000);
    }


    @Override
    public void onLoadMore() {
        // With an empty list there is nothing to extend. Otherwise, after 2 s, page advances by
        // one and the next five rows are appended.
        if (list == null || list.size() == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 2000);
        } else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            new Handler().postDelayed(() -> {
                page++;
                loadData(page, 5);
            }, 2000);
        }
    }
}
