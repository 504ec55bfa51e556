/*
 * Lists the user's shop orders in an expandable list, one group per order with its commodities as
 * children, and handles the actions the adapter reports through OrderInterface. loadData fetches
 * the orders, setData indexes their items by order id in cartList, and initData hands both to a
 * new adapter; pull-to-refresh repeats the fetch. Cancelling and deleting post to the server and
 * then patch the local data. Paying goes from dalog through payOrders to payData, which picks
 * Alipay, WeChat or a direct success screen by payType. Alipay results return through mHandler and
 * WeChat results through updateReceiver.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

/**
 * The activity is its own refresh listener, adapter callback and payment-method listener, so all
 * three work on the same fields.
 */
public class SingleQTqueryActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, QTShopnlistAdapter.OrderInterface, RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.listview)
    ExpandableListView listview;
    /**
     * Recreated on every successful load; cancel and delete notify it after editing the data in
     * place.
     */
    private QTShopnlistAdapter adapter;
    @Bind(R.id.swipe_container)
    SwipeRefreshAndMoreLoadLayout mSwipe_container;
    /**
     * Orders in adapter group order; group positions from the adapter index straight into this
     * list.
     */
    private List<QTOrderModle.DataBean> list;
    /**
     * Payment method code sent to the server: "0" WeChat, "1" Alipay, "2" cash on delivery, "3"
     * balance, as set in onCheckedChanged.
     */
    private String payType = "1";
    /**
     * Maps each order id to its commodity list; setData builds it, so a repeated order id keeps
     * only the last order's items.
     */
    private Map<String, List<QTOrderModle.DataBean.OrderCommodityListBean>> cartList;
    private QTOrderModle.DataBean dataBean;
    /**
     * Message code that pay() uses to hand the Alipay result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String shopId = "";
    /**
     * Request fragments last built by payOrders, each already starting with "&" and the shop id.
     */
    private String commodityId = "";
    private String price = "";
    private String number = "";
    private String skuName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotient_shopping_query);
        // Must run before any use of listview or mSwipe_container, which are null until bound.
        ButterKnife.bind(this);
        findViewById(R.id.re_01).setOnClickListener(view -> finish());
        mSwipe_container.setOnRefreshListener(this);//设置下拉刷新监听 必须要有
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);//设置下拉刷新球色
        // Loads once on creation; later loads come only from pull-to-refresh.
        loadData();
        // The receiver stays registered until onDestroy unregisters it.
        registBoradcast();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Shows both the swipe spinner and the loading dialog; the response handler hides both
        // whatever the outcome.
        mSwipe_container.setRefreshing(true);
        Utils.showLoad(SingleQTqueryActivity.this);
        // Client.sendPost delivers the reply to this Handler, which reads the response body from
        // the "post" key of the message data.
        Client.sendPost("http://shop.example/community/api/shop/queryOrderList", "", new Handler(msg -> {
            Utils.exitLoad();
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            // A null parse counts as a network failure, and a reply with isSuccess false shows the
            // server's message; only a success replaces list and rebuilds the view.
            QTOrderModle status = Json.toObject(msg.getData().getString("post"), QTOrderModle.class);
            if (status == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!status.isSuccess()) {
                Utils.showOkDialog(this, status.getMessage());
                return false;
            }
            list = status.getData();
            setData(list);
            return false;
        }));
    }
    /**
     * Parses the "ordersInfo" intent extra as a JSON array of orders and shows it only when the
     * array is non-empty.
     */
    private void receiveData() {
        String ordersInfo = getIntent().getStringExtra("ordersInfo");
        if (!Utils.isEmpty(ordersInfo)) {
            list = new Gson().fromJson(ordersInfo, new TypeToken<List<QTOrderModle.DataBean>>() {}.getType());
            if (list != null && list.size() > 0) {
                setData(list);
            }
        }
    }

    /**
     * Rebuilds cartList from scratch so no items from a previous load remain; a null or empty list
     * leaves it empty but still rebuilds the adapter.
     */
    private void setData(List<QTOrderModle.DataBean> list) {
        cartList = new HashMap<>();
        if (list != null && list.size() > 0) {
            // For example, orders with ids "A" and "B" give cartList {A: items of A, B: items of
            // B}.
            for (QTOrderModle.DataBean order : list) cartList.put(order.getOrderId(), order.getOrderCommodityList());
        }
        initData();
    }
    /**
     * Reads the field list rather than setData's parameter; every caller shown passes that same
     * field.
     */
    private void initData() {
        adapter = new QTShopnlistAdapter(this, list, cartList);
        adapter.setOrderInterface(this);
        // Passing null hides the default expand indicator.
        listview.setGroupIndicator(null);
        listview.setAdapter(adapter);
        //默认展开所有订单
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Runs after setAdapter, once the groups exist, so every order opens already expanded.
            listview.expandGroup(i);
        }

    }
    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(int groupPosition, int childPosition, View ifview, View childView) {
        QTOrderModle.DataBean dataBean = list.get(groupPosition);
        List<QTOrderModle.DataBean.OrderCommodityListBean> shopOrders = cartList.get(dataBean.getOrderId());

        // The action comes from the current label of the clicked view, so one callback serves
        // cancel, delete and remind; any other label does nothing.
        TextView tvqrth = (TextView) ifview;
        if (tvqrth.getText().toString().equals(getResources().getString(R.string.index_content_qxdd))) {
            //提示是否取消订单
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("是否取消订单？");
            dialog.setTitle(getResources().getString(R.string.dialog_content_ts));
            dialog.setPositiveButton(R.string.commit, (dialog1, which) -> {
                // The order id sent comes from the child item at childPosition, read only once the
                // user confirms.
                QTOrderModle.DataBean.OrderCommodityListBean orderCommodityListBean = shopOrders.get(childPosition);
                // "4" is also the state id the success handler writes locally into dataBean.
                loadqxData(orderCommodityListBean.getOrderId(), "4", dataBean);
            });
            dialog.setNegativeButton(getResources().getString(R.string.dialog_content_qx), (dialog1, which) -> {
            });
            dialog.create().show();
        } else if (tvqrth.getText().toString().equals("删除订单")) {
            //提示是否删除订单
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("是否删除订单？");
            dialog.setTitle(getResources().getString(R.string.dialog_content_ts));
            dialog.setPositiveButton(R.string.commit, (dialog1, which) -> {
                QTOrderModle.DataBean.OrderCommodityListBean orderCommodityListBean = shopOrders.get(childPosition);
                // Deletes by the child's order id, but on success removes the whole group at
                // groupPosition.
                loaddeleteData(orderCommodityListBean.getOrderId(), groupPosition);
            });
            dialog.setNegativeButton(getResources().getString(R.string.dialog_content_qx), (dialog1, which) -> {
            });
            dialog.create().show();
        } else if (tvqrth.getText().toString().equals("确认收货")) {

        } else if (tvqrth.getText().toString().equals("提醒发货")) {
            // Only shows a notice dialog; no request is sent for this label.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("已成功提醒商家发货！！");
            dialog.setTitle(getResources().getString(R.string.dialog_content_ts));
            dialog.setNegativeButton(R.string.commit, (dialog1, which) -> {
            });
            dialog.create().show();
        }
    }

    /**
     * 提醒发货
     */
    @Override
    public void remindShipments(int groupPosition, int childPosition, View shopLayout, View childView) {
        QTOrderModle.DataBean dataBean = list.get(groupPosition);
        // Acts on the label of childView; the "去付款" label opens the payment-method dialog for the
        // order at groupPosition.
        TextView tvqrth = (TextView) childView;
        if (tvqrth.getText().toString().equals("查看物流")) {

        } else if (tvqrth.getText().toString().equals("去付款")) {
            dalog(dataBean);
        }
    }

    /**
     * 评论
     */
    @Override
    public void evaluate(int groupPosition, int childPosition) {
        // Passes the selected item, turned into JSON by Gson, to QTEvaluateActivity as the
        // "orderData" extra.
        startActivity(new Intent(this, QTEvaluateActivity.class).putExtra("orderData", new Gson().toJson(cartList.get(list.get(groupPosition).getOrderId()).get(childPosition))));
    }

    /**
     * 取消订单
     */
    private void loadqxData(String orderId, String i, QTOrderModle.DataBean bean) {
        Utils.showLoad(this);
        // Posts the order id and new state id; on success it updates bean in place and refreshes
        // the adapter instead of reloading the list.
        Client.sendPost("http://shop.example/community/api/shop/edit", "orderId=" + orderId + "&stateId=" + i, new Handler(msg -> {

            Utils.exitLoad();
            BaseOK baseOK = Json.toObject(msg.getData().getString("post"), BaseOK.class);
            if (baseOK == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!baseOK.isSuccess()) {
                Utils.showOkDialog(this, baseOK.getMessage());
                return false;
            }
            // Local state mirrors the request, so the row redraws with state id "4" and the
            // closed-trade name without a new fetch.
            bean.setStateName("交易关闭");
            bean.setStateId("4");
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(this, getResources().getString(R.string.index_content_qxddok));
            return false;
        }));
    }

    /**
     * 删除订单
     */
    private void loaddeleteData(String orderId, int i) {
        Utils.showLoad(this);
        // i is the group position; after a successful delete that order leaves list and later
        // groups shift up by one.
        Client.sendPost("http://shop.example/community/api/shop/deleteOrder", "orderId=" + orderId, new Handler(msg -> {

            Utils.exitLoad();
            BaseOK baseOK = Json.toObject(msg.getData().getString("post"), BaseOK.class);
            if (baseOK == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!baseOK.isSuccess()) {
                Utils.showOkDialog(this, baseOK.getMessage());
                return false;
            }
            list.remove(i);
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(this, "删除订单成功");
            return false;
        }));

    }

    @Override
    public void onRefresh() {
        // Waits 1500 ms on the main thread before reloading, while the swipe spinner keeps
        // showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1500);
    }
    /**
     * 选择支付方式
     */
    private void dalog(QTOrderModle.DataBean dataBean) {
        // Resets the method for each dialog, so a choice made in an earlier one does not carry
        // over; with no change the order goes out with "1".
        payType = "1";
        //存放主布局Rect对象
        Rect rectangle = new Rect();
        //获取主布局Rect对象
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // Builds a payment-method dialog sized to the activity window's visible frame measured
        // just above.
        View viewqr = LayoutInflater.from(this).inflate(R.layout.quotient_method, null);
        Button but_Return = viewqr.findViewById(R.id.but_Return);
        RadioGroup radioGroup = viewqr.findViewById(R.id.group);
        RadioButton alipay = viewqr.findViewById(R.id.rb_alipay);
        RadioButton wechat = viewqr.findViewById(R.id.rb_wechat);
        RadioButton cash_delivery = viewqr.findViewById(R.id.rb_cash_delivery);
        RadioButton balance = viewqr.findViewById(R.id.rb_balance);

        final Dialog dialog = new Dialog(this);
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(d);
        // A window feature must be requested before content is set, so this comes before
        // setContentView below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值
        // The size copies the measured frame, e.g. a 1080 by 1920 visible area gives a 1080 by
        // 1920 dialog.
        p.width = rectangle.width();
        p.height = rectangle.height();
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(viewqr);
        //点击事件
        radioGroup.setOnCheckedChangeListener(this);

        // The activity receives radioGroup's selection changes and writes payType, which payOrders
        // reads when this button is pressed.
        but_Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payOrders(dataBean);
                dialog.dismiss();
            }
        });
    }
    /**
     * Flattens the order's items into comma-separated parallel lists of ids, prices and
     * quantities, plus non-empty sku names, and passes them with the order's shop and delivery
     * details to payData.
     */
    private void payOrders(QTOrderModle.DataBean bean) {
        String commodityIds = "";
        String prices = "";
        String nums = "";
        String skuNames = "";

        if (bean.getOrderCommodityList() != null && bean.getOrderCommodityList().size() > 0) {
            for (int j = 0; j < bean.getOrderCommodityList().size(); j++) {
                QTOrderModle.DataBean.OrderCommodityListBean commodityListBean = bean.getOrderCommodityList().get(j);
                if (Utils.isEmpty(commodityIds)) {
                    commodityIds = commodityListBean.getCommodityId();
                } else {
                    commodityIds = commodityIds + "," + commodityListBean.getCommodityId();
                }
                if (Utils.isEmpty(prices)) {
                    prices = commodityListBean.getPrice();
                } else {
                    prices = prices + "," + commodityListBean.getPrice();
                }
                if (Utils.isEmpty(nums)) {
                    nums = commodityListBean.getNum();
                } else {
                    nums = nums + "," + commodityListBean.getNum();
                }
                // Items without a sku name are skipped, so skuNames can hold fewer entries than
                // commodityIds.
                if (!Utils.isEmpty(commodityListBean.getSkuName())) {
                    if (Utils.isEmpty(skuNames)) {
                        skuNames = commodityListBean.getSkuName();
                    } else {
                        skuNames = skuNames + "," + commodityListBean.getSkuName();
                    }
                }
            }
        }
        // The shop id sits in front of each parameter name; for shop id "12" and items 5 and 7,
        // commodityId becomes "&12commodityId=5,7".
        commodityId = "&" + bean.getShopId() + "commodityId=" + commodityIds;
        price = "&" + bean.getShopId() + "price=" + prices;
        number = "&" + bean.getShopId() + "num=" + nums;
        skuName = "&" + bean.getShopId() + "skuName=" + skuNames;
        payData(bean.getShopId(), bean.getReceivingUserName(), bean.getReceivingAddress(),
                bean.getPhone(), commodityId, price, number, skuName, payType);
    }

    /**
     * 付款方式
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Unknown ids leave payType unchanged.
        switch (checkedId) {
            case R.id.rb_wechat:
                payType = "0";
                break;
            case R.id.rb_alipay:
                payType = "1";
                break;
            case R.id.rb_cash_delivery:
                payType = "2";
                break;

            case R.id.rb_balance:
                payType = "3";
                break;

        }
    }

    /**
     * 提交
     */
    private void payData(String shopId, String receivingUserName, String receivingAddress,
                         String phone, String commodityId, String price, String number, String skuName, String payType) {
        // Sends one add request with the receiver's name and address URL-encoded and the prebuilt
        // item fragments appended, then sourceType, payType and userPhone and pass taken from
        // AppValue.
        Utils.showLoad(this);
        Client.sendPost("http://shop.example/community/api/shop/add",
                "shopId=" + shopId + "&receivingUserName=" + Uri.encode(receivingUserName) + "&receivingAddress=" + Uri.encode(receivingAddress) + "&phone=" + phone + commodityId + price + number + skuName + "&sourceType=app&payType=" + payType +
                        "&userPhone=" + AppValue.sipName + "&pass=" + AppValue.sipPass, new Handler(msg -> {

                    Utils.exitLoad();
                    String post = msg.getData().getString("post");
                    // The parameter payType, fixed when the request was sent, decides how to read
                    // the reply: "1" expects Alipay data, "0" WeChat data, and any other value
                    // only a success flag.
                    if (payType.equals("1")) {
                        Beanqrdd beanqrdd = Json.toObject(post, Beanqrdd.class);
                        if (beanqrdd == null) {
                            Utils.showNetErrorDialog(this);
                            return false;
                        }
                        if (!beanqrdd.isSuccess()) {
                            Utils.showOkDialog(this, beanqrdd.getMessage());
                            return false;
                        }
                        // pay() runs the Alipay flow and reports back through mHandler rather than
                        // here.
                        pay(beanqrdd.getData().getAlipayData());

                    } else if (payType.equals("0")) {
                        WechatBean beanqrdd = Json.toObject(post, WechatBean.class);
                        if (beanqrdd == null) {
                            Utils.showNetErrorDialog(this);
                            return false;
                        }
                        if (!beanqrdd.isSuccess()) {
                            Utils.showOkDialog(this, beanqrdd.getMessage());
                            return false;
                        }

                        // Nothing more happens here; updateReceiver handles the WeChat pay actions
                        // it was registered for.
                        if (beanqrdd.getData() != null) {
                            BaseAllWechatPay.wechatpay(this, beanqrdd.getData());
                        }

                    } else {
                        Beanqrdd beanqrdd = Json.toObject(post, Beanqrdd.class);
                        if (beanqrdd == null) {
                            Utils.showNetErrorDialog(this);
                            return false;
                        }
                        if (!beanqrdd.isSuccess()) {
                            Utils.showOkDialog(this, beanqrdd.getMessage());
                            return false;
                        }
                        // For these methods the server's success alone opens QTSuccessJYActivity.
                        startActivity(new Intent(this, QTSuccessJYActivity.class));
                    }
                    return false;
                }));
    }

    /**
     * 支付宝
     */

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Created with the activity on the main thread, so results sent from the pay thread are
        // handled where toasts and startActivity can run.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than "9000", including a missing one, shows the failure
                    // toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(SingleQTqueryActivity.this, getResources().getString(R.string.ToastUtils_zfcg));
                                Intent intent = new Intent(SingleQTqueryActivity.this, QTSuccessJYActivity.class);
                                startActivity(intent);
                            }
                        }, 1000);         //延迟1000毫秒跳转
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showToast(SingleQTqueryActivity.this, getResources().getString(R.string.ToastUtils_zfsb));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map travels
     * to mHandler in an SDK_PAY_FLAG message.
     */
    private void pay(final String orderInfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 注册广播
     */
    private void registBoradcast() {
        // Listens for the three WeChat pay actions handled by updateReceiver.
        IntentFilter filter = new IntentFilter();
        // 微信支付成功
        filter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_ok");
        // 微信支付失败
        filter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_failed");
        filter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_cancel");
        // onDestroy unregisters updateReceiver without a check, so this registration in onCreate
        // must always run first.
        registerReceiver(updateReceiver, filter);
    }

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("", "--过滤器Action：" + intent.getAction());
            // Success opens the success screen; failure and cancel only show a toast.
            switch (intent.getAction()) {
                case "com.highnes.cjkcckd.action_callback_wechat_pay_ok":
                    paySuccessCall();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_failed":
                    requestByFailOrder();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_cancel":
                    ToastUtils.showToast(SingleQTqueryActivity.this, "支付取消");
                    break;
            }
        }
    };

    /**
     * 支付成功后跳转
     */

    private void paySuccessCall() {
        // Success path for WeChat; Alipay success takes the delayed path in mHandler instead.
        ToastUtils.showToast(SingleQTqueryActivity.this, "支付成功");
        Intent intent = new Intent(SingleQTqueryActivity.this, QTSuccessJYActivity.class);
        startActivity(intent);
    }

    /**
     * 支付失败
     */

    private void requestByFailOrder() {
        // Only a toast; the order list is not reloaded.
        ToastUtils.showToast(SingleQTqueryActivity.this, "支付失败");
    }
}
