/*
 * Shows points records in a ListView, loaded in pages of 20 from the owner integral list endpoint,
 * with swipe-to-refresh and load-more. The field page holds the current page, and ISok counts
 * successful replies. The first success creates the adapter over the returned list; later ones
 * clear the list on page 1 and append otherwise. Each successful page is also stored in
 * AppValue.jfBeanMsgs, whose size onLoadMore uses to decide whether to ask for another page.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.adapter.MoneyxqAdapter;
import com.zentetor.beans.BeanJFjl;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 积分明细
 */
@KActivity(R.layout.activity_meonyxq_list)
public class MoneyxqActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {

    private List<BeanJFjl.DataBean> list;
    @KBind(R.id.swipe_container) private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.list_xg) private ListView list_xg;
    /**
     * One-based page number; a failed load-more sets it back so the next try asks for the same
     * page again.
     */
    int page=1;
    /**
     * Counts successful replies; 0 means the adapter and list have not been created yet.
     */
    int ISok=0;
    MoneyxqAdapter adapter;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {//返回
            @Override public void onClick(View v) {
                finish();
            }
        });
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        loadData(page,20);
    }
    /**
     * 加载数据
     */
    private void loadData(final int Page,int row) {
        // The refresh spinner is turned on for every request, including load-more, and the reply
        // turns it off.
        mSwipe_container.setRefreshing(true);
        String post="page="+Page+"&rows="+row;
        Client.sendPost("http://app.community.example/community/api/ownerIntegral/queryOwnerIntegralList", post, new Handler(new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                if (mSwipe_container.isRefreshing()) {
                    mSwipe_container.setRefreshing(false);
                }
                BeanJFjl noteBeans= Json.toObject(msg.getData().getString("post"),BeanJFjl.class);
                if(noteBeans==null){
                    // Example: a load-more of page 3 fails, so page goes back to 2 and the loading
                    // footer is cleared; the next load-more increments to 3 again.
                    if(Page>1){page=Page-1;mSwipe_container.setLoading(false);}
                    Utils.showNetErrorDialog(MoneyxqActivity.this);
                    return false;
                }
                if(!noteBeans.isSuccess()){
                    if(Page>1){page=Page-1;mSwipe_container.setLoading(false);}
                    Utils.showOkDialog(MoneyxqActivity.this,noteBeans.getMessage());
                    return false;
                }
                // Holds only the latest page's records, not the whole list.
                AppValue.jfBeanMsgs=noteBeans.getData();
                if(ISok == 0 ){
                    // The adapter is built over this list, so later pages change the view through
                    // clear/addAll on the same reference followed by notifyDataSetChanged.
                    list = noteBeans.getData();
                    adapter = new MoneyxqAdapter(MoneyxqActivity.this,list);
                    list_xg.setAdapter(adapter);
                }else{
                    // A refresh reloads page 1, which replaces the shown records instead of
                    // appending.
                    if(Page == 1){
                        list.clear();
                    }
                    list.addAll(noteBeans.getData());
                    adapter.notifyDataSetChanged();
                    mSwipe_container.setLoading(false);
                }
                ISok++;
                return false;
            }
        }));
    }

    /**
     * 刷新
     */
    @Override public void onRefresh() {
        // After a 3 second delay the page is reset to 1 and reloaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page=1;
                loadData(page,20);
            }
        }, 3000);
    }

    /**
     * 加载更多
     */
    @Override public void onLoadMore() {
        // An empty last page is taken as the end of the data, so only the loading footer is hidden
        // after 2 seconds and no request is sent.
        if(AppValue.jfBeanMsgs.size()==0){
            new Handler().postDelayed(()->mSwipe_container.setLoading(false), 2000);
        }else {
            mSwipe_container.setLoadingContext(getResources().getString(R.string.mSwipe_zzjz));
            new Handler().postDelayed(() -> {
                // The page number is only incremented when the delayed request actually starts.
                page++;
                loadData(page,20);
            }, 2000);
        }
    }
}
