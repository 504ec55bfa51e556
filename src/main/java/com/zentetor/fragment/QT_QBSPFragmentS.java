/*
 * Shows a grid of commodity rows fetched page by page with a POST query, driven by pull-to-refresh
 * and pull-up load-more. onCreateView stores the instance in a static field, and the static
 * loadData reply handler reaches every view and list through it, so onCreateView must run before a
 * reply arrives. Swipe gestures post delayed loads whose shop filter depends on AppValue.Sytj2.
 * Each applied reply sets the empty-state view and publishes its rows in AppValue.QTJiaDMsgs. The
 * first reply builds the adapter, and later replies clear the list or append to it.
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

import com.zentetor.activity.QTSJxqSpActivity;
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
 * 商品
 */
public class QT_QBSPFragmentS extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    /**
     * Assigned in onCreateView and read by the static reply handler, so it points at the most
     * recently created view of this fragment.
     */
    private static QT_QBSPFragmentS acty1;
    GridView mShangList;
    RelativeLayout relati_imag_tjyc;
    QTShaJSAdapter adapter;
    /**
     * The same list object the adapter shows; later replies change it in place and then call
     * notifyDataSetChanged.
     */
    List<QTJiaDModle.DataBean> list;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    /**
     * Page sent with the next query; refresh sets it to 1, and load-more increments it before
     * sending.
     */
    int page = 1;
    /**
     * Count of applied replies; while it is 0 no adapter exists, so the next reply builds one.
     */
    int ISok = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quotient_search_scsplist, null);
        acty1 = this;
        mShangList = view.findViewById(R.id.shang_lists);
        relati_imag_tjyc = view.findViewById(R.id.relati_imag_tjyc);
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
        // Arguments are joined into the form body as given, so an empty string is sent as an empty
        // value such as shopId=. The Handler uses the calling thread's looper, and its callback
        // reads the reply text from the message bundle key post.
        Client.sendPost("http://app.shop-server.example/community/api/shop/queryCommodityList",
                "shopId=" + shopId + "&name=" + name + "&classType=" + classType + "&isRecommend=" + isRecommend +
                        "&classId=" + classId + "&shopTypeId=" + shopTypeId + "&rows=" + row + "&page=" + page, new Handler(msg -> {
                    String post = msg.getData().getString("post");
                    QTJiaDModle qtJiaD = Json.toObject(post, QTJiaDModle.class);
                    if (qtJiaD == null) {//网络连接失败
                        Utils.showNetErrorDialog(QTSJxqSpActivity.instance());
                        return false;
                    }
                    // A reply that parses but is flagged unsuccessful shows the server message in
                    // a dialog and leaves the grid unchanged.
                    if (!qtJiaD.isSuccess()) {
                        Utils.showOkDialog(QTSJxqSpActivity.instance(), qtJiaD.getMessage());
                        return false;
                    }

                    // If any step throws, the rest is skipped and ISok keeps its value, so a later
                    // reply can again take the first-reply branch.
                    try {
                        // Any empty reply shows the empty-state view, including an empty page 3
                        // after earlier pages had rows.
                        if (qtJiaD.getData().size() == 0) {
                            acty1.relati_imag_tjyc.setVisibility(View.VISIBLE);
                        } else {
                            acty1.relati_imag_tjyc.setVisibility(View.GONE);
                        }
                        // onLoadMore reads this to stop paging once the latest reply came back
                        // empty.
                        AppValue.QTJiaDMsgs = qtJiaD.getData();
                        // On the first reply the adapter wraps the reply list itself, and later
                        // pages append to that same list.
                        if (acty1.ISok == 0) {
                            acty1.list = qtJiaD.getData();
                            acty1.adapter = new QTShaJSAdapter(QTSJxqSpActivity.instance(), acty1.list);
                            acty1.mShangList.setAdapter(acty1.adapter);
                        } else {
                            // Page 1 after the adapter exists comes from refresh: with 40 rows
                            // shown and 20 returned, the grid ends with 20.
                            if (page == 1) {
                                acty1.list.clear();
                            }
                            acty1.list.addAll(qtJiaD.getData());
                            acty1.adapter.notifyDataSetChanged();
                            // Only this branch ends the load-more footer; the first-reply branch
                            // leaves it as it is.
                            acty1.mSwipe_container.setLoading(false);
                        }
                        acty1.ISok++;
                    } catch (Exception e) {
                    }

                    return false;
                }));
    }


    @Override
    public void onRefresh() {
        // The request goes out 3 s later, and the refresh spinner is stopped as soon as it is
        // sent, not when the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                // Sytj2 picks the filter: 1 sends an empty shopId, -1 sends the shop id of
                // AppValue.QTQBgs, and any other value sends no request.
                if (AppValue.Sytj2 == 1) {
                    loadData("", "", "0", "0", AppValue.QTZYDgs, "", "20", page);
                } else if (AppValue.Sytj2 == -1) {
                    loadData(AppValue.QTQBgs.getShopId(), "", "0", "0", AppValue.QTZYDgs, "", "20", page);
                }
                mSwipe_container.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onLoadMore() {
        // An empty previous reply ends paging, and after 2 s only the footer is closed while page
        // stays unchanged.
        if (AppValue.QTJiaDMsgs.size() == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 2000);
        } else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            new Handler().postDelayed(() -> {
                // page advances when the delayed task runs, for example from 1 to 2, and a failed
                // request does not roll it back.
                page++;
                if (AppValue.Sytj2 == 1) {
                    loadData("", "", "0", "0", AppValue.QTZYDgs, "", "20", page);
                } else if (AppValue.Sytj2 == -1) {
                    loadData(AppValue.QTQBgs.getShopId(), "", "0", "0", AppValue.QTZYDgs, "", "20", page);
                }

            }, 2000);
        }
    }
}
