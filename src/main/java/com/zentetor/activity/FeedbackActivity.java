/*
 * Feedback form that collects free text and photos picked from the gallery, then uploads them to
 * the server. Each picked photo is decoded at reduced size and recompressed to a JPEG temp file.
 * The file's path is appended to images, and a thumbnail is added to the image strip. Tapping a
 * thumbnail opens a viewer, and a long press removes the thumbnail and its path. On a successful
 * upload the form and image list are cleared and the feedback records screen is opened.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.KeepBean;
import com.zentetor.beans.SuitTypeBean;
import com.zentetor.dialog.TellDialog;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */

@KActivity(R.layout.feedback)
public class FeedbackActivity extends Activity {
    @KBind(R.id.content_text)
    private EditText mContentText;// 内容
    @KBind(R.id.img_list)
    private LinearLayout mImgList;// 图片

    /**
     * Holds only the most recently added thumbnail; each thumbnail's listeners use their own view
     * and captured paths, not this field.
     */
    private ImageView imageView;
    private List<SuitTypeBean.DataBean> beens;
    private List<String> types = new ArrayList<>();
    /**
     * Paths of the compressed temp JPEGs, in the order they were added. This is the exact list
     * passed to the upload.
     */
    private List<String> images = new ArrayList<>();
    @KBind(R.id.compliant_type)
    private EditText mComplaintType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        findViewById(R.id.menu_text).setOnClickListener(v -> startActivity(new Intent(FeedbackActivity.this, FeedbackJLActivity.class)));

    }

    @KListener(R.id.compl_add_img)
    private void compl_add_imgOnClick() {
        // Request code 10 has to match the check in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //从相册选择图片
        startActivityForResult(intent, 10);
    }

    @KListener(R.id.post_now)
    private void post_nowOnClick() {
        // Only zero-length text is rejected; whitespace-only content passes and is submitted.
        if (mContentText.getText().toString().length() <= 0) {
            Utils.showOkDialog(FeedbackActivity.this, "请输入反馈内容!");
            return;
        }
        postData();
    }

    @KListener(R.id.phone_call)
    private void phone_callOnClick() {
        if (!AppValue.wgPhone.equals("")) {
            TellDialog.showTell(this, AppValue.wgPhone);
        } else {
            TellDialog.showTell(this,"未设置物业电话");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a missing result.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // Asks the content provider for the file-system path of the picked image, because the
            // decoder reads from a path, not a Uri.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null)
                return;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                createAndAddImage(picturePath, images.size());
            }
            cursor.close();
        }
    }

    private void createAndAddImage(String picturePath, int index) {
        imageView = new ImageView(FeedbackActivity.this);

        // RGB_565 uses 2 bytes per pixel, and inSampleSize 2 halves each side. For example, a
        // 4000x3000 photo decodes to 2000x1500, a quarter of the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 2;
        Bitmap bm = BitmapFactory.decodeFile(picturePath, options);
        if (bm == null) {
            return;
        }

        //压缩
        int count = images.size();
        saveBitmap(bm);
        if (images.size() == count) {
            return;
        }
        String savedPath = images.get(count);

        imageView.setImageBitmap(bm);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 108 dp square thumbnails with 10 dp margins on the left, top and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(108), dip2px(108));
        params.setMargins(dip2px(10), dip2px(10), dip2px(0), dip2px(10));
        imageView.setLayoutParams(params);
        mImgList.addView(imageView);
        imageView.setOnClickListener(v -> {
            // Sets the shared values first, then opens the viewer for the original picked file
            // rather than the compressed copy.
            AppValue.imag_dmt = 2;
            AppValue.tempImage = picturePath;
            startActivity(new Intent(FeedbackActivity.this, ImageActivity.class));
        });
        imageView.setOnLongClickListener(v -> {
            mImgList.removeView(v);
            // Removes the compressed copy's path so it is not uploaded; the temp file itself stays
            // on disk.
            images.remove(savedPath);
            return true;
        });
    }

    public void saveBitmap(Bitmap bm) {
        // The millisecond timestamp keeps each save under a new name.
        String path = "/sdcard/tedi/WH/file/user/temp/temp_upload_img_" + System.currentTimeMillis() + ".jpg";
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        } else {
            // Creates the missing parent directories first; without them the output stream cannot
            // be opened.
            File file = new File(f.getParent());
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(f);
            // JPEG quality 40 shrinks the upload. The path is added only after the stream closes
            // without an IOException, so a failed write adds nothing.
            bm.compress(Bitmap.CompressFormat.JPEG, 40, out);
            out.flush();
            out.close();
            images.add(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 108 dp at density 3.0 gives 108*3+0.5 = 324.5,
     * which becomes 324.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void postData() {
        Utils.showLoad(this);
        // Sends form fields type=0 and the URI-encoded remark together with every file in images.
        // The reply is read from the Bundle key "file", not "post".
        Client.sendFile("http://app.community.example/community/api/suggest/add", "type=0".concat("&remark=" + Uri.encode(mContentText.getText().toString())), images, new Handler(msg -> {
            Utils.exitLoad();
            Bundle data = msg.getData();
            String file = data.getString("file");
            KeepBean bean = Json.toObject(file, KeepBean.class);
            if (bean == null) {
                ToastUtils.showToast(FeedbackActivity.this, getResources().getString(com.wdcnys.R.string.dialog_content_yc));
                return false;
            }
            if (!bean.isSuccess()) {
                ToastUtils.showToast(FeedbackActivity.this, bean.getMessage());
                return false;
            }
            // The form is reset only on success, so a failure keeps the text and photos for
            // another try. The form stays in the back stack after the records screen opens.
            images.clear();
            mImgList.removeAllViews();
            mContentText.setText("");
            ToastUtils.showToast(FeedbackActivity.this, "反馈成功");
            startActivity(new Intent(this,FeedbackJLActivity.class));
            return false;
        }));
    }



}
