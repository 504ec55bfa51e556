/*
 * Shows a grid of commodities for the class id in AppValue.QTZYDgs with classType 2, asking for 20
 * rows per request. onCreateView publishes the instance in a static field, and the static loadData
 * reply handler uses it to end the load-more footer and rebuild the grid. Failures are reported
 * through dialogs on QTZYDxqActivity. Refresh reloads page 1 after 3 s. Load-more advances the
 * page after 2 s, but only when the fragment already holds rows.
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

import com.zentetor.activity.QTZYDxqActivity;
import com.zentetor.adapter.QTQBSPAdapter;
import com.zentetor.beans.QTJiaDModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class QT_QBSP_ZYDFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    /**
     * Set in onCreateView; the handler checks it for null only before closing the footer, and
     * later steps use it inside the try block.
     */
    private static QT_QBSP_ZYDFragment acty;
    GridView mShangList;
    RelativeLayout relati_imag_tjyc;
    QTQBSPAdapter adapter;
    List<QTJiaDModle.DataBean> list;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    int page = 1;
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
     * Sends the commodity query for this screen and applies the reply. A reply for page 1
     * replaces the whole list, a later page's rows are appended, and a new adapter is set.
     */
    public static void loadData(String shopId, String name, String classType, String isRecommend,
                                String classId, String shopTypeId, String row, final int page) {
        // Arguments are concatenated into the form body as given, with empty strings sent as empty
        // values.
        Client.sendPost("http://app.shop-server.example/community/api/shop/queryCommodityList",
                "shopId=" + shopId + "&name=" + name + "&classType=" + classType + "&isRecommend=" + isRecommend +
                        "&classId=" + classId + "&shopTypeId=" + shopTypeId + "&rows=" + row + "&page=" + page, new Handler(msg -> {
                    String post = msg.getData().getString("post");
                    QTJiaDModle qtJiaD = Json.toObject(post, QTJiaDModle.class);
                    // Runs before the result checks, so the footer also closes on a network
                    // failure or a server error.
                    if (acty != null) acty.mSwipe_container.setLoading(false);
                    if (qtJiaD == null) {//网络连接失败
                        Utils.showNetErrorDialog(QTZYDxqActivity.instance());
                        return false;
                    }
                    if (!qtJiaD.isSuccess()) {
                        Utils.showOkDialog(QTZYDxqActivity.instance(), qtJiaD.getMessage());
                        return false;
                    }

                    try {
                        // An empty page 1 shows the empty-state view; an empty later page leaves
                        // it unchanged, so the rows already loaded stay the visible state.
                        if (qtJiaD.getData().size() == 0) {
                            if (page == 1) {
                                acty.relati_imag_tjyc.setVisibility(View.VISIBLE);
                            }
                        } else {
                            acty.relati_imag_tjyc.setVisibility(View.GONE);
                        }
                        // Page 3 with 40 rows held gives 60 rows; page 1, or a list that is still
                        // null, takes the reply list itself.
                        if (page > 1 && acty.list != null) {
                            acty.list.addAll(qtJiaD.getData());
                        } else {
                            acty.list = qtJiaD.getData();
                        }
                        // Each reply builds a new adapter over the whole list instead of notifying
                        // an existing one.
                        QTQBSPAdapter adapter = new QTQBSPAdapter(QTZYDxqActivity.instance(), acty.list);
                        acty.mShangList.setAdapter(adapter);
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
                // Sends the same query as load-more with page 1, so the reply replaces the list.
                loadData("", "", "2", "0", AppValue.QTZYDgs, "", "20", page);
                // The spinner stops as soon as the request is sent, not when the reply arrives.
                mSwipe_container.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onLoadMore() {
        // Paging continues only once this screen holds rows of its own.
        if (list == null || list.size() == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 2000);
        } else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            new Handler().postDelayed(() -> {
                // page advances before the query, for example from 1 to 2, and a failed request
                // does not undo it.
                page++;
                loadData("", "", "2", "0", AppValue.QTZYDgs, "", "20", page);
            }, 2000);
        }
    }
}
