/*
 * Fetches a list of work records and caches it in the static AppValue.recordBeans. Four tabs then
 * filter that cache locally by suitStateId into beans: all records (type -1), or states 0, 1 and
 * 2. loadData and its helper onetime refill beans for the current type after each fetch. Fetches
 * run at creation, on a tap of the refresh panel, on a swipe, and on onResume when AppValue.fish
 * is 1. selectLayout tracks the highlighted tab, whose first child is a TextView and whose second
 * child is an indicator.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.os.Handler;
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
import com.zentetor.adapter.RecordAdapters;
import com.zentetor.beans.ComRecordBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.mediastream.Log;

@KActivity(R.layout.activity_comp_record)
public class CompRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @KBind(R.id.process_list)
    private ListView mProcessList;
    @KBind(R.id.all_data)
    private LinearLayout mAllData;
    /**
     * The currently highlighted tab; clearStyle relies on it to un-highlight that tab before a new
     * one is selected.
     */
    private LinearLayout selectLayout;
    @KBind(R.id.not_response)
    private LinearLayout mNotResponse;
    @KBind(R.id.processed)
    private LinearLayout mProcessed;
    @KBind(R.id.process_ok)
    private LinearLayout mProcessOk;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.img_200)
    private ImageView mimg_200;
    @KBind(R.id.img_404)
    private ImageView mimg_404;
    @KBind(R.id.shaxin)
    private RelativeLayout mshaxin;
    private RecordAdapters adapter;
    /**
     * The filtered records for the active tab; onetime only appends to it, so every reload clears
     * it first.
     */
    List<ComRecordBean.DataBean> beans = new ArrayList<>();
    /**
     * The active filter, where -1 means all and 0 to 2 match suitStateId; it survives reloads so
     * onetime can reapply it.
     */
    int type = -1;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化布局
        BindClass.bind(this);
        // Starts on the all tab, because clearStyle dereferences selectLayout on the first tab
        // click.
        selectLayout = mAllData;
        adapter = new RecordAdapters(this, beans);
        mProcessList.setAdapter(adapter);
        // The tabs stay disabled from here until the response callback enables them again.
        loadData(page, 40);
        findViewById(R.id.re_01).setOnClickListener(view -> finish());
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
    }

    @KListener(R.id.shaxin)
    private void shaxinOnClick() {
        // Cleared before the fetch so onetime does not add records next to the old ones.
        beans.clear();
        loadData(page, 40);
    }


    /*所有自家工记录*/
    @KListener(R.id.all_data)
    private void all_dataOnClick() {
        // Must run before selectLayout is reassigned so that the previously highlighted tab is the
        // one reset.
        clearStyle();
        //获取当前选中栏目
        selectLayout = mAllData;
        ((TextView) selectLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.app_main_color_green));
        selectLayout.getChildAt(1).setVisibility(View.VISIBLE);
        //设置listView数据
        type = -1;
        beans.clear();
        if (AppValue.recordBeans != null) {
            // The all tab copies every cached record without checking suitStateId.
            for (ComRecordBean.DataBean bean : AppValue.recordBeans) {
                beans.add(bean);
                if (beans.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
                adapter.setBeans(beans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*未处理自家工记录*/
    @KListener(R.id.not_response)
    private void not_responseOnClick() {
        clearStyle();
        //获取当前选中栏目
        selectLayout = mNotResponse;
        ((TextView) selectLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.app_main_color_green));
        selectLayout.getChildAt(1).setVisibility(View.VISIBLE);
        //设置listView数据
        type = 0;
        beans.clear();
        if (AppValue.recordBeans != null) {
            for (ComRecordBean.DataBean bean : AppValue.recordBeans) {
                // suitStateId is compared as a number, so "00" and "0" both match state 0.
                if (Integer.parseInt(bean.getSuitStateId()) == 0) {
                    beans.add(bean);
                }
                if (beans.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
                adapter.setBeans(beans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*已响应自家工记录*/
    @KListener(R.id.processed)
    private void processedOnClick() {
        clearStyle();
        //获取当前选中栏目
        selectLayout = mProcessed;
        ((TextView) selectLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.app_main_color_green));
        selectLayout.getChildAt(1).setVisibility(View.VISIBLE);
        //设置listView数据
        type = 1;
        beans.clear();
        if (AppValue.recordBeans != null) {
            for (ComRecordBean.DataBean bean : AppValue.recordBeans) {
                if (Integer.parseInt(bean.getSuitStateId()) == 1) {
                    beans.add(bean);
                }
                if (beans.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
                adapter.setBeans(beans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*已处理自家工记录*/
    @KListener(R.id.process_ok)
    private void process_okOnClick() {
        clearStyle();
        //获取当前选中栏目
        selectLayout = mProcessOk;
        ((TextView) selectLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.app_main_color_green));
        selectLayout.getChildAt(1).setVisibility(View.VISIBLE);
        //设置listView数据
        type = 2;
        beans.clear();
        if (AppValue.recordBeans != null) {
            for (ComRecordBean.DataBean bean : AppValue.recordBeans) {
                if (Integer.parseInt(bean.getSuitStateId()) == 2) {
                    beans.add(bean);
                }
                if (beans.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
                adapter.setBeans(beans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*****************辅助方法*****************************/
    /*清除样式*/
    private void clearStyle() {
        ((TextView) selectLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.app_def_text_color));
        // The indicator is made INVISIBLE rather than GONE, so it keeps its space in the tab.
        selectLayout.getChildAt(1).setVisibility(View.INVISIBLE);
    }

    /*加载自家工记录*/
    private void loadData(int pages, int rows) {
        //开启刷新图标
        mSwipe_container.setRefreshing(true);
        //设置按钮不可用
        mAllData.setEnabled(false);
        mProcessOk.setEnabled(false);
        mNotResponse.setEnabled(false);
        mProcessed.setEnabled(false);
        Client.sendPost("http://app.community.example/community/api/suitWork/querySuitWorkList", "page=" + pages + "&rows=" + rows, new Handler(msg -> {
            //让加载条消失
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            //设置按钮可以点击
            mAllData.setEnabled(true);
            mProcessOk.setEnabled(true);
            mNotResponse.setEnabled(true);
            mProcessed.setEnabled(true);
            //开始处理数据
            String data = msg.getData().getString("post");
            Log.e("++++++++", data);
            ComRecordBean bean = Json.toObject(data, ComRecordBean.class);
            if (bean == null) {
                // On failure the cache and the list are left unchanged, and the 404 image is shown
                // in the refresh panel.
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                Utils.showNetErrorDialog(this);
            } else if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
            } else {
                //解析数据
                mimg_200.setVisibility(View.VISIBLE);
                mimg_404.setVisibility(View.GONE);
                // Replaces the shared cache that all four tab handlers filter.
                AppValue.recordBeans=bean.getData();

                // The adapter is rebound to the whole cache. For type -1, onetime never calls
                // setBeans, so the adapter keeps showing the cache directly; for other types
                // setBeans switches it to the filtered beans.
                adapter = new RecordAdapters(this, AppValue.recordBeans);
                mProcessList.setAdapter(adapter);
                onetime();
            }
            return false;
        }));
    }

    /**
     * Reapplies the current type filter to the freshly cached records and sets the refresh panel's
     * visibility from the result. For type -1 with an empty cache, the panel shows because beans
     * was cleared before the fetch.
     */
    private void onetime() {
        if (type == -1) {
            if (AppValue.recordBeans.size() != 0) {
                for (ComRecordBean.DataBean bean : AppValue.recordBeans) {
                    beans.add(bean);
                    if (beans.size() == 0) {
                        mshaxin.setVisibility(View.VISIBLE);
                    } else {
                        mshaxin.setVisibility(View.GONE);
                    }
                }
            } else {
                if (beans.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
            }
        } else {
            // A filtered list with no matches keeps beans empty, so the refresh panel is shown.
            for (ComRecordBean.DataBean bean : AppValue.recordBeans) {
                if (Integer.parseInt(bean.getSuitStateId()) == type) {
                    beans.add(bean);
                }
                if (beans.size() == 0) {
                    mshaxin.setVisibility(View.VISIBLE);
                } else {
                    mshaxin.setVisibility(View.GONE);
                }
                adapter.setBeans(beans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*页面刷新*/
    @Override
    protected void onResume() {
        super.onResume();
        // A fish value of 1 triggers one reload; resetting it to -1 keeps later resumes from
        // refetching.
        if (AppValue.fish == 1) {
            beans.clear();
            loadData(page, 40);
            AppValue.fish=-1;
        }
    }

    @Override
    public void onRefresh() {
        // Waits 1500 ms before reloading; loadData turns the spinner on again and its callback
        // turns it off.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                beans.clear();
                loadData(page, 40);
            }
        }, 1500L);
    }
}
