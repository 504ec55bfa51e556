/*
 * Binds BeanXz.DataBean items into a simple list that shows each item's name. Inflated rows are
 * reused through a holder stored in the view tag.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.shared.area.BeanXz;
import com.wdcnys.R;

import java.util.List;

public class XZDAdapter extends BaseAdapter {

	private List<BeanXz.DataBean> list;
	Context mContext;
	/**
	 * Last holder bound; each row's own holder is kept in its view tag.
	 */
	viewHolder mholder;

	public XZDAdapter(Context mContext, List<BeanXz.DataBean> list) {
		this.mContext = mContext;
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			mholder = new viewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.build_item_dialog, null);
			
			mholder.tv_text_name = view.findViewById(R.id.tv_text_name);
			mholder.rl_foot_ = view.findViewById(R.id.rl_foot_);
			
			view.setTag(mholder);
		} else {
			// A recycled row reuses its earlier view lookups, so only the name text has to change.
			mholder = (viewHolder) view.getTag();
		}

		final BeanXz.DataBean bean = list.get(i);
		// Set on every bind, overwriting whatever name a recycled row last showed.
		mholder.tv_text_name.setText(bean.getName());

		return view;
	}

	public class viewHolder {
		private RelativeLayout rl_foot_;
		private TextView tv_text_name;
	}

}
