/*
 * Shows the SIP name, the account balance and the call time on a pull-to-refresh screen, and
 * fetches them from the balance service when no cached value exists. Values are read from and
 * written back to static fields in AppValue. A reload is triggered by a swipe, by resuming with
 * AppValue.fish set to 1, or by any String posted on the default EventBus; a non-empty string also
 * produces a success dialog built around it. Tapping the info view fetches a web address and opens
 * it in WebActivity, and tapping the name view opens AddMoneyActivity.
 */
package com.zentetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetor.activity.AddMoneyActivity;
import com.zentetor.activity.WebActivity;
import com.zentetor.beans.FareinfoWebBean;
import com.zentetor.beans.MoneyBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Base64;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBalanceFragment extends com.zentetor.base.BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.swipe_container)
    SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @Bind(R.id.linear_ye)
    LinearLayout linear_ye;
    @Bind(R.id.user_num)
    TextView mUserNum;
    @Bind(R.id.user_money)
    TextView mUserMoney;
    @Bind(R.id.user_min)
    TextView mUserMin;
    @Bind(R.id.user_money_info)
    TextView user_money_info;
    @Bind(R.id.text_name)
    TextView text_name;

    public MyBalanceFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_balance;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Fills the @Bind fields through the generated view binder; until it runs they are null,
        // and initData and every callback dereference them.
        ButterKnife.bind(this, rootView);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        mUserNum.setText(AppValue.sipName);
        try {
            // A cached balance is shown without a request, while an empty one triggers loadData.
            // The display drops the last character of the balance and the last two of the call
            // time, e.g. a 6-character balance shows its first 5. A null or too-short value
            // throws, the exception is swallowed, and the views keep their layout text.
            if (AppValue.yeMoney.equals("")) {
                loadData("");
            } else {
                //余额
                mUserMoney.setText(AppValue.yeMoney.substring(0, AppValue.yeMoney.length() - 1));
                mUserMin.setText(AppValue.Thtime.substring(0, AppValue.Thtime.length() - 2));
            }
        } catch (Exception ig) {

        }
        // Registration lets getSendData receive String events; onDestroy undoes it.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //网络请求
    private void loadData(final String mes) {
        //弹出加载
        Utils.showLoad(getActivity());
        // Recomputed on each load by concatenating the current SIP name and password,
        // Base64-encoding the result and storing it in AppValue.
        AppValue.authorization = Base64.encode(AppValue.sipName + "" + AppValue.sipPass + "");
        String url = "http://app.service.example/community/api/getbalance";
        // The Handler is created here on the main thread, so handleMessage runs there and may
        // touch views; the reply text arrives under the "post" key of the message data.
        Client.sendPost(url, "phone=" + AppValue.sipName + "&sipass=" + AppValue.sipPass + "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                //返回
                Utils.exitLoad();
                // A non-empty mes comes from an EventBus post and is placed between two string
                // resources in a dialog, shown before the response is checked.
                if (!Utils.isEmpty(mes)) {
                    Utils.showDialog(getActivity(), getResources().getString(R.string.my_content_dhcg), getResources().getString(R.string.my_content_ycgdh) + mes + getResources().getString(R.string.my_content_yxj));
                }
                Bundle bundle = msg.getData();
                String json = bundle.getString("post");
                MoneyBean moneyBean = Json.toObject(json, MoneyBean.class);
                if (moneyBean == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                }
                // Only status code 000000 counts as success; any other code shows the server's
                // reason and leaves the displayed values unchanged.
                if (!moneyBean.getStatuscode().equals("000000")) {
                    Utils.showOkDialog(getActivity(), moneyBean.getReason());
                    return false;
                }
                // The new amount and call time replace the AppValue cache, so initData can show
                // them next time without a request, and they are trimmed the same way as the
                // cached values.
                try {
                    //余额
                    AppValue.yeMoney = moneyBean.getAmount();
                    AppValue.Thtime = moneyBean.getCalltime();
                    mUserMoney.setText(AppValue.yeMoney.substring(0, moneyBean.getAmount().length() - 1));
                    mUserMin.setText(AppValue.Thtime.substring(0, moneyBean.getCalltime().length() - 2));
                } catch (Exception ig) {
                    ToastUtils.showToast(getActivity(), "");
                }

                return false;
            }
        }));
    }

    //EventBus刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSendData(String mstate) {
        // Any String event reloads the balance and becomes the dialog text in loadData, so an
        // empty string reloads without a dialog.
        loadData(mstate);
    }

    @OnClick({R.id.user_money_info, R.id.text_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_money_info:
                getUrl();
                break;
            case R.id.text_name:
                startActivity(new Intent(getActivity(), AddMoneyActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppValue.fish works as a one-shot flag: a value of 1 forces a reload on resume and is
        // reset to -1, so later resumes skip the reload.
        if (AppValue.fish == 1) {
            loadData("");
            AppValue.fish = -1;
        }
    }

    /**
     * On success the page address and title travel only through AppValue, because the Intent that
     * opens WebActivity carries no extras.
     */
    private void getUrl() {
        Utils.showLoad(getActivity());
        String url = "http://web.service.example/yecall/20150101/infs/telephonefareinfo.json";
        Client.sendPost(url, "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                //返回
                Utils.exitLoad();
                Bundle bundle = msg.getData();
                String json = bundle.getString("post");
                FareinfoWebBean fareinfoWebBean = Json.toObject(json, FareinfoWebBean.class);
                if (fareinfoWebBean == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                }
                // Success here is a status code that contains the OK string resource, not an exact
                // match as in loadData.
                if (!fareinfoWebBean.getStatuscode().contains(getResources().getString(R.string.app_login_req_status_code_ok))) {
                    Utils.showOkDialog(getActivity(), fareinfoWebBean.getReason());
                    return false;
                }
                AppValue.webUrl = fareinfoWebBean.getFareinfoweb();
                AppValue.webTitle = getResources().getString(R.string.my_content_hfxq);
                startActivity(new Intent(getActivity(), WebActivity.class));
                return false;
            }
        }));
    }

    @Override
    public void onRefresh() {
        // The reload starts 2000 ms after the pull, and the spinner is hidden right after the
        // request is sent rather than when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData("");
                mSwipe_container.setRefreshing(false);
            }
        }, 2000);
    }
}
