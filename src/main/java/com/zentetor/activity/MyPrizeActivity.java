/*
 * Lists the owner's redeemed prizes from the integral shop endpoint in a ListView with
 * pull-to-refresh. loadData turns the refresh spinner on and posts the request. The reply turns
 * the spinner off and either fills a new MyPrizeAdapter or shows the no-data panel. onRefresh
 * waits 1.5 seconds before calling loadData again, and tapping the rlss area closes the screen.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.adapter.MyPrizeAdapter;
import com.zentetor.beans.MyPrizeBeans;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

/**
 *
 * 我的奖品
 */
public class MyPrizeActivity extends Activity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private RelativeLayout mRlss;
    private RelativeLayout mRe_01;
    private ImageView mBack_but;
    private TextView mTitle_text;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    private ListView mListview;
    private MyPrizeAdapter adapter;
    private RelativeLayout mRl_nodata;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prize);

        mRlss = findViewById(R.id.rlss);
        mRe_01 = findViewById(R.id.re_01);
        mBack_but = findViewById(R.id.back_but);
        mTitle_text = findViewById(R.id.title_text);
        mSwipe_container = findViewById(R.id.swipe_container);
        mListview = findViewById(R.id.listview);
        mRl_nodata = findViewById(R.id.rl_nodata);

        mRlss.setOnClickListener(this);
        // The swipe gesture on this layout calls onRefresh.
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        loadData();

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlss:
                finish();
                break;
            default:
                break;
        }
    }



    @Override public void onRefresh() {
        // The reload starts 1500 ms after the gesture; loadData keeps the spinner on until the
        // reply clears it.
        new Handler().postDelayed(new java.lang.Runnable() {
            @Override public void run() {
                loadData();
            }
        }, 1500);

    }

    private void loadData() {
        // Set here so the first load from onCreate also shows the spinner; the reply handler turns
        // it off on every outcome.
        mSwipe_container.setRefreshing(true);
        String url = "http://app.example/community/api/ownerIntegralShop";
        Client.sendPost(url, "", new android.os.Handler(message -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            String post = message.getData().getString("post");
            // Logs the raw reply before parsing; a null parse result is treated as a network error
            // below.
            Log.e("==========查询兑换的商品",post);
            MyPrizeBeans prizes = Json.toObject(post, MyPrizeBeans.class);
            if (prizes == null) {
                Utils.showNetErrorDialog(this);
                mRl_nodata.setVisibility(View.VISIBLE);
                return false;
            }

            // An unsuccessful reply shows the server's message in a dialog and shows the no-data
            // panel.
            if (!prizes.isSuccess()) {
                Utils.showOkDialog(this, prizes.getMessage());
                mRl_nodata.setVisibility(View.VISIBLE);
                return false;
            }

            // A rows list replaces the adapter, so each refresh rebuilds the list from scratch; a
            // null rows list shows the no-data panel. An empty but non-null list still hides the
            // panel.
            if (prizes != null && prizes.getData().getRows() != null) {
                mRl_nodata.setVisibility(View.GONE);
                adapter = new MyPrizeAdapter(this, prizes.getData().getRows());
                mListview.setAdapter(adapter);
            } else {
                mRl_nodata.setVisibility(View.VISIBLE);
            }
            return false;
        }));
    }
}
