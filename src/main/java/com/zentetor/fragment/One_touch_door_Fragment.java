/*
 * Shows the user's door list fetched from the server and opens a chosen door in one of three ways:
 * through the server, through a SIP message, or by writing bytes to a nearby BLE lock. A door
 * opens from a row button through click1, or by tapping a row and then shaking the phone while the
 * popup is open; both paths branch on the door type string. Server opens go through loadopen and
 * loadswipe, and a successful open shows a coupon popup that loadkmhb fills in. For BLE doors,
 * devices gathered by startScan are matched against the door serial, and a successful connect
 * leads through mRunnable and mHandler to showData1, which writes ZH16.address to the lock. The
 * shared popupWindow, list and isOnclick fields carry state between these steps, and EventBus
 * string events trigger reloads or a second, classic Bluetooth path through BluetoothUtils and
 * mHandlerLY.
 */
package com.zentetor.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.action.param.NetParam;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.cqxb.until.ACache;
import com.cqxb.yecall.YETApplication;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zentetor.BLE.comm.ObserverManager;
import com.zentetor.adapter.YeCallListAdapters;
import com.zentetor.base.BaseFragment;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.BeanOK;
import com.zentetor.beans.BeasOpen;
import com.zentetor.beans.CardsBean;
import com.zentetor.beans.KmCgBean;
import com.zentetor.beans.Remotely;
import com.zentetor.beans.YeCallBeans;
import com.zentetor.bluetooth.bluetooth.BluetoothUtils;
import com.zentetor.bluetooth.bluetooth.QppApi;
import com.zentetor.bluetooth.bluetooth.iQppCallback;
import com.zentetor.bluetooth.modle.RecorderMessage;
import com.zentetor.bluetooth.util.ZH16;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ShakeListener;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.threads.GsonUtil;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.ShareOption;
import com.zentetor.utlis.SipCore;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Acts as the adapter's Callback, so click1 receives presses from row buttons, and as the swipe
 * container's refresh listener, so pulling down calls onRefresh.
 */
