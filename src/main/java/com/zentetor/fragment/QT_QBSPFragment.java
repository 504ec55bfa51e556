/*
 * Shows one shop's product grid through a static loadData that updates the fragment held in the
 * static acty field. Refresh and load-more query with the shop id from AppValue.QTQBgs and
 * isRecommend "0", after delays of 3 s and 2 s. Each reply is stored in AppValue.QTJiaDMsgs, which
 * onLoadMore checks before asking for another page. The first reply installs a QTShaJSAdapter;
 * later ones clear on page 1 and otherwise append.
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

public class QT_QBSPFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {

    GridView mShangList;
    RelativeLayout relati_imag_tjyc;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    /**
     * Set in onCreateView to the latest instance. The static loadData relies on it for every view
     * change.
     */
    private static QT_QBSPFragment acty;

    QTShaJSAdapter adapter;
    List<QTJiaDModle.DataBean> list;
    /**
     * The page number sent with each request: set to 1 by onRefresh and increased by onLoadMore.
     */
    int page = 1;
    /**
     * Only 0 or 1 here, because it is incremented solely when the adapter is first created.
     */
    int ISok = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quotient_search_scsplist, null);

        acty = this;
        mShangList = view.findViewById(R.id.shang_lists);//全部商品列表
        relati_imag_tjyc = view.findViewById(R.id.relati_imag_tjyc);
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
        // Example from onRefresh, shop id "s1":
        // "shopId=s1&name=&classType=0&isRecommend=0&classId=&shopTypeId=&rows=20&page=1".
        String data = "shopId=" + shopId + "&name=" + name + "&classType=" + classType + "&isRecommend=" + isRecommend + "&classId=" + classId + "&shopTypeId=" + shopTypeId + "&rows=" + rows + "&page=" + page;
        Client.sendPost(url, data, new Handler(msg -> {
            String str = msg.getData().getString("post");
            QTJiaDModle Model = Json.toObject(str, QTJiaDModle.class);

            // Error dialogs here are shown on QTSJxqActivity.instance(), and the grid is left
            // unchanged.
            if (Model == null) {
                Utils.showNetErrorDialog(QTSJxqActivity.instance());
                return false;
            }
            if (!Model.isSuccess()) {
                Utils.showOkDialog(QTSJxqActivity.instance(), Model.getMessage());
                return false;
            } else {

                try {
                    // The placeholder appears only for an empty first page. An empty later page
                    // keeps what is already shown.
                    if (Model.getData().size() == 0) {
                        if (page == 1) {
                            acty.relati_imag_tjyc.setVisibility(View.VISIBLE);
                        }
                    } else {
                        acty.relati_imag_tjyc.setVisibility(View.GONE);//隐藏图片
                    }

                    // onLoadMore reads this size; an empty page stops further requests.
                    AppValue.QTJiaDMsgs = Model.getData();
                    if (acty.ISok == 0) {
                        acty.list = Model.getData();
                        acty.adapter = new QTShaJSAdapter(QTSJxqActivity.instance(), acty.list);
                        acty.mShangList.setAdapter(acty.adapter);
                        acty.ISok++;
                    } else {
                        // A repeated page-1 reply, as after a refresh, replaces the list; any
                        // other page is appended. For example, page 2 adds up to 20 more rows.
                        if (page == 1) {
                            acty.list.clear();
                        }
                        acty.list.addAll(Model.getData());
                        acty.adapter.notifyDataSetChanged();
                        acty.mSwipe_container.setLoading(false);
                    }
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
                // Resetting page before the request makes loadData clear the list. The spinner
                // stops right after the request is sent.
                page = 1;
                loadData(AppValue.QTQBgs.getShopId(), "", "0", "0", "", "", "20", page);
                mSwipe_container.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void onLoadMore() {
        // With an empty last page no request is made, and the indicator is hidden after 2 s.
        if (AppValue.QTJiaDMsgs.size() == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 2000);
        } else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            new Handler().postDelayed(() -> {
                // The increment runs inside the delayed runnable, together with the request it
                // numbers.
                page++;
                loadData(AppValue.QTQBgs.getShopId(), "", "0", "0", "", "", "20", page);
            }, 2000);
        }

    }
}
