/*
 * Runs the community home screen: an auto-rotating ad banner with indicator dots, a short trade
 * list, a title bar that fades in as the page scrolls, pull-to-refresh, and buttons that open
 * other screens, most of them only after login. onCreate binds views, measures the layout, and
 * requests ads and trades. The ad response rebuilds the pager pages and the dots. Between onStart
 * and onStop a background timer advances currentItem and hands the page change to the main thread
 * through mHandler. The parsed Ggbean is shared state: whether it holds data decides the page
 * count in initView, setCircle, onStart and ViewPageTask.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.until.ACache;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.SydtAdapters;
import com.zentetor.adapter.TradeAdapters;
import com.zentetor.beans.CarsBean;
import com.zentetor.beans.PropMsgBean;
import com.zentetor.beans.TradeBean;
import com.zentetor.beans.syGGBean;
import com.zentetor.beans.sydtBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.StickyScrollView;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.UtilityList;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Layout comes from the KActivity annotation. Scroll offsets arrive through onScrollChanged, which
 * drives the title fade, and pull-to-refresh arrives through onRefresh.
 */
@KActivity(R.layout.activity_pros)
public class PropertyActivity extends AppCompatActivity implements StickyScrollView.OnScrollChangedListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Last parsed ad response, replaced on every loadGG reply and null when parsing fails; while
     * it has no data, every banner count falls back to bannerResIds.length.
     */
    syGGBean Ggbean;
    private List<PropMsgBean.DataBean> msgList = new ArrayList<>();
    /**
     * Full trading list from the last successful loadData reply; the adapter may get only its
     * first five entries.
     */
    private List<TradeBean.DataBean.TradingsBean> list;
    private List<sydtBean.DataBean> listdt;

    private StickyScrollView stickyScrollView;
    private FrameLayout frameLayout;
    private LinearLayout llContent;
    private RelativeLayout llTitle;
    /**
     * Distance in pixels over which the title bar fades from transparent to opaque: llContent
     * height minus the tab container, title bar and status bar heights, filled in by the layout
     * listeners in initListeners.
     */
    private int height;
    private TradeAdapters newsAdapter;

    @KBind(R.id.main_lin)
    private LinearLayout main_lin;
    @KBind(R.id.text_zs)
    private TextView mtext_zs;
    @KBind(R.id.imag_ls_tz)
    private ImageView imag_ls_tz;
    @KBind(R.id.listwy_sydt)
    private ListView listwy_sydt;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.recom_list)
    private GridView mRecomList;
    @KBind(R.id.img_zs)
    private ImageView img_zs;
    @KBind(R.id.img_zhzj)
    private ImageView img_zhzj;
    @KBind(R.id.kf_but)
    private ImageView mKfbut;
    @KBind(R.id.vp_shuffling)
    private ViewPager vpShuffling;
    /**
     * One banner view per pager page, rebuilt by initView; the adapter serves these same
     * instances, so its page count always equals this list's size.
     */
    private List<SimpleDraweeView> images;
    private List<String> Advert;
    private ViewPagerAdapter adapter;
    /**
     * A new executor is created in each onStart and shut down in onStop, so the auto-scroll timer
     * only runs while the activity is visible.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private int old_position = 0;//记录上一次点的位置

    /**
     * Written by ViewPageTask on the executor thread and by the page listener and setCircle on the
     * main thread; mHandler reads it when it moves the pager.
     */
    private int currentItem;//当前页面
    /**
     * Counts consecutive scroll-to-bottom callbacks; it is reset to 1 in onResume and whenever a
     * callback does not report the bottom.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any @KBind field is touched, since the two focus calls below already use
        // bound views.
        BindClass.bind(this);
        mRecomList.setFocusable(false);
        listwy_sydt.setFocusable(false);
        // iniview has to run first: initListeners registers observers on llContent, frameLayout
        // and llTitle, which are only assigned inside iniview.
        iniview();
        initListeners();
        loadGG();//广告和图片
        loadData();//交易
    }

    private void iniview() {
        stickyScrollView = findViewById(R.id.scrollView);
        frameLayout = findViewById(R.id.tabMainContainer);
        llContent = findViewById(R.id.ll_content);
        llTitle = findViewById(R.id.ll_good_detail);
        stickyScrollView.setOnScrollListener(this);
        // Alpha 0 starts the status bar fully transparent over img_zhzj, matching the transparent
        // title bar shown at scroll position 0.
        StatusBarUtil.setTranslucentForImageView(this, 0, img_zhzj);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llTitle.getLayoutParams();
        // Pushes the title bar down by the status bar height, so it sits below the translucent
        // status bar instead of under it.
        params.setMargins(0, getStatusHeight(), 0, 0);
        llTitle.setLayoutParams(params);
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        if (stickyScrollView != null) {
            // Pull-to-refresh is enabled only while the scroll view is at its very top (scrollY
            // 0), so a downward drag in the middle of the page scrolls the content instead of
            // starting a refresh.
            stickyScrollView.getViewTreeObserver()
                    .addOnScrollChangedListener(
                            () -> {
                                if (mSwipe_container != null) {
                                    mSwipe_container
                                            .setEnabled(stickyScrollView.getScrollY() == 0);
                                }
                            });
            stickyScrollView
                    .setOnScrollToBottomListener(new StickyScrollView.OnScrollToBottomListener() {
                        @Override
                        public void onScrollBottomListener(boolean isBottom) {//手指从滑力的上部（屏幕）向下部滑动（屏幕）到底时回调
                            // The first qualifying callback moves page from 1 to 2, and the second
                            // one, with page equal to 2, opens TradeActivity and moves page to 3.
                            // Any callback without both conditions starts the count again at 1.
                            if (isBottom && stickyScrollView.isTop()) {
                                if (page == 2) {
                                    startActivity(new Intent(PropertyActivity.this, TradeActivity.class));
                                }
                                page++;
                            } else {
                                page = 1;
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // Resets the bottom-swipe counter. When AppValue.CellName holds a non-empty name it is
        // shown in the title and the trade list is reloaded.
        if (!AppValue.CellName.equals("")) {
            mtext_zs.setText(AppValue.CellName);
            loadData();
        }
        // A cached "fksqts" value of "1" shows imag_ls_tz, any other value hides it, and a missing
        // value leaves the view as it was.
        String Met = ACache.get(PropertyActivity.this).getAsString("fksqts");
        if (Met != null) {
            if (Met.equals("1")) {
                imag_ls_tz.setVisibility(View.VISIBLE);
            } else {
                imag_ls_tz.setVisibility(View.GONE);
            }
        }
    }

    @KListener(R.id.wdzs_but)
    private void wdzs_butOnClick() {
        Intent intent = new Intent(this, MyHouseActivity.class);
        startActivity(intent);
    }

    /**
     * Every handler that checks AppValue.online shows the login dialog and returns without
     * navigating when the user is offline.
     */
    @KListener(R.id.porpre_pay)
    private void porpre_payOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(PropertyActivity.this);
            return;
        }
        Intent intent = new Intent(this, PropertyPayActivity.class);
        startActivity(intent);
    }

    @KListener(R.id.wpjy_btn)
    private void wpjy_btnOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(PropertyActivity.this);
            return;
        }
        Intent intent = new Intent(this, BorroActivity.class);
        startActivity(intent);
    }

    @KListener(R.id.ad_kfbut)
    private void ad_kfbutOnClick() {
        Intent intent = new Intent(this, ServiceCenterActivity.class);
        startActivity(intent);
    }

    @KListener(R.id.wytz_btn)
    private void wytz_btnOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(PropertyActivity.this);
            return;
        }
        Intent intent = new Intent(this, PropertyNoticeActivity.class);
        startActivity(intent);
    }

    @KListener(R.id.jzfw_but)
    private void jzfw_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(PropertyActivity.this);
            return;
        }
        Intent intent = new Intent(this, HouseKeepActivity.class);
        startActivity(intent);
    }

    @KListener(R.id.bxts_but)
    private void bxts_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(PropertyActivity.this);
            return;
        }
        Intent intent = new Intent(this, ComplaintActivity.class);
        startActivity(intent);
    }

    @KListener(R.id.card_pay)
    private void card_payOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(PropertyActivity.this);
            return;
        }
        selectCars();
    }

    @KListener(R.id.fangke)
    private void fangkeOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(PropertyActivity.this);
            return;
        }
        // Sets the global AppValue.doormys to 1 before the visitor screen opens.
        AppValue.doormys = 1;
        Intent intent = new Intent(this, VisitorInfoActivityTab.class);
        startActivity(intent);
    }

    @KListener(R.id.jiankong)
    private void jiankongOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(PropertyActivity.this);
            return;
        }
        Intent intent = new Intent(this, MonitorActivity.class);
        startActivity(intent);
    }

    //车牌查询
    private void selectCars() {
        // Shows the refresh spinner while the car request runs; the Handler callback hides it
        // again before it reads the reply.
        mSwipe_container.setRefreshing(true);
        String testurl = "http://app.service.example/community/api/car";
        Client.sendGet(testurl, "", new Handler(msg -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            // The reply body comes back under the "get" key of the message data, and a null parse
            // is treated as a network error.
            CarsBean carsBean = Json.toObject(msg.getData().getString("get"), CarsBean.class);
            if (carsBean == null) {
                Utils.showNetErrorDialog(PropertyActivity.this);
            } else {
                if (carsBean.isSuccess()) {
                    // A successful reply with no cars opens AddParkActivity. Otherwise
                    // SelectCarsActivity opens with the first car's number in the "chepai" extra,
                    // so with two cars only index 0 is passed.
                    if (carsBean.getData().size() <= 0) {
                        Intent intent = new Intent(this, AddParkActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SelectCarsActivity.class);
                        intent.putExtra("chepai", carsBean.getData().get(0).getNum());
                        startActivity(intent);
                    }
                } else {
                    Utils.showOkDialog(PropertyActivity.this, carsBean.getMessage());
                }
            }
            // Returning false from a Handler.Callback lets the Handler go on to its own
            // handleMessage, which this plain Handler leaves as a no-op.
            return false;
        }));
    }

    /**
     * Rebuilds the banner pages from scratch and installs a new adapter and page listener, so the
     * pager always matches the current Ggbean.
     */
    private void initView() {
        Advert = new ArrayList<>();
        images = new ArrayList<>();
        // Remote ads are used only when Ggbean, its data and at least one entry are all present;
        // each entry's content string is parsed as the image URI. Every other case falls back to
        // the three local banners.
        if (Ggbean != null) {
            if (Ggbean.getData() != null) {
                if (Ggbean.getData().size() > 0) {
                    for (int i = 0; i < Ggbean.getData().size(); i++) {
                        Advert.add(Ggbean.getData().get(i).getContent());
                        SimpleDraweeView draweeView = new SimpleDraweeView(this);
                        draweeView.setImageURI(Uri.parse(Advert.get(i)));
                        this.images.add(draweeView);
                    }
                } else {
                    for (int i = 0; i < bannerResIds.length; i++) {
                        SimpleDraweeView draweeView = new SimpleDraweeView(this);
                        // Builds a "res" scheme URI whose path is the drawable resource id, so the
                        // Fresco view loads the image from app resources.
                        Uri uri = new Uri.Builder()
                                .scheme("res")
                                .path(String.valueOf(bannerResIds[i]))
                                .build();
                        draweeView.setImageURI(uri);
                        this.images.add(draweeView);
                    }
                }
            } else {
                for (int i = 0; i < bannerResIds.length; i++) {
                    SimpleDraweeView draweeView = new SimpleDraweeView(this);
                    Uri uri = new Uri.Builder()
                            .scheme("res")
                            .path(String.valueOf(bannerResIds[i]))
                            .build();
                    draweeView.setImageURI(uri);
                    this.images.add(draweeView);
                }
            }
        } else {
            for (int i = 0; i < bannerResIds.length; i++) {
                SimpleDraweeView draweeView = new SimpleDraweeView(this);
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(bannerResIds[i]))
                        .build();
                draweeView.setImageURI(uri);
                this.images.add(draweeView);
            }
        }

        // Created only after images is filled, because getCount reads images.size().
        adapter = new ViewPagerAdapter();
        vpShuffling.setAdapter(adapter);
        vpShuffling.setOnPageChangeListener(new MyPageChangeListener());
    }

    //每隔固定时间切换广告栏图片
    @Override
    public void onStart() {
        // The executor comes first, then the timer, then super.onStart(). The first tick fires
        // after 1 second, and the period in seconds equals the number of pages.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        if (Ggbean != null) {
            if (Ggbean.getData() != null) {
                if (Ggbean.getData().size() > 0) {
                    // With four remote ads the banner advances every 4 seconds; if Ggbean has not
                    // been filled yet, the three local banners give a 3-second period.
                    scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 1, Ggbean.getData().size(), TimeUnit.SECONDS);
                } else {
                    scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 1, bannerResIds.length, TimeUnit.SECONDS);
                }
            } else {
                scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 1, bannerResIds.length, TimeUnit.SECONDS);
            }
        } else {
            scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 1, bannerResIds.length, TimeUnit.SECONDS);

        }
        super.onStart();
    }

    //当Activity不可见的时候停止切换
    @Override
    public void onStop() {
        // Shutting down stops further ticks, and the next onStart builds a fresh executor.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: instead of finishing the activity, it sends a "jason.broadcast.action"
        // broadcast with the backMune extra for a receiver to handle.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcast(new Intent("jason.broadcast.action").putExtra("backMune", "backMune"));
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so handleMessage
     * runs on that thread. The timer thread therefore never touches the ViewPager itself.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            vpShuffling.setCurrentItem(currentItem);
        }
    };
    /**
     * Adds one indicator dot per banner page, using the same count rule as initView so dot index i
     * matches page i.
     */
    private void setCircle() {
        main_lin.removeAllViews();
        // Both indexes go back to 0 because initView has just installed a new adapter starting at
        // page 0 and the first dot is drawn as selected.
        old_position = 0;
        currentItem = 0;
        if (Ggbean != null) {
            if (Ggbean.getData() != null) {
                if (Ggbean.getData().size() > 0) {
                    for (int i = 0; i < Ggbean.getData().size(); i++) {
                        ImageView img = new ImageView(this);
                        // gd2 marks the selected dot and gd1 the others; MyPageChangeListener
                        // swaps these two backgrounds later.
                        if (i == 0) {
                            img.setBackgroundResource(R.drawable.gd2);
                        } else {
                            img.setBackgroundResource(R.drawable.gd1);
                        }
                        main_lin.addView(img);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        layoutParams.setMargins(5, 10, 5, 10);
                        img.setLayoutParams(layoutParams);
                    }
                } else {
                    for (int i = 0; i < bannerResIds.length; i++) {
                        ImageView img = new ImageView(this);
                        if (i == 0) {
                            img.setBackgroundResource(R.drawable.gd2);
                        } else {
                            img.setBackgroundResource(R.drawable.gd1);
                        }
                        main_lin.addView(img);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        layoutParams.setMargins(5, 10, 5, 10);
                        img.setLayoutParams(layoutParams);
                    }
                }
            } else {
                for (int i = 0; i < bannerResIds.length; i++) {
                    ImageView img = new ImageView(this);
                    if (i == 0) {
                        img.setBackgroundResource(R.drawable.gd2);
                    } else {
                        img.setBackgroundResource(R.drawable.gd1);
                    }
                    main_lin.addView(img);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams.setMargins(5, 10, 5, 10);
                    img.setLayoutParams(layoutParams);
                }
            }
        } else {
            for (int i = 0; i < bannerResIds.length; i++) {
                ImageView img = new ImageView(this);
                if (i == 0) {
                    img.setBackgroundResource(R.drawable.gd2);
                } else {
                    img.setBackgroundResource(R.drawable.gd1);
                }
                main_lin.addView(img);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.setMargins(5, 10, 5, 10);
                img.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Local fallback banners used whenever no remote ad data is available; their count of three
     * also sets the fallback timer period and modulo.
     */
    int[] bannerResIds = new int[]{
            R.drawable.banner,
            R.drawable.banner1,
            R.drawable.banner2
    };
    //适配器
    private class ViewPagerAdapter extends PagerAdapter {

        //获取当前窗体界面数
        @Override
        public int getCount() {
            // Reads images directly, so it changes as soon as initView replaces the list.
            return images.size();
        }

        //断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so a plain identity check matches a
            // view to its key.
            return arg0 == arg1;
        }

        //是从ViewGroup中移出当前View
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Any exception from the removal is swallowed, so destroyItem never propagates a
            // failure.
            try {
                container.removeView(images.get(position));
            } catch (Exception e) {
            }

        }

        //返回一个对象
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are never recreated; the same SimpleDraweeView from images is added back to
            // the container each time.
            container.addView(images.get(position));
            return images.get(position);
        }

    }

    /**
     * Looks up the platform's "status_bar_height" dimension and returns it in pixels; it is used
     * for the title margin, the fade distance and the sticky offset.
     */
    private int getStatusHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Each listener removes itself after its first global layout, so height is computed once. The
     * subtracting listeners depend on the llContent listener having assigned height first.
     */
    private void initListeners() {
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, with llContent 1400, tab container 300, title 120 and status bar
                // 60, the three listeners leave height at 1400 - 300 - 120 - 60 = 920.
                height = llContent.getHeight();
                ViewTreeObserver observer = llContent.getViewTreeObserver();
                observer.removeGlobalOnLayoutListener(this);
            }
        });
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height -= frameLayout.getHeight();
                ViewTreeObserver observer = frameLayout.getViewTreeObserver();
                observer.removeGlobalOnLayoutListener(this);
            }
        });
        llTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height -= llTitle.getHeight();
                height -= getStatusHeight();
                // Content sticks just below the title bar plus the status bar, for example at 120
                // + 60 = 180 pixels.
                stickyScrollView.setStickTop(llTitle.getHeight() + getStatusHeight());
                ViewTreeObserver observer = llTitle.getViewTreeObserver();
                observer.removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // At the top the title bar is transparent with light icons; past height it becomes opaque
        // white with dark icons. In between only the background and status bar alpha change.
        if (y <= 0) {
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            StatusBarUtil.setTranslucentForImageView(this, 0, img_zhzj);
            mtext_zs.setTextColor(getResources().getColor(R.color.white));
            img_zs.setImageResource(R.drawable.dinw);
            img_zhzj.setImageResource(R.drawable.zhzj_nor);
            mKfbut.setImageResource(R.drawable.wykf_nor1);
        } else if (y > 0 && y <= height) {
            // With height 920 and y 230, scale is 0.25 and alpha is 63.75, cast to 63 for both the
            // grey title background and the status bar.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            llTitle.setBackgroundColor(Color.argb((int) alpha, 192, 192, 192));
            StatusBarUtil.setTranslucentForImageView(this, (int) alpha, img_zhzj);
        } else {
            llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            StatusBarUtil.setTranslucentForImageView(this, 255, img_zhzj);
            mtext_zs.setTextColor(getResources().getColor(R.color.main_def_text_color));
            img_zs.setImageResource(R.drawable.wd_zz);
            img_zhzj.setImageResource(R.drawable.zhzj_nor2);
            mKfbut.setImageResource(R.drawable.wykf_nor);
        }
    }

    @Override
    public void onRefresh() {
        // After 1.5 seconds both requests are issued again and the spinner is stopped right after
        // issuing them, without waiting for their Handler callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGG();
                loadData();
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }

    private class ViewPageTask implements Runnable {

        @Override
        public void run() {
            // Reads Ggbean once into a local, so the checks and the modulo below use one
            // consistent reference even if the main thread replaces the field meanwhile.
            syGGBean bean = Ggbean;
            if (bean != null && bean.getData() != null) {
                if (bean.getData().size() > 0) {
                    // The modulo wraps the index: with three pages and currentItem 2, (2 + 1) % 3
                    // = 0 returns to the first page.
                    currentItem = (currentItem + 1) % bean.getData().size();
                } else {
                    currentItem = (currentItem + 1) % bannerResIds.length;
                }
            } else {
                currentItem = (currentItem + 1) % bannerResIds.length;
            }
            // Only a signal goes to the main thread; mHandler reads currentItem when it handles
            // the message.
            mHandler.sendEmptyMessage(0);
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
            // getChildAt returns null for an index outside the dots, and in that case the
            // backgrounds are left unchanged.
            View newcircle = main_lin.getChildAt(position);
            View oldcircle = main_lin.getChildAt(old_position);
            if (newcircle != null && oldcircle != null) {
                ImageView newpoint = (ImageView) newcircle;
                ImageView oldpoint = (ImageView) oldcircle;

                //切换状态图片
                oldpoint.setBackgroundResource(R.drawable.gd1);//获取指向之前位置的点
                newpoint.setBackgroundResource(R.drawable.gd2);//获取指向当前位置的点
                old_position = position;//将当前位置对应为之前位置，便于下次位置改变时操作
            }
            // Keeping currentItem at the shown page lets the next timer tick continue from a page
            // the user swiped to by hand.
            old_position = position;
            currentItem = position;
        }
    }

    /**
     * Requests five trading rows, and the reply body is read from the "post" key.
     */
    private void loadData() {
        String purl = "http://app.service.example/community/api/trading";
        String ps = "rows=5";
        Client.sendPost(purl, ps, new Handler(msg -> {
            TradeBean tradeBean = Json.toObject(msg.getData().getString("post"), TradeBean.class);
            if (null != tradeBean) {
                if (tradeBean.isSuccess()) {
                    list = tradeBean.getData().getTradings();
                    if (list != null) {
                        // If the server returns more than five rows anyway, only the first five
                        // are shown: with eight rows, indexes 0 to 4 are copied. Adapter and list
                        // height are redone on every reply.
                        if (list.size() <= 5) {
                            newsAdapter = new TradeAdapters(this, list);
                            listwy_sydt.setAdapter(newsAdapter);
                            UtilityList.setListViewHeightBasedOnChildren(listwy_sydt);
                        } else {
                            List<TradeBean.DataBean.TradingsBean> listsn = new ArrayList<TradeBean.DataBean.TradingsBean>();
                            for (int i = 0; i < 5; i++) {
                                listsn.add(list.get(i));
                            }
                            newsAdapter = new TradeAdapters(this, listsn);
                            listwy_sydt.setAdapter(newsAdapter);
                            UtilityList.setListViewHeightBasedOnChildren(listwy_sydt);
                        }
                    }
                } else {
                    ToastUtils.showToast(this, tradeBean.getMessage());
                }
            } else {
                return false;

            }
            return false;
        }));
    }

    //图片、公告等
    public void loadGG() {
        // Fetches the ads for code=AppCommunity. Whether the reply succeeds, fails or cannot be
        // parsed, initView and setCircle always run, so the banner falls back to the local images
        // when no data arrives.
        String surl = "http://app.service.example/community/api/adv/queryAdvList";
        String par = "code=AppCommunity";
        Client.sendPost(surl, par, new Handler(msg -> {
            // Overwrites the shared Ggbean on every reply, so a failed parse sets it to null and
            // switches every banner count to bannerResIds.length.
            Ggbean = Json.toObject(msg.getData().getString("post"), syGGBean.class);
            if (null != Ggbean) {
                if (Ggbean.isSuccess()) {
                    initView();
                    setCircle();
                } else {
                    initView();
                    setCircle();
                }
            } else {
                // Besides the banner rebuild, an unparseable reply also shows the network error
                // dialog.
                Utils.showNetErrorDialog(PropertyActivity.this);
                //网络错误,未登录等提示
                initView();
                setCircle();
                return false;
            }
            return false;
        }));
    }

    /**
     * Sends type=1 and fills the same listwy_sydt view used by loadData, so the adapter set by the
     * later reply is the one shown.
     */
    private void loadSYDT() {
        String surl = "http://app.service.example/community/api/optionLog";
        String par = "type=1";
        Client.sendPost(surl, par, new Handler(msg -> {
            sydtBean msgBean = Json.toObject(msg.getData().getString("post"), sydtBean.class);
            if (null != msgBean) {
                if (msgBean.isSuccess()) {
                    listdt = msgBean.getData();
                    SydtAdapters cc = new SydtAdapters(this, listdt);
                    // A SydtAdapters adapter replaces the current one, and the list height is then
                    // recalculated through UtilityList.
                    listwy_sydt.setAdapter(cc);
                    UtilityList.setListViewHeightBasedOnChildren(listwy_sydt);
                } else {
                    Utils.showOkDialog(PropertyActivity.this, msgBean.getMessage());
                }
            } else {
                ToastUtils.showToast(this, this.getResources().getString(R.string.index_content_jcwl));
                return false;
            }
            return false;
        }));

    }

}