public class One_touch_door_Fragment extends BaseFragment implements YeCallListAdapters.Callback, SwipeRefreshLayout.OnRefreshListener {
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
    @Bind(R.id.departmentView)
    ListView departmentView;
    /**
     * phone and user are both read from the same USERACCOUNT preference in initData, so they
     * always hold the same value.
     */
    private String phone, user;
    /**
     * One PopupWindow is reused for both the door popup and the coupon popup, so showing one
     * replaces the other's content view. The connected-state popup in mHandlerLY uses its own
     * local window instead.
     */
    private PopupWindow popupWindow = new PopupWindow();
    private ACache mCache = null;
    private ProgressDialog progressDialog;
    /**
     * Holds the latest door list from YJKMview. Both click1 and the row click listener index into
     * it by position, so it has to stay in step with the adapter built from it.
     */
    private List<YeCallBeans.DataBean> list;
    private JSONArray result;
    private List<Remotely> remotely;
    /**
     * True while the door popup is showing. The shake callback acts only when it is true, and the
     * popup's dismiss listener sets it back to false.
     */
    private boolean isOnclick = false;
    private ShakeListener mShaker;
    private RelativeLayout Relat_hqje, relat_yc, rela_xsje;
    private PercentRelativeLayout guanbi;
    private ImageView image_bj, imag_gb;
    private TextView text_ljlq, text_kmcg, text_syyq, text_menoey, text_menoeys,
            text_hblw, text_yxq;
    private SimpleDraweeView frameLayout1;
    private CardView CardViewLayout1;
    private ImageView imag_xhj;
    private String cacheConfigString;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the shared popup when the fragment pauses, except while the activity is
        // finishing.
        if ((popupWindow != null) && !getActivity().isFinishing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * Creates a progress dialog for BLE connects that neither touch nor the back key can cancel.
     * It then registers for EventBus, starts the first door list load and configures BleManager.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);// 触屏和按返回键不能取消
        progressDialog.setCanceledOnTouchOutside(false);
        // The isRegistered check stops a repeated initData from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        phone = SettingInfo.getParams(PreferenceBean.USERACCOUNT, "");
        user = SettingInfo.getParams(PreferenceBean.USERACCOUNT, "");
        mCache = ACache.get(getActivity());
        // loadAllPark also calls checkPermissions, so the permission check and scan start happen
        // during the load as well as at the end of this method.
        loadAllPark(user);
        BleManager.getInstance().init(getActivity().getApplication());
        // Turns logging on, sets one reconnect attempt after 10000 ms, and gives each BLE
        // operation a 10000 ms timeout.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 10000)
                .setOperateTimeout(10000);
        checkPermissions();

    }


    @Override
    public void onRefresh() {
        // After 1500 ms the spinner stops and the cached door list response is shown at once,
        // before any reload. The cache key is the USR_DRIVERS URL followed by type=1111.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // update data
                mSwipe_container.setRefreshing(false);
                cacheConfigString = ConfigCacheUtil.getUrlCache(NetParam.USR_DRIVERS + "type=1111", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML, getActivity());
                if (cacheConfigString != null) {
                    YJKMview(Json.toObject(cacheConfigString, YeCallBeans.class));
                    // When a cache exists, a reload happens only while the network is connected.
                    // When no cache exists the network check is skipped, and loadAllPark reports
                    // any failure itself.
                    if (Utils.isNetworkConnected(getActivity())) {
                        // An empty AppValue.CellId shows the empty-state layout with the 404 image
                        // instead of loading.
                        if (Utils.isEmpty(AppValue.CellId)) {
                            mshaxin.setVisibility(View.VISIBLE);
                            mimg_200.setVisibility(View.GONE);
                            mimg_404.setVisibility(View.VISIBLE);
                        } else {
                            loadAllPark(user);
                        }
                    }
                } else {
                    if (Utils.isEmpty(AppValue.CellId)) {
                        mshaxin.setVisibility(View.VISIBLE);
                        mimg_200.setVisibility(View.GONE);
                        mimg_404.setVisibility(View.VISIBLE);
                    } else {
                        loadAllPark(user);
                    }
                }
            }
        }, 1500);
        // Each refresh also builds a new BluetoothUtils bound to mHandlerLY and starts a scan,
        // whose results come back as messages 3 or 9. Any exception here is swallowed, so the
        // refresh still completes.
        try {
            mBluetoothUtils = new BluetoothUtils(getActivity(), mHandlerLY);
            mBluetoothUtils.initialize();
            mBluetoothUtils.scanBleDevice(true);
        } catch (Exception e) {

        }
    }

    /**
     * Handles String events from the default EventBus on the main thread. The Qonline1=1 event
     * repeats the onRefresh cache-then-reload logic without the delay. The jiazailanya event
     * starts the classic Bluetooth scan and installs a Qpp data callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String Qonline) {
        if (Qonline.equals("Qonline1=1")) {
            cacheConfigString = ConfigCacheUtil.getUrlCache(NetParam.USR_DRIVERS + "type=1111", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML, getActivity());
            if (cacheConfigString != null) {
                YJKMview(Json.toObject(cacheConfigString, YeCallBeans.class));
                if (Utils.isNetworkConnected(getActivity())) {
                    if (Utils.isEmpty(AppValue.CellId)) {
                        mshaxin.setVisibility(View.VISIBLE);
                        mimg_200.setVisibility(View.GONE);
                        mimg_404.setVisibility(View.VISIBLE);
                    } else {
                        loadAllPark(user);
                    }
                }
            } else {
                if (Utils.isEmpty(AppValue.CellId)) {
                    mshaxin.setVisibility(View.VISIBLE);
                    mimg_200.setVisibility(View.GONE);
                    mimg_404.setVisibility(View.VISIBLE);
                } else {
                    loadAllPark(user);
                }
            }

        }
        if (Qonline.equals("jiazailanya")) {
            mBluetoothUtils = new BluetoothUtils(getActivity(), mHandlerLY);
            mBluetoothUtils.initialize();
            mBluetoothUtils.scanBleDevice(true);
            QppApi.setCallback(new iQppCallback() {
                @Override
                public void onQppReceiveData(BluetoothGatt gatt, String mac, byte[] result) {
                    mBluetoothUtils.checkDeviceScanning();
                    // On API 22 and above the connection is left open after data arrives; below
                    // that, checkGattConnected is called.
                    if (android.os.Build.VERSION.SDK_INT >= 22) {//大于5.0手机
                        Log.i("版本", "不断开连接");
                    } else {
                        Log.i("版本", "断开连接");
                        mBluetoothUtils.checkGattConnected();
                    }
                    // The received bytes are parsed as a RecorderMessage, and only command 0x02 is
                    // handled. With extension 0x02, the setanim animation plays on imag_xhj after
                    // 1000 ms; any other extension shows the home_lanya_kmok toast after 1000 ms.
                    RecorderMessage rm = new RecorderMessage();
                    rm.setRawMessage(result);
                    if (rm.getmCommand() == 0x02) {
                        if (rm.getmCommandExt() == 0x02) {
                            departmentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // imag_xhj is assigned only when mHandlerLY handles message 8.
                                    // This try block absorbs the exception thrown if that popup
                                    // has not been inflated yet.
                                    try {
                                        Animation operatingAnim = AnimationUtils.loadAnimation(YETApplication.getContext(), R.anim.setanim);
                                        operatingAnim.setFillAfter(false);//动画执行完后是否停留在执行完的状态
                                        imag_xhj.startAnimation(operatingAnim);
                                    } catch (Exception e) {

                                    }
                                }
                            }, 1000);
                        } else {
                            mshaxin.postDelayed(() -> Toast.makeText(getActivity(), getResources().getString(R.string.home_lanya_kmok), Toast.LENGTH_SHORT).show(), 1000);
                        }
                    }

                }
            });
        }

    }

    /**
     * Posts the phone and type=1111 to USR_DRIVERS and renders the reply through YJKMview. The
     * Handler is created on the calling thread, so its callback runs there. Each branch returns
     * false, which lets the Handler's own handleMessage run as well.
     */
    private void loadAllPark(String userAccount) {
        // Because checkPermissions runs on every load, each load may prompt for Bluetooth or
        // location and may restart startScan, which replaces bleDevices.
        checkPermissions();
        mSwipe_container.setRefreshing(true);
        Client.sendPost(NetParam.USR_DRIVERS, "phone=" + userAccount + "&type=1111", new Handler(message -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            String result = message.getData().getString("post");
            Log.e("json+++++++", result);
            // A null parse result shows the empty-state layout with the 404 image and a network
            // error dialog. A parsed reply with success false only shows its message and leaves
            // the current list in place.
            YeCallBeans yeCallBeans = Json.toObject(result, YeCallBeans.class);
            if (yeCallBeans == null) {
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                Utils.showNetErrorDialog(getActivity());
                return false;
            }
            if (!yeCallBeans.isSuccess()) {
                Utils.showOkDialog(getActivity(), yeCallBeans.getMessage());
                return false;
            }
            YJKMview(yeCallBeans);

            return false;
        }));

    }

    /**
     * Installs a new adapter over the door list, with this fragment as its Callback, and makes the
     * list visible. mshaxin is shown only when the list is empty.
     */
    private void YJKMview(YeCallBeans yeCallBeans) {
        list = yeCallBeans.getData();
        if (!list.equals("[]")) {
            YeCallListAdapters mAdapter = new YeCallListAdapters(getActivity(), list, this);
            mOne_touch_door_list.setAdapter(mAdapter);
            mOne_touch_door_list.setVisibility(View.VISIBLE);
            if (list.size() == 0) {
                mshaxin.setVisibility(View.VISIBLE);
            } else {
                mshaxin.setVisibility(View.GONE);
            }
        }

        // The click listener is replaced on every call. It reads the list field rather than a
        // local copy, so a tap always uses the latest list. A tap shows the door popup and sets up
        // a new shake listener for that door.
        mOne_touch_door_list.setOnItemClickListener((parent, view, position, id) -> {
            isOnclick = true;
            showPopupWindowCount(list.get(position).getCommunityName(), list.get(position).getDoorName());
            yyyOpenDoor(list.get(position));
        });
    }

    /**
     * Fills the yyy layout with the two strings and shows it full screen over a translucent dark
     * background, anchored on the activity's R.id.shaxin view. Appending an empty string turns a
     * null argument into the text null instead of failing.
     */
    private void showPopupWindowCount(String diqv, String dizhi) {
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.yyy, null);
        TextView tv_name = views.findViewById(R.id.yyy_tv_name);
        TextView tv_address = views.findViewById(R.id.yyy_tv_address);
        ImageView iv_del = views.findViewById(R.id.yyy_iv_del);
        tv_name.setText(diqv + "");
        tv_address.setText(dizhi + "");
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(views);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        ColorDrawable cd = new ColorDrawable(0xdd000000);
        popupWindow.setBackgroundDrawable(cd);
        RelativeLayout parent = (RelativeLayout) getActivity().findViewById(R.id.shaxin);
        popupWindow.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
        popupWindow.update();
        // Dismissing the popup by any route clears isOnclick, which makes later shakes do nothing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isOnclick = false;
            }
        });
    }

    /**
     * Each call creates a new ShakeListener bound to the given door. Its callback opens that door
     * by type, but only while isOnclick is still true.
     */
    private void yyyOpenDoor(YeCallBeans.DataBean connBeans) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        //实例化ShakeListener对象
        mShaker = new ShakeListener(getActivity());
        //调用ShakeListener对象的setOnShakeListener（）方法，设置监听器
        mShaker.setOnShakeListener(() -> {
            if (isOnclick) {
                if (Utils.isNetworkConnected(getActivity())) {
                    // doorType must parse as an int, or parseInt throws NumberFormatException
                    // inside the shake callback. Types 1111, 5555 and 6666 open through the server
                    // and log a type 3 record.
                    if ((Integer.parseInt(connBeans.getDoorType())) == 1111 || (Integer.parseInt(connBeans.getDoorType())) == 5555 || (Integer.parseInt(connBeans.getDoorType())) == 6666) {
                        popupWindow.dismiss();
                        loadopen(phone, connBeans.getDoorId());
                        loadswipe(connBeans.getSerial(), phone, "", "3");
                    } else if ((Integer.parseInt(connBeans.getDoorType())) == 3333) {
                        SipCore.BsendMessage(connBeans.getSip(), connBeans.getSerial());
                        String DL = ShareOption.readerString("LOGIN_STATE", getActivity());
                        // The password is the second colon-separated field of the cleaned
                        // LOGIN_STATE value. A value with no colon throws
                        // ArrayIndexOutOfBoundsException.
                        String pass = Utils.clearString(DL).split(":")[1];
                        loadopenKM(phone, pass, connBeans.getSip(), connBeans.getSerial());
                        loadswipe(connBeans.getSerial(), phone, phone, "7");
                        popupWindow.dismiss();
                    } else if (Integer.parseInt(connBeans.getDoorType()) == 4444) {
                        // isopen stays true unless an unconnected device that matches the serial
                        // is found. In that case connect handles the open and the server open
                        // below is skipped. If nothing matches, or the match is already connected,
                        // the server open runs.
                        boolean isopen = true;
                        popupWindow.dismiss();
                        if ((blueadapter != null) && blueadapter.isEnabled()) {
                            if (bleDevices != null && bleDevices.size() > 0) {
                                for (int i = 0; i < bleDevices.size(); i++) {
                                    BleDevice bleDevice = bleDevices.get(i);
                                    String hostmac = HexUtil.encodeHexStr(bleDevice.getScanRecord());
                                    Log.e("mac+++++", hostmac);
                                    // Characters 18 to 29 of the scan record's hex string are
                                    // bytes 9 through 14. They are upper-cased and compared with
                                    // the trimmed serial. A record shorter than 15 bytes makes
                                    // substring throw.
                                    String mac = hostmac.substring(18, 30).toUpperCase();
                                    // Devices that advertise no name are skipped.
                                    if (!Utils.isEmpty(bleDevice.getName())) {
                                        if ((connBeans.getSerial()).trim().equals(mac.trim())) {
                                            if (!BleManager.getInstance().isConnected(bleDevice)) {//未连接的
                                                isopen = false;
                                                // Scanning is cancelled before connecting. The loop
                                                // keeps going, so every matching unconnected device
                                                // in the list gets its own connect call.
                                                BleManager.getInstance().cancelScan();
                                                connect(bleDevice, connBeans.getDoorId(), connBeans.getSerial(), phone);
                                            }
                                        }
                                    }
                                }
                            }
                            if (isopen) {
                                loadopen(phone, connBeans.getDoorId());
                                loadswipe(connBeans.getSerial(), phone, "", "3");
                            }
                        } else {
                            // When the adapter is missing or Bluetooth is off, the door still
                            // opens through the server.
                            loadopen(phone, connBeans.getDoorId());
                            loadswipe(connBeans.getSerial(), phone, "", "3");
                        }
                    } else {
                        // An unrecognised type only shows a toast, and the popup stays open.
                        ToastUtils.showToast(getActivity(), "未知门禁类型");
                    }
                } else {
                    // When offline, a check-network toast is shown and the popup closes, which
                    // stops further shakes from doing anything.
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.index_content_jcwl));
                    popupWindow.dismiss();
                }
            }

        });
    }

    /**
     * Asks the server to open door for phone. On success it shows the coupon popup; on a failed
     * reply it shows the server message; on an unparseable reply it shows the network error
     * dialog.
     */
    private void loadopen(String phone, String door) {
        Client.sendPost(NetParam.USR_OPEN, "door=" + door + "&phone=" + phone, new Handler(message -> {
            String result = message.getData().getString("post");
            BeasOpen open = Json.toObject(result, BeasOpen.class);
            if (open == null) {
                Utils.showNetErrorDialog(getActivity());
                return false;
            }
            if (open.isSuccess()) {
                showPopupWindowCounts();
            } else {
                Utils.showOkDialog(getActivity(), open.getMessage());
            }
            return false;
        }));
    }

    /**
     * Posts an open record, sending door as mac and kmcard as cardNum. Type is '3' for server and
     * BLE opens and '7' for SIP opens. A null parse is ignored, and only a reply with success
     * false shows a toast.
     */
    private void loadswipe(String door, String phone, String kmcard, String type) {
        Client.sendPost(NetParam.USR_SIPJL, "mac=" + door + "&phone=" + phone + "&cardNum=" + kmcard + "&type=" + type, new Handler(message -> {
            String list = message.getData().getString("post");
            BaseOK baseOK = Json.toObject(list, BaseOK.class);
            if (baseOK == null) {
                return false;
            }
            if (!baseOK.isSuccess()) {
                ToastUtils.showToast(getActivity(), baseOK.getMessage());
                return false;
            }
            return false;
        }));
    }

    /**
     * Relays the SIP open through USR_SIP. Success means getReason equals the fixed literal in the
     * check, and only then does the coupon popup appear. Any exception, including one from a null
     * reason, is swallowed.
     */
    private void loadopenKM(String userAccount, String password, String caller, String called) {
        Client.sendPost(NetParam.USR_SIP, "account=" + userAccount + "&pass=" + password + "&to=" + caller + "&content=" + called, new Handler(message -> {
            String pass = message.getData().getString("post");
            BeanOK km = Json.toObject(pass, BeanOK.class);
            if (km == null) {
                return false;
            }
            try {
                if (km.getReason().equals("成功")) {
                    showPopupWindowCounts();
                } else {
                    ToastUtils.showToast(getActivity(), km.getReason());
                }
            } catch (Exception e) {

            }
            return false;
        }));
    }

    /**
     * Loads the coupon layout into the shared popupWindow, replacing the door popup's content, and
     * stores its child views in fields. loadkmhb's callback reads those fields, so they must be
     * looked up before loadkmhb is called at the end.
     */
    private void showPopupWindowCounts() {
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.kaimenhongb, null);
        guanbi = view.findViewById(R.id.guanbi);
        text_ljlq = view.findViewById(R.id.text_ljlq);
        image_bj = view.findViewById(R.id.image_bj);
        rela_xsje = view.findViewById(R.id.rela_xsje);
        Relat_hqje = view.findViewById(R.id.Relat_hqje);
        relat_yc = view.findViewById(R.id.relat_yc);
        text_kmcg = view.findViewById(R.id.text_kmcg);
        text_syyq = view.findViewById(R.id.text_syyq);
        text_menoey = view.findViewById(R.id.text_menoey);
        text_menoeys = view.findViewById(R.id.text_menoeys);
        imag_gb = view.findViewById(R.id.imag_gb);
        text_yxq = view.findViewById(R.id.text_yxq);
        text_hblw = view.findViewById(R.id.text_hblw);
        frameLayout1 = view.findViewById(R.id.frameLayout1);
        CardViewLayout1 = view.findViewById(R.id.CardViewLayout1);
        popupWindow.setContentView(view);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x6F000000);
        popupWindow.setBackgroundDrawable(cd);
        // The anchor is R.id.ll_bar in the activity's layout, and the cast requires it to be a
        // LinearLayout.
        LinearLayout parent = (LinearLayout) getActivity().findViewById(R.id.ll_bar);
        popupWindow.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
        popupWindow.update();
        loadkmhb();
    }

    /**
     * Fetches the coupon to show after a successful open and picks one of three layouts based on
     * getImgUrl.
     */
    private void loadkmhb() {
        Client.sendPost("http://app.door-service.example/community/api/shop/giveCoupon", "", new Handler(message -> {
            String strb = message.getData().getString("post");
            KmCgBean kmCgBean = Json.toObject(strb, KmCgBean.class);
            if (kmCgBean == null) {
                return false;
            }
            if (!kmCgBean.isSuccess()) {
                ToastUtils.showToast(getActivity(), kmCgBean.getMessage());
                return false;
            }
            // A null imgUrl leaves the popup as first inflated. An empty one shows the coupon
            // amount layout; "1" shows only the kmhb2 background; any other value hides the amount
            // views and shows an ad image.
            if (kmCgBean.getData().getImgUrl() != null) {
                if (!kmCgBean.getData().getImgUrl().equals("")) {
                    rela_xsje.setVisibility(View.GONE);
                    Relat_hqje.setVisibility(View.GONE);
                    text_kmcg.setVisibility(View.GONE);
                    text_syyq.setVisibility(View.GONE);
                    relat_yc.setVisibility(View.GONE);
                    if (!kmCgBean.getData().getImgUrl().equals("1")) {
                        text_hblw.setVisibility(View.VISIBLE);
                        imag_gb.setVisibility(View.VISIBLE);
                        CardViewLayout1.setVisibility(View.VISIBLE);
                        String img = kmCgBean.getData().getImgUrl();
                        // Only URLs ending in png or jpg are loaded into the SimpleDraweeView;
                        // anything else gets the bundled guanggaotu_1 image. The value needs at
                        // least three characters for substring.
                        String strg = img.substring(img.length() - 3);//获取字符串后三个
                        if (strg.equals("png")) {
                            frameLayout1.setImageURI(kmCgBean.getData().getImgUrl());
                        } else if (strg.equals("jpg")) {
                            frameLayout1.setImageURI(kmCgBean.getData().getImgUrl());
                        } else {
                            frameLayout1.setImageResource(R.drawable.guanggaotu_1);
                        }

                    } else {
                        image_bj.setImageResource(R.drawable.kmhb2);
                    }
                } else {
                    image_bj.setImageResource(R.drawable.kmhb1);
                    rela_xsje.setVisibility(View.VISIBLE);
                    Relat_hqje.setVisibility(View.VISIBLE);
                    text_kmcg.setVisibility(View.VISIBLE);
                    text_syyq.setVisibility(View.VISIBLE);
                    relat_yc.setVisibility(View.VISIBLE);
                    text_hblw.setVisibility(View.GONE);
                    imag_gb.setVisibility(View.GONE);
                    CardViewLayout1.setVisibility(View.GONE);
                    // An empty price or money counts as 0, while a non-numeric value makes
                    // Double.valueOf throw.
                    Double pricede = !Utils.isEmpty(kmCgBean.getData().getPrice()) ? Double.valueOf(kmCgBean.getData().getPrice()) : 0;
                    Double lemoneyd = !Utils.isEmpty(kmCgBean.getData().getMoney()) ? Double.valueOf(kmCgBean.getData().getMoney()) : 0;
                    // Prices of 10 or more use pattern 0, so 12.3 shows as 12. Lower prices keep
                    // one decimal, so 8 shows as 8.0 and 9.3 stays 9.3. The same pattern formats
                    // the spend threshold in text_syyq.
                    if (pricede >= 10) {
                        DecimalFormat df = new DecimalFormat("0");
                        text_menoey.setText(df.format(pricede));
                        text_menoeys.setText(df.format(pricede));
                        text_syyq.setText(getResources().getString(R.string.menjin_content_man) + df.format(lemoneyd) + getResources().getString(R.string.menjin_content_yky));
                    } else {
                        DecimalFormat df = new DecimalFormat("0.0");
                        text_menoey.setText(df.format(pricede));
                        text_menoeys.setText(df.format(pricede));
                        text_syyq.setText(getResources().getString(R.string.menjin_content_man) + df.format(lemoneyd) + getResources().getString(R.string.menjin_content_yky));
                    }
                    String dateKSTime = kmCgBean.getData().getDrawdate();
                    // Each date has '-', ':', spaces and '.' removed. Characters 4 to 5 and 6 to 7
                    // of the result are then shown with the month and day strings; the end date
                    // gets no day label after it. Both stripped values need at least 8 characters,
                    // or substring throws.
                    String dateKSTimes = !Utils.isEmpty(dateKSTime) ? dateKSTime.replace("-", "").replace(":", "").replace(" ", "").replace(".", "") : "";
                    String dateJSTime = kmCgBean.getData().getEnddate();
                    String dateJSTimes = !Utils.isEmpty(dateJSTime) ? dateJSTime.replace("-", "").replace(":", "").replace(" ", "").replace(".", "") : "";
                    if (!Utils.isEmpty(dateKSTimes) && !Utils.isEmpty(dateJSTimes)) {
                        text_yxq.setText(getResources().getString(R.string.menjin_content_yxq) + dateKSTimes.substring(4, 6) + getResources().getString(R.string.month) + dateKSTimes.substring(6, 8) + getResources().getString(R.string.day) + "—" + dateJSTimes.substring(4, 6) + getResources().getString(R.string.month) + dateJSTimes.substring(6, 8));
                    }
                    text_ljlq.setOnClickListener(v -> {
                        popupWindow.dismiss();
                    });
                }
            }
            // The close button gets its listener only here, after a reply parses with success
            // true.
            guanbi.setOnClickListener(v -> {
                popupWindow.dismiss();
            });
            return false;
        }));
    }


    /**
     * Adapter callback for a row button; the view's tag must be the Integer row position in list.
     * The branches follow the shake path with three differences: type 3333 sends the sip value as
     * cardNum, the BLE match compares the serial without trimming, and an unknown type does
     * nothing.
     */
    @Override
    public void click1(View v) {

        if (Utils.isNetworkConnected(getActivity())) {
            // Each branch parses doorType again, so a non-numeric type throws
            // NumberFormatException.
            if ((Integer.parseInt(list.get((Integer) v.getTag()).getDoorType())) == 1111 || (Integer.parseInt(list.get((Integer) v.getTag()).getDoorType())) == 5555 || (Integer.parseInt(list.get((Integer) v.getTag()).getDoorType())) == 6666) {
                loadopen(phone, list.get((Integer) v.getTag()).getDoorId());
                loadswipe(list.get((Integer) v.getTag()).getSerial(), phone, "", "3");
            } else if (Integer.parseInt(list.get((Integer) v.getTag()).getDoorType()) == 3333) {
                SipCore.BsendMessage(list.get((Integer) v.getTag()).getSip(), list.get((Integer) v.getTag()).getSerial());
                String DL = ShareOption.readerString("LOGIN_STATE", getActivity());
                String pass = Utils.clearString(DL).split(":")[1];
                loadopenKM(phone, pass, list.get((Integer) v.getTag()).getSip(), list.get((Integer) v.getTag()).getSerial());
                loadswipe(list.get((Integer) v.getTag()).getSerial(), phone, list.get((Integer) v.getTag()).getSip(), "7");
            } else if (Integer.parseInt((list.get((Integer) v.getTag()).getDoorType())) == 4444) {
                boolean isopen = true;
                popupWindow.dismiss();
                if ((blueadapter != null) && blueadapter.isEnabled()) {
                    if (bleDevices != null && bleDevices.size() > 0) {
                        for (int i = 0; i < bleDevices.size(); i++) {
                            BleDevice bleDevice = bleDevices.get(i);
                            String hostmac = HexUtil.encodeHexStr(bleDevice.getScanRecord());
                            org.linphone.mediastream.Log.e("mac+++++", hostmac);
                            String mac = hostmac.substring(18, 30).toUpperCase();
                            if (!Utils.isEmpty(bleDevice.getName())) {
                                Log.e("blemac+++++", mac + "-----------" + list.get((Integer) v.getTag()).getSerial() + "----------" + bleDevice.getName().trim());
                                if ((list.get((Integer) v.getTag()).getSerial()).equals(mac.trim())) {
                                    if (!BleManager.getInstance().isConnected(bleDevice)) {//未连接的
                                        isopen = false;
                                        BleManager.getInstance().cancelScan();
                                        connect(bleDevice, list.get((Integer) v.getTag()).getDoorId(), list.get((Integer) v.getTag()).getSerial(), phone);//连接开门
                                    }
                                }
                            }
                        }
                    }
                    if (isopen) {
                        loadopen(phone, list.get((Integer) v.getTag()).getDoorId());
                        loadswipe(list.get((Integer) v.getTag()).getSerial(), phone, "", "3");
                    }
                } else {
                    loadopen(phone, list.get((Integer) v.getTag()).getDoorId());
                    loadswipe(list.get((Integer) v.getTag()).getSerial(), phone, "", "3");
                }

            }
        } else {
            // When offline, only the check-network toast is shown.
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.index_content_jcwl));
        }

    }


    /**
     * The layout the base class inflates; it must contain every id bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.one_touch_door_list;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.bind(getActivity());
    }

    //--------------------------------------------------------------------------------蓝牙开门------------------------------------------------------------------------------------------------------------

    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * 2 tags the location permission request from checkPermissions, and REQUEST_CODE_OPEN_GPS tags
     * the opening of the location settings screen.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * getDefaultAdapter returns null on devices without Bluetooth. The 4444 branches check for
     * null before use.
     */
    private BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();//初始化蓝牙设备适配器
    public static final int REQUEST_ENABLE_BT = 3;//用于调用开启蓝牙设备对话框的请求代码
    /**
     * startScan fills this list through onScanning and replaces it with a new list on each call.
     * The 4444 branches search it for the door's serial.
     */
    private List<BleDevice> bleDevices;
    private BluetoothUtils mBluetoothUtils;// 获取到蓝牙连接工具类
    private List<BluetoothGattCharacteristic> characteristicList = new ArrayList<>();
    private List<BluetoothGattService> bluetoothGattServices = new ArrayList<>();
    private BluetoothGattService bluetoothGattService;
    private BluetoothGattCharacteristic characteristic;
    private int charaProp;
    /**
     * Nothing in this class changes mPosition, so message 9 always opens the device at index 0.
     */
    private int mPosition = 0;

    /**
     * Posted 1000 ms after a BLE connect succeeds. It sends message 1 to mHandler, which writes
     * ZH16.address to bleDevice1.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Receives status messages from BluetoothUtils. Codes 0, 1, 3, 4, 8 and 9 are handled, and any
     * other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerLY = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 3://蓝牙扫描完成

                    departmentView.setAdapter(mBluetoothUtils.getmDeviceListAdapter());
                    // The cached MUCH_PERSON JSON array is read as a list of Remotely. Only the
                    // first entry's name is compared, against the first six scanned devices.
                    result = mCache.getAsJSONArray("MUCH_PERSON");
                    if (result != null) {//比較保存的門禁名稱和掃描到的名稱相同則自動連接
                        Type type1 = new TypeToken<List<Remotely>>() {
                        }.getType();
                        remotely = GsonUtil.getGson().fromJson(result.toString(), type1);
                        try {
                            // Each index has its own try block, so an exception at one position
                            // skips only that position. Every device that matches sets
                            // ZH16.address and is opened, so the last match's address is the one
                            // left in ZH16.address.
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(0)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(0)).getAddress();
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(0));
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(1)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(1)).getAddress();
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(1));
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(2)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(2)).getAddress();
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(2));
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(3)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(3)).getAddress();
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(3));
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(4)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(4)).getAddress();
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(4));
                                }
                            }
                        } catch (Exception e) {

                        }
                        try {
                            if (remotely.size() > 0) {
                                if (remotely.get(0).name.equals(((BluetoothDevice) departmentView.getAdapter().getItem(5)).getName())) {
                                    ZH16.address = ((BluetoothDevice) departmentView.getAdapter().getItem(5)).getAddress();
                                    mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(5));
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    break;
                case 4://蓝牙连接中
                    Log.i("--------------", "蓝牙连接中...");
                    break;
                case 8://蓝牙连接成功
                    Log.i("--------------", "蓝牙连接成功...");
                    // Shows a separate transparent popup that takes no touches, holding imag_xhj,
                    // over departmentView; this local window hides the popupWindow field inside
                    // this case. After 10000 ms it closes, and the scan and GATT connection are
                    // checked.
                    PopupWindow popupWindow = new PopupWindow();
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_xhj, null);
                    imag_xhj = view.findViewById(R.id.imag_xhj);
                    popupWindow.setContentView(view);
                    popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                    popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setFocusable(false);
                    popupWindow.setTouchable(false);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    popupWindow.showAtLocation(departmentView, Gravity.CENTER_VERTICAL, 0, 0);
                    popupWindow.update();
                    departmentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.dismiss();
                            mBluetoothUtils.checkDeviceScanning();//判断是否在搜索中
                            mBluetoothUtils.checkGattConnected();//判断是否连接
                        }
                    }, 10000);

                    break;
                case 0:
                    //弹出窗口，请求用户打开蓝牙设备
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Asks the user to turn Bluetooth on, using request code 1.
                    startActivityForResult(enableIntent, 1);
                    break;

                case 1:
                    Log.i("--------------", "蓝牙扫描中...");
                    break;

                case 9://蓝牙扫描完成
                    // Shows the scanned device list and opens the device at mPosition. An empty
                    // list or an item of another type is absorbed by the try block.
                    departmentView.setAdapter(mBluetoothUtils.getmDeviceListAdapter());
                    try {
                        mBluetoothUtils.openDevice((BluetoothDevice) departmentView.getAdapter().getItem(mPosition));

                    } catch (Exception e) {

                    }
                    break;

            }
        }
    };

    /**
     * Every message, whatever its what code, triggers the write. bleDevice1 and ZH16.address must
     * already be set by onConnectSuccess.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showData1(bleDevice1, ZH16.address);//设置鉴权
        }
    };

    /**
     * First asks to enable Bluetooth if it is off, without waiting for the answer. Fine location
     * is then checked: if granted, onPermissionGranted runs at once and may start a scan; if not,
     * the request goes through the activity, whose callback receives the result.
     */
    private void checkPermissions() {

        if (!blueadapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(permission);
            } else {
                onPermissionGranted(permission);
            }
        }

        if (!needRequestPermissionList.isEmpty()) {
            String[] array = needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
            ActivityCompat.requestPermissions(getActivity(), array, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    /**
     * On API 23 and above, BLE scanning starts only when the GPS provider is on. Otherwise a
     * dialog that cannot be cancelled offers the location settings screen, and no scan starts from
     * here. Below API 23 the scan starts directly.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                if (Build.VERSION.SDK_INT >= 23) {

                    if (!checkGPSIsOpen()) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.notifyTitle)
                                .setMessage(R.string.gpsNotifyMsg)
                                .setNegativeButton(R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                .setPositiveButton(R.string.setting,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                            }

                                        })
                                .setCancelable(false)
                                .show();

                    } else {

                        startScan();

                    }
                } else {

                    startScan();
                }
                break;
        }
    }

    /**
     * Checks only the GPS provider, and a missing LocationManager counts as off.
     */
    private boolean checkGPSIsOpen() {
        boolean isOpen;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    /**
     * Requests BLUETOOTH_ADMIN and coarse location through the base class helper and ignores the
     * result.
     */
    private void requestPermission() {
        String[] permissions = {
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        requestPermission(permissions, "请求蓝牙相关权限", new GrantedResult() {
            @Override
            public void onResult(boolean isGranted) {
            }
        });

    }

    /**
     * Starts a BleManager scan and adds each device reported by onScanning to a new bleDevices
     * list. The door branches read whatever has arrived so far, even while the scan is still
     * running.
     */
    private void startScan() {
        bleDevices = new ArrayList<>();
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                bleDevices.add(result);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });
    }

    /**
     * Target of the pending write in mHandler, set in onConnectSuccess and in updateData.
     */
    private BleDevice bleDevice1;

    /**
     * Requests the signal strength and only logs the result.
     */
    private void readRssi(BleDevice bleDevice) {
        BleManager.getInstance().readRssi(bleDevice, new BleRssiCallback() {
            @Override
            public void onRssiFailure(BleException exception) {
                Log.i(TAG, "onRssiFailure" + exception.toString());
            }

            @Override
            public void onRssiSuccess(int rssi) {
                Log.i(TAG, "onRssiSuccess: " + rssi);
            }
        });
    }

    /**
     * Requests an MTU change and only logs the outcome.
     */
    private void setMtu(BleDevice bleDevice, int mtu) {
        BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                Log.i(TAG, "onsetMTUFailure" + exception.toString());
            }

            @Override
            public void onMtuChanged(int mtu) {
                Log.i(TAG, "onMtuChanged: " + mtu);
            }
        });
    }

    /**
     * Connects to the lock so it can be opened over BLE. door, serial and phone are used only for
     * the server fallback when the connection fails.
     */
    private void connect(BleDevice bleDevice, final String door, final String serial, final String phone) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                // The dialog stays up until a failure, a disconnect, a write result or a missing
                // characteristic dismisses it.
                progressDialog.show();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                progressDialog.dismiss();
                ObserverManager.getInstance().notifyObserver(bleDevice);
                // A failed connect falls back to the server open and logs a type 3 record.
                loadopen(phone, door);
                loadswipe(serial, phone, "", "3");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // If the device is still connected, characters 18 to 29 of the scan record's hex
                // string (not upper-cased here) become ZH16.address. That is the payload written
                // one second later through mRunnable and mHandler.
                readRssi(bleDevice);
                setMtu(bleDevice, 23);
                if (BleManager.getInstance().isConnected(bleDevice)) {
                    String string = HexUtil.encodeHexStr(bleDevice.getScanRecord());
                    ZH16.address = string.substring(18, 30);
                    bleDevice1 = bleDevice;
                    mHandler.postDelayed(mRunnable, 1000);

                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                progressDialog.dismiss();
                // Observers are notified only of disconnects that this app did not start itself.
                // The disconnect after a write is one this app starts.
                if (!isActiveDisConnected) {
                    ObserverManager.getInstance().notifyObserver(bleDevice);
                }
            }
        });

    }


    /**
     * Converts string16 from hex into bytes and writes them to the first characteristic of the
     * device's third GATT service. For example, a 12-character address string becomes 6 bytes.
     */
    @SuppressLint("NewApi")
    public void showData1(final BleDevice bleDevice, final String string16) {
        BluetoothGattService mService = null;
        BluetoothGattCharacteristic characteristic = null;
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(bleDevice);

        characteristicList.clear();
        if (gatt != null && gatt.getServices() != null && gatt.getServices().size() > 0) {
            // The loop keeps only index 2, so a device with fewer than three services leaves
            // mService null and ends in the failure toast.
            for (int i = 0; i < gatt.getServices().size(); i++) {
                if (i == 2) {
                    mService = gatt.getServices().get(i);
                }
            }
        }

        if (mService != null) {
            if (mService.getCharacteristics() != null) {
                for (BluetoothGattCharacteristic mcharacteristic : mService.getCharacteristics()) {
                    characteristicList.add(mcharacteristic);
                }
            }
        }

        if (characteristicList != null && characteristicList.size() > 0) {
            // Only the characteristic at index 0 is kept.
            for (int i = 0; i < characteristicList.size(); i++) {
                if (i == 0) {
                    characteristic = characteristicList.get(i);
                }

            }

        }

        String characteristicUUID = "";
        String serviceUUID = "";

        if (characteristic != null) {
            characteristicUUID = characteristic.getUuid().toString();
            serviceUUID = characteristic.getService().getUuid().toString();

        }

        // When no service or characteristic is found, the dialog closes, a failure toast appears,
        // and nothing is written.
        if (Utils.isEmpty(characteristicUUID) || Utils.isEmpty(serviceUUID)) {
            progressDialog.dismiss();
            ToastUtils.showToast(getActivity(), "开门失败");
            return;
        }
        BleManager.getInstance().write(bleDevice, serviceUUID, characteristicUUID, HexUtil.hexStringToBytes(string16), new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, final byte[] justWrite) {
                // Write callbacks are moved to the UI thread before they touch the dialog and
                // toasts. After a successful write the device is disconnected and AppValue.Bleline
                // is set to false.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Log.e("----------", " justWrite: " + HexUtil.formatHexString(justWrite, true));
                        BleManager.getInstance().disconnect(bleDevice);
                        ToastUtils.showToast(getActivity(), "开门成功!");
                        AppValue.Bleline = false;

                    }
                });

            }

            @Override
            public void onWriteFailure(final BleException exception) {
                // After a failed write the device is also disconnected, and the exception's
                // description is shown.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        BleManager.getInstance().disconnect(bleDevice);
                        ToastUtils.showToast(getActivity(), exception.getDescription());
                        Log.e("----------", " justWrite: " + exception.getDescription());
                    }
                });

            }
        });
    }


    /**
     * Disconnects every BLE device, destroys the BleManager instance, which initData initialises
     * again on later use, and then unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        popupWindow.dismiss();
        super.onDestroy();
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void updateData(String mac, BleDevice bleDevice) {
        // Posts mac to fetch card strings. A null or failed reply writes ZH16.address instead;
        // otherwise each non-empty string is written in list order through showData1, and each
        // call starts its own write.
        Client.sendPost("http://app.door-service.example/community/api/owner/changecards", "mac=" + mac, new Handler(msg -> {
            String strCt = msg.getData().getString("post");
            Log.e("joson++++++++", strCt);
            CardsBean cardsBean = Json.toObject(strCt, CardsBean.class);
            if (cardsBean == null) {
                showData1(bleDevice, ZH16.address);
                return false;
            }
            if (!cardsBean.isSuccess()) {
                showData1(bleDevice, ZH16.address);
                return false;
            }
            bleDevice1 = bleDevice;
            if (cardsBean.getData() != null && cardsBean.getData().size() > 0) {
                for (int i = 0; i < cardsBean.getData().size(); i++) {
                    if (!Utils.isEmpty(cardsBean.getData().get(i))) {
                        showData1(bleDevice1, cardsBean.getData().get(i));
                    }
                }
            }

            return false;
        }));
    }


}
