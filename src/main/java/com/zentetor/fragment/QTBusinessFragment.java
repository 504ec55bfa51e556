/*
 * Shows a paged product grid that is filled by the static loadData, which reaches the fragment
 * through the static acty field set in onCreateView. Pull-to-refresh sets page to 1 and reloads
 * after 3 s. Load-more waits 2 s and then either just stops the indicator or increments page and
 * requests the next 20 rows. loadData stores each page in AppValue.QTJiaDMsgs, whose size
 * onLoadMore uses to decide whether to keep paging. The first successful reply installs a new
 * adapter; later replies clear the list on page 1 and otherwise append.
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
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zentetor.activity.QuotientBusinessActivity;
import com.zentetor.adapter.QTShaJAdapter;
import com.zentetor.beans.QTJiaDModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class QTBusinessFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {

    GridView mShangList;
    RelativeLayout relati_imag_yc;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    /**
     * Holds the most recently created instance. Every view update in loadData goes through it, so
     * onCreateView must have run before a reply arrives.
     */
    private static QTBusinessFragment acty;

    QTShaJAdapter adapter;
    List<QTJiaDModle.DataBean> list;
    /**
     * The 1-based page number sent to the server. onRefresh resets it and onLoadMore increments
     * it.
     */
    int page = 1;
    /**
     * Counts successful replies. At 0, loadData takes the adapter-creation path.
     */
    int ISok = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quotient_search_tjgrad, null);

        acty = this;
        mShangList = view.findViewById(R.id.shang_list);
        relati_imag_yc = view.findViewById(R.id.relati_imag_yc);
        mSwipe_container = view.findViewById(R.id.swipe_container);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.index_tj_txt_color);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public static void loadData(String shopId, String name, String classType, String isRecommend, String classId, String shopTypeId, String rows, int page) {
        String url = "http://app.backend.example/community/api/shop/queryCommodityList";
        // Example from onRefresh: "shopId=&name=&classType=0&isRecommend=1&classId=&shopTypeId="
        // followed by AppValue.Sptypebean and "&rows=20&page=1".
        String data = "shopId=" + shopId + "&name=" + name + "&classType=" + classType + "&isRecommend=" + isRecommend + "&classId=" + classId + "&shopTypeId=" + shopTypeId + "&rows=" + rows + "&page=" + page;
        Client.sendPost(url, data, new Handler(msg -> {
            String str = msg.getData().getString("post");
            QTJiaDModle Model = Json.toObject(str, QTJiaDModle.class);

            // On a missing or failed reply the load-more indicator is stopped only when acty is
            // set. Dialogs are shown on QuotientBusinessActivity.instance().
            if (Model == null) {
                if (acty != null) acty.mSwipe_container.setLoading(false);
                Utils.showNetErrorDialog(QuotientBusinessActivity.instance());
                return false;
            }
            if (!Model.isSuccess()) {
                if (acty != null) acty.mSwipe_container.setLoading(false);
                Utils.showOkDialog(QuotientBusinessActivity.instance(), Model.getMessage());
                return false;
            } else {

                try {
                    // An empty first page shows the placeholder. An empty later page, for example
                    // page 3, leaves the placeholder and the items of pages 1 and 2 as they were.
                    if (Model.getData().size() == 0) {
                        if (page == 1) {
                            acty.relati_imag_yc.setVisibility(View.VISIBLE);
                        }
                    } else {
                        acty.relati_imag_yc.setVisibility(View.GONE);//隐藏图片
                    }

                    // The latest page is kept globally. If it is empty, the next onLoadMore sends
                    // no request.
                    AppValue.QTJiaDMsgs = Model.getData();
                    if (acty.ISok == 0) {
                        acty.list = Model.getData();
                        acty.adapter = new QTShaJAdapter(QuotientBusinessActivity.instance(), acty.list);
                        acty.mShangList.setAdapter(acty.adapter);
                    } else {
                        // A page-1 reply after the first one replaces the list. For example, a
                        // refresh after loading 40 rows leaves only the new 20.
                        if (page == 1) {
                            acty.list.clear();
                        }
                        acty.list.addAll(Model.getData());
                        acty.adapter.notifyDataSetChanged();
                        // Only this branch stops the loading indicator; the first-reply branch
                        // does not touch it.
                        acty.mSwipe_container.setLoading(false);
                    }
                    acty.ISok++;
                } catch (Exception e) {
                }

            }
            return false;
        }));
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset happens before the request, so loadData's page == 1 branches clear the
                // list. The spinner stops as soon as the request is sent, not when the reply
                // arrives.
                page = 1;
                loadData("", "", "0", "1", "", AppValue.Sptypebean, "20", page);
                mSwipe_container.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onLoadMore() {
        // An empty last page ends paging: the indicator is hidden after 2 s without a request.
        if (AppValue.QTJiaDMsgs.size() == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 2000);
        } else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            new Handler().postDelayed(() -> {
                // page only advances inside the delayed runnable, when the request is actually
                // sent.
                page++;
                loadData("", "", "0", "1", "", AppValue.Sptypebean, "20", page);
            }, 2000);
        }

    }
}
