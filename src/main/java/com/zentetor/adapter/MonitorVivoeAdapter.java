/*
 * Lists video devices by device id, each with a snapshot picture read from external storage. The
 * constructor makes sure a netsdk1 folder exists. getView looks in that folder for a file named
 * after the item's gid with a .jpg extension, then decodes it into the row's image or clears the
 * image when the file is missing. path, mFile and bitmap are fields that every bind overwrites, so
 * they only hold the values of the row bound last.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.MonitorVivoeBeans;
import com.wdcnys.R;

import java.io.File;
import java.util.List;

public class MonitorVivoeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MonitorVivoeBeans.DataBean> list;
    private String path = "";
    private File f;
    private File mFile = null;
    private Bitmap bitmap = null;

    public MonitorVivoeAdapter(Context context, List<MonitorVivoeBeans.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        // mkdir creates only this single folder, and its result is not checked; this adapter only
        // reads from the folder and writes no file there.
        f = new File("/sdcard/netsdk1");
        if (!f.exists()) {
            f.mkdir();
        }

    }

    @Override
    public int getCount() {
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
            convertView = inflater.inflate(R.layout.item_monitor_vivoe, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);// 名称
            holder.img_picture = convertView.findViewById(R.id.img_picture);
            // but_zt1 is looked up, but it is given no text here, so it keeps what the layout
            // defines.
            holder.but_zt1 = convertView.findViewById(R.id.but_zt1);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        holder.tv_name.setText(list.get(position).getDeviceId());

        // For example, a gid of 42 gives the external storage directory followed by
        // /netsdk1/42.jpg.
        path = Environment.getExternalStorageDirectory() + "/netsdk1/" + list.get(position).getGid() + ".jpg";

        mFile = new File(path);
        if (mFile.exists()) {
            // The file is decoded again on every bind; no decoded bitmap is reused between rows.
            bitmap = BitmapFactory.decodeFile(path);
            holder.img_picture.setImageBitmap(bitmap);
        } else {
            // Clearing the image keeps a recycled row from showing another device's snapshot.
            holder.img_picture.setImageDrawable(null);
        }
        return convertView;
    }

    class viewHolder {
        private TextView tv_name, but_zt1;// 名称
        private ImageView img_picture;

    }
}
