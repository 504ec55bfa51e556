/*
 * Screen for adding a shipping address. On create it reads a bundled province, city and district
 * JSON asset into two parallel three-level lists, one of display names and one of codes. The area
 * picker shows the names and, from the same indices, reads the codes into SFCode, CSCode and
 * QXCode. The street dialog then asks the server for streets under QXCode and stores the chosen
 * one's code in XZCode. Save checks every field and posts them all. An area must be picked before
 * a street, and opening the area picker resets the street text.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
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

public class QTxzdzActivity extends Activity {
    @Bind(R.id.Return)
    RelativeLayout Return;//返回
    @Bind(R.id.quotent_but_name)
    EditText quotentButName;//收货人名称
    @Bind(R.id.quotent_but_phone)
    EditText quotentButPhone;//电话
    @Bind(R.id.quotent_but_yb)
    EditText quotentButYb;//邮编
    @Bind(R.id.quotent_edi_address)
    EditText quotentEdiAddress;//地址
    @Bind(R.id.quotent_but_bc)
    Button quotentButBc;//保存按钮
    @Bind(R.id.text_xz)//选择小区乡镇
    TextView text_xz;
    @Bind(R.id.text_area)//选择所在地区
    TextView text_area;

    /**
     * The name lists (without the 1 suffix) and the code lists (with it) are built with identical
     * shapes. Index [p][c][d] in one matches the same index in the other, which lets the picker
     * turn selected positions into codes.
     */
    private ArrayList<CsxzBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ArrayList<CsxzBean> options1Items1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items1 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items1 = new ArrayList<>();
    /**
     * The four region codes start empty and are posted as they stand. If the picked city has no
     * districts, QXCode becomes the empty placeholder.
     */
    private String SFCode = "";
    private String CSCode = "";
    private String QXCode = "";
    private String XZCode = "";
    /**
     * Only set inside blocoList, so dialogXZload calls blocoList before inflating.
     */
    private LayoutInflater inflater;//填充
    private Dialog dialog5;
    private ListView lv_blocolist;
    /**
     * Filled by the Dqxzload response. The street list's item clicks index into it.
     */
    private List<BeanXz.DataBean> listxz;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotient_address_add);
        // Must precede initJsonData and any click so the @Bind fields are set.
        ButterKnife.bind(this);
        initJsonData();
    }


    @OnClick({R.id.Return, R.id.quotent_but_bc, R.id.relate_xz, R.id.relativ_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Return:
                finish();
                break;
            case R.id.quotent_but_bc://保存
                // Checks run in this order. The first failing one shows its message and returns,
                // so nothing is posted.
                if (quotentButName.getText().toString().equals("")) {
                    Utils.showOkDialog(this, getResources().getString(R.string.my_content_qsrshr));
                    return;
                }
                if (quotentButPhone.getText().toString().equals("")) {
                    Utils.showOkDialog(this, getResources().getString(R.string.login_dlu_srhm));
                    return;
                }
                if (!CreateVisitorActivity.isMobileNO(quotentButPhone.getText().toString())) {
                    Utils.showOkDialog(this, getResources().getString(R.string.ToastUtils_zqsjh));
                    return;
                }
                if (quotentButYb.getText().toString().equals("")) {
                    Utils.showOkDialog(this, getResources().getString(R.string.my_content_qsryx));
                    return;
                }
                // An area text still equal to its placeholder string means no area has been picked
                // yet.
                if (text_area.getText().toString().equals(getResources().getString(R.string.index_content_xzarea))) {
                    ToastUtils.showToast(this, getResources().getString(R.string.index_content_qxzarea));
                    return;
                }
                if (text_xz.getText().toString().equals(getResources().getString(R.string.index_content_xzstreet))) {
                    ToastUtils.showToast(this, getResources().getString(R.string.index_content_qxzstreet));
                    return;
                }
                if (quotentEdiAddress.getText().toString().equals("")) {
                    Utils.showOkDialog(this, getResources().getString(R.string.my_content_qsrdz));
                    return;
                }
                // The tag parameter is always sent empty. The region codes come from fields rather
                // than arguments.
                loadData(quotentEdiAddress.getText().toString(), quotentButName.getText().toString(), quotentButPhone.getText().toString(), quotentButYb.getText().toString(), "");
                break;
            case R.id.relate_xz://选择小区
                // A street lookup needs QXCode from a chosen area, so it is refused while the area
                // text is still the placeholder.
                if (text_area.getText().toString().equals(getResources().getString(R.string.index_content_xzarea))) {
                    ToastUtils.showToast(this, getResources().getString(R.string.index_content_qxzwzCommunity));
                    return;
                }
                dialogXZload();
                break;
            case R.id.relativ_area:
                showPickerView();
                // The street text is reset right after the picker opens, before any choice, so
                // even cancelling the picker clears the shown street.
                text_xz.setText(R.string.index_content_xzstreet);
                break;
        }

    }

    //新增收货地址
    private void loadData(String address, String consignee, String phone, String postcode, String tag) {
        // The loading indicator is closed at the start of the response callback, whatever the
        // outcome.
        Utils.showLoad(this);
        String parm = "address=" + urlEncode(address) + "&consignee=" + urlEncode(consignee) + "&phone=" + urlEncode(phone) + "&postcode=" + urlEncode(postcode) + "&tag=" + urlEncode(tag) + "&provinceId=" + urlEncode(SFCode) + "&cityId=" + urlEncode(CSCode) + "&areaId=" + urlEncode(QXCode) + "&streetId=" + urlEncode(XZCode);
        // The Handler is created here on the main thread, so the callback runs there and can touch
        // views. Returning false lets the Handler's own handleMessage run too, which does nothing
        // for a plain Handler.
        Client.sendPost("http://api.example/community/api/owner/address/create", parm, new Handler(msgandler -> {
            Utils.exitLoad();
            String msg = msgandler.getData().getString("post");

            // A null result means the response could not be parsed into BaseOK, and it is reported
            // as a network error.
            BaseOK bean = Json.toObject(msg, BaseOK.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            // Success is recorded in the shared AppValue.fish flag before the screen closes.
            AppValue.fish = 1;
            finish();
            return false;
        }));
    }

    private void showPickerView() {// 弹出选择器
        // The three positions index the name lists for the text and the code lists for the codes.
        // For example, positions 0, 1, 2 give province 0's name, then its city 1, then that city's
        // district 2, concatenated with no separator.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx = options1Items.get(options1).getPickerViewText()
                    + options2Items.get(options1).get(options2)
                    + options3Items.get(options1).get(options2).get(options3);
            text_area.setText(tx);
            SFCode = options1Items1.get(options1).getCode();
            CSCode = options2Items1.get(options1).get(options2);
            QXCode = options3Items1.get(options1).get(options2).get(options3);
        }).setTitleText("")
                .setDividerColor(getResources().getColor(R.color.index_tj_txt_color))
                .setTextColorCenter(getResources().getColor(R.color.index_tj_txt_color))
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .setCancelColor(getResources().getColor(R.color.index_tj_txt_color))
                .setSubmitColor(getResources().getColor(R.color.index_tj_txt_color))
                .build();
        // The three lists must line up. Every city has at least one district entry, possibly the
        // empty placeholder, so any third index the picker offers exists.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void initJsonData() {//解析数据
        // If parsing fails, parseData returns an empty or partial list, and the picker then offers
        // only what was parsed.
        String JsonData = JsonFileReader.getJson(this, "city1.json");                //获取assets目录下的json文件数据
        ArrayList<CsxzBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;
        // Both top-level lists are the same list object. The first level serves names through
        // getPickerViewText and codes through getCode.
        options1Items1 = jsonBean;
        /**
         * 添加省份名称数据
         */
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            // First pass, collecting names. A province with cities A (districts x, y) and B (none)
            // adds [A, B] to options2Items and [[x, y], [""]] to options3Items.
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getCityList() == null
                        || jsonBean.get(i).getCityList().get(c).getCityList().size() == 0) {
                    // The empty placeholder keeps the district level non-empty, so picker indices
                    // and the code lookup cannot run past the list.
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getCityList().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getCityList().get(d).getName();
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }

                }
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
         * 添加对应的编码数据
         */
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            // Second pass, identical in shape to the first but collecting codes, so its output
            // matches the name lists index for index.
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getCode();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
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
     * Each array element is turned back into JSON text and read by Gson into a CsxzBean. Any
     * exception stops the loop and returns the beans parsed so far, and an empty list if the text
     * is not a JSON array.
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

    public void dialogXZload() {
        // Creates and shows the dialog and sets inflater, which the inflate call below depends on.
        dialog5 = blocoList();
        //填充内容布局
        View view = inflater.inflate(R.layout.ownerselectdialog, null);
        lv_blocolist = view.findViewById(R.id.lv_blocolist);
        RelativeLayout relarl = view.findViewById(R.id.relarl);
        dialog5.getWindow().setContentView(view);
        // The request runs asynchronously. The list stays without an adapter until the response
        // arrives, and stays empty if the request fails.
        Dqxzload();
        relarl.setOnClickListener(listener -> {
            dialog5.dismiss();
        });
        lv_blocolist.setOnItemClickListener((parent, view1, position, id) -> {
            // For example, tapping row 2 shows listxz entry 2's name and stores its code as
            // XZCode.
            text_xz.setText(listxz.get(position).getName());
            XZCode = listxz.get(position).getCode();
            dialog5.dismiss();
        });
    }

    private Dialog blocoList() //使用自定义布局划出对话会框
    {
        // The activity's visible display area sizes the dialog so that it covers the whole visible
        // window.
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        inflater = LayoutInflater.from(this);//填充
        Dialog dl = new Dialog(this);//创建dilog
        dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        // The dialog is shown before its window attributes are changed. The new width and height
        // take effect through setAttributes.
        dl.show();
        Window window = dl.getWindow();//获得窗口
        // Dims what lies behind the dialog to 30 percent.
        window.setDimAmount((float) 0.3);//设置背景灰暗
        getResources().getDisplayMetrics();
        WindowManager.LayoutParams lay = dl.getWindow().getAttributes();
        lay.width = frame.width();
        lay.height = frame.height();
        dl.getWindow().setAttributes(lay);
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);//获取屏幕的尺寸
        return dl;
    }

    //当前小区列表请求
    public void Dqxzload() {
        // Streets are requested as children of the selected district code.
        String parm = "parentId=" + urlEncode(QXCode);
        Client.sendPost("http://api.example/community/api/city/queryList", parm, new Handler(xianz -> {
            String msg = xianz.getData().getString("post");
            BeanXz bean = Json.toObject(msg, BeanXz.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                ToastUtils.showToast(this, bean.getMessage());
                return false;
            }
            // The adapter is bound to the response's list, and listxz refers to that same list for
            // item clicks.
            listxz = bean.getData();         //获得数据集合
            XZDAdapter blocloadadd = new XZDAdapter(this, listxz);
            lv_blocolist.setAdapter(blocloadadd);
            return false;
        }));
    }

    /**
     * Null becomes an empty string, and other values are UTF-8 form-encoded. For example, "a b&c"
     * becomes "a+b%26c", so the separators in the parameter string stay intact. If the encoding is
     * refused, the raw value is returned.
     */
    private static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
