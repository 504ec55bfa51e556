/*
 * Shows the replies under a track as rows of "name: content" or "from 回复 to: content", with the
 * reply word coloured. A delete icon appears only on replies whose sender phone matches
 * AppValue.sipName. Confirming its dialog sends the delete request and at once removes the row
 * from the list and refreshes, without waiting for the reply.
 */
package com.zentetor.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.DynamicBean;
import com.zentetor.beans.KeepBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;
import java.util.Objects;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener {
    Context mContext;
    /**
     * Shared field reassigned on each getView; it only refers to the holder of the row being
     * bound.
     */
    viewHolder mholder;
    private List<DynamicBean.DataBean.TracksBean.TrackReplysBean> list;

    public CommentAdapter(Context context, List<DynamicBean.DataBean.TracksBean.TrackReplysBean> list) {
        this.mContext = context;
        this.list = list;
    }

    private Callback mCallback;

    public interface Callback {
        void onclick(View v);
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

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            mholder = new viewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.pyqconment, null);
            mholder.text_comment = convertView.findViewById(R.id.text_comment);
            mholder.text_tiele_content = convertView.findViewById(R.id.text_tiele_content);
            mholder.text_numb = convertView.findViewById(R.id.text_numb);
            mholder.text_name = convertView.findViewById(R.id.text_name);

            convertView.setTag(mholder);

        } else {
            mholder = (viewHolder) convertView.getTag();
        }

        // A null recipient means a top-level comment, shown as "from: " with no highlight.
        if (list.get(position).getToName() == null) {
            mholder.text_name.setText(list.get(position).getFromName() + ": ");
            mholder.text_comment.setText(list.get(position).getContent());
        } else {
            // Builds "from <reply string> to: "; the reply word is wrapped in single spaces so the
            // search below finds it.
            String title = list.get(position).getFromName() + " " + mContext.getResources().getString(R.string.life_content_hf) + " " + list.get(position).getToName() + ": ";
            String hited = " 回复 ";
            // indexOf gives where " 回复 " starts in the title, and adding its length gives the end,
            // so the span covers the word with its two spaces.
            int start_hite = title.indexOf(hited);
            int end_hite = start_hite + hited.length();
            SpannableStringBuilder spannable = new SpannableStringBuilder(title);

            int highlightColor = mContext.getResources().getColor(R.color.main_def_text_color);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
            // SPAN_EXCLUSIVE_INCLUSIVE lets text typed right after the word pick up the colour,
            // which does not arise for this fixed label.
            spannable.setSpan(colorSpan, start_hite, end_hite, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mholder.text_name.setText(spannable);
            mholder.text_comment.setText(list.get(position).getContent());
        }
        // Objects.equals treats two nulls as equal and never throws, so a missing phone only
        // matches when sipName is null too.
        if(Objects.equals(list.get(position).getFromPhone(), AppValue.sipName)){
            mholder.text_tiele_content.setVisibility(View.VISIBLE);
        }else{
            mholder.text_tiele_content.setVisibility(View.GONE);
        }

        // The listener is reset per bind; the position it captures is the one this row was bound
        // with.
        mholder.text_tiele_content.setOnClickListener(v -> {


            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.commit_delete);
            builder.setTitle(mContext.getResources().getString(R.string.dialog_content_ts));
            builder.setPositiveButton(R.string.commit, (dialog, which) -> {

                  // The request runs in the background while the row is removed now, so the list
                  // changes even if the server later reports failure.
                  deletepl(list.get(position).getReplyId());
                  list.remove(position);
                  notifyDataSetChanged();


            });
            builder.setNegativeButton(mContext.getResources().getString(R.string.dialog_content_qx), (dialog, which) -> {

            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();


        });

        return convertView;
    }

    /**
     * Replaces the backing list only; the caller must call notifyDataSetChanged for the ListView
     * to redraw.
     */
    public void setBeans(List<DynamicBean.DataBean.TracksBean.TrackReplysBean> Data) {
        this.list = Data;

    }

    public class viewHolder {
        private TextView text_comment, text_name, text_numb;
        private ImageView text_tiele_content;

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Posts the reply id to the delete endpoint and reports the outcome in a toast or dialog on
     * the Handler's thread.
     */
    private void deletepl(String replyId) {
        String url = "http://service.example/community/api/track/deletereply";

        String body = "replyId=" + replyId;
        Client.sendPost(url, body, new Handler(message -> {
            String post = message.getData().getString("post");
            KeepBean bean = Json.toObject(post, KeepBean.class);
            // A null parse result is treated as a network error, shown as a dialog instead of a
            // toast.
            if (bean == null) {
                Utils.showNetErrorDialog(mContext);
                return false;
            }
            if (!bean.isSuccess()) {
                ToastUtils.showToast(mContext, bean.getMessage());
                return false;
            }
            // A successful reply can still carry a non-200 code, which is reported as a failed
            // delete.
            if (bean.getCode() == 200){
                ToastUtils.showToast(mContext, mContext.getString(R.string.ToastUtils_deleteok));
            }else {
                ToastUtils.showToast(mContext, mContext.getString(R.string.ToastUtils_deletesb));
            }
           
            return false;
        }));


    }


}
