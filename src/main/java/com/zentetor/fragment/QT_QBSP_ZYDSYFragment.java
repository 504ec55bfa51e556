/*
 * Lists the commodities of the shop in AppValue.ShopID with classType 2, 20 rows per page, using
 * refresh and load-more. The static loadData sends the query and checks the reply. On success it
 * hands the reply to QBSPview, which updates the fragment held in a static field that onCreateView
 * sets. Failures are reported through dialogs on QTZYDxqMenuActivity. QBSPview builds the adapter
 * on the first applied reply, then clears the same list on page 1 or appends to it.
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

import com.zentetor.activity.QTZYDxqMenuActivity;
import com.zentetor.adapter.QTQBSPAdapter;
import com.zentetor.beans.QTJiaDModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 店家商品
 */

public class QT_QBSP_ZYDSYFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    /**
     * Assigned in onCreateView; QBSPview reaches every view and the list through it.
     */
    private static QT_QBSP_ZYDSYFragment acty;
    GridView mShangList;
    RelativeLayout relati_imag_tjyc;
    QTQBSPAdapter adapter;
    List<QTJiaDModle.DataBean> list;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    int page = 1;
    /**
     * Count of applied replies; 0 means the adapter has not been built yet.
     */
    int ISok = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quotient_search_qbsplist, null);
        acty = this;
        mShangList = view.findViewById(R.id.shang_lists);
        relati_imag_tjyc = view.findViewById(R.id.relati_imag_tjyc);
        mSwipe_container = view.findViewById(R.id.swipe_container);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);//设置设置上拉加载，首先你要实现这个接口，需要看下面的代码
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);//设置样式
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Arguments are joined into the form body as given; the Handler callback reads the reply text
     * from the bundle key post.
     */
    public static void loadData(String shopId, String name, String classType, String isRecommend,
                                String classId, String shopTypeId, String row, final int page) {
        Client.sendPost("http://app.shop-server.example/community/api/shop/queryCommodityList",
                "shopId=" + shopId + "&name=" + name + "&classType=" + classType + "&isRecommend=" + isRecommend +
                        "&classId=" + classId + "&shopTypeId=" + shopTypeId + "&rows=" + row + "&page=" + page, new Handler(msg -> {
                    String post = msg.getData().getString("post");
                    QTJiaDModle qtJiaD = Json.toObject(post, QTJiaDModle.class);
                    if (qtJiaD == null) {//网络连接失败
                        Utils.showNetErrorDialog(QTZYDxqMenuActivity.instance());
                        return false;
                    }
                    if (!qtJiaD.isSuccess()) {
                        Utils.showOkDialog(QTZYDxqMenuActivity.instance(), qtJiaD.getMessage());
                        return false;
                    }
                    // Reached only for a reply that parsed and was flagged successful.
                    QBSPview(qtJiaD, page);
                    return false;
                }));
    }

    /**
     * Being public and static, it can apply any parsed reply. It needs acty set, or the first
     * dereference throws and the whole update is skipped.
     */
    public static void QBSPview(QTJiaDModle qtJiaD, final int page) {
        try {
            // An empty page 1 shows the empty-state view; an empty later page leaves the view
            // unchanged.
            if (qtJiaD.getData().size() == 0) {
                if (page == 1) {
                    acty.relati_imag_tjyc.setVisibility(View.VISIBLE);
                }
            } else {
                acty.relati_imag_tjyc.setVisibility(View.GONE);
            }
            // On the first applied reply the adapter wraps the reply list itself, and later
            // replies reuse that list.
            if (acty.ISok == 0) {
                acty.list = qtJiaD.getData();
                acty.adapter = new QTQBSPAdapter(QTZYDxqMenuActivity.instance(), acty.list);
                acty.mShangList.setAdapter(acty.adapter);
            } else {
                // Page 1 after the adapter exists comes from refresh: with 60 rows held and 20
                // returned, the grid ends with 20.
                if (page == 1) {
                    acty.list.clear();
                }
                acty.list.addAll(qtJiaD.getData());
                acty.adapter.notifyDataSetChanged();
                // Only this branch ends the load-more footer; the first-reply branch leaves it as
                // it is.
                acty.mSwipe_container.setLoading(false);
            }
            // Counted only when no earlier step threw.
            acty.ISok++;
        } catch (Exception e) {
        }
    }


    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                // isRecommend, classId and shopTypeId are sent as empty values; the spinner stops
                // once the request is sent.
                loadData(AppValue.ShopID, "", "2", "", "", "", "20", page);
                mSwipe_container.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onLoadMore() {
        // The check uses this screen's own list of items.
        if (list == null || list.size() == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 2000);
        } else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            new Handler().postDelayed(() -> {
                // page advances before the query and is not rolled back if the request fails.
                page++;
                loadData(AppValue.ShopID, "", "2", "", "", "", "20", page);
            }, 2000);
        }
    }
}
