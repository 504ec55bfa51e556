/*
 * Binds a list of saved addresses to rows that show consignee, phone and full address, with a
 * default checkbox, a delete button and an edit button. getView fills each row from the bean at
 * its position and wires the buttons. Delete asks for confirmation, then loadData posts the
 * removal and the item is dropped from the list. Edit opens QTbzdzActivity with the address fields
 * as extras. Checkbox clicks go to the caller's MyClickListener, which gets the row position from
 * the checkbox tag.
 */
package com.zentetor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zentetor.activity.QTbzdzActivity;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.QTdzcxMdole;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class QTaddAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied: the delete handler removes items from this same list, so the
     * caller's list shrinks with it.
     */
    List<QTdzcxMdole.DataBean> list;
    int mCurrentPos;
    private MyClickListener mListener;

    public QTaddAdapter(Context context, List<QTdzcxMdole.DataBean> list, MyClickListener myclick) {
        super();
        this.context = context;
        this.list = list;
        this.mListener = myclick;
    }

    public void setCurrentPosition(int pos) {
        mCurrentPos = pos;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Zujian zujian = null;
        // Row views are inflated once and their children cached in a Zujian tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            zujian = new Zujian();
            convertView = LayoutInflater.from(context).inflate(R.layout.quotient_address_content, null);
            zujian.control_name = convertView.findViewById(R.id.control_name);
            zujian.control_phone = convertView.findViewById(R.id.control_phone);
            zujian.control_address = convertView.findViewById(R.id.control_address);
            zujian.control_but_dle = convertView.findViewById(R.id.control_but_dle);
            zujian.control_but_bj = convertView.findViewById(R.id.control_but_bj);
            zujian.checkBox=convertView.findViewById(R.id.check_box);
            convertView.setTag(zujian);
        } else {
            zujian = (Zujian) convertView.getTag();
        }
        QTdzcxMdole.DataBean bean = list.get(position);
        String address = "";

        // If any region getter throws, address stays empty and the row shows only the detail
        // address after the two spaces.
        try {
            address = bean.getProvinceName() + bean.getCityName() + bean.getAreaName() + bean.getStreetName();

        } catch (Exception e) {

        }

        zujian.control_name.setText(list.get(position).getConsignee());
        zujian.control_phone.setText(list.get(position).getPhone());
        zujian.control_address.setText(address + "  " + list.get(position).getAddress());
        zujian.control_but_dle.setOnClickListener((v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.my_content_sfsc);
            builder.setTitle(context.getResources().getString(R.string.dialog_content_ts));
            // The item is removed locally and the view refreshed right after the request is sent,
            // without waiting for the server's reply.
            builder.setPositiveButton(R.string.commit, (dialog, which) -> {
                loadData(list.get(position).getAddressId());
                list.remove(position);
                notifyDataSetChanged();
            });

            builder.setNegativeButton(context.getResources().getString(R.string.dialog_content_qx),
                    (dialog, which) -> {
                    });
            builder.create().show();
        });
        // ssq gets the province, city and area names joined with no separator, and jd gets the
        // street name; the region ids are sent separately, so the edit screen receives both names
        // and ids.
        zujian.control_but_bj.setOnClickListener((v) -> {
            Intent intent = new Intent(context, QTbzdzActivity.class);
            intent.putExtra("addressid", bean.getAddressId());
            intent.putExtra("name", bean.getConsignee());
            intent.putExtra("phone", bean.getPhone());
            intent.putExtra("ssq", bean.getProvinceName() + bean.getCityName() + bean.getAreaName());
            intent.putExtra("jd", bean.getStreetName());
            intent.putExtra("address",bean.getAddress());
            intent.putExtra("postcode",bean.getPostcode());
            intent.putExtra("Provinceid",bean.getProvinceId());
            intent.putExtra("Cityid",bean.getCityId());
            intent.putExtra("Areaid",bean.getAreaId());
            intent.putExtra("Streetid",bean.getStreetId());
            context.startActivity(intent);
        });
        // The box is reset from isDefault on every bind, since a recycled view would otherwise
        // keep the previous row's state.
        if (list.get(position).isIsDefault()){
            zujian.checkBox.setChecked(true);

        }else{
            zujian.checkBox.setChecked(false);
        }
        // MyClickListener.onClick reads this Integer tag back as the row position.
        zujian.checkBox.setTag(position);
        zujian.checkBox.setOnClickListener(mListener);
        // Any change of checked state triggers a full rebind that resets the box from isDefault,
        // so the caller's click handler must update the bean for a new state to stay visible.
        zujian.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                notifyDataSetChanged();

            }
        });
        return convertView;
    }

    /**
     * 删除
     *
     * @param addressID
     */
    private void loadData(String addressID) {
        String url = "https://app.community.example/community/api/owner/address/delete";
        Utils.showLoad(context);
        String post = "addressId=" + addressID;
        // The reply text arrives under key post. A null parse result shows the network error
        // dialog, a reply with isSuccess false shows its message, and success shows nothing; the
        // loader is hidden first in every case.
        Client.sendPost(url, post, new Handler((msg) -> {
            Utils.exitLoad();
            Bundle bundle = msg.getData();
            String data = bundle.getString("post");
            BaseOK qTthoModle = Json.toObject(data, BaseOK.class);
            if (qTthoModle == null) {
                Utils.showNetErrorDialog(context);

            } else if (qTthoModle.isSuccess() == false) {
                Utils.showOkDialog(context, qTthoModle.getMessage());
            }
            return false;
        }));

    }

    public final class Zujian {
        private TextView control_name;
        private TextView control_phone;
        private TextView control_address;
        private Button control_but_dle;
        private Button control_but_bj;
        private CheckBox checkBox;


    }

    /**
     * onClick unboxes the view's tag as the position, so this listener may only be attached to
     * views tagged with an Integer, such as the checkbox in getView.
     */
    public static abstract class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }
        public abstract void myOnClick(int position, View v);
    }

}
