/*
 * Shows the current user's QR code: on creation it renders AppValue.qrCode into a 400×400 bitmap
 * for the image view, and the re_01 area closes the screen.
 */
package com.zentetor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.QRCodeUtil;
import com.wdcnys.R;

import org.linphone.mediastream.Log;

public class MyCodeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mRlss;
	private RelativeLayout mRe_01;
	private ImageView mBack_but;
	private TextView mTitle_text;
	private ImageView mIv_code;
	private TextView mTv_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycode);
		mRlss = findViewById(R.id.rlss);
		mRe_01 = findViewById(R.id.re_01);
		mBack_but = findViewById(R.id.back_but);
		mTitle_text = findViewById(R.id.title_text);
		mIv_code = findViewById(R.id.iv_code);
		mTv_code = findViewById(R.id.tv_code);
		mRe_01.setOnClickListener(this);

		// 生成二维码及显示
		Log.e("qrCode+++++++++", AppValue.qrCode);
		// If encoding yields no bitmap, the image view keeps whatever the layout gives it.
		Bitmap bitmap = QRCodeUtil.createQRImage(AppValue.qrCode, 400, 400);
		if (bitmap != null) {
			mIv_code.setImageBitmap(bitmap);
		}

	}

	@Override
	public void onClick(View v) {
		// Only re_01 is registered with this listener, so any other id falls to the empty default.
		switch (v.getId()) {
		case R.id.re_01:
			finish();
			break;
		default:
			break;
		}

	}

}
