/*
 * Category screen that fetches the commodity category list and shows a Quoutient_ZYDTJFragment for
 * the chosen category in fragment_container. loadData posts parentId and isRecommend, parses the
 * JSON reply into QTClassifiedModle, sets the list adapter and places the fragment for the
 * category at index mPosition. Tapping a row marks it in the adapter and replaces the fragment
 * with one built from that row's sort value and classId. The strs list, filled only after a
 * successful load, feeds both the initial fragment and the clicks.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentetor.adapter.Quoutent_TJzyd_Adapter;
import com.zentetor.beans.QTClassifiedModle;
import com.zentetor.fragment.Quoutient_ZYDTJFragment;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 分类页面
 */
public class QuoutientFlActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private String[] strs1 = {"首页推荐"};
    private List<QTClassifiedModle.DataBean> strs;
    private Quoutent_TJzyd_Adapter adapter;
    private String calssid;
    private Quoutient_ZYDTJFragment myFragment;
    /**
     * Static and never written in this class, so unless other code sets it, the first category
     * (index 0) is the one shown after loading.
     */
    public static int mPosition;//当前点击位置
    String parentId = "0";
    String isRecommend = "0";

    private int pos;
    private ImageView ImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotient_zyd_menu);

        initView();
    }

    private void initView() {

        findViewById(R.id.re_01).setOnClickListener((view) -> {
            finish();
        });

        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        loadData();

    }


    /**
     * 查询当前团购的所有分类
     */

    private void loadData() {
        // Built on the main thread here, so the callback runs on it and can update views; the
        // reply body is read from the message bundle key "post".
        Client.sendPost("http://app.service.example/community/api/shop/queryCommodityClassList", "parentId=" + parentId + "&isRecommend=" + isRecommend,
                new Handler((msg) -> {
                    String result = msg.getData().getString("post");
                    QTClassifiedModle quoutentList = Json.toObject(result, QTClassifiedModle.class);
                    // Json.toObject gives null when the reply cannot be parsed, and only the
                    // network error dialog appears.
                    if (quoutentList == null) {
                        Utils.showNetErrorDialog(QuoutientFlActivity.this);
                        return false;
                    }
                    if (!quoutentList.isSuccess()) {
                        Utils.showOkDialog(QuoutientFlActivity.this, quoutentList.getMessage());
                        return false;
                    }

                    quoutentList.getData().size();
                    strs = quoutentList.getData();
                    adapter = new Quoutent_TJzyd_Adapter(QuoutientFlActivity.this, strs);
                    listView.setAdapter(adapter);
                    // An empty category list leaves the adapter empty and places no fragment, so
                    // strs.get(mPosition) below is never reached with nothing to read.
                    if (strs.isEmpty()) {
                        return false;
                    }

                    calssid = strs.get(mPosition).getClassId();
                    myFragment = new Quoutient_ZYDTJFragment();
                    //碎片管理器的使用
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    //开启事物
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    // replace drops the fragment currently in the container, keeping a single
                    // category fragment on screen.
                    beginTransaction.replace(R.id.fragment_container, myFragment);

                    Bundle arguments = new Bundle();
                    arguments.putString("Quoutient_TJFragment", strs1[mPosition]);
                    arguments.putString("calssid", calssid);
                    myFragment.setArguments(arguments);

                    // The network reply may come back after onSaveInstanceState; commit would
                    // throw IllegalStateException then, so this variant is used and a lost change
                    // on restore is accepted.
                    beginTransaction.commitAllowingStateLoss();
                    return false;
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> list, View arg1, int position, long id) {

        // The adapter and strs exist by now, since rows only appear after a successful load.
        adapter.setCurrentPosition(position);
        adapter.notifyDataSetChanged();
        //处理右中的点击事件
        ps(position);
    }

    /**
     * 搞一个fragment来实现中部的界面
     *
     * @param position
     */
    public void ps(int position) {
        myFragment = new Quoutient_ZYDTJFragment();
        //碎片管理器的使用
        FragmentManager fragmentManager = getSupportFragmentManager();
        //开启事物
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.replace(R.id.fragment_container, myFragment);

        //穿进去的参数
        Bundle arguments = new Bundle();
        // The sort value is turned into a String by concatenation; the initial load puts the fixed
        // label under this same key.
        arguments.putString("Quoutient_TJFragment", strs.get(position).getSort() + "");
        arguments.putString("calssid", strs.get(position).getClassId() + "");
        myFragment.setArguments(arguments);

        // Plain commit is fine for a click, which only happens while the activity is in the
        // foreground.
        beginTransaction.commit();
    }
}
