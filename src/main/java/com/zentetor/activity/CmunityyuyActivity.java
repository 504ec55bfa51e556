/*
 * Lists the activities returned by the queryMyActivityList endpoint in a ListView through
 * CmunityyuyAdapter. The first load happens at creation, and the same page 1 of 40 rows is
 * requested again by a tap on the shaxin panel or by a swipe refresh. The shaxin panel is shown
 * when the request fails or the list comes back empty, and is hidden otherwise.
 */
package com.zentetor.activity;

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
import com.zentetor.adapter.CmunityyuyAdapter;
import com.zentetor.beans.BaseYyue;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.activity_yuylist)
public class CmunityyuyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    @KBind(R.id.img_200)
    private ImageView mimg_200;
    @KBind(R.id.img_404)
    private ImageView mimg_404;
    @KBind(R.id.list_hd)
    private ListView mListHd;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    /**
     * Replaced with each successful response and handed to a new adapter.
     */
    private List<BaseYyue.DataBean> list;
    @KBind(R.id.shaxin)
    private RelativeLayout mshaxin;
    /**
     * Never changes in this class, so every load asks for page 1.
     */
    int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化布局
        BindClass.bind(this);
        initView();
        findViewById(R.id.re_01).setOnClickListener(view -> finish());
    }

    private void initView() {
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        loadhd(page,40);
    }

    @KListener(R.id.shaxin)
    private void shaxinOnClick() {
        loadhd(page,40);
    }

    /*加载活动界面*/
    private void loadhd(int page,int rows) {
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/activity/queryMyActivityList", "page=" + page + "&rows=" + rows, new Handler(msg -> {
            Utils.exitLoad();
            String aa = msg.getData().getString("post");
            BaseYyue bean = Json.toObject(aa, BaseYyue.class);

            // A failed request shows the 404 image inside the refresh panel as well as the error
            // dialog.
            if (bean == null) {
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                Utils.showNetErrorDialog(this);
            } else if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
            } else {
                list = bean.getData();
                // A new adapter is built on every load instead of the old one being updated.
                CmunityyuyAdapter adapter = new CmunityyuyAdapter(this, list);
                mListHd.setAdapter(adapter);
                // An empty result shows the refresh panel, so the user can tap it to try again.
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
        // Waits 1500 ms, then starts the reload and stops the spinner at once, before the response
        // arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadhd(page,40);
                mSwipe_container.setRefreshing(false);
            }
        }, 1500L);
    }
}
