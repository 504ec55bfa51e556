/*
 * Builds the order confirmation screen: it shows the shops and cart items passed in through the
 * launching Intent, fills in the shipping address, and submits the order with the chosen payment
 * type. receiveData parses the "ordersInfo" extra once, feeds it to the expandable list adapter,
 * and turns it into the comma- and ampersand-joined fields that but_js_but later posts through
 * loadData. The address comes from a default-address request on start, or from
 * QuotientAddressActivity via onActivityResult. The server reply decides the next step: for
 * payType "1" an Alipay task runs on a worker thread and reports back to mHandler; for "0" the
 * WeChat payment call runs, and its outcome arrives later as a broadcast to updateReceiver; other
 * types open QTqueryActivity.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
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
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.DingdspAdapter;
import com.zentetor.beans.BeanGwclb;
import com.zentetor.beans.BeanMraddres;
import com.zentetor.beans.Beanqrdd;
import com.zentetor.beans.DPmodle;
import com.zentetor.beans.WechatBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.NestedExpandaleListView;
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
 * The layout is bound through the annotation, and the activity is its own listener for the
 * payment-method RadioGroup inside the dialog built by dalog.
 */
@KActivity(R.layout.quotient_confirm_order)
public class QTOrderActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Shown when a default address was returned; it holds the consignee, phone and address text
     * views.
     */
    @KBind(R.id.rela_addxz)
    private RelativeLayout rela_addxz;
    /**
     * Shown instead of rela_addxz when there is no default address; both rows open the same
     * address picker.
     */
    @KBind(R.id.rela_addzd)
    private RelativeLayout rela_addzd;
    @KBind(R.id.listview)
    private NestedExpandaleListView listview;
    @KBind(R.id.sum_pc)
    private TextView sum_pc;
    @KBind(R.id.text_shname)
    private TextView text_shname;
    @KBind(R.id.text_shphone)
    private TextView text_shphone;
    @KBind(R.id.text_shaddrs)
    private TextView text_shaddrs;
    @KBind(R.id.text_sp_number)
    private TextView text_sp_number;
    @KBind(R.id.text_zf)
    private TextView textZf;
    private DingdspAdapter adapter;
    private List<BeanGwclb.DataBean> listdt;
    /**
     * Each shop id maps to that shop's cart items, which is the child data the adapter shows under
     * each shop group.
     */
    private  Map<String,List<BeanGwclb.DataBean.CartListBean>> cartList;
    JSONArray Jsons;
    BeanMraddres bean;
    List<DPmodle> list;
    /**
     * onActivityResult only applies an address when the picker returns this code for REQUEST_CODE.
     */
    final int RESULT_CODE=101;
    final int REQUEST_CODE=1;
    /**
     * Defaults to "1", so confirming without opening the dialog takes the Alipay branch; loadData
     * also uses it to choose which response bean to parse.
     */
    private String payType="1";//0为微信支付；1为支付宝；2为货到付款；3为账户余额
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the calls below, which read and write the @KBind view fields.
        BindClass.bind(this);
        // The request is sent now, and the address views are filled only when its response
        // arrives.
        loadDatadz();
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        receiveData();
        // Registered once here and paired with unregisterReceiver in onDestroy.
        registBoradcast();
    }
    private void receiveData(){
         String ordersInfo=getIntent().getStringExtra("ordersInfo");//商品数据
         int count=getIntent().getIntExtra("count",0);//商品数量
         double je=getIntent().getDoubleExtra("price",0);//商品总金额
        if (!Utils.isEmpty(ordersInfo)){
            // The TypeToken keeps the generic element type, so Gson builds DataBean objects rather
            // than maps.
            listdt=new Gson().fromJson(ordersInfo,new TypeToken<List<BeanGwclb.DataBean>>() {}.getType());
            // For a null or empty list the adapter and the payment fields are never set, but the
            // count and total below are still shown.
            if (listdt!=null && listdt.size()>0){
                setData(listdt);
                payData(listdt);
            }
        }
        text_sp_number.setText(count+"");
        // The double is concatenated as-is, so a price extra of 30 shows as "￥30.0", and a missing
        // extra shows "￥0.0".
        sum_pc.setText("￥"+je);
    }
    /**
     * These start empty and are filled only by payData, so calling it a second time would append
     * to the earlier values.
     */
    private String shopId="";
    private String commodityId="";
    private String price="";
    private String number="";
    private String skuName="";
    /**
     * Example: shop A with items c1 and c2 and shop B with item c3 gives shopId "A,B" and
     * commodityId "&AcommodityId=c1,c2&BcommodityId=c3"; price, number and skuName follow the same
     * pattern with their own keys.
     */
    private void payData(List<BeanGwclb.DataBean> list){
        for (int i=0;i<list.size();i++){
            //支付接口传参
            if (Utils.isEmpty(shopId)){
                shopId=list.get(i).getShopId();
            }else{
                shopId=shopId+","+list.get(i).getShopId();
            }
            String commodityIds="";
            String prices="";
            String numbers="";
            String skuNames="";
            // A shop with no cart items still adds its key, with an empty value after the "=".
            if (list.get(i).getCartList()!=null && list.get(i).getCartList().size()>0){
                for (int j=0;j<list.get(i).getCartList().size();j++){
                    BeanGwclb.DataBean.CartListBean cartListBean=list.get(i).getCartList().get(j);
                    if (Utils.isEmpty(commodityIds)){
                        commodityIds=cartListBean.getCommodityId();
                    }else{
                        commodityIds=commodityIds+","+cartListBean.getCommodityId();
                    }
                    if (Utils.isEmpty(prices)){
                        prices=cartListBean.getPrice();
                    }else{
                        prices=prices+","+cartListBean.getPrice();
                    }
                    if (Utils.isEmpty(numbers)){
                        numbers=cartListBean.getNum();
                    }else{
                        numbers=numbers+","+cartListBean.getNum();
                    }
                    if (Utils.isEmpty(skuNames)){
                        skuNames=cartListBean.getSkuName();
                    }else{
                        skuNames=skuNames+","+cartListBean.getSkuName();
                    }
                }
            }

            // Each shop adds its own "&" segment, so these strings already begin with "&" and can
            // be appended straight onto the request body.
            commodityId=commodityId+"&"+list.get(i).getShopId()+"commodityId="+commodityIds;
            price=price+"&"+list.get(i).getShopId()+"price="+prices;
            number=number+"&"+list.get(i).getShopId()+"num="+numbers;
            skuName=skuName+"&"+list.get(i).getShopId()+"skuName="+skuNames;
        }
    }
    private void setData( List<BeanGwclb.DataBean>listBeans){
        cartList=new HashMap<>();
        if (listBeans!=null && listBeans.size()>0){
            for (int i=0;i<listBeans.size();i++){
                // If two groups share a shop id, the later group's cart list replaces the earlier
                // one.
                cartList.put(listBeans.get(i).getShopId(),listBeans.get(i).getCartList());
            }
        }
        initData();
    }

    private void initData() {
        adapter = new DingdspAdapter(this, listdt, cartList);
        listview.setGroupIndicator(null);
        listview.setAdapter(adapter);
        // Every group is expanded, so all items are visible without tapping a shop header.
        for(int i = 0; i < adapter.getGroupCount(); i++){
            listview.expandGroup(i);    //展开所有分组
        }
    }
    @KListener(R.id.rela_addxz)
    private void rela_addxz_but(){
        Intent intent=new Intent(this,QuotientAddressActivity.class);
        startActivityForResult(intent,REQUEST_CODE);
    }
    @KListener(R.id.rela_addzd)
    private void rela_addzd_but(){
        Intent intent=new Intent(this,QuotientAddressActivity.class);
        startActivityForResult(intent,REQUEST_CODE);
    }
    @KListener(R.id.Relative_zffs)
    private void Relative_zffs_but() {
         dalog();
    }
    /**
     * The current text of the address views is sent, so whichever address was shown last (the
     * default or the picked one) goes into the order.
     */
    @KListener(R.id.but_js)
    private void  but_js_but(){
        loadData(shopId,text_shname.getText().toString(),text_shaddrs.getText().toString(),text_shphone.getText().toString(),
                commodityId,price,number,skuName,payType);
    }
    private void loadData(String shopId,String name,String adds,String phones,String commodityId,String price,String num
            ,String skuName,String payTypes){
        Utils.showLoad(this);
        String url ="http://app.community.example/community/api/shop/add";
        // The per-shop fields are appended without separators because each one starts with "&".
        String post="shopId="+shopId+"&receivingUserName="+name+"&receivingAddress="+adds+"&phone="+phones+commodityId+price+num+skuName+"&sourceType=app&payType="+payTypes+"&userPhone="+ AppValue.sipName+"&pass="+AppValue.sipPass+"";
        // The response text is read from the "post" key of the message bundle, and the loading
        // indicator is dismissed before any branch runs.
        Client.sendPost(url, post, new Handler(msg -> {
            Utils.exitLoad();
            String post1 = msg.getData().getString("post");
            Log.e("支付成功===============",post1);
            // The branch follows the payTypes argument, not the field, although but_js_but passes
            // the field's current value.
            if (payTypes.equals("1")){
                Beanqrdd bean= Json.toObject(post1, Beanqrdd.class);
                if (bean == null) {
                    Utils.showNetErrorDialog(this);
                    return false;
                }
                if (!bean.isSuccess()) {
                    Utils.showOkDialog(this, bean.getMessage());
                    return false;
                }
                // The Alipay order string from the reply goes to pay, which runs the SDK off the
                // main thread.
                pay(bean.getData().getAlipayData());

            }else if (payTypes.equals("0")){
                WechatBean bean= Json.toObject(post1, WechatBean.class);
                if (bean == null) {
                    Utils.showNetErrorDialog(this);
                    return false;
                }
                if (!bean.isSuccess()) {
                    Utils.showOkDialog(this, bean.getMessage());
                    return false;
                }
                if (bean.getData()!=null){
                    // Nothing else happens here; the WeChat outcome comes back later through
                    // updateReceiver.
                    BaseAllWechatPay.wechatpay(this,bean.getData());
                }

            }else {
                // Cash on delivery ("2"), balance ("3") and any other value all land here and
                // leave this screen at once when the reply succeeds.
                Beanqrdd bean= Json.toObject(post1, Beanqrdd.class);
                if (bean == null) {
                    Utils.showNetErrorDialog(this);
                    return false;
                }
                if (!bean.isSuccess()) {
                    Utils.showOkDialog(this, bean.getMessage());
                    return false;
                }
                Intent intent=new Intent(QTOrderActivity.this,QTqueryActivity.class);
                startActivity(intent);
                finish();
            }
            // Returning false lets the Handler go on to its own handleMessage, which the plain
            // Handler leaves empty.
            return false;
        }));
    }
    //<--------------------------支付宝支付-------------------------->
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                ToastUtils.showToast(QTOrderActivity.this,"支付成功");
                                Intent intent=new Intent(QTOrderActivity.this,QTSuccessJYActivity.class);
                                startActivity(intent);
                            }
                            }, 1000);
                    } else {
                        ToastUtils.showToast(QTOrderActivity.this,"支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map is
     * handed to mHandler under SDK_PAY_FLAG.
     */
    private void pay(final String orderInfo) {
         Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(QTOrderActivity.this);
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
    /**
     * Sent with an empty body; a null parse result shows the network error dialog and leaves both
     * address rows as the layout set them.
     */
    private void loadDatadz(){
        String url="http://app.community.example/community/api/owner/address/getDefaultAddress";
        String post="";
        Client.sendPost(url, post, new Handler(msg -> {
            String post1 = msg.getData().getString("post");
            bean = Json.toObject(post1, BeanMraddres.class);
            if (bean == null) {
                Utils.showNetErrorDialog(QTOrderActivity.this);
                return false;
            }
            // Any exception thrown while filling the views is caught and ignored, leaving whatever
            // was already set.
            try {
                if (bean.getData()!=null){
                    rela_addxz.setVisibility(View.VISIBLE);
                    rela_addzd.setVisibility(View.GONE);
                    // Province, city, area and street are joined with no separators, and the
                    // detailed address is appended after them.
                    String dataString = bean.getData().getProvinceName()+bean.getData().getCityName()+ bean.getData().getAreaName()+bean.getData().getStreetName();
                    text_shname.setText(bean.getData().getConsignee());
                    text_shphone.setText(bean.getData().getPhone());
                    text_shaddrs.setText(dataString+bean.getData().getAddress());

                }else{
                    rela_addxz.setVisibility(View.GONE);
                    rela_addzd.setVisibility(View.VISIBLE);
                }


            }catch (Exception e){
            }



            return false;
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as backing out of the picker, leaves the shown address unchanged.
        if (requestCode==REQUEST_CODE && resultCode==RESULT_CODE){

            String Address=data.getStringExtra("Address");
            String Consignee=data.getStringExtra("Consignee");
            String Phone=data.getStringExtra("Phone");
            text_shaddrs.setText(Address);
            text_shname.setText(Consignee);
            text_shphone.setText(Phone);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Shows a full-window dialog for choosing the payment method; a choice takes effect at once
     * through onCheckedChanged.
     */
    public void dalog(){
        Rect outRect = new Rect();
        // The visible display frame excludes the system bars, and its size is used for the dialog
        // below.
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        View    view =  LayoutInflater.from(this).inflate(R.layout.quotient_method, null);
        Button but_Return= view.findViewById(R.id.but_Return);
        RadioGroup group= view.findViewById(R.id.group);

        RadioButton rb_alipay=view.findViewById(R.id.rb_alipay);
        RadioButton rb_wechat=view.findViewById(R.id.rb_wechat);
        RadioButton rb_cash_delivery=view.findViewById(R.id.rb_cash_delivery);
        RadioButton rb_balance=view.findViewById(R.id.rb_balance);

        Dialog dialog = new Dialog(QTOrderActivity.this);
        //去除dialog默认的padding
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Attributes and content are set after show, so the window already exists when its size is
        // changed.
        dialog.show();
        //设置大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = outRect.width();
        lp.height = outRect.height();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        // Choosing a button does not close the dialog; only the return button dismisses it.
        group.setOnCheckedChangeListener(this);
        but_Return.setOnClickListener(v -> {
            dialog.dismiss();
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Other ids leave payType and the label as they were.
        switch (checkedId){
            case R.id.rb_alipay:
                payType="1";
                textZf.setText("支付宝支付");
                break;
            case R.id.rb_wechat:
                payType="0";
                textZf.setText("微信支付");
                break;
            case R.id.rb_cash_delivery:
                payType="2";
                textZf.setText("货到付款");
                break;
            case R.id.rb_balance:
                payType="3";
                textZf.setText("使用账户余额支付");
                break;
        }

    }
    /**
     * 注册微信支付广播
     */
    private void registBoradcast() {
        // The three actions map to success, failure and cancel in updateReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_ok");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_failed");
        intentFilter.addAction("com.highnes.cjkcckd.action_callback_wechat_pay_cancel");

        registerReceiver(updateReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in onCreate.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("","--过滤器Action：" + intent.getAction());
            // The cancel case only shows a toast; failure and success go through the helper
            // methods below.
            switch (intent.getAction()){
                case "com.highnes.cjkcckd.action_callback_wechat_pay_ok":
                    paySuccessCall();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_failed":
                    requestByFailOrder();
                    break;
                case "com.highnes.cjkcckd.action_callback_wechat_pay_cancel":
                    ToastUtils.showToast(QTOrderActivity.this,"支付取消");
                    break;
            }

        }
    };

    /**
     * 支付成功后提示并跳转到交易成功页
     */
    private void paySuccessCall() {
        ToastUtils.showToast(this,"支付成功");
        // Goes to the same success screen as the Alipay path, and this screen also stays on the
        // back stack here.
        Intent intent=new Intent(QTOrderActivity.this,QTSuccessJYActivity.class);
        startActivity(intent);
    }

    /**
     * 支付失败后提示
     */
    private void requestByFailOrder() {
        // The order screen stays open, so pressing confirm again sends a new order request.
        ToastUtils.showToast(this,"支付失败");
    }
}
