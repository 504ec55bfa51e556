/*
 * Lists a product's properties, one row per property, showing its name and all its value names
 * joined by commas. The join is built in the static AppValue.Cscontent field, reset for each row,
 * so after binding it holds the text of the row bound last. mCurrentPos is stored by
 * setCurrentPosition but getView does not read it.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.QTSPxqModle;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.List;

public class QTCSAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    List<QTSPxqModle.DataBean.CommodityProperyListBean> data;
    int mCurrentPos;

    public QTCSAdapter(Context c, List<QTSPxqModle.DataBean.CommodityProperyListBean> data) {
        context = c;
        this.data = data;
    }

    public void setCurrentPosition(int pos) {
        mCurrentPos = pos;
    }

    @Override
    public int getCount() {
        // data must be non-null since size() is called directly.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Zujian gt;
        if (convertView == null) {
            gt = new Zujian();
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .quotient_cs_content, null);
            gt.text_properyName = convertView.findViewById(R.id.text_properyName);
            gt.text_properyValueName = convertView.findViewById(R.id.text_properyValueName);

            convertView.setTag(gt);
        } else {
            gt = (Zujian) convertView.getTag();
        }

        // 本内容类别
        gt.text_properyName.setText(data.get(position).getProperyName());
        // Reset per row so values from the previous row don't leak into this one.
        AppValue.Cscontent = "";
        for (int i = 0; i < data.get(position).getProperyValueList().size(); i++) {

            // A comma goes before every value except the first, so values "Red" and "Blue" give
            // "Red,Blue".
            if (AppValue.Cscontent != null && !AppValue.Cscontent.equals("")) {
                AppValue.Cscontent = AppValue.Cscontent + ",";
            }
            AppValue.Cscontent = AppValue.Cscontent + data.get(position).getProperyValueList
                    ().get(i).getProperyValueName();

            // Set on each pass, so the view ends with the full string; when the value list is
            // empty this line never runs for the row.
            gt.text_properyValueName.setText(AppValue.Cscontent);
        }


        return convertView;
    }

    public final class Zujian {
        public RelativeLayout rl_head;
        public ImageView image;
        public TextView text_properyName, text_properyValueName;
    }
}
