/*
 * Lists indoor alarm devices in a grid. The list is loaded by one POST at startup, again after a
 * 1.5 s delay on pull-to-refresh, and on resume when the shared flag AppValue.police is set. The
 * response rows are kept in list and also handed to DeviceListAdapter, so grid positions index
 * into list. Tapping a device with status 1 opens DetectorInfoActivity with that row as JSON; any
 * other status shows a dialog instead.
 */
package com.zentetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.google.gson.Gson;
import com.zentetor.activity.DetectorInfoActivity;
import com.zentetor.adapter.DeviceListAdapter;
import com.zentetor.beans.DeviceBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class IndoorFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    private GridView mGridview;
    private DeviceListAdapter adapter;
    /**
     * Rows from the last successful response. onItemClick reads this list by grid position, so it
     * must be the same list the adapter was built from.
     */
    private List<DeviceBean.DataBean.Rows> list;
    private String uid;
    private String token;
    private String softssid;
    private List<String> ProductKeyList;
    private String deviceStr = "";

    private GizWifiDevice mDevice = null;

    private String gid = "";
    private String number = "";
    private RelativeLayout mRelati_imag_yc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_list;
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        mSwipe_container = view.findViewById(R.id.swipe_container);
        mGridview = view.findViewById(R.id.gridview);
        mRelati_imag_yc = view.findViewById(R.id.relati_imag_yc);
    }

    @Override
    protected void setListeners() {
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        mGridview.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        loadData();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed here, cleared before reloading, so each time it is set causes
        // exactly one reload.
        if (AppValue.police) {
            AppValue.police = false;
            loadData();
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void loadData() {
        mSwipe_container.setRefreshing(true);
        Client.sendPost("http://app.example/community/api/indooralarm/alarmchilds", "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (mSwipe_container.isRefreshing()) {
                    mSwipe_container.setRefreshing(false);
                }
                // The response body arrives under the "post" key of the Message's data and is
                // logged before parsing.
                String s = msg.getData().getString("post");
                Log.e("joson++++++++", s);
                DeviceBean mdata = Json.toObject(s, DeviceBean.class);
                // A parse failure and a false success flag both show a toast and the empty-state
                // view, leaving the current adapter and list unchanged.
                if (mdata == null) {
                    ToastUtils.showToast(getActivity(), "服务器异常!请稍后再试!");
                    mRelati_imag_yc.setVisibility(View.VISIBLE);
                    return false;
                }
                if (mdata.isSuccess() == false) {
                    ToastUtils.showToast(getActivity(), mdata.getMessage());
                    mRelati_imag_yc.setVisibility(View.VISIBLE);
                    return false;
                }
                // list and the adapter receive the same rows, which keeps grid positions in step
                // with list.
                list = mdata.getData().getRows();
                adapter = new DeviceListAdapter(getActivity(), mdata.getData().getRows());
                mGridview.setAdapter(adapter);
                // With zero rows, an empty adapter is still installed but the empty-state view is
                // shown.
                if (mdata.getData() != null && mdata.getData().getRows().size() > 0) {
                    mRelati_imag_yc.setVisibility(View.GONE);
                } else {
                    mRelati_imag_yc.setVisibility(View.VISIBLE);
                }

                return false;
            }
        }));
    }


    @Override
    public void onRefresh() {
        // Waits 1.5 s before reloading; the spinner stays on until loadData's response turns it
        // off.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceBean.DataBean.Rows resultCode = list.get(position);
        // Only status 1 opens the detail screen. For example, a row with status 0 shows only the
        // authorization dialog.
        if (resultCode.getStatus() == 1) {
            Intent intent = new Intent(getActivity(), DetectorInfoActivity.class);
            // The whole row is passed as a Gson JSON string under the "info" extra.
            intent.putExtra("info", new Gson().toJson(resultCode));
            startActivity(intent);
        } else {
            Utils.showOkDialog(getActivity(), "该设备未授权，请联系管理员授权！！");
        }
    }


}
