/*
 * Edits a monitoring device: a JSON "dataBean" extra is parsed with Gson into a
 * MonitorAreaBeas.DataBean, whose fields fill five inputs. On submit every input must be
 * non-empty, then loadData posts them with the stored gid to the device edit endpoint. On success
 * it posts the string "ModifyVivoeActivity" on the default EventBus, which MonitorActivity
 * compares against to reload its list, and then finishes. A failed or unparseable reply shows a
 * toast and keeps the screen open.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.MonitorAreaBeas;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改监控设备
 **/
@KActivity(R.layout.add_monitor)
public class ModifyVivoeActivity extends Activity {

    @KBind(R.id.equipment_name)private EditText mEquipmentName;//设备名称
    @KBind(R.id.equipment_sbbh)private EditText mEquipmentSbbh;//设备编号
    @KBind(R.id.equipment_zh)private EditText mEquipmentZh;//账号
    @KBind(R.id.equipment_password)private EditText mEquipmentPassword;//密码
    @KBind(R.id.equipment_qy)private EditText mEquipmentQy;//区域
    /**
     * Stays null unless the "dataBean" extra holds non-empty text.
     */
    private  MonitorAreaBeas.DataBean data=null;
    /**
     * Read once from the incoming bean and sent unchanged on submit; the user cannot edit it.
     */
    private String gid;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        getIntentData();
    }


    /**
     *获取传参的值*
     */
    private void getIntentData() {
        // The "dataBean" extra must be non-empty; otherwise data stays null and the getGid call
        // below throws.
        String bean=getIntent().getStringExtra("dataBean");
        if(!Utils.isEmpty(bean)){
            data=new Gson().fromJson(bean,MonitorAreaBeas.DataBean.class);
        }
        gid=data.getGid();
        // Any exception from filling the fields is swallowed, so one failing setter leaves it and
        // the fields after it blank.
        try {
            mEquipmentName.setText(data.getName());
            mEquipmentSbbh.setText(data.getDeviceId());//设备编号
            mEquipmentZh.setText(data.getUsername());//账号
            mEquipmentPassword.setText(data.getPassword());//密码
            mEquipmentQy.setText(data.getRegionName());
        } catch (Exception e) {
        }

    }

    /**
     * 设备修改
     * */
    @KListener(R.id.publish_but)private void publish_butOnClick() {
        // Checks run in screen order and stop at the first empty field. For example, a filled name
        // with an empty device number shows "请输入设备编号" and sends nothing. Text is not trimmed, so a
        // single space counts as filled.
        if(mEquipmentName.getText().toString().length() <= 0){
            ToastUtils.showToast(ModifyVivoeActivity.this,"请输入设备名称");
            return  ;
        }
        if(mEquipmentSbbh.getText().toString().length() <= 0){
            ToastUtils.showToast(ModifyVivoeActivity.this,"请输入设备编号");
            return  ;
        }
        if(mEquipmentZh.getText().toString().length() <= 0){
            ToastUtils.showToast(ModifyVivoeActivity.this,"请输入设备账号");
            return  ;
        }
        if(mEquipmentPassword.getText().toString().length() <= 0){
            ToastUtils.showToast(ModifyVivoeActivity.this,"请输入设备密码");
            return  ;
        }
        if(mEquipmentQy.getText().toString().length() <= 0){
            ToastUtils.showToast(ModifyVivoeActivity.this,"请输入设备区域");
            return  ;
        }
        loadData(gid);
    }

    /**
     * 修改设备
     */
    private void loadData(String id) {
        Utils.showLoad(this);
        // Every field is URL-encoded, and the body carries gid plus the five current input values,
        // including the password.
        String urlPath="gid="+encode(id)+"&name=" + encode(mEquipmentName.getText().toString()) + "&deviceId="+encode(mEquipmentSbbh.getText().toString())
                +"&username="+encode(mEquipmentZh.getText().toString())+"&password="+encode(mEquipmentPassword.getText().toString())+"&regionName="+encode(mEquipmentQy.getText().toString());
        Client.sendPost("http://app.community.example/community/api/viewDevice/edit", urlPath, new Handler(new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                Utils.exitLoad();
                BaseOK p2P= Json.toObject(msg.getData().getString("post"), BaseOK.class);
                // A null bean means the reply could not be parsed, so a generic server error toast
                // is shown.
                if(p2P==null){
                    ToastUtils.showToast(ModifyVivoeActivity.this,"服务器异常!请稍后再试!");
                    return false;
                }
                if(!p2P.isSuccess()){
                    ToastUtils.showToast(ModifyVivoeActivity.this,p2P.getMessage());
                    return false;
                }
                ToastUtils.showToast(ModifyVivoeActivity.this,"修改成功!");
                // This exact string is what subscribers compare against; changing it stops
                // MonitorActivity from reloading after an edit.
                EventBus.getDefault().post("ModifyVivoeActivity");
                finish();
                return false;
            }
        }));
    }

    private static String encode(String value) {
        // A null value becomes the text "null"; the UTF-8 fallback below only matters in theory,
        // since UTF-8 is always supported.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
