/*
 * Shows one charging pile, passed in as JSON, lets the user pick a top-up amount (a 10, 30 or 50
 * preset, or a typed value), and pays that amount from the account balance. onCreate starts
 * loadData, which fetches the owner's cells. BDXQview then picks a cell, either the cached
 * "bandCell" or the first one returned. bindData posts that cell to changecell, and the reply
 * fills the shared AppValue fields, including balance, and shows the balance. The money string is
 * shared by the radio listener, the text watcher and the confirm click. The confirm click compares
 * money with AppValue.balance, which this screen fills only from the changecell reply.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.until.ACache;
import com.google.gson.Gson;
import com.zentetor.beans.BeanMyf;
import com.zentetor.beans.CellsBean;
import com.zentetor.beans.ChildChargeBean;
import com.zentetor.beans.MsgBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.CacheDataUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

public class ChargeMonthlyActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RelativeLayout mRlss;
    private RelativeLayout mRe_01;
    private ImageView mBack_but;
    private TextView mTitle_text;
    private TextView mTv_name;
    private TextView mTv_type;
    private View mViews;
    private TextView mTv;
    private LinearLayout mLl;
    private RadioGroup mRadiogroup;
    private RadioButton mRb_one;
    private RadioButton mRb_three;
    private RadioButton mRb_five;
    private EditText mEt_custom;
    private LinearLayout mLl_time;
    private TextView mTv_time;
    private LinearLayout mLl_maxtime;
    private TextView mTv_maxtime;
    private TextView mTv_ture;
    private TextView tv_pay;
    private TextView tv_area;
    private TextView tv_price;
    /**
     * Chosen amount as text, where "0.0" means nothing chosen; it is sent unparsed as the money
     * parameter, so a typed "10" goes out as "10".
     */
    private String money = "0.0";
    /**
     * Price from the pile bean, sent as areaMoney; it stays 0.0 when no bean is passed or the bean
     * has no price.
     */
    private double price = 0.0;
    /**
     * Device id from the bean, sent as deviceId; it stays empty when no bean extra arrives.
     */
    private String ids = "";
    private int maxtime = 0;
    /**
     * Parsed pile data, null when the "bean" extra is missing; it is forwarded as JSON to
     * ChargePayActivity.
     */
    private ChildChargeBean.DataBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_monthly);
        mRlss = findViewById(R.id.rlss);
        mRe_01 = findViewById(R.id.re_01);
        mBack_but = findViewById(R.id.back_but);
        mTitle_text = findViewById(R.id.title_text);
        mTv_name = findViewById(R.id.tv_name);
        mTv_type = findViewById(R.id.tv_type);
        mViews = findViewById(R.id.Views);
        mTv = findViewById(R.id.tv);
        mLl = findViewById(R.id.ll);
        mRadiogroup = findViewById(R.id.radiogroup);
        mRb_one = findViewById(R.id.rb_one);
        mRb_three = findViewById(R.id.rb_three);
        mRb_five = findViewById(R.id.rb_five);
        mEt_custom = findViewById(R.id.et_custom);
        mLl_time = findViewById(R.id.ll_time);
        mTv_time = findViewById(R.id.tv_time);
        mLl_maxtime = findViewById(R.id.ll_maxtime);
        mTv_maxtime = findViewById(R.id.tv_maxtime);
        mTv_ture = findViewById(R.id.tv_ture);
        tv_pay = findViewById(R.id.tv_pay);
        tv_area = findViewById(R.id.tv_area);
        tv_price = findViewById(R.id.tv_price);
        mRe_01.setOnClickListener(this);
        mTv_ture.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        mRadiogroup.setOnCheckedChangeListener(this);
        // The cells request starts before the bean is parsed; its reply arrives later on a
        // main-thread Handler, so the balance view fills in asynchronously.
        loadData();
        mEt_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearCheck fires onCheckedChanged with -1, which matches no case, so money keeps
                // its old value until the user types.
                mRadiogroup.clearCheck();
            }
        });
        mEt_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text replaces money without a numeric check; the confirm click parses it
                // later and treats bad text as zero.
                if (!Utils.isEmpty(s.toString())) {
                    money = s.toString();
                    mTv_time.setText(money + "元");
                } else {
                    // An empty field resets money only when no preset is checked. The preset
                    // branches clear this field, and without this check that clearing would wipe a
                    // preset amount such as 30.0 back to 0.0.
                    if (mRb_one.isChecked() == false && mRb_three.isChecked() == false && mRb_five.isChecked() == false) {
                        mTv_time.setText("0.0元");
                        money = "0.0";
                    }
                }
            }
        });
        // A missing or empty extra leaves bean null, ids empty and price 0.0.
        String beaninfo = getIntent().getStringExtra("bean");
        if (!Utils.isEmpty(beaninfo)) {
            bean = new Gson().fromJson(beaninfo, ChildChargeBean.DataBean.class);
            if (bean != null) {
                mTv_name.setText(bean.getName());
                mTv_type.setText(bean.getDeviceName());
                ids = bean.getId();
                // The price is a boxed value that can be null, and unboxing null would throw, so
                // null falls back to 0.0.
                if (bean.getPrice() != null){
                    price = bean.getPrice();
                    tv_price.setText(bean.getPrice()+"元");
                }else {
                    price = 0.0;
                    tv_price.setText("0.0元");
                }
                if(!Utils.isEmpty(bean.getAreaName())){
                    tv_area.setText(bean.getAreaName());
                }
            }
        }
        // setChecked already fires onCheckedChanged with rb_one, which sets money to 10.0.
        // Clearing the custom field afterwards keeps 10.0, because rb_one is checked.
        mRb_one.setChecked(true);
        money = "10.0";
        mTv_time.setText(money + "元");
        mEt_custom.setText("");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_01:
                finish();
                break;
            // Hands the same pile to ChargePayActivity, which builds the same request with
            // flag=false through a payment dialog, then closes this screen.
            case R.id.tv_pay:
                Intent intent = new Intent(this, ChargePayActivity.class);
                String beanJson = new Gson().toJson(bean);
                intent.putExtra("bean", beanJson);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_ture:
                // Empty or non-numeric money counts as 0, so the amount check below rejects it;
                // for example, "abc" parses to 0 and shows the choose-amount toast.
                double amount = 0;
                try {
                    amount = Utils.isEmpty(money) ? 0 : Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount > 0) {
                    // The balance must be known and must cover the amount. With a balance of 25.0,
                    // choosing 30.0 shows the insufficient-balance toast and 10.0 posts the
                    // payment. A null balance, before changecell has answered, always counts as
                    // insufficient.
                    if (AppValue.balance != null && Double.valueOf(amount)<= AppValue.balance) {
                        getAlipay("money=" + money + "&deviceId=" + ids+ "&areaMoney="+price+"&flag=true&subject=subject", "http://app.example/community/api/v1/charging/payCharging");
                    } else {
                        ToastUtils.showToast(this, "充电余额不足");
                    }
                } else {
                    ToastUtils.showToast(this, "请选择金额");
                }
                break;
        }
    }

    /**
     * 提交充电支付请求
     */
    private void getAlipay(String data, String url) {
        // The loader shown here is dismissed only inside the response callback. The Handler is
        // created on the main thread, so the callback can touch views, and the response body is
        // read from the bundle key "post".
        Utils.showLoad(this);
        Client.sendPost(url, data, new Handler(msg -> {
            String s = msg.getData().getString("post");
            Utils.exitLoad();
            Log.e("wechat111+++++", s);
            // An unparsable reply shows the network error dialog and a failed reply shows the
            // server message. Only success opens ChargeActivity and closes this screen.
            BeanMyf bean = Json.toObject(s, BeanMyf.class);
            if (bean == null) {
                Utils.showNetErrorDialog(ChargeMonthlyActivity.this);// 网络异常
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(ChargeMonthlyActivity.this, bean.getMessage());
                return false;
            }
            Intent intent = new Intent(ChargeMonthlyActivity.this, ChargeActivity.class);
            startActivity(intent);
            finish();
            return false;
        }));

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The custom field is cleared before money is set. At that moment the preset is already
        // checked, so the text watcher leaves money alone.
        switch (checkedId) {
            case R.id.rb_one:
                mEt_custom.setText("");
                money = "10.0";
                mTv_time.setText(money + "元");
                break;
            case R.id.rb_three:
                mEt_custom.setText("");
                money = "30.0";
                mTv_time.setText(money + "元");
                break;
            case R.id.rb_five:
                mEt_custom.setText("");
                money = "50.0";
                mTv_time.setText(money + "元");
                break;
        }
    }

    /**
     * 加载默认地址和默认余额
     */
    private void loadData() {
        // Posts with an empty body; the cells list comes back under "post".
        Client.sendPost("http://app.example/community/api/owner/cells", "", new Handler(message -> {
            String post = message.getData().getString("post");
            CellsBean bean = Json.toObject(post, CellsBean.class);
            if (bean == null) {
                ToastUtils.showToast(ChargeMonthlyActivity.this, this.getResources().getString(R.string.index_content_jcwl));
                return false;
            }
            // A failed reply marks AppValue.logingW false, then asks for login when offline or
            // shows the server message otherwise. Nothing is bound, so the balance view stays
            // unset.
            if (!bean.isSuccess()) {
                AppValue.logingW = false;
                if (!AppValue.online) {
                    Utils.showLoginDialog(this);
                } else {
                    Utils.showOkDialog(ChargeMonthlyActivity.this, bean.getMessage());
                }
                return false;
            }
            BDXQview(bean);
            return false;
        }));
    }

    /**
     * 绑定默认地址
     *
     * @param bean
     */
    private void BDXQview(CellsBean bean) {
        // The catch covers a null or empty data list (get(0) throws) and malformed cached JSON;
        // each of these shows a toast instead of crashing. logingW is already set to true when
        // that happens.
        try {
            AppValue.logingW = true;
            // A cached cell selection takes precedence; with no cache, or cached JSON that parses
            // to null, the first cell from the server is used.
            String bandCell = (String) CacheDataUtils.getFromApp(this, "bandCell", "");
            if (!Utils.isEmpty(bandCell)) {
                CellsBean.DataBean dataBean = new Gson().fromJson(bandCell, CellsBean.DataBean.class);
                if (dataBean != null) {
                    bindData(dataBean);
                } else {
                    bindData(bean.getData().get(0));
                }
            } else {
                bindData(bean.getData().get(0));
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getResources().getString(R.string.index_content_bdxqts));
        }
    }

    /**
     * 绑定默认地址
     */
    private void bindData(CellsBean.DataBean bean) {
        // The chosen cell is written into AppValue before the request, so those fields change even
        // if changecell later fails.
        AppValue.locationText = bean.getCellName();
        AppValue.locationUnitNum = bean.getUnitNum();
        AppValue.locationRoomNum = bean.getRoomNum();
        AppValue.userHouseId = bean.getRoomId();
        Client.sendPost("http://app.example/community/api/owner/changecell", "roomId=" + bean.getRoomId(), new Handler(message -> {

            String post = message.getData().getString("post");
            org.linphone.mediastream.Log.e("data+++++++++", post);
            MsgBean msgBean = Json.toObject(post, MsgBean.class);
            // An unparsable reply is dropped silently, with no toast, and the balance view stays
            // unset.
            if (msgBean == null) {
                return false;
            }
            if (!msgBean.isSuccess()) {
                Utils.showOkDialog(ChargeMonthlyActivity.this, msgBean.getMessage());
                return false;
            }
            try {
                // A null data object throws here, and the catch below turns that into a toast,
                // leaving any AppValue fields set before the throw in place.
                AppValue.wgPhone = msgBean.getData().getConcat();
                AppValue.usrJfs = msgBean.getData().getHeadImg();
                AppValue.usrJf = msgBean.getData().getIntegral();
                AppValue.CellName = msgBean.getData().getCellName();
                AppValue.CellId = msgBean.getData().getCellId();
                AppValue.ShopID = msgBean.getData().getShopId();
                AppValue.balance = msgBean.getData().getBalance();
                AppValue.ownerId = msgBean.getData().getOwnerId();
                ACache mCache = ACache.get(ChargeMonthlyActivity.this);
                // 缓存 6 天
                if (msgBean.getData().getHeadImg() != null) {
                    AppValue.usrJfs = msgBean.getData().getHeadImg();
                    mCache.put("usrJfs", AppValue.usrJfs, 518400);
                } else {
                    AppValue.usrJfs = "";
                    mCache.put("usrJfs", AppValue.usrJfs, 518400);
                }
                // A null balance shows "0元", and the confirm click in this screen also treats it
                // as insufficient.
                if (AppValue.balance == null){
                    mTv_maxtime.setText("0元");
                }else {
                    mTv_maxtime.setText(AppValue.balance+"元");
                }
            } catch (Exception e) {
                ToastUtils.showToast(this, getResources().getString(R.string.index_content_bdxqts));
            }
            return false;
        }));
    }

}
