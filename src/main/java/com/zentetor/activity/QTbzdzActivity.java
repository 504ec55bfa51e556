/*
 * Edits or deletes one saved delivery address. onCreate fills the form from Intent extras,
 * including province, city, district and street codes, and builds a province-city-district tree
 * from a bundled JSON asset as two parallel nested lists, one of names and one of codes. Picking
 * an area sets the area text and three codes, and picking a street opens a dialog whose list is
 * fetched from the server for the current district code. Save validates the fields in a fixed
 * order and posts an update, delete posts after a confirmation, and either success sets
 * AppValue.fish to 1 and closes the screen.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zentetor.adapter.XZDAdapter;
import com.zentetor.beans.BaseOK;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.area.BeanXz;
import com.zentetor.shared.area.CsxzBean;
import com.zentetor.shared.area.JsonFileReader;
import com.zentetor.shared.area.pickerview.OptionsPickerView;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QTbzdzActivity extends Activity {
    @Bind(R.id.quotent_but_name)
    EditText quotentButName;
    @Bind(R.id.quotent_but_phone)
    EditText quotentButPhone;
    @Bind(R.id.quotent_but_yb)
    EditText quotentButYb;
    @Bind(R.id.quotent_edi_address)
    EditText quotentEdiAddress;
    @Bind(R.id.quotent_but_bc)
    Button quotentButBc;
    private Intent intent;
    private String addressid;
    private LayoutInflater inflater;
    @Bind(R.id.text_xz)
    TextView text_xz;
    @Bind(R.id.text_area)
    TextView text_area;
    /**
     * Picker data: the province beans, then city names per province, then district names per city
     * per province, indexed exactly like the code lists below.
     */
    private ArrayList<CsxzBean> options1Items = new ArrayList<CsxzBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    //名称ID
    private ArrayList<CsxzBean> options1Items1 = new ArrayList<CsxzBean>();
    /**
     * City codes laid out position for position like options2Items, so a selection (i, j) reads
     * its city code here.
     */
    private ArrayList<ArrayList<String>> options2Items1 = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items1 = new ArrayList<ArrayList<ArrayList<String>>>();

    /**
     * The region codes sent with an update start from Intent extras, so a missing extra leaves
     * null, which encodeParam sends as the text null.
     */
    private String SFCode = "";
    private String CSCode = "";
    private String QXCode = "";
    private String XZCode = "";
    /**
     * These are set by dialogXZload and read by the Dqxzload response, so the request may start
     * only after the dialog's list view has been assigned.
     */
    private ListView lv_blocolist;
    private Dialog dialog5;
    /**
     * Street entries from the last successful response, and list positions in the dialog index
     * straight into them.
     */
    private List<BeanXz.DataBean> listxz;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotient_address_bj);
        ButterKnife.bind(this);
        // Set after ButterKnife.bind, this listener replaces the binder's one on the same view, so
        // Return finishes directly.
        findViewById(R.id.Return).setOnClickListener(v -> finish());
        initJsonData();
        intent = getIntent();
        // The update uses this stored id, while delete reads the same extra from the Intent again.
        addressid = intent.getStringExtra("addressid");
        quotentButName.setText(intent.getStringExtra("name"));
        quotentButPhone.setText(intent.getStringExtra("phone"));
        quotentButYb.setText(intent.getStringExtra("postcode"));
        quotentEdiAddress.setText(intent.getStringExtra("address"));
        text_area.setText(intent.getStringExtra("ssq"));
        text_xz.setText(intent.getStringExtra("jd"));
        // The codes are prefilled to match the prefilled area and street texts, so saving without
        // re-picking resends the existing codes.
        SFCode = intent.getStringExtra("Provinceid");
        CSCode = intent.getStringExtra("Cityid");
        QXCode = intent.getStringExtra("Areaid");
        XZCode = intent.getStringExtra("Streetid");
    }

    /**
     * Builds a form-encoded body from the given fields plus the four current region codes, each
     * passed through encodeParam. The Handler is created on the calling thread, the UI thread
     * here, so its callback runs there and may touch views and finish.
     */
    private void loadDatadle(String addressid, String address, String consignee, String phone, String postcode, String tag) {
        Utils.showLoad(this);
        String url = "http://app.example/community/api/owner/address/update";
        String param = "addressId=" + encodeParam(addressid) + "&address=" + encodeParam(address) + "&consignee=" + encodeParam(consignee) + "&phone=" + encodeParam(phone) + "&postcode=" + encodeParam(postcode) + "&tag=" + encodeParam(tag) + ""
                + "&provinceId=" + encodeParam(SFCode) + "&cityId=" + encodeParam(CSCode) + "&areaId=" + encodeParam(QXCode) + "&streetId=" + encodeParam(XZCode);
        Client.sendPost(url, param, new Handler(msg -> {
            Utils.exitLoad();
            String jsonStr = msg.getData().getString("post");
            BaseOK bean = Json.toObject(jsonStr, BaseOK.class);
            // A reply that cannot be parsed gets the generic network error dialog, while a parsed
            // reply that reports failure shows the server's own message.
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            // Sets the shared static flag to 1 before closing, the same value the delete path
            // sets.
            AppValue.fish = 1;
            finish();
            return false;
        }));
    }


    @OnClick({R.id.Return, R.id.quotent_but_bc, R.id.text_delete, R.id.relativ_area, R.id.relate_xz})
    public void onClick(View view) {
        // Return has no case here, so a call with that view falls through the switch with no
        // effect.
        switch (view.getId()) {
            case R.id.text_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(QTbzdzActivity.this);
                builder.setMessage(R.string.commit_delete);
                builder.setTitle(getResources().getString(R.string.dialog_content_ts));
                // Only the positive button deletes, and it uses the address id read from the
                // Intent, while the negative button just lets the dialog close.
                builder.setPositiveButton(R.string.commit, (dialog, which) -> loadData(intent.getStringExtra("addressid")));
                builder.setNegativeButton(getResources().getString(R.string.dialog_content_qx), (dialog, which) -> {
                });
                builder.create().show();
                break;
            case R.id.relativ_area:
                showPickerView();
                // The street prompt is restored as soon as the picker opens, even if the user
                // cancels, so save then demands a new street choice. XZCode keeps its old value
                // until a street is picked.
                text_xz.setText(R.string.index_content_xzstreet);
                break;
            case R.id.relate_xz:
                // An area counts as chosen when its text differs from the select-area prompt,
                // since the codes themselves are never checked.
                if (text_area.getText().toString().equals(getResources().getString(R.string.index_content_xzarea))) {
                    ToastUtils.showToast(QTbzdzActivity.this, getResources().getString(R.string.index_content_qxzwzCommunity));
                    return;
                }
                dialogXZload();
                break;
            case R.id.quotent_but_bc:
                // The checks run in the order name, phone present, phone format, postcode, area,
                // street and address, and the first failure shows its message and stops the save.
                if (quotentButName.getText().toString().equals("")) {
                    Utils.showOkDialog(this, getResources().getString(R.string.my_content_qsrshr));
                    return;
                }
                if (quotentButPhone.getText().toString().equals("")) {
                    Utils.showOkDialog(this, getResources().getString(R.string.login_dlu_srhm));
                    return;
                }
                // The format check reuses the static phone test of another screen, and it runs
                // only once the field is non-empty.
                if (!CreateVisitorActivity.isMobileNO(quotentButPhone.getText().toString())) {
                    Utils.showOkDialog(this, getResources().getString(R.string.ToastUtils_zqsjh));
                    return;
                }
                if (quotentButYb.getText().toString().equals("")) {
                    Utils.showOkDialog(this, getResources().getString(R.string.my_content_qsryx));
                    return;
                }
                if (text_area.getText().toString().equals(getResources().getString(R.string.index_content_xzarea))) {
                    ToastUtils.showToast(QTbzdzActivity.this, getResources().getString(R.string.index_content_qxzarea));
                    return;
                }
                if (text_xz.getText().toString().equals(getResources().getString(R.string.index_content_xzstreet))) {
                    ToastUtils.showToast(QTbzdzActivity.this, getResources().getString(R.string.index_content_qxzstreet));
                    return;
                }
                if (quotentEdiAddress.getText().toString().equals("")) {
                    Utils.showOkDialog(this, getResources().getString(R.string.my_content_qsrdz));
                    return;
                }
                // From this screen the tag is always sent as an empty value.
                loadDatadle(addressid, quotentEdiAddress.getText().toString(), quotentButName.getText().toString(), quotentButPhone.getText().toString(), quotentButYb.getText().toString(), "");
                break;
        }
    }

    //删除地址
    private void loadData(String addressid) {
        // The delete request handles its reply the same way as the update, with a loading
        // indicator, the same error branches and the same success step.
        Utils.showLoad(this);
        String url = "http://app.example/community/api/owner/address/delete";
        String param = "addressId=" + encodeParam(addressid);
        Client.sendPost(url, param, new Handler(msg -> {
            Utils.exitLoad();
            String jsonStr = msg.getData().getString("post");
            BaseOK bean = Json.toObject(jsonStr, BaseOK.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            AppValue.fish = 1;
            finish();
            return false;
        }));
    }

    /**
     * Opens a three-column picker over the name lists. On confirm, the same three indexes read
     * both the shown names and the parallel code lists, which is why initJsonData must build both
     * with identical shapes.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                text_area.setText(tx);
                // The province code comes from the shared bean, while the city and district codes
                // come from the string lists built in initJsonData.
                SFCode = options1Items1.get(options1).getCode();
                CSCode = options2Items1.get(options1).get(option2);
                QXCode = options3Items1.get(options1).get(option2).get(options3);
            }
        })
                .setTitleText("")
                .setDividerColor(getResources().getColor(R.color.index_tj_txt_color))
                .setTextColorCenter(getResources().getColor(R.color.index_tj_txt_color)) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .setCancelColor(getResources().getColor(R.color.index_tj_txt_color))
                .setSubmitColor(getResources().getColor(R.color.index_tj_txt_color))
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();

    }

    /**
     * Makes two passes over the same parsed tree. The first collects names and the second collects
     * codes, so each index path (i, j, k) names the same place in both sets of lists.
     */
    private void initJsonData() {//解析数据
        String JsonData = JsonFileReader.getJson(this, "city1.json");//获取assets目录下的json文件数据
        ArrayList<CsxzBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBean;
        // Both province lists refer to the same object, whose beans supply the display name and
        // the province code.
        options1Items1 = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                // A city with a null or empty district list gets one empty entry, so the third
                // column still has an item at index 0 for the selection to read.
                if (jsonBean.get(i).getCityList().get(c).getCityList() == null
                        || jsonBean.get(i).getCityList().get(c).getCityList().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getCityList().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getCityList().get(d).getName();
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // For example, cities A with districts d1 and d2 and B with none give [A, B] in
                // options2Items and [[d1, d2], [""]] in options3Items.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }



        /**
         * 添加代码省份数据
         */
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                // This pass reads getCode where the first pass read getName, and the empty
                // placeholder is kept so both trees keep the same shape.
                String CityName = jsonBean.get(i).getCityList().get(c).getCode();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                if (jsonBean.get(i).getCityList().get(c).getCityList() == null
                        || jsonBean.get(i).getCityList().get(c).getCityList().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getCityList().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getCityList().get(d).getCode();
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items1.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items1.add(Province_AreaList);
        }
    }

    /**
     * URL-encodes one form value as UTF-8. For example, "a b&c" becomes "a+b%26c", so values
     * cannot break the key=value&... layout.
     */
    private static String encodeParam(String value) {
        try {
            // String.valueOf turns a null value into the text "null" instead of throwing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Any error is caught and logged, and the beans parsed before it are returned, possibly none.
     * An empty result leaves the picker with no entries.
     */
    public ArrayList<CsxzBean> parseData(String result) {//Gson 解析
        ArrayList<CsxzBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and the
                // toString call on it then throws into the catch, ending the loop early.
                CsxzBean entity = gson.fromJson(data.optJSONObject(i).toString(), CsxzBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Opens the street dialog. The order matters: blocoList creates the inflater used on the next
     * line, and the list view must exist before Dqxzload's response sets its adapter.
     */
    public void dialogXZload() {
        dialog5 = blocoList();
        // 得到布局中的View
        View viewBuy = inflater.inflate(R.layout.ownerselectdialog, null);
        lv_blocolist = viewBuy.findViewById(R.id.lv_blocolist);
        RelativeLayout relarl = viewBuy.findViewById(R.id.relarl);
        dialog5.getWindow().setContentView(viewBuy);
        Dqxzload();
        relarl.setOnClickListener(v -> dialog5.dismiss());
        // Items become clickable only after the response sets the adapter, and listxz is assigned
        // just before that, so position indexes the same list the adapter shows.
        lv_blocolist.setOnItemClickListener((parent, view, position, id) -> {
            text_xz.setText(listxz.get(position).getName());
            XZCode = listxz.get(position).getCode();
            dialog5.dismiss();
        });
    }

    /**
     * Creates and shows a transparent, untitled dialog sized to the activity's visible display
     * frame, and sets the inflater that dialogXZload relies on.
     */
    private Dialog blocoList() {
//初始化
        Rect frame = new Rect();
// 得到界面可视区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        inflater = LayoutInflater.from(QTbzdzActivity.this);
// 实例化Dialog
        Dialog dialog = new Dialog(QTbzdzActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The window feature is requested before show, since Android rejects feature requests once
        // the content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();//显示dialog
        dialog.getWindow().setDimAmount(0.3f);
        getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // For example, a visible frame of 1080 by 1800 pixels makes the dialog window 1080 by
        // 1800, covering the visible area over a 0.3 dim.
        params.width = frame.width();
        params.height = frame.height();
        dialog.getWindow().setAttributes(params);
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return dialog;
    }

    //请求所选区县下的乡镇街道
    public void Dqxzload() {
        String url = "http://app.example/community/api/city/queryList";
        String param = "parentId=" + encodeParam(QXCode);
        Client.sendPost(url, param, new Handler(msg -> {
            String jsonStr = msg.getData().getString("post");
            BeanXz bean = Json.toObject(jsonStr, BeanXz.class);
            if (bean == null) {
                Utils.showNetErrorDialog(QTbzdzActivity.this);
                return false;
            }
            if (!bean.isSuccess()) {
                ToastUtils.showToast(QTbzdzActivity.this, bean.getMessage());
                return false;
            }
            listxz = bean.getData();
            XZDAdapter adapter = new XZDAdapter(QTbzdzActivity.this, listxz);
            lv_blocolist.setAdapter(adapter);
            return false;
        }));
    }
}
