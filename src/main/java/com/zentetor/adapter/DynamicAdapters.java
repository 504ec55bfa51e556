/*
 * Builds each track row with poster, time, content, a like button and a nested reply list, and
 * leaves the actions to the owning screen. The like button hands its view to Callback.click, and
 * the owner finds the row from the view's tag. The reply button posts message 0 with the row to
 * the Handler instead. The nested list gets a new CommentAdapter every time the row is built.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.beans.DynamicBean;
import com.zentetor.shared.ListViewForScrollView;
import com.wdcnys.R;

import java.util.List;

/**
 * Friend-circle tracks with their replies. The like button (tagged with its row) goes to the
 * Callback; the reply button sends message 0 with the row's "position" to the handler, which
 * opens the reply box.
 */
public class DynamicAdapters extends BaseAdapter {
    public interface Callback {
        void click(View v);
    }

    private final Context mContext;
    private final Handler mHandler;
    private final List<DynamicBean.DataBean.TracksBean> list;
    private final Callback mCallback;

    public DynamicAdapters(Context context, Handler handler, List<DynamicBean.DataBean.TracksBean> list, Callback callback) {
        this.mContext = context;
        this.mHandler = handler;
        this.list = list;
        this.mCallback = callback;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.screens_item_dynamic, null);
        }
        DynamicBean.DataBean.TracksBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.screens_name)).setText(bean.getOwnerName());
        ((TextView) convertView.findViewById(R.id.screens_time)).setText(bean.getCreateTime());
        ((TextView) convertView.findViewById(R.id.screens_content)).setText(bean.getContent());
        TextView good = convertView.findViewById(R.id.screens_good);
        // The label switches between the like and cancel-like text according to isAlreadyGood,
        // followed by the count. After a like, the owner has to update the bean and refresh before
        // the label changes.
        good.setText(mContext.getString(bean.isAlreadyGood() ? R.string.screens_good_cancel : R.string.screens_good) + " " + bean.getGoodCount());
        // The tag is set on every bind; otherwise a recycled row would report the position it was
        // first built for.
        good.setTag(position);
        good.setOnClickListener(mCallback::click);
        convertView.findViewById(R.id.screens_reply).setOnClickListener(v -> {
            // The position captured here belongs to this bind, so a recycled row sends the row it
            // currently shows; obtainMessage draws the Message from the handler's pool.
            Message msg = mHandler.obtainMessage(0);
            Bundle data = new Bundle();
            data.putInt("position", position);
            msg.setData(data);
            mHandler.sendMessage(msg);
        });
        ((ListViewForScrollView) convertView.findViewById(R.id.screens_replies)).setAdapter(new CommentAdapter(mContext, bean.getTrackReplys()));
        return convertView;
    }
}
