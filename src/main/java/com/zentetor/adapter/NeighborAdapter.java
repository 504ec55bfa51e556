/*
 * Lists neighbour owners, each row showing a location line assembled from the owner's
 * pipe-separated doorplate and matching labels from a string resource. Tapping the call area
 * checks the stored login flag and either toasts or places a voice call through mCalling. Tapping
 * the detail area opens DetailDataActivity with the location text and phone joined by a comma.
 * mCalling writes the call details to SettingInfo, starts InCallActivity on a new thread, then
 * asks LinphoneManager to dial an AddressText built from the name and phone.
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

import com.cqxb.yecall.DetailDataActivity;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.zentetor.beans.lltxBean;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

import org.linphone.DialerFragment;
import org.linphone.InCallActivity;
import org.linphone.LinphoneManager;
import org.linphone.ui.AddressText;

public class NeighborAdapter extends BaseAdapter {

    /**
     * Shared field reassigned on every bind, so it holds the most recently bound row's holder.
     */
    viewHolder mholder;
    Context mContext;
    private List<lltxBean.DataBean.OwnersBean> list;

    public NeighborAdapter(Context mContext, List<lltxBean.DataBean.OwnersBean> list) {

        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {

        // No null check here, so list must be non-null before the adapter is attached.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.neighbor_content, null);
            mholder.text_dyxx = convertView.findViewById(R.id.text_dyxx);
            mholder.relat_sum = convertView.findViewById(R.id.relat_sum);
            mholder.relati_xq = convertView.findViewById(R.id.relati_xq);
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }
        String doorplate = list.get(position).getDoorplate();
        String doorplate_zw = mContext.getResources().getString(R.string.index_content_hddyfj);
        // Both strings are split on a literal pipe; the label resource must have at least as many
        // segments as the doorplate or s2[i] throws ArrayIndexOutOfBoundsException.
        String[] s = doorplate.split("\\|");
        String[] s2 = doorplate_zw.split("\\|");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            // The first segment pair is joined into a local that is never appended, so the text
            // starts at the second segment: doorplate "3|2|101" with labels "A|B|C" gives
            // "2B101C".
            if (i == 0) {
                String first = s[0] + s2[0];
            } else {
                stringBuffer.append(s[i] + s2[i]);
            }
        }
        String dyxx = stringBuffer.toString();
        mholder.text_dyxx.setText(dyxx);
        mholder.relat_sum.setOnClickListener(v -> {
            // An empty login flag means not logged in, so only a toast is shown and no call is
            // made.
            if (SettingInfo.getParams(PreferenceBean.LOGINFLAG, "").equals("")) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.ToastUtils_qcxdl));
            } else {
                // The phone is passed to Utils.isOnline and then to mCalling, with the displayed
                // location text as the call name.
                Utils.isOnline(list.get(position).getPhone());
                mCalling(dyxx, list.get(position).getPhone());
            }
        });
        mholder.relati_xq.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DetailDataActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start even when mContext is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The detail extra is one string, location text then a comma then the phone.
            intent.putExtra("detail", dyxx + "," + list.get(position).getPhone());
            mContext.startActivity(intent);
        });
        return convertView;
    }

    public class viewHolder {

        private TextView text_dyxx;
        private RelativeLayout relat_sum, relati_xq;

    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged; the caller must refresh the
     * view.
     */
    public void setBeans(List<lltxBean.DataBean.OwnersBean> list) {

        this.list = list;
    }

    /**
     * Repeats the login check, and when not logged in, hands control to DialerFragment.justLogin
     * instead of dialling.
     */
    public void mCalling(final String name, final String phone) {
        if (SettingInfo.getParams(PreferenceBean.LOGINFLAG, "").equals("")) {
            DialerFragment.instance().justLogin(mContext);
        } else {

            SettingInfo.setParams(PreferenceBean.CALLSTATUS, "拨号");
            SettingInfo.setParams(PreferenceBean.CALLNAME, name);
            SettingInfo.setParams(PreferenceBean.CALLPHONE, "yc" + phone);
            // Phones of up to 11 characters are stored as a private number, longer ones as an
            // enterprise number.
            if (phone.length() <= 11) {
                SettingInfo.setParams(PreferenceBean.CALLPOSITION, "私人号码");
            } else {
                SettingInfo.setParams(PreferenceBean.CALLPOSITION, "企业号");
            }

            // The in-call screen is started with video disabled, on a separate thread, while this
            // thread goes on to place the call.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(mContext, InCallActivity.class);
                    intent.putExtra("VideoEnabled", false);  // 不视频
                    mContext.startActivity(intent);

                }
            }).start();
            // The AddressText carries the display name and raw phone, without the "yc" prefix
            // stored in preferences, into newOutgoingCall.
            AddressText mAddress = new AddressText(mContext, null);


            mAddress.setDisplayedName(name);


            mAddress.setText(phone);
            LinphoneManager.getInstance().newOutgoingCall(mAddress);
            return;

        }
    }
}
