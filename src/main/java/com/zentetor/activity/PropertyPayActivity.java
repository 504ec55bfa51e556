/*
 * An Android screen that lists bills, keeps a running amount to pay, and opens a payment dialog
 * for either the selected unpaid bills or the first entry of the gather list. Three server queries
 * feed it: the gather list, the total money and the bill list. For each one it first renders any
 * cached response, then refreshes from the network when connected and caches each successful
 * reply. The rows, the tab filter, the checkbox row and the pay button all share the
 * comma-separated id string in AppValue.WYFId, the flag AppValue.YJfh and the list
 * AppValue.wyjfBeans. The EventBus and broadcast registrations made in onCreate are undone in
 * onDestroy.
 */
package com.zentetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.BiilAdapters;
import com.zentetor.beans.BeanYJF;
import com.zentetor.beans.BiilBeaan;
import com.zentetor.beans.ComplanitBean;
import com.zentetor.dialog.ZFMoneyDialog;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout comes from KActivity, and the KBind fields are filled by BindClass.bind(this) in
 * onCreate, so no view field may be read before that call.
 */
@KActivity(R.layout.activity_wyjfs)
public class PropertyPayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @KBind(R.id.zd_list)
    private ListView mZdList;
    @KBind(R.id.relative_yjd)
    private RelativeLayout relative_yjd;
    @KBind(R.id.user_money)
    private TextView mUserMoney;
    @KBind(R.id.all_zd)
    private LinearLayout mAllZd;
    @KBind(R.id.wj_zd)
    private LinearLayout mWjZd;
    @KBind(R.id.wj_yj)
    private LinearLayout wj_yj;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.add_money)
    private CardView mAddMoney;
    /**
     * This is the checkbox of the relative_yjd row; onCreate makes it unclickable, so it changes
     * state only through code.
     */
    @KBind(R.id.checkbox)
    private CheckBox checkbox;
    @KBind(R.id.text_yuje)
    private TextView text_yuje;
    @KBind(R.id.text_yjname)
    private TextView text_yjname;

    /**
     * The pair is matched in onActivityResult: a result counts only for this request code together
     * with this result code.
     */
    final int RESULT_CODE = 101;
    final int REQUEST_CODE = 1;

    /**
     * list stays null until WYView runs and is then the same object as AppValue.wyjfBeans;
     * tempBeans is the filtered subset the adapter shows, so a list row position indexes
     * tempBeans.
     */
    private List<BiilBeaan.DataBean> list, tempBeans = new ArrayList<>();
    private BiilAdapters adapter;
    private BiilBeaan bean;
    private LinearLayout selectLayout;
    String cacheConfigString2;
    /**
     * money holds the amount shown in mUserMoney. It is set from the server total, moved by each
     * row tap, and reset to 0 when the gather option is chosen.
     */
    private double money = 0;
    BeanYJF YJbean;
    /**
     * type is the tab filter: -1 shows every bean, while 0 and 1 keep only beans with that state
     * id. page stays 1 here, and loadList asks for 40 rows.
     */
    private int posin = 0, statetype = 0, type = -1, page = 1;//posin用来设置 具体是哪个业主优惠
    private String WYFYJId;
    private CheckBox checkboxYf;
    /**
     * Wjmoney keeps the server total so that clearing the gather option can restore the amount;
     * moneysum is the rounded money of the first gather entry.
     */
    private double Wjmoney, moneysum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // Starting with the all tab gives clearStyle a tab to reset on the first tab click.
        selectLayout = mAllZd;
        initView();
        findViewById(R.id.re_01).setOnClickListener(view -> {
            finish();
        });
        checkbox.setClickable(false);

        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        // Both registrations are released in onDestroy, so they must stay paired with it.
        EventBus.getDefault().register(this);
        registBoradcast();
        mZdList.setOnItemClickListener((parent, view, position, id) -> {
            // The checkbox is looked up in the tapped row view, while the bean comes from
            // tempBeans at the same position, so the active tab decides which bill a position
            // means.
            checkboxYf = view.findViewById(R.id.checkbox);
            // The view is first synced to the bean's flag, so a recycled row view cannot show a
            // stale state before the toggle.
            checkboxYf.setChecked(tempBeans.get(position).isCheck);
            // Only rows with state id 0 react; a tap on any other row changes nothing.
            if (tempBeans.get(position).getStateId() == 0) {
                if (checkboxYf.isChecked()) {
                    checkboxYf.setChecked(false);
                    tempBeans.get(position).isCheck = false;
                    // Both money fields go through BigDecimal of their string form, so their sum
                    // is exact before it becomes a double; for example 12.3 and 0.1 give 12.4. The
                    // change to money itself is still double arithmetic.
                    BigDecimal decimal = new BigDecimal(String.valueOf(tempBeans.get(position).getTotalMoney()));
                    BigDecimal decimal2 = new BigDecimal(String.valueOf(tempBeans.get(position).getLataMoney()));
                    money = money - decimal.add(decimal2).doubleValue();
                    // The id string is rebuilt without this bill id. For example, removing b from
                    // "a,b,c" gives "a,c", and every copy of a repeated id is dropped.
                    String[] strId = AppValue.WYFId.split(",");
                    AppValue.WYFId = "";
                    for (int i = 0; i < strId.length; i++) {
                        if (!strId[i].equals(tempBeans.get(position).getBillId())) {
                            // A comma goes in only when the string already has content, so the
                            // list never starts with a comma.
                            if ((AppValue.WYFId != null) && !(AppValue.WYFId.equals("")))
                                AppValue.WYFId = AppValue.WYFId + ",";
                            AppValue.WYFId = AppValue.WYFId + strId[i];
                        }
                    }
                } else {
                    // Picking a bill cancels the gather option: YJfh becomes -1, the row checkbox
                    // clears and adapter.flages is set false, so the pay button then uses
                    // AppValue.WYFId.
                    AppValue.YJfh = -1;
                    checkboxYf.setChecked(true);
                    checkbox.setChecked(false);
                    tempBeans.get(position).isCheck = true;
                    adapter.flages = false;
                    BigDecimal decimal = new BigDecimal(String.valueOf(tempBeans.get(position).getTotalMoney()));
                    BigDecimal decimal2 = new BigDecimal(String.valueOf(tempBeans.get(position).getLataMoney()));
                    money = money + decimal.add(decimal2).doubleValue();
                    if ((AppValue.WYFId != null) && !(AppValue.WYFId.equals("")))
                        AppValue.WYFId = AppValue.WYFId + ",";
                    AppValue.WYFId = AppValue.WYFId + tempBeans.get(position).getBillId();
                    tempBeans.get(position).isCheck = true;
                }
                // The "0.00" pattern always shows two decimals; for example 12.4 is shown as
                // "12.40".
                DecimalFormat df = new DecimalFormat("0.00");
                mUserMoney.setText(df.format(money));
            }
        });
    }

    private void initView() {
        AppValue.WYFId = "";
        // With a cache, the cached reply is drawn at once and a request follows only when the
        // device is online. Without a cache, the request is sent in any case.
        String cacheConfigString1 = ConfigCacheUtil.getUrlCache("http://app.community.example/community/api/bill/queryBillGatherList", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, this);
        if (cacheConfigString1 != null) {
            BeanYJF beanYJF = Json.toObject(cacheConfigString1, BeanYJF.class);
            // The gather row stays hidden when the cached reply holds no entries.
            if (beanYJF.getData() != null && !beanYJF.getData().isEmpty()) {
                WYJFView(beanYJF);
            } else {
                relative_yjd.setVisibility(View.GONE);
            }
            if (Utils.isNetworkConnected(this)) {
                loadYJData();
            }
        } else {
            loadYJData();
        }
        String cacheConfigString = ConfigCacheUtil.getUrlCache("http://app.community.example/community/api/bill/findTotalMoney", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, this);
        if (cacheConfigString != null) {
            ZHDANview(Json.toObject(cacheConfigString, ComplanitBean.class));
            if (Utils.isNetworkConnected(this)) {
                loadData();
            }
        } else
            loadData();
        cacheConfigString2 = ConfigCacheUtil.getUrlCache("http://app.community.example/community/api/bill/queryBillInfoList", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, this);
        if (cacheConfigString2 != null) {
            // HuanCunWY records whether the list started from cache (1) or not (-1). onRefresh and
            // onDataSynEvent clear tempBeans only for -1, because in the cached case loadList
            // clears it itself before redrawing.
            AppValue.HuanCunWY=1;
            WYView(Json.toObject(cacheConfigString2, BiilBeaan.class));
            if (Utils.isNetworkConnected(this)) {
                loadList(page, 40);
            }
        } else {
            AppValue.HuanCunWY=-1;
            loadList(page, 40);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(updateReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String flag) {
        // Only a posted string equal to that resource string counts; it unchecks the gather row
        // and reloads the total and the bill list.
        if (flag.equals(getResources().getString(R.string.ToastUtils_zfcg))) {
            checkbox.setChecked(false);
            if(AppValue.HuanCunWY==-1){
                tempBeans.clear();
            }
            loadData();
            loadList(page, 40);
        }
    }

    private void loadData() {
        AppValue.authorization = AppValue.token;
        // The Handler is created on the calling main thread, so the callback runs there and may
        // touch views. The reply text is read from the "post" key of the message data.
        Client.sendPost("http://app.community.example/community/api/bill/findTotalMoney", "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String s = msg.getData().getString("post");
                ComplanitBean complanitBean = Json.toObject(s, ComplanitBean.class);
                // When the reply cannot be parsed, a toast is shown and the values on screen stay
                // as they were.
                if (complanitBean == null) {
                    ToastUtils.showToast(PropertyPayActivity.this, getResources().getString(R.string.dialog_content_yc));
                    return false;
                }
                // A failed reply shows a dialog and closes the screen; a successful one is cached
                // and then drawn.
                if (!complanitBean.isSuccess()) {
                    Utils.showOkDialog(PropertyPayActivity.this, complanitBean.getMessage());
                    finish();
                    return false;
                } else {
                    ConfigCacheUtil.setUrlCache(s, "http://app.community.example/community/api/bill/findTotalMoney");
                    ZHDANview(complanitBean);
                }
                return false;
            }
        }));
    }

    private void ZHDANview(ComplanitBean complanitBean) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The total sets three things at once: the displayed text, money and Wjmoney.
        mUserMoney.setText(df.format(complanitBean.getData()));
        money = complanitBean.getData();
        Wjmoney = complanitBean.getData();

    }

    private void loadList(int page, int rows) {
        AppValue.authorization = AppValue.token;
        // The server is asked to sort the rows by state_id in ascending order.
        Client.sendPost("http://app.community.example/community/api/bill/queryBillInfoList", "page=" + page + "&rows=" + rows + "&sort=state_id&order=asc", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String s = msg.getData().getString("post");
                bean = Json.toObject(s, BiilBeaan.class);
                if (bean == null) {
                    ToastUtils.showToast(PropertyPayActivity.this, getResources().getString(R.string.dialog_content_yc));
                    return false;
                }
                if (!bean.isSuccess()) {
                    ToastUtils.showToast(PropertyPayActivity.this, bean.getMessage());
                    return false;
                } else {
                    try {
                        // When a cache existed at start, the reply is redrawn only if its text
                        // differs from that first cached text, which this field still holds
                        // because nothing updates it. An identical reply returns early and keeps
                        // the rows already shown.
                        if (cacheConfigString2 != null) {
                            BiilBeaan billBeans = Json.toObject(cacheConfigString2, BiilBeaan.class);
                            if(billBeans.getData().size()>=0){
                                    if (!s.equals(cacheConfigString2)) {
                                        tempBeans.clear();
                                        ConfigCacheUtil.setUrlCache(s, "http://app.community.example/community/api/bill/queryBillInfoList");
                                        WYView(bean);
                                    }
                                    return false;
                            }
                        }
                    }catch (Exception e){
                    }
                    // This point is reached when there was no cache or when the comparison above
                    // threw.
                    ConfigCacheUtil.setUrlCache(s, "http://app.community.example/community/api/bill/queryBillInfoList");
                    WYView(bean);
                }
                return false;
            }
        }));
    }

    private void WYView(BiilBeaan bean) {
        // list and AppValue.wyjfBeans become the same list, and each load builds a new adapter
        // over it.
        list = bean.getData();
        AppValue.wyjfBeans = bean.getData();
        adapter = new BiilAdapters(this, AppValue.wyjfBeans);
        mZdList.setAdapter(adapter);
        onetime();
    }

    private void onetime() {
        // Beans are appended to tempBeans under the current filter without clearing it, so callers
        // must clear tempBeans first or rows would repeat.
        if (type == -1) {
            if (AppValue.wyjfBeans.size() != 0) {
                for (BiilBeaan.DataBean shopOrderBean : AppValue.wyjfBeans) {
                    tempBeans.add(shopOrderBean);
                }
            }
        } else {
            if (AppValue.wyjfBeans != null) {
                for (BiilBeaan.DataBean shopOrderBean : AppValue.wyjfBeans) {
                    if (shopOrderBean.getStateId() == type)
                        tempBeans.add(shopOrderBean);
                }

            }
        }
        // The adapter keeps the list object it receives, so later clears and adds to tempBeans
        // change what it shows once it is notified.
        adapter.setBeans(tempBeans);
        adapter.notifyDataSetChanged();
        AppValue.WYFId = "";
        // Every loaded bean is marked checked, and the ids of state 0 beans are joined. For
        // example, states [0,1,0] with ids a,b,c give AppValue.WYFId "a,c", so all unpaid bills
        // start out selected.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isCheck = true;
            if (list.get(i).getStateId() == 0) {
                if ((AppValue.WYFId != null) && !(AppValue.WYFId.equals("")))
                    AppValue.WYFId = AppValue.WYFId + ",";
                AppValue.WYFId = AppValue.WYFId + list.get(i).getBillId();
            }
        }
    }
    /**
     * 缴费事件
     */

    @KListener(R.id.add_money)
    private void add_moneyOnClick() {
        // Payment opens only when the displayed amount is not "0", "0.0" or "0.00".
        if (!mUserMoney.getText().toString().equals("0.0") && !mUserMoney.getText().toString().equals("0")
                && !mUserMoney.getText().toString().equals("0.00")) {
            // When YJfh is 1, the dialog gets the gather entry id; otherwise it gets the joined
            // bill ids. A matching AppValue flag is set to 1 before the dialog opens.
            if (AppValue.YJfh == 1) {
                AppValue.WYFYJZF = 1;
                ZFMoneyDialog.showzhbTell(this, mUserMoney.getText().toString(), AppValue.WYFYJId, getResources().getString(R.string.index_content_wyyjf));
            } else {
                AppValue.WYFZF = 1;
                ZFMoneyDialog.showzhbTell(this, mUserMoney.getText().toString(), AppValue.WYFId, getResources().getString(R.string.index_content_wyjf));
            }
        }
    }

    private void registBoradcast() {
        //初始化过滤器
        IntentFilter intentFilter = new IntentFilter();
        // The filter lets only these three actions reach updateReceiver, and each one maps to a
        // toast in onReceive.
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_ok");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_failed");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_cancel");
        registerReceiver(updateReceiver, intentFilter);
    }

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        //重写接受广播的方法，一旦该广播有动作，执行onReceive方法
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("", "--过滤器Action：" + intent.getAction());

            // Because of the filter, the default branch does nothing for any delivered intent.
            switch (intent.getAction()) {
                // 支付成功
                case "com.highnes.cjkcckd.action_callback_wechat_pay_ok":
                    paySuccessCall();
                    break;

                // 支付失败
                case "com.highnes.cjkcckd.action_callback_wechat_pay_failed":
                    requestByFailOrder();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_cancel":
                    ToastUtils.showToast(PropertyPayActivity.this, "支付取消");
                    break;
                default:
            }
        }
    };

    /**
     * 支付成功 调用
     */
    private void paySuccessCall() {
        ToastUtils.showToast(this, "支付成功");
    }

    /**
     * 支付失败 调用
     */
    private void requestByFailOrder() {
        ToastUtils.showToast(this, "支付失败");
    }

    //所有账单
    @KListener(R.id.all_zd)
    private void all_zdOnClick() {
        // Each tab click restyles the tabs, sets type and rebuilds tempBeans from
        // AppValue.wyjfBeans. Before the first load there is no adapter, so only type changes, and
        // onetime applies that filter later.
        clearStyle(selectLayout);
        selectLayout = mAllZd;
        ((TextView) selectLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_main_color_green));
        selectLayout.getChildAt(1).setVisibility(View.VISIBLE);
        type = -1;
        tempBeans.clear();
        if (AppValue.wyjfBeans != null && adapter != null) {
            for (BiilBeaan.DataBean shopOrderBean : AppValue.wyjfBeans) {
                tempBeans.add(shopOrderBean);
            }
            adapter.setBeans(tempBeans);
            adapter.notifyDataSetChanged();

        }
    }

    //未缴账单
    @KListener(R.id.wj_zd)
    private void wj_zdOnClick() {
        clearStyle(selectLayout);
        selectLayout = mWjZd;
        ((TextView) selectLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_main_color_green));
        selectLayout.getChildAt(1).setVisibility(View.VISIBLE);
        type = 0;
        tempBeans.clear();
        if (AppValue.wyjfBeans != null && adapter != null) {
            for (BiilBeaan.DataBean shopOrderBean : AppValue.wyjfBeans) {
                if (shopOrderBean.getStateId() == 0)
                    tempBeans.add(shopOrderBean);
            }
            adapter.setBeans(tempBeans);
            adapter.notifyDataSetChanged();
        }

    }

    // 已缴账单
    @KListener(R.id.wj_yj)
    private void wj_yjOnClick() {
        clearStyle(selectLayout);
        selectLayout = wj_yj;
        ((TextView) selectLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_main_color_green));
        selectLayout.getChildAt(1).setVisibility(View.VISIBLE);
        type = 1;
        tempBeans.clear();
        if (AppValue.wyjfBeans != null && adapter != null) {
            for (BiilBeaan.DataBean shopOrderBean : AppValue.wyjfBeans) {
                if (shopOrderBean.getStateId() == 1)
                    tempBeans.add(shopOrderBean);
            }
            adapter.setBeans(tempBeans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This resets a tab to the default text color and hides its marker, but keeps the marker's
     * space.
     */
    private void clearStyle(LinearLayout linearLayout) {
        ((TextView) linearLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_def_text_color));
        linearLayout.getChildAt(1).setVisibility(View.INVISIBLE);
    }

    @KListener(R.id.relative_yjd)
    private void relative_yjdOnClick() {
        // The row switches between two modes, and adapter.flages records whether the gather mode
        // is active. Leaving it marks every bean checked, appends the state 0 ids to
        // AppValue.WYFId (the other branch left it empty) and restores the amount to Wjmoney.
        if (checkbox.isChecked()) {
            AppValue.YJfh = -1;
            checkbox.setChecked(false);
            if (adapter.flages) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isCheck = true;
                    if (list.get(i).getStateId() == 0) {
                        if ((AppValue.WYFId != null) && !(AppValue.WYFId.equals("")))
                            AppValue.WYFId = AppValue.WYFId + ",";
                        AppValue.WYFId = AppValue.WYFId + list.get(i).getBillId();
                    }
                }
                adapter.flages = !adapter.flages;
                DecimalFormat df = new DecimalFormat("0.00");
                mUserMoney.setText(df.format(Wjmoney));
                money = Wjmoney;
            }
        } else {
            // Entering the gather mode sets YJfh to 1, unchecks every bean, shows the gather
            // amount, zeroes money and empties AppValue.WYFId. The flages guard stops this from
            // running twice.
            AppValue.YJfh = 1;
            checkbox.setChecked(true);
            if (!adapter.flages) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isCheck = false;
                }
                adapter.flages = !adapter.flages;
                mUserMoney.setText(text_yuje.getText().toString());
                money = 0;
                AppValue.WYFId = "";
            }

        }
        adapter.notifyDataSetChanged();
    }

    @KListener(R.id.text_more)
    private void text_moreOnClick() {
        try {
            // YJbean is assigned only by a loadYJData reply. While it is null, this call throws
            // and the catch shows a toast instead of opening the next screen.
            if (YJbean.getData() != null) {
                Intent intent = new Intent(this, PropertyMoreActivity.class);
                intent.putExtra("posin", posin);
                startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getResources().getString(R.string.index_content_wywszyjf));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen entry's amount and name replace the gather row text and the displayed amount.
        // The list then switches to the gather mode in the same way as relative_yjdOnClick.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            String second = data.getStringExtra("second");
            // 业主优惠
            String name = data.getStringExtra("name");
            WYFYJId = data.getStringExtra("WYFYJId");
            posin = data.getIntExtra("posin", 0);
            mUserMoney.setText(second);
            text_yuje.setText(second);
            text_yjname.setText(name);
            checkbox.setChecked(true);
            if (!adapter.flages) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isCheck = false;
                }
                adapter.flages = !adapter.flages;
                money = 0;
                AppValue.WYFId = "";
            }
            adapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadYJData() {
        AppValue.authorization = AppValue.token;
        Client.sendPost("http://app.community.example/community/api/bill/queryBillGatherList", "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String s = msg.getData().getString("post");
                // Assigning the field here is what lets text_moreOnClick open the next screen
                // later.
                YJbean = Json.toObject(s, BeanYJF.class);
                if (YJbean == null) {
                    ToastUtils.showToast(PropertyPayActivity.this, getResources().getString(R.string.dialog_content_yc));
                    relative_yjd.setVisibility(View.GONE);
                    return false;
                }
                if (!YJbean.isSuccess()) {
                    ToastUtils.showToast(PropertyPayActivity.this, YJbean.getMessage());
                    return false;
                } else {
                    try {
                        // An entry list that is empty makes get(0) in WYJFView throw; the catch
                        // then hides the gather row.
                        ConfigCacheUtil.setUrlCache(s, "http://app.community.example/community/api/bill/queryBillGatherList");
                        WYJFView(YJbean);
                    } catch (Exception e) {
                        relative_yjd.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        }));
    }

    private void WYJFView(BeanYJF YJbean) {
        relative_yjd.setVisibility(View.VISIBLE);
        // The first entry is rounded half up to two places, but the text is built from a double.
        // For example, 12.3 becomes 12.30 after rounding and is shown as "12.3".
        moneysum = new BigDecimal(YJbean.getData().get(0).getMoney()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        text_yuje.setText(moneysum + "");
        text_yjname.setText(YJbean.getData().get(0).getName());
        // The list and the first gid are stored in AppValue, where the pay button reads
        // AppValue.WYFYJId.
        AppValue.yjfBeens = YJbean.getData();
        AppValue.WYFYJId = YJbean.getData().get(0).getGid();
    }

    @Override
    public void onRefresh() {
        // Reloading starts 1500 ms after the pull on a main-thread handler. The spinner stops
        // right after the requests are sent, not when their replies arrive.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if(AppValue.HuanCunWY==-1){
                            tempBeans.clear();
                        }
                        loadData();
                        loadList(page, 40);
                        mSwipe_container.setRefreshing(false);
                    }
                }, 1500);
    }
}
