/*
 * Shows a paged list of passes fetched with type=1, five rows at a time, with pull-to-refresh and
 * load-more. page is the last page requested, and ISok counts successful loads since the last
 * reset. When ISok is 0 a reply replaces the list and adapter; otherwise the reply is appended.
 * Refresh, a resume with AppValue.fish set to 1, and the first load all start from page 1.
 * Load-more advances page, and endFailedLoadMore rolls it back if that request fails.
 */
package com.zentetor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zentetor.adapter.VisitorCodeAdapter;
import com.zentetor.base.BaseFragment;
import com.zentetor.beans.VisitorCodeBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

import org.linphone.mediastream.Log;

public class VisitorCodeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {

    private ListView mVisitor_info_list;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    private ImageView mImg_200,mImg_404;
    private RelativeLayout mShaxin;
    private VisitorCodeAdapter adapter;
    private List<VisitorCodeBean.DataBean> list;
    private int page = 1;
    /**
     * 0 means the next reply starts a new list; any higher value means the reply is appended.
     */
    private int ISok = 0;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor_info;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mShaxin=view.findViewById(R.id.shaxin);
        mImg_404=view.findViewById(R.id.img_404);
        mImg_200=view.findViewById(R.id.img_200);
        mSwipe_container=view.findViewById(R.id.swipe_container);
        mVisitor_info_list=view.findViewById(R.id.visitor_info_list);
    }

    @Override
    protected void setListeners() {
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadData(page, 5);
    }
    @Override
    public void onResume() {
        super.onResume();
        // While only the first page is shown, the next reply rebuilds the list instead of
        // appending.
        if (page == 1) {
            ISok = 0;
        }
        if (AppValue.fish == 1) {
            page = 1;
            ISok = 0;
            loadData(page, 5);
            AppValue.fish = -1;
        }
    }

    @Override
    public void onRefresh() {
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
        // With nothing loaded there is nothing to extend, so the loading indicator is just cleared
        // after 2 s.
        if (list == null || list.size() == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 2000);
        } else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            // Example: after the first page loads, page is 1 and ISok is 1. This raises page to 2,
            // the reply is appended, and ISok becomes 2.
            new Handler().postDelayed(() -> {
                page++;
                loadData(page, 5);
            }, 2000);
        }
    }

    private void endFailedLoadMore() {
        // Only a failed load-more (ISok above 0) rolls back; a failed first load keeps page where
        // it is. For example, a failed request for page 2 returns page to 1, so the next load-more
        // asks for page 2 again.
        if (ISok > 0) {
            page--;
            mSwipe_container.setLoading(false);
        }
    }

    private void loadData(int page, int rows) {
        // The refreshing spinner also shows during load-more requests, and the reply hides it.
        mSwipe_container.setRefreshing(true);
        String url = "http://app.visitorpass.example/community/api/pass/queryPassList";
        String parm = "page=" + page + "&rows=" + rows + "&sort=starttime&order=desc&type=1";
        Client.sendPost(url, parm, new Handler((msg) -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            String post = msg.getData().getString("post");
            Log.e("+++++++++++", post);
            VisitorCodeBean jxB = Json.toObject(post, VisitorCodeBean.class);

            if (jxB == null) {
                mShaxin.setVisibility(View.VISIBLE);
                mImg_200.setVisibility(View.GONE);
                mImg_404.setVisibility(View.VISIBLE);
                Utils.showNetErrorDialog(getActivity());
                endFailedLoadMore();
                return false;
            }
            if (!jxB.isSuccess()) {
                Utils.showOkDialog(getActivity(), jxB.getMessage());
                endFailedLoadMore();
                return false;
            }
            // The replace path does not clear the load-more indicator; only the append path does.
            if (ISok == 0) {
                list = jxB.getData();
               adapter = new VisitorCodeAdapter(getActivity(), list);
                mVisitor_info_list.setAdapter(adapter);
            } else {
                list.addAll(jxB.getData());
                adapter.notifyDataSetChanged();
                mSwipe_container.setLoading(false);
            }
            ISok++;
            if (list.size() == 0) {
                mShaxin.setVisibility(View.VISIBLE);
            } else {
                mShaxin.setVisibility(View.GONE);
            }
            return false;
        }));

    }



}
