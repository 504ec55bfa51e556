/*
 * Lists the user's shop orders as an expandable list, one group per order with its items as
 * children, and lets the user cancel, delete, confirm receipt, review or pay. loadData fetches the
 * orders, and setData and initData rebuild the grouped map and the adapter; the adapter calls back
 * through the OrderInterface methods, which send edit or delete requests and patch the in-memory
 * list. Paying opens a chooser that sets payType, then payOrders builds the item fields and
 * payData submits them. Payment outcomes come back through mHandler, a broadcast receiver or
 * onActivityResult, and each success path reloads the list.
 */
package com.zentetor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zentetor.activity.QTEvaluateActivity;
import com.zentetor.adapter.QTShopnlistAdapter;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.Beanqrdd;
import com.zentetor.beans.QTOrderModle;
import com.zentetor.beans.WechatBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.zentetor.utlis.alipays.PayResult;
import com.wdcnys.R;
import com.wdcnys.wxapi.BaseAllWechatPay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComkmunityMallFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, QTShopnlistAdapter.OrderInterface, RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.listview)
    ExpandableListView listview;
    @Bind(R.id.swipe_container)
    SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @Bind(R.id.relati_imag_yc)
    RelativeLayout relati_imag_yc;
    /**
     * Tags messages from the payment thread in pay() so mHandler can recognise them.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Payment method code, one of "1", "0", "2" or "3" as set by onCheckedChanged; dalog resets it
     * to "1" each time the chooser opens.
     */
    private String payType = "1";
    private QTShopnlistAdapter adapter;
    /**
     * Groups as returned by the server; indexes into it are the adapter's group positions.
     */
    private List<QTOrderModle.DataBean> list;
    /**
     * Maps an order id to that order's item list, rebuilt from list by setData; a group's children
     * are looked up here by its order id.
     */
    private Map<String, List<QTOrderModle.DataBean.OrderCommodityListBean>> cartList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_mall, container, false);
        // Fills the three @Bind fields from the inflated view; the swipe layout must be bound
        // before the listener is set below.
        ButterKnife.bind(this, view);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request and the receiver start only once the view exists, because both touch bound
        // views, and the receiver is paired with the unregister in onDestroyView.
        loadData();
        registBoradcast();
    }

    @Override
    public void onDestroyView() {
        // Removes the receiver added in registBoradcast, so registration follows the view's
        // lifetime.
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the order list with an empty body. The Handler callback runs on the looper of the
     * thread calling loadData: it stops the spinner, shows a network error dialog when the reply
     * does not parse, the server message when success is false, and otherwise stores and shows the
     * data. Returning false lets Handler's own handleMessage run, which does nothing here.
     */
    private void loadData() {
        mSwipe_container.setRefreshing(true);
        Client.sendPost("http://app.community.example/community/api/shop/queryOrderList", "", new Handler(msg -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            String result = msg.getData().getString("post");
            QTOrderModle bean = Json.toObject(result, QTOrderModle.class);
            if (bean == null) {
                Utils.showNetErrorDialog(getActivity());
                return false;
            } else if (!bean.isSuccess()) {
                Utils.showOkDialog(getActivity(), bean.getMessage());
                return false;
            }
            list = bean.getData();
            setData(list);
            return false;
        }));
    }

    /**
     * Rebuilds cartList from scratch on each load; when two groups share an order id, the later
     * group's items win. A null or empty list shows relati_imag_yc instead of hiding it, and the
     * adapter is rebuilt in either case.
     */
    private void setData(List<QTOrderModle.DataBean> list) {
        cartList = new HashMap<>();
        if (list != null && list.size() > 0) {
            relati_imag_yc.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                cartList.put(list.get(i).getOrderId(), list.get(i).getOrderCommodityList());
            }
        }else{
            relati_imag_yc.setVisibility(View.VISIBLE);
        }
        initData();
    }

    /**
     * Creates a new adapter over list and cartList on every load, hides the default group arrow
     * and expands each group so all items show without tapping.
     */
    private void initData() {
        adapter = new QTShopnlistAdapter(getActivity(), list, cartList);
        adapter.setOrderInterface(this);
        listview.setGroupIndicator(null);
        listview.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listview.expandGroup(i);
        }
    }

    /**
     * Query-string pieces from the last payOrders run, each shaped like "&7commodityId=a,b";
     * payOrders writes them through this. because it declares locals with the same names.
     */
    private String commodityId = "", price = "", number = "", skuName = "";

    /**
     * Chooses the action from the tapped button's text: cancel confirms and then sends stateId
     * "4", delete confirms and then removes the order, confirm receipt confirms and then sends
     * stateId "3", and the remind label only shows a notice with no request. Any other text does
     * nothing. The order id sent is taken from the child item at position within group eposition.
     */
    @Override
    public void cancelOrder(int eposition, int position, View view, View view2) {
        QTOrderModle.DataBean groupData = list.get(eposition);
        List<QTOrderModle.DataBean.OrderCommodityListBean> itemData = cartList.get(groupData.getOrderId());
        // Cancel is matched against a string resource while the other labels are literals, so a
        // changed button text has to match the branch that checks it.
        if (((TextView) view).getText().toString().equals(getResources().getString(R.string.index_content_qxdd))) {//取消订单
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("是否取消订单？");
            builder.setTitle(getActivity().getResources().getString(R.string.dialog_content_ts));
            builder.setPositiveButton(R.string.commit, (dialog, which) -> {
                loadqxData(itemData.get(position).getOrderId(), "4", groupData);
            });
            builder.setNegativeButton(getActivity().getResources().getString(R.string.dialog_content_qx), (dialog, which) -> {
            });
            builder.create().show();
        } else if (((TextView) view).getText().toString().equals("删除订单")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("是否删除订单？");
            builder.setTitle(getActivity().getResources().getString(R.string.dialog_content_ts));
            builder.setPositiveButton(R.string.commit, (dialog, which) -> {
                loaddeleteData(itemData.get(position).getOrderId(), eposition);
            });
            builder.setNegativeButton(getActivity().getResources().getString(R.string.dialog_content_qx), (dialog, which) -> {
            });
            builder.create().show();
        } else if (((TextView) view).getText().toString().equals("确认收货")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("是否确定收货？");
            builder.setTitle(getActivity().getResources().getString(R.string.dialog_content_ts));
            builder.setPositiveButton(R.string.commit, (dialog, which) -> {
                loadqxData(itemData.get(position).getOrderId(), "3", groupData);
            });
            builder.setNegativeButton(getActivity().getResources().getString(R.string.dialog_content_qx), (dialog, which) -> {
            });
            builder.create().show();
        } else if (((TextView) view).getText().toString().equals("提醒发货")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("已成功提醒商家发货！！");
            builder.setTitle(getActivity().getResources().getString(R.string.dialog_content_ts));
            builder.setNegativeButton(R.string.commit, (dialog, which) -> {
            });
            builder.create().show();
        }
    }

    /**
     * Only the "去付款" label acts, opening the payment chooser for the whole group at eposition.
     */
    @Override
    public void remindShipments(int eposition, int position, View view, View view1) {
        QTOrderModle.DataBean groupData = list.get(eposition);
        if (((TextView) view1).getText().toString().equals("去付款")) {
            dalog(groupData);
        }
    }

    /**
     * Passes the child item as JSON to the review screen with request code 10, which
     * onActivityResult checks before reloading.
     */
    @Override
    public void evaluate(int eposition, int position) {
        QTOrderModle.DataBean groupData = list.get(eposition);
        QTOrderModle.DataBean.OrderCommodityListBean itemData = cartList.get(groupData.getOrderId()).get(position);
        Intent intent = new Intent(getActivity(), QTEvaluateActivity.class);
        intent.putExtra("orderData", new Gson().toJson(itemData));
        startActivityForResult(intent, 10);
    }

    /**
     * Sends a new stateId for an order. On success it patches the given group bean in place
     * instead of reloading: "4" stores stateId "4" with its state name, and any other id stores
     * stateId "3", after which the adapter redraws.
     */
    private void loadqxData(String orderId, String id, QTOrderModle.DataBean bean) {
        Utils.showLoad(getActivity());
        Client.sendPost("http://app.community.example/community/api/shop/edit", "orderId=" + orderId + "&stateId=" + id, new Handler(msg -> {
            Utils.exitLoad();
            String result = msg.getData().getString("post");
            BaseOK beanok = Json.toObject(result, BaseOK.class);
            if (beanok == null) {
                Utils.showNetErrorDialog(getActivity());
                return false;
            } else if (!beanok.isSuccess()) {
                Utils.showOkDialog(getActivity(), beanok.getMessage());
                return false;
            }
            if (id.equals("4")) {
                bean.setStateName("交易关闭");
                bean.setStateId("4");
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.index_content_qxddok));
            } else {
                bean.setStateName("交易成功");
                bean.setStateId("3");
                ToastUtils.showToast(getActivity(), "确认收货成功");
            }
            adapter.notifyDataSetChanged();
            return false;
        }));
    }

    /**
     * Deletes the order on the server, then removes group eposition from list; cartList keeps its
     * entry for that order id. The empty-state view is then toggled on the remaining size, as in
     * setData.
     */
    private void loaddeleteData(String orderId, int eposition) {
        Utils.showLoad(getActivity());
        Client.sendPost("http://app.community.example/community/api/shop/deleteOrder", "orderId=" + orderId, new Handler(msg -> {
            Utils.exitLoad();
            String result = msg.getData().getString("post");
            BaseOK beanok = Json.toObject(result, BaseOK.class);
            if (beanok == null) {
                Utils.showNetErrorDialog(getActivity());
                return false;
            } else if (!beanok.isSuccess()) {
                Utils.showOkDialog(getActivity(), beanok.getMessage());
                return false;
            }
            list.remove(eposition);
            if (list != null && list.size() > 0) {
                relati_imag_yc.setVisibility(View.GONE);
            }else{
                relati_imag_yc.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(getActivity(), "删除订单成功");
            return false;
        }));
    }

    /**
     * Pull-to-refresh waits 1500 ms before calling loadData, which turns the spinner on again by
     * itself.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //网络请求
                loadData();
            }
        }, 1500);
    }

    /**
     * Shows the payment method chooser as a title-less dialog with a transparent background, sized
     * to the window's visible display frame. Radio changes go to onCheckedChanged; the confirm
     * button pays for dataBean with whatever payType holds at that moment, then closes the dialog.
     */
    private void dalog(QTOrderModle.DataBean dataBean) {
        payType = "1";
        Rect rect = new Rect();
        Activity activityBs = getActivity();
        Window window = activityBs.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.quotient_method, null);
        Button but_Return = contentView.findViewById(R.id.but_Return);
        RadioGroup group = contentView.findViewById(R.id.group);
        RadioButton radio_zfb = contentView.findViewById(R.id.rb_alipay);
        RadioButton radio_wx = contentView.findViewById(R.id.rb_wechat);
        RadioButton radio_cash = contentView.findViewById(R.id.rb_cash_delivery);
        RadioButton radio_balance = contentView.findViewById(R.id.rb_balance);

        //创建弹窗
        Dialog dialog_Photo = new Dialog(getActivity());
        dialog_Photo.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog_Photo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_Photo.show();
        WindowManager.LayoutParams params = dialog_Photo.getWindow()
                .getAttributes();
        // Size is applied after show(), using the frame measured above; for example, a 1080x1920
        // visible frame gives a 1080x1920 dialog.
        params.width = rect.width();
        params.height = rect.height();
        dialog_Photo.getWindow().setAttributes(params);
        dialog_Photo.getWindow().setContentView(contentView);

        group.setOnCheckedChangeListener(this);
        but_Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrders(dataBean);
                dialog_Photo.dismiss();
            }
        });
    }

    /**
     * Joins each item's commodity id, price and quantity into comma lists in item order. While a
     * list is still empty, the next value replaces it instead of being appended, so ids "" then
     * "b" give "b". SKU names are added only when non-empty, so that list can be shorter than the
     * others.
     */
    private void payOrders(QTOrderModle.DataBean dataBean) {
        String commodityId = "", price = "", number = "", skuName = "";
        if (dataBean.getOrderCommodityList() != null && dataBean.getOrderCommodityList().size() > 0) {
            for (int i = 0; i < dataBean.getOrderCommodityList().size(); i++) {
                QTOrderModle.DataBean.OrderCommodityListBean bean = dataBean.getOrderCommodityList().get(i);
                if (Utils.isEmpty(commodityId)) {
                    commodityId = bean.getCommodityId();
                } else {
                    commodityId = commodityId + "," + bean.getCommodityId();
                }
                if (Utils.isEmpty(price)) {
                    price = bean.getPrice();
                } else {
                    price = price + "," + bean.getPrice();
                }

                if (Utils.isEmpty(number)) {
                    number = bean.getNum();
                } else {
                    number = number + "," + bean.getNum();
                }
                if (!Utils.isEmpty(bean.getSkuName())) {
                    if (Utils.isEmpty(skuName)) {
                        skuName = bean.getSkuName();
                    } else {
                        skuName = skuName + "," + bean.getSkuName();
                    }
                }

            }
        }
        // Each piece is "&", then the shop id, then the key, so shop "7" with ids "a" and "b"
        // gives "&7commodityId=a,b"; payData appends these unchanged.
        this.commodityId = "&" + dataBean.getShopId() + "commodityId=" + commodityId;
        this.price = "&" + dataBean.getShopId() + "price=" + price;
        this.number = "&" + dataBean.getShopId() + "num=" + number;
        this.skuName = "&" + dataBean.getShopId() + "skuName=" + skuName;
        payData(dataBean.getShopId(), dataBean.getReceivingUserName(), dataBean.getReceivingAddress(),
                dataBean.getPhone(), this.commodityId, this.price, this.number, this.skuName, payType);
    }

    /**
     * Maps the checked radio button to its payType code; an id that is not listed leaves payType
     * unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_alipay:  //支付宝
                payType = "1";
                break;
            case R.id.rb_wechat:  //微信
                payType = "0";
                break;
            case R.id.rb_cash_delivery:   //货到付款
                payType = "2";
                break;
            case R.id.rb_balance:   //余额支付
                payType = "3";
                break;
        }
    }

    /**
     * Posts the order with the receiver name and address URI-encoded, the other values appended as
     * given, and AppValue.sipName and sipPass added. The callback reads the payType parameter,
     * fixed at call time, to choose how the reply is parsed: "1" passes the returned order string
     * to pay(), "0" starts WeChat payment when data is present, and any other code only checks
     * success and reloads.
     */
    private void payData(String shopId, String userName, String address, String phone, String commodityId, String price,
                         String number, String skuName, String payType) {
        Utils.showLoad(getActivity());
        Client.sendPost("http://app.community.example/community/api/shop/add", "shopId=" + shopId + "&receivingUserName=" + Uri.encode(userName) +
                "&receivingAddress=" + Uri.encode(address) + "&phone=" + phone + commodityId + price + number + skuName + "&sourceType=app&payType=" + payType
                + "&userPhone=" + AppValue.sipName + "&pass=" + AppValue.sipPass, new Handler(msg -> {
            Utils.exitLoad();
            String result = msg.getData().getString("post");
            Log.e("===============", result);
            if (payType.equals("1")) {
                Beanqrdd bean = Json.toObject(result, Beanqrdd.class);
                if (bean == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                } else if (!bean.isSuccess()) {
                    Utils.showOkDialog(getActivity(), bean.getMessage());
                    return false;
                }
                pay(bean.getData().getAlipayData());
            } else if (payType.equals("0")) {
                WechatBean bean = Json.toObject(result, WechatBean.class);
                if (bean == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                } else if (!bean.isSuccess()) {
                    Utils.showOkDialog(getActivity(), bean.getMessage());
                    return false;
                }
                if (bean.getData() != null) {
                    BaseAllWechatPay.wechatpay(getActivity(), bean.getData());
                }
            } else {
                Beanqrdd beanqrdd = Json.toObject(result, Beanqrdd.class);
                if (beanqrdd == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                } else if (!beanqrdd.isSuccess()) {
                    Utils.showOkDialog(getActivity(), beanqrdd.getMessage());
                    return false;
                }
                loadData();
            }
            return false;
        }));
    }


    /**
     * payV2 returns only when the payment flow ends, so it runs on its own thread and the result
     * map is sent to mHandler to be handled on that handler's looper.
     */
    private void pay(String info) {
        Runnable payRunnable = () -> {
            PayTask alipy = new PayTask(getActivity());
            Map<String, String> result = alipy.payV2(info, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created without a looper argument, so it is bound to the thread that constructs the
     * fragment, where the payment result and the UI updates run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" takes this branch, which waits 1000 ms and then toasts
                    // and reloads; any other status only toasts.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.ToastUtils_zfcg));
                                loadData();
                            }
                        }, 1000);
                    } else {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.ToastUtils_zfsb));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reloads only for request code 10 from evaluate(), and only with RESULT_OK and non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                loadData();
            }
        }
    }

    /**
     * Listens on the host activity for three WeChat payment result actions; it runs once per view
     * creation.
     */
    private void registBoradcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_ok");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_failed");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_cancel");
        getActivity().registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Success toasts and reloads, while failure and cancel only toast.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("", "--过滤器Action：" + intent.getAction());
            switch (intent.getAction()) {
                case "com.highnes.cjkcckd.action_callback_wechat_pay_ok":
                    paySuccessCall();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_failed":
                    requestByFailOrder();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_cancel":
                    ToastUtils.showToast(getActivity(), "支付取消");
                    break;
            }
        }
    };

    /**
     * Reloads so the order's new state comes from the server.
     */
    private void paySuccessCall() {
        ToastUtils.showToast(getActivity(), "支付成功");
        loadData();
    }

    private void requestByFailOrder() {
        ToastUtils.showToast(getActivity(), "支付失败");
    }
}
