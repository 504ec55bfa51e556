/*
 * Shows the image files and the mp4 files from the netsdk1 folder on external storage in two
 * grids. Two tab labels switch which grid is visible and swap their own styles. onCreate creates
 * the folder if it is missing and fills the image grid. The video grid gets its adapter only when
 * its tab is tapped. Files are chosen only by their extension, and each tap rescans the folder.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.VideospAdapter;
import com.zentetor.adapter.VideotpAdapter;
import com.wdcnys.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片视频
 **/
@KActivity(R.layout.activity_vivoe_imag)
public class MonitorImagActivity extends Activity {

    @KBind(R.id.lv_show_imag)private GridView lv_show_imag;
    @KBind(R.id.lv_show_video)private GridView lv_show_video;
    @KBind(R.id.text_tp)private TextView text_tp;
    @KBind(R.id.text_sp)private TextView text_sp;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // mkdir creates only this last folder level, and its result is not checked.
        File file = new File("/sdcard/netsdk1");
        if (!file.exists()) {
            file.mkdir();
        }
        // Only the image grid is filled at start; the video grid has no adapter until the video
        // tab is tapped.
        VideotpAdapter vAdapter = new VideotpAdapter(this, getImagePathFromSD());
        lv_show_imag.setAdapter(vAdapter);
    }

    /**
     * 图片
     * */
    @KListener(R.id.text_tp)private void text_tpOnClick() {
        // The folder is scanned again on each tap, so files added since the last scan appear.
        VideotpAdapter vAdapter = new VideotpAdapter(this, getImagePathFromSD());
        lv_show_imag.setAdapter(vAdapter);
        // The selected tab gets a filled background with white text, and the other gets an outline
        // with accent-colored text.
        text_tp.setBackgroundResource(R.drawable.accent_bgall_10_left);
        text_tp.setTextColor(getResources().getColor(R.color.white));
        text_sp.setBackgroundResource(R.drawable.accent_stroke_10_right);
        text_sp.setTextColor(getResources().getColor(R.color.colorAccent));
        lv_show_imag.setVisibility(View.VISIBLE);
        lv_show_video.setVisibility(View.GONE);
    }

    /**
     * 视频
     * */
    @KListener(R.id.text_sp)private void text_spOnClick() {
        VideospAdapter vAdapter = new VideospAdapter(this, getVideoPathFromSD());
        lv_show_video.setAdapter(vAdapter);
        text_tp.setBackgroundResource(R.drawable.accent_stroke_10_left);
        text_tp.setTextColor(getResources().getColor(R.color.colorAccent));
        text_sp.setBackgroundResource(R.drawable.accent_bgall_10_right);
        text_sp.setTextColor(getResources().getColor(R.color.white));
        lv_show_imag.setVisibility(View.GONE);
        lv_show_video.setVisibility(View.VISIBLE);
    }

    /**
     * 从SDCard中寻找图片
     **/
    private List<String> getImagePathFromSD() {
        // 图片列表
        List<String> imagePathList = new ArrayList<String>();
        // 得到sd卡内所有图片的路径
        String filePath = Environment.getExternalStorageDirectory().toString() + File.separator +"netsdk1";
        // listFiles returns null when the folder is missing or cannot be read, and that case
        // yields an empty list.
        File[] files = new File(filePath).listFiles();
        if (files == null) {
            return imagePathList;
        }
        // Only the folder's direct entries are checked; subfolders are not searched.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // 获取图片的路径
            if (checkIsImageFile(file.getPath())) {
                imagePathList.add(file.getPath());
            }
        }
        return imagePathList;
    }

    /**
     * 判断文件是否为图片
     **/
    @SuppressLint("DefaultLocale")
    private boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        // 获取扩展名
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length())
                .toLowerCase();
        // Five extensions count as images: jpg, png, gif, jpeg and bmp.
        if (FileEnd.equals("jpg") || FileEnd.equals("png")
                || FileEnd.equals("gif") || FileEnd.equals("jpeg")
                || FileEnd.equals("bmp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    /**
     * 从SDCard中寻找视频
     **/
    private List<String> getVideoPathFromSD() {
        // 视频列表
        List<String> imagePathList = new ArrayList<>();
        // 得到sd卡内所有视频的路径
        String filePath = Environment.getExternalStorageDirectory().toString() + File.separator +"netsdk1";
        // Scans the same folder as the image list, without going into subfolders, and gets an
        // empty list if it cannot be read.
        File[] files = new File(filePath).listFiles();
        if (files == null) {
            return imagePathList;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // 获取视频的路径
            if (checkIsImageFiles(file.getPath())) {
                imagePathList.add(file.getPath());
            }
        }
        return imagePathList;
    }

    /**
     * 判断文件是否为视频
     **/
    @SuppressLint("DefaultLocale")
    private boolean checkIsImageFiles(String fName) {
        boolean isImageFile = false;
        // 获取扩展名
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length())
                .toLowerCase();
        // Only mp4 counts as video, in any letter case: "clip.MP4" is accepted and "clip.avi" is
        // not.
        if (FileEnd.equals("mp4")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

}
