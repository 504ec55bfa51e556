/*
 * Drives the home screen: a banner pager that advances by itself, a notice marquee, a horizontal
 * list of recommended shop categories, a short news list and a set of shortcut buttons. Startup
 * runs loadData, which fetches the owner's cells and, through BDXQview and bindData, switches to
 * the saved or first room; the balance, news, category and notice loads start only after that
 * switch succeeds. Server replies arrive through Handler callbacks created on the main thread, and
 * many results are written into static AppValue fields. The banner state (Ggbean, images,
 * currentItem and the dots in main_lin) is shared by loadGG, initView, setCircle, a background
 * ViewPageTask and mHandler, while a title bar fades in as the page scrolls.
 */
package com.zentetor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cqxb.until.ACache;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.zentetor.adapter.MyAdapter;
import com.zentetor.adapter.NewsAdapter;
import com.zentetor.adapter.SydtAdapters;
import com.zentetor.beans.CarsBean;
import com.zentetor.beans.CellsBean;
import com.zentetor.beans.ChargeBean;
import com.zentetor.beans.MoneyBean;
import com.zentetor.beans.MsgBean;
import com.zentetor.beans.NewsNrBean;
import com.zentetor.beans.PropMsgBean;
import com.zentetor.beans.QTClassifiedModle;
import com.zentetor.beans.ServiceUrlBean;
import com.zentetor.beans.syGGBean;
import com.zentetor.beans.sydtBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.MarqueeView;
import com.zentetor.shared.StickyScrollView;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.UtilityList;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Base64;
import com.zentetor.utlis.CacheDataUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.linphone.mediastream.Log;

/**
 * 首页
 */
