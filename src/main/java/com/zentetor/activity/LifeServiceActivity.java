/*
 * Shows a grid of shop types, drawn first from a cached copy of the shop-type response and then
 * from a network request, with a single banner image above it. onCreate binds the views, starts
 * the banner request, renders any cached list and then asks for fresh data. loads parses the reply
 * and passes it to ZBtype, which sets the adapter and toggles the retry container.
 * cacheConfigString is read only once in onCreate, so every later reload is compared against that
 * first cached copy.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.LifeAdapater;
import com.zentetor.beans.BaseSHfw;
import com.zentetor.beans.syGGBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.activity_life_list)  //生活服务
public class LifeServiceActivity extends BaseActivity {
    @KBind(R.id.ListV)
    private GridView mListV;
    /**
     * Cached response text. Null means there was no cache entry, and then loads skips the
     * comparison and always writes and renders.
     */
    private String cacheConfigString;
    private List<BaseSHfw.DataBean.ShopTypesBean> list;
    /**
     * Retry container. It is shown on a failed parse or an empty list and hidden by ZBtype when
     * there are entries; clicking it calls loads again.
     */
    @KBind(R.id.shaxin)
    private RelativeLayout mshaxin;
    @KBind(R.id.img_404)
    private ImageView mimg_404;
    @KBind(R.id.img_200)
    private ImageView mimg_200;
    //广告
    @KBind(R.id.ad_layout)
    private RelativeLayout ad_layout;
    @KBind(R.id.ad_img)
    private ImageView ad_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before loadGG and the cached render, because both end up writing to
        // bound views.
        BindClass.bind(this);
        //返回
        findViewById(R.id.re_01).setOnClickListener(view -> finish());

        loadGG(); //请求广告


        cacheConfigString = ConfigCacheUtil.getUrlCache("http://app.community.example/community/api/shop/shopTypes", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, this);
        if (cacheConfigString != null) {
            ZBtype(Json.toObject(cacheConfigString, BaseSHfw.class));
            if (Utils.isNetworkConnected(this)) {
                loads();
            }
        } else {
            loads();
        }
    }

    @KListener(R.id.shaxin)
    private void shaxinOnClick() {
        loads();
    }


    @KListener(R.id.close_but)
    private void close_butOnClick() {
        ad_layout.setVisibility(View.GONE);
    }


    private void loads() {
        // The Handler is created on the thread that calls loads, which here is the main thread.
        // Its callback therefore runs there, can update views, and reads the response text from
        // the message's "post" key.
        Client.sendPost("http://app.community.example/community/api/shop/shopTypes", "", new Handler(message -> {
            String post = message.getData().getString("post");
            BaseSHfw baseSHfw = Json.toObject(post, BaseSHfw.class);
            // A null parse result shows the retry container with the 404 image in place of the 200
            // image, plus an error toast.
            if (baseSHfw == null) {
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                ToastUtils.showToast(this, getResources().getString(R.string.dialog_content_yc));
                return false;
            }
            if (!baseSHfw.isSuccess()) {
                ToastUtils.showToast(this, baseSHfw.getMessage());
                return false;
            }
            try {
                if (cacheConfigString != null) {
                    //缓存与新数据不一致时才更新缓存和列表
                    BaseSHfw cacheConfigget = Json.toObject(cacheConfigString, BaseSHfw.class);
                    // Only the list length and the first entry's cellId are compared. For example,
                    // 5 cached types starting with cell A against 5 new types starting with A
                    // leaves both the cache and the grid untouched. If either list is empty,
                    // get(0) throws, the exception is swallowed, and control falls through to the
                    // unconditional write below.
                    if (cacheConfigget.getData().getShopTypes().size() >= 0 && (cacheConfigget.getData().getShopTypes().size() != baseSHfw.getData().getShopTypes().size() || !cacheConfigget.getData().getShopTypes().get(0).getCellId().equals(baseSHfw.getData().getShopTypes().get(0).getCellId()))) {
                        ConfigCacheUtil.setUrlCache(post, "http://app.community.example/community/api/shop/shopTypes");
                        ZBtype(baseSHfw);
                    }
                    return false;
                }
            } catch (Exception ignored) {
            }
            ConfigCacheUtil.setUrlCache(post, "http://app.community.example/community/api/shop/shopTypes");
            ZBtype(baseSHfw);
            return false;
        }));
    }

    private void ZBtype(BaseSHfw baseSHfw) {
        list = baseSHfw.getData().getShopTypes();
        mListV.setAdapter(new LifeAdapater(this, list));
        // An empty list still gets an adapter, which clears the grid, and the retry container is
        // shown instead.
        if (list.size() == 0) {
            mshaxin.setVisibility(View.VISIBLE);
        } else {
            mshaxin.setVisibility(View.GONE);
        }
    }

    //生活服务banner
    public void loadGG() {
        // Only the first advertisement entry is used. An unsuccessful reply leaves the image
        // unchanged without a toast. A successful reply with no entries, or with a null or empty
        // first content, falls back to the bundled ad_img1 drawable.
        Client.sendPost("http://app.community.example/community/api/adv/queryAdvList", "code=appZB", new Handler(message -> {
            String post = message.getData().getString("post");
            syGGBean syGGBean = Json.toObject(post, syGGBean.class);
            if (syGGBean == null) {
                ToastUtils.showToast(this, getResources().getString(R.string.dialog_content_yc));
                return false;
            }
            if (!syGGBean.isSuccess()) {
                return false;
            }
            if (syGGBean.getData().size() > 0) {
                if (syGGBean.getData().get(0).getContent() == null || syGGBean.getData().get(0).getContent().equals("")) {
                    ad_img.setImageResource(R.drawable.ad_img1);
                } else {
                    Utils.loadImage(ad_img,syGGBean.getData().get(0).getContent());
                }
            } else {
                ad_img.setImageResource(R.drawable.ad_img1);
            }
            return false;
        }));
    }

}
