/*
 * Shows a list of requests and lets the user approve one for a chosen number of hours or reject
 * it. loadData posts for page 1 with five rows, publishes the result in AppValue.fksqMsgs and
 * rebuilds the adapter. The adapter calls back into click or clicks with the row position as the
 * view tag. click opens a grid dialog of hour choices whose confirm button posts ENABLED with
 * those hours, while clicks asks for confirmation and posts DISABLED with 0 hours. Either post
 * reloads the list when it succeeds.
 */
package com.zentetor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cqxb.until.ACache;
import com.zentetor.adapter.MyIntegralAdapters;
import com.zentetor.adapter.VisitorFKAdapters;
import com.zentetor.base.BaseFragment;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.BeanFksq;
import com.zentetor.beans.IntegralBeans;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;

public class TemporaryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, VisitorFKAdapters.Callback, VisitorFKAdapters.Callbacks {


    @Bind(R.id.visitor_fksq_list)
    ListView mVisitorInfoList;
    @Bind(R.id.shaxins)
    RelativeLayout mshaxin;
    @Bind(R.id.img_404)
    ImageView mimg_404;
    @Bind(R.id.img_200)
    ImageView mimg_200;
    @Bind(R.id.swipe_container)
    SwipeRefreshAndMoreLoadLayout mSwipe_container;
    private VisitorFKAdapters adapter;
    /**
     * Latest reply from loadData; the same list object is also published as AppValue.fksqMsgs.
     */
    private List<BeanFksq.DataBean> list;
    /**
     * Never incremented in this class, so every load asks for page 1.
     */
    int page = 1;
    int ISok = 0;
    private Dialog dialog1;
    /**
     * Grid position picked in the hours dialog, -1 until a cell is tapped.
     */
    private int pst = -1;
    /**
     * Hours sent with the ENABLED request; 0 means no valid choice has been made yet.
     */
    private int prices = 0;

    GridView mGrid_view;

