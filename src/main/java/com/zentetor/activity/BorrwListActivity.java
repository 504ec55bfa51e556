/*
 * Lists the current user's borrow records in a pull-to-refresh screen. loadData posts an empty
 * body; on success initView inflates one row per record and appends it to mBorrowInfoList.
 * Otherwise it shows the server's message or a network error dialog. A refresh waits 1.5 seconds,
 * clears the rows and loads them again.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.beans.BorrowInfoBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.activity_borrw_list)
public class BorrwListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.borrow_info_list)
    private LinearLayout mBorrowInfoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated fields; it must run before loadData, which uses mSwipe_container.
        BindClass.bind(this);
        loadData();
        findViewById(R.id.re_01).setOnClickListener(v ->{finish();});
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);

    }




    private void loadData(){
        // Shows the spinner for the first load too; the callback hides it only while it is still
        // spinning.
        mSwipe_container.setRefreshing(true);
        Client.sendPost("http://app.community.example/community/api/borrow/queryUserBorrowList","",new Handler(msg->{
            if(mSwipe_container.isRefreshing()){
                mSwipe_container.setRefreshing(false);
            }
            String post = msg.getData().getString("post");
            BorrowInfoBean infoBean = Json.toObject(post,BorrowInfoBean.class);
            // Only a parsed reply whose success flag is set reaches initView. A parsed failure
            // shows the server message, and an unparsable reply shows the network error dialog.
            if(infoBean !=null && infoBean.isSuccess() ){
                initView(infoBean.getData());
            }else {
                if(infoBean != null ){
                    Utils.showOkDialog(this,infoBean.getMessage());
                }else {
                    Utils.showNetErrorDialog(this);
                }
            }
            return false;
        }));
    }

    private void initView(List<BorrowInfoBean.DataBean> list){
        // Rows are appended and never cleared here, so a caller must empty mBorrowInfoList first,
        // as onRefresh does; the first load starts from an empty layout.
        for(BorrowInfoBean.DataBean bean : list){
            View listView  = LayoutInflater.from(this).inflate(R.layout.item_borrow_list_layout,null);
            // Row title is the name, two spaces, "X" and the count, e.g. "name  X2"; a null name
            // gets a fixed placeholder word.
            if(bean.getBorrowName()!= null){
                ((TextView)listView.findViewById(R.id.borrow_name)).setText(bean.getBorrowName()+"  X"+bean.getBorrowNum());
            }else {
                ((TextView)listView.findViewById(R.id.borrow_name)).setText("未知  X"+bean.getBorrowNum());
            }

            ((TextView)listView.findViewById(R.id.borrow_time)).setText("借用时间："+bean.getStarttime());
            // A non-null end time marks the record as returned: the return-time row is shown and
            // the state uses the default text color. Otherwise that row is hidden and a success
            // label is shown in the accent color.
            if(bean.getEndtime() != null){
                ((RelativeLayout)listView.findViewById(R.id.relatv_ghsj)).setVisibility(View.VISIBLE);
                ((TextView)listView.findViewById(R.id.text_ghsj)).setText("归还时间："+bean.getEndtime());
                ((TextView)listView.findViewById(R.id.borrow_state)).setText(getResources().getString(R.string.property_content_ygh));
                ((TextView)listView.findViewById(R.id.borrow_state)).setTextColor(getResources().getColor(R.color.main_def_text_color));
            }else {
                ((RelativeLayout)listView.findViewById(R.id.relatv_ghsj)).setVisibility(View.GONE);
                ((TextView)listView.findViewById(R.id.borrow_state)).setText("借用成功");
                ((TextView)listView.findViewById(R.id.borrow_state)).setTextColor(getResources().getColor(R.color.colorAccent));
            }
            // The type is recognised only by containing one of these two digit strings; any other
            // value leaves the layout's default text in the row.
            if(bean.getBorrowType().contains("0000000000")){
                ((TextView)listView.findViewById(R.id.borrow_type)).setText(getResources().getString(R.string.property_content_jyfs)+"："+getResources().getString(R.string.property_content_ziqu));
            }else if(bean.getBorrowType().contains("0000000001")){
                ((TextView)listView.findViewById(R.id.borrow_type)).setText(getResources().getString(R.string.property_content_jyfs)+"："+getResources().getString(R.string.property_content_ssm));
            }
            mBorrowInfoList.addView(listView);
        }
    }

    @Override
    public void onRefresh() {
        // After 1500 ms the rows are removed, then reloaded. loadData turns the spinner back on
        // and its callback turns it off.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBorrowInfoList.removeAllViews();
                loadData();
            }
        }, 1500);
    }
}
