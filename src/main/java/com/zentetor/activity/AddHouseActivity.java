/*
 * Lets a user register a home. The region comes either from a three-level province/city/district
 * picker built from a bundled JSON asset, or from reverse-geocoding the device's last known
 * location. The user then narrows through township, community, building and unit lists fetched
 * from the server, and finally enters a room number and picks a household type. Each selection
 * step opens a fresh full-window dialog from blocoList and fills the shared lv_blocolist when its
 * response arrives. The ids picked (XQID, LDID, DYID) feed the next request, and the region codes
 * plus weidu/jingdu filter the community query. Progress is tracked by comparing each TextView's
 * text with its placeholder string resource. Submitting first resolves the room id with FJHload,
 * whose success alone triggers ADDload.
 */
package com.zentetor.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cqxb.yecall.BaseActivity;
import com.google.gson.Gson;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.BuildDYAdapter;
import com.zentetor.adapter.BuildLDAdapter;
import com.zentetor.adapter.BuildxqAdapter;
import com.zentetor.adapter.JYDialogAdapters;
import com.zentetor.adapter.XZDAdapter;
import com.zentetor.base.BeanBdkey;
import com.zentetor.beans.CJOK;
import com.zentetor.beans.DYBean;
import com.zentetor.beans.FJHBean;
import com.zentetor.beans.LDBean;
import com.zentetor.beans.LocationBeans;
import com.zentetor.beans.XQBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SearchView;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.area.BeanXz;
import com.zentetor.shared.area.CsxzBean;
import com.zentetor.shared.area.JsonFileReader;
import com.zentetor.shared.area.pickerview.OptionsPickerView;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.CacheDataUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**增加房间
 */

