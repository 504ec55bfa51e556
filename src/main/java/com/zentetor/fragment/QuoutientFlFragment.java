/*
 * Shows a list of commodity categories and, beside it, a detail fragment for the chosen category.
 * initView reads a cached category response and renders it at once. loadData then posts to the
 * server, and its Handler callback re-renders and rewrites the cache only when the fresh list
 * differs from the cached one. Beanview rebuilds the list adapter and swaps a new
 * Quoutient_TJFragment into fragment_container. Item clicks go through onItemClick to ps, which
 * swaps in the fragment for the tapped row.
 */
package com.zentetor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentetor.adapter.Quoutent_TJzyd_Adapter;
import com.zentetor.beans.QTClassifiedModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * 商品分类的fragment
 * **/
public class QuoutientFlFragment extends Fragment implements AdapterView.OnItemClickListener{
    private Quoutient_TJFragment myFragment;
    private List<QTClassifiedModle.DataBean> categories;
    private Quoutent_TJzyd_Adapter adapter;
    private ListView listView;
    private int pos;
    private String calssid;
    private ImageView ImageView;
    /**
     * Sent as the parentId and isRecommend form values in loadData's request body, giving
     * "parentId=0&isRecommend=0".
     */
    String parentId="0";
    String isRecommend="0";
    /**
     * Cached response read in initView; loadData compares fresh results against it and does not
     * update it after writing a new cache entry.
     */
    private String cacheConfigString;

    /**
     * Static, so every instance of this fragment shares one value, starting at 0; Beanview reads
     * it to choose which category and label to open first.
     */
    public static int mPosition;//选中的位置
    private String[] strs1={"首页推荐"};

    public QuoutientFlFragment(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without a "pos" key, pos stays 0.
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
        }
    }
    public static QuoutientFlFragment newInstance(int position){
        QuoutientFlFragment f = new QuoutientFlFragment();
        Bundle b = new Bundle();
        b.putInt("pos", position);
        f.setArguments(b);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.quotient_menu, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.re_01).setOnClickListener((View v)-> getActivity().finish());
        listView = view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // The cache key is the URL with "isRecommend=0" appended directly, and loadData writes
        // under the same key, so reads and writes meet. With a cached copy the list renders before
        // any network call and a refresh is tried only when online; with none, the request goes
        // out regardless and a failure ends in a toast.
        cacheConfigString = ConfigCacheUtil.getUrlCache("http://app.mall.example/community/api/shop/queryCommodityClassList"+"isRecommend=0", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, getActivity());
        if (cacheConfigString != null) {
            QTClassifiedModle classifiedBean = Json.toObject(cacheConfigString, QTClassifiedModle.class);
            Beanview(classifiedBean);
            if (Utils.isNetworkConnected(getActivity())) {
                loadData();
            }
        } else {
            loadData();
        }
    }

    private void loadData(){
        Client.sendPost("http://app.mall.example/community/api/shop/queryCommodityClassList","parentId="+parentId+"&isRecommend="+isRecommend,new Handler(msg->{
            // The Handler was created on the thread that called loadData, here the UI thread, so
            // the callback runs there later and may arrive after the fragment is detached, hence
            // the getActivity checks.
            String post = msg.getData().getString("post");
            QTClassifiedModle classifiedBean = Json.toObject(post, QTClassifiedModle.class);
            // A reply that Json.toObject cannot turn into an object leads to a generic error toast
            // and nothing else.
            if (classifiedBean == null) {
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.dialog_content_yc));
                }
                return false;
            }
            if (classifiedBean.isSuccess()) {
                try {
                    // Only the list size and the first classId are compared. Example: the cache
                    // holds 5 categories starting with classId "12"; a reply of 5 starting with
                    // "12" changes nothing and returns, while a reply of 6 rewrites the cache and
                    // re-renders.
                    if (cacheConfigString != null) {
                        QTClassifiedModle oldConfigBean = Json.toObject(cacheConfigString, QTClassifiedModle.class);
                        if (oldConfigBean.getData().size()>=0) {
                            if (oldConfigBean.getData().size() != classifiedBean.getData().size() || !oldConfigBean.getData().get(0).getClassId().equals(classifiedBean.getData().get(0).getClassId())) {
                                ConfigCacheUtil.setUrlCache(post, "http://app.mall.example/community/api/shop/queryCommodityClassList"+"isRecommend=0");
                                Beanview(classifiedBean);
                            }
                        }
                        return false;
                    }
                } catch (Exception ignored) {
                }
                // Reached when there was no cached copy, or when the comparison threw, for
                // instance get(0) on an empty cached or fresh list; the fresh reply then becomes
                // the cache and is rendered.
                ConfigCacheUtil.setUrlCache(post, "http://app.mall.example/community/api/shop/queryCommodityClassList"+"isRecommend=0");
                Beanview(classifiedBean);
            }else {
                // A parsed but unsuccessful reply shows the server's own message.
                ToastUtils.showToast(getActivity(),classifiedBean.getMessage());
            }
            return false;
        }));
    }

    /**
     * Rebuilds the adapter, then replaces the detail fragment with the category at mPosition. An
     * empty list leaves the detail fragment as it is.
     */
    private void Beanview(QTClassifiedModle classifiedBean) {
        if (getActivity() == null) {
            return;
        }
        int size = classifiedBean.getData().size();
        categories = classifiedBean.getData();
        adapter = new Quoutent_TJzyd_Adapter(getActivity(),categories);
        listView.setAdapter(adapter);
        if (categories.isEmpty()) {
            return;
        }
        // mPosition indexes both categories and strs1, so the first detail fragment gets the
        // category at that index and the label strs1 holds there.
        calssid = categories.get(mPosition).getClassId();
        myFragment = new Quoutient_TJFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, myFragment);
        Bundle args=new Bundle();
        args.putString("Quoutient_TJFragment", strs1[mPosition]);
        args.putString("calssid", calssid);
        myFragment.setArguments(args);
        // commitAllowingStateLoss lets this run from the network callback even after the activity
        // has saved its state, where plain commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped row in the adapter and redraws, so the highlight moves before the
        // detail pane is replaced.
        adapter.setCurrentPosition(position);
        adapter.notifyDataSetChanged();
        ps(position);
    }
    public void ps(int position){
        myFragment = new Quoutient_TJFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, myFragment);
        Bundle args=new Bundle();
        // Unlike Beanview, the label here is the category's sort value turned into text, and both
        // values go through +"", so a null reference would become the text "null".
        args.putString("Quoutient_TJFragment", categories.get(position).getSort()+"");
        args.putString("calssid", categories.get(position).getClassId()+"");
        myFragment.setArguments(args);
        transaction.commit();
    }
}
