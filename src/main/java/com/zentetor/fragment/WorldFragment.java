/*
 * Lists alarm records fetched from the server in a pull-to-refresh list, and shows a placeholder
 * image when there is nothing to show or the request fails. loadData is the single fetch path,
 * reached from initData, from a swipe refresh after a 1500 ms delay, and from an EventBus string
 * event. The fragment registers on the default EventBus in initData and unregisters in onDestroy,
 * so events stop arriving once it is destroyed.
 */
package com.zentetor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zentetor.adapter.WorldAdapter;
import com.zentetor.beans.WorldBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.wdcnys.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.mediastream.Log;

/**
 *  @Title: <WorldFragment.java>
 *  @Description: <周界报警>
 */
public class WorldFragment extends  BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
	private SwipeRefreshAndMoreLoadLayout swipe_container;
	private ListView listview;
	private WorldAdapter adapter;
	private RelativeLayout relati_imag_yc;//隐藏的图
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_world;
	}
	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
			swipe_container = view.findViewById(R.id.swipe_container);
			listview=view.findViewById(R.id.listview);
			relati_imag_yc = view.findViewById(R.id.relati_imag_yc);
	}
	@Override
	protected void setListeners() {
		swipe_container.setOnRefreshListener(this);
		swipe_container.setColorSchemeResources(R.color.colorAccent);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		loadData();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Runs on the main thread; of the strings posted on the default bus, only "AddCaveatActivity"
	 * triggers a reload and every other string is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(String str) {
		if (str.equals("AddCaveatActivity")) {
			loadData();
		}
	}
	/**
	 * Turns the spinner on; the GET reply then arrives through the Handler callback, which clears
	 * the spinner before parsing so it stops on every outcome.
	 */
	private void loadData(){
		swipe_container.setRefreshing(true);
		Client.sendGet("http://app.example/community/api/owner/alarm", "", new Handler((msg) -> {
			if (swipe_container.isRefreshing())
				swipe_container.setRefreshing(false);
			String result = msg.getData().getString("get");
			Log.e("周界报警++++",result);
			// A null bean, produced by a reply that Json could not map, is treated as a server
			// error: a toast is shown and the placeholder appears.
			WorldBean  worldBean = Json.toObject(result, WorldBean.class);
				if (worldBean == null) {
					ToastUtils.showToast( getActivity(), "服务器异常!请稍后再试!");
					relati_imag_yc.setVisibility(View.VISIBLE);//显示隐藏的图
				} else {
					if (worldBean.isSuccess()){
						// Each successful load builds a fresh WorldAdapter instead of updating the
						// old one; a success with null or empty data only shows the placeholder.
						if (worldBean.getData()!=null && worldBean.getData().size()>0){
							adapter=new WorldAdapter(getActivity(), worldBean.getData());
							listview.setAdapter(adapter);
							relati_imag_yc.setVisibility(View.GONE);//隐藏隐藏的图
						}else {
							relati_imag_yc.setVisibility(View.VISIBLE);
						}
					}else {
						ToastUtils.showToast( getActivity(),worldBean.getMessage());
						relati_imag_yc.setVisibility(View.VISIBLE);//显示隐藏的图
					}
				}
			// Returning false from the callback lets the Handler's own handleMessage also run for
			// this message.
			return false;
		}));
	}
	@Override
	public void onRefresh() {
		// The reload waits 1500 ms, and the Handler is created on the thread that calls onRefresh.
		new Handler().postDelayed(new Runnable() {  
			@Override
			public void run() { 
				loadData();
			}
	    }, 1500);
	}
}