@KActivity(R.layout.add_house)
public class AddHouseActivity extends BaseActivity {
    /**
     * No code here assigns the KBind fields; they depend on BindClass.bind(this) in onCreate, so
     * they cannot be touched before that call.
     */
    @KBind(R.id.text_area)
    private TextView text_area ;
    @KBind(R.id.relate_xz)
    private RelativeLayout relate_xz ;
    @KBind(R.id.text_xz)
    private TextView text_xz ;
    @KBind(R.id.text_xqname)
    private TextView text_xqname ;
    @KBind(R.id.text_ldname)
    private TextView text_ldname ;
    @KBind(R.id.text_dyname)
    private TextView text_dyname ;
    /**
     * Room number input; it is cleared whenever a community, building or unit list is reloaded, so
     * a number never outlives the level it was typed for.
     */
    @KBind(R.id.room)
    private EditText room ;
    @KBind(R.id.text_typename)
    private TextView text_typename ;
    /**
     * Divider shown and hidden together with relate_xz, the township row.
     */
    @KBind(R.id.relate_view)
    private View relate_view ;
    /**
     * Display side of the region picker: province beans, then per province the city names, then
     * per city the district names, all addressed by the same index triple the picker reports.
     */
    private ArrayList<CsxzBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Code side of the picker with exactly the same shape as the display lists, so the picker's
     * (province, city, district) positions read names from one set and codes from the other;
     * options1Items1 is the same list object as options1Items.
     */
    private ArrayList<CsxzBean> options1Items1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items1 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items1 = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Each dialog field is replaced by a new Dialog from blocoList every time its step opens;
     * cancel and item listeners read the field at click time.
     */
    private Dialog dialog1,dialog2,dialog3,dialog4,dialog5;
    private List<XQBean.DataBeanX.DataBean> XQlist;
    private List<LDBean.DataBean> LDlist;
    private List<DYBean.DataBean> DYlist;
    /**
     * Ids chosen at each level (community, building, unit) plus the room id returned by FJHload;
     * each later request sends all earlier ids.
     */
    private String XQID,LDID,DYID,toomId;
    /**
     * Reassigned by every dialog builder, so an asynchronous response always fills the list that
     * was inflated most recently.
     */
    private ListView lv_blocolist;
    /**
     * Household type 0 to 3 taken from getData; it stays 0 until a type is picked.
     */
    private int typeID;
    /**
     * Province, city, district and township codes sent with the community query; they start empty,
     * are filled by the picker and township dialog, and are emptied again by the relocate button.
     */
    private String SFCode = "",CSCode = "",QXCode = "",XZCode ="" ;
    /**
     * Skips the location refresh on the first onResume, because onCreate has just done it.
     */
    private boolean isFirst = true ;
    private LocationManager locationManager;
    private String locationProvider;
    private LocationBeans locationBeans = null ;
    /**
     * Latitude and longitude sent with the community query; set from a converted fix, from the
     * cached location, or to 0.0 when the area is picked by hand. While null, string concatenation
     * writes the text null.
     */
    private Double weidu,jingdu ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With ADJUST_NOTHING the soft keyboard neither resizes nor pans this window.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Picker data is built synchronously here, so showPickerView always finds the lists filled
        // (or empty if parsing failed).
        initJsonData();
        inviewSdk();
    }

    /**
     * Picks GPS over the network provider among enabled ones, and with location permission reads
     * that provider's last known fix. A fix goes to showLocation for conversion and reverse
     * geocoding; no fix falls back to the cached address.
     */
    private void inviewSdk() {
        initGPS();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //            获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;

        }

        // Without either location permission the method stops silently; the location is tried
        // again from onResume or the relocate button.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // A provider is needed before a fix can be read; with no enabled GPS or network provider
        // nothing further happens.
        if(!Utils.isEmpty(locationProvider)) {
            // Only the last known fix is read and no updates are requested, so the result can be
            // old or null.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                //不为空,显示地理位置经纬度
                if(locationBeans == null){

                    locationBeans= new LocationBeans() ;

                }
                locationBeans.setLatitude(location.getLatitude());
                locationBeans.setLongitude(location.getLongitude());
                showLocation(locationBeans);
            } else {
                // The toast appears only when GPS is on but has no fix; the cached address is
                // loaded in both cases.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    ToastUtils.showToast(this,"定位失败请手动选择地区");
                    Log.e("========", "您当前的位置是:/n" + "无法获取地理信息");
                }

                getLocation();
            }
        }

    }

    /**
     * 定位失败展示最新定位的本地信息
     */
    private void getLocation() {
        // Reads the JSON that loadBaidu saved under put_location and restores the address text and
        // coordinates. The local variable shadows the field, so the field locationBeans is not set
        // here.
        String str = (String) CacheDataUtils.getFromApp(this,
                "put_location", "");
        if (!Utils.isEmpty(str)) {
            Log.e("location", str);
            LocationBeans locationBeans = new Gson().fromJson(str, LocationBeans.class);
            if (locationBeans != null) {
                text_area.setText(locationBeans.getAddress());
                weidu= locationBeans.getLatitude();
                jingdu = locationBeans.getLongitude() ;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending debounced search so it cannot run loadview after the activity is gone.
        handler.removeCallbacks(delayRun);
        if(locationManager!=null){

            locationManager =null ;
            locationProvider ="" ;
        }
    }

    /**
     * Relocate button: runs the permission check and location lookup again, then empties every
     * region code. The geocode reply is asynchronous and sets no codes, so the clearing is not
     * undone.
     */
    @KListener(R.id.text_cxhq)
    private void text_cxhqOnClick() {

        initGPS();
        inviewSdk();
        SFCode = "" ;
        CSCode ="" ;
        QXCode="" ;
        XZCode = "" ;

    }

    /**
     * Manual area choice. The picker's show returns at once, so the area text is reset to its
     * placeholder now and overwritten only when the user confirms. The township row reappears, the
     * township code is cleared, and coordinates are zeroed so the old fix is not sent with the
     * community query.
     */
    @KListener(R.id.relativ_area)
    private void relativ_areaOnClick() {

        showPickerView();
        relate_xz.setVisibility(View.VISIBLE);
        relate_view.setVisibility(View.VISIBLE);
        text_area.setText(getResources().getString(R.string.index_content_xzarea));
        text_xz.setText(R.string.index_content_xzTownship);
        XZCode = "" ;
        jingdu=0.0 ;
        weidu=0.0 ;
    }

    @KListener(R.id.relate_xz)
    private void relate_xzOnClick() {

        // A step counts as done only when its text differs from the placeholder resource; the
        // township list needs QXCode from the picker.
        if(text_area.getText().toString().equals(getResources().getString(R.string.index_content_xzarea))){
           ToastUtils.showToast(this,getResources().getString(R.string.index_content_qxzwzCommunity));
        }else {

            dialogXZload();
        }
    }

    @KListener(R.id.communityLine)
    private void communityLineOnClick() {

        // The township is required only while its row is visible; loadBaidu hides that row after a
        // successful geocode, so a located user goes straight to communities.
        if(relate_xz.getVisibility() == View.VISIBLE && text_xz.getText().toString().equals(getResources().getString(R.string.index_content_xzTownship))){

            ToastUtils.showToast(this,getResources().getString(R.string.index_content_qxzTownship));
        }else{

            dialogXQBuild();
        }
    }

    @KListener(R.id.selectblockLine)
    private void selectblockLineOnClick() {
        // A building list needs XQID, which is only set by picking a row in the community dialog,
        // shown here by the text leaving its placeholder.
        if(text_xqname.getText().toString().equals(getResources().getString(R.string.index_content_xzCommunity))){
            ToastUtils.showToast(this,getResources().getString(R.string.index_content_qxzwzCommunity));
        }else {

            dialogLDBuild();
        }

    }

    @KListener(R.id.selectunitLine)
    private void selectunitLineOnClick() {

        // A unit list needs LDID from the building dialog.
        if(text_ldname.getText().toString().equals(getResources().getString(R.string.index_content_xzBuilding))){
            ToastUtils.showToast(this,getResources().getString(R.string.index_content_qxzBuilding));
        }else{
            dialogDYBuild();
        }
    }

    @KListener(R.id.selectunitzhlx)
    private void selectunitzhlxOnClick() {
        dialogType();

    }

    /**
     * Checks run in order: area, community, building, unit, room number, household type. The first
     * field still at its placeholder (or an empty room) shows its toast. Passing every check calls
     * FJHload.
     */
    @KListener(R.id.commit)
    private void commitOnClick() {

        if(text_area.getText().toString().equals(getResources().getString(R.string.index_content_xzarea))){

            ToastUtils.showToast(this,getResources().getString(R.string.index_content_qxzarea));
        }
        else if(text_xqname.getText().toString().equals(getResources().getString(R.string.index_content_xzCommunity))){

            ToastUtils.showToast(this,getResources().getString(R.string.index_content_qxzCommunity));
        }
        else if(text_ldname.getText().toString().equals(getResources().getString(R.string.index_content_xzBuilding))){

            ToastUtils.showToast(this,getResources().getString(R.string.index_content_qxzBuilding));
        }
        else if(text_dyname.getText().toString().equals(getResources().getString(R.string.index_content_xzunit))){

            ToastUtils.showToast(this,getResources().getString(R.string.index_content_qxzunit));
        }else if(room.getText().toString().equals("")){

            ToastUtils.showToast(this,getResources().getString(R.string.index_content_no_nullroom));
        }

        else if(text_typename.getText().toString().equals(getResources().getString(R.string.index_content_qxzHouseholds))){
            ToastUtils.showToast(this,getResources().getString(R.string.index_content_qxzHouseholds));
        }
        else if(!room.getText().toString().equals("")){


                FJHload();

        }else{

            ToastUtils.showToast(this,getResources().getString(R.string.index_content_no_nullroom));
        }

    }

    /**
     * 小区
     */
    public void dialogXQBuild() {
        // blocoList must run first because it assigns inflater, which the next line uses.
        dialog1 = blocoList();
        View view1 = inflater.inflate(R.layout.ownesoustdialog, null);
        lv_blocolist = view1.findViewById(R.id.lv_blocolist);
        mKeyWords =  view1.findViewById(R.id.search);
        RelativeLayout tv_cancel = view1.findViewById(R.id.relarl);
        dialog1.getWindow().setContentView(view1);
        // An empty name loads every community for the current region codes and coordinates.
        loadview("");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // The position indexes XQlist, which loadview replaces on each search together with the
        // adapter, so rows and list stay matched.
        lv_blocolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                text_xqname.setText(XQlist.get(position).getCellName());
                XQID = XQlist.get(position).getCellId();
                dialog1.dismiss();
            }
        });

        // Each edit of the search box restarts the two-second delay before delayRun searches.
        mKeyWords.addTextChangedListener(textWatcher);

    }

    /**
     * Search box of the community dialog; set only in dialogXQBuild, and read by delayRun.
     */
    SearchView mKeyWords;

    /**
     * Debounce: each edit cancels the pending search and posts a new one 2000 ms later. For
     * example, typing at 0, 500 and 1200 ms gives a single search at 3200 ms.
     */
    private  TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //设置搜索等待框，当用户连续输入大于等于2000时，执行搜索操作

            //记住输入时系统时间
            mill=System.currentTimeMillis();
            if (delayRun != null) {
                //如果上次输入与本次输入小于2000满足条件，清除之前的执行
                handler.removeCallbacks(delayRun);
            }
            //延迟2000执行搜索
            handler.postDelayed(delayRun, 2000);
        }

    } ;

    //每次搜索条件 系统时间一
    long mill;
    //声明延迟搜索任务


    private Handler handler = new Handler();
    /**
     * Runs on the main-thread handler and reloads the community list filtered by the current
     * search text.
     */
    private Runnable delayRun = new Runnable() {


        @Override
        public void run() {
            loadview(mKeyWords.getText().toString());
        }
    };

    /**
     * Form-encodes a value as UTF-8, for example "A B" becomes "A+B" and non-ASCII characters
     * become percent-escaped bytes. Java always supports UTF-8, so the fallback returning the raw
     * string is not reached.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Posts the name filter, the four region codes and the coordinates with a fixed rows value of
     * 10000. The reply is read from the bundle key post on the main looper, because the Handler is
     * built on the calling UI thread.
     */
    public void loadview(String cellNAme) {
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/cell",
                "rows=10000&cellName="+enc(cellNAme)+"&provinceId=" + SFCode + "&cityId=" + CSCode + "&areaId=" + QXCode
                        + "&streetId=" + XZCode+"&latitude="+weidu+"&longitude="+jingdu
                , new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        Utils.exitLoad();

                        XQBean xqBean = Json.toObject(msg.getData().getString("post"), XQBean.class);
                        if (xqBean == null) {
                            Utils.showNetErrorDialog(AddHouseActivity.this);
                            return false;
                        }
                        // An empty result only shows a toast; the list is still replaced below, so
                        // the dialog shows no rows.
                        if(xqBean.getData().getData().size()<=0){

                            ToastUtils.showToast(AddHouseActivity.this,getResources().getString(R.string.index_content_xqnull));
                        }
                        XQlist = xqBean.getData().getData();

                        BuildxqAdapter adapter = new BuildxqAdapter(AddHouseActivity.this, XQlist);
                        lv_blocolist.setAdapter(adapter);
                        // Building, unit and room are reset on every reload, including each
                        // search, because any earlier choice below the community may no longer
                        // apply.
                        text_ldname.setText(R.string.index_content_xzBuilding);
                        text_dyname.setText(R.string.index_content_xzunit);
                        room.setText("");


                        return false;
                    }
                }));
    }

    /**
     * 楼栋
     */
    public void dialogLDBuild() {

        // inflater is already set here by the community dialog's blocoList, since this step is
        // only reachable after a community was picked.
        View view1 = inflater.inflate(R.layout.ownerselectdialog, null);
        lv_blocolist = view1.findViewById(R.id.lv_blocolist);
        RelativeLayout tv_cancel = view1.findViewById(R.id.relarl);
        Client.sendPost("http://app.community.example/community/api/owner/buildings",
                "rows=10000&cellId=" + XQID
                , new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        LDBean ldBean = Json.toObject(msg.getData().getString("post"), LDBean.class);
                        if (ldBean == null) {
                            Utils.showNetErrorDialog(AddHouseActivity.this);
                            return false;
                        }else{
                            if(ldBean.getData().size()<=0){
                                ToastUtils.showToast(AddHouseActivity.this,getResources().getString(R.string.index_content_ldnull));
                                return false;
                            }
                        }
                        // The dialog is created only after a non-empty building list arrives, so
                        // an empty or failed reply shows a toast or error and no dialog opens.
                        dialog2 = blocoList();

                        dialog2.getWindow().setContentView(view1);

                        LDlist = ldBean.getData();
                        BuildLDAdapter adapter = new BuildLDAdapter(AddHouseActivity.this, LDlist);
                        lv_blocolist.setAdapter(adapter);

                        text_dyname.setText(R.string.index_content_xzunit);
                        room.setText("");


                        return false;
                    }
                }));
        // Reads dialog2 at click time; the dialog exists by then because the list only appears
        // after the response created it.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        lv_blocolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // Label is number plus the building suffix, with the name in brackets when
                    // present; for example number 3 named A gives "3栋(A)". A null name throws in
                    // equals and lands in the catch, which gives the number-only label.
                    if(!LDlist.get(position).getBuildingName().equals("")&&LDlist.get(position).getBuildingName()!= null){

                        text_ldname.setText(LDlist.get(position).getBuildingNum() + "栋(" + LDlist.get(position).getBuildingName() + ")");
                    }else{
                        text_ldname.setText(LDlist.get(position).getBuildingNum() + "栋");
                    }
                }catch (Exception e){
                    text_ldname.setText(LDlist.get(position).getBuildingNum() + "栋");
                }

                LDID = LDlist.get(position).getBuildingId();
                dialog2.dismiss();

            }
        });
    }

    /**
     * Same pattern as dialogLDBuild for units, filtered by both XQID and LDID; picking a unit sets
     * DYID and only the room field is cleared.
     */
    public void dialogDYBuild() {

        View view1 = inflater.inflate(R.layout.ownerselectdialog, null);
        lv_blocolist = view1.findViewById(R.id.lv_blocolist);

        RelativeLayout tv_cancel = view1.findViewById(R.id.relarl);
        Client.sendPost("http://app.community.example/community/api/owner/units",
                "rows=10000&cellId=" + XQID + "&buildingId=" + LDID


                , new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {

                        DYBean dyBean = Json.toObject(msg.getData().getString("post"), DYBean.class);
                        if (dyBean == null) {
                            Utils.showNetErrorDialog(AddHouseActivity.this);
                            return false;
                        }else{
                            if(dyBean.getData().size()<=0){
                                ToastUtils.showToast(AddHouseActivity.this,getResources().getString(R.string.index_content_dynull));
                                return false;
                            }
                        }
                        dialog3 = blocoList();
                        dialog3.getWindow().setContentView(view1);

                        DYlist = dyBean.getData();
                        BuildDYAdapter adapter = new BuildDYAdapter(AddHouseActivity.this, DYlist);
                        lv_blocolist.setAdapter(adapter);
                        room.setText("");
                        return false;
                    }
                }));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });
        lv_blocolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                text_dyname.setText(DYlist.get(position).getUnitName());
                DYID = DYlist.get(position).getUnitId();
                dialog3.dismiss();
            }
        });
    }
    /**
     * Townships returned by Dqxzload; item clicks index into it by position.
     */
    private List<BeanXz.DataBean> listxz  ;
    /**
     * 选择乡镇
     */
    public void dialogXZload() {
        // blocoList runs before inflate so inflater is set; Dqxzload then fills lv_blocolist when
        // its reply arrives.
        dialog5 =blocoList() ;
        View view1 = inflater.inflate(R.layout.ownerselectdialog, null);
        lv_blocolist = view1.findViewById(R.id.lv_blocolist);
        RelativeLayout tv_cancel = view1.findViewById(R.id.relarl);
        dialog5.getWindow().setContentView(view1);
        Dqxzload();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog5.dismiss();
            }
        });
        lv_blocolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                text_xz.setText(listxz.get(position).getName());
                XZCode = listxz.get(position).getCode() ;
                dialog5.dismiss();

            }
        });
    }

    /**
     * Rows of the household type dialog as built by getData.
     */
    List<Map<String, Object>> zflist ;
    /**
     * Household type choice needs no network: the list comes from getData and the click stores its
     * title and type.
     */
    private void dialogType() {
        dialog4 = blocoList();
        View view1 = inflater.inflate(R.layout.ownerselectdialog, null);
        lv_blocolist = view1.findViewById(R.id.lv_blocolist);
        RelativeLayout tv_cancel = view1.findViewById(R.id.relarl);
        dialog4.getWindow().setContentView(view1);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });
        zflist =getData();
        JYDialogAdapters adapters = new JYDialogAdapters(this,zflist) ;
        lv_blocolist.setAdapter(adapters);
        lv_blocolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                text_typename.setText(zflist.get(position).get("title").toString());
                 // The cast unboxes the Integer that getData stored under type.
                 typeID = (int) zflist.get(position).get("type");
                dialog4.dismiss();
            }
        });
    }

    /**
     * Titles and type values are paired by index; for example index 2 gives title "租客" with type
     * 2.
     */
    String[] dialogtitle = {"业主", "亲属", "租客" ,"其他"};
    int[] types = {0, 1, 2 ,3};
    /**
     * Builds one map per title with keys title and type, in the array order.
     */
    public  List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new
                ArrayList<Map<String, Object>>();
        for (int i = 0; i < dialogtitle.length; i++) {
            Map<String, Object> map = new HashMap<String,
                    Object>();
            map.put("title", dialogtitle[i]);
            map.put("type", types[i]);
            list.add(map);
        }
        return list;
    }


    /**
     * Creates and shows a title-less dialog with a transparent background and 0.3 dim, sized to
     * the activity's visible display frame. It also assigns inflater as a side effect that the
     * callers depend on.
     */
    private Dialog blocoList(){

        Rect outRect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        // 布局构造器
        inflater = LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature comes before show, since window features cannot be requested once
        // the dialog's content is installed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f);
        getResources().getDisplayMetrics();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The visible frame leaves out the system bars; for example a 1080 by 1920 screen with a
        // 63-pixel status bar gives a 1080 by 1857 dialog.
        lp.width = outRect.width();
        lp.height = outRect.height();

        dialogWindow.setAttributes(lp);
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        return dialog ;
    }
  /**
   * Looks up the typed room number within the chosen community, building and unit. A failure
   * toasts the server message and clears the room field. Success stores the room id and chains
   * ADDload, so the application is never sent without a room id.
   */
  public void FJHload(){

      Client.sendPost("http://app.community.example/community/api/owner/room",
              "rows=10000&cellId=" + XQID+"&buildingId="+LDID+"&unitId="+DYID+"&roomNum="+enc(room.getText().toString())


              , new Handler(new Handler.Callback() {
                  @Override
                  public boolean handleMessage(Message msg) {
                      FJHBean fjh = Json.toObject(msg.getData().getString("post"), FJHBean.class);
                      if (fjh == null) {
                          Utils.showNetErrorDialog(AddHouseActivity.this);
                          return false;
                      }
                      if (!fjh.isSuccess()) {
                          ToastUtils.showToast(AddHouseActivity.this, fjh.getMessage());
                          room.setText("");
                          return false;
                      }
                      toomId =fjh.getData().getRoomId() ;
                      ADDload();
                      return false;
                  }
              }));
  }
  /**
   * Sends the application with all ids, the room number and typeID while the loading indicator
   * shows. On success it toasts, sets AppValue.fish to 1 and closes the activity; a failure only
   * toasts the server message.
   */
  public void ADDload(){

      Utils.showLoad(AddHouseActivity.this);
      Client.sendPost("http://app.community.example/community/api/owner/apply",
              "rows=10000&cellId=" + XQID+"&buildingId="+LDID+"&unitId="+DYID+"&roomId="+toomId+"&roomNum="+enc(room.getText().toString())+"&ownerType="+typeID
              , new Handler(new Handler.Callback() {
                  // Returning false from a Handler.Callback hands the message on to
                  // Handler.handleMessage, which these anonymous Handlers do not override, so
                  // nothing else runs.
                  @Override
                  public boolean handleMessage(Message msg) {
                      Utils.exitLoad();
                      CJOK okae = Json.toObject(msg.getData().getString("post"), CJOK.class);
                      if (okae== null) {
                          Utils.showNetErrorDialog(AddHouseActivity.this);
                          return false;
                      }
                      if (!okae.isSuccess()) {
                          ToastUtils.showToast(AddHouseActivity.this, okae.getMessage());

                          return false;
                      }else{
                          ToastUtils.showToast(AddHouseActivity.this,getResources().getString(R.string.index_content_tjcg));
                          AppValue.fish=1;
                          AddHouseActivity.this.finish();
                      }

                      return false;
                  }
              }));

  }
  /**
   * 加载当前地区乡镇*/
  public  void  Dqxzload(){ Client.sendPost("http://app.community.example/community/api/city/queryList",
          "parentId="+QXCode


          , new Handler(new Handler.Callback() {
              @Override
              public boolean handleMessage(Message msg) {

                  // The townships are requested with the district code QXCode as parentId; a
                  // parsed list replaces listxz and the adapter of the township dialog's list.
                  BeanXz xzae = Json.toObject(msg.getData().getString("post"), BeanXz.class);
                  if (xzae == null) {
                      Utils.showNetErrorDialog(AddHouseActivity.this);
                      return false;
                  }
                  if (!xzae.isSuccess()) {
                      ToastUtils.showToast(AddHouseActivity.this, xzae.getMessage());
                      return false;
                  }
                  listxz=xzae.getData() ;
                  XZDAdapter adapter = new XZDAdapter(AddHouseActivity.this, listxz);
                  lv_blocolist.setAdapter(adapter);
                  return false;
              }
          }));


}

    /**
     * Pickserview选择器
     */
    private void showPickerView() {// 弹出条件选择器

        // On confirm, the three positions read names from the display lists and codes from the
        // parallel code lists. For example (2, 0, 5) shows province 2, its city 0 and that city's
        // district 5 joined, and sets the matching three codes.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                String opt1tx = options1Items.get(options1).getPickerViewText();

                String opt2tx = options2Items.get(options1).get(option2);

                String opt3tx = options3Items.get(options1).get(option2).get(options3);

                String tx = opt1tx + opt2tx + opt3tx;
                text_area.setText(tx);

                SFCode = options1Items1.get(options1).getCode();
                CSCode = options2Items1.get(options1).get(option2);
                // A city without districts holds a single empty entry in both lists, so picking it
                // sets QXCode to an empty string.
                QXCode = options3Items1.get(options1).get(option2).get(options3);

            }

        })
                .setTitleText("")
                .setDividerColor(getResources().getColor(R.color.colorAccent))
                .setTextColorCenter(getResources().getColor(R.color.colorAccent)) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .setCancelColor(getResources().getColor(R.color.colorAccent))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Reads city1.json from assets and builds the picker lists in two passes over the same beans:
     * names first, then codes, both with identical nesting.
     */
    private void initJsonData() {//解析数据

        String JsonData = JsonFileReader.getJson(this, "city1.json");//获取assets目录下的json文件数据
        ArrayList<CsxzBean> jsonBean = parseData(JsonData);
        options1Items=jsonBean;
        options1Items1=jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(CityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getCityList()
                        == null || jsonBean.get(i).getCityList().get(c).getCityList().size() == 0) {
                    // The empty entry keeps every city's third-level list non-empty, so the
                    // picker's three columns stay aligned.
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getCityList().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getCityList().get(d).getName();

                        city_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
        // Mirrors the first pass but collects codes; its loops must keep the same shape, or the
        // positions used in showPickerView would read the wrong code.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityCode = jsonBean.get(i).getCityList().get(c).getCode();
                cityList.add(CityCode);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getCityList()
                        == null || jsonBean.get(i).getCityList().get(c).getCityList().size() == 0) {
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getCityList().size(); d++) {//该城市对应地区所有数据
                        String AreaCode = jsonBean.get(i).getCityList().get(c).getCityList().get(d).getCode();

                        city_AreaList.add(AreaCode);//添加该城市所有地区数据
                    }
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items1.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items1.add(province_AreaList);
        }

    }

    /**
     * Parses a JSON array and maps each object to a CsxzBean with Gson. Any exception stops the
     * loop, and the beans parsed so far are returned: if element 3 fails, the list holds elements
     * 0 to 2, and unreadable input gives an empty list.
     */
    public ArrayList<CsxzBean> parseData(String result) {//Gson 解析
        ArrayList<CsxzBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CsxzBean entity = gson.fromJson(data.optJSONObject(i).toString(), CsxzBean.class);
                detail.add(entity);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    /**
     * 权限
     */
    private void initGPS() {
        // Delegates to Utils.checkLocationPermission; every location lookup runs it first.
        Utils.checkLocationPermission(this);
    }

    /**
     * Later resumes repeat the location lookup; the first resume only clears isFirst.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!isFirst) {
            initGPS();
            inviewSdk();
        }
        isFirst=false;
    }
    /**
     * Converts the raw fix from the Android location manager into the Baidu SDK's coordinate
     * system, starts reverse geocoding, and stores the converted coordinates for the community
     * query. The reply is asynchronous, so the fields are set before it arrives.
     */
    private void showLocation(LocationBeans locationBeans) {
       String locationStr = "维度：" + locationBeans.getLatitude() +  "\n"+"经度：" + locationBeans.getLongitude();

        Log.e("======", "" + locationStr);
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
// sourceLatLng待转换坐标
        converter.coord(new LatLng(locationBeans.getLatitude(), locationBeans.getLongitude()));
        LatLng desLatLng = converter.convert();

        Log.e("======", "" + desLatLng.longitude+desLatLng.latitude);
        loadBaidu(desLatLng.latitude, desLatLng.longitude);

        jingdu =desLatLng.longitude;
        weidu = desLatLng.latitude ;
    }

    /**
     * Requests a reverse geocode with the app key and the location as "lat,lng", reading the reply
     * from the bundle key get. Only status OK has an effect: the address is shown, the shared
     * LocationBeans takes the service's address and coordinates, and it is cached as JSON for
     * getLocation. The township row and its divider are hidden.
     */
    private void loadBaidu(double latitude, double longitude) {
        Client.sendGet("http://api.map.baidu.com/geocoder",
                "v2/?ak=" + AppValue.BDKey + "&callback=renderReverse&location="+latitude+ ","+
                        longitude + "+&output=json&pois=0"
                , new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        BeanBdkey baiducode = Json.toObject(msg.getData().getString("get"), BeanBdkey.class);
                        if (baiducode == null) {
                            Utils.showNetErrorDialog(AddHouseActivity.this);
                            return false;
                        }
                        if (baiducode.getStatus().equals("OK")) {
                            Log.e("=========", "" + baiducode.getResult().getFormatted_address());
                            text_area.setText(baiducode.getResult().getFormatted_address());
                            // locationBeans is never null here, since loadBaidu is only reached
                            // through showLocation after inviewSdk created the bean.
                            locationBeans.setAddress(baiducode.getResult().getFormatted_address());
                            locationBeans.setLatitude(baiducode.getResult().getLocation().getLat());
                            locationBeans.setLongitude(baiducode.getResult().getLocation().getLng());
                            CacheDataUtils.saveToApp(AddHouseActivity.this,
                                    "put_location", new Gson().toJson(locationBeans));
                            relate_xz.setVisibility(View.GONE);
                            relate_view.setVisibility(View.GONE);

                        }


                        return false;
                    }
                }));
    }
}
