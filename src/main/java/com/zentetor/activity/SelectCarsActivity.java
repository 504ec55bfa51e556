/*
 * Shows the plate passed in, loads the car-park list from the server once in onCreate, and lets
 * the user tap a park before moving on to the monthly card screen. The plate and the chosen park
 * are passed on through static AppValue fields, not intent extras, so the next screen reads
 * whatever this one last wrote. A tap only records the park id and redraws the list.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.LocationListAdapter;
import com.zentetor.beans.ParkBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 停车缴费: for the car in the extra "chepai", pick a car park and go on to renew its monthly
 * card (MonthMoneyActivity reads AppValue.parkphone and AppValue.parkId).
 */
@KActivity(R.layout.screens_select_cars)
public class SelectCarsActivity extends Activity {
    @KBind(R.id.screens_title)
    private TextView mTitle;
    @KBind(R.id.screens_plate)
    private TextView mPlate;
    @KBind(R.id.screens_list)
    private ListView mList;
    private List<ParkBean.DataBean> list;
    private LocationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(R.string.screens_select_cars);
        // The plate is written to the shared field before it is shown, so the plate on screen and
        // the plate the next screen reads are the same value.
        AppValue.parkphone = getIntent().getStringExtra("chepai");
        mPlate.setText(AppValue.parkphone);
        // list and adapter are only set by the reply in loadParks, so a tap reads the list from
        // the last successful load.
        mList.setOnItemClickListener((parent, view, position, id) -> {
            AppValue.parkId = list.get(position).getParkId();
            adapter.notifyDataSetChanged();
        });
        loadParks();
    }

    private void loadParks() {
        // The request body is empty. The Handler is created on the main thread here, so its
        // callback also runs there and can touch views; the reply text comes in the message data
        // under "post".
        Client.sendPost("http://app.community.example/community/api/park", "", new Handler(msg -> {
            ParkBean bean = Json.toObject(msg.getData().getString("post"), ParkBean.class);
            // A reply that does not parse gets the generic network error dialog. A reply that
            // parses but is unsuccessful shows the server's own message instead.
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            // Each successful reply builds a new adapter over the same list object that the item
            // click reads from.
            list = bean.getData();
            adapter = new LocationListAdapter(this, list);
            mList.setAdapter(adapter);
            return false;
        }));
    }

    @KListener(R.id.screens_month_card)
    private void monthCardOnClick() {
        // Moving on needs a park id; until one is set, the user gets a prompt to pick a park.
        if (Utils.isEmpty(AppValue.parkId)) {
            Utils.showOkDialog(this, getResources().getString(R.string.screens_pick_park));
            return;
        }
        startActivity(new Intent(this, MonthMoneyActivity.class));
    }
}
