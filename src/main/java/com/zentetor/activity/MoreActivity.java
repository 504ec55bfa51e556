/*
 * Hub screen of community feature buttons. Every button except scan-to-open, monitor and building
 * first checks AppValue.online, and when the user is offline it shows the login dialog instead of
 * going on. On creation it binds the annotated views and listeners, then loads the life-service
 * types from the server into the grid and into AppValue.serviceBeans. Three buttons do network
 * work before navigating: parking payment looks up bound cars, the charging pile checks charging
 * records, and scan-to-open starts a QR scanner whose result goes to the door-code endpoint and is
 * then sent as an open-door record. All responses arrive through Handler callbacks created on the
 * UI thread.
 */
package com.zentetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.action.param.NetParam;
import com.cqxb.yecall.BaseActivity;
import com.cqxb.yecall.CustomZxingActivity;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.ConvenienceAdapter;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.CarsBean;
import com.zentetor.beans.ChargeBean;
import com.zentetor.beans.ServiceUrlBean;
import com.zentetor.beans.SysBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.GradViewForScrollView;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

import org.linphone.mediastream.Log;

@KActivity(R.layout.activity_mores)
public class MoreActivity extends BaseActivity {

    /**
     * Life-service types from the last successful lifetype response; the same list is handed to
     * the grid adapter.
     */
    private List<ServiceUrlBean.DataBean.LifeTypesBean> list;

