/*
 * Shows the list of video devices returned by the server for an area passed in as a JSON intent
 * extra, and opens a different viewer depending on each item's type. getIntentData sets the shared
 * `data` filter and starts `loadData`, and pull-to-refresh repeats the same request. Each
 * successful load replaces `adapter`, which item clicks and returned results then use. A fixed
 * entry (`relati_one`) starts `VideoActivity` for a device built in code. A snapshot image from
 * external storage is shown in `image_one` at start and again one second after each resume.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.models.FunDevStatus;
import com.lib.funsdk.support.models.FunDevType;
import com.lib.funsdk.support.models.FunDevice;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.MonitorVivoeAdapter;
import com.zentetor.beans.MonitorAreaBeas;
import com.zentetor.beans.MonitorVivoeBeans;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.zentetor.video.MainYuvShowActivity;
import com.wdcnys.R;

import java.io.File;

/**
 * 视频列表类
 */
@KActivity(R.layout.activity_vivoe_list)
public class MonitorVivoeActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Every field marked KBind is null until `BindClass.bind` runs in onCreate.
     */
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout swipe_container;// 包layout listveiw

    @KBind(R.id.listview)
    private ListView listview;// 视频list

    @KBind(R.id.image_one)
    private ImageView image_one;

    @KBind(R.id.image_two)
    private ImageView image_two;

    /**
     * Made visible when the request fails, returns no rows or returns an error, and hidden when
     * the list has rows.
     */
    @KBind(R.id.relati_imag_yc)
    private RelativeLayout relati_imag_yc;

    /**
     * Stays null until the first load that returns rows; each such load swaps in a new instance.
     */
    private MonitorVivoeAdapter adapter = null;

    /**
     * onActivityResult accepts both this value (101) and the next one (102) for `REQUEST_CODE`,
     * and does the same thing for each.
     */
    final int RESULT_CODE = 101 ; //声明requestCode、resultCode变量
    final int REQUEST_CODE = 1 ;

    /**
     * Only `inivew` reads `path`; if the file is missing, `image_one` keeps whatever it showed
     * before.
     */
    private String path = Environment.getExternalStorageDirectory() + "/netsdk1/" + "01.jpg";
    private String path1 = Environment.getExternalStorageDirectory() + "/netsdk1/" + "1.jpg";

    /**
     * Area filter taken from the intent; when it is null, requests send empty `cellName` and
     * `regionName`.
     */
    private MonitorAreaBeas.DataBean  data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any bound view is touched, starting with `swipe_container` on the next
        // line.
        BindClass.bind(this);

        swipe_container.setOnRefreshListener(this);
        // 设置下拉进度的主题颜色
        swipe_container.setColorSchemeResources(R.color.colorAccent);

        listview.setOnItemClickListener(this);

        findViewById(R.id.re_01).setOnClickListener(view -> finish());

        // The boolean result of `mkdir` is ignored, so if the directory cannot be made, `inivew`
        // simply finds no file.
        File f = new File("/sdcard/netsdk1");
        if (!f.exists())
        {
            f.mkdir();
        }

        // The snapshot is shown at once; the network list arrives later through `getIntentData`.
        inivew();
        getIntentData();
    }


    /**
     * With no extra or an empty one, `data` stays null, so the request body becomes
     * "cellName=&regionName=".
     */
    private void getIntentData(){
        String str = getIntent().getStringExtra("dataBean");
        if (!Utils.isEmpty(str))
            data = new Gson().fromJson(str, MonitorAreaBeas.DataBean.class);
        if (data != null){
            loadData(data.getCellName(), data.getRegionName());
        }else {
            loadData("", "");
        }



    }

    @Override
    protected void onResume() {
        // Runs 1000 ms later on the main thread, reloading the snapshot and redrawing the list if
        // it is loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inivew();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }

            }
        }, 1000);  //1秒延迟
        super.onResume();
    }

    private void  inivew(){
        if (new File(path).exists())
        {
            // Decodes the whole file at full size on the UI thread.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            image_one.setImageBitmap(bitmap);
        }
    }
    @KListener(R.id.relati_one)
    private void relatii_oneOnClick() {

        // Builds one fixed device and registers it with the FunSupport singleton, then passes that
        // device's id to `VideoActivity` under "FUN_DEVICE_ID".
        FunDevice device = new FunDevice();
        device.setDevName("DEVICE_SN_PLACEHOLDER");
        device.setDevSn("DEVICE_SN_PLACEHOLDER");
        device.setDevType(FunDevType.getType(0));
        device.setLoginName("admin");
        device.setLoginPsw("");
        device.setRemote(true);
        device.setDevStatus(FunDevStatus.getStatus(1));
        FunSupport.getInstance().setDeviceList(device);
        Intent intent = new Intent();
        intent.setClass(this, VideoActivity.class);
        intent.putExtra("FUN_DEVICE_ID", device.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent , REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code only reaches the superclass.
        if(requestCode == REQUEST_CODE ) {
            if(resultCode == RESULT_CODE){
                adapter.notifyDataSetChanged();
            }
            else if(resultCode == RESULT_CODE+1){
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the loading indicator and posts the filter. The reply comes back in the handler as the
     * "post" string of the message bundle, and each of the three outcomes closes the indicator
     * first.
     */
    private void loadData(String cellName, String regionName) {

        Utils.showLoad(this);
        // The Handler is created on the main thread, so the callback can touch views. Returning
        // false lets the Handler's own empty `handleMessage` run too.
        Client.sendPost("http://app.community-api.example/community/api/viewDevice/queryViewDeviceList", "cellName=" + cellName + "&regionName=" + regionName, new Handler(msg -> {
            Utils.exitLoad();
            String post = msg.getData().getString("post");

            Log.e("MainYuvShowActivity", "device list response received");

            MonitorVivoeBeans beas = Json.toObject(post, MonitorVivoeBeans.class);
            // A null result means the reply could not be parsed into `MonitorVivoeBeans`.
            if (beas == null) {
                ToastUtils.showToast(this, "服务器异常!请稍后再试!");
                relati_imag_yc.setVisibility(View.VISIBLE);
                return false;
            }
            if (!beas.isSuccess()) {
                ToastUtils.showToast(this, beas.getMessage());
                relati_imag_yc.setVisibility(View.VISIBLE);
                return false;
            }

            if (beas != null && beas.getData() != null && beas.getData().size() > 0) {
                // The new adapter replaces the old one, so `onItemClick` reads positions from the
                // latest list.
                adapter = new MonitorVivoeAdapter(this, beas.getData());
                listview.setAdapter(adapter);
                relati_imag_yc.setVisibility(View.GONE);
            }else {
                relati_imag_yc.setVisibility(View.VISIBLE);
            }
            return false;
        }));

    }


    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts the request 1500 ms after the pull and hides the spinner as soon as the
                // request is sent, not when the reply arrives.
                if (data != null){
                    loadData(data.getCellName(), data.getRegionName());
                }else {
                    loadData("", "");
                }
                swipe_container.setRefreshing(false);
            }
        }, 1500);  //1.5秒延迟

    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clicks can only come from rows, and rows exist only once `adapter` has been set.
        MonitorVivoeBeans.DataBean dataBean = (MonitorVivoeBeans.DataBean) adapter.getItem(position);

        // Type "0" sends the raw credentials to `MainYuvShowActivity`, type "1" goes through
        // FunSupport to `VideoActivity`. Any other type, or a null item, opens `WmonitorActivity`,
        // and Gson turns a null item into "null".
        if (dataBean != null && "0".equals(dataBean.getType())) {
            Intent intent = new Intent(this, MainYuvShowActivity.class);
            intent.putExtra("DevID", dataBean.getDeviceId()); //设备ID
            intent.putExtra("username", dataBean.getUsername());  //设备用户名
            intent.putExtra("password", dataBean.getPassword()); //设备密码
            intent.putExtra("type", dataBean.getType());
            intent.putExtra("zptype", dataBean.getGid());
            startActivityForResult(intent , REQUEST_CODE);
        } else if(dataBean != null && "1".equals(dataBean.getType())) {

            FunDevice device = new FunDevice();
            device.setGid(dataBean.getGid());
            device.setDevName(dataBean.getName());
            device.setDevSn(dataBean.getDeviceId());
            device.setDevType(FunDevType.getType(0));
            device.setLoginName(dataBean.getUsername());
            // A null or empty password is stored as an empty string.
            if (Utils.isEmpty(dataBean.getPassword())) {
                device.setLoginPsw("");
            } else {
                device.setLoginPsw(dataBean.getPassword());
                }
            device.setRemote(true);
            device.setDevStatus(FunDevStatus.getStatus(1));
            FunSupport.getInstance().setDeviceList(device);
            Intent intent = new Intent();
            intent.setClass(this, VideoActivity.class);
            intent.putExtra("FUN_DEVICE_ID", device.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent , REQUEST_CODE);
        }else {
            Intent intent = new Intent(this , WmonitorActivity.class);
            intent.putExtra("monitor", new Gson().toJson(dataBean));
            // Started without a request code, so its return never reaches `onActivityResult`.
            startActivity(intent);
        }
    }
}
