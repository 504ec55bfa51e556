/*
 * Lists WorldBean.DataBean entries, each with a name, an area and a live status line fetched per
 * row. Blank names and areas fall back to fixed placeholder text. When an entry has a destination
 * IP, setLoead posts a request to that host and fills in the status when the answer arrives.
 * Entries without one show a not-connected label at once. Rows are recycled while requests are in
 * flight, so each bind tags the status view with a fresh token, and a response writes to the view
 * only if that token is still there.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.WorldBean;
import com.zentetor.beans.WorldBeans;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class WorldAdapter extends BaseAdapter {

	private Context context;
	private List<WorldBean.DataBean> list;
	private LayoutInflater inflater;

	public WorldAdapter(Context c, List<WorldBean.DataBean> list2) {
		this.context = c;
		this.list = list2;
		this.inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return list == null ? 0 : list.size();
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
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.item_world_content, null);
			holder.mRelat_dmjk = convertView
					.findViewById(R.id.relat_dmjk);
			holder.tv_name = convertView.findViewById(R.id.tv_name);
			holder.tv_area = convertView.findViewById(R.id.tv_area);
			holder.contentview = convertView
					.findViewById(R.id.content_view);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		WorldBean.DataBean bean = list.get(position);
		if (Utils.isEmpty(bean.getName())) {
			holder.tv_name.setText("无");
		} else {
			holder.tv_name.setText(bean.getName());
		}
		if (Utils.isEmpty(bean.getArea())) {
			holder.tv_area.setText("未知区域");
		} else {
			holder.tv_area.setText(bean.getArea());
		}
		if (Utils.isEmpty(bean.getDestinationIp())) {
			// Clearing the tag makes any response still pending for this recycled view fail the
			// token check and be dropped.
			holder.contentview.setTag(null);
			holder.contentview.setText("未连接");
			holder.contentview.setTextColor(ContextCompat.getColor(context, R.color.index_tj_txt_color));
		}else{
			holder.contentview.setText("");
			setLoead(bean.getDestinationIp(), bean.getSerial(), holder);
		}
		return convertView;
	}

	private void setLoead(String ip, String mac,final viewHolder holder){
		final Object token = new Object();
		holder.contentview.setTag(token);
		// Sends mac=<serial> to port 5236 of the row's IP. The Handler is created during getView
		// on the UI thread, so its callback runs there and may touch views.
		Client.sendPost("http://"+ip+":5236/getAlarmStatus", "mac="+mac, new Handler(msg->{
			if (holder.contentview.getTag() != token) {
				return false;
			}
			String post = msg.getData().getString("post");
			WorldBeans status = Json.toObject(post, WorldBeans.class);
			// A reply that does not parse into WorldBeans is shown the same way as a row with no
			// IP.
			if(status == null){
				holder.contentview.setText("未连接");
				holder.contentview.setTextColor(ContextCompat.getColor(context, R.color.index_tj_txt_color));
			}else{
				holder.contentview.setText(status.getReason());
				holder.contentview.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
			}
			return false;
		}));
	}

	private class viewHolder {
		private RelativeLayout mRelat_dmjk;
		private TextView tv_name, tv_area, mContent_view, mTv_type, mTv_name,
				mTv_area, mTv_wai_bu, mTv_zai_bu, mTv_che, contentview;
		private LinearLayout mLl_bar;
	}

}
