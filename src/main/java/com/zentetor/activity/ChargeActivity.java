/*
 * Lists charging devices and hands the one the user picks to a payment screen. With a "chargingId"
 * extra it fetches devices for that id by GET (loadData); without one it fetches the user's
 * records by POST (isCharge). Both parse a ChargeBean and bind a new ChargeAdapter that calls back
 * into charges. The ids field remembers which query was used, so refresh and the retry image
 * repeat it. charges checks the device, copies it into a ChildChargeBean.DataBean and passes it as
 * JSON to a monthly or pay screen, chosen by AppValue.balance.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentetor.adapter.ChargeAdapter;
import com.zentetor.beans.ChargeBean;
import com.zentetor.beans.ChildChargeBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

import org.linphone.mediastream.Log;

public class ChargeActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,ChargeAdapter.ChargeInterface{

    private RelativeLayout mRlss;
    private RelativeLayout mRe_01;
    private ImageView mBack_but;
    private TextView mTitle_text;
    private RelativeLayout mRl_scan;
    private ImageView mMenu_text;
    private RelativeLayout mRelati_imag_yc;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    private ListView mElevator_list;

    private List<ChargeBean.DataBean> list;

    public static final int REQUEST_CODE=111;
    /**
     * An empty string means no device id was given. Refresh and retry then run isCharge instead of
     * loadData.
     */
    private String ids="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        mRlss = findViewById(R.id.rlss);
        mRe_01 = findViewById(R.id.re_01);
        mBack_but = findViewById(R.id.back_but);
        mTitle_text = findViewById(R.id.title_text);
        mRl_scan = findViewById(R.id.rl_scan);
        mMenu_text = findViewById(R.id.menu_text);
        mRelati_imag_yc = findViewById(R.id.relati_imag_yc);
        mSwipe_container = findViewById(R.id.swipe_container);
        mElevator_list = findViewById(R.id.elevator_list);
        mRe_01.setOnClickListener(this);
        mRelati_imag_yc.setOnClickListener(this);
        mRl_scan.setOnClickListener(this);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);

        // This local shadows the field. The field is set only when the extra is non-empty,
        // otherwise it stays "".
        String ids = getIntent().getStringExtra("chargingId");
        if(!Utils.isEmpty(ids)){
            loadData(ids);
            this.ids =ids;
        }else {
            isCharge();
        }
    }

    private void loadData(String ids){
        Utils.showLoad(this);
        StringBuffer buffer=new StringBuffer();
        buffer.append("deviceId=").append(ids);
        // The query is "deviceId=<id>". GET replies are read from the "get" key, while POST
        // replies use "post".
        Client.sendGet("http://app.community.example/community/api/v1/ownerChargingpile/queryByDeviceId",buffer.toString(),new Handler(msg->{
            Utils.exitLoad();
            ChargeBean cb;
            String data=msg.getData().getString("get");
            Log.e("chargdevice++++",data);
            cb= Json.toObject(data, ChargeBean.class);
            // Four outcomes follow. A parse failure shows the error image and a generic toast. A
            // failure flag shows the server message. Empty data shows the error image with no
            // toast. Otherwise the error image is hidden and the list is filled.
            if(cb==null){
                mRelati_imag_yc.setVisibility(View.VISIBLE);
                ToastUtils.showToast(this,getResources().getString(R.string.dialog_content_yc));
                return false;
            }
            if(!cb.isSuccess()){
                ToastUtils.showToast(this,cb.getMessage());
                mRelati_imag_yc.setVisibility(View.VISIBLE);
                return false;
            }
            if(cb!=null&&cb.getData()!=null&&cb.getData().size()>0){
                mRelati_imag_yc.setVisibility(View.GONE);
                list=cb.getData();
                // A new adapter is built on every load, replacing the previous list instead of
                // merging into it.
                ChargeAdapter ca=new ChargeAdapter(this,list);
                ca.setChargeInterface(this);
                mElevator_list.setAdapter(ca);
            }else {
                mRelati_imag_yc.setVisibility(View.VISIBLE);
            }
            return false;
        }));
    }

    private void isCharge(){
        Utils.showLoad(this);
        // Posts an empty body. The reply is handled exactly as in loadData, except that it is read
        // from the "post" key.
        Client.sendPost("http://app.community.example/community/api/v1/ownerChargingpile/queryRecordByUser","",new Handler(msg->{
            Utils.exitLoad();
            ChargeBean cb;
            String data=msg.getData().getString("post");
            Log.e("charge++++",data);
            cb= Json.toObject(data, ChargeBean.class);
            if(cb==null){
                mRelati_imag_yc.setVisibility(View.VISIBLE);
                ToastUtils.showToast(this,getResources().getString(R.string.dialog_content_yc));
                return false;
            }
            if(!cb.isSuccess()){
                ToastUtils.showToast(this,cb.getMessage());
                mRelati_imag_yc.setVisibility(View.VISIBLE);
                return false;
            }
            if(cb!=null&&cb.getData()!=null&&cb.getData().size()>0){
                mRelati_imag_yc.setVisibility(View.GONE);
                list=cb.getData();
                ChargeAdapter ca=new ChargeAdapter(this,list);
                ca.setChargeInterface(this);
                mElevator_list.setAdapter(ca);
            }else {
                mRelati_imag_yc.setVisibility(View.VISIBLE);
            }
            return false;
        }));
    }

    @Override
    public void onRefresh() {
        // After 1500 ms it reruns the query onCreate chose. The spinner is stopped as soon as the
        // request is sent, not when the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!Utils.isEmpty(ids)){
                    loadData(ids);
                }else {
                    isCharge();
                }
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_01:
                finish();
                break;
            case R.id.rl_scan:
                startActivity(new Intent(this,ScanChargeActivity.class));
                break;
            // Tapping the error image retries the same query refresh would run.
            case R.id.relati_imag_yc:
                if(!Utils.isEmpty(ids)){
                    loadData(ids);
                }else {
                    isCharge();
                }
                break;
        }
    }

    //充电
    @Override
    public void charges(ChargeBean.DataBean db) {
        // The checks run in this order: missing or zero status, empty area id, then isOpen equal
        // to "1". Each failure shows a toast and closes this screen, so nothing is opened.
        if(db.getStatus()==null||db.getStatus()==0){
            ToastUtils.showToast(this,"设备未认证");
            finish();
            return;
        }
        if(Utils.isEmpty(db.getAreaId())){
            ToastUtils.showToast(this,"区域为空");
            finish();
            return;
        }
        // isOpen为1表示设备正在充电
        if("1".equals(db.getIsOpen())){
            ToastUtils.showToast(this,"设备正在充电");
            finish();
            return;
        }
        //有月租金额的话直接扫码充电
        if(AppValue.balance!=null&&AppValue.balance>0.00){
            Intent i=new Intent(this,ChargeMonthlyActivity.class);
            // The device is converted and sent as a JSON string under "bean"; both branches then
            // close this screen.
            i.putExtra("bean",new Gson().toJson(setData(db)));
            startActivity(i);
            finish();
        }else {
            //没有月租金额的话进入下单页面
            Intent i=new Intent(this,ChargePayActivity.class);
            i.putExtra("bean",new Gson().toJson(setData(db)));
            startActivity(i);
            finish();
        }
    }

    //数据转换
    private ChildChargeBean.DataBean setData(ChargeBean.DataBean db) {
        // Copies the fields one by one. A field added to both beans must also be copied here, or
        // it will not reach the next screen.
        ChildChargeBean.DataBean bean=new ChildChargeBean.DataBean();
        bean.setAreaId(db.getAreaId());
        bean.setAreaName(db.getAreaName());
        bean.setCellId(db.getCellId());
        bean.setCellName(db.getCellName());
        bean.setConsumId(db.getConsumId());
        bean.setConsumptionRecordVO(db.getConsumptionRecordVO());
        bean.setCreateDate(db.getCreateDate());
        bean.setCreateUser(db.getCreateUser());
        bean.setDetail(db.getDetail());
        bean.setDevice(db.getDevice());
        bean.setDeviceName(db.getDeviceName());
        bean.setId(db.getId());
        bean.setIsOpen(db.getIsOpen());
        bean.setLineNo(db.getLineNo());
        bean.setModifyDate(db.getModifyDate());
        bean.setMonthlyOwnerId(db.getMonthlyOwnerId());
        bean.setMonthlyStartTime(db.getMonthlyStartTime());
        bean.setName(db.getName());
        bean.setPrice(db.getPrice());
        bean.setRemark(db.getRemark());
        bean.setSearchUserId(db.getSearchUserId());
        bean.setSorted(db.getSorted());
        bean.setStatus(db.getStatus());
        bean.setTimeCount(db.getTimeCount());
        bean.setType(db.getType());
        bean.setUid(db.getUid());
        bean.setUserId(db.getUserId());
        bean.setUserName(db.getUserName());
        return bean;
    }


}
