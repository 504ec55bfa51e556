/*
 * Builds the main screen as an ActivityGroup whose TabHost embeds one activity per tab. Alongside
 * the tabs it runs three background flows: a Bluetooth LE scan-and-connect loop, SIP account
 * registration through Linphone, and a server version check. BluetoothUtils reports progress to
 * mHandlerLY as message codes. After a scan the handler matches a cached Remotely name against the
 * first six listed devices and opens the match; after a connection it shows an overlay and sends a
 * command carrying the device MAC. Replies arrive through the static QppApi callback, which
 * animates that overlay or shows a toast. addTab creates mBluetoothUtils and the callback, so it
 * must run before any of the Bluetooth paths are used.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.cqxb.until.ACache;
import com.cqxb.until.Config;
import com.cqxb.yecall.YETApplication;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zentetor.beans.CellsBean;
import com.zentetor.beans.Remotely;
import com.zentetor.beans.VersionBean;
import com.zentetor.bluetooth.bluetooth.BluetoothUtils;
import com.zentetor.bluetooth.bluetooth.QppApi;
import com.zentetor.bluetooth.bluetooth.iQppCallback;
import com.zentetor.bluetooth.modle.RecorderMessage;
import com.zentetor.bluetooth.util.ZH16;
import com.zentetor.dialog.VersionActivity;
import com.zentetor.jigaung.ExampleUtil;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ztl.UtilsZT;
import com.zentetor.threads.GsonUtil;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.linphone.InCallActivity;
import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.OnlineStatus;

public class OrderActivity extends ActivityGroup implements AdapterView.OnItemClickListener {

    /**
     * Duration in milliseconds of every tab slide animation; setProperties applies it.
     */
    private static final int ANIMATION_TIME = 350;
    /**
     * Set in onCreate; showImg uses it to reach the window service.
     */
    public static OrderActivity instance;
    private static final int CALL_ACTIVITY = 19;
    private static OrderActivity activity;
    private int flag = 1;
    private TabHost tabHost;
    private SharedPreferences mPref;
    /**
     * One Timer per activity, shared by the registration task, success() and onDestroy. A
     * cancelled java.util.Timer cannot schedule again, so after any cancel no further registration
     * task can run on it.
     */
    private Timer timer = new Timer();
    private LinphonePreferences mPrefs;
    /**
     * Makes saveCreatedAccount save at most once per activity instance. It is set only after
     * saveNewAccount succeeds, so a failed save can be attempted again on a later call.
     */
    private boolean accountCreated = false;
    /**
     * Index of the last selected tab, compared in onTabChanged to choose the slide direction;
     * starts at 0.
     */
    private int currentTab;
    /**
     * View of the tab shown before the current change; seeded when the tab listener is created.
     */
    private View previousView;
    private View currentView;
    /**
     * Registered in onCreate for "jason.broadcast.action". When the "backMune" extra equals
     * "backMune", it starts the launcher (ACTION_MAIN with CATEGORY_HOME), which moves the app to
     * the background without finishing this activity.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("backMune".equals(intent.getStringExtra("backMune"))) {
                Intent collectionIntent = new Intent(Intent.ACTION_MAIN);
                collectionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                collectionIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(collectionIntent);
            }
        }
    };
    public static OrderActivity instance() {
        return activity;
    }

    /**
     * Full-screen image overlay container and its image, shown by showImg and hidden by hiddenImg
     * or by tapping the image.
     */
    public LinearLayout imgGroup;
    public ImageView img;
    /**
     * Created in addTab; null until then. It posts its status codes to mHandlerLY.
     */
    private BluetoothUtils mBluetoothUtils;
    /**
     * List whose adapter is the BluetoothUtils device list. It also anchors the connection popup
     * and runs the delayed Runnables through postDelayed.
     */
    private ListView departmentView;
    /**
     * Adapter index of the device being opened. The scan match sets it to 0–5 and onItemClick sets
     * it to the tapped row; connection codes 8 and 9 read it.
     */
    private int mPosition = 0;
    /**
     * Assigned only when code 8 builds the overlay, and animated by the QppApi callback; null
     * before the first connection.
     */
    private ImageView imag_xhj;

    private List<CellsBean.DataBean> beens;
    /**
     * Entries parsed from the cached "MUCH_PERSON" JSON array; only their name field is used here.
     */
    private List<Remotely> remotely;
    private JSONArray result;

    @SuppressLint("HandlerLeak")
    private Handler mHandlerLY = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0 ://蓝牙未打开
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Asks the user to turn Bluetooth on, using request code 1.
                    startActivityForResult(enableBtIntent, 1);
                    break;
                case 1 :
                    Log.i("--------------", "蓝牙扫描中...");
                    break;
                case 3 :    //扫描完成
                    // The adapter is reattached first so the item lookups below read the freshly
                    // scanned devices.
                    departmentView.setAdapter(mBluetoothUtils.getmDeviceListAdapter());
                    // Null when nothing is cached under "MUCH_PERSON" or the entry has expired;
                    // the device matching is then skipped.
                    result = mCache.getAsJSONArray("MUCH_PERSON");
                    if (result != null) {
                        // A TypeToken is needed because Gson cannot recover the element type of
                        // List<Remotely> from an erased class.
                        Type type = new TypeToken<List<Remotely>>() {
                        }.getType();
                        remotely = GsonUtil.getGson().fromJson(result.toString(), type);
                        // Each of the six blocks compares only the first cached name with the
                        // device at one fixed index. An index past the end of the adapter, or a
                        // null name, throws, and the empty catch skips that slot. For example,
                        // with three devices found, indexes 3 to 5 are silently ignored.
                        try {
                            // If several slots match, each one calls openDevice in turn, and the
                            // last match decides mPosition and ZH16.address.
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(0)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(0)).getAddress();
                                    mPosition = 0;
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(0));
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(1)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(1)).getAddress();
                                    mPosition = 1;
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(1));
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(2)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(2)).getAddress();
                                    mPosition = 2;
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(2));
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(3)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(3)).getAddress();
                                    mPosition = 3;
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(3));
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(4)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(4)).getAddress();
                                    mPosition = 4;
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(4));
                                }
                            }
                        } catch (Exception e) {

                        }
                        // Index 5 is the last slot checked, so a matching device at index 6 or
                        // beyond is never opened automatically.
                        try {
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(5)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(5)).getAddress();
                                    mPosition = 5;
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(5));
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 4 :
                    Log.i("--------------", "蓝牙连接中...");
                    break;
                case 8 ://连接成功

                    Log.i("--------------", "蓝牙连接成功...");
                    // A new overlay is built on every connection and kept final so the delayed
                    // dismiss can reach it. It is neither focusable nor touchable, so touches go
                    // to the window beneath.
                    final PopupWindow popupWindow = new PopupWindow();
                    View convertView = LayoutInflater.from(OrderActivity.this).inflate(R.layout.item_xhj, null);
                    imag_xhj = convertView.findViewById(R.id.imag_xhj);
                    popupWindow.setContentView(convertView);
                    popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                    popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setFocusable(false);
                    popupWindow.setTouchable(false);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // departmentView serves only as the anchor that supplies the window token for
                    // the popup.
                    popupWindow.showAtLocation(departmentView, Gravity.CENTER_VERTICAL, 0, 0);
                    popupWindow.update();

                    result = mCache.getAsJSONArray("MUCH_PERSON");
                    if (result != null) {
                        Type type = new TypeToken<List<Remotely>>() {
                        }.getType();
                        remotely = GsonUtil.getGson().fromJson(result.toString(), type);
                        // Every cached entry is compared with the device at mPosition. A match
                        // posts the send after 1 second, and each non-match posts a dismiss and
                        // recheck after 10 seconds. For example, with cached names [A, B] and
                        // device B connected, B schedules the send and A still dismisses the
                        // overlay 10 seconds later.
                        for (int i = 0; i < remotely.size(); i++) {
                            if (remotely.get(i).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(mPosition)).getName())) {
                                //开门
                                Log.i("--------------", "成立");
                                departmentView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Command 2 with extension 2. Replies with command 2
                                            // are handled by the QppApi callback set in addTab.
                                            RecorderMessage mRecorderMessage = new RecorderMessage();
                                            mRecorderMessage.setmCommand(2);
                                            mRecorderMessage.setmCommandExt(2);
                                            // Colons are stripped from the MAC, e.g.
                                            // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", and the
                                            // same bytes are used for both the payload and the MAC
                                            // field.
                                            String s = ZH16.address.replaceAll(":", "");
                                            mRecorderMessage.setmData(ZH16.hexStringToBytes(s));
                                            mRecorderMessage.setMac(ZH16.hexStringToBytes(s));
                                            mBluetoothUtils.sendToBuf(mRecorderMessage.getRawMessage(), mRecorderMessage.getRawMessage().length);
                                        } catch (Exception ex) {

                                        }
                                    }
                                }, 1000);
                            } else {
                                departmentView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        popupWindow.dismiss();
                                        mBluetoothUtils.checkDeviceScanning();
                                        mBluetoothUtils.checkGattConnected();
                                    }
                                }, 10000);
                            }
                        }
                    }
                    break;

                case 9 :
                    // Code 9 reattaches the adapter and reopens the device at mPosition; an index
                    // out of range is caught and ignored.
                    departmentView.setAdapter(mBluetoothUtils.getmDeviceListAdapter());
                    try {
                        mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(mPosition));
                    } catch (Exception e) {

                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };
    /**
     * Cache read for "MUCH_PERSON" by the Bluetooth handler; assigned in onCreate.
     */
    private ACache mCache = null;

    /**
     * 底部菜单
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised first, because the settings reads later in onCreate depend on it.
        SettingInfo.init(getApplicationContext());

        instance = this;
        setContentView(R.layout.dial_menu);

        img = findViewById(R.id.main_show_img);
        imgGroup = findViewById(R.id.main_img_group);
        tabHost = findViewById(R.id.myTabHost);
        departmentView = findViewById(R.id.departmentView);

        UtilsZT.setStatusBar(this, false, false);

        YETApplication.getInstance().addActivity(this);

        // Logs device and push identifiers and stores the JPush registration id.
        inivevw();

        // Tabs are built here only when doorPages is -1 and then get white backgrounds. When
        // doorPages is 1, onResume builds them instead with grey backgrounds.
        if (AppValue.doorPages == -1) {
            addTab();
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        checkVersion();

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("jason.broadcast.action")); // 接收退出广播
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        mPrefs = LinphonePreferences.instance();
        // Registration is scheduled only while CHECKLOGIN is empty; onDestroy clears CHECKLOGIN,
        // so the next creation schedules it again. The task runs once, 500 ms later, on the
        // Timer's own thread, not on the wrapping thread.
        if ("".equals(SettingInfo.getParams(PreferenceBean.CHECKLOGIN, ""))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    timer.schedule(new timetask(), 500);
                }
            }).start();
        }
        mCache = ACache.get(this);
        if (!Utils.isNotificationEnabled(this)) {
            // The positive button opens the notification settings through Utils.gotoSet; the
            // negative button only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否允许消息推送（未开启消息推送将接受不到消息通知）?");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", (dialog, which) -> Utils.gotoSet(OrderActivity.this));
            builder.setNegativeButton("取消", (dialog, which) -> {
            });
            builder.create().show();
        }
    }

    /**
     * Runs on the Timer thread. It registers the SIP account, starts Linphone, and cancels the
     * timer when USERLINPHONEREGISTOK is already set.
     */
    class timetask extends TimerTask {

        @Override
        public void run() {
            logIn(SettingInfo.getLinphoneAccount(), SettingInfo.getLinphonePassword(), SettingInfo.getParams(PreferenceBean.USERLINPHONEIP, "") + ":" + SettingInfo.getParams(PreferenceBean.USERLINPHONEPORT, ""), false);
            LinphoneManager.getInstance().startLin();
            if (!"".equals(SettingInfo.getParams(PreferenceBean.USERLINPHONEREGISTOK, ""))) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    /**
     * Hides the keyboard, saves the account, and continues to the calibration step (which ends in
     * success()) only if a default proxy config exists. The flag is passed on unchanged.
     */
    private void logIn(String username, String password, String domain, boolean sendEcCalibrationResult) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        saveCreatedAccount(username, password, domain);

        if (LinphoneManager.getLc().getDefaultProxyConfig() != null) {
            launchEchoCancellerCalibration(sendEcCalibrationResult);
        }

    }

    /**
     * Both branches call success(), so the outcome does not depend on needsEchoCalibration or on
     * the first-launch flag.
     */
    private void launchEchoCancellerCalibration(boolean sendEcCalibrationResult) {
        boolean needsEchoCalibration = LinphoneManager.getLc().needsEchoCalibration();
        if (needsEchoCalibration && !mPref.getBoolean(getString(R.string.first_launch_suceeded_once_key), false)) {
            success();
        } else {
            success();
        }
    }

    /**
     * Marks the first-launch key as done, reports RESULT_OK, cancels the registration timer and
     * sets InCallActivity as the screen for incoming calls.
     */
    public void success() {
        mPref.edit().putBoolean(getString(R.string.first_launch_suceeded_once_key), true).apply();
        setResult(RESULT_OK);
        if (timer != null) {
            timer.cancel();
        }
        LinphoneService.instance().setActivityToLaunchOnIncomingReceived(InCallActivity.class);
    }

    public void saveCreatedAccount(String username, String password, String domain) {
        if (accountCreated) return;

        // The first branch applies only when the domain string equals the default_domain resource
        // and the use_linphone_server_ports flag is true. Because the domain built in timetask is
        // "ip:port", it must match the resource exactly.
        boolean isMainAccountLinphoneDotOrg = domain.equals(getString(R.string.default_domain));
        boolean useLinphoneDotOrgCustomPorts = getResources().getBoolean(R.bool.use_linphone_server_ports);

        LinphonePreferences.AccountBuilder builder = new LinphonePreferences.AccountBuilder(LinphoneManager.getLc())
                .setUsername(username)
                .setDomain(domain)
                .setPassword(password);

        // disable_all_security_features_for_markets chooses TCP on one proxy port; otherwise the
        // proxy uses TLS on another port.
        if (isMainAccountLinphoneDotOrg && useLinphoneDotOrgCustomPorts) {
            if (getResources().getBoolean(R.bool.disable_all_security_features_for_markets)) {
                Log.e(this.getClass().toString(), domain + ":" + "5228");

                builder.setProxy(domain + ":" + "5228")
                        .setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);
            } else {
                Log.e(this.getClass().toString(), domain + ":" + "5228");

                builder.setProxy(domain + ":" + "5223")
                        .setTransport(LinphoneAddress.TransportType.LinphoneTransportTls);
            }

            // This branch also sets expiry, AVPF, quality reporting and realm on the account, and
            // enables STUN, ICE and push in the global preferences.
            builder.setExpires("604800")
                    .setOutboundProxyEnabled(true)
                    .setAvpfEnabled(true)
                    .setAvpfRRInterval(3)
                    .setQualityReportingCollector("sip:voip-metrics@sip.linphone.org")
                    .setQualityReportingEnabled(true)
                    .setQualityReportingInterval(180)
                    .setRealm("sip.linphone.org");

            mPrefs.setStunServer(getString(R.string.default_stun));
            mPrefs.setIceEnabled(true);
            mPrefs.setPushNotificationEnabled(true);

        } else {
            // Otherwise a non-empty setup_forced_proxy resource becomes the outbound proxy; with
            // it empty, the account carries only username, domain and password.
            String forcedProxy = getResources().getString(R.string.setup_forced_proxy);
            if (!TextUtils.isEmpty(forcedProxy)) {
                builder.setProxy(forcedProxy)
                        .setOutboundProxyEnabled(true)
                        .setAvpfRRInterval(5);
            }
        }

        try {
            // On LinphoneCoreException the trace is printed and accountCreated stays false.
            builder.saveNewAccount();
            accountCreated = true;
        } catch (LinphoneCoreException e){
            e.printStackTrace();
        }
    }

    private void addTab() {
        // Intent-content tabs inside an ActivityGroup need its LocalActivityManager, passed
        // through setup before any addTab call.
        this.tabHost.setup(this.getLocalActivityManager());
        tabHost.setPadding(tabHost.getPaddingLeft(), tabHost.getPaddingTop(),
                tabHost.getPaddingRight(), tabHost.getPaddingBottom() - 5);
        // 该标签页已创建但未加入
        Intent intent = new Intent();
        // The "dialer1" spec is given content but never passed to addTab, so the widget holds five
        // tabs, "dialer2" to "dialer6", at indexes 0 to 4.
        intent.setClass(this, NewsActivity.class);
        TabHost.TabSpec dialerspec = tabHost.newTabSpec("dialer1");
        dialerspec.setIndicator(getTabView(R.drawable.tab_public));
        dialerspec.setContent(intent);

        Intent recordIntent = new Intent();
        recordIntent.setClass(this, IndexActivity.class);
        TabHost.TabSpec recordspec = tabHost.newTabSpec("dialer2");
        recordspec.setIndicator(getTabView
                (getResources().getString(R.string.home_main_sy), R.drawable.tab_dialer_up));
        recordspec.setContent(recordIntent);
        tabHost.addTab(recordspec);

        Intent contactIntent = new Intent();
        contactIntent.setClass(this, PropertyActivity.class);
        TabHost.TabSpec contactspec = tabHost.newTabSpec("dialer3");
        contactspec.setIndicator(getTabView(getResources().getString(R.string.home_main_wy),R.drawable.tab_property));
        contactspec.setContent(contactIntent);
        tabHost.addTab(contactspec);

        Intent settingsIntent = new Intent();
        settingsIntent.setClass(this, Application_Activity.class);
        TabHost.TabSpec settingsspec = tabHost.newTabSpec("dialer4");
        settingsspec.setIndicator(getTabView
                (getResources().getString(R.string.home_main_dh), R.drawable.tab_setting));
        settingsspec.setContent(settingsIntent);
        tabHost.addTab(settingsspec);

        Intent chatIntent = new Intent();
        chatIntent.setClass(this, LifeActivity.class);
        TabHost.TabSpec chatspec = tabHost.newTabSpec("dialer5");
        chatspec.setIndicator(getTabView
                (getResources().getString(R.string.home_main_sh), R.drawable.tab_shengh));
        chatspec.setContent(chatIntent);
        tabHost.addTab(chatspec);

        Intent chatIntent1 = new Intent();
        chatIntent1.setClass(this, MyActivity.class);
        TabHost.TabSpec chatspec1 = tabHost.newTabSpec("dialer6");
        chatspec1.setIndicator(getTabView
                (getResources().getString(R.string.home_main_my), R.drawable.tab_setting));
        chatspec1.setContent(chatIntent1);
        tabHost.addTab(chatspec1);

        // With five tabs, index 0 is IndexActivity ("dialer2") and index 1 is PropertyActivity
        // ("dialer3"). Other doorPages values leave the default tab.
        if (AppValue.doorPages == -1) {
            this.tabHost.setCurrentTab(0);
        } else if (AppValue.doorPages == 1) {
            this.tabHost.setCurrentTab(1);
        }
        // Indexes 0 to 4 cover all five tab titles; index 5 would have no child and would throw.
        initTabHostTvColor(0, "#AFAFAF");
        initTabHostTvColor(1, "#AFAFAF");
        initTabHostTvColor(2, "#AFAFAF");
        initTabHostTvColor(3, "#AFAFAF");
        initTabHostTvColor(4, "#AFAFAF");

        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.title);
        tv.setTextColor(Color.parseColor("#AFAFAF"));

        //Animation
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            {
                // The anonymous class initialiser records the view shown when the listener is
                // created, after setCurrentTab above, so the first change has a view to slide out.
                previousView = tabHost.getCurrentView();
            }

            @Override
            public void onTabChanged(String arg0) {
                currentView = tabHost.getCurrentView();
                // Moving to a higher index slides the old view out left and the new one in from
                // the right. For example, going from tab 1 to tab 3 uses outToLeft and
                // inFromRight; equal or lower indexes slide the other way.
                if (tabHost.getCurrentTab() > currentTab) {
                    previousView.setAnimation(outToLeftAnimation());
                    currentView.setAnimation(inFromRightAnimation());
                } else {
                    previousView.setAnimation(outToRightAnimation());
                    currentView.setAnimation(inFromLeftAnimation());
                }
                previousView = currentView;
                currentTab = tabHost.getCurrentTab();
                //底部点击事件处理
                if ("dialer2".equals(arg0)) {
                    // Status-bar text colour is set per tab tag; only "dialer4" passes true, and
                    // "dialer2" also hides call_img.
                    UtilsZT.setStatusTextColor(false, OrderActivity.this);
                    findViewById(R.id.call_img).setVisibility(View.GONE);
                }
                if ("dialer3".equals(arg0)) {
                    UtilsZT.setStatusTextColor(false, OrderActivity.this);
                }
                if ("dialer4".equals(arg0)) {
                    UtilsZT.setStatusTextColor(true, OrderActivity.this);
                }
                if ("dialer5".equals(arg0)) {
                    UtilsZT.setStatusTextColor(false, OrderActivity.this);
                }
                if ("dialer6".equals(arg0)) {
                    UtilsZT.setStatusTextColor(false, OrderActivity.this);
                }
            }
        });

        // Bluetooth starts only here, so scanning begins after the tabs exist, and the handler
        // receives its status codes from now on.
        mBluetoothUtils = new BluetoothUtils(this, mHandlerLY);
        mBluetoothUtils.initialize();
        mBluetoothUtils.scanBleDevice(true);

        // A static callback that receives raw reply bytes. All UI work is posted through
        // departmentView with a 1-second delay; command 2 with extension 2 animates the overlay,
        // command 128 reports through toasts, and other commands are ignored.
        QppApi.setCallback(new iQppCallback() {
            @Override
            public void onQppReceiveData(BluetoothGatt gatt, String address, byte[] raw) {

                mBluetoothUtils.checkDeviceScanning();
                mBluetoothUtils.checkGattConnected();

                RecorderMessage message = new RecorderMessage();
                message.setRawMessage(raw);
                int aa = message.getmCommand();
                switch (aa) {
                    case 2:
                        if (message.getmCommandExt() == 2) {
                            departmentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Animation set = AnimationUtils.loadAnimation(YETApplication.getContext(), R.anim.setanim);
                                    set.setFillAfter(true);
                                    // Relies on imag_xhj having been set when the code 8 overlay
                                    // was shown.
                                    imag_xhj.startAnimation(set);
                                }
                            }, 1000);
                        } else {
                            departmentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OrderActivity.this, getResources().getString(R.string.home_lanya_kmok), Toast.LENGTH_SHORT).show();
                                }
                            }, 1000);
                        }
                        break;
                    case 128:
                        if (message.getmCommandExt() == 2) {
                            departmentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OrderActivity.this, getResources().getString(R.string.home_lanya_tbtimeok), Toast.LENGTH_SHORT).show();
                                }
                            }, 1000);

                        } else {

                            departmentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OrderActivity.this, getResources().getString(R.string.home_lanya_tbtimeno), Toast.LENGTH_SHORT).show();
                                }
                            }, 1000);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Inflates tab_styles with a title and an icon. The logged height is 0 because the view has
     * not been measured yet.
     */
    public View getTabView(String path, int pic) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_styles, null);
        LinearLayout linearLayout = v.findViewById(R.id.layoutTabStyle);
        ImageView tab_icon = linearLayout.findViewById(R.id.image);
        tab_icon.setImageResource(pic);
        TextView tv = linearLayout.findViewById(R.id.title);
        tv.setText(path);
        Log.i("agent", "tab style height:" + linearLayout.getHeight());
        return linearLayout;
    }
    /**
     * Icon-only indicator; its only caller is the unattached "dialer1" spec.
     */
    public View getTabView(int pic) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_style, null);
        RelativeLayout RelativeLayout = v.findViewById(R.id.layoutTabStyle);
        ImageView tab_icon = RelativeLayout.findViewById(R.id.image);
        tab_icon.setImageResource(pic);
        Log.i("agent", "tab style height:" + RelativeLayout.getHeight());
        return RelativeLayout;
    }

    /**
     * RELATIVE_TO_PARENT values are fractions of the parent width. Going from +1.0 to 0.0 starts
     * the view one full width to the right, e.g. 1080 px on a 1080 px wide parent, and ends in
     * place.
     */
    private Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        return setProperties(inFromRight);
    }

    /**
     * Slides the view from its place to one parent width to the right.
     */
    private Animation outToRightAnimation() {
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        return setProperties(outtoRight);
    }

    /**
     * Starts one parent width to the left (-1.0) and ends in place.
     */
    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        return setProperties(inFromLeft);
    }

    /**
     * Slides the view from its place to one parent width to the left.
     */
    private Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        return setProperties(outtoLeft);
    }

    /**
     * Applies the shared 350 ms duration and an ease-in-out curve, then returns the same object
     * for chaining.
     */
    private Animation setProperties(Animation anim) {
        anim.setDuration(ANIMATION_TIME);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        return anim;
    }

    /**
     * aFlag must be a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setDialerPanVisibility(int aFlag) {
        findViewById(R.id.call_img).setVisibility(aFlag);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The analytics page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart("MainTab");
        MobclickAgent.onResume(this);

        // When doorPages is 1, the tabs are built here and start on index 1. Any value other than
        // -1 is reset to -1, so later resumes do not rebuild the tabs.
        if (AppValue.doorPages != -1) {
            if (AppValue.doorPages == 1) {
                addTab();
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#dddddd"));
                }
            }
            AppValue.doorPages = -1;
        }

        try {
            ACache mACache2 = ACache.get(this);
            // A missing "lyisOk" entry gives null, and the equals call throws. That throw, or a
            // null mBluetoothUtils, is swallowed by the catch, so nothing happens.
            AppValue.ly_isOk = mACache2.getAsString("lyisOk");
            // "fs" triggers a single Bluetooth-enabled check, then "tr" is stored with cache
            // lifetime 518400, so later resumes skip the check until the entry expires.
            if (AppValue.ly_isOk.equals("fs")) {
                mBluetoothUtils.checkBluetoothEnabled();
                AppValue.ly_isOk = "tr";
                mACache2.put("lyisOk", AppValue.ly_isOk, 518400);
            } else if (AppValue.ly_isOk.equals("tr")) {

            }
        } catch (Exception ex) {

        }

        // While JIETING stays 1, every resume opens InCallActivity again.
        if (AppValue.JIETING == 1) {
            startActivity(new Intent(this, InCallActivity.class));
        }
    }

    /**
     * Ends the analytics page and session started in onResume.
     */
    public void onPause(){

        super.onPause();
        MobclickAgent.onPageEnd("MainTab");
        MobclickAgent.onPause(this);
    }

    /**
     * index must refer to an existing tab child, 0 to 4 here, or findViewById is called on null.
     */
    private void initTabHostTvColor(int index, String color) {
        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(index).findViewById(R.id.title);
        tv.setTextColor(Color.parseColor(color));
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate and stops the registration timer.
        unregisterReceiver(broadcastReceiver); // 解绑退出广播
        timer.cancel();
        // Clearing both flags makes the next onCreate schedule registration again.
        SettingInfo.setParams(PreferenceBean.USERLINPHONEREGISTOK, "");
        SettingInfo.setParams(PreferenceBean.CHECKLOGIN, "");
        super.onDestroy();
        // Presence is set to offline only when the Linphone manager exists, before the service is
        // stopped.
        if (LinphoneManager.isInstanciated()) {
            LinphoneManager.getLcIfManagerNotDestroyedOrNull().setPresenceInfo(0, "", OnlineStatus.Offline);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class);
        stopService(intent);

        finish();
    }

    /**
     * Also sets Config.imgShow to false, which tapping the image does not do.
     */
    public void hiddenImg() {
        img.setVisibility(View.GONE);
        imgGroup.setVisibility(View.GONE);
        Config.imgShow = false;
    }

    /**
     * url must point to a decodable image file, because a null bitmap would fail at getWidth.
     */
    public void showImg(String url) {

        WindowManager wm = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
        Bitmap bitmap = BitmapFactory.decodeFile(url);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the image is stretched to the screen. For
        // example, 540x960 on a 1080x1920 screen scales by 2.0 and 2.0, while 500x500 scales by
        // 2.16 and 3.84.
        float scaleWidth = ((float) screenWidth / w);
        float scaleHeight = ((float) screenHeight / h);
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        img.setImageBitmap(bitmap);
        imgGroup.setVisibility(View.VISIBLE);
        img.setVisibility(View.VISIBLE);

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                img.setVisibility(View.GONE);
                imgGroup.setVisibility(View.GONE);
            }
        });
    }

    private void checkVersion() {

        // Shows a loading indicator that the response handler dismisses. The response arrives as a
        // string under the "post" key of the message data.
        Utils.showLoad(this);
        Client.sendPost("http://server.example/api/version", "type=Android", new Handler(msg -> {
            Utils.exitLoad();
            VersionBean mversionBean = Json.toObject(msg.getData().getString("post"), VersionBean.class);
            // A null or unsuccessful response ends silently. Returning false from the callback
            // lets Handler.handleMessage also run, which does nothing here.
            if (mversionBean == null) {
                return false;
            }
            if (!mversionBean.isSuccess()) {
                return false;
            }
            if (mversionBean.getData() != null) {
                // The server remark is shown when non-empty; otherwise the default versionEquses
                // text is used.
                if (!mversionBean.getData().getRemark().equals("")) {
                    versionEquse(mversionBean.getData(), mversionBean.getData().getRemark());
                } else {
                    versionEquse(mversionBean.getData(), getString(R.string.versionEquses));
                }
            } else {
                // A response without data shows a dialog with the dialog_content_dqzxb text.
                Utils.showOkDialog(this, getResources().getString(R.string.dialog_content_dqzxb));
            }
            return false;
        }));
    }

    private void versionEquse(VersionBean.DataBean mversion, String remarks) {
        try {
            // The version is made numeric by removing "V" and dots and passing it through
            // Utils.clearString. For example, "V1.2.3" gives 123, and a server "V1.3.0" gives 130,
            // which is greater, so the update dialog opens.
            AppValue.localVersion = Integer.parseInt(Utils.clearString(AppValue.appVersion.replace("V", "").replace(".", "")));
            AppValue.serverVersion = Integer.parseInt(Utils.clearString(mversion.getVersion().replace("V", "").replace(".", "")));
            if (AppValue.serverVersion > AppValue.localVersion) {
                AppValue.versionUrl = mversion.getPath();
                // The dialog object is kept in a static field of VersionActivity.
                VersionActivity.Version = new VersionActivity(OrderActivity.this);
                VersionActivity.Version.loadDialog(mversion, remarks);

            }
        } catch (NumberFormatException ex) {
            // A version string that does not parse finishes the activity and ends the whole
            // process with System.exit(0).
            finish();
            System.exit(0);
        }
    }

    /**
     * Only logs identifiers, except that a non-empty JPush registration id is stored in
     * AppValue.RegId; an empty id leaves RegId unchanged.
     */
    private void inivevw() {
        // 输出IMEI
        String appKey = ExampleUtil.getImei(getApplicationContext(), "");
        if (null != appKey) {
            Log.i("-------", "IMEI: " + appKey);
        }

        // 输出AppKey
        appKey = ExampleUtil.getAppKey(getApplicationContext());
        if (null == appKey) {
            appKey = "AppKey异常";
        }
        Log.i("-------", "AppKey: " + appKey);

        // 输出packageName
        String packageName = getPackageName();
        Log.i("-------", "PackageName: " + packageName);

        // 输出deviceId
        String deviceId = ExampleUtil.getDeviceId(getApplicationContext());
        Log.i("-------", "deviceId: " + deviceId);
        // 输出版本号
        String version = ExampleUtil.GetVersion(getApplicationContext());
        Log.i("-------", "Version: " + version);

        //极光推送获取RegistrationId
        String RegistrationId = JPushInterface.getRegistrationID(getApplicationContext());
        Log.i("-------", "RegId: " + RegistrationId);
        if (!RegistrationId.isEmpty()) {
            Log.e("-------", "RegId: " + RegistrationId);
            AppValue.RegId = RegistrationId;
        } else {
            Log.e("OrderActivity", "Get registration fail, JPush init failed!");
        }

    }

    /**
     * Manual selection opens the tapped device and records its address, name and position, so
     * connection codes 8 and 9 act on it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final BluetoothDevice device = (BluetoothDevice) parent.getItemAtPosition(position);
        mBluetoothUtils.openDevice(device);
        ZH16.address = device.getAddress();
        ZH16.Lyname = device.getName();
        mPosition = position;

    }

    /**
     * Returns true only on the first call for the "share1" preferences and writes false at the
     * same time, so every later call returns false until that data is cleared.
     */
    private boolean firstRun(Context context) {
        SharedPreferences share = context.getSharedPreferences("share1", MODE_PRIVATE);//返回一个SharedPreferences对象
        boolean first = share.getBoolean("FIRST_RUN1", true);//取得相应的值，如果没有该值返回true
        SharedPreferences.Editor edit = share.edit();//获得编辑器
        if (first) {
            edit.putBoolean("FIRST_RUN1", false);
            edit.apply();
            return true;
        } else {
            return false;
        }
    }

}
