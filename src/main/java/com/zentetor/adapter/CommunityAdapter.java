/*
 * Lists community activities and works out each row's status label by comparing its start and end
 * days with today as yyyy-MM-dd strings. For this fixed-width format, text order matches date
 * order. Tapping the row's detail area starts CmunityxqActivity with the activity id under
 * "ActivityId".
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.activity.CmunityxqActivity;
import com.zentetor.beans.BeseHd;
import com.wdcnys.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The cell's community activities, each labelled ended, not started or in progress; a tapped one
 * opens its details.
 */
public class CommunityAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<BeseHd.DataBean> list;
    /**
     * Today is fixed when the adapter is built, so a list left open past midnight keeps labelling
     * against the earlier day.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    public CommunityAdapter(Context context, List<BeseHd.DataBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_active, null);
        }
        BeseHd.DataBean bean = list.get(position);
        // Ended is checked first, so an activity whose end day is yesterday shows as ended even if
        // its start day were later. Otherwise, a start day of tomorrow shows not started, and
        // anything else, including a start or end of today, shows in progress.
        String start = day(bean.getStarttime()), end = day(bean.getEndtime());
        ((TextView) convertView.findViewById(R.id.start)).setText(end.compareTo(today) < 0 ? "已结束"
                : start.compareTo(today) > 0 ? "未开始" : "进行中");
        ((TextView) convertView.findViewById(R.id.text_content)).setText(bean.getActivityName());
        ((TextView) convertView.findViewById(R.id.text_time)).setText(bean.getStarttime());
        // The listener is bound again on each getView so a recycled row opens the activity it now
        // shows.
        convertView.findViewById(R.id.linxq).setOnClickListener(v ->
                mContext.startActivity(new Intent(mContext, CmunityxqActivity.class).putExtra("ActivityId", bean.getActivityId())));
        return convertView;
    }

    /** The yyyy-MM-dd day a time starts with. */
    private static String day(String time) {
        // Null input, or input shorter than ten characters, gives an empty string, which sorts
        // before any date. So a missing end time makes the row show as ended, and a missing start
        // time can never show as not started.
        return time == null || time.length() < 10 ? "" : time.substring(0, 10);
    }
}
