/*
 * Lists the user's repair orders. loadData posts one request for page 1 with 40 rows and rebuilds
 * a two-line SimpleAdapter from the reply, showing type and state over start time and content.
 * Tapping a row stores that order in AppValue.repairInfoBean and opens RepairInfoActivity, passing
 * the order through that static field rather than the intent. onResume reloads once after another
 * screen sets AppValue.fish to 1.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.beans.RepairBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的报修: the owner's repair orders; a tapped one opens RepairInfoActivity through
 * AppValue.repairInfoBean.
 */
@KActivity(R.layout.screens_list)
public class RepairActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    @KBind(R.id.screens_title)
    private TextView mTitle;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.screens_list)
    private ListView mList;
    /**
     * Replaced by the server's list on every successful load. The click handler reads this field,
     * so it always matches the adapter built from the same list.
     */
    private List<RepairBean.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(R.string.screens_repair);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        mList.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes list directly, which holds because the adapter has one row per
            // item, in list order.
            AppValue.repairInfoBean = list.get(position);
            startActivity(new Intent(this, RepairInfoActivity.class));
        });
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fish is a one-shot signal. Resetting it to -1 before loading means later resumes do not
        // reload until something sets it to 1 again.
        if (AppValue.fish == 1) {
            AppValue.fish = -1;
            loadData();
        }
    }

    private void loadData() {
        // There is no load-more, so each load requests only page 1 with 40 rows.
        Client.sendPost("http://app.community.example/community/api/repairWork/queryRepairWorkList", "page=1&rows=40", new Handler(msg -> {
            mSwipe_container.setRefreshing(false);
            RepairBean bean = Json.toObject(msg.getData().getString("post"), RepairBean.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            list = bean.getData();
            List<Map<String, String>> rows = new ArrayList<>();
            for (RepairBean.DataBean item : list) {
                Map<String, String> row = new HashMap<>();
                // Fields are joined by two spaces; for example, type "Water" and state "Done" show
                // as "Water  Done".
                row.put("title", item.getTypeName() + "  " + item.getStateName());
                row.put("content", item.getStarttime() + "  " + item.getRepairContent());
                rows.add(row);
            }
            mList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                    new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
            return false;
        }));
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