public class IndexActivity extends AppCompatActivity implements StickyScrollView.OnScrollChangedListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    /**
     * Static reference to the most recently created instance, set in onCreate; it is how the
     * static loadDatas and SYTJview path reaches initView(List).
     */
    private static IndexActivity acty;
    private StickyScrollView stickyScrollView;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    private ViewPager vpShuffling;
    private ViewPagerAdapter adapter;
    /**
     * Scroll distance over which the title bar fades in; computed by the layout listeners in
     * initListeners and read by onScrollChanged.
     */
    private int height;
    private RelativeLayout llTitle;
    private LinearLayout llContent;
    private FrameLayout frameLayout;
    private PropMsgBean bean;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the banner page to show next; advanced by ViewPageTask on the executor thread,
     * applied by mHandler, and reset by setCircle and by manual swipes.
     */
    private int currentItem;    // 当前页面
    /**
     * Index of the dot currently drawn as selected, so MyPageChangeListener knows which dot to
     * switch back.
     */
    private int oldPosition = 0;       //记录上一次点的位置
    /**
     * Items fed to the marquee; starts with one placeholder entry and is replaced by viewScsj when
     * notices arrive.
     */
    private List<PropMsgBean.DataBean> msgList = new ArrayList<>();
    private List<SimpleDraweeView> images;
    private TextView mtext_zs;
    private ImageView mKfbut, img_zs, img_zhzj;
    private List<String> Advert;
    private RecyclerView mRecyclerView;
    private List<sydtBean.DataBean> listdt;
    private ListView list_sydt;
    private NewsAdapter newsAdapter;
    /**
     * Counts bottom-of-scroll events so the second one in a row opens NewsActivity; set back to 1
     * when the page leaves the bottom and in onResume.
     */
    private int page = 1;
    private List<NewsNrBean.DataBean.InfosBean> list;
    private LinearLayout main_lin;
    /**
     * Local fallback banners used whenever no advert data is present; their count of 3 then also
     * sets the number of dots and the auto-advance period.
     */
    int bannerIds[] = {R.drawable.banner, R.drawable.banner1,
            R.drawable.banner2};
    private MarqueeView mv_textView;
    /**
     * cacheConfigString1 and cacheConfigString2 hold the cached category and notice JSON read by
     * viewload1 and viewload3; loadWY compares fresh notices against cacheConfigString2.
     */
    private String cacheConfigString,cacheConfigString1,cacheConfigString2,cacheConfigString3;
    /**
     * Last advert reply, or null; initView, setCircle, onStart and ViewPageTask all size the
     * banner from its data and fall back to bannerIds when it is null or has no items.
     */
    syGGBean Ggbean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_indexs);
        // Must follow setContentView, since the generated binder looks up the button ids in the
        // inflated layout and attaches onViewClicked to them.
        ButterKnife.bind(this);
        acty = this;
        iniview();
    }

    private void iniview() {
        stickyScrollView = findViewById(R.id.scrollView);
        mSwipe_container = findViewById(R.id.swipe_container);
        vpShuffling = findViewById(R.id.vp_shuffling);
        main_lin = findViewById(R.id.main_lin);
        mtext_zs = findViewById(R.id.text_zs);
        mKfbut = findViewById(R.id.kf_but);
        img_zs = findViewById(R.id.img_zs);
        img_zhzj = findViewById(R.id.img_zhzj);
        mRecyclerView = findViewById(R.id.rv);
        list_sydt = findViewById(R.id.list_sydt);
        frameLayout = findViewById(R.id.tabMainContainer);
        llContent = findViewById(R.id.ll_content);
        llTitle = findViewById(R.id.ll_good_detail);
        mv_textView = findViewById(R.id.mv_textView);
        /** 下拉刷新设置 */
        stickyScrollView.setOnScrollListener(this);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        if (stickyScrollView != null) {
            // Pull-to-refresh is enabled only while the scroll view sits at its very top, so a
            // downward drag in the middle of the page scrolls instead of refreshing.
            stickyScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> mSwipe_container.setEnabled(stickyScrollView.getScrollY() == 0));
            /** 第二次滚动到底部时打开资讯列表 */
            stickyScrollView.setOnScrollToBottomListener(new StickyScrollView.OnScrollToBottomListener() {
                @Override
                public void onScrollBottomListener(boolean isBottom) {
                    // Trace: the first bottom event moves page from 1 to 2; the next one, with
                    // page still 2, opens NewsActivity and moves page to 3, so later bottom events
                    // open nothing until a non-bottom event or onResume sets page back to 1.
                    if (isBottom && stickyScrollView.isTop()) {
                        if (page == 2) {
                            startActivity(new Intent(IndexActivity.this, NewsActivity.class));
                        }
                        page++;
                    } else {
                        page = 1;
                    }
                }
            });
        }
        // Makes the status bar fully transparent over img_zhzj; onScrollChanged raises this alpha
        // as the user scrolls down.
        StatusBarUtil.setTranslucentForImageView(IndexActivity.this, 0, img_zhzj);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llTitle.getLayoutParams();
        // Pushes the title bar down by the status bar height so it is not drawn underneath the now
        // transparent status bar.
        layoutParams.setMargins(0, getStatusHeight(), 0, 0);
        llTitle.setLayoutParams(layoutParams);

        // Placeholder notice so the marquee shows text before loadWY answers.
        PropMsgBean.DataBean bean = new PropMsgBean.DataBean();
        bean.setContent(getResources().getString(R.string.index_More_zwtg));
        msgList.add(bean);
        mv_textView.setTextList(msgList);
        /** 加载小区信息 */
        loadData();
        // Adverts are requested on their own, apart from the cell chain that loadData starts just
        // before, so the banner is rebuilt even when the room switch fails.
        loadGG();
        //添加监听
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the bottom-event counter over each time the screen comes back to the front.
        page = 1;
        // A value of 1 in AppValue.CXDL is consumed here (set to -1) and the title is left as it
        // is; otherwise the title is refreshed from AppValue.CellName unless that is empty.
        if(AppValue.CXDL == 1){
            AppValue.CXDL = -1;
        }else {
            if (!AppValue.CellName.equals("")) {
                mtext_zs.setText(AppValue.CellName);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 初始化View
     */
    private void initView() {
        // Rebuilds the banner pages from scratch on every call: one SimpleDraweeView per advert,
        // with the advert's content parsed as the image URI, or one per bannerIds entry when
        // Ggbean is null or has no items. A new adapter is set each time, so the pager always
        // matches the current images list.
        Advert = new ArrayList<>();
        images = new ArrayList<>();
        if (Ggbean != null && Ggbean.getData() != null) {
            if (Ggbean.getData().size() > 0) {
                for (int i = 0; i < Ggbean.getData().size(); i++) {
                    Advert.add(Ggbean.getData().get(i).getContent());
                    SimpleDraweeView splash = new SimpleDraweeView(IndexActivity.this);
                    splash.setImageURI(Uri.parse(Advert.get(i)));
                    images.add(splash);
                }
            }else {
                for (int i = 0; i < bannerIds.length; i++) {
                    SimpleDraweeView splash = new SimpleDraweeView((IndexActivity.this));
                    // Builds a res-scheme URI with the drawable id as its path, so the bundled
                    // banner loads through the same setImageURI call that remote adverts use.
                    Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(bannerIds[i])).build();
                    splash.setImageURI(uri);
                    images.add(splash);
                }
            }
        } else {
            for (int i = 0; i < bannerIds.length; i++) {
                SimpleDraweeView splash = new SimpleDraweeView((IndexActivity.this));
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(bannerIds[i])).build();
                splash.setImageURI(uri);
                images.add(splash);
            }
        }
        adapter = new ViewPagerAdapter();
        //设置Adapter
        vpShuffling.setAdapter(adapter);
        //设置监听，主要是设置点点的背景
        vpShuffling.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Rebuilds the indicator dots in main_lin with the same count rule as initView, the first dot
     * drawn as selected (gd2) and the rest as gd1. Resetting oldPosition and currentItem to 0
     * keeps the dots, the pager's first page and the auto-advance counter in step after each
     * rebuild.
     */
    private void setCircle() {
        main_lin.removeAllViews();
        oldPosition = 0;
        currentItem = 0;
        if (Ggbean != null && Ggbean.getData() != null) {
            if (Ggbean.getData().size() > 0) {
                for (int i = 0; i < Ggbean.getData().size(); i++) {
                    ImageView main_image = new ImageView(IndexActivity.this);
                    if (i == 0) {
                        main_image.setBackgroundResource(R.drawable.gd2);
                    } else {
                        main_image.setBackgroundResource(R.drawable.gd1);
                    }
                    main_lin.addView(main_image);
                    // -2 is WRAP_CONTENT for width and height; weight 1 spreads the dots evenly
                    // across main_lin, with pixel margins between them.
                    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2, 1.0F);
                    localLayoutParams.setMargins(5, 10, 5, 10);
                    main_image.setLayoutParams(localLayoutParams);
                }
            }else {
                for (int i = 0; i < bannerIds.length; i++) {
                    ImageView main_image = new ImageView(IndexActivity.this);
                    if (i == 0) {
                        main_image.setBackgroundResource(R.drawable.gd2);
                    } else {
                        main_image.setBackgroundResource(R.drawable.gd1);
                    }
                    main_lin.addView(main_image);
                    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2, 1.0F);
                    localLayoutParams.setMargins(5, 10, 5, 10);
                    main_image.setLayoutParams(localLayoutParams);
                }
            }
        } else {
            for (int i = 0; i < bannerIds.length; i++) {
                ImageView main_image = new ImageView(IndexActivity.this);
                if (i == 0) {
                    main_image.setBackgroundResource(R.drawable.gd2);
                } else {
                    main_image.setBackgroundResource(R.drawable.gd1);
                }
                main_lin.addView(main_image);
                LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2, 1.0F);
                localLayoutParams.setMargins(5, 10, 5, 10);
                main_image.setLayoutParams(localLayoutParams);
            }
        }
    }

    /**
     * 当Activity显示出来时开始轮播图片
     */
    @Override
    public void onStart() {
        // A new executor is created on every start because onStop shuts the previous one down, and
        // a shut-down executor cannot take new tasks.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 2秒后开始，间隔秒数等于图片数量
        if (Ggbean != null && Ggbean.getData() != null) {
            if (Ggbean.getData().size() > 0) {
                // The period in seconds equals the page count: with 3 banners the first advance
                // comes after 2 seconds and then every 3 seconds. The count is read once here, so
                // a later change in the number of adverts only affects the period from the next
                // onStart.
                scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 2, Ggbean.getData().size(), TimeUnit.SECONDS);
            }else {
                scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 2, bannerIds.length, TimeUnit.SECONDS);
            }
        } else {
            scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 2, bannerIds.length, TimeUnit.SECONDS);
        }
        super.onStart();
    }

    /**
     * 当Activity不可见的时候停止切换
     */
    @Override
    public void onStop() {
        // shutdown stops further runs of the periodic task; a run already under way can still post
        // to mHandler.
        if (scheduledExecutorService != null) {
            // 当Activity不可见的时候停止切换
            scheduledExecutorService.shutdown();
        }
        super.onStop();
    }

    /**
     * 轮播切换任务
     */
    private class ViewPageTask implements Runnable {
        @Override
        public void run() {
            // Reads the field once so every check in this run sees the same reply even if loadGG
            // replaces Ggbean meanwhile.
            syGGBean bean = Ggbean;
            if (bean != null && bean.getData() != null) {
                if (bean.getData().size() > 0) {
                    // Wraps around: with 3 pages currentItem goes 0, 1, 2, 0. The modulus uses the
                    // same count rule as initView, so the index stays within the adapter's pages.
                    currentItem = (currentItem + 1) % bean.getData().size();
                }else {
                    currentItem = (currentItem + 1) % bannerIds.length;
                }
            } else {
                currentItem = (currentItem + 1) % bannerIds.length;
            }
            // This runs on the executor thread, so the page change is handed to mHandler, which
            // runs on the main thread.
            mHandler.sendEmptyMessage(0);
        }
    }

    @OnClick({R.id.gd_but, R.id.shfu_but,R.id.kf_but, R.id.wdzs_but, R.id.porpre_pay, R.id.door_mang,
            R.id.jzfw_but, R.id.bxts_but, R.id.card_pay, R.id.comuty_mall, R.id.jymm_but, R.id.wyzyd_but})
    public void onViewClicked(View view) {
        // Nine of the twelve actions first require AppValue.online and show the login dialog
        // otherwise; gd_but, wdzs_but and door_mang open their screens without that check. The
        // early return keeps the target screen from opening while offline.
        switch (view.getId()) {
            case R.id.gd_but://更多
                startActivity(new Intent(IndexActivity.this, MoreActivity.class));
                break;
            case R.id.jymm_but://居民交易
                if (!AppValue.online) {
                    Utils.showLoginDialog(IndexActivity.this);
                    return;
                }
                startActivity(new Intent(IndexActivity.this, TradeActivity.class));
                break;
            case R.id.shfu_but://生活服务
                if (!AppValue.online) {
                    Utils.showLoginDialog(IndexActivity.this);
                    return;
                }
                startActivity(new Intent(IndexActivity.this, ElevatorActivity.class));
                break;
            case R.id.kf_but://客服
                if (!AppValue.online) {
                    Utils.showLoginDialog(IndexActivity.this);
                    return;
                }
                startActivity(new Intent(IndexActivity.this, ServiceCenterActivity.class));
                break;
            case R.id.wdzs_but://切换
                startActivity(new Intent(IndexActivity.this, MyHouseActivity.class));
                break;
            case R.id.card_pay://停车缴费
                if (!AppValue.online) {
                    Utils.showLoginDialog(IndexActivity.this);
                    return;
                }
                // The screen to open is chosen only after the car list request answers; see
                // selectCars.
                selectCars();
                break;
            case R.id.porpre_pay://物业缴费
                if (!AppValue.online) {
                    Utils.showLoginDialog(IndexActivity.this);
                    return;
                }
                startActivity(new Intent(IndexActivity.this, PropertyPayActivity.class));
                break;
            case R.id.comuty_mall://兑换商城
                if (!AppValue.online) {
                    Utils.showLoginDialog(IndexActivity.this);
                    return;
                }
                startActivity(new Intent(IndexActivity.this, QuotientHomeActivity.class));
                break;
            case R.id.jzfw_but://充电桩
                if (!AppValue.online) {
                    Utils.showLoginDialog(IndexActivity.this);
                    return;
                }
                // Chooses between two charging screens after querying the user's records; see
                // isCharge.
                isCharge();
                break;
            case R.id.bxts_but://报修投诉
                if (!AppValue.online) {
                    Utils.showLoginDialog(IndexActivity.this);
                    return;
                }
                startActivity(new Intent(IndexActivity.this, SalesHomeActivity.class));
                break;
            case R.id.door_mang://一键开门
                startActivity(new Intent(IndexActivity.this, OrderActivity.class));
                break;
            case R.id.wyzyd_but://智停
                if (!AppValue.online) {
                    Utils.showLoginDialog(IndexActivity.this);
                    return;
                }
                startActivity(new Intent(IndexActivity.this, QTZYDxqMenuActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 是否申请过桩
     */
    private void isCharge() {
        Utils.showLoad(IndexActivity.this);
        Client.sendPost("http://api.community.example/community/api/v1/ownerChargingpile/queryRecordByUser", "", new Handler(m -> {
            // The loading indicator is closed first, before any branch, so it is dismissed
            // whatever the reply holds.
            Utils.exitLoad();
            String data = m.getData().getString("post");
            Log.e("charge++++", data);
            // A null parse result is reported with the connection string resource; a parsed but
            // unsuccessful reply shows the server's own message in a dialog.
            ChargeBean c = Json.toObject(data, ChargeBean.class);
            if (c == null) {
                ToastUtils.showToast(IndexActivity.this, getResources().getString(R.string.index_content_jcwl));
                return false;
            }
            if (!c.isSuccess()) {
                Utils.showOkDialog(IndexActivity.this, c.getMessage());
                return false;
            }
            // No records, whether data is null or empty, leads to ScanChargeActivity; one or more
            // records lead to ChargeActivity.
            if (c.getData() == null || (c.getData() != null && c.getData().size() <= 0)) {
                startActivity(new Intent(IndexActivity.this, ScanChargeActivity.class));
            }else {
                startActivity(new Intent(IndexActivity.this, ChargeActivity.class));
            }
            // Returning false from the Handler callback lets the Handler's own handleMessage run,
            // which for a plain Handler does nothing.
            return false;
        }));
    }

    /**
     * 停车方案
     */
    private void selectCars() {
        // The pull-to-refresh spinner doubles as the progress indicator for this request and is
        // stopped when the reply arrives.
        mSwipe_container.setRefreshing(true);
        Client.sendGet("http://api.community.example/community/api/car", "", new Handler(m -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            // This endpoint is called with sendGet, so the body is read from the "get" key instead
            // of "post".
            CarsBean c = Json.toObject(m.getData().getString("get"), CarsBean.class);
            if (c == null) {
                return false;
            }
            if (!c.isSuccess()) {
                ToastUtils.showToast(IndexActivity.this, c.getMessage());
                return false;
            }
            // No registered car opens AddParkActivity; otherwise only the first car's number is
            // passed on to SelectCarsActivity under the "chepai" extra.
            if (c.getData().size() <= 0) {
                Intent intent = new Intent(IndexActivity.this, AddParkActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(IndexActivity.this, SelectCarsActivity.class);
                intent.putExtra("chepai", c.getData().get(0).getNum());
                startActivity(intent);
            }
            return false;
        }));
    }

    /**
     * 获取本地小区信息
     */
    private void loadData() {
        // Fetches the owner's cells; a successful reply goes to BDXQview, which picks a room and
        // sets off the other home-page loads. Also rerun by onRefresh.
        Client.sendPost("http://api.community.example/community/api/owner/cells", "", new Handler(m -> {
            CellsBean c = Json.toObject(m.getData().getString("post"), CellsBean.class);
            if (c == null) {
                ToastUtils.showToast(IndexActivity.this, getResources().getString(R.string.index_content_jcwl));
                return false;
            }
            if (!c.isSuccess()) {
                // A failed reply sets AppValue.logingW to false; offline users get the login
                // dialog, logged-in users the server's message.
                AppValue.logingW = false;
                if (!AppValue.online) {
                    Utils.showLoginDialog(IndexActivity.this);
                } else {
                    Utils.showOkDialog(IndexActivity.this, c.getMessage());
                }
                return false;
            }
            BDXQview(c);
            return false;
        }));

    }

    /**
     * 本地小区数据绑定
     */
    private void BDXQview(CellsBean c) {
        try {
            // Prefers the cell saved under "bandCell" in app storage and otherwise takes the first
            // cell of the reply. Any exception, such as an empty cell list or saved JSON that
            // cannot be parsed, ends the method without binding a room, with logingW already set
            // to true.
            AppValue.logingW = true;
            //取出没有被删除的小区信息
            String bandCell = (String) CacheDataUtils.getFromApp(IndexActivity.this, "bandCell", "");
            if (!Utils.isEmpty(bandCell)) {
                CellsBean.DataBean dbean = new Gson().fromJson(bandCell, CellsBean.DataBean.class);
                if (dbean != null) {//取出上次绑定的小区
                    bindData(dbean);
                } else {
                    bindData(c.getData().get(0));//取出第一个有效的小区
                }
            } else {
                bindData(c.getData().get(0));//取出第一个有效的小区
            }
        } catch (Exception e) {
        }
    }

    /**
     * 切换小区并获取该小区的信息
     */
    private void bindData(CellsBean.DataBean dbean) {
        // The location fields are set before the request, so they hold the new room even if the
        // switch below is rejected.
        AppValue.locationText = dbean.getCellName();//小区名称
        AppValue.locationUnitNum = dbean.getUnitNum();//楼栋号
        AppValue.locationRoomNum = dbean.getRoomNum();//房号
        AppValue.userHouseId = dbean.getRoomId();// 房屋ID
        // Everything in this callback runs only once the server accepts the room switch.
        Client.sendPost("http://api.community.example/community/api/owner/changecell", "roomId=" + dbean.getRoomId(), new Handler(m -> {
            String data = m.getData().getString("post");
            Log.e("data+++++++++", data);
            MsgBean msgBean = Json.toObject(data, MsgBean.class);
            if (msgBean == null) {
                return false;
            }
            if (!msgBean.isSuccess()) {
                Utils.showOkDialog(IndexActivity.this, msgBean.getMessage());
                return false;
            }
            try {
                // Copies the owner's contact number, head image, points, cell, shop, balance and
                // owner id from the reply into static AppValue fields.
                AppValue.wgPhone = msgBean.getData().getConcat();//物管电话
                AppValue.usrJfs = msgBean.getData().getHeadImg();// 头像图片地址
                AppValue.usrJf = msgBean.getData().getIntegral();//用户积分
                AppValue.CellName = msgBean.getData().getCellName();
                AppValue.CellId = msgBean.getData().getCellId();
                AppValue.ShopID = msgBean.getData().getShopId();

                AppValue.balance = msgBean.getData().getBalance();//钱包
                AppValue.ownerId = msgBean.getData().getOwnerId();
                ACache aCache = ACache.get(IndexActivity.this);
                // 缓存6天
                if (msgBean.getData().getHeadImg() != null) {
                    AppValue.usrJfs = msgBean.getData().getHeadImg();
                    // The head image URL, or an empty string when there is none, is kept in ACache
                    // for 6 * 24 * 60 * 60 = 518400 seconds, which is six days.
                    aCache.put("", AppValue.usrJfs, 6 * 24 * 60 * 60);
                } else {
                    AppValue.usrJfs = "";
                    aCache.put("", AppValue.usrJfs, 6 * 24 * 60 * 60);
                }
                if (!AppValue.CellName.equals("")) {
                    mtext_zs.setText(AppValue.CellName);
                }

                // The balance, news, category and notice loads are started here, after a
                // successful switch, rather than from iniview.
                loadzfDatas();

                viewload();
                viewload1();
                viewload3();

                // Posts an empty string on the default EventBus once the new room's data has been
                // stored.
                EventBus.getDefault().post("");
            } catch (Exception e) {
                // Any exception while reading the reply, such as a null data object, shows one
                // binding-failure toast; AppValue fields assigned before the failure keep their
                // new values.
                ToastUtils.showToast(IndexActivity.this, getResources().getString(R.string.index_content_bdxqts));
            }
            return false;
        }));
    }

    /**
     * Shows cached notices at once when a cache entry exists and then refreshes from the server
     * only if the network is up; with no cache entry it always asks the server. The cached string
     * stays in cacheConfigString2 for loadWY's comparison.
     */
    private void viewload3() {
        /** 读取缓存*/
        cacheConfigString2 = ConfigCacheUtil.getUrlCache("http://api.community.example/community/api/push/queryPushInfoList", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, IndexActivity.this);
        if (cacheConfigString2 != null) {
            viewScsj(Json.toObject(cacheConfigString2, PropMsgBean.class));
            if (Utils.isNetworkConnected(IndexActivity.this)) {
                loadWY();
            }
        }else {
            loadWY();
        }
    }

    /**
     * Same cache-then-network pattern for adverts, keyed by the endpoint and its parameters joined
     * together, the same key loadGG writes.
     */
    private void viewload2() {
        /** 读取缓存*/
        String cacheConfigString = ConfigCacheUtil.getUrlCache("http://api.community.example/community/api/adv/queryAdvListcode=AppIndex", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_MEDIUM, IndexActivity.this);
        if (cacheConfigString != null) {
            Ggbean = Json.toObject(cacheConfigString, syGGBean.class);
            initView();
            setCircle();
            if (Utils.isNetworkConnected(IndexActivity.this)) {
                loadGG();
            }
        }else {
            loadGG();
        }
    }

    /**
     * Same cache-then-network pattern for recommended shop categories: SYTJview renders the cached
     * copy immediately and loadDatas refreshes it when online.
     */
    private void viewload1() {
        /** 读取缓存*/
        cacheConfigString1 = ConfigCacheUtil.getUrlCache("http://api.community.example/community/api/shop/queryCommodityClassList", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, IndexActivity.this);
        if (cacheConfigString1 != null) {
            SYTJview(Json.toObject(cacheConfigString1, QTClassifiedModle.class));
            if (Utils.isNetworkConnected(IndexActivity.this)) {
                loadDatas();
            }
        }else {
            loadDatas();
        }

    }

    /**
     * News always comes straight from the server: first page, five rows.
     */
    private void viewload() {
        loadData(1, 5); // 请求资讯
    }

    /**
     * 获取生活服务列表
     */
    private void loadUrls() {
        // Stores the life-service types in AppValue.serviceBeans on success; null or failed
        // replies are ignored without any message.
        Client.sendPost("http://api.community.example/community/api/lifetype", "", new Handler(m -> {
            ServiceUrlBean sbean = Json.toObject(m.getData().getString("post"), ServiceUrlBean.class);
            if (sbean == null) {
                return false;
            }
            if (!sbean.isSuccess()) {
                return false;
            }
            AppValue.serviceBeans = sbean.getData().getLifeTypes();
            return false;
        }));
    }

    /**
     * 加载商城商品类别
     */
    public static void loadDatas() {
        // Static, so it reaches the screen only through the acty field; only a successful reply is
        // cached, under the same key viewload1 reads, and then shown.
        Client.sendPost("http://api.community.example/community/api/shop/queryCommodityClassList", "isRecommend=1", new Handler(m -> {
            String data = m.getData().getString("post");
            QTClassifiedModle mQTClassifiedModle = Json.toObject(data, QTClassifiedModle.class);
            if (mQTClassifiedModle == null) {
                return false;
            }
            if (!mQTClassifiedModle.isSuccess()) {
                return false;
            }
            /** 写入缓存*/
            ConfigCacheUtil.setUrlCache(data, "http://api.community.example/community/api/shop/queryCommodityClassList");
            SYTJview(mQTClassifiedModle);
            return false;
        }));
    }

    /**
     * 商品数据展示
     */
    private static void SYTJview(QTClassifiedModle mQTClassifiedModle) {
        // Null data leaves the previously shown category list in place.
        if(mQTClassifiedModle.getData() != null){
            acty.initView(mQTClassifiedModle.getData());
        }
    }

    /**
     * 初始化数据,商圈
     */
    private void initView(List<QTClassifiedModle.DataBean> list) {
        //创建默认的线性布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // A horizontal list inside the page's scroll view: nested scrolling is off so vertical
        // drags go to the outer view, and focus is off so the list does not take focus when it is
        // laid out.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // A new adapter on every call replaces the whole category list.
        MyAdapter mAdapter = new MyAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * 按返退键回到手机界面，不退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into a broadcast with a custom action and a backMune extra;
        // returning true keeps the activity from finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent("jason.broadcast.action");
            i.putExtra("backMune", "backMune");
            sendBroadcast(i);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 公告信息滚动
     */
    public void loadWY() {
        // The reply is kept in the bean field, replacing the previous one on each call.
        Client.sendPost("http://api.community.example/community/api/push/queryPushInfoList", "", new Handler(m -> {
           String data= m.getData().getString("post");
            bean = Json.toObject(data, PropMsgBean.class);
            if (bean == null) {
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(IndexActivity.this, bean.getMessage());
                return false;
            }
            try {
                // Cache and marquee are updated only when the reply differs from
                // cacheConfigString2, judged by list size and the first entry's pushId, title and
                // content alone. Example: the same size and the same first entry mean nothing is
                // written, even if later entries changed. Any exception during the comparison,
                // such as an empty list or a null field, goes to the catch, which writes and shows
                // the new reply.
                if (cacheConfigString2 != null) {
                    PropMsgBean bean2 = Json.toObject(cacheConfigString2, PropMsgBean.class);
                    if (bean2.getData().size() == bean.getData().size()) {
                        if (bean2.getData().get(0).getPushId().equals(bean.getData().get(0).getPushId())
                                && bean2.getData().get(0).getTitle().equals(bean.getData().get(0).getTitle())
                                && bean2.getData().get(0).getContent().equals(bean.getData().get(0).getContent())) {
                        } else {
                            /** 写入缓存*/
                            ConfigCacheUtil.setUrlCache(data, "http://api.community.example/community/api/push/queryPushInfoList");
                            viewScsj(bean);
                        }
                    } else {
                        /** 写入缓存*/
                        ConfigCacheUtil.setUrlCache(data, "http://api.community.example/community/api/push/queryPushInfoList");
                        viewScsj(bean);
                    }
                } else {
                    /** 写入缓存*/
                    ConfigCacheUtil.setUrlCache(data, "http://api.community.example/community/api/push/queryPushInfoList");
                    viewScsj(bean);
                }
            }catch (Exception e){
                /** 写入缓存*/
                ConfigCacheUtil.setUrlCache(data, "http://api.community.example/community/api/push/queryPushInfoList");
                viewScsj(bean);
            }
            return false;
        }));
    }

    /**
     * 圈子消息数据刷新
     */
    private void viewScsj(PropMsgBean bean) {
        // Cleared first so a reply replaces earlier notices instead of adding to them; the marquee
        // list is set and scrolling restarted only when there is at least one item.
        msgList.clear();
        if (bean != null && bean.getData() != null) {
            msgList.addAll(bean.getData());
            if (msgList.size() > 0) {
                mv_textView.setTextList(msgList);
                mv_textView.startAutoScroll();
            }
        }
    }

    //在Android里面，定时器是用handle结合线程来实现的，这里是定义一个Handler
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // mHandler is created with the activity on the main thread, so this runs there and may
            // touch the pager; the page index comes from the shared currentItem that ViewPageTask
            // advances.
            vpShuffling.setCurrentItem(currentItem);
        }
    };

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name and returns its size in
        // pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Three one-shot layout listeners derive height as llContent height minus frameLayout height
     * minus llTitle height minus the status bar height. Example: 900 − 120 − 96 − 72 = 612 px, so
     * the title becomes fully opaque after 612 px of scrolling. Each listener removes itself after
     * its first call so later layout passes do not subtract again.
     */
    private void initListeners() {
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = llContent.getHeight();
                llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = height - frameLayout.getHeight();
                frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        llTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = height - llTitle.getHeight() - getStatusHeight();
                // Sticky content pins just below the title bar plus the status bar.
                stickyScrollView.setStickTop(llTitle.getHeight() + getStatusHeight());
                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Three bands: at the top the title is transparent with white text and light icons; between 0
     * and height only the background and status bar alpha change; past height the title turns
     * solid white with dark text and dark icons.
     */
    @Override
    public void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
        /**
         * 滑动改变透明度
         */
        if (currentY <= 0) {
            //初始状态
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            StatusBarUtil.setTranslucentForImageView(IndexActivity.this, 0, img_zhzj);
            mtext_zs.setTextColor(getResources().getColor(R.color.white));
            img_zs.setImageResource(R.drawable.dinw);
            img_zhzj.setImageResource(R.drawable.zhzj_nor);
            mKfbut.setImageResource(R.drawable.wykf_nor1);
        } else if (currentY > 0 && currentY <= height) {
            //滑动过程中
            float scale = (float) currentY / height;
            // Alpha grows linearly with scroll: with height 600 and currentY 150, scale is 0.25
            // and alpha becomes 63 after truncation. While height is still 0, any positive scroll
            // falls into the last band.
            float alpha = (255 * scale);
            llTitle.setBackgroundColor(Color.argb((int) alpha, 192, 192, 192));
            StatusBarUtil.setTranslucentForImageView(IndexActivity.this, (int) alpha, img_zhzj);

        } else {
            //滑动到banner下面设置普通颜色
            llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            // 255 makes the status bar overlay fully opaque to match the solid title.
            StatusBarUtil.setTranslucentForImageView(IndexActivity.this, 255, img_zhzj);
            mtext_zs.setTextColor(getResources().getColor(R.color.main_def_text_color));
            img_zs.setImageResource(R.drawable.wd_zz);
            img_zhzj.setImageResource(R.drawable.zhzj_nor2);
            mKfbut.setImageResource(R.drawable.wykf_nor);
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // After a 1.5-second delay every section is requested again; the spinner is switched off
        // right after the requests are issued rather than from their callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
                loadGG();
                loadDatas();
                loadWY();
                loadData(1, 5); // 请求资讯
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }

    @Override
    public void onLoadMore() {
        // Pulling up loads no further rows here; after 2 seconds it clears the loading state and
        // opens NewsActivity.
        new Handler().postDelayed(() -> {
            mSwipe_container.setLoading(false);
            startActivity(new Intent(IndexActivity.this, NewsActivity.class));
        }, 2000);
    }

    /**
     * 加载咨询栏目  栏目帖子 默认为第一页
     *
     * @param page 当前页
     * @param rows 每页行数
     */
    private void loadData(int page, int rows) {
        // typeId is sent empty; the page and rows arguments go into the form body.
        Client.sendPost("http://api.community.example/community/api/info", "typeId=&page=" + page + "&rows=" + rows, new Handler(m -> {
            NewsNrBean bean = Json.toObject(m.getData().getString("post"), NewsNrBean.class);
            if (bean == null) {
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(IndexActivity.this, bean.getMessage());
                return false;
            }
            // A successful reply replaces the list field and the ListView's adapter.
            list = bean.getData().getInfos();
            list_sydt.setFocusable(false);
            if (list != null) {
                // At most five items are shown: five or fewer use the reply's list directly, more
                // are cut to the first five in a new list. Example: 8 items give 5 rows.
                if (list.size() <= 5) {
                    newsAdapter = new NewsAdapter(IndexActivity.this, list);
                    list_sydt.setAdapter(newsAdapter);
                    UtilityList.setListViewHeightBasedOnChildren(list_sydt);
                } else {
                    // 只显示前5条
                    List<NewsNrBean.DataBean.InfosBean> inlist = new ArrayList<NewsNrBean.DataBean.InfosBean>();
                    for (int i = 0; i < 5; i++) {
                        inlist.add(list.get(i));
                    }
                    newsAdapter = new NewsAdapter(IndexActivity.this, inlist);
                    list_sydt.setAdapter(newsAdapter);
                    UtilityList.setListViewHeightBasedOnChildren(list_sydt);
                }
            }
            return false;
        }));

    }

    /**
     * 顶部轮播广告图片
     */
    public void loadGG() {
        // The banner and dots are rebuilt on every reply. A null parse leaves Ggbean null, so the
        // local banners are used; an unsuccessful reply still supplies whatever data it carries.
        // Only successful replies are cached, under the joined endpoint-and-parameter key that
        // viewload2 reads.
        Client.sendPost("http://api.community.example/community/api/adv/queryAdvList", "code=AppIndex", new Handler(m -> {
            String data = m.getData().getString("post");
            Ggbean = Json.toObject(data, syGGBean.class);
            if (Ggbean == null) {
                initView();
                setCircle();
                return false;
            }
            if (!Ggbean.isSuccess()) {
                initView();
                setCircle();
                return false;
            }
            /** 写入缓存*/
            ConfigCacheUtil.setUrlCache(data, "http://api.community.example/community/api/adv/queryAdvListcode=AppIndex");
            initView();
            setCircle();
            return false;
        }));
    }


    /**
     * 适用说明
     */
    private void loadSYDT() {
        // Fills list_sydt, the same ListView the news list uses, from a successful reply;
        // whichever adapter is set last is the one shown.
        Client.sendPost("http://api.community.example/community/api/optionLog", "type=", new Handler(m -> {
            sydtBean bean = Json.toObject(m.getData().getString("post"), sydtBean.class);
            if (bean == null) {
                return false;
            }
            if (!bean.isSuccess()) {
                ToastUtils.showToast(IndexActivity.this, bean.getMessage());
                return false;
            }
            SYDTview(bean);
            return false;
        }));

    }

    /**
     * 使用说明的数据绑定
     */
    private void SYDTview(sydtBean bean) {
        listdt = bean.getData();
        list_sydt.setFocusable(false);
        SydtAdapters sydtAdapters = new SydtAdapters(IndexActivity.this, listdt);
        list_sydt.setAdapter(sydtAdapters);
        UtilityList.setListViewHeightBasedOnChildren(list_sydt);
    }

    /**
     * 首页账户余额刷新
     */
    private void loadzfDatas() {
        // The authorization value is the Base64 of sipName and sipPass joined with no separator.
        AppValue.authorization = Base64.encode(AppValue.sipName + "" + AppValue.sipPass + "");
        Client.sendPost("http://api.community.example/community/api/getbalance", "phone=" + AppValue.sipName + "&sipass=" + AppValue.sipPass, new Handler(m -> {
            MoneyBean bean = Json.toObject(m.getData().getString("post"), MoneyBean.class);
            if (bean == null) {
                return false;
            }
            // Only a non-empty status code equal to "000000" updates the balance and call time;
            // any other code shows the reply's reason.
            if (!Utils.isEmpty(bean.getStatuscode()) && bean.getStatuscode().equals("000000")) {
                AppValue.yeMoney = bean.getAmount();
                AppValue.Thtime = bean.getCalltime();
            } else {
                ToastUtils.showToast(IndexActivity.this, bean.getReason());
            }
            return false;
        }));
    }

    /**
     * ViewPager适配器
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Pages come straight from images, which initView replaces together with this adapter.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            try {
                container.removeView(images.get(position));
            } catch (Exception e) {
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for this position; the same view objects are reused and never
            // inflated again.
            container.addView(images.get(position));
            return images.get(position);
        }
    }

    /**
     * 轮播页切换时更新指示点
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Moves the selected look from the previous dot to the new one. Both dots must exist;
            // if either index is outside main_lin, only the indices are updated.
            View currentPointView = main_lin.getChildAt(position);//打的点
            View oldPointView = main_lin.getChildAt(oldPosition);//白点
            if (currentPointView != null && oldPointView != null) {
                //将老的点变成白色
                ImageView oldPointIV = (ImageView) oldPointView;
                oldPointIV.setBackgroundResource(R.drawable.gd1);//白
                //当前位置的点变成红色
                ImageView currentPointIV = (ImageView) currentPointView;
                currentPointIV.setBackgroundResource(R.drawable.gd2);//红点
                oldPosition = position;
            }
            oldPosition = position;
            // Syncing currentItem makes the automatic advance continue from the page the user
            // swiped to instead of jumping back.
            currentItem = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