    /**
     * Assigned by BindClass.bind through this annotation, not by findViewById, so it stays null
     * until onCreate has called bind.
     */
    @KBind(R.id.gradview)
    private GradViewForScrollView mGradview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadUrls and the setFocusable call below, because both use mGradview,
        // which only this bind fills in; it also wires the @KListener click methods.
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener((v)->{
            finish();
        });
        // The request is asynchronous, so the grid stays empty until the response handler sets its
        // adapter.
        loadUrls();
        // Stops the grid from taking focus when the screen opens.
        mGradview.setFocusable(false);
    }

    /*
    扫一扫开门
     */
    @KListener({R.id.code_open_door})
    private void code_open_doorOnClick() {

        // Request code 111 is what onActivityResult matches to handle the scanned result; no
        // online check happens before scanning.
        Intent i = new Intent(getApplication(), CustomZxingActivity.class);
        startActivityForResult(i, 111);

    }
    /*
        停车缴费
         */
    @KListener({R.id.cljf_but})
    private void cljf_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        selectCars();

    }

    /**
     * 查询绑定车辆
     */
    private void selectCars() {
        Utils.showLoad(this);
        // GET with an empty query; the response body is read from the "get" key of the message
        // data, while the POST calls here read "post".
        Client.sendGet("http://app.community.example/community/api/car", "", new Handler(msg -> {
            // The loading indicator is dismissed first so it closes on every outcome; an
            // unparsable response shows nothing else.
            Utils.exitLoad();
            String str = msg.getData().getString("get");
            CarsBean vo = Json.toObject(str, CarsBean.class);
            if (vo != null) {
                if (vo.isSuccess()) {
                    // With one or more bound cars only the first car's number is passed on as
                    // "chepai", so a list of two cars sends only the first; with none the user is
                    // sent to AddParkActivity.
                    if (vo.getData().size() > 0) {
                        Intent intent = new Intent(MoreActivity.this,SelectCarsActivity.class);
                        intent.putExtra("chepai",vo.getData().get(0).getNum());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, AddParkActivity.class));
                    }

                } else {
                    ToastUtils.showToast(MoreActivity.this, vo.getMessage());
                }
            }

            // Returning false lets the Handler fall through to its default handleMessage, which
            // does nothing for a plain Handler.
            return false;
        }));

    }




    /*
        房客预约
         */
    @KListener({R.id.wykq_fangke})
    private void wykq_fangkeOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        AppValue.doormys = 1;
        startActivity(new Intent(this, VisitorInfoActivityTab.class));
    }

    /*
            社区活动
             */
    @KListener({R.id.sqhd_but})
    private void sqhd_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, ActiveActivity.class));
    }

    /*
            邻居交易
             */
    @KListener({R.id.jymm_but})
    private void jymm_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, TradeActivity.class));
    }

    /*
    邻居集市点击
     */
    @KListener({R.id.jyxs_but})
    private void jyxs_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, WellActivity.class));
    }


    /*
  网络开门
   */
    @KListener({R.id.net_open_door})
    private void net_open_doorOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        // All door buttons open Application_Activity and differ only in these static AppValue
        // values: network and shake both write doorPage -1, password writes 1 and the wireless
        // test writes 2, each with doorPageGD set to 1.
        AppValue.doorPageGD = 1;
        AppValue.doorPage = -1;
        startActivity(new Intent(this, Application_Activity.class));
    }

    /*
   密码开门
    */
    @KListener({R.id.pass_open_dppr})
    private void pass_open_dpprOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        AppValue.doorPageGD = 1;
        AppValue.doorPage = 1;
        startActivity(new Intent(this, Application_Activity.class));
    }

    /*
  摇一摇开门
   */
    @KListener({R.id.rock_open_door})
    private void rock_open_doorOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        AppValue.doorPageGD = 1;
        AppValue.doorPage = -1;
        startActivity(new Intent(this, Application_Activity.class));
    }

    /*
             生活服务
              */
    @KListener({R.id.shfw_but})
    private void shfw_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, LifeServiceActivity.class));
    }


    /*
            物业通知
             */
    @KListener({R.id.wytz_but})
    private void wytz_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, PropertyNoticeActivity.class));
    }


    /*
            物业缴费
             */
    @KListener({R.id.wyjf_but})
    private void wyjf_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, PropertyPayActivity.class));
    }

    /*
            报修提示
             */
    @KListener({R.id.bxts_but})
    private void bxts_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, ComplaintActivity.class));
    }

    /*
            物品借用
             */
    @KListener({R.id.wpjy_but})
    private void wpjy_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, BorroActivity.class));
    }

    /*
            无线测试
             */
    @KListener({R.id.demo_test})
    private void demo_testOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        AppValue.doorPageGD = 1;
        AppValue.doorPage = 2;
        startActivity(new Intent(this, Application_Activity.class));
    }
    /*
    监控
     */
    @KListener({R.id.monitor_but})

    private void monitor_butOnClick(){
       // Monitor and building open their screens without the online check that most buttons here
       // perform.
       startActivity(new Intent(this,MonitorActivity.class));

    }

    @KListener({R.id.building_but})
    private void building_butOnClick() {
        startActivity(new Intent(this, OrderActivity.class));
    }

    /*
        电梯
         */
    @KListener({R.id.shfu_but})
    private void shfu_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, ElevatorActivity.class));
    }

    /*
    服务中心
     */
    @KListener({R.id.fwzx_but})
    private void fwzx_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, ServiceCenterActivity.class));
    }

    /*
  社区交流
   */
    @KListener({R.id.sqpyq_but})
    private void sqpyq_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, FrendCricleActivity.class));
    }

    /*
        业主之道
         */
    @KListener({R.id.wyzyd_but})
    private void wyzyd_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, QuoutientFlActivity.class));
    }

    /*
            陪伴之家
             */
    @KListener({R.id.sqsc_but})
    private void sqsc_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, QuotientHomeActivity.class));
    }

    /*
            家政服务
             */
    @KListener({R.id.jzfw_but})
    private void jzfw_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, HouseKeepActivity.class));
    }

    /*
    充电桩
     */
    @KListener({R.id.cdz_but})
    private void cdz_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        // Which charging screen opens depends on the server's records for this user, so this check
        // runs before any navigation.
        isCharge();
    }
    /**
     * 是否充过电
     */
    private void isCharge() {
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/v1/ownerChargingpile/queryRecordByUser", "", new Handler(msg -> {

            Utils.exitLoad();
            String str = msg.getData().getString("post");
            // The raw response is logged under the "charge++++" tag before parsing.
            Log.e("charge++++", str);
            ChargeBean vo = Json.toObject(str, ChargeBean.class);
            // An unparsable response shows the index_content_jcwl text as a toast, while a
            // server-reported failure shows its own message in an OK dialog.
            if (vo == null) {
                ToastUtils.showToast(MoreActivity.this, this.getResources().getString(R.string.index_content_jcwl));
                return false;
            }
            if (!vo.isSuccess()) {
                Utils.showOkDialog(MoreActivity.this, vo.getMessage());

                return false;
            }
            // A null or empty record list opens ScanChargeActivity, and one or more records open
            // ChargeActivity; for example, data [] and data null both lead to ScanChargeActivity.
            if (vo.getData() != null) {
                if (vo.getData() != null) {
                    if (vo.getData().size() > 0) {
                        startActivity(new Intent(MoreActivity.this, ChargeActivity.class));
                    }else{
                        startActivity(new Intent(MoreActivity.this, ScanChargeActivity.class));
                    }
                }

            } else {
                startActivity(new Intent(MoreActivity.this, ScanChargeActivity.class));
            }


            return false;
        }));
    }


    /*
            新闻中心
             */
    @KListener({R.id.xwzx_but})
    private void xwzx_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, NewsActivity.class));
    }

    /*
            邻居
             */
    @KListener({R.id.neighbor_but})
    private void neighbor_butOnClick() {
        if (!AppValue.online) {
            Utils.showLoginDialog(this);
            return;
        }
        startActivity(new Intent(this, NeighborActivity.class));
    }

    /**
     * Fills the life-service grid; unlike the other requests it shows no loading indicator, and a
     * response whose success flag is false leaves the grid unchanged without a message.
     */
    private void loadUrls() {

        Client.sendPost("http://app.community.example/community/api/lifetype", "", new Handler(msg -> {
            String str = msg.getData().getString("post");
            ServiceUrlBean vo = Json.toObject(str, ServiceUrlBean.class);
            if (vo == null) {
                ToastUtils.showToast(MoreActivity.this, this.getResources().getString(R.string.dialog_content_yc));
                return false;
            }
            if (!vo.isSuccess()) {
                return false;
            }
            // Kept both in AppValue.serviceBeans and in the list field, and a new adapter is built
            // from it on every successful load.
            AppValue.serviceBeans = vo.getData().getLifeTypes();
            list = vo.getData().getLifeTypes();
            ConvenienceAdapter mAdapter = new ConvenienceAdapter(MoreActivity.this, list);
            mGradview.setAdapter(mAdapter);

            return false;
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 扫描二维码/条码回传
        if (requestCode == 111) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 means a string was decoded and 2 means decoding failed; any other
                // value is ignored.
                if (bundle.getInt("result_type") == 1) {// 扫出结果
                    // The saved account, or an empty string if none is stored, is sent as the
                    // phone parameter.
                    String account = SettingInfo.getParams(PreferenceBean.USERACCOUNT, "");
                    String bt = bundle.getString("result_string");
                    try {
                        // Keeps only the part before the first '.', so "123.45" gives "123";
                        // without a dot indexOf returns -1, substring throws, and the catch below
                        // uses the whole string.
                        intNumber=bt.substring(0,bt.indexOf("."));
                        Zxing(account, intNumber);
                    } catch (Exception e) {
                        // intNumber is set to the same value passed to Zxing, so both stay in step
                        // on this path.
                        intNumber=bt;
                        Zxing(account, bt);
                    }
                } else if (bundle.getInt("result_type") == 2) {// 扫出失败
                    ToastUtils.showToast(this, this.getResources().getString(R.string.index_More_jxsb));
                }
            }
        }
    }
    /**
     * Shared between onActivityResult and Zxing's response handler; that handler reads this field,
     * not its bt parameter, as the device id for the open-door record, so it has to be set before
     * Zxing is called.
     */
    String intNumber = "";
    private void Zxing(String account, String bt) {
        // Form body built by plain concatenation of the account and the scanned value.
        String param = "phone=" + account + "&seria=" + bt;
        Client.sendPost(NetParam.USR_CODE, param, new Handler(mgs -> {
            String json = mgs.getData().getString("post");
            SysBean vo = Json.toObject(json, SysBean.class);
            if (vo == null) {
                ToastUtils.showToast(MoreActivity.this, this.getResources().getString(R.string.dialog_content_yc));
                return false;
            }
            if (!vo.isSuccess()) {
                ToastUtils.showToast(MoreActivity.this, vo.getMessage().toString());
                return false;
            }
            // The door-code response's data, as text, becomes the record's cardNum, and an empty
            // cardNum is sent when there is no data; the type is fixed at "6" on this path.
            if (vo.getData() != null) {

                loadswipe(intNumber, account, vo.getData().toString(), "6");

            } else {
                loadswipe(intNumber, account, "", "6");
            }

            // The success toast appears as soon as the record request is sent, without waiting for
            // loadswipe's response.
            ToastUtils.showToast(MoreActivity.this, this.getResources().getString(R.string.index_More_kmcg));
            return false;
        }));

    }

    /**
     * 开门记录
     *
     * @param deviceId
     * @param account
     */
    private void loadswipe(String deviceId, String account, String cardNum, String type) {
        // deviceId is sent as the mac parameter.
        String param = "mac=" + deviceId + "&phone=" + account + "&cardNum=" + cardNum + "&type=" + type;

        Client.sendPost(NetParam.USR_SIPJL, param, new Handler(mgs -> {
            String staffJson = mgs.getData().getString("post");
            BaseOK vo = Json.toObject(staffJson, BaseOK.class);
            if (vo == null) {
                ToastUtils.showToast(MoreActivity.this, this.getResources().getString(R.string.dialog_content_yc));
                return false;
            }
            // Only failures are reported; a successful record gives no extra feedback because
            // Zxing's handler has already shown its toast.
            if (!vo.isSuccess()) {
                ToastUtils.showToast(MoreActivity.this, vo.getMessage());
                return false;
            }
            return false;
        }));

    }

}
