/*
 * Shows a list of trades from the trading endpoint, filtered by a type picked with three tab
 * buttons. loadData posts the request, and its Handler callback parses a TradeBean and passes it
 * to JYMMview. JYMMview stores the full list in AppValue.tradebeans, builds the adapter and fills
 * tradBeans with the entries whose type equals the current type. The tab handlers then refilter
 * that shared list locally without a new request. Pull-to-refresh, a click on mshaxin, or a resume
 * with AppValue.fish set to 1 clears tradBeans and fetches again.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.TradeAdapters;
import com.zentetor.beans.TradeBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易活动页
 */
@KActivity(R.layout.activity_trade)
public class TradeActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private boolean isok = true;
    @KBind(R.id.img_200)
    private ImageView mimg_200;
    @KBind(R.id.img_404)
    private ImageView mimg_404;
    @KBind(R.id.news_list)
    private ListView mNewsList;
    @KBind(R.id.shaxin)
    private RelativeLayout mshaxin;
    @KBind(R.id.but_1)
    private LinearLayout mBut1;
    @KBind(R.id.but_2)
    private LinearLayout mBut2;
    @KBind(R.id.but_3)
    private LinearLayout mBut3;

    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;


    /**
     * Created only after the first successful response; its null check stops the tab buttons and
     * the menu text from acting before data exists.
     */
    private TradeAdapters adapter;

    private String cacheConfigString;

    /**
     * Filtered entries the adapter displays; every reload path clears it first because JYMMview
     * only appends to it.
     */
    List<TradeBean.DataBean.TradingsBean> tradBeans = new ArrayList<>();
    /**
     * Currently selected trade type, 1 to 3; it starts at 1 and JYMMview reapplies it after each
     * reload, so a refresh keeps the chosen tab.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(TradeActivity.this);
        findViewById(R.id.re_01).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.menu_text).setOnClickListener(view -> {
            if (adapter != null) {
                // Navigation happens only once a load has produced an adapter.
                Intent intent = new Intent(TradeActivity.this, PYTradeActivity.class);
                startActivity(intent);
            }

        });
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        viewload();

    }

    private void viewload() {
        loadData();
    }


    //标记为需要刷新时重新加载数据
    @Override
    protected void onResume() {
        super.onResume();
        // AppValue.fish acts as a one-shot flag set elsewhere; resetting it to -1 makes the reload
        // run once, and TradeJLActivity consumes the same flag, so whichever screen resumes first
        // takes it.
        if (AppValue.fish == 1) {
            tradBeans.clear();
            viewload();

            AppValue.fish = -1;
        }

    }

    /**
     * 刷新数据
     */
    @KListener(R.id.shaxin)
    private void shaxinOnClick() {
        tradBeans.clear();
        viewload();
    }

    /**
     * 显示类型1的交易
     */
    @KListener(R.id.but_1)
    private void but_1OnClick() {
        setButStyle(mBut1);
        type = 1;
        tradBeans.clear();
        // Filters the list from the last response instead of refetching; before any load succeeds,
        // only the tab styling changes. For example, shared entries of types 1, 2, 1 leave two
        // entries here and hide mshaxin, while a list with no type-1 entries shows it.
        if (AppValue.tradebeans != null && adapter != null) {
            for (TradeBean.DataBean.TradingsBean bean : AppValue.tradebeans) {
                if (bean.getType() == 1) {
                    tradBeans.add(bean);
                }
                // Checked on each pass, so the last pass leaves mshaxin matching the final count;
                // with an empty shared list the loop never runs and mshaxin keeps its previous
                // visibility.
                if (tradBeans.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
            }
            adapter.setBeans(tradBeans);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * 显示类型2的交易
     */
    @KListener(R.id.but_2)
    private void but_2OnClick() {
        setButStyle(mBut2);
        type = 2;
        tradBeans.clear();
        if (AppValue.tradebeans != null && adapter != null) {
            for (TradeBean.DataBean.TradingsBean bean : AppValue.tradebeans) {
                if (bean.getType() == 2) {
                    tradBeans.add(bean);
                }
                if (tradBeans.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
            }
            adapter.setBeans(tradBeans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示类型3的交易
     */
    @KListener(R.id.but_3)
    private void but_3OnClick() {
        setButStyle(mBut3);
        type = 3;
        tradBeans.clear();
        if (AppValue.tradebeans != null && adapter != null) {
            for (TradeBean.DataBean.TradingsBean bean : AppValue.tradebeans) {
                if (bean.getType() == 3) {
                    tradBeans.add(bean);
                }
                if (tradBeans.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
            }
            adapter.setBeans(tradBeans);
            adapter.notifyDataSetChanged();
        }
    }

    private void setButStyle(LinearLayout layout) {
        // Resets all three tabs first so exactly one ends up highlighted; each tab layout is
        // expected to hold a TextView at child 0 and an indicator view at child 1.
        clearStyle();
        ((TextView) layout.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_main_color_green));
        layout.getChildAt(1).setVisibility(View.VISIBLE);
    }

    private void clearStyle() {

        ((TextView) mBut1.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_def_text_color));
        mBut1.getChildAt(1).setVisibility(View.INVISIBLE);
        ((TextView) mBut2.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_def_text_color));
        mBut2.getChildAt(1).setVisibility(View.INVISIBLE);
        ((TextView) mBut3.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_def_text_color));
        mBut3.getChildAt(1).setVisibility(View.INVISIBLE);
    }

    private void loadData() {
        String url = "http://api.community.example/community/api/trading";
        // Asks for up to 10000 rows in one request, since filtering by type is done on the client.
        String param = "rows=10000";
        // The Handler is created on the UI thread, so the callback may update views; returning
        // false lets the Handler's own message handling run after it.
        Client.sendPost(url, param, new Handler(msg -> {
            String str = msg.getData().getString("post");
            TradeBean bean = Json.toObject(str, TradeBean.class);
            // A null parse result is treated as a failed request: the error image replaces the
            // normal one and mshaxin is shown as the retry target.
            if (bean == null) {
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                ToastUtils.showToast(TradeActivity.this, getResources().getString(R.string.dialog_content_yc));
                return false;
            }
            // A parsed reply with success false only shows the server message and leaves the
            // current list and images as they were.
            if (!bean.isSuccess()) {
                ToastUtils.showToast(this, bean.getMessage());
                return false;
            }
            JYMMview(bean);
            return false;
        }));
    }

    private void JYMMview(TradeBean bean) {
        mimg_200.setVisibility(View.VISIBLE);
        mimg_404.setVisibility(View.GONE);
        // Keeps the full unfiltered list globally so the tab handlers can refilter it without
        // another request.
        AppValue.tradebeans = bean.getData().getTradings();
        adapter = new TradeAdapters(TradeActivity.this, AppValue.tradebeans);
        mNewsList.setAdapter(adapter);
        if (AppValue.tradebeans.size() != 0) {


            for (TradeBean.DataBean.TradingsBean bean1 : AppValue.tradebeans) {
                if (bean1.getType() == type) {
                    tradBeans.add(bean1);
                }
                if (tradBeans.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
            }
        } else {
            if (tradBeans.size() == 0) {
                mshaxin.setVisibility(View.VISIBLE);
            } else {
                mshaxin.setVisibility(View.GONE);
            }
        }
        // The adapter was built with the full list but is switched here to the filtered one, so
        // only the current type appears.
        adapter.setBeans(tradBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        //延迟后重新加载数据并结束刷新动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                tradBeans.clear();
                viewload();
                mSwipe_container.setRefreshing(false);

            }
        }, 1500);

    }
}
