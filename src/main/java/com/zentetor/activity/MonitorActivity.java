/*
 * Lists monitoring device groups from the view-device group list endpoint and shows a placeholder
 * layout when there is nothing to show. The activity registers on the default EventBus in onCreate
 * and unregisters in onDestroy. While registered, it reloads whenever the string event
 * "ModifyVivoeActivity" or "AddVivoeActivity" arrives, as posted by the edit and add screens.
 * Three clickable views open the gate monitor, the picture and video viewer, and the add-device
 * screen. Each successful load replaces the adapter with a new one built from the reply.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.MonitorAdapter;
import com.zentetor.beans.MonitorAreaBeas;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app设备监控
 */
@KActivity(R.layout.activity_monitor_list)
public class MonitorActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{
    @KBind(R.id.swipe_container) private SwipeRefreshAndMoreLoadLayout swipe_container;
    @KBind(R.id.listview) private ListView listview;//用于展示列表
    @KBind(R.id.relati_imag_yc) private RelativeLayout relati_imag_yc;//暂未数据时显示的布局
    private MonitorAdapter adapter=null;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // Registering needs the @Subscribe method below; the matching unregister in onDestroy
        // keeps the bus from delivering events to a destroyed activity.
        EventBus.getDefault().register(MonitorActivity.this);
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {///返回上一步
            @Override public void onClick(View v) {
                finish();
            }
        });
        swipe_container.setOnRefreshListener(this);
        swipe_container.setColorSchemeResources(R.color.colorAccent);
        loadData();
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(MonitorActivity.this);
        super.onDestroy();
    }
    /**
     * 监控修改或添加发来的通知*
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String data) {
        if(data.equals("ModifyVivoeActivity")){
            loadData();
        }else if(data.equals("AddVivoeActivity")){
            loadData();
        }
    }
    /**
     * 大门监控
     * */
    @KListener(R.id.relat_dmjk)private void relat_dmjkOnClick() {
        startActivity(new Intent(MonitorActivity.this,MonitorVivoeActivity.class));
    }
    /**
     * 查看图片
     * */
    @KListener(R.id.imag_view)private void imag_viewOnClick() {
        startActivity(new Intent(MonitorActivity.this,MonitorImagActivity.class));
    }
    /**
     * 添加设备
     * */
    @KListener(R.id.text_add_jk)private void text_add_jkOnClick() {
        startActivity(new Intent(MonitorActivity.this,AddVivoeActivity.class));
    }
    /**
     * 加载设备
     * */
    private void loadData() {
        Utils.showLoad(MonitorActivity.this);
        // The request is sent with an empty body, so no parameters go with it.
        String urlPath="";
        Client.sendPost("http://app.community.example/community/api/viewDevice/queryViewDeviceGroupList", urlPath, new Handler(new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                Utils.exitLoad();
                MonitorAreaBeas  beans= Json.toObject(msg.getData().getString("post"),MonitorAreaBeas.class);
                if(beans==null){
                    ToastUtils.showToast(MonitorActivity.this,"服务器异常!请稍后再试!");
                    // The placeholder is shown on failure even if an older list is still attached
                    // to the ListView.
                    relati_imag_yc.setVisibility(View.VISIBLE);
                    return false;
                }
                if(!beans.isSuccess()){
                    ToastUtils.showToast(MonitorActivity.this,beans.getMessage());
                    relati_imag_yc.setVisibility(View.VISIBLE);
                    return false;
                }
                // Only a non-empty data list replaces the adapter; an empty list shows the
                // placeholder but leaves any previous adapter in place.
                if(beans!=null&&beans.getData()!=null&&beans.getData().size()>0){
                    adapter = new MonitorAdapter(MonitorActivity.this,beans.getData());
                    listview.setAdapter(adapter);
                    relati_imag_yc.setVisibility(View.GONE);
                }else {
                    relati_imag_yc.setVisibility(View.VISIBLE);
                }
                return false;
            }
        }));
    }
    /**
     * 刷新
     */
    @Override public void onRefresh() {
        // After 1.5 seconds the reload starts and the swipe spinner is hidden at once, without
        // waiting for the reply; the loading dialog from loadData covers the request.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                loadData();
                swipe_container.setRefreshing(false);
            }
        }, 1500);
    }
}
