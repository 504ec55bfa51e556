/*
 * Lists activities with a status label worked out from their start and end dates against the date
 * the adapter was built. Start and end strings are parsed as yyyy-MM-dd, reformatted to yyyyMMdd
 * and compared as integers, which keeps calendar order. Tapping a row's detail area opens
 * CmunityxqActivity with that activity's id.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.activity.CmunityxqActivity;
import com.zentetor.beans.BaseYyue;
import com.wdcnys.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CmunityyuyAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Shared field reassigned on each getView; it points only at the holder of the row being
     * bound.
     */
    viewHolder mholder;
    private List<BaseYyue.DataBean> list;
    private Date date = new  Date();
    private SimpleDateFormat dateFormat =new  SimpleDateFormat( "yyyyMMdd");
    /**
     * "Today" is fixed once when the adapter is constructed, so a list kept open past midnight
     * keeps using the earlier day.
     */
    private String trans_date=dateFormat.format(date);
    public CmunityyuyAdapter(Context context, List<BaseYyue.DataBean> list) {
        this.mContext = context;
        this.list = list;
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

            if (convertView == null) {

                mholder = new viewHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_active, null);
                mholder.start = convertView.findViewById(R.id.start);
                mholder.text_content = convertView.findViewById(R.id.text_content);
                mholder.text_time = convertView.findViewById(R.id.text_time);
                mholder.linxq = convertView.findViewById(R.id.linxq);
                convertView.setTag(mholder);

            } else {
                mholder = (viewHolder) convertView.getTag();
            }



        BaseYyue.DataBean bean = list.get(position);
        // A start or end that fails to parse skips the status update, leaving the label with
        // whatever it showed before.
        try {
            Date date = CmunityyuyAdapter.convertToDate(bean.getStarttime());
            Date date1 = CmunityyuyAdapter.convertToDate(bean.getEndtime());
            String trand_date =dateFormat.format(date);
            String trand_dates =dateFormat.format(date1);
            // An eight-digit yyyyMMdd number orders the same way as the date, so plain integer
            // comparison works below.
            int if_start=Integer.parseInt(trand_date);
            int if_end=Integer.parseInt(trand_dates);
            int today=Integer.parseInt(trans_date);


            // Ended is checked first; an activity ending today is neither ended nor future, so it
            // shows 进行中.
            if(if_end < today){
                mholder.start.setText("已结束");
            }else if(if_start > today) {
                mholder.start.setText("未开始");
            }else {
                mholder.start.setText("进行中");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mholder.text_content.setText(bean.getActivityName());
        // Shows the raw start string, not the reformatted date.
        mholder.text_time.setText(bean.getStarttime());
        // The lambda captures this row's bean, so the listener is replaced on every bind to match
        // the current entry.
        mholder.linxq.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CmunityxqActivity.class);
            intent.putExtra("ActivityId",bean.getActivityId());
            mContext.startActivity(intent);
        });



        return convertView;
    }

    /**
     * DateFormat.parse reads from the start of the string and may ignore trailing text, so a value
     * with a time after the date still parses.
     */
    public static Date convertToDate(String strDate) throws Exception {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(strDate);
    }

    public class viewHolder {
        private TextView start, text_content, text_time;
        private LinearLayout linxq;

    }
}
