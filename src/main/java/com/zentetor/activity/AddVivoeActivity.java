/*
 * Camera device form: publishing requires a non-empty name, number, account and region. It then
 * maps the checked radio button to a type of "0" or "1" and posts all fields, Uri-encoded, to the
 * device add endpoint. A successful reply shows a toast, posts the String "AddVivoeActivity" on
 * the default EventBus and closes the screen. Otherwise a toast shows the server message or a
 * generic server error.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.RadioButton;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.BaseOK;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 摄像头的添加
 */
@KActivity(R.layout.add_monitor)
public class AddVivoeActivity extends Activity{
    /**设备名称*/
    @KBind(R.id.equipment_name)
    private EditText mEquipmentName;
    /**设备编号*/
    @KBind(R.id.equipment_sbbh)
    private EditText mEquipmentSbbh;
    /**设备账号*/
    @KBind(R.id.equipment_zh)
    private EditText mEquipmentZh;
    /**设备密码*/
    @KBind(R.id.equipment_password)
    private EditText mEquipmentPassword;
    /**设备区域*/
    @KBind(R.id.equipment_qy)
    private EditText mEquipmentQy;

    @KBind(R.id.rb_x)
    private RadioButton rb_x;
    @KBind(R.id.rb_t)
    private RadioButton rb_t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(view -> finish());
    }

    @KListener(R.id.publish_but)
    private void publish_butOnClick() {
        // Checks run in field order and stop at the first empty one; the password is never
        // checked, so an empty password is sent as an empty value.
        if(mEquipmentName.getText().toString().length()<=0){
            ToastUtils.showToast(this,"请输入设备名称");
            return;
        }
        if(mEquipmentSbbh.getText().toString().length()<=0){
            ToastUtils.showToast(this,"请输入设备编号");
            return;
        }
        if(mEquipmentZh.getText().toString().length()<=0){
            ToastUtils.showToast(this,"请输入设备账号");
            return;
        }
        if(mEquipmentQy.getText().toString().length()<=0){
            ToastUtils.showToast(this,"请输入设备区域");
            return;
        }
        // rb_t sends type "0" and rb_x sends "1"; when neither is checked no request is made and
        // no message is shown.
        if(rb_t.isChecked()){
           loadData("0");
        }else if(rb_x.isChecked()){
            loadData("1");
        }
    }

    private void loadData(String type){
        Utils.showLoad(this);
        // Fields are read again here rather than passed in; Uri.encode percent-escapes reserved
        // characters, so "Gate 1&2" becomes "Gate%201%262".
        Client.sendPost("http://app.service.example/community/api/viewDevice/add",
                "name=" + Uri.encode(mEquipmentName.getText().toString())
                + "&deviceId=" + Uri.encode(mEquipmentSbbh.getText().toString())
                + "&username=" + Uri.encode(mEquipmentZh.getText().toString())
                + "&password=" + Uri.encode(mEquipmentPassword.getText().toString())
                + "&regionName=" + Uri.encode(mEquipmentQy.getText().toString())
                + "&type=" + type, new Handler(msg ->
        {Utils.exitLoad();
            // exitLoad runs before parsing, so the loader closes on every path, including a null
            // bean.
            BaseOK baseOK = Json.toObject(msg.getData().getString("post"), BaseOK.class);
            if (baseOK == null) {
                ToastUtils.showToast(this,"服务器异常!请稍后再试!");
                return false;
            } else if (baseOK.isSuccess()) {
                ToastUtils.showToast(this,"添加成功!");
                // Subscribers to String events on the default bus receive this exact text.
                EventBus.getDefault().post("AddVivoeActivity");
                finish();
            } else {
                ToastUtils.showToast(this,baseOK.getMessage());
            }
            // Returning false lets the Handler also run its default handleMessage.
            return false;
        }));
    }
}
