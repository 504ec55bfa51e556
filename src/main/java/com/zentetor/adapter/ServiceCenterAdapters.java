/*
 * Lists service contacts with an image, a name and a phone number, plus a call button that opens
 * TellDialog with the row's phone number. Binding errors are caught per row and reported with a
 * toast.
 */
package com.zentetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentetor.beans.ComunityBean;
import com.zentetor.dialog.TellDialog;
import com.zentetor.shared.ToastUtils;
import com.wdcnys.R;

import java.util.List;

public class ServiceCenterAdapters extends BaseAdapter {

    /**
     * Shared holder field, replaced on every getView call; only the current call uses it.
     */
    viewHolder mholder;
    Context context;
    private List<ComunityBean.DataBean> list;

    public ServiceCenterAdapters(Context context, List<ComunityBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_center_layout, null);
            mholder.serviceImg = convertView.findViewById(R.id.service_img);
            mholder.serviceName = convertView.findViewById(R.id.service_name);
            mholder.serviceNum = convertView.findViewById(R.id.call_name);
            mholder.callBut = convertView.findViewById(R.id.call_but);
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }
        // If getting or binding the bean throws, a short toast is shown and the row keeps whatever
        // its views held before.
        try {
            ComunityBean.DataBean bean = list.get(i);
            mholder.serviceImg.setImageURI(bean.getImg());
            // The click handler casts context to Activity, so the adapter must be built with an
            // Activity context; the cast runs only on tap, outside this try block.
            mholder.callBut.setOnClickListener((v) -> {
                TellDialog.showTell((Activity) context, bean.getPhone());
            });

            mholder.serviceName.setText(bean.getName());
            mholder.serviceNum.setText(bean.getPhone());
        } catch (Exception e) {
            ToastUtils.showToast(context, "数据异常-1");
        }

        return convertView;
    }

    public class viewHolder {

        private SimpleDraweeView serviceImg;
        private TextView serviceName;
        private TextView serviceNum;
        private CardView callBut;

    }

}
