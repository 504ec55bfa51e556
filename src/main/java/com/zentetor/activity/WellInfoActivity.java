/*
 * Lists appointment records from the server and filters them by state into three tabs: all, state
 * 0 and state 1. loadData asks for page 1 with 40 rows, stores the reply in AppValue.wellBeans,
 * builds a new WellAdapters over it, and then onetime rebuilds beans from that shared list for the
 * current filter. The tab clicks refilter AppValue.wellBeans into beans without a new request.
 * They mark the chosen tab through clearStyle and setStyle, with selectLayout tracking the current
 * tab. Tapping mshaxin or pulling to refresh clears beans and reloads.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.WellAdapters;
import com.zentetor.beans.WellBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;

@KActivity(R.layout.activity_well_info)
public class WellInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @KBind(R.id.all_data)
    private LinearLayout mAllData;
    @KBind(R.id.data_list)
    private ListView mDataList;
    @KBind(R.id.no_process)
    private LinearLayout mNoProcess;
    @KBind(R.id.well_ok)
    private LinearLayout mWellOk;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.shaxin)
    private RelativeLayout mshaxin;
    @KBind(R.id.img_200)
    private ImageView mimg_200;
    @KBind(R.id.img_404)
    private ImageView mimg_404;

    /**
     * Null until the first successful load, so tab clicks before then refilter beans but skip the
     * adapter update.
     */
    private WellAdapters adapter;
    /**
     * The filtered list that the adapter is switched to through setBeans. It is cleared before
     * each reload and each refilter, since onetime and the tab clicks only append to it.
     */
    private List<WellBean.DataBean> beans = new ArrayList<>();
    /**
     * The tab currently marked as selected. clearStyle unmarks it before a click replaces it.
     */
    private LinearLayout selectLayout;
    /**
     * -1 shows every record. 0 or 1 keeps only records whose stateId, parsed as an int, equals it.
     */
    private int type=-1;
    /**
     * Never changed in this class, so every load asks for the first 40 rows.
     */
    int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        selectLayout = mAllData;
        loadData(page,40);
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
    }

    @KListener(R.id.shaxin)
    private void shaxinOnClick(){//刷新
        beans.clear();
        loadData(page,40);
    }

    private void loadData(int pageNum, int rows) {
        // The tabs are disabled while the request runs, so a filter click can't act on
        // AppValue.wellBeans while it is being replaced. The callback re-enables them on every
        // outcome.
        mSwipe_container.setRefreshing(true);
        selectLayout.setEnabled(false);
        mAllData.setEnabled(false);
        mNoProcess.setEnabled(false);
        mWellOk.setEnabled(false);
        Client.sendPost("http://app.community.example/community/api/celebration/queryCelebrationInfoList", "page=" + pageNum + "&rows=" + rows, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (mSwipe_container.isRefreshing()) {
                    mSwipe_container.setRefreshing(false);
                }
                selectLayout.setEnabled(true);
                mAllData.setEnabled(true);
                mNoProcess.setEnabled(true);
                mWellOk.setEnabled(true);
                String text = msg.getData().getString("post");
                WellBean typeBean = Json.toObject(text, WellBean.class);
                if (null == typeBean) {
                    // Shows mshaxin with the 404 image when the reply can't be parsed. A parsed
                    // failure only shows its message and leaves the images as they were.
                    mshaxin.setVisibility(View.VISIBLE);
                    mimg_200.setVisibility(View.GONE);
                    mimg_404.setVisibility(View.VISIBLE);
                    Utils.showNetErrorDialog(WellInfoActivity.this);
                } else {
                    if (!typeBean.isSuccess()) {
                        Utils.showOkDialog(WellInfoActivity.this,typeBean.getMessage());
                    } else {
                        mimg_200.setVisibility(View.VISIBLE);
                        mimg_404.setVisibility(View.GONE);
                        // The adapter is first built on the whole shared list. onetime then
                        // switches it to beans only for the state filters.
                        AppValue.wellBeans=typeBean.getData();
                        adapter = new WellAdapters(WellInfoActivity.this, AppValue.wellBeans);
                        mDataList.setAdapter(adapter);
                        onetime();
                    }
                }
                return false;
            }
        }));
    }

    @KListener(R.id.all_data)
    private void all_dataOnClick() {
        clearStyle();
        setStyle(selectLayout = mAllData);
        type=-1;
        beans.clear();
        if(AppValue.wellBeans==null){
            return;
        }
        for(WellBean.DataBean bean:AppValue.wellBeans){
            beans.add(bean);
            // Visibility is set inside the loop, so it ends up matching beans after the last item.
            // When AppValue.wellBeans is empty, the loop doesn't run and mshaxin keeps its
            // previous state.
            if(beans.size()==0){
                mshaxin.setVisibility(View.VISIBLE);
            }else {
                mshaxin.setVisibility(View.GONE);
            }
        }
        if(adapter!=null){
            adapter.setBeans(beans);
            adapter.notifyDataSetChanged();
        }
    }

    @KListener(R.id.no_process)
    private void no_processOnClick() {
        clearStyle();
        setStyle(selectLayout = mNoProcess);
        type=0;
        beans.clear();
        if(AppValue.wellBeans==null){
            return;
        }
        for(WellBean.DataBean bean:AppValue.wellBeans){
            // Each stateId must be a numeric string, or parseInt throws NumberFormatException.
            if(Integer.parseInt(bean.getStateId())==0){
                beans.add(bean);
            }
            if(beans.size()==0){
                mshaxin.setVisibility(View.VISIBLE);
            }else {
                mshaxin.setVisibility(View.GONE);
            }
        }
        if(adapter!=null){
            adapter.setBeans(beans);
            adapter.notifyDataSetChanged();
        }
    }
    @KListener(R.id.well_ok)
    private void well_okOnClick() {
        clearStyle();
        setStyle(selectLayout = mWellOk);
        type=1;
        beans.clear();
        if(AppValue.wellBeans==null){
            return;
        }
        for(WellBean.DataBean bean:AppValue.wellBeans){
            if(Integer.parseInt(bean.getStateId())==1){
                beans.add(bean);
            }
            if(beans.size()==0){
                mshaxin.setVisibility(View.VISIBLE);
            }else {
                mshaxin.setVisibility(View.GONE);
            }
        }
        if(adapter!=null){
            adapter.setBeans(beans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始字体颜色
     */
    private void clearStyle() {
        // Assumes each tab layout has a TextView as child 0 and an indicator view as child 1.
        TextView text_one = (TextView) selectLayout.getChildAt(0);
        text_one.setTextColor(getResources().getColor(R.color.app_def_text_color));
        selectLayout.getChildAt(1).setVisibility(View.INVISIBLE);
    }

    /**
     * 选中字体颜色
     */
    private void setStyle(LinearLayout n) {
        TextView text_one = (TextView) n.getChildAt(0);
        text_one.setTextColor(getResources().getColor(R.color.app_main_color_green));
        n.getChildAt(1).setVisibility(View.VISIBLE);
    }

    /**
     * 按当前筛选类型填充列表
     */
    private void onetime() {
        // For -1, beans is filled with every record but setBeans is not called, so the adapter
        // keeps the full list it was built on. For a state filter, beans is switched in. For
        // example, with type 0 and stateIds "0", "1", "0", beans gets the first and third records
        // and mshaxin is hidden.
        if(type==-1){
            // With an empty reply there is nothing to add, so mshaxin is shown only if beans is
            // also empty.
            if(AppValue.wellBeans.size()==0){
                if(beans.size()==0){
                    mshaxin.setVisibility(View.VISIBLE);
                }else {
                    mshaxin.setVisibility(View.GONE);
                }
                return;
            }
            for(WellBean.DataBean bean:AppValue.wellBeans){
                beans.add(bean);
                if(beans.size()==0){
                    mshaxin.setVisibility(View.VISIBLE);
                }else {
                    mshaxin.setVisibility(View.GONE);
                }
            }
        }else {
            if (AppValue.wellBeans==null){
                return;
            }
            for(WellBean.DataBean bean:AppValue.wellBeans){
                if(Integer.parseInt(bean.getStateId())==type){
                    beans.add(bean);
                }
                if(beans.size()==0){
                    mshaxin.setVisibility(View.VISIBLE);
                }else {
                    mshaxin.setVisibility(View.GONE);
                }
            }
            adapter.setBeans(beans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the UI thread, so the reload runs there 1500 ms later. The
        // spinner is turned off just before loadData turns it on again for the new request.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                beans.clear();
                mSwipe_container.setRefreshing(false);
                loadData(page, 40);
            }
        };
        handler.postDelayed(runnable, 1500);
    }


}
