/*
 * Backs the product detail's property picker: each row shows one property group's name and a grid
 * of its values, bound through a new QTColorFLAdapter on every bind. The value chosen in each
 * group is kept in mChosen by group position, so a recycled row highlights its choice again. Picks
 * are stored in the model itself: a tap clears isCheck on every value in that group, and the inner
 * adapter sets it back to true on the chosen value when it redraws. selectInfo hands back that
 * same list for the caller to read the flags.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.QTSPxqModle;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.List;

public class QTColorAdapter extends BaseAdapter {
    private Context context;
    List<QTSPxqModle.DataBean.CommodityProperyListBean> data;
    List<QTSPxqModle.DataBean.CommodityProperyListBean.ProperyValueListBean> Ysdata;
    private int mCurrentPos;
    private int size;
    /**
     * Maps a group's row position to the index of its chosen value. A missing key means nothing is
     * chosen in that group, which is why the lookup in getView defaults to -1.
     */
    private final SparseIntArray mChosen = new SparseIntArray();

    /*商品详情*/
    public QTColorAdapter(Context context, List<QTSPxqModle.DataBean.CommodityProperyListBean> data2) {
        this.context = context;
        this.data = data2;
        // Starts with nothing chosen by clearing every isCheck flag. Groups whose value list is
        // null or empty are skipped.
        selectItem();
        // Resets the shared AppValue.CommodityId each time this adapter is built.
        AppValue.CommodityId = "";
    }

    public void setCurrentPosition(int pos) {
        mCurrentPos = pos;
    }

    @Override
    public int getCount() {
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
    public View getView(final int positions, View convertView, ViewGroup parent) {
        final Zujian zuj;
        if (convertView == null) {
            zuj = new Zujian();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.quotient_color_content, null);
            zuj.text_fl = convertView.findViewById(R.id.text_fl);
            zuj.grid_ys_fl = convertView.findViewById(R.id.grad_ys_fl);
            convertView.setTag(zuj);
        } else {
            zuj = (Zujian) convertView.getTag();
        }

        zuj.text_fl.setText(data.get(positions).getProperyName());
        Ysdata = data.get(positions).getProperyValueList();
        // The inner adapter is new on each bind and starts with no selection, so the highlight has
        // to be restored from mChosen just below.
        final QTColorFLAdapter adapter = new QTColorFLAdapter(context, Ysdata);
        zuj.grid_ys_fl.setAdapter(adapter);
        int chosen = mChosen.get(positions, -1);
        if (chosen >= 0) {
            adapter.changeState(chosen);
        }
        zuj.grid_ys_fl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                adapter.changeState(position);
                mChosen.put(positions, position);
                // The loop runs after changeState has only requested a redraw. When the grid then
                // redraws, the inner getView sets isCheck on the chosen value, so only that one
                // value in the group is flagged.
                for (int i = 0; i < data.get(positions).getProperyValueList().size(); i++) {
                    data.get(positions).getProperyValueList().get(i).setisCheck(false);
                }
                data.get(positions).setProperyValueList(adapter.selectItem());
            }
        });

        return convertView;
    }

    public final class Zujian {
        public ImageView image;
        public TextView text_fl;
        public GridView grid_ys_fl;
    }

    /**
     * Returns the same list the adapter edits, not a copy, with isCheck marking the chosen values.
     */
    public List<QTSPxqModle.DataBean.CommodityProperyListBean> selectInfo() {
        return data;
    }

    private void selectItem() {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getProperyValueList() != null && data.get(i).getProperyValueList().size() > 0) {
                    for (int j = 0; j < data.get(i).getProperyValueList().size(); j++) {
                        data.get(i).getProperyValueList().get(j).setisCheck(false);
                    }
                }
            }
        }
    }
}
