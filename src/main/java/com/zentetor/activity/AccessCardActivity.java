/*
 * Shows the owner's cards from the server in a pull-to-refresh list and lets each card be enabled
 * or disabled. loadData fetches the list into beanList and builds an AccessCardAdapter on it. The
 * adapter calls reviseStatus with a row index. reviseStatus sends the toggle through loadActive,
 * which on success flips the status in beanList and redraws the list. Server replies arrive on a
 * Handler as a JSON string under the "post" key of the message data.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.zentetor.adapter.AccessCardAdapter;
import com.zentetor.beans.ActiveCardBean;
import com.zentetor.beans.MyCardsBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.access_car_content)
public class AccessCardActivity extends Activity implements AccessCardAdapter.StatusInfterface, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The adapter is built on this same list, so the indexes passed to reviseStatus point into it;
     * it is replaced on each successful reload.
     */
    private List<MyCardsBean.DataBean> beanList=null;
    private AccessCardAdapter adapter=null;
    private ListView mListview;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    /**
     * This placeholder is shown when the server returns no cards.
     */
    private RelativeLayout relati_imag_yc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        mSwipe_container=findViewById(R.id.swipe_container);
        relati_imag_yc=findViewById(R.id.relati_imag_yc);
        mListview=findViewById(R.id.listview);
        findViewById(R.id.re_01).setOnClickListener(it -> finish());
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        mSwipe_container.setOnRefreshListener(this);
        loadData();
    }

    @SuppressLint("HandlerLeak")
    private void loadData(){
        mSwipe_container.setRefreshing(true);
        // The Handler is created on the main thread, so its callback can safely update views when
        // the reply arrives.
        Client.sendPost("http://app.community.example/community/api/owner/mycards", "", new Handler( msg -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            MyCardsBean be = Json.toObject(msg.getData().getString("post"), MyCardsBean.class);
            // A null result from Json.toObject is handled as a network error.
            if (be == null){
                Utils.showNetErrorDialog(AccessCardActivity.this);
                return false;
            }
            if (!be.isSuccess()) {
                ToastUtils.showToast(AccessCardActivity.this,be.getMessage());
                return false;
            }else{
                try {
                    beanList=be.getData();
                    if (beanList!=null && beanList.size()>0){
                        adapter=new AccessCardAdapter(AccessCardActivity.this, beanList);
                        // Inside the lambda this is the activity, so the adapter's status
                        // callbacks reach reviseStatus here.
                        adapter.setStatusInterface(this);
                        mListview.setAdapter(adapter);
                        relati_imag_yc.setVisibility(View.GONE);
                    }else{
                        relati_imag_yc.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    ToastUtils.showToast(AccessCardActivity.this,getResources().getString(R.string.my_content_dzsjyc));
                }
            }
            return false;
        }));
    }

    @Override
    public void reviseStatus(int i) {
        MyCardsBean.DataBean bean=beanList.get(i);
        String post="";
        // Status 1 is treated as enabled: card 7 with status 1 sends "cardIds=7&active=false", and
        // any other status sends active=true.
        if (bean.getStatus()==1) {
            post = "cardIds="+bean.getCardId()+"&active=false";
        }else {
            post = "cardIds="+bean.getCardId()+"&active=true";
        }
        // The status at request time is passed along so the reply handler knows which way the
        // toggle went.
        loadActive(post,bean.getStatus(),i);
    }

    @SuppressLint("HandlerLeak")
    private void loadActive(String post, int status,int position){
        Utils.showLoad(AccessCardActivity.this);
        Client.sendPost("http://app.community.example/community/api/owner/active", post, new Handler( msg -> {
            Utils.exitLoad();
            ActiveCardBean be = Json.toObject(msg.getData().getString("post"), ActiveCardBean.class);
            if (be == null){
                Utils.showNetErrorDialog(AccessCardActivity.this);
                return false;
            }
            if (!be.isSuccess()){
                ToastUtils.showToast(AccessCardActivity.this,be.getMessage());
                return false;
            }
            // After a successful request, status 1 becomes 2 and any other status becomes 1;
            // notifyDataSetChanged then redraws the row through the existing adapter.
            if (status==1){
                ToastUtils.showToast(AccessCardActivity.this,getResources().getString(R.string.my_content_jycg));
                beanList.get(position).setStatus(2);
            }else {
                ToastUtils.showToast(AccessCardActivity.this,getResources().getString(R.string.my_content_qycg));
                beanList.get(position).setStatus(1);
            }
            adapter.notifyDataSetChanged();
            return false;
        }));
    }

    @Override
    public void onRefresh() {
        // The reload waits 1500 ms; the refresh indicator stays up through the wait, and loadData
        // clears it when the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1500);
    }
}
