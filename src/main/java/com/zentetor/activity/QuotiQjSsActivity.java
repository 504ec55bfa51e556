/*
 * Searchable grid of shop commodities with pull-to-refresh and load-more. Every fetch goes through
 * loadData. Its response either builds the adapter (first handled response) or clears and refills,
 * or appends to, the same list, steered by the shared page and ISok counters. Typing triggers a
 * search 2 seconds after the last edit. Refresh reloads page 1 after 3 seconds, and load-more
 * fetches the next page after 2 seconds unless the last page received was empty.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.adapter.QTShaJAdapter;
import com.zentetor.beans.QTJiaDModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

@KActivity(R.layout.quoutien_searh_ss)
public class QuotiQjSsActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    @KBind(R.id.quotient_but)
    private EditText quotient_but;//输入
    @KBind(R.id.list_qjss)
    private GridView list_qjss;
    @KBind(R.id.relati_imag_yc)
    private RelativeLayout relati_imag_yc;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    long mill;
    List<QTJiaDModle.DataBean> list;
    QTShaJAdapter adapter;
    /**
     * The next page to request, starting at 1. Search and refresh reset it to 1, and load-more
     * adds one.
     */
    int page = 1;
    /**
     * Counts handled successful responses. Zero means the adapter has not been created yet.
     */
    int ISok = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(listener -> {
            finish();
        });
        // The first load has an empty name filter and pages of 20 rows.
        loadData("", "20", page);
        quotient_but.addTextChangedListener(textWatcher);
        // 设置 刷新数据
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.index_tj_txt_color);

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending delayed search so it does not fire after the screen is destroyed.
        handler.removeCallbacks(delayRun);
        super.onDestroy();
    }

    /**
     * 商品列表请求
     **/
    private void loadData(String name, String rows, int page) {
        String parm = "&name=" + urlEncode(name) + "&rows=" + urlEncode(rows) + "&page=" + page;
        // The callback runs on the main thread. Both failure paths stop the load-more indicator
        // before showing their dialog.
        Client.sendPost("http://api.example/community/api/shop/queryCommodityList", parm, new Handler(shajia -> {
            String msg = shajia.getData().getString("post");
            QTJiaDModle bean = Json.toObject(msg, QTJiaDModle.class);
            if (bean == null) {
                mSwipe_container.setLoading(false);
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                mSwipe_container.setLoading(false);
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            try {
                // An empty page 1 shows the empty-result view. An empty later page leaves it
                // unchanged, and any non-empty page hides it.
                if (bean.getData().size() == 0) {
                    if (page == 1) {
                        relati_imag_yc.setVisibility(View.VISIBLE);
                    }
                } else {
                    relati_imag_yc.setVisibility(View.GONE);
                }
                // Keeps the last received page in a shared field, which onLoadMore checks to
                // decide whether to fetch further.
                AppValue.QTJiaDMsgs = bean.getData();
                // The first response creates the adapter around its own list. Later, page 1 clears
                // and refills that list, and higher pages append. For example, page 2 with 20
                // items grows 20 rows to 40.
                if (ISok == 0) {
                    list = bean.getData();         //获得数据集合
                    adapter = new QTShaJAdapter(this, list);
                    list_qjss.setAdapter(adapter);
                } else {
                    if (page == 1) {//下拉刷新
                        list.clear();
                    }
                    list.addAll(bean.getData());         //获得数据集合
                    adapter.notifyDataSetChanged();
                    mSwipe_container.setLoading(false);
                }
                // Inside the try, so an exception thrown above is swallowed and ISok stays
                // unchanged.
                ISok++;
            } catch (Exception e) {

            }
            return false;
        }));
    }

    private static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    //延时停顿2S
    private Handler handler = new Handler();
    /**
     * Runs the search for the current text from page 1.
     */
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            page = 1;
            loadData(quotient_but.getText().toString(), "20", page);
        }
    };
    /**
     * Each edit cancels the pending search and schedules a new one 2000 ms later. Typing "abc"
     * quickly therefore sends a single request, 2 seconds after the final character.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            //当前时间的毫秒值
            mill = System.currentTimeMillis();
            //如果正在输入删除延时线程
            if (delayRun != null) {
                handler.removeCallbacks(delayRun);
            }
            //延时线程2S
            handler.postDelayed(delayRun, 2000);
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };
    //刷新
    @Override
    public void onRefresh() {
        // After 3 seconds, page 1 is requested again. The refresh spinner is stopped as soon as
        // the request is sent, not when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadData(quotient_but.getText().toString(), "20", page);
                mSwipe_container.setRefreshing(false);
            }
        }, 3000);
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // If the last page received was empty, only the loading indicator is stopped after 2
        // seconds. Otherwise the page number is increased and the next page is fetched after 2
        // seconds.
        if (AppValue.QTJiaDMsgs.size() == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 2000);
        } else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            new Handler().postDelayed(() -> {
                page = page + 1;
                loadData(quotient_but.getText().toString(), "20", page);
            }, 2000);
        }
    }
}
