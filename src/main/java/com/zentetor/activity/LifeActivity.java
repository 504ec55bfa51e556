/*
 * Home screen that combines an auto-advancing banner carousel with a dot indicator, a list of up
 * to five recent tracks and login-gated shortcuts, all inside a sticky scroll view. loadGG fetches
 * banner data into Ggbean, and its callback rebuilds the pages through initView and the dots
 * through setCircle, while loadData fills listsh_sydt. A single-thread scheduled executor started
 * in onStart runs ViewPageTask, which advances currentItem under a lock on the activity and posts
 * to mHandler so the ViewPager moves on the main thread. Scroll position drives the title bar
 * fade, whether pull-to-refresh is enabled, and a jump to FrendCricleActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.DynamicAdapter;
import com.zentetor.adapter.SydtAdapters;
import com.zentetor.beans.DynamicBean;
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
 * 首页
 */
@KActivity(R.layout.activity_lifes)
public class LifeActivity extends AppCompatActivity implements StickyScrollView.OnScrollChangedListener, SwipeRefreshLayout.OnRefreshListener {

    @KBind(R.id.vp_shuffling)
    private ViewPager vpShuffling;
    @KBind(R.id.main_lin)
    private LinearLayout main_lin;

    /**
     * Written by ViewPageTask on the executor thread and by onPageSelected, and read by mHandler
     * on the main thread; volatile makes each write visible, and the read-modify-write steps also
     * lock on the activity.
     */
    private volatile int currentItem;//当前页面
    /**
     * Index of the dot currently drawn as selected, so onPageSelected can reset it to gd1 before
     * highlighting the new one; setCircle resets it to 0.
     */
    private int oldPosition = 0;//前一个小圆点位置
    /**
     * One view per carousel page, read by position in ViewPagerAdapter; initView replaces the
     * whole list on each call.
     */
    private List<SimpleDraweeView> images;//轮播图片集合
    /**
     * Holds each ad's content string, which initView also parses as that page's image URI.
     */
    private List<String> Advert;//轮播图标题集合

    /**
     * Recreated on every onStart, after any previous instance is shut down.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ViewPagerAdapter adapter;
    /**
     * Null until the first loadGG response; every page count falls back to the three bundled
     * banners when it or its data is null or empty.
     */
    syGGBean Ggbean;

    @KBind(R.id.text_zs)
    private TextView mtext_zs;
    @KBind(R.id.img_zhzj)
    private ImageView img_zhzj;
    @KBind(R.id.img_zs)
    private ImageView img_zs;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;

