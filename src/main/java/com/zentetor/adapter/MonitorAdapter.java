/*
 * Lists monitoring devices by region and cell name and decides, for each item, what the row tap,
 * the edit button and the delete button do. createType "1" marks a user-created device: the 电梯门口
 * card is shown and only pops up a notice, edit opens ModifyVivoeActivity with the bean as JSON,
 * and delete asks for confirmation before calling loadData. For createType "0", the row opens
 * MonitorVivoeActivity with the bean as JSON, delete shows a toast and edit does nothing. A null
 * createType also opens the player, and both buttons show toasts. loadData posts the delete to the
 * server and, on success, removes the item from the list and refreshes the rows.
 */
package com.zentetor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentetor.activity.ModifyVivoeActivity;
import com.zentetor.activity.MonitorVivoeActivity;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.MonitorAreaBeas;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 监控
 */

public class MonitorAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the same list object the caller passed in, so the removal in loadData also shrinks
     * the caller's list.
     */
    private List<MonitorAreaBeas.DataBean> list;

    public MonitorAdapter(Context context, List<MonitorAreaBeas.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // The holder is built once per inflated row and reused through the view tag, which saves
        // repeated findViewById calls.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.item_monitor_list, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);// 名称
            holder.tv_area = convertView.findViewById(R.id.tv_area);// 区域
            holder.relat_dmjk = convertView.findViewById(R.id.relat_dmjk);// 电梯监控
            holder.publish_but = convertView.findViewById(R.id.publish_but);// 电梯门口
            holder.btnUnRead = convertView.findViewById(R.id.btnUnRead);//改
            holder.btnDelete = convertView.findViewById(R.id.btnDelete);//删
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        final MonitorAreaBeas.DataBean bean = list.get(position);
        try {

            holder.tv_name.setText(list.get(position).getRegionName());
            holder.tv_area.setText(list.get(position).getCellName());
            if (bean.getCreateType() != null) {
                if (bean.getCreateType().equals("1")) {
                    holder.publish_but.setVisibility(View.VISIBLE);// 电梯门口
                    // Clearing the row listener keeps a recycled row from still opening the player
                    // when it now shows a user-created device.
                    holder.relat_dmjk.setOnClickListener(null);
                    // The card only shows a notice dialog; no video screen is opened from it.
                    holder.publish_but.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Utils.showDialog(context, "友情提示", "请联系管理员开通视频服务");

                        }
                    });

                    //删除
                    holder.btnDelete.setOnClickListener(v -> {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                        mBuilder.setMessage(R.string.commit_delete);
                        mBuilder.setTitle(context.getResources().getString(R.string.dialog_content_ts));
                        // Deletion runs only from the positive button; the negative button's
                        // listener is empty, so cancelling just closes the dialog.
                        mBuilder.setPositiveButton(R.string.commit, (dialog, which) -> {
                            // position is the row position captured when getView ran; loadData
                            // removes that index once the server confirms.
                            loadData(bean.getGid(), position);
                        });
                        mBuilder.setNegativeButton(context.getResources().getString(R.string.dialog_content_qx), (dialog, which) -> {
                        });
                        mBuilder.create().show();
                    });

                    //修改
                    holder.btnUnRead.setOnClickListener(v -> {
                        Intent intent = new Intent(context, ModifyVivoeActivity.class);
                        // Gson turns the whole bean into a string for the "dataBean" extra, so the
                        // receiving screen gets JSON text rather than this list's object.
                        intent.putExtra("dataBean", new Gson().toJson(bean));
                        context.startActivity(intent);
                    });

                } else if (bean.getCreateType().equals("0")) {
                    // GONE removes the card and its space for devices with createType "0".
                    holder.publish_but.setVisibility(View.GONE);// 电梯门口
                    // With the edit listener cleared, tapping edit on a createType "0" device does
                    // nothing.
                    holder.btnUnRead.setOnClickListener(null);
                    //跳转到播放页面
                    holder.relat_dmjk.setOnClickListener(v -> {
                        Intent intent = new Intent(context, MonitorVivoeActivity.class);
                        intent.putExtra("dataBean", new Gson().toJson(bean));
                        context.startActivity(intent);
                    });

                    //删除
                    holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showToast(context, "公共设备不可删除");
                        }
                    });
                }
            } else {
                //跳转到播放页面
                holder.relat_dmjk.setOnClickListener(v -> {
                    // A device with no createType is treated like a public one: the row opens the
                    // player, and delete and edit only show toasts.
                    Intent intent = new Intent(context, MonitorVivoeActivity.class);
                    intent.putExtra("dataBean", new Gson().toJson(bean));
                    context.startActivity(intent);
                });

                //删除
                holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(context, "公共设备不可删除");
                    }
                });
                //修改
                holder.btnUnRead.setOnClickListener(v -> {
                    ToastUtils.showToast(context, "公共设备不可修改");
                });
            }


        } catch (Exception e) {
        }

        return convertView;
    }

    class viewHolder {
        private TextView tv_name, tv_area;// 名称
        private CardView publish_but;//电梯门口
        private Button btnDelete;//删除
        private Button btnUnRead; //修改
        private RelativeLayout relat_dmjk;// 电梯监控

    }

    //删除
    private void loadData(String gid, final int position) {
        // The loading indicator is dismissed first in the handler, whatever the server answered.
        Utils.showLoad(context);
        // The handler reads the response body from the "post" key of the message data and returns
        // false from every branch.
        Client.sendPost("http://app.community.example/community/api/viewDevice/delete", "viewDeviceId=" + gid, new Handler(msg -> {
            Utils.exitLoad();
            BaseOK baseOK = Json.toObject(msg.getData().getString("post"), BaseOK.class);
            // A null parse result is reported as a server error, and an unsuccessful result shows
            // the server's own message; in both cases the list is left unchanged.
            if (baseOK == null) {
                ToastUtils.showToast(context, "服务器异常!请稍后再试!");
                return false;
            }
            if (!baseOK.isSuccess()) {
                ToastUtils.showToast(context, baseOK.getMessage());
                return false;
            }
            // Removing by index and then notifying redraws the list without the deleted device;
            // for example, deleting position 2 of 5 leaves 4 rows, with the later rows shifted up.
            list.remove(position);
            notifyDataSetChanged();
            return false;
        }));
    }
}
