/*
 * Shows the details of one community activity and lets the user like or unlike it and join or
 * leave it. initView reads the activity id from the intent, and hdxq posts it to the view endpoint
 * through loadhd, which fills the views and keeps the parsed response in the bean field. The like
 * and join handlers read bean to choose which request to send. Each then schedules hdxq again
 * after 500 ms, so the screen is redrawn from a fresh server response rather than from the reply
 * to the action.
 */
package com.zentetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.BaseCmunity;
import com.zentetor.beans.BaseCmunitys;
import com.zentetor.beans.BaseOK;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@KActivity(R.layout.activity_active_xq)
public class CmunityxqActivity extends BaseActivity {


    /**
     * These fields get no assignment in this class; onCreate fills them through BindClass.bind, so
     * they are null until that call has run.
     */
    @KBind(R.id.text_tiele_content)
    private TextView mTextTieleContent;
    @KBind(R.id.text_hdtime)
    private TextView mTextHdtime;
    @KBind(R.id.sss)
    private View mSss;
    @KBind(R.id.phone)
    private TextView mPhone;
    @KBind(R.id.text_phone)
    private TextView mTextPhone;
    @KBind(R.id.Lineadz)
    private LinearLayout mLineadz;
    @KBind(R.id.text_add)
    private TextView mTextAdd;
    @KBind(R.id.img_v)
    private SimpleDraweeView mImgV;
    @KBind(R.id.rlss)
    private RelativeLayout mRlss;
    @KBind(R.id.text_contentxq)
    private TextView mTextContentxq;
    @KBind(R.id.phone_call)
    private ImageView mPhoneCall;
    @KBind(R.id.text_jr)
    private TextView mtext_jr;
    @KBind(R.id.linearLayout4)
    private LinearLayout mLinearLayout4;
    @KBind(R.id.post_now)
    private LinearLayout mPostNow;
    @KBind(R.id.text_number)
    private TextView text_number;
    /**
     * One of two intent extras that carry the activity id; every request uses actyId when it is
     * non-null and falls back to this one.
     */
    private String ActivityId;
    /**
     * Holds the last parsed detail response; the click handlers read getData().getIsHeart() and
     * getIsJoin() from it to decide which way to toggle.
     */
    private BaseCmunity bean;
    private Date date = new Date();
    /**
     * The yyyyMMdd pattern gives an eight-digit string in which year, month and day run from most
     * to least significant, so comparing the parsed ints of two such strings orders them by
     * calendar day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Today's day string, computed once when the activity is constructed and not recomputed
     * afterwards.
     */
    private String trans_date = dateFormat.format(date);
    private String actyId;
    @KBind(R.id.text_hd)
    private TextView mTextHd;
    @KBind(R.id.textView3)
    private TextView mTextView3;
    @KBind(R.id.textView2)
    private TextView mTextView2;
    @KBind(R.id.textView1)
    private TextView mTextView1;
    @KBind(R.id.textView)
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化布局
        BindClass.bind(this);
        initView();
        findViewById(R.id.re_01).setOnClickListener(view -> finish());
    }

    private void initView() {
        //取出传的值
        Intent intent = getIntent();
        ActivityId = intent.getStringExtra("ActivityId");
        actyId = intent.getStringExtra("actyId");
        hdxq();
    }

    /**
     * Chooses the id for the detail request, preferring actyId; it is also the reload entry point
     * used after every like or join action.
     */
    private void hdxq() {
        if (actyId == null) {
            loadhd(ActivityId);
        } else {
            loadhd(actyId);
        }
    }

    /*加载活动详情*/
    private void loadhd(String ActivityId) {
        // The loading dialog is dismissed first thing in the response callback, so it closes
        // whatever the outcome.
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/activity/view", "activityId=" + ActivityId, new Handler(msg -> {
            Utils.exitLoad();
            String aa = msg.getData().getString("post");
            // Assigned to the field even when the response reports failure, so a failed reload
            // replaces the previously loaded state.
            bean = Json.toObject(aa, BaseCmunity.class);
            // A null parse result is shown as a network error; a parsed response with success
            // false shows the server's message instead.
            if (bean == null) {
                Utils.showNetErrorDialog(this);
            } else if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
            } else {
                mTextTieleContent.setText(bean.getData().getAddress() + " : " + bean.getData().getActivityName());
                // Start and end times are joined by a localized separator string.
                mTextHdtime.setText(bean.getData().getStarttime() + " " + getResources().getString(R.string.life_content_null) + " " + bean.getData().getEndtime());
                if (bean.getData().getJoinCount() == null) {
                    // Shows " 0 " when the server sends no join count.
                    mTextView.setText(" 0 ");
                } else {
                    mTextView.setText(bean.getData().getJoinCount());
                }
                mTextPhone.setText(bean.getData().getPhone());
                mTextAdd.setText(bean.getData().getAddress());
                if (bean.getData().getImgUrl() != null) {
                    mImgV.setImageURI(bean.getData().getImgUrl());
                } else {
                    // With no image URL the image view is hidden rather than left blank.
                    mImgV.setVisibility(View.GONE);
                }
                if (bean.getData().getContent() == null) {
                    mTextContentxq.setText(getResources().getString(R.string.index_More_zwnr));
                } else {
                    mTextContentxq.setText(bean.getData().getContent());
                }
                // "1" selects the filled like icon; any other value shows the empty one.
                if (bean.getData().getIsHeart().equals("1")) {
                    mPhoneCall.setImageResource(R.drawable.z_sele);
                } else {
                    mPhoneCall.setImageResource(R.drawable.z_nor);
                }
                if (bean.getData().getIsJoin().equals("1")) {
                    mtext_jr.setText(getResources().getString(R.string.life_content_ycj));
                } else {
                    mtext_jr.setText(getResources().getString(R.string.life_content_wyjr));
                }
                if (bean.getData().getHeartCount() != null) {
                    // Round-tripping through Integer.parseInt normalises the text, for example
                    // "07" becomes "7".
                    text_number.setText(Integer.parseInt(bean.getData().getHeartCount()) + "");
                } else {
                    text_number.setText("0");
                }
            }
            // Returning false from the Handler callback leaves the message unconsumed, so the
            // Handler's own handleMessage also runs.
            return false;
        }));
    }

    /*一键参加*/
    private void loadhdjr(String ActivityId) {
        // Join request. It shows no loading dialog, and success with the message "OK" toasts that
        // the join worked; any other success message toasts that the user had already joined.
        Client.sendPost("http://app.community.example/community/api/activity/add", "activityId=" + ActivityId, new Handler(msg -> {
            String aa = msg.getData().getString("post");
            BaseCmunitys bean = Json.toObject(aa, BaseCmunitys.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
            } else if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
            } else {
                if (bean.getMessage().equals("OK")) {
                    ToastUtils.showToast(this, getResources().getString(R.string.life_content_jrok));
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.life_content_ycjhd));
                }
            }
            return false;
        }));
    }

    /*取消活动*/
    private void loadhddele(String ActivityId) {
        // Leave request; it toasts only when the server's message is exactly "OK".
        Client.sendPost("http://app.community.example/community/api/activity/delete", "activityId=" + ActivityId, new Handler(msg -> {
            String aa = msg.getData().getString("post");
            BaseCmunitys bean = Json.toObject(aa, BaseCmunitys.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
            } else if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
            } else {
                if (bean.getMessage().equals("OK")) {
                    ToastUtils.showToast(this, getResources().getString(R.string.life_content_qxhdok));
                }
            }
            return false;
        }));
    }

    /*点赞活动*/
    private void loadhddz(String ActivityId) {
        // Like request. It reports only errors, and the caller's delayed reload shows the new
        // state on success.
        Client.sendPost("http://app.community.example/community/api/activity/addHeart", "activityId=" + ActivityId, new Handler(msg -> {
            String aa = msg.getData().getString("post");
            BaseOK bean = Json.toObject(aa, BaseOK.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
            } else if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
            }
            return false;
        }));
    }

    /*取消点赞*/
    private void loadhdqx(String ActivityId) {
        // Unlike request. As with the like request, only errors are reported here.
        Client.sendPost("http://app.community.example/community/api/activity/removeHeart", "activityId=" + ActivityId, new Handler(msg -> {
            String aa = msg.getData().getString("post");
            BaseOK bean = Json.toObject(aa, BaseOK.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
            } else if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
            }
            return false;
        }));
    }


    @KListener(R.id.phone_call)
    private void phone_callOnClick() {
        // Ignores taps until a detail response with data has been loaded.
        if (bean == null || bean.getData() == null) {
            return;
        }
        // Only "0" sends a like; any other value sends an unlike.
        if (bean.getData().getIsHeart().equals("0")) {
            if (actyId == null) {
                loadhddz(ActivityId);
            } else {
                loadhddz(actyId);
            }
            // The reload is scheduled by time, 500 ms after sending, and does not wait for the
            // like response.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hdxq();
                }
            }, 500L);
        } else {
            if (actyId == null) {
                loadhdqx(ActivityId);
            } else {
                loadhdqx(actyId);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hdxq();
                }
            }, 500L);
        }
    }

    @KListener(R.id.post_now)
    private void post_nowOnClick() throws Exception {
        if (bean == null || bean.getData() == null) {
            return;
        }
        // Both times go through convertToDate and are then reduced to yyyyMMdd day numbers, so the
        // time of day plays no part in the comparison.
        Date d1 = CmunityxqActivity.convertToDate(bean.getData().getStarttime());
        Date d2 = CmunityxqActivity.convertToDate(bean.getData().getEndtime());
        String date1 = dateFormat.format(d1);
        String date2 = dateFormat.format(d2);

        int begin = Integer.parseInt(date1);
        int end = Integer.parseInt(date2);
        int trans_date1 = Integer.parseInt(trans_date);

        // Only the end day is compared with today: an earlier end shows the finished dialog, a
        // later end toggles membership, and an end of today shows a different dialog without
        // sending anything.
        if (end < trans_date1) {
            Utils.showOkDialog(this, getResources().getString(R.string.life_content_hdover));
        } else if (end > trans_date1) {

            // Only "0" sends a join; any other value sends a leave.
            if (bean.getData().getIsJoin().equals("0")) {
                if (actyId == null) {
                    loadhdjr(ActivityId);
                } else {
                    loadhdjr(actyId);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the shared AppValue.SQJr flag, then sets the label at once; hdxq
                        // later overwrites the label from the server's isJoin value.
                        AppValue.SQJr = 1;
                        mtext_jr.setText(getResources().getString(R.string.life_content_ycj));
                        hdxq();
                    }
                }, 500L);
            } else {
                if (actyId == null) {
                    loadhddele(ActivityId);
                } else {
                    loadhddele(actyId);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppValue.SQJr = 1;
                        mtext_jr.setText(getResources().getString(R.string.life_content_wyjr));
                        hdxq();
                    }
                }, 500L);
            }
        } else if (end == trans_date1) {
            Utils.showOkDialog(this, getResources().getString(R.string.life_content_hdyks));
        }
    }

    /**
     * Parses with yyyy-MM-dd. parse(String) does not need to consume the whole string, so trailing
     * text such as a time is ignored, while text that does not start with this pattern throws
     * ParseException, which post_nowOnClick declares.
     */
    public static Date convertToDate(String strDate) throws Exception {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(strDate);

    }
}
