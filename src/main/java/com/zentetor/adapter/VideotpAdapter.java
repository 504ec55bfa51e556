/*
 * Lists image file paths as rows of video_imag, showing the decoded picture and the file name
 * after "netsdk1/". A tap stores 1 in AppValue.imag_dmt and the path in AppValue.tempImage before
 * starting ImageActivity, so both statics hold this row's values when the screen is launched. A
 * long press asks for confirmation, deletes the file, removes the path from the shared list and
 * calls notifyDataSetChanged so the rows are rebuilt.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.activity.ImageActivity;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.io.File;
import java.util.List;

/**
 * 图片Adapter
 */
public class VideotpAdapter extends BaseAdapter {

	Context context;
	List<String> list;

	public VideotpAdapter(Context context, List<String> list) {

		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The holder is a local variable, so each call binds only the row it fetched from the tag
		// or created.
		viewHolder mholder;
		if (convertView == null) {
			mholder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.video_imag, parent, false);
			mholder.imag_one = convertView.findViewById(R.id.imag_one);
			mholder.text_name = convertView.findViewById(R.id.text_name);
			mholder.rl_head = convertView.findViewById(R.id.rl_head);
			convertView.setTag(mholder);
		} else {
			mholder = (viewHolder) convertView.getTag();
		}
		File f = new File(list.get(position));//获取文件
		if (f.exists()) {
			// decodeFile loads the whole image at full size with no sampling. If the file exists
			// but cannot be decoded, it returns null and the view shows nothing.
			Bitmap bm = BitmapFactory.decodeFile(list.get(position));
			mholder.imag_one.setImageBitmap(bm);
		}

		// "/x/netsdk1/p.jpg" gives "p.jpg". Without "netsdk1/", indexOf gives -1 and the first seven
		// characters are cut.
		String r1 = list.get(position).substring(list.get(position).indexOf("netsdk1/") + 8, list.get(position).length());
		mholder.text_name.setText(r1);

		mholder.rl_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppValue.imag_dmt=1;
				// The path is read at tap time through the position captured when the row was
				// bound.
				AppValue.tempImage = list.get(position);
				context.startActivity(new Intent(context, ImageActivity.class));
			}
		});
		
		mholder.rl_head.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("是否删除图片?");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", (dialog, which) -> {
					File filed = new File("" + list.get(position));
					filed.delete();
					// This removes by value, so the first equal path leaves the list, even when
					// that is not the entry at the captured position.
					list.remove(list.get(position));
					notifyDataSetChanged();
				});
				builder.setNegativeButton("取消", (dialog, which) -> { });
				builder.create().show();
				return true;
			}
		});

		return convertView;
	}


	public class viewHolder {

		private ImageView imag_one;
		private RelativeLayout rl_head;
		private TextView text_name;
	}
}
