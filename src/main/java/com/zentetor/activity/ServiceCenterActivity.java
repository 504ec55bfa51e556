/*
 * Loads a list of entries with a POST request and shows them in a list, with a tappable refresh
 * area that appears when loading fails or returns nothing. onCreate binds the annotated views and
 * then calls loadData. The response arrives through a Handler callback, which parses the JSON into
 * a bean and takes one of three paths: network error, a failure message from the server, or
 * filling the list. Tapping the refresh area repeats the same request.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.ServiceCenterAdapters;
import com.zentetor.beans.ComunityBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.activity_service_center)
public class ServiceCenterActivity extends BaseActivity {

    @KBind(R.id.service_list)
    private ListView mServiceList;

    @KBind(R.id.shaxin)
    private RelativeLayout mshaxin;

    @KBind(R.id.img_200)
    private ImageView mimg_200;

    @KBind(R.id.img_404)
    private ImageView mimg_404;

    private List<ComunityBean.DataBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before loadData so the view fields the response callback uses are already
        // set.
        BindClass.bind(this);
        loadData();
        findViewById(R.id.re_01).setOnClickListener(view -> finish());
    }
    @KListener(R.id.shaxin)
    private void shaxinOnClick() {
        loadData();
    }

    private void loadData(){
        Utils.showLoad(ServiceCenterActivity.this);
        Client.sendPost("http://app.community-portal.example/community/api/owner/departments","",new Handler(msg->{
            // The loading indicator is dismissed before parsing, so it closes on every outcome.
            Utils.exitLoad();
            ComunityBean comunityBean = Json.toObject(msg.getData().getString("post"), ComunityBean.class);
            if (comunityBean == null) {
                // No parsable response: show the refresh area with the error image
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                Utils.showNetErrorDialog(ServiceCenterActivity.this);
            } else if (!comunityBean.isSuccess())
                Utils.showOkDialog(ServiceCenterActivity.this, comunityBean.getMessage());
            else {
                // Each successful load replaces the list and builds a new adapter.
                list = comunityBean.getData();
                ServiceCenterAdapters serviceCenterAdapter = new ServiceCenterAdapters(ServiceCenterActivity.this, list);

                mServiceList.setAdapter(serviceCenterAdapter);

                // An empty result shows the refresh area so the user can retry.
                if (list.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
            }
            // Returning false means the message is not marked as handled, so Handler's own
            // handleMessage still runs afterwards.
            return false;
        }));


    }

}
