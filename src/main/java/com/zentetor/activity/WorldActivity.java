/*
 * Hosts a pull-to-refresh list that reloads through loadData in three cases: when it is created,
 * after a refresh gesture, and when the EventBus string "AddCaveatActivity" arrives on the main
 * thread. The menu button opens AddCaveatActivity. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, so events reach it only while it exists.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.adapter.WorldAdapter;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.wdcnys.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ALL")
@KActivity(R.layout.activity_world_list)
public class WorldActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {


    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout swipe_container;
    @KBind(R.id.listview)
    private ListView listview;
    @KBind(R.id.relati_imag_yc)
    private RelativeLayout relati_imag_yc;

    //============adapter============//
    private WorldAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // Registering here is paired with the unregister call in onDestroy. Without that call,
        // EventBus would keep a reference to the finished activity.
        EventBus.getDefault().register(this);

        findViewById(R.id.re_01).setOnClickListener(view -> {
            finish();
        });


        swipe_container.setOnRefreshListener(this);
        swipe_container.setColorSchemeResources(R.color.colorAccent);

        findViewById(R.id.menu_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorldActivity.this, AddCaveatActivity.class));
            }
        });
        // Runs after the listeners are set, so the first load happens with the screen fully wired.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(String str) {
        // Only this exact string triggers a reload; any other String event is ignored.
        if (str.equals("AddCaveatActivity")) {
            loadData();
        }

    }

    /**
     * 下拉刷新，延迟1.5秒后重新加载
     */
    @Override
    public void onRefresh() {
        // The Handler is created on the UI thread, so the runnable runs there. After 1500 ms it
        // reloads and then stops the refresh spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
                //停止刷新
                swipe_container.setRefreshing(false);
            }
        }, 1500);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadData() {
    }


}
