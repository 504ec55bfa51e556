/*
 * Shows the user's orders in an expandable list, with one group per order and the ordered items as
 * its children, and carries out the order actions the adapter reports: cancel, delete, confirm
 * receipt, rate an item and pay. Every server call goes through Client.sendPost with a Handler
 * callback. The callback closes the loading indicator, shows a dialog when the reply can't be
 * parsed or is unsuccessful, and otherwise updates list or cartList and redraws. Payment runs from
 * the method dialog through payOrders into payData, which branches on payType into an Alipay task,
 * a WeChat payment whose outcome returns as a broadcast, or a plain reload. The receiver
 * registered in onViewCreated is unregistered in onDestroyView, so the two calls must stay paired.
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

public class StraightShopFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, QTShopnlistAdapter.OrderInterface, android.widget.RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.listview)
    ExpandableListView listview;
    @Bind(R.id.swipe_container)
    SwipeRefreshAndMoreLoadLayout mSwipe_container;
    /**
     * Value of Message.what that the payment thread sends and mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private QTShopnlistAdapter adapter;
    /**
     * Order groups from the last successful load. Adapter callbacks index into it by
     * groupPosition.
     */
    private List<QTOrderModle.DataBean> list;
    /**
     * Maps each order id to that order's item list, so a child row is found as
     * cartList.get(orderId).get(childPosition).
     */
    private Map<String, List<QTOrderModle.DataBean.OrderCommodityListBean>> cartList;
    /**
     * Payment method code set by onCheckedChanged: "1" Alipay, "0" WeChat, "2" cash on delivery,
     * "3" balance. dalog resets it to "1" each time it opens.
     */
    private String payType = "1";
    private String shopId = "";
    /**
     * Request-body fragments built by payOrders, each already starting with "&".
     */
    private String commodityId = "";
    private String price = "";
    private String number = "";
    private String skuName = "";

    public StraightShopFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_community_mall, container, false);
        // Must run before the next lines, because it fills listview and mSwipe_container from the
        // inflated view.
        ButterKnife.bind(this, view);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the view exists, then listens for WeChat payment broadcasts
        // for as long as this view lives.
        loadData();
        registBoradcast();
    }

    @Override
    public void onDestroyView() {
        // Balances the registerReceiver call in registBoradcast, so each view lifecycle registers
        // the receiver once and unregisters it once.
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询列表
     */
    private void loadData() {
        // Shows the spinner until the reply handler below turns it off, whether the load came from
        // the first view or a pull to refresh.
        mSwipe_container.setRefreshing(true);
        Client.sendPost("https://app.shop.example/community/api/shop/queryOrderList", "", new Handler(msg -> {
            Utils.exitLoad();
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            // Client delivers the raw reply text under the key "post" in the message data.
            String result = msg.getData().getString("post");
            QTOrderModle baseList = Json.toObject(result, QTOrderModle.class);
            // A null result means the reply couldn't be parsed into QTOrderModle, and it is
            // reported as a network error.
            if (baseList == null) {
                Utils.showNetErrorDialog(getActivity());
                return false;
            }
            if (!baseList.isSuccess()) {
                Utils.showOkDialog(getActivity(), baseList.getMessage());
                return false;
            }
            list = baseList.getData();
            setData(list);
            return false;
        }));
    }

    private void setData(List<QTOrderModle.DataBean> data1) {
        // A fresh map on each load means removed orders don't linger. A repeated order id keeps
        // only its last item list, and null or empty data leaves the map empty.
        cartList = new HashMap<>();
        if (data1 != null && data1.size() > 0) {
            for (int i = 0; i < data1.size(); i++) {
                cartList.put(data1.get(i).getOrderId(), data1.get(i).getOrderCommodityList());
            }
        }
        initData();
    }

    private void initData() {
        // A new adapter is built on every load and given this fragment as its callback target, so
        // its row buttons reach cancelOrder, remindShipments and evaluate.
        adapter = new QTShopnlistAdapter(getActivity(), list, cartList);
        adapter.setOrderInterface(this);
        // Hides the default expand arrow on each group.
        listview.setGroupIndicator(null);
        listview.setAdapter(adapter); //必须在此之间设置好所有要展示的数据才能调用下面这个方法,一般是放在成功之后
        //遍历所有group,将所有项设置成默认展开
        int groupCount = adapter.getGroupCount();
        // Runs after setAdapter because the group count comes from the adapter. Every group opens
        // expanded.
        for (int i = 0; i < groupCount; i++) {
            listview.expandGroup(i);
        }
    }

    @Override
    public void cancelOrder(int groupPosition, int childPosition, View itemView, View view) {
        // groupPosition picks the order from list, and its item list is then fetched from cartList
        // by order id.
        QTOrderModle.DataBean dataBean = list.get(groupPosition);
        List<QTOrderModle.DataBean.OrderCommodityListBean> itemData = cartList.get(dataBean.getOrderId());
        TextView tv = (TextView) itemView;
        // The action is chosen by comparing the tapped view's text with fixed labels: cancel
        // order, delete order, confirm receipt and remind shipment. Any other text does nothing.
        if (tv.getText().toString().equals(getResources().getString(R.string.index_content_qxdd))) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());// 创建对话框建造器
            builder1.setMessage("是否取消订单？");
            builder1.setTitle(getActivity().getResources().getString(R.string.dialog_content_ts));
            // Sends stateId "4", and on success loadqxData marks the order closed in place.
            builder1.setPositiveButton(R.string.commit, (dialog, which) -> loadqxData(itemData.get(childPosition).getOrderId(), "4", dataBean));
            builder1.setNegativeButton(getActivity().getResources().getString(R.string.dialog_content_qx), (dialog, which) -> {
            });
            builder1.create().show();
        } else if (tv.getText().toString().equals("删除订单")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());// 创建对话框建造器
            builder1.setMessage("是否删除订单？");
            builder1.setTitle(getActivity().getResources().getString(R.string.dialog_content_ts));
            // Deletes by the child item's order id. The group position is passed along so the row
            // can be dropped locally on success.
            builder1.setPositiveButton(R.string.commit, (dialog, which) -> loaddeleteData(itemData.get(childPosition).getOrderId(), groupPosition));
            builder1.setNegativeButton(getActivity().getResources().getString(R.string.dialog_content_qx), (dialog, which) -> {
            });
            builder1.create().show();
        } else if (tv.getText().toString().equals("确认收货")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());// 创建对话框建造器
            builder1.setMessage("是否确定收货？");
            builder1.setTitle(getActivity().getResources().getString(R.string.dialog_content_ts));
            // Sends stateId "3", and on success the order is marked as a successful transaction.
            builder1.setPositiveButton(R.string.commit, (dialog, which) -> loadqxData(itemData.get(childPosition).getOrderId(), "3", dataBean));
            builder1.setNegativeButton(getActivity().getResources().getString(R.string.dialog_content_qx), (dialog, which) -> {
            });
            builder1.create().show();
        } else if (tv.getText().toString().equals("提醒发货")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());// 创建对话框建造器
            builder1.setMessage("已成功提醒商家发货！！");
            builder1.setTitle(getActivity().getResources().getString(R.string.dialog_content_ts));
            // Sends no request; it only shows a notice with a single button.
            builder1.setNegativeButton(R.string.commit, (dialog, which) -> {
            });
            builder1.create().show();
        }
    }

    @Override
    public void remindShipments(int groupPosition, int childPosition, View itemView, View view) {
        QTOrderModle.DataBean dataBean = list.get(groupPosition);
        // Reads the label of view, whereas cancelOrder reads itemView.
        TextView tv = (TextView) view;
        if (tv.getText().toString().equals("查看物流")) {

        } else if (tv.getText().toString().equals("去付款")) {
            // Opens the payment-method dialog for the whole order.
            dalog(dataBean);
        }

    }

    @Override
    public void evaluate(int groupPosition, int childPosition) {
        QTOrderModle.DataBean dataBean = list.get(groupPosition);
        // Serializes the chosen item with Gson and passes it as "orderData". Request code 10 is
        // matched in onActivityResult to reload the list after rating.
        QTOrderModle.DataBean.OrderCommodityListBean itemData = cartList.get(dataBean.getOrderId()).get(childPosition);
        Intent I = new Intent(getActivity(), QTEvaluateActivity.class);
        Gson gson = new Gson();
        String json = gson.toJson(itemData);
        I.putExtra("orderData", json);
        this.startActivityForResult(I, 10);
    }

    /**
     * 取消订单/确认收货
     *
     * @param orderId
     */
    private void loadqxData(String orderId, String status, QTOrderModle.DataBean dataBean) {
        Utils.showLoad(getActivity());
        // The form body is built by plain concatenation, so orderId goes out unencoded.
        Client.sendPost("https://app.shop.example/community/api/shop/edit", "orderId=" + orderId + "&stateId=" + status, new Handler(msg -> {
            Utils.exitLoad();
            String result = msg.getData().getString("post");
            BaseOK baseOK = Json.toObject(result, BaseOK.class);
            if (baseOK == null) {
                Utils.showNetErrorDialog(getActivity());
                return false;
            }
            if (!baseOK.isSuccess()) {
                Utils.showOkDialog(getActivity(), baseOK.getMessage());
                return false;
            }
            // Updates the bean in place and redraws instead of reloading. Any status other than
            // "4" is treated as a confirmed receipt.
            if (status.equals("4")) {
                dataBean.setStateName("交易关闭");
                dataBean.setStateId("4");
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.index_content_qxddok));
            } else {
                dataBean.setStateName("交易成功");
                dataBean.setStateId("3");
                ToastUtils.showToast(getActivity(), "确认收货成功");
            }
            adapter.notifyDataSetChanged();
            return false;
        }));
    }

    /**
     * 删除订单
     *
     * @param orderId
     */
    private void loaddeleteData(String orderId, int groupPosition) {
        Utils.showLoad(getActivity());
        Client.sendPost("https://app.shop.example/community/api/shop/deleteOrder", "orderId=" + orderId, new Handler(msg -> {
            Utils.exitLoad();
            String result = msg.getData().getString("post");
            BaseOK baseOK = Json.toObject(result, BaseOK.class);
            if (baseOK == null) {
                Utils.showNetErrorDialog(getActivity());
                return false;
            }
            if (!baseOK.isSuccess()) {
                Utils.showOkDialog(getActivity(), baseOK.getMessage());
                return false;
            }
            // Removes the group from list so the row disappears. The cartList entry stays under
            // its order id but can no longer be reached by position.
            list.remove(groupPosition);
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(getActivity(), "删除订单成功");
            return false;
        }));
    }

    @Override
    public void onRefresh() {
        // Waits 1500 ms before reloading. The spinner keeps showing until the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1500);
    }

    private void dalog(QTOrderModle.DataBean dataBean) {
        // Resets the method so each payment starts as "1" unless the user picks another radio
        // button.
        payType = "1";
        Rect frameRect = new Rect();
        // Measures the visible area of the activity window to size the dialog. For example, a 1080
        // by 1794 frame gives a 1080 by 1794 dialog.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frameRect);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.quotient_method, null);
        Button but_Return = inflate.findViewById(R.id.but_Return);
        RadioGroup group = inflate.findViewById(R.id.group);
        RadioButton rb_alipay = inflate.findViewById(R.id.rb_alipay);
        RadioButton rb_wechat = inflate.findViewById(R.id.rb_wechat);
        RadioButton rb_cash_delivery = inflate.findViewById(R.id.rb_cash_delivery);
        RadioButton rb_balance = inflate.findViewById(R.id.rb_balance);
        final Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        // A transparent background means only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Has to be requested before the dialog is shown and gets its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // Size and content are applied after show(), and the dialog takes the full visible frame.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = frameRect.width();
        params.height = frameRect.height();
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(inflate);
        // The fragment handles radio changes, so later payOrders reads payType as last set.
        group.setOnCheckedChangeListener(this);
        but_Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Starts payment with the method chosen at that moment, then closes the dialog.
                payOrders(dataBean);
                dialog.dismiss();
            }
        });
    }

    private void payOrders(QTOrderModle.DataBean bean) {
        String commodityIds = "";
        String prices = "";
        String nums = "";
        String skuNames = "";
        // Joins each item's commodity id, price and number with commas in list order. Sku names
        // are added only when not empty, so that list can have fewer entries than the others.
        if (bean.getOrderCommodityList() != null && bean.getOrderCommodityList().size() > 0) {
            for (int i = 0; i < bean.getOrderCommodityList().size(); i++) {
                QTOrderModle.DataBean.OrderCommodityListBean bean_item = bean.getOrderCommodityList().get(i);
                if (Utils.isEmpty(commodityIds)) {
                    commodityIds = bean_item.getCommodityId();
                } else {
                    commodityIds = commodityIds + "," + bean_item.getCommodityId();
                }
                if (Utils.isEmpty(prices)) {
                    prices = bean_item.getPrice();
                } else {
                    prices = prices + "," + bean_item.getPrice();
                }
                if (Utils.isEmpty(nums)) {
                    nums = bean_item.getNum();
                } else {
                    nums = nums + "," + bean_item.getNum();
                }
                if (!Utils.isEmpty(bean_item.getSkuName())) {
                    if (Utils.isEmpty(skuNames)) {
                        skuNames = bean_item.getSkuName();
                    } else {
                        skuNames = skuNames + "," + bean_item.getSkuName();
                    }
                }
            }
        }
        // Each fragment is "&", the shop id, the parameter name and the joined values. For
        // example, shop "12" with items "a" and "b" gives "&12commodityId=a,b".
        commodityId = "&" + bean.getShopId() + "commodityId=" + commodityIds;
        price = "&" + bean.getShopId() + "price=" + prices;
        number = "&" + bean.getShopId() + "num=" + nums;
        skuName = "&" + bean.getShopId() + "skuName=" + skuNames;

        payData(bean.getShopId(), bean.getReceivingUserName(), bean.getReceivingAddress(), bean.getPhone(),
                commodityId, price,
                number,
                skuName, payType);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Ids not listed leave payType unchanged.
        switch (checkedId) {
            case R.id.rb_alipay:
                payType = "1";
                break;
            case R.id.rb_wechat:
                payType = "0";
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
     * 付款
     *
     * @param shopId
     */
    private void payData(String shopId, String receivingUserName, String receivingAddress, String phone,
                         String commodityId, String price, String number, String skuName, String payType) {
        Utils.showLoad(getActivity());
        // Only the receiver name and address are URI-encoded; the other values are appended raw,
        // followed by the credentials held in AppValue.
        Client.sendPost("https://app.shop.example/community/api/shop/add", "shopId=" + shopId + "&receivingUserName=" + Uri.encode(receivingUserName) + "&receivingAddress=" + Uri.encode(receivingAddress) +
                        "&phone=" + phone + commodityId + price + number + skuName
                        + "&sourceType=app&payType=" + payType
                        + ("&userPhone=" + AppValue.sipName + "&pass=" + AppValue.sipPass)
                , new Handler(msg -> {
                    Utils.exitLoad();
                    String result = msg.getData().getString("post");
                    // Branches on the payType parameter captured when the request was sent, not on
                    // the field, which may change later.
                    if (payType.equals("1")) {
                        Beanqrdd baseOK = Json.toObject(result, Beanqrdd.class);
                        if (baseOK == null) {
                            Utils.showNetErrorDialog(getActivity());
                            return false;
                        }
                        if (!baseOK.isSuccess()) {
                            Utils.showOkDialog(getActivity(), baseOK.getMessage());
                            return false;
                        }
                        // Hands the Alipay order string to pay, whose result comes back through
                        // mHandler.
                        pay(baseOK.getData().getAlipayData());
                    } else if (payType.equals("0")) {
                        WechatBean baseOK = Json.toObject(result, WechatBean.class);
                        if (baseOK == null) {
                            Utils.showNetErrorDialog(getActivity());
                            return false;
                        }
                        if (!baseOK.isSuccess()) {
                            Utils.showOkDialog(getActivity(), baseOK.getMessage());
                            return false;
                        }
                        // Starts WeChat payment only when data is present. Its outcome later
                        // arrives as a broadcast that updateReceiver handles.
                        if (baseOK.getData() != null)
                            BaseAllWechatPay.wechatpay(getActivity(), baseOK.getData());
                    } else {
                        // Cash on delivery and balance need no payment step, so a successful reply
                        // just reloads the list.
                        Beanqrdd baseOK = Json.toObject(result, Beanqrdd.class);
                        if (baseOK == null) {
                            Utils.showNetErrorDialog(getActivity());
                            return false;
                        }
                        if (!baseOK.isSuccess()) {
                            Utils.showOkDialog(getActivity(), baseOK.getMessage());
                            return false;
                        }
                        loadData();
                    }

                    return false;
                }));
    }


    private void pay(String orderInfo) {

        // payV2 blocks until the payment screen finishes, so it runs on a new thread. The result
        // map is posted to mHandler to get back to that handler's thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only "9000" counts as success here; any other status shows the failure
                    // toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        new Handler().postDelayed(new Runnable() {
                            // After 1000 ms it shows the success toast and reloads, so the order's
                            // new state appears in the list.
                            public void run() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.ToastUtils_zfcg));
                                loadData();
                            }
                        }, 1000);

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.ToastUtils_zfsb));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the rating screen started with request code 10 returns OK with data.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            loadData();
        }
    }

    private void registBoradcast() {
        IntentFilter filter = new IntentFilter();
        // Listens for the WeChat payment success, failure and cancel actions, which onReceive maps
        // to their handlers.
        filter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_ok");
        filter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_failed");
        filter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_cancel");
        getActivity().registerReceiver(updateReceiver, filter);
    }

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("", "--过滤器Action：" + intent.getAction());
            // Each known action maps to one handler; any other action is ignored.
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
                default:

            }
        }
    };

    private void paySuccessCall() {
        ToastUtils.showToast(getActivity(), "支付成功");
        // Reloads so the paid order shows its new state.
        loadData();
    }

    private void requestByFailOrder() {
        ToastUtils.showToast(getActivity(), "支付失败");
    }
}
