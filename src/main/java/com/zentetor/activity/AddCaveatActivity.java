/*
 * Form for registering an alarm device by name, MAC address and area. The publish button validates
 * the three fields and posts them to the server. On success it announces the addition over
 * EventBus and closes the screen.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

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

@KActivity(R.layout.add_caveat)
public class AddCaveatActivity extends Activity {

    @KBind(R.id.equipment_name)
    private EditText mEquipmentName;
    @KBind(R.id.equipment_sbbh)
    private EditText mEquipmentSbbh;
    @KBind(R.id.equipment_qy)
    private EditText mEquipment_qy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(it -> finish());
    }
    @KListener(R.id.publish_but)
    private void publish_butOnClick(){
        // Fields are checked in the order name, MAC, area, and only the first empty one is
        // reported; a field holding only spaces passes, because its length is not trimmed.
        if (mEquipmentName.getText().toString().length()<=0){
            ToastUtils.showToast(this,"请输入设备名称");
            return;
        }else if (mEquipmentSbbh.getText().toString().length()<=0){
            ToastUtils.showToast(this,"请输入设备MAC地址");
            return;
        }else if (mEquipment_qy.getText().toString().length()<=0){
            ToastUtils.showToast(this,"请输入设备区域");
            return;
        }
        loadData();
    }

    @SuppressLint("HandlerLeak")
    private void loadData(){
        Utils.showLoad(this);
        // Uri.encode escapes each value so characters such as & or = in user input cannot split
        // the form body: area "A&B" is sent as "A%26B".
        Client.sendPost("http://app.community.example/community/api/owner/alarm/create", "name="+Uri.encode(mEquipmentName.getText().toString()) +
                "&mac="+Uri.encode(mEquipmentSbbh.getText().toString())+"&area="+Uri.encode(mEquipment_qy.getText().toString()), new Handler( msg -> {
                    Utils.exitLoad();
                    BaseOK be = Json.toObject(msg.getData().getString("post"), BaseOK.class);
                    if (be == null){
                        // A reply that cannot be parsed shows a server-error toast and keeps the
                        // form open for another try.
                        ToastUtils.showToast(this,"服务器异常!请稍后再试!");
                        return false;
                    }else{
                        if (!be.isSuccess()){
                            ToastUtils.showToast(this,be.getMessage());
                            return false;
                        }
                        ToastUtils.showToast(this,"添加成功!");
                        // The string "AddCaveatActivity" is posted on the default bus, where
                        // String subscribers can react to it; finish follows, so the form closes
                        // only after a successful save.
                        EventBus.getDefault().post("AddCaveatActivity");
                        finish();
                    }
                    return false;
                }));
    }
}
