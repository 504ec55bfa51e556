/*
 * Shows the user's points balance, a list of items that can be redeemed with points, and a prize
 * wheel in a popup. initData starts three POSTs: one for the balance (cached in AppValue.usrJf and
 * shown), one for the redeemable list (isDraw=0, bound to an ExchangeAdapter that calls back
 * exchange) and one for the wheel items (isDraw=1, which fills panNum, strs, images and drawList).
 * Each callback reads the body from the "post" key and parses it with Json.toObject. The wheel
 * uses the server items if they have arrived, otherwise five local defaults. A draw asks the
 * server for a result and spins to its index in drawList.
 */
package com.zentetor.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.activity.MyPrizeActivity;
import com.zentetor.adapter.ExchangeAdapter;
import com.zentetor.base.BaseFragment;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.BaseYzmOK;
import com.zentetor.beans.ExchangeBeans;
import com.zentetor.beans.LuckBeans;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.LuckPanLayout;
import com.zentetor.shared.RotatePan;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class ExchangeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ExchangeAdapter.ExchangeInterface,View.OnClickListener,LuckPanLayout.AnimationEndListener {

    private TextView mUser_num;
    private TextView mIntegral;
    private TextView mIntegral_draw;
    private TextView mMy_prize;
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    private ListView mListview;
    private RelativeLayout rl_nodata;
    private ExchangeAdapter adapter;
    /**
     * Wheel items from the isDraw=1 response, in the same order as strs and images. loadLuckdraw
     * searches this list by gid to pick the slot to stop on. It stays null until that response
     * succeeds with at least one row.
     */
    private List<ExchangeBeans.DataBean.RowsList> drawList;
    /**
     * A single PopupWindow is reused for every wheel popup, and showPopupWindowCount replaces its
     * content view each time.
     */
    private PopupWindow popupWindow = new PopupWindow();
    /**
     * Set true when the wheel popup opens and back to false when the popup is dismissed.
     */
    private boolean isOnclick = false;
    /**
     * Number of wheel slots. A value of 0 means there is no wheel data yet, so
     * showPopupWindowCount fills in the five local defaults and sets this to 5. Later opens reuse
     * those arrays until loadData1 overwrites them.
     */
    private int panNum=0;
    /**
     * Slot labels and bitmaps, matched to each other by index and, when loaded from the server, to
     * drawList as well.
     */
    private String[] strs;
    private Bitmap[] images;


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mUser_num = view.findViewById(R.id.user_num);
        mIntegral = view.findViewById(R.id.integral);
        mIntegral_draw = view.findViewById(R.id.integral_draw);
        mMy_prize = view.findViewById(R.id.my_prize);
        mSwipe_container = view.findViewById(R.id.swipe_container);
        mListview = view.findViewById(R.id.listview);
        rl_nodata = view.findViewById(R.id.rl_nodata);
    }




    @Override
    protected void setListeners() {
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        mIntegral_draw.setOnClickListener(this);
        mMy_prize.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Underlines the my-prize text so it reads as a link.
        mMy_prize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Resets the cached balance before loadJFhq replaces it, so exchange compares against 0
        // until the balance response arrives.
        AppValue.usrJf="0";
        mUser_num.setText(AppValue.sipName);
        loadJFhq();
        loadData();
        loadData1();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange;
    }

    private void loadData() {
        mSwipe_container.setRefreshing(true);
        // Fetches the redeemable items (isDraw=0). The Handler is created on the calling thread,
        // so handleMessage runs on that thread and can update views.
        Client.sendPost("http://app.example/community/api/integralShop", "isDraw=0", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Turns off the spinner started above on every outcome, success or failure.
                if (mSwipe_container.isRefreshing()) {
                    mSwipe_container.setRefreshing(false);
                }
                String string = msg.getData().getString("post");
                ExchangeBeans mdata = Json.toObject(string, ExchangeBeans.class);
                // A null parse result counts as a network failure. The empty-state view is shown
                // and any existing adapter stays in place.
                if (mdata == null) {
                    Utils.showNetErrorDialog(getActivity());
                    rl_nodata.setVisibility(View.VISIBLE);
                    return false;
                }
                if (mdata.isSuccess() == false) {
                    Utils.showOkDialog(getActivity(), mdata.getMessage());
                    rl_nodata.setVisibility(View.VISIBLE);
                    return false;
                }
                // Only a non-null row list replaces the adapter. An empty but non-null list still
                // binds a new adapter and hides the empty-state view.
                if (mdata != null && mdata.getData().getRows() != null) {
                    rl_nodata.setVisibility(View.GONE);
                    adapter = new ExchangeAdapter(getActivity(), mdata.getData().getRows());
                    adapter.setExchangeInterface(ExchangeFragment.this);
                    mListview.setAdapter(adapter);
                } else {
                    rl_nodata.setVisibility(View.VISIBLE);
                }
                return false;
            }
        }));
    }


    @Override
    public void onRefresh() {
        // Waits 1.5 s before reloading. loadData turns the spinner off when its response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1500);
    }

    private void loadJFhq() {
        // Fetches the points balance with an empty body. The response's data field holds the
        // balance as a string.
        Client.sendPost("http://app.example/community/api/ownerIntegral/integral", "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String string = msg.getData().getString("post");
                BaseOK mdata = Json.toObject(string, BaseOK.class);
                if (mdata == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                }
                // A null data field leaves the balance unchanged. A value that Utils.isEmpty
                // rejects is still stored in AppValue.usrJf but is not displayed.
                if (mdata.getData() != null) {
                    AppValue.usrJf = mdata.getData();
                    if (!Utils.isEmpty(AppValue.usrJf)) {
                        mIntegral.setText(AppValue.usrJf);
                    }
                }
                return false;
            }
        }));
    }

    /**
     * Called by ExchangeAdapter when a row's redeem action is tapped. The redemption is sent only
     * when the cached balance covers the item's cost. For example, balance "350" against cost
     * "200" goes ahead, while "150" against "200" shows the not-enough-points toast. Equal values
     * go ahead.
     */
    @Override
    public void exchange(int pos, ExchangeBeans.DataBean.RowsList beans) {
        int jfAll = 0;
        try {
            // A null or unparsable balance leaves jfAll at 0, so any item with a positive cost is
            // refused.
            jfAll = Integer.parseInt(AppValue.usrJf);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int jfYou = 0;
        try {
            // An unparsable cost leaves jfYou at 0. The check then passes and the request is sent,
            // leaving the decision to the server's success flag.
            jfYou = Integer.parseInt(beans.getIntegral());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (jfAll < jfYou) {
            ToastUtils.showToast(getActivity(), "积分不够，不能兑换！");
        } else {
            loadShopping(beans.getGid());
        }
    }

    /**
     * Redeems one item by its gid. On success it shows a toast and reloads the list through
     * loadData. The balance is not fetched again here, so mIntegral and AppValue.usrJf keep the
     * value from before the redemption.
     */
    private void loadShopping(String gid) {
        mSwipe_container.setRefreshing(true);
        Client.sendPost("http://app.example/community/api/ownerIntegralShop/add", "shopId=" + gid, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (mSwipe_container.isRefreshing()) {
                    mSwipe_container.setRefreshing(false);
                }
                String string = msg.getData().getString("post");
                BaseYzmOK mdata = Json.toObject(string, BaseYzmOK.class);
                if (mdata == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                }
                if (mdata.isSuccess() == false) {
                    Utils.showOkDialog(getActivity(), mdata.getMessage());
                    return false;
                }
                ToastUtils.showToast(getActivity(), "兑换成功！");
                loadData();
                return false;
            }
        }));
    }

    @Override
    public void endAnimation(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.integral_draw:
                int jfAll = 0;
                try {
                    jfAll = Integer.parseInt(AppValue.usrJf);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Marks the popup as open; the dismiss listener clears this flag.
                isOnclick = true;
                showPopupWindowCount();

                break;
            case R.id.my_prize:
                // Opens MyPrizeActivity with no extras.
                Intent intent = new Intent(getActivity(), MyPrizeActivity.class);
                startActivity(intent);
                break;


        }
    }

    /**
     * Inflates dialog_luck_draw again on each open, loads the current slots into RotatePan, and
     * wires up the close area and the draw button. getActivity() must be non-null here, so the
     * fragment has to be attached.
     */
    private void showPopupWindowCount() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_luck_draw, null);
        RelativeLayout rl_cha = contentView.findViewById(R.id.rl_cha);
        ImageView iv_draw = contentView.findViewById(R.id.iv_draw);
        final LuckPanLayout luckpan_layout = contentView.findViewById(R.id.luckpan_layout);
        luckpan_layout.setAnimationEndListener(this);
        RotatePan rotatePan = contentView.findViewById(R.id.rotatePan);

        // 抽奖商品未加载时使用本地默认奖项
        if (panNum == 0){
            strs = new String[5];
            images = new Bitmap[5];
            strs = new String[]{"积分200", "代金券", "现金红包", "拍立得", "代金券"};
            // The drawables are decoded in this order into images, so images[i] pairs with the
            // label strs[i].
            Integer[] imgs = {R.drawable.jf_choujt3, R.drawable.jf_choujt4,
                    R.drawable.jf_choujt5, R.drawable.jf_choujt6, R.drawable.jf_choujt7};
            // Once panNum is non-zero, the defaults are not rebuilt on later opens; they remain
            // until loadData1 replaces them.
            panNum = strs.length;
            for (int i = 0; i < imgs.length; i++) {
                Bitmap bt = BitmapFactory.decodeResource(getActivity().getResources(), imgs[i]);
                images[i] = bt;
            }
        }

        // Both arrays hold exactly panNum entries in every path that sets them, so the wheel
        // always receives matching lengths.
        rotatePan.setRotatePan(panNum, strs, images);

        rl_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also fires the dismiss listener set below.
                popupWindow.dismiss();
            }
        });

        iv_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the wheel layout along so the draw response can spin it.
                loadLuckdraw(luckpan_layout);
            }
        });
        popupWindow.setContentView(contentView);

        // Full width and height, so the translucent ColorDrawable dims the whole screen behind the
        // wheel.
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗外可点击
        popupWindow.setOutsideTouchable(true);
        //设置弹窗可点击
        popupWindow.setTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x6f000000);
        popupWindow.setBackgroundDrawable(dw);
        // Shown in the window of mIntegral_draw with zero offsets. update() then applies the
        // settings made above to the popup now on screen.
        popupWindow.showAtLocation(mIntegral_draw, Gravity.CENTER_VERTICAL, 0, 0);
        popupWindow.update();
        //进行弹窗的关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Cleared on every dismissal of the popup.
                isOnclick = false;

            }
        });

    }




    /**
     * Fetches the wheel items (isDraw=1) and rebuilds panNum, strs, images and drawList from them.
     * A successful but empty response keeps the existing slots, including the local defaults.
     */
    private void loadData1() {
        Client.sendPost("http://app.example/community/api/integralShop", "isDraw=1", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String string = msg.getData().getString("post");
                Log.e("==========查询抽奖商品", string);
                ExchangeBeans mdata = Json.toObject(string, ExchangeBeans.class);
                if (mdata == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                }
                if (mdata.isSuccess() == false) {
                    Utils.showOkDialog(getActivity(), mdata.getMessage());
                    return false;
                }
                if (mdata != null && mdata.getData().getRows()!= null && mdata.getData().getRows().size() > 0) {
                    // All three arrays are sized from the row count so their indexes match
                    // drawList. For example, 6 rows give six labels, six bitmaps and slots 0 to 5.
                    panNum = mdata.getData().getRows().size();
                    strs = new String[panNum];
                    images = new Bitmap[panNum];
                    drawList = mdata.getData().getRows();
                    for (int i = 0; i < panNum; i++) {
                        strs[i] = mdata.getData().getRows().get(i).getName();
                        // Each bitmap is built from its row's image URL through
                        // Utils.returnBitMap, inside this response callback.
                        images[i] = Utils.returnBitMap(mdata.getData().getRows().get(i).getImgUrl());
                    }

                }
                return false;
            }
        }));
    }

    /**
     * 转盘
     */

    private void loadLuckdraw(final LuckPanLayout luckpan_layout) {
        // Shows a loading indicator, which the response callback closes first on every outcome.
        Utils.showLoad(getActivity());
        // Requests a draw result. Its data field is matched against the gids in drawList.
        Client.sendPost("http://app.example/community/api/ownerIntegralShop/addCashPrize", "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Utils.exitLoad();
                String string = msg.getData().getString("post");
                Log.e("==========抽奖", string);
                LuckBeans mdata = Json.toObject(string, LuckBeans.class);
                if (mdata == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                }
                if (mdata.isSuccess() == false) {
                    Utils.showOkDialog(getActivity(), mdata.getMessage());
                    return false;
                }
                // Nothing rotates when data is empty or drawList is still null, which is the case
                // while the wheel shows the local defaults.
                if (mdata != null && !Utils.isEmpty(mdata.getData())) {
                    if (drawList != null) {


                        int current = -1;
                        // Scans the whole list, and the last matching row wins. For example, gids
                        // [a, b, c] with result "b" give current 1.
                        for (int i = 0; i < drawList.size(); i++) {
                            if (drawList.get(i).getGid().equals(mdata.getData())) {
                                current = i;
                            }
                        }
                        // A gid that is not on the wheel spins to slot 0. The second argument,
                        // 100, is passed unchanged to LuckPanLayout.rotate.
                        if (current == -1) {
                            luckpan_layout.rotate(0, 100);
                        } else {
                            luckpan_layout.rotate(current, 100);
                        }
                    }
                }
                return false;
            }
        }));
    }
}
