/*
 * Lists community activities from the server and shows an advertisement image above them, with
 * pull-to-refresh reloading both. Views come from the @KBind fields and click handlers from the
 * @KListener methods once BindClass.bind runs, so that call must come before any field is used.
 * loadhd fills the list and shows the mshaxin overlay when the list is empty or the request fails;
 * tapping the overlay reloads. loadGG takes the first advertisement's content as the image source
 * and falls back to a bundled drawable.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.CommunityAdapter;
import com.zentetor.beans.BeseHd;
import com.zentetor.beans.syGGBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.activity_activelist)
public class ActiveActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.list_hd)
    private ListView mListHd;
    @KBind(R.id.shaxin)
    private RelativeLayout mshaxin;
    @KBind(R.id.img_200)
    private ImageView mimg_200;
    @KBind(R.id.img_404)
    private ImageView mimg_404;
    private List<BeseHd.DataBean> list;
    @KBind(R.id.ad_img)
    private ImageView ad_img;
    @KBind(R.id.ad_layout)
    private RelativeLayout ad_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(it -> finish());
        findViewById(R.id.menu_text).setOnClickListener(it -> startActivity(new Intent(ActiveActivity.this,CmunityyuyActivity.class)));
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        loadhd("","","");
        loadGG();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // AppValue.SQJr equal to 1 asks for one reload on return to this screen; resetting it to
        // -1 keeps later resumes from reloading again.
        if (AppValue.SQJr==1){
            loadhd("","","");
            AppValue.SQJr=-1;
        }
    }

    @KListener(R.id.close_but)
    private void close_butOnClick(){
        // Once hidden, the ad layout stays hidden until the activity is recreated, since nothing
        // here shows it again.
        ad_layout.setVisibility(View.GONE);
    }
    @KListener(R.id.shaxin)
    private void shaxinOnClick(){
        loadhd("","","");
    }
    @SuppressLint("HandlerLeak")
    private void loadhd(String regUserId,String rows,String page) {
        mSwipe_container.setRefreshing(true);
        Client.sendPost("http://app.community.example/community/api/activity/queryActivityList", "regUserId=" + regUserId + "&rows=" + rows + "&page=" + page,
                new Handler(msg -> {
                    if (mSwipe_container.isRefreshing()) {
                        mSwipe_container.setRefreshing(false);
                    }
                    BeseHd be = Json.toObject(msg.getData().getString("post"), BeseHd.class);
                    if (be == null) {
                        // On an unparseable reply the overlay is shown with img_404 in place of
                        // img_200, so the user can tap it to retry.
                        mshaxin.setVisibility(View.VISIBLE);
                        mimg_200.setVisibility(View.GONE);
                        mimg_404.setVisibility(View.VISIBLE);
                        Utils.showNetErrorDialog(ActiveActivity.this);
                        return false;
                    }
                    if (!be.isSuccess()) {
                        // A server-side failure shows its message in a dialog and leaves the
                        // previous list and overlay as they were.
                        Utils.showOkDialog(ActiveActivity.this, be.getMessage());
                        return false;
                    } else {
                        list = be.getData();
                        CommunityAdapter communityAdapter = new CommunityAdapter(ActiveActivity.this, list);
                        mListHd.setAdapter(communityAdapter);
                        // The overlay is shown for an empty list and hidden otherwise; each load
                        // builds a new CommunityAdapter instead of updating the old one.
                        if (list.size() == 0) {
                            mshaxin.setVisibility(View.VISIBLE);
                        } else {
                            mshaxin.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }));
    }



    @Override
    public void onRefresh() {
        // After 1500 ms both the list and the advertisement reload; only loadhd turns the refresh
        // indicator off.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadhd("","","");
                loadGG();
            }
        }, 1500);
    }
    public void loadGG() {
        // This runs alongside loadhd with its own Handler, so the two replies can arrive in either
        // order.
        Client.sendPost("http://app.community.example/community/api/adv/queryAdvList", "code=appSQ", new Handler(msg -> {
            syGGBean be = Json.toObject(msg.getData().getString("post"), syGGBean.class);
            if (be == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            // A failed reply leaves the current image unchanged and shows no message.
            if (!be.isSuccess()) {
                return false;
            } else {
                if (be.getData().size() > 0) {
                    // Null or empty content, like an empty list, falls back to R.drawable.ad_img1;
                    // any other content string is passed to Utils.loadImage as the image source.
                    if (be.getData().get(0).getContent()==null||be.getData().get(0).getContent().equals("")){
                        ad_img.setImageResource(R.drawable.ad_img1);
                    }else{
                        Utils.loadImage(ad_img, be.getData().get(0).getContent());
                    }
                } else {
                    ad_img.setImageResource(R.drawable.ad_img1);
                }
            }
            return false;
        }));
    }
}
