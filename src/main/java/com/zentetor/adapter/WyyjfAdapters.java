/*
 * Shows BeanYJF.DataBean entries as rows with a name, a money amount rounded to two places and a
 * checkbox that mirrors the bean's checked flag. Rows are inflated once and reused through a
 * holder kept in the view tag. The checkbox takes its state only from the bean on each bind.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.BeanYJF;
import com.wdcnys.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WyyjfAdapters extends BaseAdapter {
	private List<BeanYJF.DataBean> list;
	public Map<Integer, String> selected = new HashMap<Integer, String>();
	Context mContext;
	viewHolder mholder;
	public boolean flages = false;
	
	public WyyjfAdapters(Context mContext, List<BeanYJF.DataBean> list) {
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
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_yjfcontent, null);
			mholder.text_name = view.findViewById(R.id.text_name);
			mholder.text_money = view.findViewById(R.id.text_money);
			mholder.checkbox = view.findViewById(R.id.checkbox);
			mholder.relative_one = view.findViewById(R.id.relative_one);
			view.setTag(mholder);
		} else {
			mholder = (viewHolder) view.getTag();
		}
		final BeanYJF.DataBean bean = list.get(i);
		double money = 0.00;
		// With clicks turned off, the box cannot be toggled by touch and only shows isChecked.
		mholder.checkbox.setClickable(false);
		mholder.text_name.setText(bean.getName());
		BigDecimal tot = new BigDecimal(bean.getMoney());
		// Rounds half up to two decimals, e.g. 3.456 becomes 3.46; the double is then printed as
		// is, so 2.10 shows as 2.1.
		money = tot.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		mholder.text_money.setText(money+"");
		// Both states are set explicitly on every bind so a recycled row never keeps the previous
		// row's check.
		if (bean.isChecked()) {
			mholder.checkbox.setChecked(true);
		} else {
			mholder.checkbox.setChecked(false);
		}
		return view;
	}
	public class viewHolder {
		private TextView text_name, text_money;
		private CheckBox checkbox;
		private RelativeLayout relative_one;
	}

}
