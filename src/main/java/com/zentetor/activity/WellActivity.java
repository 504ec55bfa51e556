/*
 * Books a service appointment. On start it fetches the bookable item types, keeps them in beens
 * and AppValue.xstypeBeens, and fills the type picker with their names. The user picks a type
 * through SelectDialogs, a date through DateSelectActivity and types the content. post_nowOnClick
 * then checks all three, and postData sends the start time, content and type id. The date and type
 * results come back through the DateSet and SelectCallBack interfaces, which initView registers
 * statically on those classes, so registration must happen before either is opened. A successful
 * booking opens WellInfoActivity and closes this screen, while failures show a dialog and keep the
 * form.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.KeepBean;
import com.zentetor.beans.YyOkBaen;
import com.zentetor.dialog.DateSelectActivity;
import com.zentetor.dialog.SelectDialogs;
import com.zentetor.dialog.TellDialog;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@KActivity(R.layout.activity_well)
public class WellActivity extends Activity implements DateSelectActivity.DateSet, SelectDialogs.SelectCallBack {

    @KBind(R.id.repair_name)
    private TextView mRepairName;
    @KBind(R.id.repair_type)
    private TextView mRepairType;
    @KBind(R.id.select_time)
    private TextView mSelectTime;
    @KBind(R.id.content_text)
    private EditText mContentText;
    @KBind(R.id.repair_money)
    private TextView mRepairMoney;
    /**
     * Set only by setDate, in year-month-day form. It stays null until a date is picked, and
     * post_nowOnClick refuses to post while it is null or empty.
     */
    private String time;
    /**
     * Holds type names in the same order as beens, so a picker position also indexes beens in
     * OnSelected.
     */
    private List<String> types = new ArrayList<>();
    private List<YyOkBaen.DataBean> beens;
    /**
     * Set only in OnSelected from the chosen entry of beens. It is the value sent as typeId.
     */
    private String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        initView();
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.menu_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WellActivity.this,WellInfoActivity.class));
            }
        });
        postDataS();
    }

    private void initView(){
        mContentText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mContentText.setSingleLine(false);
        mContentText.setHorizontallyScrolling(false);
        // The registration is static, so the most recently created WellActivity is the one that
        // receives the date and selection callbacks.
        DateSelectActivity.setDateSet(this);
        SelectDialogs.setCallBack(this);
    }

    @KListener(R.id.time_select_but)
    private void time_select_butOnClick(){//选择日期
        startActivity(new Intent(this,DateSelectActivity.class));
    }

    @KListener(R.id.service_info_but)
    private void service_info_butOnClick(){//服务收费标准
        AppValue.XSmoney=1;
        startActivity(new Intent(this,RepairMoneyInfoActivity.class));
    }

    @KListener(R.id.post_now)
    private void post_nowOnClick(){//立即预约
        String name=mContentText.getText().toString();
        String type=mRepairType.getText().toString();
        // A type counts as chosen once the text differs from the prompt string. OnSelected
        // replaces that text with the chosen name.
        if(mRepairType.getText().toString().equals(getResources().getString(R.string.property_content_qxztype))){
            Utils.showOkDialog(this,"请选择预约类型!");
            return;
        }
        if(name.length()<=0){
            Utils.showOkDialog(this,"请填写预约内容!");
            return;
        }
        // Checked last, so postData runs only when type, content and time all pass.
        if(time==null||time.length()<=0){
            Utils.showOkDialog(this,"请选择预约时间!");
        }else {
            postData();
        }
    }

    @KListener(R.id.phone_call)
    private void phone_callOnClick(){//物管电话
        // With an empty phone value the tap does nothing. AppValue.wgPhone must be non-null here,
        // since equals is called on it.
        if(!AppValue.wgPhone.equals("")){
            TellDialog.showTell(this,AppValue.wgPhone);
        }
    }

    /**
     * 选择日期后回调
     */
    @Override
    public void setDate(String date, int year, int month, int day) {
        mSelectTime.setText(date);
        // Month and day are written as given, with no zero padding: month 3 and day 7 end in
        // "-3-7". The sent time can therefore differ in form from the date text shown in
        // mSelectTime.
        time=year+"-"+month+"-"+day;
    }

    private void postData(){
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/celebration/add", "starttime=" + encodeParam(time) + "&content=" + encodeParam(mContentText.getText().toString()) +
                "&typeId=" + encodeParam(typeId), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Utils.exitLoad();
                String text = msg.getData().getString("post");
                KeepBean typeBean = Json.toObject(text, KeepBean.class);
                if (null == typeBean) {
                    Utils.showNetErrorDialog(WellActivity.this);
                } else {
                    if (!typeBean.isSuccess()) {
                        //请求失败
                        Utils.showOkDialog(WellActivity.this, typeBean.getMessage());
                    } else {
                        // The list screen is started and this one finished, so going back from the
                        // list does not return to the filled-in form.
                        startActivity(new Intent(WellActivity.this,WellInfoActivity.class));
                        ToastUtils.showToast(WellActivity.this,"预约成功");
                        finish();
                    }
                }
                return false;
            }
        }));
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void OnSelected(int position, String text) {
        mRepairType.setText(text);
        mRepairName.setText(text);
        // beens is indexed by the picker position. It is non-null here because repair_typeOnClick
        // opens the picker only after postDataS has filled types.
        mRepairMoney.setText(beens.get(position).getPrice());
        typeId=beens.get(position).getTypeId();
    }

    @KListener(R.id.repair_type)
    private void repair_typeOnClick(){
        // types is empty until the item list has loaded, so a tap before then, or after a failed
        // load, does nothing.
        if(types.size()<=0){
            return;
        }
        AppValue.selectBut=getResources().getString(R.string.commit);
        Utils.showSelectDialog(this, types);
    }

    private void postDataS(){
        Utils.showLoad(this);
        // The request body is empty because the full item list is requested.
        Client.sendPost("http://app.community.example/community/api/celebration/queryCelebrationItemList", "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Utils.exitLoad();
                String text = msg.getData().getString("post");
                YyOkBaen typeBean = Json.toObject(text, YyOkBaen.class);
                if (null == typeBean) {
                    Utils.showNetErrorDialog(WellActivity.this);
                } else {
                    if (!typeBean.isSuccess()) {
                        //请求失败
                        Utils.showOkDialog(WellActivity.this, typeBean.getMessage());
                    } else {
                        // The reply list is also stored in AppValue.xstypeBeens, so other code can
                        // see the same entries.
                        beens=typeBean.getData();
                        AppValue.xstypeBeens=beens;
                        for(YyOkBaen.DataBean str:beens){
                            // Names are appended in the same order as beens so the two lists line
                            // up by index. postDataS is called only from onCreate, so types is
                            // filled once per screen.
                            types.add(str.getTypeName());
                        }
                    }
                }
                return false;
            }
        }));
    }
}
