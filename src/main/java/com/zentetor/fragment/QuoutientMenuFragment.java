/*
 * Builds a shop home screen with three cache-first sections: a grid of shop types, a grid of
 * recommended commodity categories and an advertisement image. For each section, onCreateView
 * reads a cached response and renders it at once, then asks the server when online, or always when
 * nothing is cached. Each request's Handler callback parses the reply, and rewrites the cache and
 * re-renders only when the size or first id differs from the cached copy. Both grids reveal the
 * shared relative_ys_xs container; the close button hides the ad area and the search icon opens
 * QuotiQjSsActivity.
 */
package com.zentetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetor.activity.QuotiQjSsActivity;
import com.zentetor.adapter.QTTJAdapter;
import com.zentetor.adapter.QsctyleAdapter;
import com.zentetor.beans.BeanSptypelb;
import com.zentetor.beans.QTClassifiedModle;
import com.zentetor.beans.syGGBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 商品分类的fragment
 * **/
public class QuoutientMenuFragment extends Fragment {

    @Bind(R.id.close_but)
    ImageView close_but;
    @Bind(R.id.ad_img)
    ImageView ad_img;
    @Bind(R.id.ad_layout)
    RelativeLayout ad_layout;
    @Bind(R.id.grad_type)
    GridView grad_type;
    @Bind(R.id.imag_search)
    ImageView imag_search;
    @Bind(R.id.tj_gridview)
    GridView tj_gridview;
    @Bind(R.id.relative_ys_xs)
    RelativeLayout relative_ys_xs;
    /**
     * Hold the lists most recently handed to the grid adapters.
     */
    private List<BeanSptypelb.DataBean> listtype;
    private List<QTClassifiedModle.DataBean> list;
    /**
     * Raw cached responses for shop types, recommended categories and ads, read in onCreateView;
     * the refresh callbacks compare against them and do not update them after writing a new entry.
     */
    private String cacheConfigString;
    private String cacheConfigString1;
    private String cacheConfigString2;

