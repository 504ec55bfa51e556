/*
 * Shows a screen for rating and commenting on one ordered item, with optional photos, and submits
 * the result. onCreate reads the item from a JSON intent extra. Picking a photo goes through the
 * gallery and onActivityResult, which decodes, saves and thumbnails the image and appends its
 * saved path to images. Submitting sends the rating, the text and every path in images, and a
 * successful reply returns RESULT_OK to the caller and closes the screen.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zentetor.beans.QTJiaDModle;
import com.zentetor.beans.QTOrderModle;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.RatingBar;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// 评价页面
public class QTEvaluateActivity extends Activity {
    @Bind(R.id.imageView37)
    ImageView imageView37;
    @Bind(R.id.compl_add_img)
    LinearLayout complAddImg;
    @Bind(R.id.img_list)
    LinearLayout imgList;
    @Bind(R.id.rb_pj)
    RatingBar rbPj;
    @Bind(R.id.content_text)
    EditText content_text;
    /**
     * Holds saved file paths in pick order. Its size also numbers the next temp file, so only
     * saveBitmap adds entries.
     */
    private List<String> images = new ArrayList<>();  //上传的图片、
    private QTOrderModle.DataBean.OrderCommodityListBean child = null;
    private String orderId = "", commodityId = "", sorce = "", content = "", file = "";

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotient_shopping_pj);
        ButterKnife.bind(this);

        findViewById(R.id.re_01).setOnClickListener(mArg0 -> finish());
        rbPj.setStepSize(RatingBar.StepSize.Half);
        receiveData();
    }

    private void receiveData() {
        String orderData = getIntent().getStringExtra("orderData");     // 订单Json—串
        if (!Utils.isEmpty(orderData)) {
            // A null result from Gson leaves orderId and commodityId empty. Only the item's first
            // image, if there is one, is shown in imageView37.
            child = new Gson().fromJson(orderData, QTOrderModle.DataBean.OrderCommodityListBean.class);
            if (child != null) {
                orderId = child.getOrderId();
                commodityId = child.getCommodityId();
                if (child.getImgList() != null && child.getImgList().size() > 0)
                    Utils.loadImage(imageView37, child.getImgList().get(0).getImgUrl());
            }
        }
    }

    @OnClick({R.id.but_Settlement, R.id.imageView38, R.id.compl_add_img})
    public void onClick(View view) {
        // imageView38 is routed here too but matches no case, so a click on it does nothing.
        switch (view.getId()) {
            // 评论添加图片
            case R.id.compl_add_img:
                Intent picture = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, 10);//通过startActivityForResult方法来获取一个会返回值的Intent对象，其中的参数为int类型，作用是标识具体的Intent
                break;
            // 提交评论
            case R.id.but_Settlement:
                sorce = rbPj.getCount() + "";
                content = content_text.getText().toString().trim();
                loadData(orderId, commodityId, sorce, content);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//写onActivityResult，完成当图片选择结束时跳转之后的操作
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the one used to start the picker. A cancelled pick or missing
        // data is ignored.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();//保存被选照片路径
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);//使用ContentProvider通过照片路径来获取所要显示照片的cursor
            if (cursor == null)
                return;
            if (cursor.moveToFirst()) {//将光标移至开头
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);//这里的filePathColumn[0]="_data"
                String picturePath = cursor.getString(columnIndex);//获取照片路径
                createAndAddImage(picturePath);//调用下列这个自定义函数，传入获取到的照片路径
            }
            cursor.close();
        }
    }

    private void createAndAddImage(String picturePath) {
        ImageView imageView = new ImageView(this);//创建一个ImageView对象来保存新建的照片
        BitmapFactory.Options opts = new BitmapFactory.Options();//为了避免照片质量过高，将其质量略做压缩
        opts.inPreferredConfig = Bitmap.Config.RGB_565;//将位深度调节为565
        // A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500, which is
        // a quarter of the pixels. RGB_565 stores two bytes per pixel.
        opts.inSampleSize = 2;//将其尺寸调节为原来的1/2
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, opts);//建立Bitmap对象来加载图片
        if (bitmap == null)
            return;
        // saveBitmap signals success only by growing images, so the size is read before the call
        // and compared after. On failure no thumbnail is added, and images and imgList stay in
        // step.
        int count = images.size();
        saveBitmap(bitmap);//调用下面自定义的函数来保存这副图片到sdcard上
        if (images.size() == count)
            return;
        imageView.setImageBitmap(bitmap);//将刚刚保存的图片加载进去
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置显示方式为保持比例并全屏
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(128), dip2px(128));//设置图片显示大小
        layoutParams.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));//设置图片的外边界大小
        imageView.setLayoutParams(layoutParams);//将设定好的layoutParams设定给imageView
        imgList.addView(imageView);//将imageview添加到LinearLayout中
    }

    public void saveBitmap(Bitmap bitmap) {
        // The index comes from images.size(), so the first photo is temp_upload_img_0.jpg and the
        // second is _1. After a failed write, the next pick reuses the same index and overwrites
        // that file.
        String path = "/sdcard/tedi/WH/file/user/temp/temp_upload_img_" + images.size() + ".jpg";
        File f = new File(path);
        // An existing file is deleted here and then recreated by the FileOutputStream below. A
        // missing file is created after its parent folders.
        if (f.exists()) //文件已存在则先删除
            f.delete();     // 删除文件
        else {
            File parentFile = new File(f.getParent()); // 获取父文件夹所在的路径
            if (!parentFile.exists()) // 父级文件不存在 则创建父级文件
                parentFile.mkdirs();        // 创建父级文件夹
            try {
                f.createNewFile();      // 创建新文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is recorded only after the bitmap is written. The images order follows pick order
        // and the thumbnails in imgList.
        try {
            FileOutputStream out = new FileOutputStream(f);
            // Quality 40 on the 0 to 100 JPEG scale gives a smaller file than higher settings.
            // compress returns false if it could not write the bitmap, and then the path is not
            // recorded.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);//压缩为JPEG并写入文件
            out.flush();
            out.close();
            if (written)
                images.add(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public int dip2px(float dpVal) {
        // Rounds to the nearest pixel. At density 2.0, 128dp gives 256.5, which casts to 256; at
        // density 1.5, 10dp gives 15.5, which casts to 15.
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);   // 根据屏幕分辨率比例
    }

    // 提交评价
    private void loadData(String orderId, String commodityId, String sorce, String content) {
        Utils.showLoad(this);
        Log.e("data:", "orderId=" + orderId + "&commodityId=" + commodityId
                + "&sorce=" + sorce
                + "&content=" + content);
        // Content is URI-encoded because free text may contain & or =, which would split the
        // parameter string. images supplies the saved file paths to send with it.
        Client.sendFile("http://app.shop.example/community/api/shop/addComment", "orderId=" + orderId + "&commodityId=" + commodityId
                + "&sorce=" + sorce
                + "&content=" + Uri.encode(content), images, new Handler(msg -> {
            Utils.exitLoad();
            // The reply text is read from the message bundle under the key "file". A null parse
            // result is shown as a network error.
            QTJiaDModle model = Json.toObject(msg.getData().getString("file"), QTJiaDModle.class);
            if (model == null) {
                Utils.showNetErrorDialog(QTEvaluateActivity.this);
                return false;
            }
            if (!model.isSuccess()) {
                Utils.showOkDialog(QTEvaluateActivity.this, model.getMessage());
                return false;
            }
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return false;
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the showLoad call in loadData, in case the screen is destroyed before the
        // reply is handled.
        Utils.exitLoad();
    }
}
