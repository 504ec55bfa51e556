/*
 * Lets the user turn reward points into account credit. initData shows the SIP name, builds a
 * six-option grid and fetches the point total. When that total is non-empty, the exchange rule is
 * fetched next; it converts the total into a money value and rebuilds the grid with it. A grid tap
 * records the selected position. A tap on the name view takes the point amount and price from that
 * position or from the custom entry, checks them against the cached total in AppValue.usrJf and
 * sends the exchange. A successful exchange refreshes the total and posts the price as a String on
 * the default EventBus.
 */
package com.zentetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.activity.MoneyxqActivity;
import com.zentetor.adapter.MyIntegralAdapter;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.Beandhjf;
import com.zentetor.beans.IntegralBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyIntegralFragment extends com.zentetor.base.BaseFragment implements View.OnClickListener {
    private TextView mUser_num;
    private LinearLayout mLinear_ye;
    private TextView mUser_integral;
    private TextView mUser_money;
    private GridView mGrid_view;
    /**
     * Replaced by getIntegral on every rebuild, so any selection it held is lost.
     */
    private MyIntegralAdapter adapter = null;
    /**
     * Point amount, as text, to send in the exchange; getIntegral resets it to "0".
     */
    private String integral = "0";
    private TextView mUser_integral_info;
    private TextView mText_name;
    private EditText other_integral;
    private EditText other_price;
    /**
     * Holds six entries after getIntegral: four fixed amounts, then the all-points option at
     * size-2 and the custom option at size-1.
     */
    private List<IntegralBean> list = null;
    /**
     * Grid position last tapped, or -1 when nothing has been chosen since the grid was built.
     */
    private int pst = -1;
    /**
     * Money value of the chosen exchange, posted after a successful exchange; it keeps its earlier
     * value when no branch in onClick sets it.
     */
    private double prices = 0;

    public MyIntegralFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_integral;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        mUser_num = rootView.findViewById(R.id.user_num);
        mLinear_ye = rootView.findViewById(R.id.linear_ye);
        mUser_integral = rootView.findViewById(R.id.user_integral);
        mUser_money = rootView.findViewById(R.id.user_money);
        mGrid_view = rootView.findViewById(R.id.grid_view);
        mUser_integral_info = rootView.findViewById(R.id.user_integral_info);
        mText_name = rootView.findViewById(R.id.text_name);
        // Registering here is paired with unregistering in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListeners() {
        mUser_integral_info.setOnClickListener(this);
        mText_name.setOnClickListener(this);
        //gridview点击事件
        mGrid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any option except the last, custom one hides the keyboard; the custom
                // option leaves it open.
                if (position != list.size() - 1) {
                    Utils.hideSoftInput(getActivity());
                }
                // Both the adapter and pst track the choice: onClick reads adapter.index for the
                // custom case and pst for the others.
                adapter.setSelectedIndex(position);
                other_integral = view.findViewById(R.id.other_price);
                pst = position;
                Log.e("**********", position + "");
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSendData(boolean mstate) {

    }

    //请求
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The total starts at "0", so the exchange check fails until loadJFhq returns a non-empty
        // value.
        AppValue.usrJf = "0";
        mUser_num.setText(AppValue.sipName);
        // Builds the grid at once with 0.00 as the all-points price; loadDhjfgz later rebuilds it
        // with the computed value.
        getIntegral("0.00");
        loadJFhq();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_integral_info:
                startActivity(new Intent(getActivity(), MoneyxqActivity.class));
                break;
            case R.id.text_name:
                DecimalFormat df = new DecimalFormat("######0.00");
                // The custom option takes the typed amount and prices it at 100 points per unit,
                // e.g. 250 points gives 2.5; an empty entry leaves prices at its previous value.
                if (adapter.index != -1 && adapter.index == list.size() - 1) {
                    //自定义集分..手动模式
                    integral = adapter.getIntegral();
                    if (!Utils.isEmpty(integral)) {
                        prices = Double.parseDouble(integral) / 100;
                    }
                    String p = df.format(prices);
                } else if (pst == list.size() - 2) {
                    //全部积分兑换
                    integral = AppValue.usrJf;
                    // All-points uses the whole cached total and the money value given to that
                    // option when the grid was last built.
                    prices = list.get(pst).getPrice();
                } else if (pst != -1) {
                    // A fixed option supplies both its amount and its price, e.g. position 1 gives
                    // 500 points for 5.
                    integral = list.get(pst).getIntegral();
                    prices = list.get(pst).getPrice();
                }

                // The exchange is sent only when the cached total and the chosen amount are both
                // non-empty and non-zero and the amount does not exceed the total; e.g. choosing
                // the 1000 option with 300 points shows the insufficient-points dialog.
                if (!Utils.isEmpty(AppValue.usrJf) && !AppValue.usrJf.equals("0")) {
                    if (!Utils.isEmpty(integral)) {
                        if (!integral.equals("0")) {
                            int jf = Integer.parseInt(integral);
                            if (Integer.parseInt(AppValue.usrJf) < jf) {
                                Utils.showDialog(getActivity(), "", "积分不足，签到可领取积分哦~");
                            } else {
                                loadDhjf(integral);
                            }
                        } else {
                            Utils.showDialog(getActivity(), "", "积分不足，签到可领取积分哦~");
                        }
                    } else {
                        Utils.showDialog(getActivity(), "", "积分不足，签到可领取积分哦~");
                    }
                } else {
                    Utils.showDialog(getActivity(), "", "积分不足，签到可领取积分哦~");
                }
                break;
        }

    }

    //兑换选项列表
    private void getIntegral(String money) {
        // Clears the selection and rebuilds the option list and adapter from scratch; money is the
        // all-points price and must parse as a double.
        pst = -1;
        integral = "0";
        list = new ArrayList<>();
        // Options pair by index with je: 100 points for 1, 500 for 5, 1000 for 10, 5000 for 50,
        // then all-points with an empty amount, then custom with "0".
        String[] jf = new String[]{"100", "500", "1000", "5000", "", "0"};
        double[] je = new double[]{1, 5, 10, 50, Double.parseDouble(money), 0};
        for (int i = 0; i < jf.length; i++) {
            IntegralBean bean = new IntegralBean();
            bean.setIntegral(jf[i]);
            bean.setPrice(je[i]);
            list.add(bean);
        }
        adapter = new MyIntegralAdapter(getActivity(), list);
        mGrid_view.setAdapter(adapter);

    }


    //积分获取
    private void loadJFhq() {
        // Responses are handled on the main thread because the Handler is created here during
        // initData or inside a main-thread callback.
        String url = "http://app.service.example/community/api/ownerIntegral/integral";
        Client.sendPost(url, "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                //返回
                Bundle bundle = msg.getData();
                String json = bundle.getString("post");
                BaseOK baseOK = Json.toObject(json, BaseOK.class);
                if (baseOK == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                }
                // A null data field changes nothing. An empty one shows 0 and skips the rule
                // request, and a non-empty one is displayed and then priced by loadDhjfgz.
                if (baseOK.getData() != null) {
                    AppValue.usrJf = baseOK.getData();
                    if (!AppValue.usrJf.equals("")) {
                        mUser_integral.setText(AppValue.usrJf);
                        loadDhjfgz();
                    } else {
                        mUser_integral_info.setText("0");
                        mUser_money.setText("0");
                    }
                }
                return false;
            }
        }));
    }

    //积分兑换规则获取
    private void loadDhjfgz() {
        String url = "http://app.service.example/community/api/getIntegralRule";
        Client.sendPost(url, "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                //返回
                Bundle bundle = msg.getData();
                String json = bundle.getString("post");
                Beandhjf beandhjf = Json.toObject(json, Beandhjf.class);
                if (beandhjf == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                }
                if (!beandhjf.isSuccess()) {
                    Utils.showOkDialog(getActivity(), beandhjf.getMessage());
                    return false;
                }
                try {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // The money value is the total points divided by the rule's points per unit,
                    // formatted to two decimals, e.g. 1234 points at 100 per unit gives 12.34.
                    String jfms = df.format(Double.valueOf(AppValue.usrJf) / Double.valueOf(beandhjf.getData().getIntegral()));
                    mUser_money.setText(jfms);
                    // Rebuilding the grid carries that value into the all-points option and clears
                    // any selection made so far.
                    getIntegral(jfms);
                } catch (Exception ig) {
                    // A missing rule or a non-numeric total shows 0 and leaves the grid as it was.
                    mUser_money.setText("0");
                }
                return false;
            }
        }));
    }

    //积分兑换
    private void loadDhjf(final String mes) {
        //弹出加载
        Utils.showLoad(getActivity());
        String url = "http://app.service.example/community/api/recharge";
        // The log shows the phone and points, while the request body also carries the SIP
        // password.
        Log.e("++++++++", "phone=" + AppValue.sipName + "&integral=" + mes);
        Client.sendPost(url, "phone=" + AppValue.sipName + "&sipass=" + AppValue.sipPass + "&integral=" + mes, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                //返回
                Utils.exitLoad();
                Bundle bundle = msg.getData();
                String json = bundle.getString("post");
                Beandhjf beandhjf = Json.toObject(json, Beandhjf.class);
                if (beandhjf == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                }
                if (beandhjf.getStatuscode() != null) {
                    // A numeric status of 0 means success; any other value, or a missing status
                    // code, shows messageinfo.
                    int statuscode = Integer.parseInt(beandhjf.getStatuscode());
                    if (statuscode == 0) {
                        // Reloading the total also refetches the rule and rebuilds the grid,
                        // clearing the selection.
                        loadJFhq();
                        // The price is sent as a String, which MyBalanceFragment's getSendData
                        // receives while it is registered; it then reloads the balance and shows
                        // the amount in its dialog.
                        EventBus.getDefault().post(prices + "");
                    } else {
                        Utils.showOkDialog(getActivity(), beandhjf.getMessageinfo());
                    }
                } else {
                    Utils.showOkDialog(getActivity(), beandhjf.getMessageinfo());
                }
                return false;
            }
        }));
    }
}
