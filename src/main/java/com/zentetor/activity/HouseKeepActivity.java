/*
 * Lets a user file a repair request. On start it fetches the repair types from a server, then the
 * user picks one in a selection dialog, writes a description and may attach gallery photos.
 * Submitting uploads the type, text, price and photos together. Views and click handlers are wired
 * through the KActivity, KBind and KListener annotations by BindClass.bind. The fields beens and
 * types hold the fetched types in matching order, typeId holds the current choice, and imgsPath
 * holds the compressed photo copies that postData sends and clears on success.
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
import com.zentetor.beans.RepairTypeBean;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@KActivity(R.layout.activity_house_keep)
public class HouseKeepActivity extends Activity implements SelectDialogs.SelectCallBack {

    @KBind(R.id.repair_tips)
    private LinearLayout mRepairTips;

    @KBind(R.id.repair_money)
    private TextView mRepairMoney;

    @KBind(R.id.repair_name)
    private TextView mRepairName;

    @KBind(R.id.repair_type)
    private TextView mRepairType;

    @KBind(R.id.show_repair_money)
    private LinearLayout mShowRepairMoney;

    @KBind(R.id.content_text)
    private EditText mContentText;

    @KBind(R.id.img_list)
    private LinearLayout mImgList;

    //数据
    private List<RepairTypeBean.DataBean> beens;

    /**
     * Type names in the same order as beens, so an index into one also indexes the other. The list
     * stays empty until the fetch succeeds.
     */
    private List<String> types = new ArrayList<>();

    /**
     * Id of the chosen type. It stays null until OnSelected runs, and repair_nowOnClick won't
     * submit while it is null or empty.
     */
    private String typeId;

    /**
     * Paths of saved JPEG copies, one per attached image still shown, in attach order.
     */
    private List<String> imgsPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which uses the bound mContentText.
        BindClass.bind(this);
        initView();
        //加载数据
        loadData();
        findViewById(R.id.re_01).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.menu_text).setOnClickListener(v -> {
            Intent is = new Intent(HouseKeepActivity.this, RepairActivity.class);
            startActivity(is);
        });
    }


    private void initView() {
        // Registers this activity as the static SelectDialogs callback, so the choice from
        // Utils.showSelectDialog arrives in OnSelected.
        SelectDialogs.setCallBack(this);

        // Together with the next two calls, lets the description wrap onto several lines instead
        // of scrolling sideways.
        mContentText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mContentText.setSingleLine(false);
        mContentText.setHorizontallyScrolling(false);


    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Posts the user's phone number as form data; the reply JSON is read from the "post"
        // bundle key. A reply that fails to parse or reports failure leaves types empty, which
        // keeps the type picker inactive.
        Client.sendPost("http://repair.example/community/api/repairWork/queryRepairItemList", "phone="+ AppValue.sipName, new Handler(message -> {
            RepairTypeBean repairTypeBean = Json.toObject(message.getData().getString("post"), RepairTypeBean.class);
            if (repairTypeBean == null) {
                return false;
            }
            if (!repairTypeBean.isSuccess()) {
                ToastUtils.showToast(HouseKeepActivity.this, repairTypeBean.getMessage());
                return false;
            }
            beens = repairTypeBean.getData();
            // Also stored in AppValue so other screens can read the fetched types.
            AppValue.typeBeens = beens;
            //添加
            for (RepairTypeBean.DataBean dataBean : beens) {
                types.add(dataBean.getTypeName());
            }
            return false;
        }));
    }

    /**
     * i is the position picked in types, which lines up with beens, so the shown price and stored
     * id come from the same entry. For example, price 50 is shown as "50元".
     */
    @Override
    public void OnSelected(int i, String message) {
        mRepairType.setText(message);
        mRepairName.setText(message);
        mRepairMoney.setText(beens.get(i).getPrice()+"元");
        typeId = beens.get(i).getTypeId();
    }

    /**
     * 选择类型
     */
    @KListener(R.id.repair_type)
    private void repair_typeOnClick() {
        // Nothing to pick until the fetch has filled types.
        if (types.size() <= 0){
            return;
        }
        // The dialog's button label is passed through the shared AppValue.selectBut before the
        // dialog opens.
        AppValue.selectBut = getResources().getString(R.string.commit);
        //显示
        Utils.showSelectDialog(this,  types);
    }
    /**
     * 从相册选择图片
     */
    @KListener(R.id.add_image_but)
    private void add_image_butOnClick() {
        // Request code 10 is the one onActivityResult checks for.
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 10);
    }
    /**
     * 拨打电话
     */
    @KListener(R.id.phone_repair)
    private void phone_repairOnClick() {
        // An empty AppValue.wgPhone means no number is set, and a toast is shown instead of the
        // call dialog.
        if (!AppValue.wgPhone.equals("")) {
            TellDialog.showTell(this, AppValue.wgPhone);
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.ToastUtils_wydh));
        }
    }
    /**
     * 现在报修
     */
    @KListener(R.id.repair_now)
    private void repair_nowOnClick() {
        if (mContentText.getText().toString().length() <= 0) {
            Utils.showOkDialog(this, getResources().getString(R.string.index_content_qtxms));
            return;
        }
        if (typeId == null || typeId.length() <= 0) {
            Utils.showOkDialog(this, getResources().getString(R.string.index_content_qxzfwtype));
            return;
        }
        //上传
        postData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and missing result data are ignored.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null){
            Uri uri = data.getData();
            // Resolves the picked content URI to a file path through the media DATA column. A null
            // cursor or an empty result adds no image.
            String[] pojo = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, pojo, null, null,null);
            if (cursor == null)
                return;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(pojo[0]);
                String path1 = cursor.getString(columnIndex);
                //添加图片
                createAndAddImage(path1,columnIndex);
            }
            cursor.close();
        }
    }

    /**
     * 生成图片
     */
    private void createAndAddImage(String filePath, int i) {
        ImageView iv = new ImageView(this);
        // RGB_565 and a sample size of 2 cut memory use. A 4000x3000 photo decodes at 2000x1500
        // with 2 bytes per pixel, about 6 MB instead of 48 MB at full size in ARGB_8888.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 2;
        Bitmap photo = BitmapFactory.decodeFile(filePath, options);
        // A file that can't be decoded adds neither a thumbnail nor a path.
        if (photo == null) {
            return;
        }
        iv.setImageBitmap(photo);
        // saveBitmap appends a path only when the write succeeds, so comparing list sizes tells
        // whether this image got a saved copy. savedPath is null when it didn't.
        int before = imgsPath.size();
        saveBitmap(photo);
        final String savedPath = imgsPath.size() > before ? imgsPath.get(imgsPath.size() - 1) : null;
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Thumbnails are 108 dp squares with a 15 dp left margin and 10 dp top and bottom margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(108),dip2px(108));
        layoutParams.setMargins(dip2px(15),dip2px(10),dip2px(0),dip2px(10));
        iv.setLayoutParams(layoutParams);
        mImgList.addView(iv);

        //点击打开大图
        iv.setOnClickListener(v -> {
            //打开大图浏览
            AppValue.imag_dmt = 2;
            // The full view opens the original picked file, handed over through AppValue, not the
            // compressed copy.
            AppValue.tempImage = filePath;
            startActivity(new Intent(HouseKeepActivity.this,ImageActivity.class));
        });

        //长按删除当前
        iv.setOnLongClickListener(v -> {
            // Long press removes both the thumbnail and its saved path, so that photo is left out
            // of the next upload.
            mImgList.removeView(iv);
            imgsPath.remove(savedPath);
            return true;
        });
    }

    /**
     * 保存图片到本地
     */
    public void saveBitmap(Bitmap bmp) {
        // The current time in milliseconds makes each name new; the existence check below handles
        // a clash.
        String path = "/sdcard/tedi/WH/file/user/temp/temp_img_"+System.currentTimeMillis()+".jpg";
        File f = new File(path);
        if (f.exists()) {
            // An existing file is deleted here and created again when the stream below opens it.
            f.delete();
        } else {
            // Parent folders are created on first use so createNewFile and the stream can succeed.
            File fileBase = new File(f.getParent());
            if (!fileBase.exists()) {
                fileBase.mkdirs();
            }
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // Compresses to JPEG at quality 40, trading image detail for a smaller upload.
            bmp.compress(Bitmap.CompressFormat.JPEG, 40, out);
            out.flush();
            out.close();
            // out is cleared after a successful close so the finally block closes the stream only
            // when an exception came first; the path is added only after the file is fully
            // written.
            out = null;
            //加入集合
            imgsPath.add(path);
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
     * 将dp值转化为pix值
     */
    public int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23 px.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 上传数据
     */
    private void postData() {
        // The loading indicator is closed first in the reply handler, whatever the outcome.
        Utils.showLoad(this);
        // Each form value is URL-encoded, and cost is the shown price text passed through
        // Utils.filterString. The files in imgsPath go with the request, and the reply JSON is
        // read from the "file" bundle key.
        Client.sendFile("http://repair.example/community/api/repairWork/add", "typeId="+encodeParam(typeId)+"&repairContent="+encodeParam(mContentText.getText().toString())+"&cost="+ encodeParam(Utils.filterString(mRepairMoney.getText().toString())), imgsPath, new Handler(message -> {
            Utils.exitLoad();
            KeepBean keepBean = Json.toObject(message.getData().getString("file"), KeepBean.class);
            if (keepBean == null){
                ToastUtils.showToast(HouseKeepActivity.this, getResources().getString(R.string.dialog_content_yc));
                return false;
            }
            if (!keepBean.isSuccess()) {
                ToastUtils.showToast(HouseKeepActivity.this, keepBean.getMessage());
                return false;
            }
            //清空
            imgsPath.clear();
            mImgList.removeAllViews();
            mContentText.setText("");
            ToastUtils.showToast(HouseKeepActivity.this, getResources().getString(R.string.index_content_fwxxfb_ok));
            startActivity(new Intent(HouseKeepActivity.this,RepairActivity.class));
            return false;
        }));
    }

    /**
     * null becomes an empty string; otherwise the value is form-encoded, so "a b&c" becomes
     * "a+b%26c". Every Java platform must support UTF-8, so the catch only wraps the checked
     * exception.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 显示费用信息
     */
    @KListener(R.id.show_repair_money)
    private void show_repair_moneyOnClick() {
        // Sets the shared AppValue.JZmoney flag to 1 before opening the fee details screen.
        AppValue.JZmoney=1;
        Intent is = new Intent(this, RepairMoneyInfoActivity.class);
        startActivity(is);
    }
}
