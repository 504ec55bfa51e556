/*
 * Plate entry screen: the phone field is prefilled from AppValue.sipName, and saving checks the
 * owner name and the plate for emptiness, then posts both URL-encoded to the car create endpoint.
 * A successful reply opens SelectCarsActivity with the plate in the "chepai" extra; otherwise it
 * shows the server message or a network error dialog. The phone field is not part of the request.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.CreateBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 车牌添加界面
 */
@KActivity(R.layout.activity_add_parks)
public class AddParkActivity extends Activity {
    @KBind(R.id.car_user)
    private EditText mCarUser;
    @KBind(R.id.car_num)
    private EditText mCarNum;
    @KBind(R.id.phone_num)
    private EditText mPhoneNum;
    /** 车牌选择*/
    @KBind(R.id.select)
    private TextView mSelect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);

        // Must follow BindClass.bind, which fills mPhoneNum.
        mPhoneNum.setText(AppValue.sipName);

        findViewById(R.id.re_01).setOnClickListener(view -> finish());
    }

    @KListener(R.id.save_but)
    private void save_butOnClick() {
        String user = mCarUser.getText().toString();
        String num = mCarNum.getText().toString();
        // The name is checked before the plate, so when both are empty only the name prompt
        // appears.
        if(user.length()<=0){
            Utils.showOkDialog(this,getResources().getString(R.string.index_content_qtxcz_name));
            return;
        }
        if(num.length()<=0){
            Utils.showOkDialog(this,getResources().getString(R.string.index_content_qtxcp));
            return;
        }

        postData(user,num);
    }

    /**
     * 车牌添加
     * @param UserName
     * @param carNum
     */
    private void postData(final String UserName, String carNum){
        // The loader is dismissed first thing in the callback, so it closes on every reply path.
        Utils.showLoad(this);
        // Encoding stops user text from breaking the form body, e.g. a name "A&B" is sent as
        // "A%26B" instead of starting a new field.
        Client.sendPost("http://app.service.example/community/api/car/create",
                "num=" + encode(carNum) + "&name=" + encode(UserName), new Handler(msg -> {
                Utils.exitLoad();
                CreateBean createBean = Json.toObject(msg.getData().getString("post"), CreateBean.class);
                if (createBean == null) {
                    Utils.showNetErrorDialog(AddParkActivity.this);
                    return false;
                } else if (createBean.isSuccess()) {
                    Intent intent = new Intent(AddParkActivity.this, SelectCarsActivity.class);
                    intent.putExtra("chepai", carNum);
                    // This screen is not finished, so going back returns to the filled form.
                    startActivity(intent);
                } else {
                    Utils.showOkDialog(AddParkActivity.this, createBean.getMessage());
                }
            return false;
        }));
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch only wraps the checked
     * exception and is not expected to run.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
