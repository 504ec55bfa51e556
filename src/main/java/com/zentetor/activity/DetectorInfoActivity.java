/*
 * Shows one alarm sub-device (detector) that arrives as JSON in the launching intent, and lets the
 * user rename it and turn its alarm switch on or off. initData parses the JSON into a row bean and
 * fills the labels from it. It then looks in the shared AppValue.deviceslist for the Wi-Fi device
 * whose MAC matches the bean. If a device is found, this screen becomes its listener and
 * subscribes to it. Saving writes the switch state to that device when there is one, then always
 * posts the name and switch state to the server, which closes the screen on success.
 */
package com.zentetor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.google.gson.Gson;
import com.zentetor.beans.BaseCom;
import com.zentetor.beans.DeviceBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

public class DetectorInfoActivity extends GosControlModuleBaseActivity {
    private RelativeLayout mRlss;
    private RelativeLayout mRe_01;
    private ImageView mBack_but;
    private TextView mTitle_text;
    private RelativeLayout mRl_alarm;
    private CheckBox mCb_alarm;
    private View mView;
    private CheckBox mCb_switch;
    private ImageView mIv_back;
    private TextView mTv_name;
    private TextView mTv_item;
    private TextView mTv_number;
    private TextView mTv_address;
    private TextView mTv_type;
    private TextView mTv_alarm;
    private TextView mTv_save;
    /**
     * Parsed from the "info" extra; stays null when the extra is empty, so every later use checks
     * it first.
     */
    private DeviceBean.DataBean.Rows bean;
    /**
     * Only set when a device in AppValue.deviceslist matches the bean's MAC; while null the
     * switches stay disabled and no device write happens.
     */
    private GizWifiDevice mDevice=null;
    /**
     * Row that opens the rename dialog; the edited name only reaches the server when save is
     * pressed.
     */
    private RelativeLayout rl_name;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRlss = findViewById(R.id.rlss);
        mRe_01 = findViewById(R.id.re_01);
        mBack_but = findViewById(R.id.back_but);
        mTitle_text = findViewById(R.id.title_text);
        mRl_alarm = findViewById(R.id.rl_alarm);
        mCb_alarm = findViewById(R.id.cb_alarm);
        mView = findViewById(R.id.view);
        mCb_switch = findViewById(R.id.cb_switch);
        mIv_back = findViewById(R.id.iv_back);
        mTv_name = findViewById(R.id.tv_name);
        mTv_item = findViewById(R.id.tv_item);
        mTv_number = findViewById(R.id.tv_number);
        mTv_address = findViewById(R.id.tv_address);
        mTv_type = findViewById(R.id.tv_type);
        mTv_alarm = findViewById(R.id.tv_alarm);
        mTv_save = findViewById(R.id.tv_save);
        rl_name=findViewById(R.id.rl_name);
    }

    @Override
    protected void setListeners() {
        mRe_01.setOnClickListener(this);
        mTv_save.setOnClickListener(this);
        rl_name.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detector_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The extra is the JSON form of a DeviceBean.DataBean.Rows; when it is missing or empty,
        // all labels keep their layout defaults.
        String info=getIntent().getStringExtra("info");
        if(!Utils.isEmpty(info)){
            bean=new Gson().fromJson(info, DeviceBean.DataBean.Rows.class);
            if(bean!=null){
                // Only the value 1 checks the switch; any other value leaves it unchecked.
                if(bean.getAlarmSwitch()==1){
                    mCb_switch.setChecked(true);
                }else{
                    mCb_switch.setChecked(false);
                }
                // Codes "1" to "9" each select a fixed label. Any other value, including null,
                // falls through to the final branch, because "1".equals(null) is false.
                if("1".equals(bean.getType())){
                    mTv_type.setText("遥控器");
                }else if("2".equals(bean.getType())){
                    mTv_type.setText("红外");
                }else if("3".equals(bean.getType())){
                    mTv_type.setText("门磁");
                }else if("4".equals(bean.getType())){
                    mTv_type.setText("燃气");
                }else if("5".equals(bean.getType())){
                    mTv_type.setText("烟感");
                }else if("6".equals(bean.getType())){
                    mTv_type.setText("水浸");
                }else if("7".equals(bean.getType())){
                    mTv_type.setText("SOS");
                }else if("8".equals(bean.getType())){
                    mTv_type.setText("门铃按钮");
                }else if("9".equals(bean.getType())){
                    mTv_type.setText("开关面板");
                }else{
                    mTv_type.setText("其他");
                }
                // Appending "" turns the linked count into a String, so setText does not treat the
                // number as a resource id.
                mTv_item.setText(bean.getLinkedNum()+"");
                mTv_number.setText(bean.getNumber());
                mTv_address.setText(bean.getAddress());
                mTv_name.setText(bean.getName());
                // Only 1 selects the first label; any other value selects the second.
                if(bean.getLowVoltage()==1){
                    mTv_alarm.setText("有低压");
                }else{
                    mTv_alarm.setText("无低压");
                }

                // The loop has no break, so if several entries match, the last one wins. Only the
                // device side of the comparison is lowercased, so the bean's MAC has to be stored
                // in lower case for a match.
                if(AppValue.deviceslist!=null&&AppValue.deviceslist.size()>0){
                    for(int i=0;i<AppValue.deviceslist.size();i++){
                        if((AppValue.deviceslist.get(i).getMacAddress()).toLowerCase().equals(bean.getDeviceMac())){
                            mDevice=AppValue.deviceslist.get(i);
                        }
                    }

                }
            }

        }

        if(mDevice==null){
            mCb_switch.setEnabled(false);
            mCb_alarm.setEnabled(false);
        }else{
            mCb_switch.setEnabled(true);
            mTv_name.setEnabled(true);
            // The listener has to be set before subscribing so that callbacks from the
            // subscription reach this screen's didReceiveData.
            mDevice.setListener(gizWifiDeviceListener);
            mDevice.setSubscribe(true);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.re_01:
                finish();
                break;
            case R.id.rl_name:
                addDialog();
                break;
            case R.id.tv_save:

                // Stays "" when no bean was parsed; the server update below is still sent with
                // that empty gid.
                String gid="";
                if(bean!=null){
                    gid=bean.getGid();
                }
               // Taken from the checkbox whether or not a device is bound, so the server always
               // gets the switch state shown on screen.
               int Sensor_Enabled=mCb_switch.isChecked()?1:0;
                if(mDevice!=null&&bean!=null){
                    // These keys are written to the bound device: the switch state as 1 or 0, and
                    // the bean's number as the sensor quantity.
                    ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
                    if(mCb_switch.isChecked()==true){
                        Sensor_Enabled=1;
                        map.put("Sensor_Enabled", 1);
                    }else {
                        map.put("Sensor_Enabled",0);
                    }
                    map.put("Sensor_Quantity", bean.getNumber());
                    mDevice.write(map, 5);
                }

                // The name comes from the label, so a rename made in the dialog is sent here along
                // with the switch state.
                updateData(gid,mTv_name.getText().toString().trim(),Sensor_Enabled);

                break;
        }
    }

    private void updateData(String gid,String name,Integer Sensor_Enabled){
        // The body is form-encoded: gid and name go through encodeParam, and the integer needs no
        // encoding. For example, a gid of "a b" is sent as "gid=a+b".
        String p= "gid="+encodeParam(gid)+"&name="+encodeParam(name)+"&Sensor_Enabled="+Sensor_Enabled;
        Utils.showLoad(this);
        // The Handler is created on the calling (UI) thread, so handleMessage runs there and can
        // touch views. The response text arrives under the Bundle key "post".
        Client.sendPost("http://app.community.example/community/api/indooralarm/updateChild",p,new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                String post = data.getString("post");
                Log.e("joson++++++++", post);
                // The loader is dismissed before parsing, so every branch below closes it.
                Utils.exitLoad();
                BaseCom bean = Json.toObject(post, BaseCom.class);
                if (bean == null) {
                    ToastUtils.showToast(DetectorInfoActivity.this, "服务器异常!请稍后再试!");
                    return false;
                }
                if (!bean.isSuccess()) {
                    ToastUtils.showToast(DetectorInfoActivity.this, bean.getMessage());
                    return false;
                }
                ToastUtils.showToast(DetectorInfoActivity.this, "修改成功！！！");
                // This shared flag is set only on a successful update, before the screen closes.
                AppValue.police=true;
                finish();
                return false;
            }
        }));
    }
    /**
     * String.valueOf makes a null value encode as the text "null". Java guarantees UTF-8, so the
     * checked exception is rethrown unchecked only to satisfy the compiler.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        // Lets the base activity run its own handling of device data first.
        super.didReceiveData(result,device,dataMap,sn);
        Log.e("liang","接收到数据");
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            dataMap.get("data");
        }

    }
    //修改名称弹窗
    private void addDialog() {
        final Dialog dialog=new Dialog(this,R.style.MyDialogStyle);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_alarm_add,null);
        dialog.setContentView(view);
        // Tapping outside the dialog dismisses it without changing the name.
        dialog.setCanceledOnTouchOutside(true);
        EditText et_name=view.findViewById(R.id.et_name);
        TextView tv_cancel=view.findViewById(R.id.tv_cancel);
        TextView tv_sure=view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank or whitespace-only name shows a toast and keeps the dialog open.
                // Otherwise the trimmed text replaces the label only, and nothing is sent until
                // save is pressed.
                if(Utils.isEmpty(et_name.getText().toString().trim())){
                    ToastUtils.showToast(DetectorInfoActivity.this,"名字不能为空");
                }else{
                    mTv_name.setText(et_name.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
