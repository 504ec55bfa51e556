/*
 * Shows a cart grouped by shop in an expandable list, lets the user check lines, change quantities
 * and delete lines, and opens the order screen with the checked lines. A cached response, when
 * present, is drawn at once and then replaced by a server reload. GWCVIEW keeps the groups in
 * listdt, setData indexes each group's lines by shop id in cartList, and initData builds a new
 * adapter over both. The adapter reports checks, count changes and deletes back through the
 * interface methods, which change the shared line objects and then call calculate to rebuild the
 * totals and the selectDataList that settlement sends.
 */
package com.zentetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zentetor.activity.QTOrderActivity;
import com.zentetor.adapter.QTShopnrAdapter;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.BeanGwclb;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoutientShoppingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, QTShopnrAdapter.CheckInterface,
        QTShopnrAdapter.ModifyCountInterface {

    @Bind(R.id.list_item_one)
    ExpandableListView listItemOne;
    @Bind(R.id.swipe_container)
    SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @Bind(R.id.relative_qx)
    RelativeLayout relative_qx;
    @Bind(R.id.rlRelativess)
    RelativeLayout rlRelativess;
    @Bind(R.id.imag_gwcqx)
    CheckBox imag_gwcqx;
    @Bind(R.id.sum_pc)
    TextView sum_pc;
    /**
     * Created anew in initData each time a non-empty cart is drawn, and set to null in onDestroy.
     */
    private QTShopnrAdapter adapter = null;
    /**
     * Groups of the cart last drawn; the adapter is built over this same list, so groups removed
     * in childDelete disappear after notifyDataSetChanged.
     */
    private List<BeanGwclb.DataBean> listdt;
    /**
     * Keyed by shop id; if two groups share an id, the later group's lines replace the earlier
     * ones.
     */
    private Map<String, List<BeanGwclb.DataBean.CartListBean>> cartList;//购物车下的商品
    private double mtotalPrice = 0.00;//商品总价格
    /**
     * Counts checked lines, not units: two checked lines of 3 units each give 2. Settlement is
     * refused while it is 0.
     */
    private int mtotalCount = 0;//商品总数量
    /**
     * Sum of units over checked lines, e.g. 6 for the two lines above; the order screen receives
     * it as count.
     */
    private int counts=0;
    /**
     * Groups that have at least one checked item, each holding only its checked items. Rebuilt by
     * calculate and sent as JSON on settlement.
     */
    private List<BeanGwclb.DataBean> selectDataList;
    /**
     * Raw JSON of the cart response read from the cache, or null when none was cached; fresh
     * responses are compared to it as text.
     */
    private String cacheConfigString;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quotient_shopping, container, false);
        ButterKnife.bind(this, v);
        // Tapping re_01 finishes the host activity.
        v.findViewById(R.id.re_01).setOnClickListener(v1 -> getActivity().finish());
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.index_tj_txt_color);
        cacheConfigString = ConfigCacheUtil.getUrlCache("http://app.community.example/community/api/shop/queryCartList", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, getActivity());
        // With a cached cart, the cart is drawn before returning and a reload is made only when a
        // network is connected; without one, a reload always starts.
        if (cacheConfigString != null) {
            GWCVIEW(Json.toObject(cacheConfigString, BeanGwclb.class));
            if (Utils.isNetworkConnected(getActivity())) {
                loadLoad();
            }
        } else {
            loadLoad();
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        // Both lists exist only after a non-empty cart has been drawn, so they are emptied only
        // then; the totals are reset either way.
        if (cartList != null && listdt != null) {
            cartList.clear();
            listdt.clear();
        }
        mtotalPrice = 0.00;
        mtotalCount = 0;
    }

    private void initData() {
        adapter = new QTShopnrAdapter(getActivity(), listdt, cartList);
        adapter.setCheckInterface(this);
        adapter.setModifyCountInterface(this);
        listItemOne.setGroupIndicator(null);//不显示默认
        listItemOne.setAdapter(adapter);
        // An ExpandableListView starts with its groups collapsed; expanding each one here keeps
        // every line visible without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listItemOne.expandGroup(i);
        }
    }

    @Override
    public void onRefresh() {
        // The reload starts 1500 ms after the pull, while the refresh spinner keeps showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLoad();
            }
        }, 1500);

    }

    private void loadLoad() {
        // The spinner is also turned on here, so a reload started from onCreateView shows it too.
        mSwipe_container.setRefreshing(true);
        Client.sendPost("http://app.community.example/community/api/shop/queryCartList", "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The spinner stops before any check, so it ends on parse failures and server
                // errors alike.
                if (mSwipe_container.isRefreshing()) {
                    mSwipe_container.setRefreshing(false);
                }
                String post = msg.getData().getString("post");
                BeanGwclb beanGwclb = Json.toObject(post, BeanGwclb.class);
                // On a parse failure or an unsuccessful reply, the cache and the drawn list are
                // left as they were.
                if (beanGwclb == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                }
                if (!beanGwclb.isSuccess()) {
                    ToastUtils.showToast(getActivity(), beanGwclb.getMessage());
                    return false;
                }
                try {
                    // With a cache, the cart is saved and redrawn only when the response differs
                    // from the cached one.
                    if (cacheConfigString != null) {
                        BeanGwclb beanHome_Dig = Json.toObject(cacheConfigString, BeanGwclb.class);
                        if (beanHome_Dig.getData().size() >= 0) {
                            // Identical text means nothing changed, so the drawn list keeps the
                            // check marks and counts the user set.
                            if (!post.equals(cacheConfigString)) {
                                cacheConfigString = post;
                                ConfigCacheUtil.setUrlCache(post, "http://app.community.example/community/api/shop/queryCartList");
                                GWCVIEW(beanGwclb);
                            }
                        }
                    } else {
                        // cacheConfigString is not set in this branch, so later reloads in this
                        // fragment also take this branch and redraw every time.
                        ConfigCacheUtil.setUrlCache(post, "http://app.community.example/community/api/shop/queryCartList");
                        GWCVIEW(beanGwclb);
                    }
                } catch (Exception e) {
                    // If reading the cached copy throws, the fresh reply is saved and drawn as if
                    // no cache existed.
                    ConfigCacheUtil.setUrlCache(post, "http://app.community.example/community/api/shop/queryCartList");
                    GWCVIEW(beanGwclb);

                }


                return false;
            }
        }));

    }

    /**
     * A cart with groups unchecks select-all, replaces listdt and rebuilds the index and adapter.
     * An empty cart only swaps to the empty view and keeps the old listdt. calculate is not called
     * here, so the totals keep their values until the next check or count change. A response with
     * null data throws inside and ends in the toast.
     */
    private void GWCVIEW(BeanGwclb beanGwclb) {
        try {
            if (beanGwclb.getData().size() > 0) {
                imag_gwcqx.setChecked(false);
                listdt = beanGwclb.getData();
                setData(listdt);
                relative_qx.setVisibility(View.VISIBLE);
                rlRelativess.setVisibility(View.GONE);
            } else {
                relative_qx.setVisibility(View.GONE);
                rlRelativess.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ToastUtils.showToast(getActivity(),"购物车数据异常-1");
        }


    }

    @OnClick({R.id.but_Settlement, R.id.imag_gwcqx})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_Settlement://结算
                 try {
                     // mtotalCount counts checked lines, so when nothing is checked the user only
                     // gets the prompt.
                     if (mtotalCount == 0) Utils.showOkDialog(getActivity(),"请选择要支付的商品");
                     else {
                         Intent se = new Intent(getActivity(), QTOrderActivity.class);
                         // selectDataList holds only groups with a checked line, each already cut
                         // down by calculate to its checked lines.
                         se.putExtra("ordersInfo", new Gson().toJson(selectDataList));
                         // count is the unit total and price the sum of price times units, both
                         // from the last calculate.
                         se.putExtra("count", counts);
                         se.putExtra("price", mtotalPrice);
                         startActivity(se);
                     }
                 }catch (Exception e){
                     Utils.showOkDialog(getActivity(),"购物车数据异常-1");
                 }

                break;
            // A CheckBox toggles before its click listener runs, so doCheckAll sees the new state.
            case R.id.imag_gwcqx:
                doCheckAll();
                break;
        }
    }

    private void setData(List<BeanGwclb.DataBean> groups) {
        // The map is rebuilt from scratch on each draw; a null or empty list leaves it empty
        // before the adapter is built.
        cartList = new HashMap<>();
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                cartList.put(groups.get(i).getShopId(), groups.get(i).getCartList());
            }
        }
        initData();
    }

    /**
     * Reads the groups' chosen flags, not their lines; an empty listdt counts as all checked.
     */
    private boolean isCheckAll() {
        for (BeanGwclb.DataBean group : listdt) {
            if (!group.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets every line of the shop to the new state, then derives select-all from the group flags.
     * The group's own flag is not set in this method.
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        BeanGwclb.DataBean group = listdt.get(groupPosition);
        List<BeanGwclb.DataBean.CartListBean> childs = cartList.get(group.getShopId());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setisCheck(isChecked);
        }
        if (isCheckAll()) {
            imag_gwcqx.setChecked(true);
        } else {
            imag_gwcqx.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void checkChild(int groupPosition,int childPosition, boolean isChecked) {
        // The clicked line is part of the scan, so the group takes the new state only when that
        // line already holds it. Example: with three lines where two are checked, checking the
        // third makes all three match true and the group becomes checked. Any line left different
        // unchecks the group.
        BeanGwclb.DataBean entity = listdt.get(groupPosition);
        List<BeanGwclb.DataBean.CartListBean> childs = cartList.get(entity.getShopId());
        boolean allChildSameState = true;//判断改组下面的所有子元素是否是同一个状态
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isisCheck() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {//如果one组中所有子元素的状态相同，那么对应的组元素也设为这个状态
            entity.setChoosed(isChecked);
        } else {
            entity.setChoosed(false);//否则，就一定不是全选状态
        }
        if (isCheckAll()) {
            imag_gwcqx.setChecked(true);//全选
        } else {
            imag_gwcqx.setChecked(false);//反选
        }
        adapter.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        BeanGwclb.DataBean.CartListBean good = (BeanGwclb.DataBean.CartListBean) adapter.getChild(groupPosition, childPosition);
        // num is stored as text; a value that is not an integer throws NumberFormatException here.
        int currentCount = Integer.parseInt(good.getNum());
        currentCount++;
        // The stored count, the shown count and the totals change before the server answers, and
        // nothing here reverts them if editCart fails.
        good.setNum(currentCount + "");
        ((TextView) showCountView).setText(String.valueOf(currentCount));
        adapter.notifyDataSetChanged();
        calculate();
        loadUpdate(good.getGid(), currentCount);
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        BeanGwclb.DataBean.CartListBean good = (BeanGwclb.DataBean.CartListBean) adapter.getChild(groupPosition, childPosition);
        int currentCount = Integer.parseInt(good.getNum());
        // A line never goes below 1 here: at 2 a press gives 1, and at 1 the method returns with
        // no request sent.
        if (currentCount == 1)
            return;
        currentCount--;
        good.setNum(currentCount + "");
        ((TextView) showCountView).setText(currentCount + "");
        adapter.notifyDataSetChanged();
        calculate();
        loadUpdate(good.getGid(), currentCount);

    }

    /**
     * The item is removed only after the server confirms the delete. The list, shop and item are
     * captured when the call is made.
     */
    @Override
    public void childDelete(int groupPosition, int childPosition) {
        BeanGwclb.DataBean group = listdt.get(groupPosition);
        final List<BeanGwclb.DataBean.CartListBean> child = cartList.get(group.getShopId());
        // The line is captured as an object, so it is the one removed later even if positions
        // shift before the reply.
        final BeanGwclb.DataBean.CartListBean item = child.get(childPosition);
        // Each request sends the id of a single line.
        StringBuilder ids = new StringBuilder().append("cartId=").append(item.getGid());
        Client.sendPost("http://app.community.example/community/api/shop/deleteCart", ids.toString(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String post = msg.getData().getString("post");
                BaseOK baseOK = Json.toObject(post, BaseOK.class);
                if (baseOK == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                } else {
                    if (!baseOK.isSuccess()) {
                        Utils.showOkDialog(getActivity(), baseOK.getMessage());
                        return false;
                    }
                }
                child.remove(item);
                // A shop left with no lines is dropped from listdt, while its empty entry stays in
                // cartList.
                if (child.size() == 0) {
                    listdt.remove(group);
                }
                adapter.notifyDataSetChanged();
                // calculate runs after the removal, and with nothing checked it may switch to the
                // empty view through setCartNum.
                calculate();
                return false;
            }
        }));

    }

    private void clearCart() {
        relative_qx.setVisibility(View.GONE);
        rlRelativess.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only from calculate when no line is checked. It copies the select-all state to each
     * group flag and counts the lines across groups; with none left it shows the empty view, e.g.
     * after the last line is deleted.
     */
    private void setCartNum() {
        int count = 0;
        for (int i = 0; i < listdt.size(); i++) {
            BeanGwclb.DataBean group = listdt.get(i);
            group.setChoosed(imag_gwcqx.isChecked());
            List<BeanGwclb.DataBean.CartListBean> child = cartList.get(group.getShopId());
            for (BeanGwclb.DataBean.CartListBean qtshopcating : child) {
                count++;
            }
        }
        if (count == 0) {
            clearCart();
        }
    }

    /**
     * Each line's check flag decides whether it is counted. Example: checked lines priced "12.5"
     * with num "2" and "3" with num "1" give mtotalCount 2, counts 3 and mtotalPrice 28.0.
     */
    private void calculate() {
        mtotalPrice = 0.00;
        mtotalCount = 0;
        counts=0;
        selectDataList = new ArrayList<>();
        for (int i = 0; i < listdt.size(); i++) {
            BeanGwclb.DataBean group = listdt.get(i);
            List<BeanGwclb.DataBean.CartListBean> child = cartList.get(group.getShopId());
            List<BeanGwclb.DataBean.CartListBean> cartListBeans = new ArrayList<>();
            boolean isSelect = false;
            for (int j = 0; j < child.size(); j++) {
                BeanGwclb.DataBean.CartListBean product = child.get(j);
                if (product.isisCheck()) {
                    isSelect = true;
                    cartListBeans.add(product);
                    mtotalCount++;
                    counts+=Integer.parseInt(product.getNum());
                    mtotalPrice += Double.parseDouble(product.getPrice()) * Integer.parseInt(product.getNum());
                }
            }
            if (isSelect) {
                // The group's own list is replaced by its checked lines; the loops here read
                // cartList, which still holds the full list.
                group.setCartList(cartListBeans);
                selectDataList.add(group);
            }
        }
        // The double is appended as is, so 28.0 shows as ￥28.0 and 28.5 as ￥28.5, with no fixed
        // number of decimals.
        sum_pc.setText("￥"+mtotalPrice + "");
        if (mtotalCount == 0) {
            setCartNum();
        }
    }

    /**
     * Copies the select-all box state onto every group flag and every line, then recomputes the
     * totals.
     */
    private void doCheckAll() {
        for (int i = 0; i < listdt.size(); i++) {
            BeanGwclb.DataBean group = listdt.get(i);
            group.setChoosed(imag_gwcqx.isChecked());
            List<BeanGwclb.DataBean.CartListBean> child = cartList.get(group.getShopId());
            for (int j = 0; j < child.size(); j++) {
                child.get(j).setisCheck(imag_gwcqx.isChecked());
            }
        }
        adapter.notifyDataSetChanged();
        calculate();
    }


    /**
     * Sends the new unit count for one line to editCart. Failures only show a dialog, and a
     * successful reply does nothing more.
     */
    private void loadUpdate(String id, int num) {
//		cartId 购物车ID
        StringBuilder content = new StringBuilder().append("cartId=").append(id).append("&").
                append("num=").append(num) ;

        Client.sendPost("http://app.community.example/community/api/shop/editCart", content.toString(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String post = msg.getData().getString("post");
                BaseOK baseOK = Json.toObject(post, BaseOK.class);

                if (baseOK == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                } else {
                    if (!baseOK.isSuccess()) {
                        Utils.showOkDialog(getActivity(), baseOK.getMessage());
                        return false;
                    }
                }
                return false;
            }
        }));
    }


}
