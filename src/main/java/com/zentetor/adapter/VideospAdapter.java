package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wdcnys.R;

import java.io.File;
import java.util.List;

/**
 * 视频页面适配器
 */
public class VideospAdapter extends BaseAdapter {

	/**
	 * Holds the holder of the row bound most recently and is reassigned on each getView. The
	 * listeners below read from the list, not from this field.
	 */
	viewHolder mholder;
	Context context;
	List<String> list;

	public VideospAdapter(Context context, List<String> list) {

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
		if (convertView == null) {
			mholder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.video_video, parent,false);
			mholder.imag_one = convertView.findViewById(R.id.imag_one);
			mholder.text_name = convertView.findViewById(R.id.text_name);
			mholder.rl_head = convertView.findViewById(R.id.rl_head);
			convertView.setTag(mholder);
		} else {
			mholder = (viewHolder) convertView.getTag();
		}

		// Thumbnail work runs only for a non-empty path that names an existing file. Otherwise the
		// image view keeps what the recycled row showed before.
		if (list.get(position).length()>0) {
			File f = new File(list.get(position));//获取文件
			if (f.exists()) {
				mholder.imag_one.setImageBitmap(getVideoThumbnail(list.get(position), 160, 100, MediaStore.Images.Thumbnails.MINI_KIND));
			}
		}

		// Shows the part after "netsdk1/", so "/sdcard/netsdk1/a.mp4" gives "a.mp4". Without the
		// marker, indexOf gives -1 and only the first seven characters are dropped.
		String r1 = list.get(position).substring(list.get(position).indexOf("netsdk1/") + 8, list.get(position).length());
		mholder.text_name.setText(r1);

		mholder.rl_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				File file = new File(list.get(position));
				intent.setDataAndType(Uri.fromFile(file), "video/*");
				context.startActivity(intent);
			}
		});

		mholder.rl_head.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("是否删除视频?");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", (dialog, which) -> {
					File filed = new File("" + list.get(position));
					filed.delete();
					// remove(Object) drops the first entry equal to the path, so with duplicate
					// paths the earliest copy is removed. The position used here is the one
					// captured when the row was bound.
					list.remove(list.get(position));
					notifyDataSetChanged();
				});
				builder.setNegativeButton("取消", (dialog, which) -> { });
				builder.create().show();
				// Returning true consumes the long press, so the ordinary click listener does not
				// also fire for the same gesture.
				return true;
			}
		});

		return convertView;
	}
	
	/**
	 * Reads a frame with createVideoThumbnail at the given kind, then scales and center-crops it
	 * to width by height. OPTIONS_RECYCLE_INPUT lets the intermediate frame be recycled once the
	 * cropped bitmap exists.
	 */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height,int kind) {  
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);  
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);       
        return bitmap;  
    }
	

	public class viewHolder {

		private ImageView imag_one;
		private RelativeLayout rl_head;
		private TextView text_name;
	}
}
