/*
 * Lets a logged-in owner top up a balance and shows the result. The user picks a housing cell, an
 * area, and an amount, either from one of three radio buttons or typed in. The pay button passes
 * the amount to ChargePaymentDialog. In onCreate, three POSTs run at once: one fills the cell
 * list, one fills the area list, and one binds a cell and shows its balance. After a payment, a
 * broadcast or an EventBus string triggers loadData1 again. That reload goes through BDXQview and
 * bindData, which refreshes the shared AppValue fields and the balance label.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.until.ACache;
import com.google.gson.Gson;
import com.zentetor.adapter.AreaAdapter;
import com.zentetor.adapter.CellAdapter;
import com.zentetor.beans.AreaBean;
import com.zentetor.beans.CellsBean;
import com.zentetor.beans.MsgBean;
import com.zentetor.dialog.ChargePaymentDialog;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.CacheDataUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonthlyChargeActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RelativeLayout mRlss;
    private RelativeLayout mRe_01;
    private ImageView mBack_but;
    private TextView mTitle_text;
    private RelativeLayout mRl_village;
    private ImageView mIv1;
    private TextView mTv_village;
    private RelativeLayout mRl_area;
    private ImageView mIv2;
    private TextView mTv_area;
    private TextView mTv;
    private RadioGroup mRadiogroup;
    private RadioButton mRb_one;
    private RadioButton mRb_three;
    private RadioButton mRb_six;
    private LinearLayout mLl_money;
    private TextView mTv_money;
    private TextView mTv_pay;
    private EditText et_custom;
    private TextView mTv_maxtime;
    private LayoutInflater inflater;
    private Dialog dialog;
    /**
     * Cell list for the village picker. It stays null until the loadData response arrives, and the
     * picker's item clicks index straight into it.
     */
    private List<CellsBean.DataBean> zflist;
    private ListView lv_blocolist;
    /**
     * Area list for the area picker. The getArea response fills it, and each entry carries a
     * price.
     */
    private List<AreaBean.DataBean> areaList;
    private ListView lv_area;
    private Dialog dialog1;
    /**
     * Amount in yuan that will be charged. The radio buttons, the custom field and the area picker
     * all write it. A value of zero or less makes the pay button refuse with a toast.
     */
    private double price=0.00;
    private String areaId="";
    private String cellId="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_charge);
        // Views must be found before initdata attaches listeners to them.
        initview();
        initdata();
        // Registering here pairs with the unregister in onDestroy, so events stop once the
        // activity is gone.
        EventBus.getDefault().register(this);
        registBoradcast();
        loadData1();
        loadData();
        getArea();
        // The checked-change listener is already attached at this point, so this call runs
        // onCheckedChanged. That sets price to 10.00. The next three lines set the same state
        // again directly.
        mRb_one.setChecked(true);
        price=10.00;
        mTv_money.setText(price+"元");
        et_custom.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both unregister calls match the registrations in onCreate. This stops callbacks from
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(updateReceiver);
    }

    private void initdata() {
        mRe_01.setOnClickListener(this);
        mRl_village.setOnClickListener(this);
        mRl_area.setOnClickListener(this);
        mTv_pay.setOnClickListener(this);
        mRadiogroup.setOnCheckedChangeListener(this);
        // Tapping the custom field clears the radio group. onCheckedChanged then gets -1, which
        // matches no case, so price keeps its last value until the user types.
        et_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRadiogroup.clearCheck();
            }
        });
        et_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A parsable number becomes the price. For example, typing "25" sets price to 25.0
                // and shows "25元". Text like "." fails to parse, so price drops to 0 and the pay
                // button will refuse.
                if (!Utils.isEmpty(s.toString())){
                    try {
                        price = Double.parseDouble(s.toString());
                        mTv_money.setText(s+"元");
                    } catch (NumberFormatException e) {
                        price=0.00;
                        mTv_money.setText("0.0元");
                    }
                }else {
                    // Empty text also arrives when a radio handler clears this field. Price is
                    // only zeroed when no radio is checked, so a preset amount survives that
                    // clear.
                    if (!mRb_one.isChecked()&&!mRb_three.isChecked()&&!mRb_six.isChecked()){
                        price=0.00;
                        mTv_money.setText("0.0元");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_01:
                finish();
                break;
            case R.id.rl_village:
                dialogType();
                break;
            case R.id.rl_area:
                dialogArea();
                break;
            // 支付
            case R.id.tv_pay:
                if (price<=0){
                    ToastUtils.showToast(this,"请选择金额！！！");
                }else {
                    // The amount goes into a query-style string. For example, price 10.0 gives
                    // "money=10.0&subject=subject".
                    ChargePaymentDialog.showDialog(this, "money=" + price + "&subject=subject","rechargeMoney");
                }
                break;
        }
    }
    //注册微信充值广播
    private void registBoradcast() {
        // These actions are the payment outcome callbacks. The receiver below switches on the same
        // three strings, so both places must change together.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_ok");
        myIntentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_failed");
        myIntentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_cancel");
        registerReceiver(updateReceiver, myIntentFilter);
    }

    //充值广播
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("", "--过滤器Action：" + intent.getAction());
            // Only a success triggers a reload; it refreshes the balance through loadData1. A
            // failure or a cancel only shows a toast.
            switch (intent.getAction()) {
                case "com.highnes.cjkcckd.action_callback_wechat_pay_ok":
                    paySuccessCall();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_failed":
                    requestByFailOrder();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_cancel":
                    ToastUtils.showToast(MonthlyChargeActivity.this, "支付取消");
                    break;
                default:break;
            }
        }
    };

    private void paySuccessCall() {
        loadData1();
        ToastUtils.showToast(this,"支付成功");
    }

    private void requestByFailOrder() {
        ToastUtils.showToast(this,"支付失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String data) {
        if (data.equals(getResources().getString(R.string.ToastUtils_zfcg))){
            loadData1();
        }
    }

    private void initview() {
        mRlss = findViewById(R.id.rlss);
        mRe_01 = findViewById(R.id.re_01);
        mBack_but = findViewById(R.id.back_but);
        mTitle_text = findViewById(R.id.title_text);
        mRl_village = findViewById(R.id.rl_village);
        mIv1 = findViewById(R.id.iv1);
        mTv_village = findViewById(R.id.tv_village);
        mRl_area = findViewById(R.id.rl_area);
        mIv2 = findViewById(R.id.iv2);
        mTv_area = findViewById(R.id.tv_area);
        mTv = findViewById(R.id.tv);
        mRadiogroup = findViewById(R.id.radiogroup);
        mRb_one = findViewById(R.id.rb_one);
        mRb_three = findViewById(R.id.rb_three);
        mRb_six = findViewById(R.id.rb_six);
        mLl_money = findViewById(R.id.ll_money);
        mTv_money = findViewById(R.id.tv_money);
        mTv_pay = findViewById(R.id.tv_pay);
        et_custom = findViewById(R.id.et_custom);
        mTv_maxtime = findViewById(R.id.tv_maxtime);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        // Each preset sets both the price and its label. For example, rb_three gives 30.0, shown
        // as "30.0元". Clearing the custom field afterwards fires its watcher with empty text, but
        // a radio is checked, so the price stays.
        switch (i){
            case R.id.rb_one:
                price=10.00;
                mTv_money.setText(price+"元");
                et_custom.setText("");
                break;
            case R.id.rb_three:
                price=30.00;
                mTv_money.setText(price+"元");
                et_custom.setText("");
                break;
            case R.id.rb_six:
                price=60.00;
                mTv_money.setText(price+"元");
                et_custom.setText("");
                break;
        }
    }

    //小区弹出列表
    private void dialogType() {
        // blocoList must run first, because it assigns the inflater field used on the next line.
        dialog = blocoList();
        View view = inflater.inflate(R.layout.ownerselectdialog, null);
        lv_blocolist = view.findViewById(R.id.lv_blocolist);
        RelativeLayout relarl= view.findViewById(R.id.relarl);
        dialog.getWindow().setContentView(view);
        relarl.setOnClickListener(v -> dialog.dismiss());

        CellAdapter suggestTypeAdapter = new CellAdapter(this, zflist);
        lv_blocolist.setAdapter(suggestTypeAdapter);
        // Picking a row shows cell, building, unit and room in one label and stores cellId.
        lv_blocolist.setOnItemClickListener((parent, view1, position, id) -> {
            CellsBean.DataBean data = zflist.get(position);
            mTv_village.setText(data.getCellName() +"  " + data.getBuildingNum() + "栋(" + data.getBuildingName() +")" + data.getUnitNum() + "单元" + data.getRoomNum());
            cellId=data.getCellId();
            dialog.dismiss();
        });
    }
    /**
     * Builds a shown, untitled, transparent dialog sized to the activity's visible display frame,
     * with a 0.3 dim behind it. The caller then replaces its content view.
     */
    private Dialog blocoList() {
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        inflater = LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00));
        // A window feature must be requested before the dialog is shown and gets content, so the
        // order here matters.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f);
        getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width and height come from the frame measured above, so the dialog covers the area left
        // visible by system bars.
        params.width = frame.width();
        params.height = frame.height();
        dialog.getWindow().setAttributes(params);
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return dialog;
    }
    //小区
    private void loadData() {
        // The Handler is created on the calling thread, and its callback reads the response text
        // from the "post" entry of the message bundle. A null parse result means no usable
        // response, so a network error dialog is shown. Returning false lets the Handler's own
        // handleMessage run too.
        Client.sendPost("http://app.community.example/community/api/owner/cells", "", new Handler(msg -> {
            CellsBean saomaBean = Json.toObject(msg.getData().getString("post"), CellsBean.class);
            if (saomaBean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (saomaBean.isSuccess()) {
               zflist=saomaBean.getData();
            } else {
                ToastUtils.showToast(this,saomaBean.getMessage());
            }
            return false;
        }));
    }

    private void getArea() {
        // Same request and parse pattern as loadData, but it fills areaList for the area picker.
        Client.sendPost("http://app.community.example/community/api/v1/ownerChargingpile/queryAreaPriceByOwner", "", new Handler(msg -> {
            AreaBean saomaBean = Json.toObject(msg.getData().getString("post"), AreaBean.class);
            if (saomaBean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (saomaBean.isSuccess()) {
                areaList=saomaBean.getData();
            } else {
                ToastUtils.showToast(this,saomaBean.getMessage());
            }
            return false;
        }));
    }
    //区域弹出列表
    private void dialogArea() {
        dialog1 = blocoList();
        View view = inflater.inflate(R.layout.ownerselectdialog, null);
        lv_area = view.findViewById(R.id.lv_blocolist);
        RelativeLayout relarl= view.findViewById(R.id.relarl);
        dialog1.getWindow().setContentView(view);
        relarl.setOnClickListener(v -> dialog1.dismiss());

        AreaAdapter areaAdapter = new AreaAdapter(this, areaList);
        lv_area.setAdapter(areaAdapter);
        // The chosen area's price is stored first, and then rb_one is checked. If rb_one was not
        // already checked, this fires onCheckedChanged, which sets price to 10.00 and replaces the
        // label. If rb_one was already checked, no event fires and the area price stays.
        lv_area.setOnItemClickListener((parent, view1, position, id) -> {
            AreaBean.DataBean data = areaList.get(position);
            mTv_area.setText(data.getAreaName());
            price=data.getPrice();
            areaId=data.getAreaId();
            // Multiplying by 1.0 leaves the double unchanged. Unlike the other labels, this text
            // has no "元" suffix.
            mTv_money.setText(1.0*price+"");
            mRb_one.setChecked(true);
            mRb_one.setClickable(true);
            dialog1.dismiss();
        });
    }

    private void loadData1() {
        // Same endpoint as loadData, but here the response is used to bind a cell and refresh the
        // balance, not to fill the picker.
        Client.sendPost("http://app.community.example/community/api/owner/cells", "", new Handler(msg -> {
            CellsBean bdxqBean = Json.toObject(msg.getData().getString("post"), CellsBean.class);
            if (bdxqBean == null) {
                ToastUtils.showToast(this, getResources().getString(R.string.index_content_jcwl));
                return false;
            }
            if (bdxqBean.isSuccess()) {
                //绑定小区
                BDXQview(bdxqBean);
            } else {
                //提示登录弹窗 && 无小区
                AppValue.logingW = false;
                // A failed response marks the login flag false. A login dialog is shown only when
                // the user is not online; otherwise the server message is shown.
                if (!AppValue.online) {//提示登录弹窗
                    Utils.showLoginDialog(this);
                }else {
                    Utils.showOkDialog(this,bdxqBean.getMessage());
                }
            }
            return false;
        }));
    }

    //绑定缓存的小区，没有则绑定第一个
    private void BDXQview(CellsBean bdxqBean) {
        // Any exception falls through to a toast. That covers an empty data list, where get(0)
        // throws, and cached text that Gson cannot parse.
        try {
            AppValue.logingW = true;
            // The cached value is a JSON-serialized cell. If it is present and parses to a
            // non-null object, it wins over the first server entry.
            String bandCell = (String) CacheDataUtils.getFromApp(this, "bandCell", "");
            if (!Utils.isEmpty(bandCell)) {
                CellsBean.DataBean cellId = new Gson().fromJson(bandCell, CellsBean.DataBean.class);
                if (cellId != null) {
                    bindData(cellId);
                } else {
                    bindData(bdxqBean.getData().get(0));
                }
            } else {
                bindData(bdxqBean.getData().get(0));
            }

        } catch (Exception ignored) {
            ToastUtils.showToast(this,getResources().getString(R.string.index_content_bdxqts));
        }
    }

    private void bindData(CellsBean.DataBean data) {
        // These shared location fields are written before the request is sent, so they change even
        // if the changecell call later fails.
        AppValue.locationText = data.getCellName();
        AppValue.locationUnitNum = data.getUnitNum();
        AppValue.locationRoomNum = data.getRoomNum();
        AppValue.userHouseId = data.getRoomId();
        // Switches the server-side current cell by roomId. The reply carries owner details and the
        // balance shown in this screen.
        Client.sendPost("http://app.community.example/community/api/owner/changecell", "roomId=" + data.getRoomId(), new Handler(msg -> {
            String s = msg.getData().getString("post");
            org.linphone.mediastream.Log.e("data+++++++++", s);
            MsgBean changeBean = Json.toObject(s, MsgBean.class);
            if (changeBean == null) {
                // A null parse result ends the callback silently, with no dialog, unlike the other
                // requests in this activity.
                return false;
            }
            if (changeBean.isSuccess()) {
                try {
                    AppValue.wgPhone = changeBean.getData().getConcat();
                    AppValue.usrJfs = changeBean.getData().getHeadImg();
                    AppValue.usrJf = changeBean.getData().getIntegral();
                    AppValue.CellName = changeBean.getData().getCellName();
                    AppValue.CellId = changeBean.getData().getCellId();
                    AppValue.ShopID = changeBean.getData().getShopId();
                    AppValue.balance = changeBean.getData().getBalance();
                    AppValue.ownerId = changeBean.getData().getOwnerId();
                    ACache aCache = ACache.get(this);

                    if (changeBean.getData().getHeadImg() != null) {
                        AppValue.usrJfs = changeBean.getData().getHeadImg();
                        // The head image value is cached for 6 × 24 × 60 × 60 = 518400 seconds,
                        // which is six days. A null value is stored as an empty string, so the
                        // cache key is always written.
                        aCache.put("usrJfs", AppValue.usrJfs, 6 * 24 * 60 * 60);//存6天
                    } else {
                        AppValue.usrJfs = "";
                        aCache.put("usrJfs", AppValue.usrJfs, 6 * 24 * 60 * 60);//存6天
                    }
                    // A missing balance is shown as "0元" rather than "null元".
                    if (AppValue.balance == null) {
                        mTv_maxtime.setText("0元");
                    } else {
                        mTv_maxtime.setText(AppValue.balance+"元");
                    }
                } catch (Exception ignored) {
                    ToastUtils.showToast(this,getResources().getString(R.string.index_content_bdxqts));
                }

            } else {
                Utils.showOkDialog(this,changeBean.getMessage());
            }
            return false;
        }));
    }


}
