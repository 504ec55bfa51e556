/*
 * Lists the shops of one shop type, which is named by the "title" and "ShopId" intent extras,
 * using a cache-first and then network scheme. onCreate binds the views with ButterKnife, renders
 * any cached response and requests fresh data through loads. The response handler decides whether
 * to rewrite the cache and hands the data to ZBtpyexq, which replaces the list adapter. A
 * pull-to-refresh gesture calls loads again after a delay.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentetor.adapter.LifexqAdapater;
import com.zentetor.beans.BaseLeftxq;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 生活详情
 */
public class LifexqActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.back_but)
    ImageView backBut;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.rlss)
    RelativeLayout rlss;
    @Bind(R.id.listv)
    ListView listv;
    @Bind(R.id.swipe_container)
    SwipeRefreshAndMoreLoadLayout mSwipe_container;
    private String title;
    private String cacheConfigString;
    private List<BaseLeftxq.DataBean.ShopsBean> list;
    private String ShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_xq_list);
        // ButterKnife.bind must come after setContentView so the ids can be found, and before
        // titleText and mSwipe_container are used.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        ShopId = intent.getStringExtra("ShopId");
        findViewById(R.id.re_01).setOnClickListener(view -> finish());
        titleText.setText(title);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        // The cache key is the endpoint with ShopId appended, so each shop type gets its own
        // entry. For example, id 7 gives a key ending in "shop7", and a missing extra appends
        // "null".
        cacheConfigString = ConfigCacheUtil.getUrlCache("http://app.community.example/community/api/shop" + ShopId, ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, this);
        if (cacheConfigString != null) {
            ZBtpyexq(Json.toObject(cacheConfigString, BaseLeftxq.class));
            if (Utils.isNetworkConnected(this)) {
                loads(ShopId);
            }
        } else {
            loads(ShopId);
        }
    }

    private void loads(String ShopId) {
        // The id is sent as the shopTypeId form field. The Handler is built on the calling thread,
        // so the callback can touch views.
        Client.sendPost("http://app.community.example/community/api/shop", "shopTypeId=" + ShopId, new Handler(message -> {
            String post = message.getData().getString("post");
            BaseLeftxq baseLeftxq = Json.toObject(post, BaseLeftxq.class);
            if (baseLeftxq == null) {
                ToastUtils.showToast(LifexqActivity.this, getResources().getString(R.string.dialog_content_yc));
                return false;
            }
            if (!baseLeftxq.isSuccess()) {
                ToastUtils.showToast(this, baseLeftxq.getMessage());
                return false;
            }
            try {
                if (cacheConfigString != null) {
                    //缓存与新数据不一致时才更新缓存和列表
                    BaseLeftxq cacheConfigget = Json.toObject(cacheConfigString, BaseLeftxq.class);
                    // Only the shop count and the first shopId decide whether to refresh. For
                    // example, 3 cached shops starting with id 12 against 3 new shops starting
                    // with 12 means no rewrite. An empty list or an unparsable cache throws inside
                    // the try and falls through to the unconditional write.
                    if (cacheConfigget.getData().getShops().size() >= 0 && (cacheConfigget.getData().getShops().size() != baseLeftxq.getData().getShops().size() || !cacheConfigget.getData().getShops().get(0).getShopId().equals(baseLeftxq.getData().getShops().get(0).getShopId()))) {
                        ConfigCacheUtil.setUrlCache(post, "http://app.community.example/community/api/shop" + ShopId);
                        ZBtpyexq(baseLeftxq);
                    }
                    return false;
                }
            } catch (Exception ignored) {
            }
            ConfigCacheUtil.setUrlCache(post, "http://app.community.example/community/api/shop" + ShopId);
            ZBtpyexq(baseLeftxq);
            return false;
        }));
    }

    private void ZBtpyexq(BaseLeftxq baseLeftxq) {
        list = baseLeftxq.getData().getShops();
        // An empty list only adds a toast with the index_content_zwsj string. The adapter is still
        // replaced, so the old rows disappear.
        if (baseLeftxq.getData().getShops().size() == 0) {
            ToastUtils.showToast(this, getResources().getString(R.string.index_content_zwsj));
        }
        listv.setAdapter(new LifexqAdapater(this, list));
    }

    @Override
    public void onRefresh() {
        // The reload is posted 1500 ms later on this thread's looper, and the refresh spinner is
        // turned off right after loads is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loads(ShopId);
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }
}
