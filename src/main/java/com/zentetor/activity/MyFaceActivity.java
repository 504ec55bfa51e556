/*
 * Lists the owner's registered face images and registers new ones. On creation, and again after
 * each successful upload, it posts AppValue.ownerId to the face-list endpoint and rebuilds the
 * grid adapter from the returned entries, which are also kept in faceList for item clicks. Adding
 * a face picks a gallery image, decodes it at half size, writes it as a JPEG to a fixed temp path
 * and uploads that file. Tapping an entry opens MyFaceInfoActivity with the entry as JSON; when
 * that screen sets AppValue.fish to 1 after a deletion, onResume reloads the list and resets the
 * flag.
 */
package com.zentetor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.google.gson.Gson;
import com.zentetor.adapter.MyFaceAdapter;
import com.zentetor.beans.FaceListBean;
import com.zentetor.beans.KeepBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.linphone.mediastream.Log;

public class MyFaceActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout mRlss;
	private RelativeLayout mRe_01;
	private ImageView mBack_but;
	private TextView mTitle_text;
	private ImageView imageView;
	private GridView mGridview;
	private TextView mTv_add;
	private SwipeRefreshAndMoreLoadLayout mSwipe_container;
	/**
	 * Paths of files to upload; cleared on each picked image, so every upload carries one file.
	 */
	private List<String> images = new ArrayList<>();
	private MyFaceAdapter adapter;
	/**
	 * Entries from the last successful list response, in the same order as the grid for
	 * onItemClick.
	 */
	private List<FaceListBean.DataBean> faceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_face);
		mRlss = findViewById(R.id.rlss);
		mRe_01 = findViewById(R.id.re_01);
		mBack_but = findViewById(R.id.back_but);
		mTitle_text = findViewById(R.id.title_text);
		mTv_add = findViewById(R.id.tv_add);
		mSwipe_container = findViewById(R.id.swipe_container);
		mGridview = findViewById(R.id.gridview);

		mRe_01.setOnClickListener(this);
		mTv_add.setOnClickListener(this);
		mSwipe_container.setOnRefreshListener(this);
		mSwipe_container.setColorSchemeResources(R.color.colorAccent);
		mGridview.setOnItemClickListener(this);

		postDataList();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 1 is the deletion signal from MyFaceInfoActivity; resetting it to -1 makes the reload
		// happen once per deletion.
		if (AppValue.fish == 1){
			AppValue.fish = -1;
			postDataList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_01:
			finish();
			break;
		case R.id.tv_add: 		// 添加人脸信息
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 10 is what onActivityResult checks for the picked image.
			startActivityForResult(intent, 10);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
			// Emptying the list first also makes saveBitmap's file index 0, so each pick reuses
			// temp_upload_img_0.jpg.
			images.clear();
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Resolves the picked content Uri to a file path through the MediaStore DATA column; a
			// null cursor or an empty result means nothing is uploaded.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor == null)
				return;
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				createAndAddImage(picturePath, columnIndex);
			}

			cursor.close();
		}
	}

	private void createAndAddImage(String picturePath, int columnIndex) {
		imageView = new ImageView(this);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inPreferredConfig = Bitmap.Config.RGB_565;
		// Halves width and height, so a 4000×3000 photo decodes to 2000×1500, a quarter of the
		// pixels, and RGB_565 uses two bytes per pixel.
		bounds.inSampleSize = 2; // width，hight设为原来的二分一
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath, bounds);
		// decodeFile returns null for a missing or undecodable file, and then nothing is saved or
		// uploaded.
		if (bitmap == null) {
			ToastUtils.showToast(this, getResources().getString(R.string.dialog_content_yc));
			return;
		}
		saveBitmap(bitmap);
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public void saveBitmap(Bitmap bitmap) {
		String uploadBuffer = "/sdcard/tedi/WH/file/user/temp/temp_upload_img_" + images.size() + ".jpg";

		File file = new File(uploadBuffer);
		// An existing file is deleted here and recreated by the FileOutputStream below; otherwise
		// missing parent folders and an empty file are created first.
		if (file.exists()) {

			file.delete();
		} else {

			File path = new File(file.getParent());

			if (!path.exists()) {

				path.mkdirs();
			}

			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// Added before writing, so after a failed write the path stays in images until the next
		// pick clears it.
		images.add(uploadBuffer);

		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
			out.flush();
			out.close();

		} catch (java.io.IOException e) {

			e.printStackTrace();
			ToastUtils.showToast(this, getResources().getString(R.string.dialog_content_yc));
			return;
		}

		postData();

	}

	public int dip2px(float dipValue) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel: 11 dp at density 1.5 is
		// 16.5, plus 0.5 gives 17 px.
		return (int) (dipValue * dm.density + 0.5f);
	}
	
	private void postData() {
		Utils.showLoad(this);
		// Uploads the files listed in images; the response is read from the "file" key, not
		// "post".
		Client.sendFile("http://app.community.example/community/api/faceInfo/register", "", images, new Handler(mgs -> {
			Utils.exitLoad();
			String json = mgs.getData().getString("file");
			Log.e("提交人脸+++++++++", json);
			KeepBean vo = Json.toObject(json, KeepBean.class);
			if (vo == null) {
				ToastUtils.showToast(MyFaceActivity.this, getResources().getString(R.string.dialog_content_yc));
				return false;
			}
			if (!vo.isSuccess()) {
				ToastUtils.showToast(MyFaceActivity.this, vo.getMessage());
				return false;
			}

			ToastUtils.showToast(MyFaceActivity.this, "注册人脸成功！！");
			postDataList();
			return false;
		}));
	}

	private void postDataList(){
		Utils.showLoad(this);
		String str = "ownerId="+AppValue.ownerId;
		Client.sendPost("http://app.community.example/community/api/faceInfo/facelist", str, new Handler(mgs -> {
			Utils.exitLoad();
			String json = mgs.getData().getString("post");
			FaceListBean vo = Json.toObject(json, FaceListBean.class);
			if (vo == null) {
				ToastUtils.showToast(MyFaceActivity.this, getResources().getString(R.string.dialog_content_yc));
				return false;
			}
			if (!vo.isSuccess()) {
				ToastUtils.showToast(MyFaceActivity.this, vo.getMessage());
				return false;
			}

			// faceList and the adapter come from the same response, so onItemClick's index matches
			// the grid position.
			faceList = vo.getData();

			adapter = new MyFaceAdapter(this, vo.getData());
			mGridview.setAdapter(adapter);
			return false;
		}));
	}

	@Override
	public void onRefresh() {
		// After a 3 second delay the list request is sent and the spinner stops at once, without
		// waiting for the response.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 请求完数据后，停止刷新的动画设置为false
				postDataList();
				mSwipe_container.setRefreshing(false);
			}
		}, 3000);

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(this, MyFaceInfoActivity.class);
		// The entry travels as Gson JSON under "faceInfo", the key MyFaceInfoActivity reads back
		// into the same bean type.
		intent.putExtra("faceInfo", new Gson().toJson(faceList.get(i)));
		startActivity(intent);
	}
}
