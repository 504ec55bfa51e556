/*
 * Shows one item to borrow, taken from the shared AppValue.borrowInfoBean, and lets the user
 * choose a pickup method, a start time and a quantity, then posts a borrow request. The pickup
 * choice comes back from SelectDialogs through OnSelected, which stores it in type; the date
 * picker callback writes the chosen time into mBorrowTime. postData then reads type, the displayed
 * time and the typed quantity to build the request. If no item was stored, the views stay unfilled
 * and the date picker is never built.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.BorrowBean;
import com.zentetor.beans.KeepBean;
import com.zentetor.dialog.SelectDialogs;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.widget.CustomDatePicker;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@KActivity(R.layout.activity_borrw_info)
public class BorrwInfoActivity extends Activity implements SelectDialogs.SelectCallBack {
    @KBind(R.id.borrow_type)
    private TextView mBorrowType;
    @KBind(R.id.borrow_time)
    private TextView mBorrowTime;
    @KBind(R.id.borrow_img)
    private ImageView mBorrowImg;
    @KBind(R.id.borrow_name)
    private TextView mBorrowName;
    @KBind(R.id.borrow_const)
    private TextView mBorrowConst;
    @KBind(R.id.borrow_num)
    private EditText mBorrowNum;
    /**
     * Item being borrowed, shared through AppValue; it stays null when onCreate finds nothing
     * stored.
     */
    private BorrowBean.DataBean bean;
    /**
     * Pickup method sent as borrowType: 0 for the first option, 1 for the second. It starts at 0
     * to match the text initView shows first.
     */
    private int type =0;
    private CustomDatePicker customDatePicker1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated view fields; it must run before any of them is read, including
        // mBorrowNum at the end of onCreate.
        BindClass.bind(this);
        if(AppValue.borrowInfoBean!= null){
            bean = AppValue.borrowInfoBean;
            initView();
            initDatePicker();
        }
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        findViewById(R.id.menu_text).setOnClickListener(v -> startActivity(new Intent(this,BorrwListActivity.class)));
        /*光标移到末尾*/
        mBorrowNum.setSelection(mBorrowNum.getText().length());
    }


    private void initView() {
        // Registers this activity as the static SelectDialogs callback, so the choice made in the
        // dialog opened by borrow_type_layoutOnClick reaches OnSelected.
        SelectDialogs.setCallBack(this);
        Utils.loadImage(mBorrowImg,bean.getImgUrl());
        mBorrowName.setText(bean.getGoodsName());
        // Builds the stock line as a prefix string, then goodsNum, then a suffix string.
        mBorrowConst.setText(getResources().getString(R.string.property_content_sy)+bean.getGoodsNum()+getResources().getString(R.string.property_content_jian));
        mBorrowNum.setText("1");
        mBorrowType.setText(getResources().getString(R.string.property_content_ziqu));
        // This time is replaced by initDatePicker, which runs next, so the request sends the
        // picker's "yyyy-MM-dd HH:mm" form.
        mBorrowTime.setText(Utils.toDate(System.currentTimeMillis()));
    }
    @KListener(R.id.borrow_type_layout)
    private void borrow_type_layoutOnClick(){
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.property_content_ziqu));
        list.add(getResources().getString(R.string.property_content_ssm));
        // The options and the button label are stored in shared AppValue fields before the dialog
        // is shown.
        AppValue.items =list;
        AppValue.selectBut= getResources().getString(R.string.property_content_xz);
        Utils.showSelectDialog(this, list);
    }

    @KListener(R.id.borrow_time_layout)
    private void borrow_time_layoutOnClick(){
        // Opens the picker at the time currently shown, so reopening it starts from the last
        // accepted choice.
        customDatePicker1.show(mBorrowTime.getText().toString());
    }

    @KListener(R.id.borrow_const_layout)
    private void borrow_const_layoutOnClick(){
    }

    @KListener(R.id.borrow_but)
    private void borrow_butOnClick(){
        // Only emptiness is checked; any text the field accepts is sent as typed.
        if(mBorrowNum.getText().length()> 0){
            postData();
        }else {
            Utils.showOkDialog(this,getResources().getString(R.string.property_content_qtxjy));
        }
    }

    private void postData(){
        Utils.showLoad(this);
        StringBuffer buffer = new StringBuffer();
        // Joins key=value pairs with "&", with values appended exactly as they are held, e.g.
        // "goodsId=<id>&borrowNum=1&borrowType=0&starttime=<shown time>".
        buffer.append("goodsId=")
                .append(bean.getGoodsId())
                .append("&")
                .append("borrowNum=")
                .append(mBorrowNum.getText().toString())
                .append("&")
                .append("borrowType=")
                .append(type)
                .append("&")
                .append("starttime=")
                .append(mBorrowTime.getText().toString());
        // The reply comes back through this Handler callback. The response body is read from the
        // "post" key of the message bundle.
        Client.sendPost("http://app.community.example/community/api/borrow/add",buffer.toString(),new Handler(msg->{
            Utils.exitLoad();
            String post = msg.getData().getString("post");
            KeepBean keepBean = Json.toObject(post,KeepBean.class);
            // If the reply does not parse, a network error dialog is shown; a success flag shows a
            // fixed message; otherwise the server's message is shown.
            if(keepBean != null){
                if(keepBean.isSuccess()){
                    Utils.showOkDialog(this,getResources().getString(R.string.property_content_wpjyok));
                }else {
                    Utils.showOkDialog(this,keepBean.getMessage());
                }
            }else {
                Utils.showNetErrorDialog(this);
            }
            return false;
        }));
    }
    /**
     * 选择借用方式
     */
    @Override
    public void OnSelected(int i, String s) {
        if(s == null){
            return;
        }
        // Options are matched by contained text, not by index; a string that matches neither
        // leaves type and the label unchanged.
        if(s.contains(getResources().getString(R.string.property_content_ziqu))){
            type =0;
            mBorrowType.setText(s);
        }else if(s.contains(getResources().getString(R.string.property_content_ssm))){
            type =1;
            mBorrowType.setText(s);
        }
    }

    /**初始化时间选择框*/
    private void initDatePicker() {
        /** 将单位转换为时分 */
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Captured once, when the picker is built, so later checks compare against the minute the
        // screen opened.
        String now = format.format(new Date());

        customDatePicker1 = new CustomDatePicker(this, (time) -> {
            // Strips the separators so "yyyy-MM-dd HH:mm" becomes a twelve-digit number
            // yyyyMMddHHmm. Because every field has a fixed width, numeric order equals time
            // order.
            sjdtime1 = Long.parseLong(time.replace("-", "")
                    .replace(":", "").replace(" ", ""));

            Dqtime = Long.parseLong(now.replace("-", "")
                    .replace(":", "").replace(" ", ""));
            // A pick earlier than now is rejected with a toast and the label is left unchanged; a
            // pick equal to now is accepted.
            if(Dqtime>sjdtime1){
                ToastUtils.showToast(this,getResources().getString(R.string.property_content_qxzzqsj));
            }else{
                mBorrowTime.setText(time);
            }
        }, "2010-01-01 00:00", "2099-12-31 23:59"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
        mBorrowTime.setText(now);
    }
    /**
     * These hold the numeric forms of now and of the picked time; they are written and compared
     * only inside the picker callback.
     */
    long Dqtime;
    long sjdtime1;

}
