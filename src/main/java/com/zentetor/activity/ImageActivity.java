package com.zentetor.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.zentetor.utlis.AppValue;

/**
 * 本地图片放大: shows the picture file at AppValue.tempImage (a photo just taken or picked, or a
 * camera snapshot); a tap closes it.
 */
public class ImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(AppValue.tempImage));
        image.setOnClickListener(v -> finish());
        setContentView(image);
    }
}
