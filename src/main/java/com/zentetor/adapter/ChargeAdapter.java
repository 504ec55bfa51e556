/*
 * Binds charging-pile entries (ChargeBean.DataBean) to list rows showing name, device, price, area
 * and a charge control. Which control shows depends on the open flag, status and area id: a
 * tappable icon when a pile can be charged, otherwise a status text. A tap on the icon is passed
 * to the ChargeInterface set from outside, which must be set before the list is shown. The class
 * also holds private helpers that copy an entry into a ChildChargeBean.DataBean, ask the server
 * whether a device is monthly, opening the monthly or pay screen, and query a device by id.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentetor.activity.ChargeMonthlyActivity;
import com.zentetor.activity.ChargePayActivity;
import com.zentetor.beans.ChargeBean;
import com.zentetor.beans.ChildChargeBean;
import com.zentetor.beans.IsMonthlyBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

import org.linphone.mediastream.Log;

public class ChargeAdapter extends BaseAdapter {
    private List<ChargeBean.DataBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receiver for icon taps; left null until setChargeInterface is called.
     */
    private ChargeInterface chargeInterface;

    public ChargeInterface getChargeInterface() {
        return chargeInterface;
    }

    public void setChargeInterface(ChargeInterface chargeInterface) {
        this.chargeInterface = chargeInterface;
    }

    public ChargeAdapter(Context context, List<ChargeBean.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        viewHolder mholder;
        if (view == null) {
            

            view = inflater.inflate(R.layout.item_charge, null);
            mholder = new viewHolder();

            mholder.mTv_name = view.findViewById(R.id.tv_name);
            mholder.mTv_type = view.findViewById(R.id.tv_type);
            mholder.mIv_charge = view.findViewById(R.id.iv_charge);
            mholder.mTv_charge = view.findViewById(R.id.tv_charge);
            mholder.tv_price = view.findViewById(R.id.tv_price);
            mholder.tv_area = view.findViewById(R.id.tv_area);
            // Keeps the label's layout text from inflation, so a recycled row can restore it after
            // the status branches below overwrote it.
            mholder.chargeText = mholder.mTv_charge.getText();

            view.setTag(mholder);
        } else {
            mholder = (viewHolder) view.getTag();
        }
        ChargeBean.DataBean bean = list.get(i);
        mholder.mTv_type.setText(bean.getDeviceName());
        if (Utils.isEmpty(bean.getName())) {
            mholder.mTv_name.setText(bean.getChargingName());
        } else {
            mholder.mTv_name.setText(bean.getName());
        }

        // Only an open flag of "0" can show the charge icon; any other value, null included, shows
        // the layout's default text.
        if ("0".equals(bean.getIsOpen())){
            // A null or zero status counts as not certified and shows 未认证.
            if (bean.getStatus()!=null&&bean.getStatus()!=0){
                // With a valid status but no area id the row shows 未绑定区域; only with an area id is
                // the icon shown and the text hidden.
                if (Utils.isEmpty(bean.getAreaId())){
                    mholder.mTv_charge.setVisibility(View.VISIBLE);
                    mholder.mIv_charge.setVisibility(View.GONE);
                    mholder.mTv_charge.setText("未绑定区域");
                }else {
                    mholder.mTv_charge.setVisibility(View.GONE);
                    mholder.mIv_charge.setVisibility(View.VISIBLE);
                }

            }else {
                mholder.mTv_charge.setVisibility(View.VISIBLE);
                mholder.mIv_charge.setVisibility(View.GONE);
                mholder.mTv_charge.setText("未认证");
            }

        }else {
            mholder.mTv_charge.setVisibility(View.VISIBLE);
            mholder.mIv_charge.setVisibility(View.GONE);
            // Restores the text captured at inflation, since this view may still hold a status
            // text from another entry.
            mholder.mTv_charge.setText(mholder.chargeText);
        }
        // Own price wins over the area price. With neither, the price text is cleared.
        if (bean.getPrice() != null) {
            mholder.tv_price.setText(bean.getPrice() + "元");
        } else if (!Utils.isEmpty(bean.getAreaPrice())) {
            mholder.tv_price.setText(bean.getAreaPrice() + "元");
        } else {
            mholder.tv_price.setText("");
        }
        // Empty area names are cleared explicitly so a recycled row does not show the previous
        // entry's area.
        if (!Utils.isEmpty(bean.getAreaName())) {
            mholder.tv_area.setText(bean.getAreaName());
        } else {
            mholder.tv_area.setText("");
        }

        // A new listener is set on each bind so the tap delivers this row's entry, not the one
        // bound when the view was first created.
        mholder.mIv_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Throws if no ChargeInterface was set before the icon is tapped.
               chargeInterface.charges(bean);
            }
        });

        return view;
    }

    /**
     * Copies the ChargeBean entry field by field into a new ChildChargeBean.DataBean, the type the
     * request helpers below take and serialise.
     */
    private ChildChargeBean.DataBean setData(ChargeBean.DataBean bean) {
        ChildChargeBean.DataBean beans = new ChildChargeBean.DataBean();
        beans.setAreaId(bean.getAreaId());
        beans.setAreaName(bean.getAreaName());
        beans.setCellId(bean.getCellId());
        beans.setCellName(bean.getCellName());
        beans.setConsumId(bean.getConsumId());
        beans.setConsumptionRecordVO(bean.getConsumptionRecordVO());
        beans.setCreateDate(bean.getCreateDate());
        beans.setCreateUser(bean.getCreateUser());
        beans.setDetail(bean.getDetail());
        beans.setDevice(bean.getDevice());
        beans.setDeviceName(bean.getDeviceName());
        beans.setId(bean.getId());
        beans.setIsOpen(bean.getIsOpen());
        beans.setLineNo(bean.getLineNo());
        beans.setModifyDate(bean.getModifyDate());
        beans.setMonthlyOwnerId(bean.getMonthlyOwnerId());
        beans.setMonthlyStartTime(bean.getMonthlyStartTime());
        beans.setName(bean.getName());
        beans.setPrice(bean.getPrice());
        beans.setRemark(bean.getRemark());
        beans.setSearchUserId(bean.getSearchUserId());
        beans.setSorted(bean.getSorted());
        beans.setStatus(bean.getStatus());
        beans.setTimeCount(bean.getTimeCount());
        beans.setType(bean.getType());
        beans.setUid(bean.getUid());
        beans.setUserId(bean.getUserId());
        beans.setUserName(bean.getUserName());
        return beans;
    }

    private class viewHolder {
        private TextView mTv_name, mTv_type, mTv_charge, tv_price, tv_area;
        private CharSequence chargeText;
        private ImageView mIv_charge;

    }

    /**
     * Shows the loading indicator, posts the device id, and on the reply either reports an error
     * or opens the monthly or pay screen with the entry as JSON.
     */
    private void isMonthly(ChildChargeBean.DataBean beans) {
        Utils.showLoad(context);
        String url = "http://service.example/community/api/v1/ownerChargingpile/isMonthly";
        String body = "deviceId=" + beans.getId();
        // The Handler callback runs on the thread whose Looper the Handler was created on;
        // creating it here binds it to the calling thread.
        Client.sendPost(url, body, new Handler(message -> {
            Utils.exitLoad();
            Bundle b = message.getData();
            String get = b.getString("post");
            Log.e("ismonthly++++", get);
            IsMonthlyBean bean = Json.toObject(get, IsMonthlyBean.class);
            // A null parse result means no readable reply, so the generic network message is shown
            // instead of the server's.
            if (bean == null) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.index_content_jcwl));
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(context, bean.getMessage());
                return false;
            }
            // Only the exact string "true" selects the monthly screen; any other data value, null
            // included, opens the pay screen.
            if ("true".equals(bean.getData())) {
                Intent intent = new Intent(context, ChargeMonthlyActivity.class);
                intent.putExtra("bean", new Gson().toJson(beans));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, ChargePayActivity.class);
                intent.putExtra("bean", new Gson().toJson(beans));
                context.startActivity(intent);
            }
            // Returning false lets the Handler's own handleMessage run as well; here that does
            // nothing extra.
            return false;
        }));
    }

    /**
     * Sends a GET with the charging id and toasts success or failure; it reads the reply under the
     * "get" key, not "post".
     */
    private void Charge(ChildChargeBean.DataBean beans) {
        String url = "http://service.example/community/api/v1/ownerChargingpile/queryByDeviceId";
        String body = "chargingId=" + beans.getId();
        Client.sendGet(url, body, new Handler(message -> {
            Utils.exitLoad();
            Bundle b = message.getData();
            String get = b.getString("get");
            Log.e("chargdevice++++", get);
            ChargeBean bean = Json.toObject(get, ChargeBean.class);
            if (bean == null) {
                ToastUtils.showToast(context, "充电失败");
                return false;
            }
            if (!bean.isSuccess()) {
                ToastUtils.showToast(context, bean.getMessage());
                return false;
            }
            ToastUtils.showToast(context, "充电成功");
            return false;
        }));
    }

    /**
     * Implemented by the host screen to act on a tapped charge icon for the given entry.
     */
    public interface ChargeInterface  {
        public void charges(ChargeBean.DataBean bean );
    }
}
