/*
 * Alarm screen with two tabs, indoor and perimeter, each backed by its own fragment in a
 * ViewPager. On start it reads Uid and Token from the shared preferences. If either is empty it
 * logs into the Gizwits SDK anonymously and saves the credentials returned in didUserLogin;
 * otherwise it requests the bound devices. Discovered devices replace the contents of the static
 * AppValue.deviceslist, get the inherited gizWifiDeviceListener and are subscribed, and onDestroy
 * unsubscribes them, detaches the listener and empties the list. setListeners and initData rely on
 * views that initViews looks up.
 */
package com.zentetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.zentetor.fragment.IndoorFragment;
import com.zentetor.fragment.WorldFragment;
import com.zentetor.shared.PagerSlidingTabStrip;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 报警界面
 */
public class AlarmActivity extends GosControlModuleBaseActivity {
    public static int loginStatus;

    private TextView menu_text;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private ImageView mBack_but;
    private TextView mTitle_text;
    private View mView;
    private RelativeLayout mRe_01,mRlss;
    /**
     * 搜索设备结果
     */
    private List<GizWifiDevice> devices;
    /***
     * 绑定的设备信息
     */
    public static List<String> boundMessage ;
    private String uid;
    private String token;
    private String	softssid;

    private List<String> ProductKeyList;

    protected static final int BOUND = 9;
    protected static final int UNBOUND = 99;
    protected static final int TOCONTROL = 2;
    protected static final int TOAST = 3;
    protected static final int UPDATALIST = 1;
    protected static final int GETLIST = 0;

    protected static final int SHOWDIALOG = 999;

    private static final int PULL_TO_REFRESH = 888;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // All views are looked up here; mRe_01, menu_text, pager and tabs stay null until this
        // runs, so setListeners and initData must come after it.
        mRlss = findViewById(R.id.rlss);
        mRe_01 = findViewById(R.id.re_01);
        mBack_but = findViewById(R.id.back_but);
        mTitle_text = findViewById(R.id.title_text);
        mView = findViewById(R.id.view);
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);

        menu_text = findViewById(R.id.menu_text);


    }

    @Override
    protected void setListeners() {
        // The activity itself is the listener for both views; clicks are routed to onClick below.
        mRe_01.setOnClickListener(this);

        menu_text.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs pager and tabs from initViews.
        initPagers();
        // Replaced with a fresh empty list each time, discarding whatever was held in this static
        // field before.
        boundMessage = new ArrayList<String>();
        uid = spf.getString("Uid", "");
        token = spf.getString("Token", "");
        // Both values must be present; a missing one reads as "" by default and triggers anonymous
        // login instead of a device request.
        if (Utils.isEmpty(uid)
                || Utils.isEmpty(token)) {
            // 匿名登录
            GizWifiSDK.sharedInstance().userLoginAnonymous();
        }else  {
            // Uses the credentials saved by an earlier successful didUserLogin.
            GizWifiSDK.sharedInstance().getBoundDevices(uid, token);
        }
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so the base handling is kept; the switch only adds the menu and
        // back cases.
        super.onClick(view);
        switch (view.getId()){
            case R.id.menu_text:
                startActivity(new Intent(this,AddCaveatActivity.class));
                break;
            case R.id.re_01:
                finish();
                break;
        }
    }

    /**
     * 初始化标题viewpager
     */
    private void initPagers() {
        // Two titles give getCount a value of 2, matching the two cases in getItem; a third title
        // without a new case would make getItem return null for it.
        ArrayList<String> list = new ArrayList<>();
        list.add("室内报警");
        list.add("周界报警");
        // FragmentPagerAdapter calls getItem only for pages the FragmentManager does not already
        // hold.
        pager.setAdapter(new QTqueryAdapter(getSupportFragmentManager(), list));
        tabs.setViewPager(pager);
        pager.setCurrentItem(0);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int position) {
                Log.d("", "onPageSelected:" + position);
            }
        });
        tabs.setOnPagerTitleItemClickListener(new PagerSlidingTabStrip.OnPagerTitleItemClickListener() {
            @Override
            public void onSingleClickItem(int position) {
            }

            @Override
            public void onDoubleClickItem(int position) {
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void didUserLogin(GizWifiErrorCode result, String uid, String token) {
        super.didUserLogin(result, uid, token);
        // Only a successful login is saved; on any other result uid and token keep the values read
        // in initData.
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
            this.uid = uid;
            this.token = token;
            // Saved under the same keys initData reads, so the next start skips anonymous login;
            // each commit writes synchronously on the calling thread.
            spf.edit().putString("Uid", this.uid).commit();
            spf.edit().putString("Token", this.token).commit();

        }
    }
    @Override
    protected void didDiscovered(GizWifiErrorCode result,
                                 List<GizWifiDevice> deviceList) {
        super.didDiscovered(result, deviceList);
        // On error the shared device list is left as it was.
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            Log.e("+++++++++", "result: " + result.name());
            return;
        }else {
            // Cleared before refilling so it mirrors the latest report; a null or empty deviceList
            // leaves it empty.
            AppValue.deviceslist.clear();
            Log.e("++++++++++", "discovered deviceList: "
                    + deviceList);

            if (deviceList != null && deviceList.size() > 0) {
                devices = deviceList;
                for (int i = 0; i < deviceList.size(); i++) {
                    AppValue.deviceslist.add(deviceList.get(i));
                    GizWifiDevice device = deviceList.get(i);
                    // Every device shares the inherited gizWifiDeviceListener and is subscribed;
                    // onDestroy undoes both for each device still in the list.
                    device.setListener(gizWifiDeviceListener);
                    device.setSubscribe(true);// 订阅公有产品device
                }
            }
        }
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result,
                                  GizWifiDevice device,
                                  ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        Log.e("liang","接收到数据");
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
            dataMap.get("data");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Works on the static list, so it unsubscribes any device held there, wherever it was
        // added.
        if(AppValue.deviceslist!=null&&AppValue.deviceslist.size()>0){
            for (int i = 0; i < AppValue.deviceslist.size(); i++) {
                GizWifiDevice device = AppValue.deviceslist.get(i);
                // Null entries are skipped.
                if(device != null){
                    device.setSubscribe(false);
                    device.setListener(null);
                }
            }
            AppValue.deviceslist.clear();
        }
    }
    /**
     * Maps page positions to fragments and takes titles from the list passed in; the list size
     * sets the page count.
     */
    class QTqueryAdapter extends FragmentPagerAdapter {
        private ArrayList<String> list;
        private Fragment indoorFragment,worldFragment;
        public QTqueryAdapter(FragmentManager fm, ArrayList<String> list) {
            super(fm);
            this.list = list;

        }
        @Override
        public Fragment getItem(int arg0) {
            // A new fragment is built on each call and the fields keep only the latest one;
            // positions above 1 return null.
            switch (arg0) {
                case 0:
                    indoorFragment = new IndoorFragment();
                    return indoorFragment;
                case 1:
                    worldFragment = new WorldFragment();
                    return worldFragment;
                default:
                    return null;
            }
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the same index of the list, so the list needs one entry per
            // page.
            return list.get(position);
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