    /**
     * Set by createDialog, so dialogshezhi can only inflate after calling it.
     */
    private LayoutInflater inflater;
    private MyIntegralAdapters adapters = null;
    /**
     * Hour options for the grid, rebuilt by getIntegral each time the dialog opens.
     */
    private List<IntegralBeans> lists = null;
    /**
     * Set by click and read later by the dialog's confirm button.
     */
    String ThroughId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fksq_info;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        loadData(page, 5);
    }

    @Override
    public void click(View v) {
        dialogshezhi();
        // The view tag holds the row position, which indexes AppValue.fksqMsgs, the list the
        // adapter was built from. It is assigned after the dialog opens but is only read when the
        // dialog's button is pressed.
        ThroughId = AppValue.fksqMsgs.get((int) v.getTag()).getThroughId();
    }

    @Override
    public void clicks(View v) {
        // Only the positive button does anything: it posts DISABLED with 0 hours for the request
        // at the tapped row's position. The negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  //先得到构造器
        builder.setMessage("是否驳回?"); //设置内容
        builder.setTitle("提示");  //设置标题
        //设置确定按钮
        builder.setPositiveButton("确定", (dialog, which) -> {
            //设置你的操作事项
            loadTGBHData(AppValue.fksqMsgs.get((int) v.getTag()).getThroughId(), "DISABLED", 0);
        });
        //设置取消按钮
        builder.setNegativeButton("取消", (dialog, which) -> {
        });

        // 创建对话框
        AlertDialog dialog = builder.create();
        // 显示对话框
        dialog.show();

    }


    @Override
    public void onResume() {
        super.onResume();
        // AppValue.fish is a shared flag. When it is 1, the list reloads once on return to this
        // screen, and the flag is set to -1 so later resumes skip the reload.
        if (AppValue.fish == 1) {
            loadData(page, 5);
            AppValue.fish = -1;
        }
        // Resets the shared FKSQTS marker to "-1" on every resume and stores it in the activity's
        // ACache under "fksqts".
        AppValue.FKSQTS = "-1";
        ACache.get(getActivity()).put("fksqts", AppValue.FKSQTS, 518400);
    }

    @OnClick(R.id.shaxins)
    public void onClick(View view) {
        if (view.getId() == R.id.shaxins) {
            loadData(page, 5);
        }
    }

    /**
     * Shows the spinner, posts the query and handles the reply in a Handler callback on the thread
     * that created the Handler. Every successful load replaces the adapter rather than appending
     * to it.
     */
    private void loadData(int page, int rows) {
        mSwipe_container.setRefreshing(true);
        String url = "http://app.visitorpass.example/community/api/owner/through";
        // With page 1 and rows 5 this gives "page=1&rows=5&sort=starttime&order=desc", newest
        // start time first.
        String parm = "page=" + page + "&rows=" + rows + "&sort=starttime&order=desc";
        Client.sendPost(url, parm, new Handler((msg) -> {
            if (mSwipe_container.isRefreshing()) {
                mSwipe_container.setRefreshing(false);
            }
            String post = msg.getData().getString("post");
            BeanFksq jxB = Json.toObject(post, BeanFksq.class);

            // A missing or unparseable body shows the empty area with the 404 image and a network
            // error dialog, and the old list stays in place.
            if (jxB == null) {
                mshaxin.setVisibility(View.VISIBLE);
                mimg_200.setVisibility(View.GONE);
                mimg_404.setVisibility(View.VISIBLE);
                Utils.showNetErrorDialog(getActivity());
                return false;
            }
            // A parsed reply marked unsuccessful shows the server message and leaves the list
            // unchanged.
            if (!jxB.isSuccess()) {
                Utils.showOkDialog(getActivity(), jxB.getMessage());
                return false;
            }
            // Publishing the data lets click and clicks map a row position back to its ThroughId.
            AppValue.fksqMsgs = jxB.getData();
            list = jxB.getData();
            adapter = new VisitorFKAdapters(getActivity(), list, this, this);
            mVisitorInfoList.setAdapter(adapter);

            // On success, the empty-state area is visible just when the reply has no rows; tapping
            // it calls onClick, which reloads.
            if (list.size() == 0) {
                mshaxin.setVisibility(View.VISIBLE);
            } else {
                mshaxin.setVisibility(View.GONE);
            }
            return false;
        }));
    }

    private void loadTGBHData(String id, String tgbh, int hours) {
        String url = "http://app.visitorpass.example/community/through/operation";
        // For example, ("42", "ENABLED", 3) gives "throughId=42&type=ENABLED&hours=3".
        String parm = "throughId=" + id + "&type=" + tgbh + "&hours=" + hours;

        Client.sendPost(url, parm, new Handler((msg) -> {
            // The reply can arrive after the fragment is detached. With no activity there is no
            // context for dialogs or toasts, so the reply is dropped.
            if (getActivity() == null) {
                return false;
            }
            String post = msg.getData().getString("post");
            BaseOK jxB = Json.toObject(post, BaseOK.class);
            if (jxB == null) {
                Utils.showNetErrorDialog(getActivity());
                return false;
            }
            if (!jxB.isSuccess()) {
                Utils.showOkDialog(getActivity(), jxB.getMessage());
                return false;
            }
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.ToastUtils_czcg));
            // Reloads so the list reflects the operation just made.
            loadData(page, 5);
            return false;
        }));
    }

    @Override
    public void onRefresh() {
        // The 2000 ms delay keeps the pull-to-refresh spinner up before reloading page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadData(page, 5);
            }
        }, 2000);
    }


    public void dialogshezhi() {
        // createDialog must run first because it sets inflater. getIntegral must come after
        // mGrid_view is found because it sets that grid's adapter.
        dialog1 = createDialog();
        View viewa = inflater.inflate(R.layout.three_gradview, null);
        mGrid_view = viewa.findViewById(R.id.grid_view);
        CardView but = viewa.findViewById(R.id.call_but);
        dialog1.getWindow().setContentView(viewa);
        getIntegral();
        // Clearing the choice keeps a previous dialog's selection from carrying over.
        pst = -1;
        prices = 0;
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When adapters.index is not -1, the hours come from adapters.getIntegral() via
                // Integer.parseInt; otherwise the price of the cell at pst is used. Example:
                // tapping the third cell sets pst to 2 and prices to 3.
                if (adapters.index != -1) {
                    prices = Integer.parseInt(adapters.getIntegral());
                } else if (pst == list.size() - 1) {
                    prices = lists.get(pst).getPrice();
                } else if (pst != -1) {
                    prices = lists.get(pst).getPrice();
                }
                // A price of 0 shows a toast and leaves the dialog open. This happens when no cell
                // was picked or when the last cell, priced 0, was picked.
                if (prices != 0) {
                    loadTGBHData(ThroughId, "ENABLED", prices);
                    dialog1.dismiss();
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.ToastUtils_yxsj));
                }
            }
        });
        mGrid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any cell except the last (position 5) hides the soft keyboard.
                if (position != lists.size() - 1) {
                    Utils.hideSoftInput(getActivity());
                }
                adapters.setSelectedIndex(position);
                EditText other_price = view.findViewById(R.id.other_price);
                pst = position;
                Log.e("**********", pst + "");
            }
        });
    }

    /**
     * Sizes the dialog to the activity's visible display frame, with a transparent background and
     * a 0.4 dim behind it. The dialog is already showing when it is returned, and inflater is set
     * as a side effect.
     */
    public Dialog createDialog() {
        Rect rect2 = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect2);
        inflater = LayoutInflater.from(getActivity());
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.4f);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = rect2.width() ;
        params.height = rect2.height();
        dialog.getWindow().setAttributes(params);
        Rect rect3 = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect3);
        return dialog;
    }

    private void getIntegral() {
        lists = new ArrayList<>();
        // Positions 0 to 5 map to 1, 2, 3, 5, 9 and 0 hours; the final entry alone fails the
        // confirm button's non-zero check.
        int[] price = {1, 2, 3, 5, 9, 0};
        for (int i = 0; i < price.length; i++) {
            IntegralBeans i1 = new IntegralBeans();
            i1.setPrice(price[i]);
            lists.add(i1);
        }
        adapters = new MyIntegralAdapters(getActivity(), lists);
        mGrid_view.setAdapter(adapters);
    }

}
