/*
 * Lets the user edit a vehicle's name and plate number, prefilled from the launching Intent's
 * "Name" and "Chepai" extras, and sends them with the "CarId" extra to the car update endpoint.
 * BindClass.bind(this) runs before initView, which reads the @KBind fields. The submit listener
 * calls xgCars, which posts the URL-encoded fields and handles the reply on a Handler callback.
 * Only a successful reply whose message is exactly "OK" sets AppValue.fish to 1 and closes the
 * screen; every other outcome shows a dialog and keeps it open.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.BaseVehicTS;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改车辆
 */
@KActivity(R.layout.activity_my_vehicle_xg)
public class ModifyVehicleActiviy extends Activity {

    /**
     * Kept so the submit handler can read the "CarId" extra long after onCreate.
     */
    Intent intent;
    @KBind(R.id.Edit_name) private EditText mEdit_name;
    @KBind(R.id.Edit_chepai) private EditText mEdit_chepai;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        initView();
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {//返回
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        intent=getIntent();
        mEdit_name.setText(intent.getStringExtra("Name"));
        mEdit_chepai.setText(intent.getStringExtra("Chepai"));
        // Puts the cursor after the prefilled name; this needs the "Name" extra to be present,
        // since its length is read directly.
        mEdit_name.setSelection(intent.getStringExtra("Name").length());
    }

    /**
     * 修改车辆API
     */
    private void xgCars(String carId,String num,String name) {
        Utils.showLoad(this);
        // The body is form-encoded as carId, num and name, each passed through encode so spaces,
        // '&' and non-ASCII text reach the server intact.
        Client.sendPost("http://app.community.example/community/api/car/update", "carId="+encode(carId) +"&num="+encode(num)+ "&name="+encode(name), new Handler(new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                Utils.exitLoad();
                BaseVehicTS beans= Json.toObject(msg.getData().getString("post"), BaseVehicTS.class);
                // A null bean means the reply could not be turned into a BaseVehicTS, and is
                // reported as a network error.
                if(beans==null){
                    Utils.showNetErrorDialog(ModifyVehicleActiviy.this);
                    return false;
                }
                if(!beans.isSuccess()){
                    Utils.showOkDialog(ModifyVehicleActiviy.this,beans.getMessage());
                    return false;
                }
                // A success flag alone is not enough; the message must also equal "OK", otherwise
                // it is shown to the user as a dialog.
                if(beans.getMessage().equals("OK")){
                    ToastUtils.showToast(ModifyVehicleActiviy.this,getResources().getString(R.string.my_content_xgcg));
                    AppValue.fish=1;
                    finish();
                }else{
                    Utils.showOkDialog(ModifyVehicleActiviy.this,beans.getMessage());
                }
                return false;
            }
        }));
    }

    /**
     * 提交
     */
    @KListener(R.id.text_xg)private void sqhd_text_xq() {
        xgCars(intent.getStringExtra("CarId"),mEdit_chepai.getText().toString(),mEdit_name.getText().toString());
    }

    private static String encode(String value) {
        // String.valueOf turns a null value into the text "null" instead of failing.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so in practice this fallback returns the raw text
            // only in theory.
            return text;
        }
    }
}
