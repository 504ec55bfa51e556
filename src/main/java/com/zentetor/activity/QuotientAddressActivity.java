/*
 * Shows the owner's address list fetched from the server and lets the user pick one. Picking an
 * entry asks the server to make it the default, reloads the list on success, and at once puts the
 * address text, consignee and phone into the activity result under code 101. When the server
 * returns no addresses, the add-address screen QTxzdzActivity opens instead. onResume reloads only
 * when the shared flag AppValue.fish equals 1 and then sets it to -1, so that flag controls when
 * the list refreshes after returning.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetor.adapter.QTaddAdapter;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.QTdzcxMdole;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 用户地址管理
 */
public class QuotientAddressActivity extends Activity {
    /**
     * Result code that goes with the "Address", "Consignee" and "Phone" extras built in mListener.
     */
    final int RESULT_CODE = 101;

    @Bind(R.id.Return)
    RelativeLayout Return;
    @Bind(R.id.control_but_add)
    Button controlButAdd;
    @Bind(R.id.list_addgl)
    ListView listAddgl;
    private List<QTdzcxMdole.DataBean> list;
    private QTaddAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotient_address_control);
        ButterKnife.bind(this);
        loadData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to -1 right after the reload means later resumes do not fetch again until the
        // flag is set back to 1.
        if (AppValue.fish == 1) {
            loadData();
            AppValue.fish = -1;

        }
    }

    @OnClick({R.id.Return, R.id.control_but_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Return:
                finish();
                break;
            case R.id.control_but_add:
                // Started without asking for a result, so a refresh after coming back relies only
                // on the flag check in onResume.
                Intent intent1 = new Intent(this, QTxzdzActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * The request body is empty, and the reply is read from the "post" string of the message
     * bundle. A null parse shows the network error dialog, a failed reply shows its message as a
     * toast, an empty list opens the add screen, and otherwise a new adapter replaces the old one.
     */
    private void loadData() {
        Utils.showLoad(this);
        Client.sendPost("https://app.example/community/api/owner/address", "", new Handler(msg -> {
            Utils.exitLoad();
            QTdzcxMdole data = Json.toObject(msg.getData().getString("post"),
                QTdzcxMdole.class);
            if (data == null) {
                Utils.showNetErrorDialog(QuotientAddressActivity.this);
                return false;
            }
            if (!data.isSuccess()) {
                ToastUtils.showToast(QuotientAddressActivity.this, data.getMessage());
                return false;
            }
            // With no addresses the list view keeps whatever adapter it had before, and the add
            // screen opens on top.
            if (data.getData().size() == 0) {
                Intent intent = new Intent(this, QTxzdzActivity.class);
                startActivity(intent);
                return false;
            }
            try {
                list = data.getData();
                adapter = new QTaddAdapter(this, list, mListener);
                listAddgl.setAdapter(adapter);

            } catch (Exception e) {
                ToastUtils.showToast(QuotientAddressActivity.this, getResources().getString(R.string.my_content_dzsjyc));
            }
            return false;
        }));

    }

    //选中地址
    private void loadDatasw(String id) {
        // The id is joined into the form body as "addressId=" plus the id with no encoding. On
        // success loadData runs so the new default shows, and a failure uses an OK dialog rather
        // than the toast that loadData uses.
        Client.sendPost("https://app.example/community/api/owner/address/setDefaultAddress", "addressId=" + id, new Handler(msg -> {
            BaseOK data = Json.toObject(msg.getData().getString("post"),
                BaseOK.class);
            if (data == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!data.isSuccess()) {
                Utils.showOkDialog(this, data.getMessage());
                return false;
            }
            loadData();
            return false;

        }));
    }

    /**
     * The adapter reports the tapped position, and that position indexes the same list the adapter
     * was built with. The result is set before the server answers and the activity stays open, so
     * the user still leaves through Return.
     */
    private QTaddAdapter.MyClickListener mListener = new QTaddAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            //刷新列表
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Province, city, area and street are joined with no separator, then two spaces and
            // the detailed address; for example "A", "B", "C", "D" and "Room 1" give "ABCD  Room
            // 1".
            loadDatasw(list.get(position).getAddressId());
            Intent intent = new Intent();
            String add = list.get(position).getProvinceName() + list.get(position).getCityName() + list.get(position).getAreaName() + list.get(position).getStreetName();
            intent.putExtra("Address", add + "  " + list.get(position).getAddress());
            intent.putExtra("Consignee", list.get(position).getConsignee());
            intent.putExtra("Phone", list.get(position).getPhone());

            setResult(RESULT_CODE, intent);


        }
    };

}
