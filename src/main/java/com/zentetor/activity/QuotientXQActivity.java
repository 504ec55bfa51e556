/*
 * Shows a product detail screen for the id passed as the "TJid" extra: it posts that id to the
 * shop view endpoint and fills price, list price, stock, name, comment count and the spec list
 * from the parsed reply, then builds the image pager and its indicator dots. A single-thread
 * scheduler, made in onStart and shut down in onStop, posts to mHandler, which advances the pager
 * on the main thread. The cart and buy buttons open a spec and quantity dialog whose buttons
 * either post an addCart request or pass a one-item order list, serialized with Gson, to the order
 * screen. Chosen spec names go into the shared AppValue.CommodityId, which onDestroy clears.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.zentetor.beans.ShopDataBean;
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

@KActivity(R.layout.quotient_address_xq)
public class QuotientXQActivity extends Activity{


    /**
     * Kept across dialog openings rather than reset, so a reopened dialog keeps the last count; it
     * becomes the cart num, the order count extra and the multiplier of the order price.
     */
    private int SubString = 1; //购买数量，用来判断减号是否需要点击


    private ImageView img_nors;  //控制当前Vp选中图片

    private QTColorAdapter adapter; //颜色分类适配器

    private TextView text_number;  //立即购买，加入购物车弹出，数量
    private TextView text_address;
    /**
     * Set to 1 only by the spec row; dialogcolor checks it before gwctype and puts it back to -1
     * after use.
     */
    private int xzystype=-1; //显示选择颜色，只购买一个
    /**
     * 1 means add to cart, 2 means buy now and -1 means none; dialogcolor resets it to -1 once it
     * has read it.
     */
    private int gwctype=-1; //显示选择颜色，只购买一个

    private  ViewPagerAdapter adapters;

    /**
     * Filled from the reply price and shown through df, so 12.5 displays as "12.50".
     */
    double Money; //价格，颜色分类弹出用
    private String Name; //商品名字，颜色分类弹出用
    private String Imag; //商品图片，颜色分类弹出用
    private String MarketPrice; //原价，颜色分类弹出用
    private String MarketStock; //库存，颜色分类弹出用
    private String color; //选择颜色分类,选择颜色的Id

    private DecimalFormat df; //设置小数显示位数
    private Dialog dialog1,dialog2; //弹出窗口方法
    private LayoutInflater inflater; //加载xml文件

    private List<String> Advert; //存储网络获取图片地址
    private int oldPosition=0;//记录上一次点的位置
    private List<QTSPxqModle.DataBean.CommodityProperyListBean> list; //Adapter颜色分类数据存储

    //轮播

    private List<SimpleDraweeView> images; //轮播图

    //切换到当前轮播位置
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps around the image count, so with 3 images the pager goes 0, 1, 2, 0. Only
            // ViewPageTask sends this message, and it checks that the list is non-empty, so the
            // divisor is never zero here.
            currentItem = (currentItem + 1) % bean.getData().getImgList().size();
            vpShuffling.setCurrentItem(currentItem);
        }
    };
    /**
     * Also updated by MyPageChangeListener, so a manual swipe sets where the next automatic step
     * starts.
     */
    private int currentItem;
    /**
     * A shut-down executor cannot be restarted, which is why onStart makes a new one each time and
     * onStop shuts it down.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private QTSPxqModle bean;

    private Intent intent;

    //数据
    private List<BeanGwclb.DataBean> ordersInfoList = null;
    /**
     * Unit price saved by sureOrder; buyNow multiplies it by SubString to get the price extra.
     */
    private double commiPrice = 0d;

    /**
     * onActivityResult only accepts a result that has REQUEST_CODE and this result code together.
     */
    final int RESULT_CODE = 101;
    final int REQUEST_CODE = 1;

    /**
     * KBind fields are filled by BindClass.bind in onCreate, so nothing may touch them before that
     * call.
     */
    @KBind(R.id.Return)
    private ImageView im_return;
    @KBind(R.id.img_Top)
    private ImageView mImgTop;
    @KBind(R.id.text_money)
    private TextView mTextMoney;
    @KBind(R.id.text_marketPrice)
    private TextView mTextMarketPrice;
    @KBind(R.id.text_stock)
    private TextView mTextStock;
    @KBind(R.id.text_CommentCount)
    private TextView mTextCommentCount;
    @KBind(R.id.text_name)
    private TextView mTextName;
    @KBind(R.id.scrollView_showMessages)
    private GoTopScrollView mScrollViewShowMessages;

    //拖头轮播图
    @KBind(R.id.vp_shuffling)
    private ViewPager vpShuffling;
    //底部通用，商家，客服
    @KBind(R.id.ll_business)
    private LinearLayout ll_business;
    @KBind(R.id.ll_service)
    private LinearLayout ll_service;
    //底部立即购买按钮和加入购物车
    @KBind(R.id.button_gwc)
    private Button mButtonGwc;
    @KBind(R.id.but_gm)
    private Button mButGm;
    //参数下拉
    @KBind(R.id.parametercolor)
    private RelativeLayout mParametercolor;
    @KBind(R.id.parameter)
    private RelativeLayout mparameter;
    //底部轮播图指示点
    @KBind(R.id.main_lin)
    private LinearLayout main_lin;
    // 首先声明一组提供要显示的view的资源ID
    int[] bannerResIds = new int[]{R.drawable.banner,
            R.drawable.banner1,
            R.drawable.banner2};

    /**
     * Commodity id read from the launching intent; when it is absent no detail request is sent and
     * the screen stays empty.
     */
    String TJid;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before inview, which uses the bound views straight away.
        BindClass.bind(this);
        inview();
    }

    private void inview() {

        // The re_01 view simply closes the screen.
        findViewById(R.id.re_01).setOnClickListener(v -> finish());

        mScrollViewShowMessages.setImageViewOnClickGoToFirst(mImgTop);
        //获取手机高度
        int screenHeight[] = ScreenUtil.getScreenSize(getApplicationContext());
        // Index 1 of ScreenUtil's array is passed as the height the scroll view works with.
        mScrollViewShowMessages.setScreenHeight(screenHeight[1]);
        intent = getIntent();
        TJid = intent.getStringExtra("TJid");
        if(TJid!=null){
            // The request is answered later through a Handler, so on first creation the initView
            // and setCircle calls below still see a null bean and do nothing; the reply handler
            // builds the real carousel.
            loadData(TJid);
        }
        // The reply handler formats prices with df, so it has to be set here, before any reply is
        // handled.
        df = new DecimalFormat("0.00"); //价格显示的位数
        //请求图片，mHandler控制
        initView();
        setCircle(); //底部轮播图指示点
    }

    /**
     * 获取Activity跳转的id
     */
    private void receiveData() {
        // Picks the back icon by whether the "activity" extra equals "StraightShop".
        String name = getIntent().getStringExtra("activity");
        if (name.equals("StraightShop")) {
            im_return.setImageResource(R.drawable.back_nor);
        } else {
            im_return.setImageResource(R.drawable.back_nor_whome);
        }
    }

    //显示界面的解析
    private void loadData(String TJid) {
        //拿到网络数据
        Utils.showLoad(this);
        // The Handler is built on the calling thread without a looper argument, so its callback
        // runs on that thread's looper, here the main thread, where it may touch views. The
        // callback returns false on every path.
        Client.sendPost("http://app.mall.example/community/api/shop/view", "commodityId=" + TJid , new Handler(msg -> {
            // The loading indicator is closed before parsing, so the error paths also clear it.
            Utils.exitLoad();
            String text = msg.getData().getString("post");
            bean = Json.toObject(text, QTSPxqModle.class);
            // A null parse result is treated as a network error, while a parsed but unsuccessful
            // reply shows the server's message; either way the fields below stay unset.
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            //拿到数据对象处理解析
            Money=bean.getData().getPrice();
            MarketPrice = bean.getData().getMarketPrice(); //保存下原价

            // A null stock is shown as "0" instead of the text "null".
            if (bean.getData().getStock() != null) {
                MarketStock = bean.getData().getStock().toString(); //保存下商品库存
            } else {
                MarketStock = "0";
            }
            try {
                Name=bean.getData().getCommodityName();
                try {
                    // An empty or missing image list throws here and is ignored, leaving Imag as
                    // it was; the dialog later loads whatever Imag holds.
                    Imag = bean.getData().getImgList().get(0).getImgUrl();
                }catch (Exception e){

                }
                mTextMoney.setText("￥" + df.format(Money)); //设置商品售价
                // The list price is parsed and joined without df, so "99" shows as "99.0".
                mTextMarketPrice.setText("专柜价：￥" + Double.parseDouble(MarketPrice)); //设置商品原价
                // OR-ing in the strike-through flag keeps the paint flags that are already set.
                mTextMarketPrice.setPaintFlags(mTextMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                mTextStock.setText("库存：" + MarketStock); //设置库存
                mTextCommentCount.setText(getResources().getString(R.string.index_content_plun) + "（" + bean.getData().getCommentCount() + "）");
                mTextName.setText(bean.getData().getCommodityName());
                list = bean.getData().getCommodityProperyList();
            }catch (Exception e){
                // Any failure while filling the header closes the screen after a toast.
                ToastUtils.showToast(this,"商品详情数据异常");
                finish();
            }
            try {
                // The carousel is rebuilt now that bean is set, which the calls in inview could
                // not do.
                initView();
                setCircle(); //底部轮播图指示点
                // onStart may have run before this reply, with bean still null, so scheduling is
                // repeated here. The first step comes after 5 seconds, then one every N seconds
                // for N images, for example every 4 seconds with 4 images.
                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown() && bean.getData().getImgList().size() > 0) {
                    scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 5, bean.getData().getImgList().size(), TimeUnit.SECONDS);
                }
            }catch (Exception e){
                ToastUtils.showToast(this,"图片信息异常-1");
            }
            return false;
        }));
    }

    //提交购物车队列
    private void sureOrder(QTSPxqModle.DataBean dataBean) {
        // The field list is cleared or created so that after each call it holds exactly one shop
        // entry.
        this.commiPrice = dataBean.getPrice();
        if (ordersInfoList == null) {
            ordersInfoList = new ArrayList<>();
        } else {
            ordersInfoList.clear();
        }
        BeanGwclb.DataBean ordersInfo = new BeanGwclb.DataBean();

        ordersInfo.setShopId(dataBean.getShopId());
        ordersInfo.setShopName(dataBean.getShopName());
        ordersInfo.setImgUrl(dataBean.getImgUrls());
        ordersInfo.setStateId(dataBean.getStateId());
        ordersInfo.setClassId(dataBean.getClassId());
        // This local list shadows the field of the same name and holds this shop's cart lines; the
        // last line uses this. to reach the field.
        List<BeanGwclb.DataBean.CartListBean> ordersInfoList = new ArrayList<>();
        BeanGwclb.DataBean.CartListBean cartListBean = new BeanGwclb.DataBean.CartListBean();
        cartListBean.setName(dataBean.getCommodityName());
        // Quantity is sent as text, for example 3 becomes "3".
        cartListBean.setNum(SubString + "");
        cartListBean.setPrice(dataBean.getPrice() + "");
        cartListBean.setCommodityId(dataBean.getCommodityId()); //传入商品Id，购买

        List<BeanGwclb.DataBean.CartListBean.ImgListBean> imgList = new ArrayList<>();
        // Images are copied only for a non-null, non-empty list; otherwise the cart line gets an
        // empty list.
        if (dataBean.getImgList() != null && dataBean.getImgList().size() > 0) {
            for (int i = 0; i < dataBean.getImgList().size(); i++) {
                BeanGwclb.DataBean.CartListBean.ImgListBean im = new BeanGwclb.DataBean.CartListBean.ImgListBean();
                im.setImgUrl(dataBean.getImgList().get(i).getImgUrl());
                im.setImgId(dataBean.getImgList().get(i).getImgId());

                imgList.add(im);
            }
        }

        cartListBean.setImgList(imgList);
        // Uses the spec string built by commodityNature, so that method must run first, as buyNow
        // does.
        cartListBean.setSkuName(AppValue.CommodityId);
        ordersInfoList.add(cartListBean); //可以购买多次，list 里面存储多个数据
        ordersInfo.setCartList(ordersInfoList);
        //将对象添加进 订单数据集合
        this.ordersInfoList.add(ordersInfo);
    }

    /**
     * Joins the names of all checked values over every property with ";", so checking "Red" and
     * "XL" yields "Red;XL". With no adapter or an empty selection, AppValue.CommodityId keeps its
     * earlier value.
     */
    private void commodityNature() {

        //选规格
        List<QTSPxqModle.DataBean.CommodityProperyListBean> CommodityProperyListBeans = null;
        if (adapter != null) {
            // The adapter exists only after dialogcolor has shown a non-empty spec list.
            CommodityProperyListBeans = adapter.selectInfo();
        }
        if (CommodityProperyListBeans != null && CommodityProperyListBeans.size() > 0) {
            AppValue.CommodityId = ""; //选中的规格名，以;分隔
            for (int i = 0; i < CommodityProperyListBeans.size(); i++) {

                for (int x = 0; x < CommodityProperyListBeans.get(i).getProperyValueList().size(); x++) {
                    if (CommodityProperyListBeans.get(i).getProperyValueList().get(x).isisCheck() == true) {
                        if (!Utils.isEmpty(AppValue.CommodityId)) {
                            AppValue.CommodityId += ";";
                        }
                        AppValue.CommodityId += CommodityProperyListBeans.get(i).getProperyValueList().get(x).getProperyValueName();
                    }
                }
            }

        }
    }

    //加入购物车点击方法
    @KListener(R.id.button_gwc)
    private void button_gwcOnClick() {
        // Marks the dialog as opened from the add-to-cart button.
        gwctype = 1;
        dialogcolor(gwctype);
    }

    //立即购买点击方法
    @KListener(R.id.but_gm)
    private void but_gmOnClick() {
        // Marks the dialog as opened from the buy-now button.
        gwctype = 2;
        dialogcolor(gwctype);
    }

    //商品参数点击方法
    @KListener(R.id.parameter)
    private void parameterOnClick() {
        dialogcanshu();
    }

    //颜色分类点击方法
    @KListener(R.id.parametercolor)
    private void parametercolorOnClick() {
        // Since xzystype is checked first in dialogcolor, the confirm button is hidden whatever
        // gwctype holds.
        xzystype = 1;
        dialogcolor(gwctype);
    }

    //商家点击方法
    @KListener(R.id.ll_business)
    private void ll_businessOnClick() {
                    // Opens the shop screen and closes this one.
                    startActivity(new Intent(QuotientXQActivity.this, QTSJxqActivity.class));
                    finish();
                    AppUtil.getAppManager().finishActivity(QTSJxqActivity.class);

    }

    //客服点击方法
    @KListener(R.id.ll_service)
    private void ll_serviceOnClick() {
    }

    //店铺单独一个请求接口，对象
    private ShopDataBean shopData(QTSPxqModle.DataBean dataBean) {
        // Copies the shop fields of the detail data into a new ShopDataBean.
        ShopDataBean shopDataBean = new ShopDataBean();
        shopDataBean.setShopId(dataBean.getShopId());
        shopDataBean.setShopName(dataBean.getShopName());
        shopDataBean.setClassId(dataBean.getClassId());
        shopDataBean.setClassType(dataBean.getClassType());
        shopDataBean.setImgUrl(dataBean.getImgUrls());
        return shopDataBean;
    }

    //颜色分类dialog,弹窗方法
    public Dialog createDialog() {

        Rect rect = new Rect();
        // Measures the visible area of this window so the dialog can be sized to match it.
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Stored in a field because dialogcanshu and dialogcolor inflate with it right after this
        // call, so createDialog has to come first.
        inflater = LayoutInflater.from(this);

        Dialog dialog = new Dialog(this); //要把富有这个Dialog的视图窗口传过去，本地使用当前this就好

        // A colour of 0 is fully transparent, so only the content layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));/**设置window背景，起到透明效果*/
        // Window features have to be requested before the dialog shows its content, so this comes
        // before show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        System.out.println("heigth2 : " + dm.heightPixels);
        System.out.println("width2 : " + dm.widthPixels);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The size is applied after show, and callers set the content view afterwards.
        lp.width = rect.width();
        lp.height = rect.height();
        dialog.getWindow().setAttributes(lp);
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return dialog;

    }

    //商品参数弹出
    public void dialogcanshu() {

        // Also sets inflater, which the next line needs.
        dialog1 = createDialog();
        // 设置窗口的内容页面
        View views1 = inflater.inflate(R.layout.quotient_parameter, null);
        ListView listView = views1.findViewById(R.id.canshu_list);
        Button but_Return = views1.findViewById(R.id.but_Return); //弹出窗口中退出按钮
        dialog1.getWindow().setContentView(views1);
        but_Return.setOnClickListener(v -> dialog1.dismiss());

        // Parameters are listed only when the spec list is non-empty; otherwise the list view
        // stays empty.
        if (list != null && list.size() != 0) {
            QTCSAdapter cs = new QTCSAdapter(QuotientXQActivity.this, list);
            listView.setAdapter(cs);
        }
    }

    //颜色分类dialog
    public void dialogcolor(int type) {

        // Also sets inflater, which the next line needs.
        dialog2 = createDialog();
        // 设置窗口的内容页面
        View views1 = inflater.inflate(R.layout.quotient_classcolor, null);
        ImageView img_delete = views1.findViewById(R.id.img_delete);  //窗口退出
        ImageView imag_one = views1.findViewById(R.id.imag_one);  //商品加入进购物车的图片
        TextView text_money = views1.findViewById(R.id.text_money);  //价格
        TextView text_stock = views1.findViewById(R.id.text_stock);  //库存
        ImageView img_jian = views1.findViewById(R.id.img_jian);  //减号图片
        ImageView img_jia = views1.findViewById(R.id.img_jia);  //加号图片
        text_number = views1.findViewById(R.id.text_number);  //立即购买数量
        text_address = views1.findViewById(R.id.text_address);
        RelativeLayout Rel_address = views1.findViewById(R.id.Rel_address);  //控制获取点击方法
        RelativeLayout relative_back = views1.findViewById(R.id.relative_back);
        ListView grid_view = views1.findViewById(R.id.grid_view);  //颜色分类列表
        Button button_gwc = views1.findViewById(R.id.button_gwc);  //加入购物车
        Button but_gm = views1.findViewById(R.id.but_gm);  //立即购买
        Button but_determine = views1.findViewById(R.id.but_determine);  //确定购买（选择一个就能购买按钮）
        View views = views1.findViewById(R.id.views);  //确定购买的View

        // The spec row hides the single confirm button, leaving the separate cart and buy buttons;
        // the cart or buy buttons show it, and buy-now relabels it. Each branch resets the flag it
        // consumed.
        if (xzystype == 1) {
            but_determine.setVisibility(View.GONE);
            xzystype = -1;
        } else if (type == 1) {
            but_determine.setVisibility(View.VISIBLE);
            gwctype = -1;
        } else if (type == 2) {
            but_determine.setVisibility(View.VISIBLE);
            but_determine.setText("立即购买");
            gwctype = -1;
        }
        grid_view.setFocusable(false);
        // The spec list and a new adapter are shown only when there are specs; otherwise adapter
        // keeps an earlier value or stays null.
        if (list != null && list.size() != 0) {
            views.setVisibility(View.VISIBLE);
            grid_view.setVisibility(View.VISIBLE);
            adapter = new QTColorAdapter(QuotientXQActivity.this, list);
            grid_view.setAdapter(adapter);
        }
        //地址请求
        loadDatadz();
        img_jian.setOnClickListener(v -> {
            // The count never drops below 1.
            if (SubString > 1) {
                SubString--;
                text_number.setText(SubString + "");
            }
        });

        img_jia.setOnClickListener(v -> {
            // Each tap adds one to the count.
            SubString++;
            text_number.setText(SubString + "");
        });
        //异常处理
        try {
            // Any error while loading the image, for example when Imag was never set, is ignored.
            Utils.loadImage(imag_one, Imag);
        } catch (Exception e) {

        }
        text_money.setText("￥" + df.format(Money));  //价格
        text_stock.setText("库存：" + MarketStock); //库存
        dialog2.getWindow().setContentView(views1);
        img_delete.setOnClickListener(v -> {
            dialog2.dismiss();
        });
        button_gwc.setOnClickListener(v -> {
            loadDataADD();
            dialog2.dismiss();
        });
        // Opens the address picker; its result reaches onActivityResult.
        Rel_address.setOnClickListener(v -> {  //跳转
            Intent ist = new Intent(this, QuotientAddressActivity.class);
            startActivityForResult(ist, REQUEST_CODE);

        });
        but_gm.setOnClickListener(v -> {
            buyNow();
            dialog2.dismiss();
        });
        // type is the value passed in, so 1 adds to the cart and any other value buys now.
        but_determine.setOnClickListener(v -> {
            if (type == 1) {
                loadDataADD();  //加入购物车
            } else {
                buyNow();
            }

            dialog2.dismiss();
        });
    }

    /**
     * Without a loaded bean it does nothing. Otherwise it builds the spec string, rebuilds the
     * one-shop order list and sends it as JSON with the count and the total, for example 20.0
     * times 3 gives 60.0.
     */
    private void buyNow() {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(QuotientXQActivity.this, QTOrderActivity.class); //跳转
        commodityNature();
        // When data is null the list is not rebuilt, and the earlier list or null is serialized.
        if (bean.getData() != null) {
            sureOrder(bean.getData());
        }
        Gson gson = new Gson();
        String listString = gson.toJson(ordersInfoList);

        intent.putExtra("ordersInfo", listString);
        intent.putExtra("count", SubString);
        intent.putExtra("price", commiPrice * SubString);
        startActivity(intent);
    }

    //回调数据方法，根据对应请求码和回调码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            // The picked "Address" extra goes into the address view of the most recent dialog.
            text_address.setText(data.getStringExtra("Address"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //轮播图开始
    private void initView() {

        // Both lists are rebuilt on each call, with one image view per image URL of the reply.
        Advert = new ArrayList<>();
        images = new ArrayList<>();
        if (bean != null && bean.getData().getImgList().size() > 0) {

            for (int i = 0; i < bean.getData().getImgList().size(); i++) { //addurl增加图片地址
                Advert.add(bean.getData().getImgList().get(i).getImgUrl());
                SimpleDraweeView image = new SimpleDraweeView(this);
                Uri uri = Uri.parse(Advert.get(i));  //图片地址
                image.setImageURI(uri);
                images.add(image);
                adapters = new ViewPagerAdapter();
                vpShuffling.setAdapter(adapters);
                vpShuffling.setOnPageChangeListener(new MyPageChangeListener());
            }

        }
    }

    //底部轮播图指示点
    private void setCircle() {

        // The first dot gets the selected drawable and the others the normal one. Weight 1 spreads
        // the dots evenly, and setMargins takes pixel values.
        if (bean != null && bean.getData().getImgList().size() > 0) {
            for (int i = 0; i < bean.getData().getImgList().size(); i++) {
                ImageView image = new ImageView(this);
                if (i == 0) {
                    image.setBackgroundResource(R.drawable.zt5_sele1);
                } else {

                    image.setBackgroundResource(R.drawable.zt2_nor);
                }
                main_lin.addView(image); //添加进lin中
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                lp.setMargins(5, 10, 5, 10); //控制图片间隔
                image.setLayoutParams(lp);

            }

        }
    }

    @Override
    public void onStart() {
        // A new executor is made on each start because onStop shuts the previous one down.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //5秒后开始轮播，间隔秒数等于图片数量
        if (bean != null && bean.getData().getImgList().size() > 0) {
            // Only runs when a reply has already arrived; on first start the reply handler does
            // the scheduling instead.
            scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 5, bean.getData().getImgList().size(), TimeUnit.SECONDS);
        }
        super.onStart();
    }

    //执行轮播图切换任务
    private class ViewPageTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor thread and only sends a message; the page change itself happens
            // in mHandler on the main thread.
            if (bean != null && bean.getData().getImgList().size() > 0) {
                mHandler.sendEmptyMessage(0);        //切换当前显示的图片
            }
        }
    }

    //ViewPager适配器

    private class ViewPagerAdapter extends PagerAdapter {

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; images keeps it, so instantiateItem can add it again.
            container.removeView(images.get(position));
        }

        // 获得当前界面数

        @Override
        public int getCount() {
            // One page per image view built by initView.
            return images.size();
        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The view itself is returned as the page key, which isViewFromObject compares by
            // identity.
            container.addView(images.get(position));

            return images.get(position);
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }


        @Override
        public void onPageSelected(int position) {

            // getChildAt returns null for an index out of range, so the dots are swapped only when
            // both exist.
            View newPointer = main_lin.getChildAt(position); //新的view
            View oldPointer = main_lin.getChildAt(oldPosition);//上一次的
            if (newPointer != null && oldPointer != null) {
                ImageView newImage = (ImageView) newPointer;
                ((ImageView) oldPointer).setBackgroundResource(R.drawable.zt2_nor);
                newImage.setBackgroundResource(R.drawable.zt5_sele1);
                oldPosition = position;
            }
            oldPosition = position;    //设置当前下标为上一次的
            // Keeps the automatic step in line with the page the user chose.
            currentItem = position;

        }

        //以下是Pager 的滑动状态改变时调用方法
        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    ;   //轮播结束

    @Override
    public void onStop() {
        // Stops future runs; the next onStart creates a fresh executor.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared spec string so the next product does not inherit this one's choice.
        AppValue.CommodityId = "";
    }

    //请求地址
    private void loadDatadz() {
        // Asks for the default address with an empty body.
        Client.sendPost("http://app.mall.example/community/api/owner/address/getDefaultAddress", "", new Handler(msg -> {

            String text = msg.getData().getString("post");

            BeanMraddres Md = Json.toObject(text, BeanMraddres.class);
            if (Md == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }

            try {
                if (Md.getData() != null) {
                    // Province, city, area and street are joined with no separator, then two
                    // spaces and the detailed address are added.
                    text = Md.getData().getProvinceName() + Md.getData().getCityName() + Md.getData().getAreaName() + Md.getData().getStreetName();
                    text_address.setText(text + "  " + Md.getData().getAddress());

                }
            } catch (Exception e) {
                // A failure while reading the address leaves the view text unchanged.
                return false;
            }

            return false;
        }));
    }

    //加入购物车
    private void loadDataADD() {
        // Without loaded detail data no request is sent.
        if (bean == null || bean.getData() == null) {
            return;
        }
        //选规格
        commodityNature();
        // Only skuName is Uri-encoded, since it can contain ";" and non-ASCII names; the other
        // values are numbers or ids sent as they are.
        Client.sendPost("http://app.mall.example/community/api/shop/addCart", "commodityId=" + bean.getData().getCommodityId() + "&price=" + bean.getData().getPrice() + "&num=" + SubString + "&skuName=" + Uri.encode(AppValue.CommodityId), new Handler(msg -> {

            String text = msg.getData().getString("post");

            BaseOK Md = Json.toObject(text, BaseOK.class);
            if (Md == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }

            if (!Md.isSuccess()) {
                Utils.showOkDialog(this, Md.getMessage());
                return false;
            }

            // A success dialog is shown only after the reply says success.
            Utils.showOkDialog(this, "添加购物车成功");

            return false;
        }));
    }
}
