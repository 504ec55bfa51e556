/*
 * Shows a grid of commodities with a fixed query: an empty shopId, classType "2", isRecommend "1",
 * classId from AppValue.QTZYDgs and 20 rows per page. The static loadData posts that query, and
 * its Handler callback writes into the instance held in the static acty field, which the latest
 * onCreateView sets. onRefresh and onLoadMore adjust page and call loadData after a delay. The
 * first successful response builds the adapter, and later ones clear the list on page 1 or append
 * to it. Each response also overwrites the shared AppValue.QTJiaDMsgs that onLoadMore checks.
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

public class QT_TJSP_ZYDFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener{
    /**
     * Only set once onCreateView has run, and every callback in loadData goes through it.
     */
    private static QT_TJSP_ZYDFragment acty;
    GridView mShangList;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    RelativeLayout relati_imag_yc;
    int page=1;
    int ISok = 0;
    QTQBSPAdapter adapter;
    List<QTJiaDModle.DataBean> list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container1 = inflater.inflate(R.layout.quotient_search_sjgrad, null);
        acty = this;
        mShangList = container1.findViewById(R.id.shang_list);
        relati_imag_yc = container1.findViewById(R.id.relati_imag_yc);
        mSwipe_container = container1.findViewById(R.id.swipe_container);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        return  container1;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Builds a form-style body from the arguments as given, and the Handler is bound to the
     * calling thread's Looper.
     */
    public static void loadData(String shopId, String name, String classType, String isRecommend,
                                String classId, String shopTypeId, String rows, int page)
    {
        Client.sendPost("http://app.shop-api.example/community/api/shop/queryCommodityList", "shopId=" + shopId + "&name=" + name +
        		"&classType=" + classType + "&isRecommend=" + isRecommend +
                "&classId=" + classId + "&shopTypeId=" + shopTypeId + "&rows=" + rows + "&page=" + page,
                new Handler(message -> {
            QTJiaDModle modle = Json.toObject(message.getData().getString("post"), QTJiaDModle.class);
            // A null model or an unsuccessful reply leaves the list untouched and shows a dialog
            // on the activity from QTZYDxqActivity.instance().
            if (modle == null) {
                Utils.showNetErrorDialog(QTZYDxqActivity.instance());
                return false;
            }
            if (!modle.isSuccess()) {
                Utils.showOkDialog(QTZYDxqActivity.instance(), modle.getMessage());
                return false;
            }
            try {
                // The placeholder is shown for an empty page 1, hidden for any page with rows, and
                // left unchanged for an empty later page.
                if (modle.getData().size()==0)
                {
                    if (page==1)
                    {
                        acty.relati_imag_yc.setVisibility(View.VISIBLE);
                    }
                }else {
                    acty.relati_imag_yc.setVisibility(View.GONE);
                }
            AppValue.QTJiaDMsgs= modle.getData();
                // ISok is set to 1 here, so this branch runs once, and its list becomes the
                // adapter's backing list that later pages clear or extend.
                if (acty.ISok == 0) {
                    acty.list=modle.getData();
                    acty.ISok = 1;
                    acty.adapter = new QTQBSPAdapter(QTZYDxqActivity.instance(), acty.list);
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
            } catch (Exception e) {
            }
            return false;
        }));
    }
    @Override
    public void onRefresh() {
        // After 3 seconds page 1 is requested, and the spinner stops as soon as the request is
        // issued.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page=1;
                QT_TJSP_ZYDFragment.loadData("", "", "2", "1", AppValue.QTZYDgs, "", "20",page);
                // 结束刷新
                mSwipe_container.setRefreshing(false);
            }

        }, 3000);
    }
    @Override
    public void onLoadMore() {
        // When the last response was empty, only the loading indicator is cleared after 2 seconds,
        // with no request and no change to page.
        if (AppValue.QTJiaDMsgs.size()==0)
        {
            new Handler().postDelayed(() -> {
                // 结束刷新
                mSwipe_container.setLoading(false);

            }, 2000);
        }else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            // Otherwise page goes up by one, so after pages 1 and 2 the next call asks for page 3.
            new Handler().postDelayed(() -> {
                page++;
                QT_TJSP_ZYDFragment.loadData("", "", "2", "1", AppValue.QTZYDgs, "", "20",page);
            }, 2000);
        }
    }
}
