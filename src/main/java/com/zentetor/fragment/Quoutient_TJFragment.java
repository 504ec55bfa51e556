package com.zentetor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zentetor.adapter.QTTJAdapter;
import com.zentetor.beans.QTClassifiedModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

/**
 * Grid of the sub-categories of the class passed under "calssid"; a tapped one opens its goods
 * from every shop (QTTJAdapter).
 */
public class Quoutient_TJFragment extends Fragment {
    private GridView reGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quoutint_tj_content, null);
        reGridView = view.findViewById(R.id.recommend_gridView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Client.sendPost("http://app.community.example/community/api/shop/queryCommodityClassList",
                "parentId=" + getArguments().getString("calssid") + "&isRecommend=0", new Handler(msg -> {
                    QTClassifiedModle bean = Json.toObject(msg.getData().getString("post"), QTClassifiedModle.class);
                    if (bean == null) {
                        Utils.showNetErrorDialog(getActivity());
                    } else if (!bean.isSuccess()) {
                        Utils.showOkDialog(getActivity(), bean.getMessage());
                    } else {
                        reGridView.setAdapter(new QTTJAdapter(getActivity(), bean.getData()));
                    }
                    return false;
                }));
    }
}