    public QuoutientMenuFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.quotient_home_content, container, false);
        // Binding must come before the render calls below, since SPtypeView, RMTJview and SCGGview
        // write to the bound views.
        ButterKnife.bind(this,view);
        // Tapping re_01 finishes the host activity.
        view.findViewById(R.id.re_01).setOnClickListener((View v)-> getActivity().finish());
        // Each cache key is the URL with the parameter text appended without a separator, matching
        // the key its refresh method writes.
        cacheConfigString = ConfigCacheUtil.getUrlCache("http://app.mall.example/community/api/shop/queryShopTypeList"+"classType=0", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, getActivity());
        if (cacheConfigString != null) {
            BeanSptypelb SPtypeTBbean = Json.toObject(cacheConfigString, BeanSptypelb.class);
            SPtypeView(SPtypeTBbean);
            if (Utils.isNetworkConnected(getActivity())) {
                loadData();
            }
        } else {
            loadData();
        }
        //推荐
        cacheConfigString1 = ConfigCacheUtil.getUrlCache("http://app.mall.example/community/api/shop/queryCommodityClassList"+"isRecommend=1", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, getActivity());
        // Recommended categories use isRecommend "1", so they are cached apart from the
        // "isRecommend=0" list that QuoutientFlFragment keeps.
        if (cacheConfigString1 != null) {
            QTClassifiedModle qtClassifiedModle = Json.toObject(cacheConfigString1, QTClassifiedModle.class);
            RMTJview(qtClassifiedModle);
            if (Utils.isNetworkConnected(getActivity())) {
                loadDataTJ("1");
            }
        } else {
            loadDataTJ("1");
        }
        //广告
        cacheConfigString2 = ConfigCacheUtil.getUrlCache("http://app.mall.example/community/api/adv/queryAdvList"+"code="+"appSC", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, getActivity());
        // The code value appSC is used both in this cache key and in loadGG's request body.
        if (cacheConfigString2 != null) {
            syGGBean syGGbean = Json.toObject(cacheConfigString2, syGGBean.class);
            SCGGview(syGGbean);
            if (Utils.isNetworkConnected(getActivity())) {
                loadGG();
            }
        } else {
            loadGG();
        }
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.bind(getActivity());
    }
    @OnClick({R.id.close_but, R.id.imag_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_but:
                // Hides the whole ad area; nothing in this class shows it again.
                ad_layout.setVisibility(View.GONE);
                break;
            case R.id.imag_search:
                Intent intent = new Intent(getActivity(), QuotiQjSsActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void loadData() {
        // The body here begins with "&", while the cache key uses "classType=0" without it; the
        // callback follows the same compare-then-cache shape as the other two loaders.
        Client.sendPost("http://app.mall.example/community/api/shop/queryShopTypeList","&classType=0",new Handler(msg-> {
            String post = msg.getData().getString("post");
            BeanSptypelb SPtypeTBbean = Json.toObject(post, BeanSptypelb.class);
            if (SPtypeTBbean == null) {
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.dialog_content_yc));
                }
                return false;
            }
            if (SPtypeTBbean.isSuccess()) {
                try {
                    if (cacheConfigString != null) {
                        BeanSptypelb OldSPtypeTBbean = Json.toObject(cacheConfigString, BeanSptypelb.class);
                        if (OldSPtypeTBbean.getData().size()>=0) {
                            // Only the size and first shopTypeId decide a refresh, and equal
                            // values return without touching cache or grid. If either list is
                            // empty, get(0) throws, the catch below absorbs it, and the fresh
                            // reply is cached and rendered.
                            if (OldSPtypeTBbean.getData().size() != SPtypeTBbean.getData().size() || !OldSPtypeTBbean.getData().get(0).getShopTypeId().equals(SPtypeTBbean.getData().get(0).getShopTypeId())) {
                                ConfigCacheUtil.setUrlCache(post, "http://app.mall.example/community/api/shop/queryShopTypeList"+"classType=0");
                                SPtypeView(SPtypeTBbean);
                            }
                        }
                        return false;
                    }
                } catch (Exception e) {
                }
                ConfigCacheUtil.setUrlCache(post, "http://app.mall.example/community/api/shop/queryShopTypeList"+"classType=0");
                SPtypeView(SPtypeTBbean);
            }else {
                // Unsuccessful replies show the server's message.
                ToastUtils.showToast(getActivity(),SPtypeTBbean.getMessage());
            }
            return false;
        }));
    }

    private void SPtypeView(BeanSptypelb SPtypeTBbean) {
        // Any exception while filling the grid is swallowed, leaving the section as it was.
        try{
            relative_ys_xs.setVisibility(View.VISIBLE);
            listtype = SPtypeTBbean.getData();
            QsctyleAdapter SPtypeAdapter = new QsctyleAdapter(getActivity(),listtype);
            grad_type.setAdapter(SPtypeAdapter);
        }catch (Exception ignored){

        }
    }
    private void loadDataTJ(String isRecommend){
        // This catch covers only exceptions raised while sending; the callback runs later, so its
        // failures are handled inside it.
        try {
            Client.sendPost("http://app.mall.example/community/api/shop/queryCommodityClassList","&isRecommend="+isRecommend,new Handler(msg->{
                String post = msg.getData().getString("post");
                QTClassifiedModle qtClassifiedModle = Json.toObject(post, QTClassifiedModle.class);
                if (qtClassifiedModle == null) {
                    if (getActivity() != null) {
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.dialog_content_yc));
                    }
                    return false;
                }
                if (qtClassifiedModle.isSuccess()) {
                    try {
                        if (cacheConfigString1 != null) {
                            QTClassifiedModle oldqtClassifiedModle = Json.toObject(cacheConfigString1, QTClassifiedModle.class);
                            if (oldqtClassifiedModle.getData().size()>=0) {
                                // Same rule keyed on classId. Example: the cache holds 8
                                // recommended categories starting with classId "3"; a reply of 8
                                // starting with "7" rewrites the cache and re-renders.
                                if (oldqtClassifiedModle.getData().size() != qtClassifiedModle.getData().size() || !oldqtClassifiedModle.getData().get(0).getClassId().equals(qtClassifiedModle.getData().get(0).getClassId())) {
                                    ConfigCacheUtil.setUrlCache(post, "http://app.mall.example/community/api/shop/queryCommodityClassList"+"isRecommend=1");
                                    RMTJview(qtClassifiedModle);
                                }
                            }
                            return false;
                        }
                    } catch (Exception e) {
                    }
                    ConfigCacheUtil.setUrlCache(post, "http://app.mall.example/community/api/shop/queryCommodityClassList"+"isRecommend=1");
                    RMTJview(qtClassifiedModle);
                }else {
                    ToastUtils.showToast(getActivity(),qtClassifiedModle.getMessage());
                }
                return false;
            }));
        } catch (Exception e) {
            // Shows an OK dialog with a server-error message.
            Utils.showOkDialog(getActivity(),"服务器异常！");
        }

    }

    private void RMTJview(QTClassifiedModle qtClassifiedModle) {
        try{
            // Also makes the shared container visible, so it appears as soon as either grid has
            // data.
            relative_ys_xs.setVisibility(View.VISIBLE);
            list = qtClassifiedModle.getData();
            QTTJAdapter qttjAdapter = new QTTJAdapter(getActivity(), list);
            tj_gridview.setAdapter(qttjAdapter);
        }catch (Exception ignored){

        }
    }
     public void loadGG() {
        Client.sendPost("http://app.mall.example/community/api/adv/queryAdvList","code="+"appSC",new Handler(msg-> {
            String post = msg.getData().getString("post");
            syGGBean syGGbean = Json.toObject(post, syGGBean.class);
            if (syGGbean == null) {
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.dialog_content_yc));
                }
                return false;
            }
            if (syGGbean.isSuccess()) {
                try {
                    if (cacheConfigString2 != null) {
                        syGGBean oldsyGGbean = Json.toObject(cacheConfigString2, syGGBean.class);
                        if (oldsyGGbean.getData().size()>=0) {
                            // Ads are compared by list size and the first cellId.
                            if (oldsyGGbean.getData().size() != syGGbean.getData().size() || !oldsyGGbean.getData().get(0).getCellId().equals(syGGbean.getData().get(0).getCellId())) {
                                ConfigCacheUtil.setUrlCache(post, "http://app.mall.example/community/api/adv/queryAdvList"+"code="+"appSC");
                                SCGGview(syGGbean);
                            }
                        }
                        return false;
                    }
                } catch (Exception e) {
                }
                ConfigCacheUtil.setUrlCache(post, "http://app.mall.example/community/api/adv/queryAdvList"+"code="+"appSC");
                SCGGview(syGGbean);
            }
            // An unsuccessful ad reply ends here without any message, unlike the other two
            // loaders.
            return false;
        }));
    }
    private void SCGGview( syGGBean syGGbean){
        // Only the first ad entry is used; an empty list leaves the image untouched.
        if(syGGbean.getData().size()>0){
            // A null or empty content value falls back to the bundled ad_img1 drawable; otherwise
            // the content string is handed to Utils.loadImage for ad_img.
            if(syGGbean.getData().get(0).getContent()==null||syGGbean.getData().get(0).getContent().equals("")){
                ad_img.setImageResource(R.drawable.ad_img1);
            }else{
                Utils.loadImage(ad_img, syGGbean.getData().get(0).getContent());
            }
        }
    }
}
