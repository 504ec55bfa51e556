/*
 * Shows one registered face passed in from MyFaceActivity as JSON and lets the user delete it. The
 * entry is parsed in onCreate, and its image is loaded when it has a path. Delete posts the
 * entry's userId, type and path; on success it sets AppValue.fish to 1 so MyFaceActivity reloads
 * its list on resume, then closes.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.google.gson.Gson;
import com.zentetor.beans.FaceListBean;
import com.zentetor.beans.KeepBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

public class MyFaceInfoActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mRlss;
	private RelativeLayout mRe_01;
	private ImageView mBack_but;
	private TextView mTitle_text;
	private ImageView mIv_icon;
	private TextView mTv_delete;
	private FaceListBean.DataBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myface_info);
		mRlss = findViewById(R.id.rlss);
		mRe_01 = findViewById(R.id.re_01);
		mBack_but = findViewById(R.id.back_but);
		mTitle_text = findViewById(R.id.title_text);
		mIv_icon = findViewById(R.id.iv_icon);
		mTv_delete = findViewById(R.id.tv_delete);

		mRe_01.setOnClickListener(this);
		mTv_delete.setOnClickListener(this);

		String str = getIntent().getStringExtra("faceInfo");
		// Gson returns null for a missing extra, which leaves bean null; the delete button then
		// only shows a can't-delete toast.
		bean = new Gson().fromJson(str, FaceListBean.DataBean.class);

		if (bean!=null && !Utils.isEmpty(bean.getPath())){
			Utils.loadImage(mIv_icon, bean.getPath());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_01:
			finish();
			break;
			case R.id.tv_delete:
				if (bean != null){
					deleteFace();
				}else {
					ToastUtils.showToast(MyFaceInfoActivity.this,"此人脸不能删除！！");
				}
				break;
		default:
			break;
		}

	}

	private void deleteFace(){
		Utils.showLoad(this);
		// The server is told which face to remove by all three fields of the entry, joined as form
		// parameters.
		String str ="userId=" + bean.getUserId() + "&type=" + bean.getType() + "&path=" + bean.getPath();
		Client.sendPost("http://app.community.example/community/api/faceInfo/deleteOne", str, new Handler(mgs -> {
			Utils.exitLoad();
			String json = mgs.getData().getString("post");
			KeepBean vo = Json.toObject(json, KeepBean.class);
			if (vo == null) {
				ToastUtils.showToast(MyFaceInfoActivity.this, getResources().getString(R.string.dialog_content_yc));
				return false;
			}
			if (!vo.isSuccess()) {
				ToastUtils.showToast(MyFaceInfoActivity.this, vo.getMessage());
				return false;
			}

			// Set before finish so the list screen's onResume sees it and refreshes.
			AppValue.fish = 1;
			ToastUtils.showToast(MyFaceInfoActivity.this,"删除成功！");
			finish();
			return false;
		}));
	}
}
