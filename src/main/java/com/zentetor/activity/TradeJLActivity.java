/*
 * Shows the current user's trade records, requested with my=true and at most 100 rows. loadData
 * shows a loading indicator and posts the request; its Handler callback dismisses the indicator,
 * parses a BaseJYJL and binds a new TransactionAdapter to the list. It runs on create, on a click
 * on mshaxin, and on resume when AppValue.fish is 1, the same flag TradeActivity uses.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.TransactionAdapter;
import com.zentetor.beans.BaseJYJL;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 交易记录页面
 */
@KActivity(R.layout.activity_tradejl)
public class TradeJLActivity extends Activity {
    private List<BaseJYJL.DataBean.TradingsBean> list;
    @KBind(R.id.img_200)
    private ImageView mimg_200;
    @KBind(R.id.img_404)
    private ImageView mimg_404;
    @KBind(R.id.news_list)
    private ListView mNewsList;
    @KBind(R.id.shaxin)
    private RelativeLayout mshaxin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        loadData();
        findViewById(R.id.re_01).setOnClickListener(view -> {
            finish();
        });
        // Opens PYTradeActivity at any time, unlike TradeActivity, which waits for loaded data.
        findViewById(R.id.menu_text).setOnClickListener(view -> {
            Intent intent = new Intent(TradeJLActivity.this, PYTradeActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the shared flag to -1 makes this reload happen once each time the flag is set.
        if (AppValue.fish == 1) {
            loadData();
            AppValue.fish = -1;
        }

    }

    /**
     * 刷新数据
     */
    @KListener(R.id.shaxin)
    private void shaxinOnClick() {
        loadData();
    }


    private void loadData() {
        Utils.showLoad(TradeJLActivity.this);
        String url = "http://api.community.example/community/api/trading";
        String param = "my=true&rows=100";
        Client.sendPost(url, param, new Handler(msg -> {
            // The indicator is dismissed before any branch, so every outcome clears it.
            Utils.exitLoad();
            String str = msg.getData().getString("post");
            BaseJYJL jyjl = Json.toObject(str, BaseJYJL.class);
            // On an unparseable reply, swaps to the error image, shows mshaxin as the retry target
            // and opens the network error dialog.
            if (jyjl == null) {
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!jyjl.isSuccess()) {
                Utils.showOkDialog(TradeJLActivity.this, jyjl.getMessage());
                return false;
            }
            mimg_200.setVisibility(View.VISIBLE);
            mimg_404.setVisibility(View.GONE);
            // Each load replaces the adapter, so old rows need no clearing; an empty result shows
            // mshaxin.
            list = jyjl.getData().getTradings();
            TransactionAdapter adapter = new TransactionAdapter(TradeJLActivity.this, list);
            mNewsList.setAdapter(adapter);
            if (list.size() == 0) {
                mshaxin.setVisibility(View.VISIBLE);
            } else {
                mshaxin.setVisibility(View.GONE);
            }


            return false;
        }));
    }

}
