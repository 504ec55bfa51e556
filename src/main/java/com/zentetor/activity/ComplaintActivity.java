/*
 * Lets the user file a complaint with a type, a text and picked photos. loadData fills the type
 * names shown by the selection dialog. The dialog's callback, OnSelected, turns the chosen
 * position into typeId. Each gallery pick is decoded at reduced size and written again as a JPEG
 * temp file, whose path goes into images, and a removable thumbnail is shown. post_nowOnClick
 * checks the text and type before postData uploads the fields and files. On success postData
 * clears the form and opens the record list.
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
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.KeepBean;
import com.zentetor.beans.SuitTypeBean;
import com.zentetor.dialog.SelectDialogs;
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
 * @描述 ：投诉
 */
@KActivity(R.layout.activity_complaint)
public class ComplaintActivity extends Activity implements SelectDialogs.SelectCallBack {
    @KBind(R.id.img_list)
    private LinearLayout mImgList;
    @KBind(R.id.compliant_type)
    private TextView mComplaintType;
    @KBind(R.id.content_text)
    private EditText mContentText;

    /**
     * Type names in the same order as beens, so a dialog position indexes both lists.
     */
    private List<String> types = new ArrayList<>();
    private List<SuitTypeBean.DataBean> beens;
    /**
     * Empty until OnSelected runs; post_nowOnClick refuses to submit while it is empty.
     */
    private String typeId = "";
    /**
     * Paths of the saved temp JPEGs, one per visible thumbnail; postData uploads them all.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Refers only to the most recently created thumbnail; the listeners work on their own view
     * argument.
     */
    private ImageView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        initView();
        loadData();
        findViewById(R.id.re_01).setOnClickListener(mv -> {
            finish();
        });

