/*
 * onCreate runs in a fixed order: it opens the "set" preferences, registers the SDK listener, sets
 * the layout from getLayoutId, then calls initViews, setListeners and initData. That order lets
 * later steps use the views and listeners the earlier steps set up. The SDK holds one listener,
 * and each screen registers its own again in onResume, so the screen in front gets the callbacks.
 * Only login and discovery results are forwarded; didSetSubscribe and didReceiveData are empty
 * hooks that nothing here calls.
 */
package com.zentetor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the smart-home screens: lays out getLayoutId(), then initViews, setListeners and
 * initData, and hands the device cloud's replies to the did* methods while it is in front.
 */
public abstract class GoBaseActivity extends FragmentActivity implements View.OnClickListener {
    protected SharedPreferences spf;

    /**
     * Forwards the SDK's login and discovery callbacks to the overridable methods below.
     */
    private final GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
        @Override
        public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
            GoBaseActivity.this.didUserLogin(result, uid, token);
        }

        @Override
        public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
            GoBaseActivity.this.didDiscovered(result, deviceList);
        }
    };

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void setListeners();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spf = getSharedPreferences("set", MODE_PRIVATE);
        // Registered before the layout and init steps, so replies to SDK calls made in initData
        // reach this screen.
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        setListeners();
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again because a screen opened on top may have replaced the SDK's single
        // listener.
        GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Empty by default; a subclass overrides it to handle the login result.
     */
    protected void didUserLogin(GizWifiErrorCode result, String uid, String token) {
    }

    protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
    }

    /**
     * Nothing in this class calls it; a subclass that needs it must call it itself.
     */
    protected void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
    }

    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
    }
}
