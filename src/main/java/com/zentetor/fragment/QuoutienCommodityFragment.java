/*
 * Lists shops in a ListView, fetched page by page with classType "0", shopTypeId from
 * AppValue.Sptypebean and 20 rows per page. The static loadDataSP posts the query, and its Handler
 * callback updates the instance held in the static acty field, which the latest onCreateView sets.
 * onRefresh and onLoadMore set page after a 2 second delay and call loadDataSP. The first
 * successful response builds the adapter, and later ones clear the list on page 1 or append to it.
 * Every response overwrites AppValue.QTQBMDMsgs, which onLoadMore checks.
 */
package com.zentetor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zentetor.activity.QuotientBusinessActivity;
import com.zentetor.adapter.QTQBAdapter;
import com.zentetor.beans.QTQBModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class QuoutienCommodityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    private static QuoutienCommodityFragment acty;
    ListView mShangList;
    RelativeLayout relati_imag_sd;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    RelativeLayout relati_imag_yc;
    List<QTQBModle.DataBean> list;
    QTQBAdapter adapter;
    int page=1;
    int ISok = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container1 = inflater.inflate(R.layout.quotient_search_sjgrads, null);
        // relati_imag_sd is the placeholder that the response shows or hides.
        relati_imag_sd = container1.findViewById(R.id.relati_imag_sd);
        mShangList = container1.findViewById(R.id.shang_lists);
        relati_imag_yc = container1.findViewById(R.id.relati_imag_yc);
        mSwipe_container = container1.findViewById(R.id.swipe_container);
        acty = this;
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.index_tj_txt_color);
        return container1;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Builds a form-style body, so classType "0", an empty classId, rows "20" and page 2 give
     * "classType=0&classId=&shopTypeId=...&rows=20&page=2". The Handler uses the calling thread's
     * Looper.
     */
    public static void loadDataSP(String classType, String classId, String shopTypeId, String rows, int page)
    {
        Client.sendPost("http://app.shop-api.example/community/api/shop/queryShopList", "classType=" + classType +
                "&classId=" + classId + "&shopTypeId=" + shopTypeId + "&rows=" + rows + "&page=" + page, new Handler(message -> {
            QTQBModle modle = Json.toObject(message.getData().getString("post"), QTQBModle.class);
            // A null model or an unsuccessful reply shows a dialog on
            // QuotientBusinessActivity.instance() and leaves the list as it was.
            if (modle == null) {
                Utils.showNetErrorDialog(QuotientBusinessActivity.instance());
                return false;
            }
            if (!modle.isSuccess()) {
                Utils.showOkDialog(QuotientBusinessActivity.instance(), modle.getMessage());
                return false;
            }
            try {
                // An empty page 1 shows the placeholder, any page with rows hides it, and an empty
                // later page leaves it unchanged.
                if (modle.getData().size()==0)
                {
                    if (page==1)
                    {
                        acty.relati_imag_sd.setVisibility(View.VISIBLE);
                    }
                }else {
                    acty.relati_imag_sd.setVisibility(View.GONE);
                }
                AppValue.QTQBMDMsgs=modle.getData();
                // ISok is 0 only before the first successful response, which builds the adapter on
                // its own list. Later responses clear that list on page 1 or append to it, then
                // stop the load-more indicator.
                if (acty.ISok == 0) {
                    acty.list=modle.getData();
                    acty.adapter = new QTQBAdapter(QuotientBusinessActivity.instance(), acty.list);
                    acty.mShangList.setAdapter(acty.adapter);
                } else {
                    if (page==1)
                    {
                        acty.list.clear();
                    }
                    acty.list.addAll(modle.getData());
                    acty.adapter.notifyDataSetChanged();
                    acty.mSwipe_container.setLoading(false);
                }
                // Incremented after either branch, so the adapter branch runs once per instance.
                acty.ISok++;
            } catch (Exception e) {
            }
            return false;
        }));
    }
    @Override
    public void onRefresh() {
        // After 2 seconds page 1 is requested, and the spinner stops once the request is sent, not
        // when the reply comes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               page=1;
                QuoutienCommodityFragment.loadDataSP("0", "", AppValue.Sptypebean, "20", page);
                // 结束刷新
                mSwipe_container.setRefreshing(false);
            }

        }, 2000);
    }
    @Override
    public void onLoadMore() {
        // No rows in the last reply means no more pages, so the indicator is cleared after 2
        // seconds and page is kept.
        if (AppValue.QTQBMDMsgs.size()==0)
        {
            new Handler().postDelayed(() -> {
                // 结束刷新
                mSwipe_container.setLoading(false);

            }, 2000);
        }else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            new Handler().postDelayed(() -> {
                page++;
                QuoutienCommodityFragment.loadDataSP("0", "", AppValue.Sptypebean, "20", page);
            }, 2000);
        }

    }
}
