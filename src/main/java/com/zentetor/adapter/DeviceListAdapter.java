/*
 * Supplies a list view with one row per device record, reusing recycled rows through a holder kept
 * in each row's tag. For each row, getView turns the record's type code into a label and an icon,
 * shows the device number, and shows an extra icon only when the alarm status is 1. The
 * constructor keeps the caller's list reference, so changes to that list appear once the hosting
 * view refreshes.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.DeviceBean;
import com.wdcnys.R;

import java.util.List;

public class DeviceListAdapter  extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so getView is never asked for a row.
     */
    private List<DeviceBean.DataBean.Rows> list;
    private LayoutInflater inflater;
    private Context context;

    public DeviceListAdapter(Context context, List<DeviceBean.DataBean.Rows> list) {
        this.list=list;
        this.context=context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than identifying
        // devices.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        viewHolder vholder=null;
        // Inflate and look up child views only when no recycled row is offered; the holder stored
        // as the tag lets later calls skip findViewById.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_device_list,null);
            vholder=new viewHolder();
            vholder.mIv_icon= convertView.findViewById(R.id.iv_icon);
            vholder.mTv_name= convertView.findViewById(R.id.tv_name);
            vholder.mTv_number= convertView.findViewById(R.id.tv_number);
            vholder.iv_icon1=convertView.findViewById(R.id.iv_icon1);
            convertView.setTag(vholder);
        }else {
            vholder= (viewHolder) convertView.getTag();
        }
        DeviceBean.DataBean.Rows bean = list.get(position);

        // Codes "1" through "9" each choose a fixed label and drawable; any other value falls to
        // the last branch, and so does a null type, because "1".equals(null) is false.
        if("1".equals(bean.getType())){
            vholder.mTv_name.setText("遥控器");
            vholder.mIv_icon.setBackgroundResource(R.drawable.remote_big);
        }else if("2".equals(bean.getType())){
            vholder.mTv_name.setText("红外");
            vholder.mIv_icon.setBackgroundResource(R.drawable.infrared_big);
        }else if("3".equals(bean.getType())){
            vholder.mTv_name.setText("门磁");
            vholder.mIv_icon.setBackgroundResource(R.drawable.magnetometer_big);
        }else if("4".equals(bean.getType())){
            vholder.mTv_name.setText("燃气");
            vholder.mIv_icon.setBackgroundResource(R.drawable.gas_big);
        }else if("5".equals(bean.getType())){
            vholder.mTv_name.setText("烟感");
            vholder.mIv_icon.setBackgroundResource(R.drawable.smoke_big);
        }else if("6".equals(bean.getType())){
            vholder.mTv_name.setText("水浸");
            vholder.mIv_icon.setBackgroundResource(R.drawable.water_big);
        }else if("7".equals(bean.getType())){
            vholder.mTv_name.setText("SOS");
            vholder.mIv_icon.setBackgroundResource(R.drawable.sos_big);
        }else if("8".equals(bean.getType())){
            vholder.mTv_name.setText("门铃按钮");
            vholder.mIv_icon.setBackgroundResource(R.drawable.alarm_big);
        }else if("9".equals(bean.getType())){
            vholder.mTv_name.setText("开关面板");
            vholder.mIv_icon.setBackgroundResource(R.drawable.switch_panel_big);
        }else {
            vholder.mTv_name.setText("其他");
            vholder.mIv_icon.setBackgroundResource(R.drawable.other_big);
        }
        vholder.mTv_number.setText("设备编号:"+bean.getNumber());

        // Both branches set visibility because a recycled row keeps the previous row's state:
        // status 1 shows the icon, while 0 or 2 hides it.
        if(bean.getAlarm_Status()==1){
            vholder.iv_icon1.setVisibility(View.VISIBLE);
        }else{
            vholder.iv_icon1.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one inflated row so rebinding only sets their contents.
     */
    private class viewHolder{
        private TextView mTv_name,mTv_number;
        private ImageView mIv_icon;
        private ImageView iv_icon1;
    }
}
