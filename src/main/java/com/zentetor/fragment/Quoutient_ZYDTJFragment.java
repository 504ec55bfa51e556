/*
 * Shows a grid of categories under a parent id passed in the fragment's arguments. After the view
 * is bound, onActivityCreated reads that id and posts it with isRecommend set to "0" to the
 * category list endpoint. The reply handler closes the loading indicator and shows a dialog on a
 * parse failure or an unsuccessful reply. Otherwise it builds a new grid adapter over the returned
 * list.
 */
package com.zentetor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetor.adapter.QTgroomsZydAdapter;
import com.zentetor.beans.QTClassifiedModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class Quoutient_ZYDTJFragment extends Fragment {
    public static final String TAG = "Quoutient_TJFragment";
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recommend_gridView)
    GridView reGridView;

    String calssid;
    private List<QTClassifiedModle.DataBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quoutint_tj_content, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must exist. A missing "calssid" key leaves the field null, and the
        // concatenation below then sends parentId=null.
        calssid = (String) getArguments().get("calssid");
        loadDatas(calssid + "", "0");
    }

    private void loadDatas(final String parentId, final String isRecommend) {
        Utils.showLoad(getActivity());
        StringBuilder content = new StringBuilder().append("parentId=").append(parentId).append("&").
                append("isRecommend=").append(isRecommend);
        Client.sendPost("http://app.community.example/community/api/shop/queryCommodityClassList", content.toString(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The loading indicator is closed first, so it ends on every path.
                Utils.exitLoad();
                String s = msg.getData().getString("post");
                QTClassifiedModle classifiedModle = Json.toObject(s, QTClassifiedModle.class);
                if (classifiedModle == null) {
                    Utils.showNetErrorDialog(getActivity());
                    return false;
                } else {
                    if (!classifiedModle.isSuccess()) {
                        Utils.showOkDialog(getActivity(), classifiedModle.getMessage());
                        return false;
                    }
                    // Each reply replaces the list and the grid adapter rather than adding to
                    // them.
                    list = classifiedModle.getData();
                    QTgroomsZydAdapter qTgroomsAdapter = new QTgroomsZydAdapter(getActivity(), list);
                    reGridView.setAdapter(qTgroomsAdapter);
                }
                return false;
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.bind(getActivity());
    }

    @OnClick(R.id.tv_title)
    public void onViewClicked() {
    }
}
