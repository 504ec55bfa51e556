/*
 * Shows the server's list of borrowable items in a grid, with a refresh panel for failures and
 * empty results. loadData runs on create and again from the but_shaxin button. Each call shows the
 * loading indicator and replaces the grid's adapter with a new one built from the response.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.BorrowAdapters;
import com.zentetor.beans.BorrowBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.activity_borro)
public class BorroActivity extends BaseActivity {
    @KBind(R.id.borrow_list)
    private GridView mBorrowList;
    private List<BorrowBean.DataBean> list;
    @KBind(R.id.shaxin)
    private RelativeLayout mshaxin;
    @KBind(R.id.img_200)
    private ImageView mimg_200;
    @KBind(R.id.img_404)
    private ImageView mimg_404;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
       loadData();
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @KListener(R.id.but_shaxin)
    private void shaxinOnClick() {
       loadData();

    }

    private void loadData() {
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/borrow/queryBorrowShopList", "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Closed first in the callback so the loading indicator goes away on every
                // outcome.
                Utils.exitLoad();
                BorrowBean borrowBean = Json.toObject(msg.getData().getString("post"), BorrowBean.class);

                // A null parse shows the refresh panel with the 404 image, while a server failure
                // only shows a dialog and leaves the panel and grid as they were.
                if (borrowBean == null) {
                    mshaxin.setVisibility(View.VISIBLE);
                    mimg_200.setVisibility(View.GONE);
                    mimg_404.setVisibility(View.VISIBLE);
                    Utils.showNetErrorDialog(BorroActivity.this);
                    return false;

                }
                if (!borrowBean.isSuccess()) {
                    Utils.showOkDialog(BorroActivity.this, borrowBean.getMessage());
                    return false;
                }
                list = borrowBean.getData();
                BorrowAdapters adapter = new BorrowAdapters(BorroActivity.this, list);
                mBorrowList.setAdapter(adapter);
                // An empty list shows the refresh panel over the empty grid without touching the
                // two images, so an image shown by an earlier failure stays visible.
                if (list.size()==0){
                    mshaxin.setVisibility(View.VISIBLE);
                }else {
                    mshaxin.setVisibility(View.GONE);
                }


                return false;
            }
        }));
    }
}