    private LinearLayout llContent;//整体内容布局
    private StickyScrollView stickyScrollView;
    private RelativeLayout llTitle;//顶部未固定时状态栏
    private FrameLayout frameLayout;//内容大布局
    /**
     * Fade distance for onScrollChanged, worked out by the three one-shot layout listeners in
     * initListeners.
     */
    private int height;
    @KBind(R.id.listsh_sydt)
    private ListView listsh_sydt;
    private List<sydtBean.DataBean> listdt;
    @KBind(R.id.kf_but)
    private ImageView mKfbut;
    private DynamicAdapter dynamicAdapters;
    private List<DynamicBean.DataBean.TracksBean> list;
    /**
     * Counts consecutive reports that the scroll view is at the bottom; see the bottom listener in
     * onCreate.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        mtext_zs.setText(AppValue.CellName);
        stickyScrollView = findViewById(R.id.scrollView);
        frameLayout = findViewById(R.id.tabMainContainer);
        llContent = findViewById(R.id.ll_content);
        llTitle = findViewById(R.id.ll_good_detail);
        stickyScrollView.setOnScrollListener(this);
        // Starts with a fully transparent status bar over img_zhzj; onScrollChanged raises the
        // alpha as the user scrolls.
        StatusBarUtil.setTranslucentForImageView(this, 0, img_zhzj);
        // Pushes the title bar down by the status bar height so it sits below the translucent
        // status bar rather than under it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llTitle.getLayoutParams();
        layoutParams.setMargins(0, getStatusHeight(), 0, 0);
        llTitle.setLayoutParams(layoutParams);
        // Registered before the first layout pass so height is known before any scroll event needs
        // it.
        initListeners();
        // Both requests are asynchronous; their results arrive later through Handlers on the main
        // thread.
        loadGG();//加载广告
        loadData();
        // Keeps the ListView from taking focus inside the scroll view.
        listsh_sydt.setFocusable(false);
        //添加刷新方法
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        if (stickyScrollView != null) {
            // Pull-to-refresh is enabled only while the scroll view is at its very top, so
            // dragging down in mid-content scrolls instead of refreshing.
            stickyScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                if (mSwipe_container != null) {
                    mSwipe_container.setEnabled(stickyScrollView.getScrollY() == 0);
                }
            });
            stickyScrollView.setOnScrollToBottomListener(new StickyScrollView.OnScrollToBottomListener() {
                @Override
                public void onScrollBottomListener(boolean isBottom) {
                    // Example: page starts at 1, the first bottom-and-top report raises it to 2,
                    // the second sees 2, opens FrendCricleActivity and raises it to 3, and later
                    // reports open nothing until any other report resets it to 1; onResume also
                    // resets it.
                    if (isBottom && stickyScrollView.isTop()) {
                        if (page == 2) {
                            startActivity(new Intent(LifeActivity.this, FrendCricleActivity.class));
                        }
                        page++;
                    } else {
                        page = 1;
                    }
                }
            });
        }
    }

    //我的房屋
    @KListener(R.id.wdzs_buton)
    private void wdzs_butOnClick() {
        startActivity(new Intent(this, MyHouseActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // An empty CellName skips both the label update and the reload.
        if (!AppValue.CellName.equals("")) {
            mtext_zs.setText(AppValue.CellName);
            loadData();
        }
    }


    /**
     * 初始化试图
     */
    private void initView() {
        // Both lists are rebuilt on every call, so a repeated loadGG replaces the pages instead of
        // appending to them.
        Advert = new ArrayList<>();
        images = new ArrayList<>();
        int[] bannerIds = {R.drawable.banner, R.drawable.banner1, R.drawable.banner2};
        // Three cases: a bean whose data has entries gives one page per ad; empty data, a null
        // bean or null data all give the three bundled drawables.
        if (Ggbean != null && Ggbean.getData() != null) {
            if (Ggbean.getData().size() > 0) {
                //把图片添加到集合当中
                for (int i = 0; i < Ggbean.getData().size(); i++) {
                    Advert.add(Ggbean.getData().get(i).getContent());//设置图片标题
                    SimpleDraweeView imgView = new SimpleDraweeView(this);
                    imgView.setImageURI(Uri.parse(Advert.get(i)));
                    images.add(imgView);
                }
            } else {
                for (int i = 0; i < bannerIds.length; i++) {
                    SimpleDraweeView imgView = new SimpleDraweeView(this);
                    // Builds a res: URI whose path is the drawable's resource id, which Fresco's
                    // SimpleDraweeView loads from local resources.
                    imgView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(bannerIds[i])).build());
                    images.add(imgView);
                }
            }
        } else {
            for (int i = 0; i < bannerIds.length; i++) {
                SimpleDraweeView imgView = new SimpleDraweeView(this);
                imgView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(bannerIds[i])).build());
                images.add(imgView);
            }
        }

        // A fresh adapter and listener are attached on each call so the pager picks up the new
        // images list.
        adapter = new ViewPagerAdapter();
        vpShuffling.setAdapter(adapter);
        vpShuffling.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * 设置小圆点
     */
    private void setCircle() {
        // Clears the old dots and restarts both indices at 0, matching the gd2 highlight given to
        // dot 0 below.
        main_lin.removeAllViews();//清除线性布局下的所有视图
        oldPosition = 0;
        currentItem = 0;
        int[] bannerIds = {R.drawable.banner, R.drawable.banner1, R.drawable.banner2};
        // Uses the same three cases as initView, so the dot count always equals the page count.
        if (Ggbean != null && Ggbean.getData() != null) {
            if (Ggbean.getData().size() > 0) {
                for (int i = 0; i < Ggbean.getData().size(); i++) {
                    ImageView imageView = new ImageView(this);//小圆点
                    if (i == 0) {//初始第一个小圆点被选中
                        imageView.setBackgroundResource(R.drawable.gd2);
                    } else {
                        imageView.setBackgroundResource(R.drawable.gd1);
                    }
                    main_lin.addView(imageView);//线性布局当中添加小圆点

                    // Weight 1.0f makes the dots share the row width equally; the margins are raw
                    // pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f);
                    params.setMargins(5, 10, 5, 10);
                    imageView.setLayoutParams(params);
                }
            } else {
                for (int i = 0; i < bannerIds.length; i++) {
                    ImageView imageView = new ImageView(this);//小圆点
                    if (i == 0) {//初始第一个小圆点被选中
                        imageView.setBackgroundResource(R.drawable.gd2);
                    } else {
                        imageView.setBackgroundResource(R.drawable.gd1);
                    }
                    main_lin.addView(imageView);//线性布局当中添加小圆点
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1.0f);
                    params.setMargins(5, 10, 5, 10);
                    imageView.setLayoutParams(params);
                }
            }
        } else {
            for (int i = 0; i < bannerIds.length; i++) {
                ImageView imageView = new ImageView(this);//小圆点
                if (i == 0) {//初始第一个小圆点被选中
                    imageView.setBackgroundResource(R.drawable.gd2);
                } else {
                    imageView.setBackgroundResource(R.drawable.gd1);
                }
                main_lin.addView(imageView);//线性布局当中添加小圆点
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.0f);
                params.setMargins(5, 10, 5, 10);
                imageView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onStart() {
        //按图片数量的秒数为周期定时切换轮播图
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        if (Ggbean != null && Ggbean.getData() != null) {
            if (Ggbean.getData().size() > 0) {
                // The period in seconds equals the page count, e.g. 4 ads give the first switch
                // after 1 s and then one every 4 s. It is fixed when onStart runs, so data that
                // loadGG delivers later only changes it on the next onStart.
                scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 1, Ggbean.getData().size(), TimeUnit.SECONDS);
            } else {
                int[] bannerIds = {R.drawable.banner, R.drawable.banner1, R.drawable.banner2};
                scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 1, bannerIds.length, TimeUnit.SECONDS);
            }
        } else {
            int[] bannerIds = {R.drawable.banner, R.drawable.banner1, R.drawable.banner2};
            scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 1, bannerIds.length, TimeUnit.SECONDS);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // The timer is stopped here only when AppValue.logingW is true; otherwise it keeps running
        // until the next onStart or onDestroy replaces or stops it.
        if (AppValue.logingW) {
            scheduledExecutorService.shutdown();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so ViewPageTask no longer posts to mHandler once the activity is gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        super.onDestroy();
    }

    //在线客服
    @KListener(R.id.ad_kfbut)
    private void ad_kfbutOnClick() {
        // Every shortcut below follows this pattern: when AppValue.online is false, it shows the
        // login dialog and returns without navigating.
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        Intent service = new Intent(LifeActivity.this, ServiceCenterActivity.class);
        startActivity(service);
    }

    @KListener(R.id.wuyedian)
    private void wuyedianOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        Intent wuye = new Intent(this, QTZYDxqMenuActivity.class);
        startActivity(wuye);
    }

    @KListener(R.id.shequ)
    private void shequOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        Intent shequ = new Intent(this, QuotientHomeActivity.class);
        startActivity(shequ);
    }

    @KListener(R.id.zhoubian)
    private void zhoubianOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        Intent zhoubian = new Intent(this, LifeServiceActivity.class);
        startActivity(zhoubian);
    }

    @KListener(R.id.xishi)
    private void xishiOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        Intent xishi = new Intent(LifeActivity.this, WellActivity.class);
        startActivity(xishi);
    }

    @KListener(R.id.shequhuodong)
    private void shequhuodongOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        Intent huodong = new Intent(this, ActiveActivity.class);
        startActivity(huodong);
    }

    @KListener(R.id.jiaoyi)
    private void jiaoyiOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        Intent jiage = new Intent(this, TradeActivity.class);
        startActivity(jiage);
    }

    @KListener(R.id.pengyouq)
    private void pengyouqOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        Intent pengyouq = new Intent(LifeActivity.this, FrendCricleActivity.class);
        startActivity(pengyouq);
    }

    @KListener(R.id.news)
    private void newsOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        Intent more = new Intent(LifeActivity.this, NewsActivity.class);
        startActivity(more);
    }

    //按下返回键，侧滑菜单栏弹回到：mune状态
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //默认会调用系统自带的返回键方法，注释下面代码不会调用系统的方法
            sendBroadcast(new Intent("jason.broadcast.action").putExtra("backMune", "backMune"));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 切换轮播图任务
     */
    private class ViewPageTask implements Runnable {

        @Override
        public void run() {
            // Locks on the same object as onPageSelected, so a timer tick and a manual swipe
            // cannot interleave their updates of currentItem.
            synchronized (LifeActivity.this) {
                // A local copy ensures the size checked and the size used come from the same bean
                // even if loadGG replaces Ggbean meanwhile; e.g. with 3 pages, currentItem 2
                // becomes (2 + 1) % 3 = 0 and wraps to the first page.
                syGGBean bean = Ggbean;
                if (bean != null && bean.getData() != null) {
                    if (bean.getData().size() > 0) {
                        currentItem = (currentItem + 1) % bean.getData().size();
                    } else {
                        int[] bannerIds = {R.drawable.banner, R.drawable.banner1, R.drawable.banner2};
                        currentItem = (currentItem + 1) % bannerIds.length;
                    }
                } else {
                    int[] bannerIds = {R.drawable.banner, R.drawable.banner1, R.drawable.banner2};
                    currentItem = (currentItem + 1) % bannerIds.length;
                }
            }
            // Sent outside the lock because ViewPager may only be changed on the main thread,
            // where mHandler runs.
            mHandler.sendEmptyMessage(0);
        }
    }

    //在主线程切换轮播图页面
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Created during field initialisation on the main thread, so it handles messages
            // there; it reads currentItem when the message is handled, which may be later than the
            // tick.
            vpShuffling.setCurrentItem(currentItem);
        }

        ;
    };

    /**
     * 获取状态栏高度
     */
    private int getStatusHeight() {
        // Looks up the framework's status_bar_height dimension by name; if it is missing the id is
        // 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    private void initListeners() {
        // Each listener removes itself after its first layout, so height is computed once. The two
        // later listeners subtract from the value this one stores, e.g. content 2000 px, container
        // 1200 px, title 150 px and status bar 75 px give height 575.
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        height = llContent.getHeight();
                        llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this); //移除全局监听
                    }
                });

        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        height = height - frameLayout.getHeight();
                        frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

        llTitle.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        height = height - llTitle.getHeight() - getStatusHeight();
                        // The sticky header pins below the title bar plus the status bar, which
                        // sit over the top of the scroll view.
                        stickyScrollView.setStickTop(llTitle.getHeight() + getStatusHeight());
                        llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        //noinspection deprecation
        if (t <= 0) {
            // At the top the title bar is transparent, with white text and the light icon set.
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            StatusBarUtil.setTranslucentForImageView(LifeActivity.this, 0, img_zhzj);
            mtext_zs.setTextColor(getResources().getColor(R.color.white));
            img_zs.setImageResource(R.drawable.dinw);
            img_zhzj.setImageResource(R.drawable.zhzj_nor);
            mKfbut.setImageResource(R.drawable.wykf_nor1);
        } else if (t > 0 && t <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
            // Example with height 575: t = 230 gives scale 0.4 and alpha 102, so the grey
            // background and status bar are 102/255 opaque. Text and icons are not changed in this
            // range and keep what the last outer branch set. A height of 0 or less skips this
            // branch for every t > 0.
            float scale = (float) t / height;
            float alpha = (255 * scale);
            llTitle.setBackgroundColor(Color.argb((int) alpha, 192, 192, 192));
            StatusBarUtil.setTranslucentForImageView(LifeActivity.this, (int) alpha, img_zhzj);
        } else {    //滑动到banner下面设置普通颜色
            // Past the fade distance the title bar is opaque white with dark text and the
            // alternate icons.
            llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            StatusBarUtil.setTranslucentForImageView(LifeActivity.this, 255, img_zhzj);
            mtext_zs.setTextColor(getResources().getColor(R.color.main_def_text_color));
            img_zs.setImageResource(R.drawable.wd_zz);
            img_zhzj.setImageResource(R.drawable.zhzj_nor2);
            mKfbut.setImageResource(R.drawable.wykf_nor);
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // 延时1500 毫秒 标记刷新结束
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGG();
                loadData();
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }


    /**
     * 广告
     */
    public void loadGG() {

        // The response JSON is read from the message's Bundle under the key post. All three
        // branches rebuild the pages and dots, so a null or failed response still shows whatever
        // the fallback rules in initView pick.
        Client.sendPost("http://app.community.example/community/api/adv/queryAdvList", "code=APPLife", new Handler(message -> {
            Ggbean = Json.toObject(message.getData().getString("post"), syGGBean.class);
            if (Ggbean == null) {
                initView();//轮播加载图片
                setCircle();//加载小圆点
                return false;
            }
            if (!Ggbean.isSuccess()) {
                initView();//轮播加载图片
                setCircle();//加载小圆点
                return false;
            }
            initView();//轮播加载图片
            setCircle();//加载小圆点
            return false;
        }));
    }

    /**
     * 实用动态
     */
    private void loadSYDT() {
        String data = "type=2";
        Client.sendPost("http://app.community.example/community/api/optionLog", data, new Handler(message -> {
            sydtBean bean = Json.toObject(message.getData().getString("post"), sydtBean.class);
            if (bean == null) {
                ToastUtils.showToast(this, getResources().getString(R.string.index_content_jcwl));
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            //有数据
            listdt = bean.getData();
            SydtAdapters adapters = new SydtAdapters(this, listdt);
            listsh_sydt.setAdapter(adapters);
            UtilityList.setListViewHeightBasedOnChildren(listsh_sydt);
            return false;
        }));
    }

    /**
     * 动态
     */
    private void loadData() {
        // Asks the server for five rows; the result is also capped to five on the client side
        // below.
        String data = "rows=5";
        Client.sendPost("http://app.community.example/community/api/track", data, new Handler(message -> {
            DynamicBean bean = Json.toObject(message.getData().getString("post"), DynamicBean.class);
            if (bean == null) {
                // A null parse shows the network error dialog and leaves the current list as it
                // is.
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            //有数据
            list = bean.getData().getTracks();
            if (list != null) {
                // Example: 8 tracks give a list built from the first 5. A null list leaves the
                // previous adapter in place.
                if (list.size() <= 5) {
                    dynamicAdapters = new DynamicAdapter(this, list);
                    listsh_sydt.setAdapter(dynamicAdapters);
                    // Resizes the ListView to fit all of its rows, because it sits inside the
                    // scroll view.
                    UtilityList.setListViewHeightBasedOnChildren(listsh_sydt);
                } else {
                    //只显示前5条
                    List list1 = new ArrayList();
                    for (int i = 0; i < 5; i++) {
                        list1.add(list.get(i));
                    }
                    dynamicAdapters = new DynamicAdapter(this, list1);
                    listsh_sydt.setAdapter(dynamicAdapters);
                    UtilityList.setListViewHeightBasedOnChildren(listsh_sydt);
                }
            }
            return false;
        }));
    }

    //轮播适配器
    private class ViewPagerAdapter extends PagerAdapter {
        //获取当前窗体界面数
        public int getCount() {
            // Follows the current images list; initView creates a new adapter each time it
            // replaces that list.
            return images.size();
        }

        // 滑动切换的时候销毁当前的组件
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Any exception from removing the view is swallowed, and the page is left as it is.
            try {
                container.removeView(images.get(position));
            } catch (Exception e) {
            }
        }

        //从指定容器中取得位置的对象并返回
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));//添加页卡
            return images.get(position);//返回页卡
        }

        // 乃当前view是否从属key对象
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is the view itself, so identity comparison is enough.
            return arg0 == (arg1);
        }

    }

    //监听轮播图滚动
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Despite the names, viewOld is the dot at the newly selected position and viewNew is
            // the previously selected dot.
            View viewOld = main_lin.getChildAt(position);       //需要显示的小圆点
            View viewNew = main_lin.getChildAt(oldPosition);    //隐藏以前的小圆点
            // If either dot is missing, colours stay unchanged, but oldPosition is still updated
            // below.
            if (viewOld != null && viewNew != null) {
                ImageView imageView = (ImageView) viewOld;      //需要显示的小圆点
                ImageView imageViewOld = (ImageView) viewNew;   //隐藏以前的小圆点
                //先设置隐藏的小圆点改变还原
                imageViewOld.setBackgroundResource(R.drawable.gd1);
                //然后再显示显示圆点

                imageView.setBackgroundResource(R.drawable.gd2);
                oldPosition = position;
            }
            oldPosition = position;
            synchronized (LifeActivity.this) {
                // Taken under the lock so the next timer tick continues from the page the user
                // swiped to.
                currentItem = position;
            }
        }
    }

}
