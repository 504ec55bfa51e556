/*
 * Backs a list of records, turning each WellBean.DataBean into a card with a type name, a status
 * label chosen from its state id, its content and a time line. Rows are inflated once and then
 * reused through a holder kept in the view's tag, so every bind must reset anything an earlier row
 * changed. Tapping a card puts its bean in the static AppValue.wellBean and opens
 * WellItemInfoActivity.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.activity.WellItemInfoActivity;
import com.zentetor.beans.WellBean;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.List;

public class WellAdapters extends BaseAdapter{
	private List<WellBean.DataBean> list;
	Context mContext;
	/**
	 * Holds the holder of the row bound most recently; each row's own holder lives in its view
	 * tag.
	 */
	viewHolder mholder;
	public WellAdapters(Context mContext, List<WellBean.DataBean> list) {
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
			view = LayoutInflater.from(mContext).inflate(R.layout.item_well_layout, null);
			mholder.wellTime = view.findViewById(R.id.repair_type);
			mholder.stateText = view.findViewById(R.id.repair_state);
			// Captures the layout's original text colors once, so later binds can restore them.
			mholder.defaultStateColor = mholder.stateText.getTextColors();
			mholder.contentText = view.findViewById(R.id.content_text);
			mholder.postTime = view.findViewById(R.id.date_time);
			mholder.itemLayout = view.findViewById(R.id.info_item);
			view.setTag(mholder);
		} else {
			mholder = (viewHolder) view.getTag();
		}
		final WellBean.DataBean bean = list.get(i);
		// Restores the default color first, because a recycled card may still carry the color set
		// for state id "2".
		mholder.stateText.setTextColor(mholder.defaultStateColor);
		if (bean.getStateId().equals("0")) {
			mholder.stateText.setText("待审核");
		} else if(bean.getStateId().equals("1")) {
			mholder.stateText.setText("预约成功");
		} else if (bean.getStateId().equals("2")) {
			mholder.stateText.setText("已驳回");
			mholder.stateText.setTextColor(this.mContext.getResources().getColor(R.color.main_bar_text_color));
		}
		mholder.contentText.setText(bean.getContent());
		mholder.wellTime.setText(bean.getTypeName());
		if (bean.getOperateTime() != null) {
			mholder.postTime.setText("处理时间 : "+bean.getOperateTime());
		} else {
			// With no operate time, shows only the start time's text before its first space, e.g.
			// "A B" gives "A"; a string without spaces is shown whole.
			mholder.postTime.setText("预约时间 : "+bean.getStarttime().split(" ")[0]);
		}
		mholder.itemLayout.setOnClickListener(view1 -> {
				AppValue.wellBean = bean;
				this.mContext.startActivity(new Intent(this.mContext, WellItemInfoActivity.class));
		});
		return view;
	}
	
	public class viewHolder {
		private CardView itemLayout;
		private TextView wellTime;
		private TextView stateText;
		private ColorStateList defaultStateColor;
		private TextView contentText;
		private TextView postTime;
	}

	/**
	 * Swaps only the list reference; getCount and getView read the new list from their next call.
	 */
	public void  setBeans(List<WellBean.DataBean> list){
		this.list = list;
	}
}
