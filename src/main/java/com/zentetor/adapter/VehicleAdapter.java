/*
 * Adapts a list of car records to rows of activity_my_vehicle_content, with a view holder kept in
 * each row's tag. Binding a row writes its record to the static AppValue.Carsx and shows the
 * record's number. Tapping the content text opens ModifyVehicleActiviy with the car id, number and
 * name as extras. Taps on the sum text go through this adapter's onClick to the Callback the owner
 * passed in. setBeans replaces the list without notifying observers.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.activity.AddParkActivity;
import com.zentetor.activity.ModifyVehicleActiviy;
import com.zentetor.beans.CarsBean;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.List;

/*车辆管理适配器*/

public class VehicleAdapter extends BaseAdapter implements View.OnClickListener {
    Context mContext;
    viewHolder mholder;
    private List<CarsBean.DataBean> list;
    private Callback mCallback;

    public VehicleAdapter(Context context, List<CarsBean.DataBean> list, Callback mCallback) {
        mContext = context;
        this.list = list;
        this.mCallback = mCallback;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_vehicle_content, null);
            mholder.text_tiele = convertView.findViewById(R.id.text_tiele);
            mholder.text_tiele_content = convertView.findViewById(R.id.text_tiele_content);
            mholder.text_sum = convertView.findViewById(R.id.text_sum);
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }

        // The static is overwritten on every bind, so after a scroll it holds whichever row was
        // bound last, which need not be the row the user taps.
        AppValue.Carsx = list.get(position);

        if (list != null && AppValue.Carsx != null) {

            mholder.text_tiele.setText(AppValue.Carsx.getNum());
            // The extras are read from list.get(position) when the tap happens, not when the row
            // is bound, so they reflect the list as it is at tap time.
            mholder.text_tiele_content.setOnClickListener((v) -> {
                Intent intent = new Intent(mContext, ModifyVehicleActiviy.class);
                intent.putExtra("CarId", list.get(position).getCarId());
                intent.putExtra("Chepai", list.get(position).getNum());
                intent.putExtra("Name", list.get(position).getName());
                mContext.startActivity(intent);
            });
            mholder.text_sum.setOnClickListener(this);
            // The row position in the tag lets Callback.click(v) map the tapped view back to its
            // list entry. The tag is rewritten on each bind, so a recycled view carries its
            // current row's position.
            mholder.text_sum.setTag(position);
        } else {
            // When the row's record is null, binding that row starts AddParkActivity, and the
            // row's views keep whatever they showed before.
            Intent intent = new Intent(mContext, AddParkActivity.class);
            mContext.startActivity(intent);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Every click this adapter receives comes from a sum text view, since that is the only
        // view it is registered on, and is passed straight to the owner's callback.
        mCallback.click(v);
    }

    public class viewHolder {

        private TextView text_tiele;
        private TextView text_tiele_content;
        private TextView text_sum;
    }

    public void setBeans(List<CarsBean.DataBean> beans) {
        this.list = beans;
    }

    public interface Callback {
        void click(View v);
    }
}
