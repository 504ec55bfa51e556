/*
 * Shows the owner's houses from the cells endpoint as one inflated row per entry, and lets the
 * user switch the active house. loadData posts the request, compares the reply with the cached
 * copy in cacheConfigString when there is one, stores the reply with ConfigCacheUtil and hands it
 * to ZUSOview, which keeps the entries in beanList and appends rows through initList. Tapping an
 * enabled, authenticated row saves it with CacheDataUtils and calls bindData. bindData posts the
 * room id, copies the chosen house and the returned account data into AppValue fields, posts an
 * EventBus event and closes the screen. onResume reloads only when AppValue.fish has been set to
 * 1.
 */
package com.zentetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.google.gson.Gson;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.beans.CellsBean;
import com.zentetor.beans.MsgBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.CacheDataUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@KActivity(R.layout.activity_my_house)
public class MyHouseActivity extends BaseActivity {

    /**
     * Rows are only ever appended to this layout, so every rebuild calls removeAllViews first to
     * avoid duplicate rows.
     */
    @KBind(R.id.house_list)
    private LinearLayout mHouseList;

    @KBind(R.id.iv_add)
    private ImageView iv_add;

    /**
     * Cached reply JSON as read by viewload; when it is non-null, loadData redraws only if the
     * fresh reply differs from it.
     */
    private String cacheConfigString;
    /**
     * Entries of the last drawn reply, kept so bindData can rebuild the rows after the current
     * house changes.
     */
    private List<CellsBean.DataBean> beanList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @KBind fields; loadData's reply handler writes to mHouseList, so binding must
        // come first.
        BindClass.bind(this);
        //初始化
        findViewById(R.id.re_01).setOnClickListener((view) -> {
            finish();
        });

        findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyHouseActivity.this, AddHouseActivity.class));
            }
        });
        loadData();
    }

    /**
     * Draws the cached reply at once if there is one, then refreshes from the network only when
     * connected; with no cache it always fetches.
     */
    private void viewload(){
        cacheConfigString = ConfigCacheUtil.getUrlCache(
                "http://app.example/community/api/owner/cells", ConfigCacheUtil.ConfigCacheModel.
                        CONFIG_CACHE_MODEL_LONG, MyHouseActivity.this);
        //读取缓存
        if (cacheConfigString != null) {
            ZUSOview(Json.toObject(cacheConfigString, CellsBean.class));
            if (Utils.isNetworkConnected(MyHouseActivity.this)) {
                loadData();
            }
        } else {
            loadData();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // AppValue.fish works as a one-shot flag: 1 asks for a rebuild, and resetting it to -1
        // stops a second reload on the next resume.
        if(AppValue.fish == 1) {
            mHouseList.removeAllViews();
            loadData();
            AppValue.fish = -1;
        }
    }

    private void loadData() {
        String url = "http://app.example/community/api/owner/cells";
        // The reply JSON arrives in the message bundle under "post"; a null parse shows the
        // network error dialog and an unsuccessful reply shows its message, and both leave the
        // current rows untouched.
        Client.sendPost(url, "", new Handler(msg -> {
            String post = msg.getData().getString("post");
            CellsBean cellsBean = Json.toObject(post, CellsBean.class);

            if (cellsBean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!cellsBean.isSuccess()) {
                ToastUtils.showToast(this, cellsBean.getMessage());
                return false;
            }

            try {
                //缓存变化
                if(cacheConfigString != null) {
                    CellsBean cellsBean1 = Json.toObject(cacheConfigString, CellsBean.class);
                    //变化
                    if (!(cellsBean1.getData().size() == cellsBean.getData().size() &&
                            cellsBean1.getData().get(0).getCellId().equals
                                    (cellsBean.getData().get(0).getCellId())
                            && (cellsBean1.getData().get(0).isAuthentication() == cellsBean.getData().get(0).isAuthentication())
                            && (cellsBean1.getData().get(0).isEnabled() == cellsBean.getData().get(0).isEnabled()))) {
                        mHouseList.removeAllViews();
                        ConfigCacheUtil.setUrlCache(post, "http://app.example/community/api/owner/cells");
                        ZUSOview(cellsBean);
                    }
                    return false;
                }
            }catch (Exception itu){}
            // Reached when nothing was cached or the comparison threw; the reply is stored and
            // drawn.
            ConfigCacheUtil.setUrlCache(post, "http://app.example/community/api/owner/cells");
            ZUSOview(cellsBean);
            return false;
        }));
    }

    /**
     * Keeps the entries in beanList and appends their rows. If the reply or its data list is null,
     * the exception is caught and nothing is drawn.
     */
    private void ZUSOview(CellsBean cellsBean){
        try{
            beanList = cellsBean.getData();
            initList(cellsBean.getData());
        }catch (Exception io){}
    }

    /**
     * Appends one row per entry without clearing, so callers remove the old rows before a rebuild.
     */
    private void initList(List<CellsBean.DataBean> data) {
        for (CellsBean.DataBean dataBean : data) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_house_layout, null);
            TextView text_yz = inflate.findViewById(R.id.text_yz);


            // The full label puts the building name in brackets; if building it throws, a shorter
            // label without the building name is used.
            try {
                    ((TextView) inflate.findViewById(R.id.house_location))
                            .setText(dataBean.getCellName() + "  " +
                                    dataBean.getBuildingNum() + "栋(" +
                                    dataBean.getBuildingName() + ")" +
                                    dataBean.getUnitNum() + "单元" + dataBean.getRoomNum());
            }catch (Exception e){
                ((TextView) inflate.findViewById(R.id.house_location))
                        .setText(dataBean.getCellName() + "  " +
                                dataBean.getBuildingNum() + "栋" +
                                dataBean.getUnitNum() + "单元" + dataBean.getRoomNum());
            }
            TextView texttype = inflate.findViewById(R.id.texttype);

            // Owner type codes "0" to "3" each pick a string resource; any other code leaves the
            // label as the layout defines it.
            if (dataBean.getOwnerType().equals("0")) {
                texttype.setText(R.string.index_content_yezhu);
            } else if (dataBean.getOwnerType().equals("1")) {
                texttype.setText(R.string.index_content_qinshu);
            } else if (dataBean.getOwnerType().equals("2")) {
                texttype.setText(R.string.index_content_zuke);
            }  else if (dataBean.getOwnerType().equals("3")) {
                texttype.setText(R.string.index_content_qita);
            }

            if (dataBean.isEnabled() == true) {
                text_yz.setText(R.string.index_content_yyz);
            } else {
                text_yz.setText(R.string.index_content_bjy);
            }


            // This check overrides the one above for enabled entries. Enabled and authenticated
            // shows index_content_yyz, enabled but unauthenticated shows index_content_wyz, and
            // disabled keeps index_content_bjy.
            if (dataBean.isEnabled() && dataBean.isAuthentication() == true) {
                text_yz.setText(R.string.index_content_yyz);
            } else if (dataBean.isEnabled()) {
                text_yz.setText(R.string.index_content_wyz);

            }

            // Only enabled and authenticated entries can be selected. The entry is saved as JSON
            // under "bandCell" before bindData asks the server to switch; other entries show a
            // toast.
            inflate.findViewById(R.id.house_item).setOnClickListener((v) -> {
                 if (dataBean.isEnabled() && dataBean.isAuthentication()) {
                    CacheDataUtils.saveToApp(this, "bandCell", new Gson().toJson(dataBean));
                    bindData(dataBean);
                } else {
                    ToastUtils.showToast(this, "此小区未授权");

                }
            });

            // The row whose room id equals AppValue.userHouseId gets the now_house marker and
            // loses its click listener, so the active house cannot be chosen again.
            if(AppValue.userHouseId.length()>=0){
                if (dataBean.getRoomId().equals(AppValue.userHouseId)) {
                    inflate.findViewById(R.id.now_house).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.house_item).setOnClickListener(null);
                }
            }
            mHouseList.addView(inflate);
        }
    }

    /**
     * Switches the owner's active house on the server by room id, with a loading indicator shown
     * until the reply arrives.
     */
    private void bindData(CellsBean.DataBean dataBean) {
        String url = "http://app.example/community/api/owner/changecell";
        String body = "roomId=" + dataBean.getRoomId();
        Utils.showLoad(this);
        Client.sendPost(url, body, new Handler(msg -> {
            Utils.exitLoad();
            String post = msg.getData().getString("post");
            MsgBean beans = Json.toObject(post, MsgBean.class);
            if (beans == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!beans.isSuccess()) {
                ToastUtils.showToast(this, beans.getMessage());
                return false;
            }
            // The chosen house becomes current in AppValue before the rows are rebuilt, so
            // initList moves the now_house marker to this entry.
            AppValue.locationText = dataBean.getCellName();
            AppValue.locationUnitNum = dataBean.getUnitNum();
            AppValue.locationRoomNum = dataBean.getRoomNum();
            AppValue.userHouseId = dataBean.getRoomId();
            if (beanList != null && beanList.size() > 0) {
                mHouseList.removeAllViews();
                initList(beanList);
            }

            // Account values for the new house come from the server reply, not from the list
            // entry.
            AppValue.CellName = beans.getData().getCellName();
            AppValue.ShopID = beans.getData().getShopId();
            AppValue.balance = beans.getData().getBalance();
            AppValue.ownerId = beans.getData().getOwnerId();

            // Tells EventBus subscribers that the active house changed, then closes this screen.
            EventBus.getDefault().post("Qonline1=1");
            finish();
            return false;
        }));
    }
}
