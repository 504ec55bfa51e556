/*
 * Lists the user's coupons and switches between showing all of them and only those whose
 * getUserdate() is null. loadData fetches the list into beans and calls initList, which creates
 * the adapter on its first call. Later calls only swap the list inside that adapter. Each tab
 * button first restyles both tabs through clearStyle and then filters from the full beans list.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.CouponsAdapters;
import com.zentetor.beans.CouponsBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;

@KActivity(R.layout.activity_coupons)
public class CouponsActivity extends BaseActivity {
    @KBind(R.id.all_coupons_but)
    private LinearLayout mAllCouponsBut;
    @KBind(R.id.not_use_but)
    private LinearLayout mNotUseBut;
    @KBind(R.id.kq_list)
    private ListView mKqList;

    /**
     * Created on the first initList call and reused afterwards, with only its data replaced.
     */
    private CouponsAdapters adapter = null;
    /**
     * Full list from the server; it starts empty, so a filter applied before loading finishes
     * shows nothing.
     */
    private List<CouponsBean.DataBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        loadData();
        findViewById(R.id.re_01).setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Builds a new list from the full beans, so switching tabs never loses coupons.
     */
    @KListener(R.id.not_use_but)
    private void not_use_butOnClick() {
        setButStyle(mNotUseBut);
        List<CouponsBean.DataBean> beansl = new ArrayList<>();
        for (CouponsBean.DataBean gg : beans) {
            if (gg.getUserdate() == null) {
                beansl.add(gg);
            }
        }

        initList(beansl);
    }

    @KListener(R.id.all_coupons_but)
    private void all_coupons_butOnClick() {
        setButStyle(mAllCouponsBut);
        initList(this.beans);
    }


    /**
     * Expects each tab to hold a TextView at child 0 and an indicator line at child 1; clearStyle
     * resets both tabs first, so only one stays highlighted.
     */
    private void setButStyle(LinearLayout but) {
        clearStyle();
        TextView text = (TextView) but.getChildAt(0);
        text.setTextColor(getResources().getColor(R.color.app_main_color_green));
        View line = but.getChildAt(1);
        line.setVisibility(View.VISIBLE);
    }

    private void clearStyle() {
        TextView good_text = (TextView) mNotUseBut.getChildAt(0);
        good_text.setTextColor(getResources().getColor(R.color.app_def_text_color));
        View good_line = mNotUseBut.getChildAt(1);
        good_line.setVisibility(View.INVISIBLE);
        TextView comment_text = (TextView) mAllCouponsBut.getChildAt(0);
        comment_text.setTextColor(getResources().getColor(R.color.app_def_text_color));
        View comment_line = mAllCouponsBut.getChildAt(1);
        comment_line.setVisibility(View.INVISIBLE);
    }

    /**
     * 请求网络
     */
    private void loadData() {
        // Shows the loading indicator until the reply arrives; the list is read from the "post"
        // bundle entry.
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/shop/giveMyCouponList", "", new Handler(msg -> {
            Utils.exitLoad();
            CouponsBean list = Json.toObject(msg.getData().getString("post"), CouponsBean.class);

            if (list == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!list.isSuccess()) {
                Utils.showOkDialog(this, list.getMessage());
                return false;
            }
            beans = list.getData();
            initList(beans);
            return false;
        }));
    }

    /**
     * 创建Adapter
     */
    private void initList(List<CouponsBean.DataBean> beanss) {
        // On the first call the adapter is built over the beans field rather than the argument;
        // later calls pass the argument to setBeans and refresh.
        List<CouponsBean.DataBean> beansl = new ArrayList<>();
        if (adapter != null) {
            adapter.setBeans(beanss);
            adapter.notifyDataSetChanged();
        } else {
            for (CouponsBean.DataBean gg : beanss) {
                if (gg.getUserdate() == null) {
                    beansl.add(gg);
                }
            }
            adapter = new CouponsAdapters(this, beans);
            mKqList.setAdapter(adapter);
        }

    }
}
