/*
 * Binds each elevator record to a button labeled with its floor value plus a floor suffix, reusing
 * recycled rows through a holder kept in the tag. The list must not be null, because getCount
 * calls size on it directly.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zentetor.beans.BeanElevator;
import com.wdcnys.R;

import java.util.List;

public class ElevatorCengAdapter extends BaseAdapter {

    private List<BeanElevator.DataBean> list;
    Context mContext;
    /**
     * Reassigned to the current row's holder on each getView call.
     */
    viewHolder mholder;

    public ElevatorCengAdapter(Context context,List<BeanElevator.DataBean> list) {
        this.mContext=context;
        this.list=list;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflate only when there is no recycled view, and store the holder for reuse.
        if(view==null){
            mholder=new viewHolder();
            view=LayoutInflater.from(mContext).inflate(R.layout.item_elevator_item,null);
            mholder.btn_sure=view.findViewById(R.id.btn_sure);
            view.setTag(mholder);
        }else{
            mholder = (viewHolder) view.getTag();
        }
        BeanElevator.DataBean bean = list.get(position);
        // A floor of "5" becomes "5" followed by the suffix; a null floor becomes the text "null"
        // plus the suffix.
        mholder.btn_sure.setText(bean.getFloor()+"楼");

        return view;
    }


    public class viewHolder{
        private Button btn_sure;
    }

}
