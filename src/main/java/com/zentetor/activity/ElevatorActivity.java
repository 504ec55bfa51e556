/*
 * Lists elevators fetched from the server in a pull-to-refresh ListView. A failed, unsuccessful or
 * empty response shows a placeholder view instead of the list, and tapping that placeholder
 * fetches the list again. Pulling down waits 1.5 seconds, starts a new fetch and stops the
 * spinner.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.ElevatorAdapter;
import com.zentetor.beans.BeanElevator;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.activity_elevator)
public class ElevatorActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    @KBind(R.id.elevator_list)
    private ListView elevator_list;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.relati_imag_yc)
    private RelativeLayout relati_imag_yc;
    private List<BeanElevator.DataBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fields are used; until then mSwipe_container and the other bound
        // views are null.
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(com.wdcnys.R.color.colorAccent);
        loadData();
    }
    /**
     * The placeholder view also acts as the retry button.
     */
    @KListener(R.id.relati_imag_yc)
    private void relati_imag_ycOnClick(){
        loadData();
    }

    private void loadData() {
        // Posts with an empty body. The reply reaches the UI thread through the Handler under the
        // Bundle key "post".
        Client.sendPost("http://app.community.example/community/api/owner/elevators","", new Handler(msg -> {
            Bundle data = msg.getData();
            String post = data.getString("post");
            BeanElevator bean = Json.toObject(post, BeanElevator.class);
            if (bean == null) {
                relati_imag_yc.setVisibility(View.VISIBLE);
                ToastUtils.showToast(ElevatorActivity.this, getResources().getString(com.wdcnys.R.string.dialog_content_yc));
                return false;
            }
            if (!bean.isSuccess()) {
                ToastUtils.showToast(ElevatorActivity.this, bean.getMessage());
                relati_imag_yc.setVisibility(View.VISIBLE);
                return false;
            }
            // An empty or missing data list shows the same placeholder as a failed request. A
            // non-empty list replaces the adapter, so each reload rebuilds the list.
            if(bean!=null&&bean.getData()!=null&&bean.getData().size()>0){
                relati_imag_yc.setVisibility(View.GONE);
                list=bean.getData();
                ElevatorAdapter adapter=new ElevatorAdapter(ElevatorActivity.this,list);
                elevator_list.setAdapter(adapter);
            }else{
                relati_imag_yc.setVisibility(View.VISIBLE);
            }


            return false;
        }));
    }

    @Override
    public void onRefresh() {
        // loadData only sends the request, so the spinner stops right after the 1500 ms delay, not
        // when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);

    }
}
