/*
 * Shows the owner's registered vehicles in a ListView and lets each row delete its car. selectCars
 * fetches the list with a GET, keeps it in list and builds a new VehicleAdapter; deleteCars posts
 * a car id and then calls selectCars so the list shows the removal. The adapter calls click with
 * the row position stored as the view tag, and that position indexes list. Opening the add screen
 * sets AppValue.chel to 1, and onResume refetches only when AppValue.fish is 1, resetting it to
 * -1.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.VehicleAdapter;
import com.zentetor.beans.BaseVehicTS;
import com.zentetor.beans.CarsBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.activity_my_vehicle)
public class MyVehicleActivity extends Activity implements VehicleAdapter.Callback {
    @KBind(R.id.vehicle_list)
    private ListView mVehicleList;
    /**
     * Panel shown when the list is empty or the fetch failed; tapping it runs selectCars again.
     */
    @KBind(R.id.shaxin)
    private RelativeLayout mshaxin;
    /**
     * On a failed fetch the 404 image is shown in place of the 200 one.
     */
    @KBind(R.id.img_200)
    private ImageView mimg_200;
    @KBind(R.id.img_404)
    private ImageView mimg_404;
    VehicleAdapter vehicleAdapter;
    /**
     * Cars from the last successful fetch; click reads from it by position, so it must be the list
     * the current adapter was built from.
     */
    private List<CarsBean.DataBean> list;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        initView();
        findViewById(R.id.re_01).setOnClickListener((view) -> {
            finish();
        });
        findViewById(R.id.menu_text).setOnClickListener((view) -> {
            AppValue.chel = 1;
            startActivity(new Intent(MyVehicleActivity.this, AddParkActivity.class));
        });
    }

	@KListener(R.id.shaxin) private void shaxinOnClick() {
        selectCars();
    }

    private void initView() {
        selectCars();
    }

    @Override
    public void click(View v) {
        // The adapter stores the row position in the view's tag, and that position indexes the
        // same list the adapter shows.
        int position = (int) v.getTag();
        deleteCars(list.get(position).getCarId());
    }

    @Override protected void onResume() {
        super.onResume();
        // One-shot reload flag: 1 asks for a refetch, and -1 stops a repeat on the next resume.
        if (AppValue.fish == 1) {
            selectCars();
            AppValue.fish = -1;
        }


    }

    /**
     * 删除车辆
     *
     * @param carId
     */
    private void deleteCars(String carId) {
        String url = "http://app.example/community/api/car/delete";
        // Form-encoded body holding just the car id.
        String p = "carId=" + carId;
        Client.sendPost(url, p, new Handler(msg -> {
            String json = msg.getData().getString("post");
            BaseVehicTS vehicTS = Json.toObject(json, BaseVehicTS.class);
            if (vehicTS == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!vehicTS.isSuccess()) {
                Utils.showOkDialog(this, vehicTS.getMessage());
                return false;
            }
            // Any successful reply refreshes the list; the toast appears only when the message is
            // exactly "OK".
            if (vehicTS.getMessage().equals("OK")) {
                ToastUtils.showToast(this,getResources().getString(R.string.ToastUtils_deleteok));
            }
            selectCars();
            return false;
        }));
    }

    /**
     * 查询车辆
     */
    private void selectCars() {
        String url = "http://app.example/community/api/car";
        Utils.showLoad(this);
        Client.sendGet(url, "", new Handler(msg -> {
            // The loading indicator is closed first, before any outcome of the reply is handled.
            Utils.exitLoad();
            String json = msg.getData().getString("get");
            CarsBean carsBean = Json.toObject(json, CarsBean.class);
            if (carsBean == null) {
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!carsBean.isSuccess()) {
                Utils.showOkDialog(this, carsBean.getMessage());
                return false;
            }

            // Each successful fetch builds a new adapter over the new list, so list and the
            // adapter always match for click.
            list = carsBean.getData();
            vehicleAdapter = new VehicleAdapter(this, list, this);
            mVehicleList.setAdapter(vehicleAdapter);
            if (list.size() == 0) {
                mshaxin.setVisibility(View.VISIBLE);
            } else {
                mshaxin.setVisibility(View.GONE);
            }
            return false;
        }));
    }
}
