/*
 * Shows one image per category and, on a tap, writes flags and the category's class id into static
 * AppValue fields and then opens QTSJxqSpActivity. The Intent carries no extras, so those static
 * fields are the only data passed along.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentetor.activity.QTSJxqSpActivity;
import com.zentetor.beans.QTClassifiedModle;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.List;

public class QTTJAdapter extends BaseAdapter {
	private Context context;
	int mCurrentPos;
    List<QTClassifiedModle.DataBean> strings;
	public QTTJAdapter(Context context, List<QTClassifiedModle.DataBean> strings1) {
		this.context = context;
		this.strings = strings1;
	}

	public void setCurrentPosition(int pos) {
		mCurrentPos = pos;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is read directly.
		return strings.size();
	}

	@Override
	public Object getItem(int position) {
		return strings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Zujian mZujian;
		View view;
		// The holder is built once per new view and kept in its tag.
		if (convertView == null) {
			mZujian = new Zujian();
			view = LayoutInflater.from(context).inflate(R.layout.quotient_tj_content, null);
			mZujian.image = view.findViewById(R.id.imag_one);
			mZujian.rl_head = view.findViewById(R.id.rl_head);
			view.setTag(mZujian);
		} else {
			view = convertView;
			mZujian = (Zujian) view.getTag();
		}

		// The Fresco view loads the image from the URL string itself.
		mZujian.image.setImageURI(strings.get(position).getImgUrl());

		// The listener is replaced on each bind, so a recycled row opens the category at its
		// current position.
		mZujian.rl_head.setOnClickListener(v -> {
			AppValue.Sytj1 = 1;
			AppValue.Sytj2 = 1;
			AppValue.QTZYDgs = strings.get(position).getClassId();
			context.startActivity(new Intent(context, QTSJxqSpActivity.class));
		});

		return view;
	}

	/**
	 * Only rl_head and image are filled in getView.
	 */
	public final class Zujian {
		public RelativeLayout rl_head;
		public SimpleDraweeView image;
		public TextView title;
		public TextView text_money;
		public TextView text_jmoney;
	}
}
