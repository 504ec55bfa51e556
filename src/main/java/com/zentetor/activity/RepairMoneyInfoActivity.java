/*
 * Shows a price list for one of two kinds of service, housekeeping or celebration, picked by
 * static flags set before launch. onCreate reads AppValue.JZmoney or AppValue.XSmoney, or the mode
 * saved across recreation, posts the matching list request, and the callback stores the items in a
 * static list on AppValue before building one row per item from that static. mMode records which
 * list was loaded so that a recreated activity requests the same one after the flags have been
 * reset.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.beans.RepairTypeBean;
import com.zentetor.beans.YyOkBaen;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;

@KActivity(R.layout.activity_repair_money_info)
public class RepairMoneyInfoActivity extends BaseActivity {
    @KBind(R.id.info_list)
    private LinearLayout mInfoList;
    private List<RepairTypeBean.DataBean> beens;
    private List<YyOkBaen.DataBean> beenss;
    private List<String> types = new ArrayList<>();
    private List<String> typess = new ArrayList<>();
    private int mMode;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity can reload the same list, since the flag that chose it is
        // already reset to -1.
        outState.putInt("mode", mMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);

        // A saved mode takes priority over the flags. On first launch with JZmoney 1, saved is 0,
        // the housekeeping list loads and mMode becomes 1; after recreation saved is 1 and it
        // loads again whatever the flags now hold. With neither flag at 1 and no saved mode,
        // nothing loads and mMode stays 0.
        int saved = savedInstanceState != null ? savedInstanceState.getInt("mode") : 0;
        if (saved == 1 || (saved == 0 && AppValue.JZmoney == 1)) {
            loadData();//查询家政报价
            // Reset so a later launch does not pick this list up again from a stale flag.
            AppValue.JZmoney = -1;
            mMode = 1;
        } else if (saved == 2 || (saved == 0 && AppValue.XSmoney == 1)) {
            postDataS();//查询喜事报价
            AppValue.XSmoney = -1;
            mMode = 2;
        }
        findViewById(R.id.re_01).setOnClickListener((view) -> {
            finish();
        });
    }

    /*查询家政列表*/
    private void loadData() {
        Utils.showLoad(this);
        Client.sendPost("http://app.service.example/community/api/repairWork/queryRepairItemList",
                "phone=" + AppValue.sipName, new Handler((msg) -> {
                    Utils.exitLoad();
                    String result = msg.getData().getString("post");
                    RepairTypeBean typeBean = Json.toObject(result, RepairTypeBean.class);
                    if (typeBean == null) {
                        Utils.showNetErrorDialog(RepairMoneyInfoActivity.this);
                        return false;
                    }
                    if (!typeBean.isSuccess()) {
                        Utils.showOkDialog(RepairMoneyInfoActivity.this, typeBean.getMessage());
                        return false;
                    }
                    beens = typeBean.getData();
                    // initView reads the list back from this static rather than from beens, so the
                    // static must be set before it is called.
                    AppValue.typeBeens = beens;

                    for (RepairTypeBean.DataBean item : beens) {
                        types.add(item.getTypeName());
                    }
                    initView();

                    return false;
                }));
    }

    /**
     * 查询喜事报价列表
     *
     */
    private void postDataS() {
        Utils.showLoad(this);
        // Sends an empty body, unlike the housekeeping request, which sends the user's phone.
        Client.sendPost("http://app.service.example/community/api/celebration/queryCelebrationItemList", "", new Handler((msg) -> {

            Utils.exitLoad();
            String mMsg = msg.getData().getString("post");
            YyOkBaen baen = Json.toObject(mMsg, YyOkBaen.class);
            if (baen == null) {
                Utils.showNetErrorDialog(RepairMoneyInfoActivity.this);
                return false;
            }
            if (!baen.isSuccess()) {
                Utils.showOkDialog(RepairMoneyInfoActivity.this, baen.getMessage());
                return false;
            }
            beenss = baen.getData();
            AppValue.xstypeBeens = beenss;
            for (YyOkBaen.DataBean item : beenss) {
                typess.add(item.getTypeName());
            }
            initViews();
            return false;
        }));
    }

    private void initView() {
        // A null or empty list adds no rows, leaving the container empty.
        if (AppValue.typeBeens != null && AppValue.typeBeens.size() > 0) {
            for (RepairTypeBean.DataBean item : AppValue.typeBeens) {
                // Inflating with a null parent means the root's layout_ attributes are ignored;
                // addView then gives the row the container's default layout params.
                View view = LayoutInflater.from(this).inflate(R.layout.view_repair_info_item,
                        null);
                ((TextView) view.findViewById(R.id.repair_type_name)).setText(item.getTypeName());
                ((TextView) view.findViewById(R.id.repair_type_money)).setText(item.getPrice());

                // Rows are appended, so each successful load adds one row per item to whatever the
                // container already holds.
                mInfoList.addView(view);
            }
        }
    }

    private void initViews() {
        if (AppValue.xstypeBeens != null && AppValue.xstypeBeens.size() > 0) {
            for (YyOkBaen.DataBean item : AppValue.xstypeBeens) {
                View view = LayoutInflater.from(this).inflate(R.layout.view_repair_info_item,
                        null);
                ((TextView) view.findViewById(R.id.repair_type_name)).setText(item.getTypeName());
                ((TextView) view.findViewById(R.id.repair_type_money)).setText(item.getPrice());

                mInfoList.addView(view);
            }
        }
    }
}