        findViewById(R.id.menu_text).setOnClickListener(view -> {
            Intent intent3 = new Intent(ComplaintActivity.this, CompRecordActivity.class);
            startActivity(intent3);
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Registers this activity with SelectDialogs, so a choice in the dialog arrives in
        // OnSelected.
        SelectDialogs.setCallBack(this);
        mContentText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mContentText.setSingleLine(false);
        mContentText.setHorizontallyScrolling(false);
    }

    @KListener(R.id.select_compl)
    private void select_complOnClick() {
        // types stays empty until loadData succeeds, so a tap before then does nothing.
        if (types.size() > 0) {
            AppValue.selectBut = getResources().getString(R.string.commit);
            Utils.showSelectDialog(this, types);
        }
    }

    @KListener(R.id.compl_add_img)
    private void compl_add_imgOnClick() {
        // Request code 10 is the one onActivityResult checks for.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 10);
    }

    @KListener(R.id.phone_call)
    private void phone_callOnClick() {
        // With no phone number set, the tap does nothing.
        if (!AppValue.wgPhone.equals("")) {
            TellDialog.showTell(this,AppValue.wgPhone);
        }
    }

    /**
     * 提交投诉
     */
    @KListener(R.id.post_now)
    private void post_nowOnClick() {
        // The content is checked before the type, and each missing value shows its own dialog.
        if (mContentText.getText().toString().length() > 0) {
            if (typeId != null && typeId.length() > 0) {
                postData();
            } else {
                Utils.showOkDialog(this, getResources().getString(R.string.index_content_qxzbxtpe));
            }

        } else {
            Utils.showOkDialog(this, getResources().getString(R.string.index_content_qtxms));
        }


    }

    private void loadData() {
        // Runs once from onCreate and appends names without clearing types, keeping them aligned
        // with beens.
        Client.sendPost("http://app.community.example/community/api/suitWork/querySuitTypeList", "", new Handler(msg -> {
            SuitTypeBean typeBean = Json.toObject(msg.getData().getString("post"), SuitTypeBean.class);
            if (typeBean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!typeBean.isSuccess()) {
                Utils.showOkDialog(this, typeBean.getMessage());
                return false;
            }
            beens = typeBean.getData();
            for (SuitTypeBean.DataBean sugg : beens) {
                types.add(sugg.getSuitTypeName());
            }

            return false;
        }));
    }

    @Override
    public void OnSelected(int position, String selected) {
        mComplaintType.setText(selected);
        // position comes from the dialog built on types, which mirrors beens index for index.
        typeId = beens.get(position).getSuitTypeId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this screen's pick request, when it returned OK with data.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // Reads the file path from the MediaStore DATA column; if the cursor has no row,
            // nothing is added.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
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

    /**
     * 声明并添加图片
     *
     * @param picturePath
     */
    private void createAndAddImage(final String picturePath, int tag) {
        view = new ImageView(ComplaintActivity.this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;//表示16位位图 565代表对应三原色占的位数
        // A sample size of 2 halves each side, so a 4000x3000 photo decodes to 2000x1500, a
        // quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap btp = BitmapFactory.decodeFile(picturePath, options);
        if (btp == null) {
            return;
        }
        // saveBitmap appends a path only when it succeeds, so an unchanged size means the save
        // failed and no thumbnail is added; otherwise index count holds the new path.
        int count = images.size();
        saveBitmap(btp);
        if (images.size() == count) {
            return;
        }
        final String savedPath = images.get(count);
        view.setImageBitmap(btp);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each thumbnail is a 108dp square with a 15dp left margin and 10dp top and bottom.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(108), dip2px(108));
        lp.setMargins(dip2px(15), dip2px(10), dip2px(0), dip2px(10));
        view.setLayoutParams(lp);
        mImgList.addView(view);
        // Tapping sets AppValue.imag_dmt to 2 and passes the picked picture's path, not the saved
        // copy, to ImageActivity.
        view.setOnClickListener(v -> {
            AppValue.imag_dmt = 2;
            AppValue.tempImage = picturePath;
            startActivity(new Intent(ComplaintActivity.this, ImageActivity.class));
        });
        // A long press removes the thumbnail and its saved path from the upload list; the temp
        // file stays on disk.
        view.setOnLongClickListener(v -> {
            mImgList.removeView(v);
            images.remove(savedPath);
            return true;
        });
    }

    /**
     * 图片转存
     *
     * @param mBitmap
     */
    public void saveBitmap(Bitmap mBitmap) {
        // The name carries the current time in milliseconds under a fixed directory, and any
        // missing parent folders are created first.
        String filePath = "/sdcard/tedi/WH/file/" + "user/temp/" + "temp_upload_img_" + System.currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        } else {
            File parent = new File(file.getParent());
            if (!parent.exists())
                parent.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Writes the bitmap as JPEG at quality 40; the path is recorded only if compress
            // reports success, and an IOException leaves images unchanged.
            if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 40, out)) {
                out.flush();
                images.add(filePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same rounding as elsewhere: 108dp at density 2.0 gives 216.5, truncated to 216.
     */
    public int dip2px(float dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5F);
    }

    /**
     * 投诉
     */
    private void postData() {
        // The content is encoded with Uri.encode while typeId goes in raw; this upload's reply is
        // read from the "file" bundle entry. On success the form and thumbnails are cleared and
        // the record list opens, and this screen stays open.
        Utils.showLoad(this);
        Client.sendFile("http://app.community.example/community/api/suitWork/add",
                "suitTypeId=" + typeId + "&suitContent=" + Uri.encode(mContentText.getText().toString()), images, new Handler(msg -> {
                    Utils.exitLoad();
                    KeepBean bean = Json.toObject(msg.getData().getString("file"), KeepBean.class);
                    if (bean == null) {
                        Utils.showNetErrorDialog(this);
                        return false;
                    }
                    if (!bean.isSuccess()) {
                        Utils.showOkDialog(this, bean.getMessage());
                        return false;
                    }
                    images.clear();
                    mImgList.removeAllViews();
                    mContentText.setText("");
                    ToastUtils.showToast(this, getResources().getString(R.string.index_content_tsjyfb));
                    Intent intent = new Intent(this, CompRecordActivity.class);
                    startActivity(intent);
                    return false;
                }));
    }
}
