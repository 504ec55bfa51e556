/*
 * Shows commodities of the shop in AppValue.QTQBgs with isRecommend set to 1, 20 rows per page,
 * using refresh and load-more. onCreateView stores the instance in a static field, and the static
 * loadData handler uses it to reach the grid, the footer and the empty-state view. Each applied
 * reply is also published in AppValue.QTJiaDMsgs, which onLoadMore checks before asking for
 * another page. ISok switches from 0 to 1 on the first reply that builds the adapter.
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

import com.zentetor.activity.QTSJxqActivity;
import com.zentetor.adapter.QTShaJSAdapter;
import com.zentetor.beans.QTJiaDModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 推荐
 */

public class QT_TJSPFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    /**
     * Assigned in onCreateView and read by the static reply handler for every view update.
     */
    private static QT_TJSPFragment acty;
    GridView mShangList;
    RelativeLayout relati_imag_yc;
    QTShaJSAdapter adapter;
    List<QTJiaDModle.DataBean> list;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    int page = 1;
    /**
     * Works as a flag: 0 until the first reply builds the adapter, then 1 for good.
     */
    int ISok = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quotient_search_scjgrad, null);
        acty = this;
        mShangList = view.findViewById(R.id.shang_list);
        relati_imag_yc = view.findViewById(R.id.relati_imag_yc);
        mSwipe_container = view.findViewById(R.id.swipe_container);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);//设置设置上拉加载，首先你要实现这个接口，需要看下面的代码
        mSwipe_container.setColorSchemeResources(R.color.index_tj_txt_color);//设置样式
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static void loadData(String shopId, String name, String classType, String isRecommend,
                                String classId, String shopTypeId, String row, final int page) {
        // Arguments are joined into the form body as given; the callback reads the reply text from
        // the bundle key post.
        Client.sendPost("http://app.shop-server.example/community/api/shop/queryCommodityList",
                "shopId=" + shopId + "&name=" + name + "&classType=" + classType + "&isRecommend=" + isRecommend +
                        "&classId=" + classId + "&shopTypeId=" + shopTypeId + "&rows=" + row + "&page=" + page, new Handler(msg -> {
                    String post = msg.getData().getString("post");
                    QTJiaDModle qtJiaD = Json.toObject(post, QTJiaDModle.class);
                    // Closes the load-more footer for every reply, including failed ones, before
                    // the result checks.
                    acty.mSwipe_container.setLoading(false);
                    if (qtJiaD == null) {//网络连接失败
                        Utils.showNetErrorDialog(QTSJxqActivity.instance());
                        return false;
                    }
                    if (!qtJiaD.isSuccess()) {
                        Utils.showOkDialog(QTSJxqActivity.instance(), qtJiaD.getMessage());
                        return false;
                    }

                    try {
                        // An empty page 1 shows the empty-state view; an empty later page leaves
                        // it unchanged.
                        if (qtJiaD.getData().size() == 0) {
                            if (page == 1) {
                                acty.relati_imag_yc.setVisibility(View.VISIBLE);
                            }
                        } else {
                            acty.relati_imag_yc.setVisibility(View.GONE);
                        }

                        // Written before the adapter branch, so an empty later page leaves
                        // QTJiaDMsgs empty and the next load-more stops.
                        AppValue.QTJiaDMsgs = qtJiaD.getData();

                        // The first successful reply takes this branch and replaces the list and
                        // adapter; later replies append or clear in the other branch.
                        if (acty.ISok == 0) {
                            acty.list = qtJiaD.getData();
                            acty.adapter = new QTShaJSAdapter(QTSJxqActivity.instance(), acty.list);
                            acty.mShangList.setAdapter(acty.adapter);
                            acty.ISok = 1;
                        } else {
                            // Page 1 after the first reply comes from refresh: with 40 rows held
                            // and 20 returned, the list ends with 20.
                            if (page == 1) {
                                acty.list.clear();
                            }
                            acty.list.addAll(qtJiaD.getData());
                            acty.adapter.notifyDataSetChanged();
                            acty.mSwipe_container.setLoading(false);
                        }
                    } catch (Exception e) {
                    }

                    return false;
                }));
    }


    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                // Reloads page 1 for the shop in AppValue.QTQBgs after 3 s, and the spinner stops
                // right after the request is sent.
                loadData(AppValue.QTQBgs.getShopId(), "", "0", "1", "", "", "20", page);
                mSwipe_container.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onLoadMore() {
        // Paging stops when the latest reply was empty; after 2 s only the footer closes and page
        // stays as it is.
        if (AppValue.QTJiaDMsgs.size() == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 2000);
        } else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            new Handler().postDelayed(() -> {
                // page advances when the delayed task runs, for example from 2 to 3, and is not
                // undone on failure.
                page++;
                loadData(AppValue.QTQBgs.getShopId(), "", "0", "1", "", "", "20", page);
            }, 2000);
        }
    }
}
