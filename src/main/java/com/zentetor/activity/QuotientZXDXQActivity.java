/*
 * Shows one product's detail page and lets the user add it to the cart or buy it now. onCreate
 * reads a commodity id from the launching intent and posts it to the shop view endpoint; the
 * response fills the price, market price, stock, comment count and name, and feeds an image
 * carousel with dot indicators. A scheduled executor started in onStart and shut down in onStop
 * advances the carousel by posting to a main-thread Handler. The cart and buy buttons open a
 * full-window dialog where the user picks property values and a quantity. Those values are joined
 * into the shared AppValue.CommodityId string, which is then either posted to the add-to-cart
 * endpoint or packed into a Gson-serialized order list for QTOrderActivity.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.QTCSAdapter;
import com.zentetor.adapter.QTColorAdapter;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.BeanGwclb;
import com.zentetor.beans.BeanMraddres;
import com.zentetor.beans.QTSPxqModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.GoTopScrollView;
import com.zentetor.shared.ScreenUtil;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppUtil;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@KActivity(R.layout.quotient_details_store)
public class QuotientZXDXQActivity extends Activity {
    private Intent intent;
    @KBind(R.id.img_Top)
    private ImageView mImgTop;
    @KBind(R.id.ll_service)
    private LinearLayout ll_service;
    @KBind(R.id.ll_business)
    private LinearLayout ll_business;
    @KBind(R.id.vp_shuffling)
    private ViewPager vpShuffling;
    @KBind(R.id.main_lin)
    private LinearLayout main_lin;
    @KBind(R.id.text_marketPrice)
    private TextView mTextMarketPrice;
    @KBind(R.id.text_money)
    private TextView mTextMoney;
    @KBind(R.id.text_CommentCount)
    private TextView mTextCommentCount;
    @KBind(R.id.Return)
    private ImageView im_return;
    @KBind(R.id.scrollView_showMessages)
    private GoTopScrollView mScrollViewShowMessages;
    @KBind(R.id.parameter)
    private RelativeLayout mparameter;
    @KBind(R.id.parametercolor)
    private RelativeLayout mParametercolor;
    @KBind(R.id.but_gm)
    private Button mButGm;
    @KBind(R.id.but_more)
    private Button mButMore;
    @KBind(R.id.text_stock)
    private TextView mTextStock;
    @KBind(R.id.text_name)
    private TextView mTextName;

    private LayoutInflater inflater;

    /**
     * onActivityResult only accepts an address result that came back with this code, and only for
     * a launch made with REQUEST_CODE.
     */
    final int RESULT_CODE = 101;
    final int REQUEST_CODE = 1;

    /**
     * 商品属性集合
     */
    private List<QTSPxqModle.DataBean.CommodityProperyListBean> list;

    /**
     * 轮播广告集
     */
    private List<SimpleDraweeView> images;

    /***
     * 显示商品属性选择分类
     */
    private QTColorAdapter adapter;

    /**
     * 得到的商品数据
     */
    private QTSPxqModle bean;

    /***
     * 广告资源属性
     */
    private ViewPagerAdapter adapters;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the carousel page on screen. mHandler advances it, and onPageSelected overwrites it
     * when the user swipes.
     */
    private int currentItem;
    /***
     * 保留两位小数
     */
    private DecimalFormat df;
    /**
     * Taken from the most recently built style dialog. loadDatadz and onActivityResult write into
     * it, so both need dialogcolor to have run first.
     */
    private TextView text_address;
    private TextView text_number;
    private Dialog dialog1;
    private Dialog dialog2;
    private List<String> Advert;
    private String color;
    private ImageView img_nors;
    private String Name;
    private String Imag;
    private String MarketPrice;
    private String MarketStock;
    /**
     * Purchase quantity. It starts at 1, the minus button never takes it below 1, and nothing
     * resets it between dialog openings.
     */
    private int SubString = 1;
    String TJid;
    /**
     * Set to 1 only by the style row, so dialogcolor hides the confirm button. dialogcolor puts it
     * back to -1 after reading it.
     */
    private int xzystype = -1;//判断是从部分跳转到选择样式界面
    /**
     * 1 means the dialog was opened from the cart button, 2 from the buy button. dialogcolor
     * resets it to -1 once it has read the value.
     */
    private int gwctype = -1;//判断是否从加入购物车跳转
    /**
     * Index of the dot that is currently highlighted. onPageSelected uses it to un-highlight that
     * dot.
     */
    private int oldPosition = 0;
    private List<BeanGwclb.DataBean> ordersInfoList = null;
    /**
     * Unit price copied in sureOrder. buyNow multiplies it by SubString, so 12.5 with a quantity
     * of 3 sends 37.5.
     */
    private double commiPrice = 0.00;//商品价格
    double Money;
    int[] bannerRes = new int[]{R.drawable.banner, R.drawable.banner1, R.drawable.banner2};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before inview, because inview dereferences the @KBind fields such as
        // mScrollViewShowMessages.
        BindClass.bind(this);
        inview();
    }

    private void inview() {
        findViewById(R.id.re_01).setOnClickListener((view) -> {
            finish();
        });
        //自动滑到顶部
        mScrollViewShowMessages.setImageViewOnClickGoToFirst(mImgTop);
        // Element 1 of the size array is handed to the scroll view as its screen height.
        int width = ScreenUtil.getScreenSize(getApplicationContext())[1];
        mScrollViewShowMessages.setScreenHeight(width);
        intent = getIntent();
        TJid = intent.getStringExtra("TJid");
        // Without an id no request is sent and bean stays null. The carousel stays empty, and
        // buyNow and loadDataADD return early.
        if (TJid != null) {
            loadData(TJid);
        }
        // The "0.00" pattern always shows two decimals, so 12.5 becomes "12.50".
        df = new DecimalFormat("0.00");
        // bean is still null at this point, so both calls do nothing. loadData calls them again
        // once the response has arrived.
        initView();
        setCircle();
    }

    /**
     * 获取商品详情
     */
    private void loadData(String TJid) {
        // The loading indicator is dismissed first thing in the callback, whatever the response
        // turns out to be.
        Utils.showLoad(this);
        String url="http://app.example/community/api/shop/view";
        String params = "commodityId=" + TJid;
        // The response body is read from the "post" key of the message data. Returning false
        // leaves the message to the Handler's default handling.
        Client.sendPost(url, params, new Handler((msg) -> {
            Utils.exitLoad();
            bean = Json.toObject(msg.getData().getString("post"), QTSPxqModle.class);
            // A null result means the body could not be turned into a QTSPxqModle, which is
            // reported as a network error.
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            // These values are cached in fields because dialogcolor reads them later, outside this
            // callback.
            Money = bean.getData().getPrice();
            MarketPrice = bean.getData().getMarketPrice();
            // A null stock is shown as "0" rather than failing on toString.
            if (bean.getData().getStock() != null) {
                MarketStock = bean.getData().getStock().toString();
            } else {
                MarketStock = "0";
            }

            try {
                Name = bean.getData().getCommodityName();
                // With a missing or empty image list, Imag keeps its earlier value, which is null
                // on first load. dialogcolor wraps its image load for the same reason.
                try {
                    Imag = bean.getData().getImgList().get(0).getImgUrl();
                } catch (Exception e) {

                }
                mTextMoney.setText("￥" + df.format(Money));
                // MarketPrice goes through Double.parseDouble, so "199" is shown as "199.0". A
                // non-numeric value throws into the outer catch, which shows a toast and finishes
                // the activity.
                mTextMarketPrice.setText("专柜价：￥" + Double.parseDouble(MarketPrice));
                // The strike-through flag is OR-ed into the existing paint flags, so the flags
                // already set stay in place.
                mTextMarketPrice.setPaintFlags(mTextMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线删除
                mTextStock.setText("库存：" + MarketStock);
                mTextCommentCount.setText(getResources().getString(R.string.index_content_plun) + "（" + bean.getData().getCommentCount() + "）");
                mTextName.setText(bean.getData().getCommodityName());
                // This list backs both the parameter dialog and the style dialog.
                list = bean.getData().getCommodityProperyList();
            } catch (Exception e) {
                ToastUtils.showToast(this, "商品详情数据异常");
                // finish does not end this callback, so execution still continues into the next
                // try block.
                this.finish();
            }
            try {
                initView();
                setCircle();
                // onStart ran before the response, when bean was null, so rotation starts here.
                // The first run is after 5 seconds, then the period in seconds equals the image
                // count; three images give a 3-second period.
                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown() && bean.getData().getImgList().size() > 0) {
                    scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 5, bean.getData().getImgList().size(), TimeUnit.SECONDS);
                }
            } catch (Exception e) {
                ToastUtils.showToast(this, "图片信息异常-1");
            }
            return false;
        }));

    }
    /**
     * 获取选中的商品属性
     */
    private void commodityNature() {
        // Selections are read only if dialogcolor has already created the adapter.
        List<QTSPxqModle.DataBean.CommodityProperyListBean> CPLbean = null;
        if (adapter != null) {
            CPLbean = adapter.selectInfo();
        }
        // The shared string is cleared and rebuilt only when there are properties. Checked value
        // names are joined with ";", so "Red" and "XL" give "Red;XL". With no properties, the
        // previous value is kept.
        if (CPLbean != null && CPLbean.size() > 0) {
            AppValue.CommodityId = "";
            for (int i = 0; i < CPLbean.size(); i++) {
                for (int e = 0; e < CPLbean.get(i).getProperyValueList().size(); e++) {
                    if (CPLbean.get(i).getProperyValueList().get(e).isisCheck() == true) {
                        if (!Utils.isEmpty(AppValue.CommodityId)) {
                            AppValue.CommodityId += ";";
                        }
                        AppValue.CommodityId += CPLbean.get(i).getProperyValueList().get(e).getProperyValueName();
                    }
                }
            }
        }
    }

    /**
     * 订单确认
     * ordersInfoList = 确认订单的属性
     */
    private void sureOrder(QTSPxqModle.DataBean dataBean) {
        // Builds a one-shop, one-item order in the same bean shape as the cart list.
        commiPrice = dataBean.getPrice();
        ordersInfoList = new ArrayList<BeanGwclb.DataBean>();
        BeanGwclb.DataBean bean = new BeanGwclb.DataBean();
        bean.setShopId(dataBean.getShopId());
        bean.setShopName(dataBean.getShopName());
        bean.setImgUrl(dataBean.getImgUrls());
        bean.setStateId(dataBean.getStateId());
        bean.setClassId(dataBean.getClassId());

        List<BeanGwclb.DataBean.CartListBean> cartBeans = new ArrayList<BeanGwclb.DataBean.CartListBean>();
        BeanGwclb.DataBean.CartListBean CartListBean = new BeanGwclb.DataBean.CartListBean();
        CartListBean.setName(dataBean.getCommodityName());
        // Quantity and unit price are stored as strings.
        CartListBean.setNum(SubString + "");
        CartListBean.setPrice(dataBean.getPrice() + "");
        CartListBean.setCommodityId(dataBean.getCommodityId());

        List<BeanGwclb.DataBean.CartListBean.ImgListBean> imgListBeans = new ArrayList<>();
        // Each image url and id is copied. A null or empty image list yields an empty image list.
        if (null != dataBean.getImgList() && dataBean.getImgList().size() > 0) {
            for (int i = 0; i < dataBean.getImgList().size(); i++) {
                BeanGwclb.DataBean.CartListBean.ImgListBean imgListBean = new BeanGwclb.DataBean.CartListBean.ImgListBean();
                imgListBean.setImgUrl(dataBean.getImgList().get(i).getImgUrl());
                imgListBean.setImgId(dataBean.getImgList().get(i).getImgId());
                imgListBeans.add(imgListBean);
            }
        }
        CartListBean.setImgList(imgListBeans);
        // The sku name is the selection string that commodityNature builds just before this method
        // is called.
        CartListBean.setSkuName(AppValue.CommodityId);
        cartBeans.add(CartListBean);
        bean.setCartList(cartBeans);
        ordersInfoList.add(bean);
    }

    @KListener(R.id.button_gwc)
    private void button_gwcOnClick() {
        // Type 1 makes the dialog's confirm button add to the cart.
        gwctype = 1;
        dialogcolor(gwctype);
    }

    @KListener(R.id.but_gm)
    private void but_gmOnClick() {
        gwctype = 2;
        dialogcolor(gwctype);
    }

    @KListener(R.id.parameter)
    private void parameterOnClick() {
        dialogcanshu();
    }

    @KListener(R.id.parametercolor)
    private void parametercolorOnClick() {
        // gwctype is usually -1 here. Because xzystype is 1, the confirm button is hidden and the
        // dialog's own cart and buy buttons remain.
        xzystype = 1;
        dialogcolor(gwctype);
    }

    @KListener(R.id.ll_business)
    private void ll_businessOnClick() {
        // Any open instance of the menu screen is finished before a new one is started and this
        // screen closes.
        AppUtil.getAppManager().finishActivity(QTZYDxqMenuActivity.class);
        startActivity(new Intent(this, QTZYDxqMenuActivity.class));
        this.finish();
    }

    @KListener(R.id.ll_service)
    private void ll_serviceOnClick() {

    }


    //加载Dialog

    public Dialog createDialog() {
        // The dialog is sized to this window's visible display frame, so it covers the visible
        // area.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // inflater is assigned here; dialogcanshu and dialogcolor use it right after calling this
        // method.
        inflater = LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown before its size is set and before the caller sets its content view.
        dialog.show();
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // Screen size is only printed to stdout.
        System.out.println("heigth2 : " + metric.heightPixels);// 屏幕高度（像素）
        System.out.println("width2 : " + metric.widthPixels); // 屏幕宽度（像素）
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = rect.width();
        p.height = rect.height();
        dialog.getWindow().setAttributes(p);
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return dialog;
    }

    /**
     * Dialog参数
     */
    public void dialogcanshu() {
        dialog1 = createDialog();
        View dialogView1 = inflater.inflate(R.layout.quotient_parameter, null);
        ListView listView1 = dialogView1.findViewById(R.id.canshu_list);

        Button button = dialogView1.findViewById(R.id.but_Return);

        dialog1.getWindow().setContentView(dialogView1);
        //退出Dialog
        button.setOnClickListener((view) -> {
            dialog1.dismiss();
        });

        // With no properties, the list view is left without an adapter and shows nothing.
        if (list != null && list.size() != 0) {
            listView1.setAdapter(new QTCSAdapter(this, list));
        }
    }

    /**
     * 选择样式dialog
     */

    public void dialogcolor(int type) {
        dialog2 = createDialog();
        View dialogView2 = inflater.inflate(R.layout.quotient_classcolor, null);
        ImageView imageView2 = dialogView2.findViewById(R.id.img_delete);
        ImageView imageView = dialogView2.findViewById(R.id.imag_one);
        TextView text_monry = dialogView2.findViewById(R.id.text_money);
        TextView text_stock = dialogView2.findViewById(R.id.text_stock);
        ImageView img_jian = dialogView2.findViewById(R.id.img_jian);
        ImageView img_jia = dialogView2.findViewById(R.id.img_jia);
        text_number = dialogView2.findViewById(R.id.text_number);
        text_address = dialogView2.findViewById(R.id.text_address);
        RelativeLayout relative_add = dialogView2.findViewById(R.id.Rel_address);
        RelativeLayout relative_back = dialogView2.findViewById(R.id.relative_back);
        ListView gridView = dialogView2.findViewById(R.id.grid_view);
        Button but_determine = dialogView2.findViewById(R.id.but_determine);
        View views = dialogView2.findViewById(R.id.views);
        Button button_gwc = dialogView2.findViewById(R.id.button_gwc);
        Button but_gm = dialogView2.findViewById(R.id.but_gm);
        // xzystype takes precedence and hides the confirm button whatever type is. Otherwise type
        // 2 relabels the button as "立即购买", type 1 keeps the layout's label, and any other type
        // leaves its visibility as the layout sets it.
        if (xzystype == 1) {
            but_determine.setVisibility(View.GONE);
            xzystype = -1;
        } else {
            if (type == 1) {
                but_determine.setVisibility(View.VISIBLE);
                gwctype = -1;
            } else if (type == 2) {
                but_determine.setVisibility(View.VISIBLE);
                but_determine.setText("立即购买");
                gwctype = -1;
            }
        }
        gridView.setFocusable(false);
        if (list != null && list.size() != 0) {
            views.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            // A new adapter is made on every opening, and commodityNature reads from this newest
            // one.
            adapter = new QTColorAdapter(QuotientZXDXQActivity.this, list);
            gridView.setAdapter(adapter);
        }

        // The default address is fetched on every opening and written into this dialog's address
        // field.
        loadDatadz();//加载默认地址
        //减
        img_jian.setOnClickListener((view) -> {
            // The minus button stops at 1.
            if (SubString > 1) {
                SubString--;
                text_number.setText(SubString + "");
            }
        });
        //加
        img_jia.setOnClickListener((view) -> {
            // The plus button has no upper limit in this code.
            SubString += 1;
            text_number.setText(SubString + "");
        });
        // Imag is null when the product had no images.
        try {
            Utils.loadImage(imageView, Imag);
        } catch (Exception E) {

        }
        // Money is 0.0 until the detail response arrives, which shows as "￥0.00".
        text_monry.setText("￥" + df.format(Money));
        text_stock.setText("库存：" + MarketStock);
        dialog2.getWindow().setContentView(dialogView2);
        imageView2.setOnClickListener((view) -> {//关闭dialog

            dialog2.dismiss();
        });
        button_gwc.setOnClickListener((view) -> {//加入购物车
            loadDataADD();
            dialog2.dismiss();
        });
        //地址
        relative_add.setOnClickListener((view) -> {
            // The chosen address comes back through onActivityResult.
            startActivityForResult(new Intent(this, QuotientAddressActivity.class), REQUEST_CODE);
        });
        but_gm.setOnClickListener((v) -> {
            buyNow();
            dialog2.dismiss();
        });
        // type is the captured parameter, not the already reset gwctype. Type 1 adds to the cart,
        // and every other type buys now.
        but_determine.setOnClickListener((v) -> {//确认
            if (type == 1) {
                loadDataADD();
            } else {
                buyNow();
            }
            dialog2.dismiss();
        });


    }

    private void buyNow() {
        if (bean == null) {
            return;
        }
        // commodityNature runs first, so sureOrder picks up the current selection.
        commodityNature();
        if (bean.getData() != null) {
            // If data is null, ordersInfoList keeps its previous value, and Gson serializes a null
            // list as "null".
            sureOrder(bean.getData());
        }
        Intent intent = new Intent(QuotientZXDXQActivity.this, QTOrderActivity.class);
        Gson gson = new Gson();
        intent.putExtra("ordersInfo", gson.toJson(ordersInfoList));
        intent.putExtra("count", SubString);
        // The total price sent on is the unit price times the quantity.
        intent.putExtra("price", commiPrice * SubString);
        startActivity(intent);
    }


    /**
     * 设置完地址接收跳回界面
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {//跳回来地址
            // The address is written into the dialog that was opened most recently.
            text_address.setText(data.getStringExtra("Address"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示轮播广告
     */
    private void initView() {
        // Both lists are rebuilt from scratch on each call.
        Advert = new ArrayList<>();
        images = new ArrayList<>();
        // This code assumes getData() is non-null whenever bean is set.
        if (bean != null && bean.getData().getImgList().size() > 0) {
            for (int i = 0; i < bean.getData().getImgList().size(); i++) {
                Advert.add(bean.getData().getImgList().get(i).getImgUrl());//图片
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
                // Each url is parsed into a Uri, which the Fresco view loads.
                Uri uri = Uri.parse(Advert.get(i));
                simpleDraweeView.setImageURI(uri);
                images.add(simpleDraweeView);
                // The adapter and listener are reset on every pass, so after the last pass the
                // pager shows all the images.
                adapters = new ViewPagerAdapter();
                vpShuffling.setAdapter(adapters);
                vpShuffling.setOnPageChangeListener(new MyPageChangeListener());
            }
        }

    }

    /***
     * 设置小圆点
     */
    private void setCircle() {
        if (bean != null && bean.getData().getImgList().size() > 0) {
            for (int i = 0; i < bean.getData().getImgList().size(); i++) {
                ImageView childView = new ImageView(this);
                // The first dot starts out selected and the rest start out normal. Weight 1.0
                // spreads the dots evenly, and the margins are in pixels.
                if (i == 0) {
                    childView.setBackgroundResource(R.drawable.zt5_sele1);
                } else {
                    childView.setBackgroundResource(R.drawable.zt2_nor);
                }
                main_lin.addView(childView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                params.setMargins(5, 10, 5, 10);
                childView.setLayoutParams(params);
            }
        }
    }

    /**
     * 顶部轮播图片
     */

    @Override
    public void onStart() {
        // 当Activity显示出来后，定时切换图片显示
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // On the first start bean is still null, so scheduling waits for loadData.
        if (bean != null && bean.getData().getImgList().size() > 0) {
            scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 5, bean.getData().getImgList().size(), TimeUnit.SECONDS);

        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * Created on the main thread, so page changes happen on the UI thread while the executor
     * thread only posts messages. The index wraps around, so with 3 images it goes from 2 to 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentItem = (currentItem + 1) % bean.getData().getImgList().size();
            vpShuffling.setCurrentItem(currentItem);
        }
    };

    private class ViewPageTask implements Runnable {

        @Override
        public void run() {
            // The image list is checked again because the task runs on the executor thread.
            if (bean != null && bean.getData().getImgList().size() > 0) {
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * The pages are the views in images themselves, which is why isViewFromObject compares the two
     * objects by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        // 获取要滑动的控件的数量，在这里我们以滑动的广告栏为例，那么这里就应该是展示的广告图片的ImageView数量
        @Override
        public int getCount() {
            return images.size();
        }

        // 来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position.
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(images.get(position));
            return images.get(position);
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            // Moves the highlight from the old dot to the new one. Syncing currentItem lets
            // auto-advance continue from the page the user swiped to.
            View content = main_lin.getChildAt(position);
            View oldContent = main_lin.getChildAt(oldPosition);
            if (content != null && oldContent != null) {
                ImageView img_ldef = (ImageView) oldContent;
                ImageView img_select = (ImageView) content;
                img_ldef.setBackgroundResource(R.drawable.zt2_nor);
                img_select.setBackgroundResource(R.drawable.zt5_sele1);
                oldPosition = position;
            }
            oldPosition = position;
            currentItem = position;

        }

    }

    /**
     * 获取使用地址
     */
    private void loadDatadz() {//获得默认地址
        String url="http://app.example/community/api/owner/address/getDefaultAddress";
        Client.sendPost(url, "", new Handler((msg) -> {
            // This local bean shadows the product field.
            BeanMraddres bean = Json.toObject(msg.getData().getString("post"), BeanMraddres.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            try {
                if (bean.getData() != null) {
                    // Province, city, area and street are concatenated, then two spaces and the
                    // detailed address are appended.
                    String dz = bean.getData().getProvinceName() + bean.getData().getCityName() + bean.getData().getAreaName() + bean.getData().getStreetName();
                    text_address.setText(dz + "  " + bean.getData().getAddress());
                }
            } catch (Exception e) {

            }

            return false;
        }));

    }

    /**
     * 加入购物车
     */
    private void loadDataADD() {
        if (bean == null || bean.getData() == null) {
            return;
        }
        // The selection is rebuilt first so that skuName reflects the current choices.
        commodityNature();
        String url="http://app.example/community/api/shop/addCart";
        String params = "commodityId=" + bean.getData().getCommodityId()
                + "&price=" + bean.getData().getPrice()
                + "&num=" + SubString
                + "&skuName=" + Uri.encode(AppValue.CommodityId);
        Client.sendPost(url, params, new Handler((msg) -> {
            BaseOK okBean = Json.toObject(msg.getData().getString("post"), BaseOK.class);
            if (okBean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!okBean.isSuccess()) {
                Utils.showOkDialog(this, okBean.getMessage());
                return false;
            }
            Utils.showOkDialog(this, "添加购物车成功");
            return false;
        }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection string so the next product screen starts with no leftover
        // selection.
        AppValue.CommodityId = "";
    }
}
