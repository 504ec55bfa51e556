/*
 * Shows the door-password list for the saved account, drawing the cached server reply first and
 * then refreshing from the server. initData registers for EventBus, starts two looping arrow
 * animations and calls viewload. viewload is also reached from pull-to-refresh and from the
 * "Qonline1=1" event. viewload renders any cached body through MMKMview and then either shows the
 * mimg_404 state, when AppValue.CellId is empty, or calls loadAllMm. loadAllMm posts the request,
 * updates the cache and re-renders only when the reply differs from cacheConfigString. MMKMview
 * also runs isAnotherDay, which blanks per-index saved passwords once per calendar day.
 */
package com.zentetor.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.action.param.NetParam;
import com.cqxb.until.ACache;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.zentetor.activity.VisitorActivity;
import com.zentetor.adapter.YeCallListPasswordAdapters;
import com.zentetor.base.BaseFragment;
import com.zentetor.beans.BaseMmkm;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Open_password_Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.one_touch_door_list)
    ListView mOne_touch_door_list;

    @Bind(R.id.swipe_container)
    SwipeRefreshAndMoreLoadLayout mSwipe_container;

    @Bind(R.id.shaxin)
    RelativeLayout mshaxin;
    @Bind(R.id.img_404)
    ImageView mimg_404;
    @Bind(R.id.img_200)
    ImageView mimg_200;

    /**
     * Holds the entries last rendered by MMKMview. isAnotherDay loops over it, so it must be
     * assigned before that call.
     */
    private List<BaseMmkm.DataBean> list;
    private YeCallListPasswordAdapters passwordAdapter;//密码适配器
    /**
     * The saved account, read in initData. It is sent as the phone parameter and is part of each
     * ACache password key.
     */
    private String user;
    @Bind(R.id.imag_zuo)
    ImageView imag_zuo;
    @Bind(R.id.imag_you)
    ImageView imag_you;

    @Bind(R.id.RelativeLa_lsmm)
    RelativeLayout RelativeLa_lsmm;
    /**
     * Reused for both arrows, so after initData it refers only to imag_you's animation.
     */
    private AnimationDrawable animationDrawable;
    /**
     * The cached body read by viewload, or null when nothing is cached. loadAllMm compares each
     * server reply against it.
     */
    private String cacheConfigString;


    /**
     * 布局ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.one_touch_door_list;
    }

    /**
     * 绑定视图
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {


        ButterKnife.bind(this, view);
    }


    /**
     * 事件监听
     */
    @Override
    protected void setListeners() {

    }

    /**
     * 初始化组件
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated initData on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Defaults to an empty string when no account is saved. The request then carries "phone="
        // with no value.
        user = SettingInfo.getParams(PreferenceBean.USERACCOUNT, "");

        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);

        // RelativeLa_lsmm is made visible before viewload, so MMKMview can still hide it for an
        // empty cached list.
        RelativeLa_lsmm.setVisibility(View.VISIBLE);
        viewload();

        //动画
        imag_zuo.setImageResource(R.drawable.fkmm_anim);         //指定图片资源
        // The cast requires the resource to be an animation-list drawable. setOneShot(false) makes
        // it loop until stopped.
        animationDrawable = (AnimationDrawable) imag_zuo.getDrawable();                 //得到实现这个图像资源的Drawable对象
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        imag_you.setImageResource(R.drawable.fkmm_anim_r);         //指定图片资源
        animationDrawable = (AnimationDrawable) imag_you.getDrawable();                 //得到实现这个图像资源的Drawable对象
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        // Users who are offline get the login dialog; online users go to VisitorActivity.
        RelativeLa_lsmm.setOnClickListener(view -> {
            if (!AppValue.online) {
                Utils.showLoginDialog(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), VisitorActivity.class);
                startActivity(intent);
            }
        });

    }

    private void viewload() {
        //优先加载缓存
        cacheConfigString = ConfigCacheUtil.getUrlCache(NetParam.USR_DRIVERS + "type=2222", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML, getActivity());
        if (cacheConfigString != null) {
            MMKMview(Json.toObject(cacheConfigString, BaseMmkm.class));

            //网络判断
            if (Utils.isNetworkConnected(getActivity())) {

                // An empty CellId skips the request and shows shaxin with the 404 image in place
                // of the 200 image.
                if (Utils.isEmpty(AppValue.CellId)) {
                    mshaxin.setVisibility(View.VISIBLE);
                    mimg_200.setVisibility(View.GONE);
                    mimg_404.setVisibility(View.VISIBLE);
                } else {
                    loadAllMm(user);
                }
            }
        } else {
            // When nothing is cached there is no connectivity check. A failed request surfaces as
            // the null-reply branch in loadAllMm.
            if (Utils.isEmpty(AppValue.CellId)) {
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
            } else {
                loadAllMm(user);
            }
        }
    }


    //接受事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String str) {
        // Only this exact string triggers a reload; any other String event on the bus is ignored.
        // The annotation delivers it on the main thread.
        if (str.equals("Qonline1=1")) {
            viewload();
        }

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Example of a pull: after 1500 ms the spinner stops, then viewload may call loadAllMm,
        // which turns the spinner on again until the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_container.setRefreshing(false);
                viewload();
            }
        }, 1500);
    }


    private void loadAllMm(String user) {
        mSwipe_container.setRefreshing(true);
        String url = NetParam.USR_DRIVERS;
        // For account "abc" the body is "phone=abc&type=2222".
        String data = "phone=" + user + "&type=2222";
        // The Handler is created on the calling thread, so the reply is processed there. The body
        // is read from the "post" key of the message bundle, and every path returns false.
        Client.sendPost(url, data, new Handler(msg -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            String str = msg.getData().getString("post");

            BaseMmkm BaseMmkm = Json.toObject(str, BaseMmkm.class);

            // A reply that is missing or cannot be parsed shows the 404 state and a network error
            // dialog, and leaves the list and the cache untouched.
            if (BaseMmkm == null) {
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                Utils.showNetErrorDialog(getActivity());
                return false;
            }

            // A server-reported failure shows the server's message. The list and the cache are
            // kept as they are.
            if (!BaseMmkm.isSuccess()) {
                Utils.showOkDialog(getActivity(), BaseMmkm.getMessage());
                return false;
            } else {
                try {
                    // Cache and list are rewritten only when the entry count or the response body
                    // differs from the cached one.
                    if (cacheConfigString != null) {
                        BaseMmkm Terarray = Json.toObject(cacheConfigString, BaseMmkm.class);
                        if (Terarray.getData().size() >= 0) {
                            //判断出来有没有变化

                            if (Terarray.getData().size() != BaseMmkm.getData().size()) {
                                ConfigCacheUtil.setUrlCache(str, NetParam.USR_DRIVERS + "type=2222");
                                MMKMview(BaseMmkm);
                            } else {
                                // An identical reply text causes no redraw, so the existing
                                // adapter stays and isAnotherDay is not run again.
                                if (!str.equals(cacheConfigString)) {
                                    ConfigCacheUtil.setUrlCache(str, NetParam.USR_DRIVERS + "type=2222");
                                    MMKMview(BaseMmkm);
                                }
                            }
                        }
                    } else {
                        ConfigCacheUtil.setUrlCache(str, NetParam.USR_DRIVERS + "type=2222");
                        MMKMview(BaseMmkm);
                    }
                } catch (Exception e) {
                    ConfigCacheUtil.setUrlCache(str, NetParam.USR_DRIVERS + "type=2222");
                    MMKMview(BaseMmkm);
                }

            } return false;
        }));
    }


    private void MMKMview(BaseMmkm baseMmkm) {
        list = baseMmkm.getData();
        try {

            isAnotherDay();

            // A new adapter is built on every render rather than refreshing the old one.
            passwordAdapter = new YeCallListPasswordAdapters(getActivity(), list);
            mOne_touch_door_list.setAdapter(passwordAdapter);

            // An empty list hides RelativeLa_lsmm and shows shaxin; a non-empty list does the
            // reverse.
            if (list.size() == 0) {
                RelativeLa_lsmm.setVisibility(View.GONE);
                mshaxin.setVisibility(View.VISIBLE);
            } else {
                mshaxin.setVisibility(View.GONE);
                RelativeLa_lsmm.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            ToastUtils.showToast(getActivity(), "数据异常-1");
        }
    }


    //判断是否是相同的一天
    private void isAnotherDay() {
        Date date = new Date();
        // The date is formatted in the default time zone. The stored "key_date" defaults to
        // "default", so the first render always counts as a new day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String datas = simpleDateFormat.format(date);


        String key = SettingInfo.getParams("key_date", "default");
        if (!key.equals(datas)) {
            SettingInfo.setParams("key_date", datas);
            //要进行清除密码操作
            for (int i = 0; i < list.size(); i++) {
                // For user "abc" and index 0 the key is "@passwordabc0". Only indices 0 to size-1
                // of the current list are blanked, by storing an empty string.
                ACache.get(getActivity()).put("@password" + user + i, "");
            }
        }

    }


}
