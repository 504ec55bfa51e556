/*
 * Runs the "my" profile page: it shows the user's name, head image and location from static
 * AppValue state, and routes each tap to another screen, a server request or a settings dialog.
 * Most taps need AppValue.online and show a login dialog otherwise. A head image is picked from
 * the gallery or the camera, cropped by the system, written to a fixed file and uploaded on a
 * background thread, which stores the returned address in AppValue.usrJfs and ACache. Other flows
 * are the version check, logout, the QR code fetch and a daily sign-in whose cache entry hides the
 * sign-in row until about midnight.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cqxb.until.ACache;
import com.cqxb.yecall.CallinSettingActivity;
import com.cqxb.yecall.LoginAppActivity;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.BeanYZ;
import com.zentetor.beans.Headimag;
import com.zentetor.beans.VersionBean;
import com.zentetor.dialog.VersionActivity;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.NetUtil;
import com.zentetor.shared.PhoneType;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.TranslucentScrollView;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneService;

public class MyActivity extends Activity implements TranslucentScrollView.TranslucentChangedListener {
    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until then, so nothing may touch
     * them before setContentView and bind have run.
     */
    @Bind(R.id.user_head)ImageView userHead;
    @Bind(R.id.user_name)TextView userName;
    @Bind(R.id.user_pwd)TextView userPwd;
    @Bind(R.id.tszq_but)RelativeLayout tszq_but;
    @Bind(R.id.viws)View viws;
    @Bind(R.id.pullzoom_scrollview)TranslucentScrollView translucentScrollView;
    @Bind(R.id.lay_header)View zoomView;
    @Bind(R.id.rl_qd)RelativeLayout rl_qd;
    @Bind(R.id.tv_qd)TextView tv_qd;
    @Bind(R.id.imag_ls_tz)ImageView imag_ls_tz;
    @Bind(R.id.rl_my_code)RelativeLayout rl_my_code;

    // 拍照请求码
    private static final int RESULT_CAMERA = 200;
    /**
     * Output target of the camera capture, set in the camera button handler and handed to
     * startPhotoZoom when the RESULT_CAMERA result arrives.
     */
    private Uri imageUri;
    Dialog dialog;
    /**
     * Assigned only inside createDialog, so dialogshezhi must call createDialog before it inflates
     * anything.
     */
    private LayoutInflater inflater;
    /**
     * Settings dialog from dialogshezhi; tcdl dismisses it only when it is non-null, because
     * logout can also start from the linear_qh row before any settings dialog exists.
     */
    private Dialog dialog1;
    /**
     * File URI that the crop activity writes into; onActivityResult decodes it when the crop
     * result carries no bitmap extra.
     */
    private Uri cropImageUri;

    /**
     * Stays -1 until a cropped head photo has been saved and its upload started, then becomes 1,
     * which makes initView show the local photo file instead of loading AppValue.usrJfs.
     */
    private int ISok =-1;
    private boolean isQd = false;
    private PopupWindow popupWindow = new PopupWindow();
    /**
     * Set true just before loadAddJf and reset by the sign-in popup's dismiss listener.
     */
    private boolean isOnclick = false;
    /**
     * Upload endpoint, passed through Client.address before use; if it is empty, the upload
     * runnable shows a toast and stops before the handler is messaged.
     */
    private String imgUrl="http://app.example/community/api/owner/headimg";
    private String resultStr ="";

    /**
     * Background upload of the saved head photo, started on a new Thread from onActivityResult
     * only after saveBitmap has written the file it reads. It posts one multipart request, parses
     * a Headimag on HTTP 200 and publishes its data through AppValue.usrJfs and the cache.
     */
    Runnable uploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(imgUrl)) {
                ToastUtils.showToast(MyActivity.this,getResources().getString(R.string.my_content_sclj));
                return;
            }
            // No string fields are added; the photo is registered under the form field name
            // "file".
            Map<String, String> params = new HashMap<>();
            Map<String, File> fils = new HashMap<>();

            try {
                URL url = new URL(Client.address(imgUrl));
                File file = new File("/sdcard/tedi/WH/file/user/head/photo.png");
                fils.put("file", file);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The connect timeout is 5 * 1000 = 5000 ms.
                conn.setConnectTimeout(5 * 1000);
                conn.setDoOutput(true);// 允许对外输出数据
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("ser-Agent", "Fiddler");
                conn.setRequestProperty("Authorization", AppValue.authorization);
                conn.setRequestProperty("Token", AppValue.token);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
                // The parts are written in this order: string fields, the file, then the closing
                // boundary from NetUtil.paramsEnd.
                OutputStream outputStream = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputStream);
                NetUtil.writeStringParams(params, dos);
                NetUtil.writeFileParams(fils, dos);
                NetUtil.paramsEnd(dos);
                // 获取响应码
                outputStream.close();
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader br = new BufferedReader(isr);
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    // The finally block closes the reader and disconnects even when reading a line
                    // throws.
                    try {
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        br.close();
                        conn.disconnect();
                    }
                    String  str = sb.toString();
                    Headimag bean = Json.toObject(str, Headimag.class);
                    AppValue.usrJfs = bean.getData();
                    // The cache lifetime is 3600*24*6 = 518400 seconds, six days, under the key
                    // "usrJfs".
                    ACache.get(MyActivity.this).put("usrJfs",  AppValue.usrJfs,3600*24*6);
                    Log.i("str--------",str+"run: ");
                } else {
                    ToastUtils.showToast(MyActivity.this,getResources().getString(R.string.my_content_qqsb));
                }
            } catch (Exception e) {
                // Any failure, including a missing file or a bad reply, is only printed; execution
                // still reaches the handler message below.
                e.printStackTrace();
            }

            // Posts what=0 to the main-thread handler on every path that got past the empty-URL
            // check.
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Built while the activity object is constructed, so it is bound to the main thread's looper,
     * and its callback runs there.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only what=0 is handled; it parses resultStr and looks at "status" and "imageUrl",
            // and returning false leaves the message unconsumed.
            if (msg.what == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    String code = jsonObject.optString("status");
                    if (code.equals("1")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        String pathStr = jsonObject.optString("imageUrl");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    });

    /**
     * Order matters: the layout must be set before bind, and bind before initView and getSystem,
     * since both change bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymy);
        ButterKnife.bind(this);
        initView();
        getSystem();
    }

    /**
     * Rerunning initView here refreshes name, head image, location and the sign-in row after other
     * screens change AppValue, for example after logging in.
     */
    @Override
    public void onResume(){
        super.onResume();
        initView();
        String fksqts = ACache.get(this).getAsString("fksqts");
        // A null "fksqts" entry leaves the indicator's visibility unchanged; "1" shows it and any
        // other value hides it.
        if(fksqts!=null){
            if(fksqts.equals("1")){
                imag_ls_tz.setVisibility(View.VISIBLE);
            } else {
                imag_ls_tz.setVisibility(View.GONE);}}
    }

    /**
     * Called from both onCreate and onResume, so it sets its listeners again on every resume.
     */
    public void initView(){
        translucentScrollView.setTranslucentChangedListener(this);
        translucentScrollView.setPullZoomView(zoomView);

        // An empty sipName means no user; the placeholder text set here is the same string the
        // name click listener compares against to decide whether to open login.
        if(AppValue.sipName.length()<=0){
            userName.setText(getResources().getString(R.string.my_content_zwdl));
        } else {
            userName.setText(AppValue.sipName);
            // After a new head photo (ISok 1), the local file is shown. Drawable.createFromPath
            // returns null when the file cannot be decoded, and then the current image stays.
            if(ISok==1){
                Drawable sd = Drawable.createFromPath("/sdcard/tedi/WH/file/user/head/photo.png");
                if(sd!=null){userHead.setImageDrawable(sd);} } else {
                Utils.loadImage(userHead,AppValue.usrJfs);
            }
        }

            // Exceptions are swallowed here, so a null locationText leaves userPwd with whatever
            // text it had.
            try {
                if(AppValue.locationText.length()<=0){
                    userPwd.setText(getResources().getString(R.string.my_content_wbdxq));
                } else {
                    userPwd.setText(AppValue.locationText);
                }
            } catch (Exception e){}


        // Opens login only while the placeholder text is shown; a logged-in name is inert.
        userName.setOnClickListener(view -> {
            if(userName.getText().equals(getResources().getString(R.string.my_content_zwdl))){
            Intent alipayIntent = new Intent(this, LoginAppActivity.class);
            startActivity(alipayIntent); }
        });

        // "qdtime" is written by loadAddJf and expires near midnight. Null shows the sign-in row,
        // "ok" hides it, and any other value leaves it as it is.
        String sfsfd = ACache.get(this).getAsString("qdtime");
        if(sfsfd!=null){
            if(sfsfd.equals("ok")){rl_qd.setVisibility(View.GONE); }
        } else { rl_qd.setVisibility(View.VISIBLE);}
    }

    /**
     * Every id except yjfk_but, tszq_but, mjkgl_but, linear_qh, bdsz_but, jcgx_but and set_but
     * first checks AppValue.online; when offline it shows the login dialog and returns without
     * navigating.
     */
    @OnClick({R.id.wdfd_but,R.id.wdbx_but,R.id.wddd_but,R.id.znjj_but,R.id.xsyy_but,R.id.wpjy_but,
            R.id.wdzs_but,R.id.wdkj_but, R.id.wdzd_but,R.id.hdyy_but,R.id.mjkgl_but,R.id.My_cl
            ,R.id.bdsz_but, R.id.jcgx_but, R.id.set_but,R.id.wdye_but,R.id.relati_may,R.id.My_shdz,
            R.id.yjfk_but,R.id.tszq_but,R.id.linear_qh,R.id.zzfuzx_but,R.id.rl_qd,R.id.My_jyjl,R.id.rl_my_face,R.id.rl_my_code})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.wdfd_but:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                    AppValue.doormys=1;
                    Intent intent = new Intent(this, VisitorInfoActivityTab.class);
                    startActivity(intent);  }
                break;
            case R.id.wdbx_but:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                    Intent intent = new Intent(this, CompRecordActivity.class);
                    startActivity(intent);  }
                break;
            case R.id.wddd_but:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent intent = new Intent(this, QTqueryActivity.class);
                startActivity(intent);  }
                break;
            case R.id.yjfk_but:
                Intent intentz = new Intent(this, FeedbackActivity.class);
                startActivity(intentz);
                break;
            case R.id.wdzs_but:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent intent4 = new Intent(this, MyHouseActivity.class);
                startActivity(intent4); }
                break;
            case R.id.tszq_but:
                tuisongziqi();
                break;
            case R.id.xsyy_but:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent intent5 = new Intent(this, WellInfoActivity.class);
                startActivity(intent5); }
                break;
            case R.id.wpjy_but:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent intent6 = new Intent(this, BorroActivity.class);
                startActivity(intent6); }
                break;
            case R.id.wdkj_but:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent intent7 = new Intent(this, CouponsActivity.class);
                startActivity(intent7); }
                break;
            case R.id.wdzd_but:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent intent8 = new Intent(this, PropertyPayActivity.class);
                startActivity(intent8); }
                break;
            case R.id.hdyy_but:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent intent8 = new Intent(this, CmunityyuyActivity.class);
                startActivity(intent8); }
                break;
            case R.id.mjkgl_but:
                Intent intent9 = new Intent(this, AccessCardActivity.class);
                startActivity(intent9);
                break;
            case R.id.wdye_but: if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent intent10 = new Intent(this, MyMoneyActivity.class);
                startActivity(intent10); }
                break;
            case R.id.My_cl:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent intent11 = new Intent(this, MyVehicleActivity.class);
                startActivity(intent11); }
                break;
            case R.id.My_shdz:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent intent12 = new Intent(this, QuotientAddressActivity.class);
                startActivity(intent12); }
                break;
            case R.id.My_jyjl:  //交易记录
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                startActivity(new Intent(this, TradeJLActivity.class)); }
                break;
            case R.id.znjj_but: if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                Intent smartHomeIntent = new Intent(this, SmartHomeActivity.class);
                startActivity(smartHomeIntent); }
                break;
            case R.id.relati_may:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                    showHeadDialog();}
                break;
            case R.id.linear_qh: tcdl(); break;
            case R.id.bdsz_but:
                // This entry is gated by the stored LOGINFLAG preference, not AppValue.online;
                // tcdl resets that preference to an empty string, which reads as logged out here.
                if(SettingInfo.getParams(PreferenceBean.LOGINFLAG,"").equals("")){
                    ToastUtils.showToast(this, getResources().getString(R.string.my_content_qcxdl));; return;
                } else {
                Intent intent12 = new Intent(this, CallinSettingActivity.class);
                startActivity(intent12); }
                break;
            case R.id.jcgx_but://检测更新
                checkVersion();
                break;
            case R.id.set_but: dialogshezhi(); break;
            case R.id.zzfuzx_but://APP自助服务
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                // The title and address reach WebActivity through static AppValue fields rather
                // than intent extras.
                AppValue.webTitle=getResources().getString(R.string.home_title_self_service);  AppValue.webUrl="http://web.example/eus/";
                Intent intenta = new Intent(this, WebActivity.class); startActivity(intenta); }break;
            case R.id.rl_qd:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                // Marks the sign-in as started before the request; the popup's dismiss listener
                // clears it again.
                isOnclick = true; loadAddJf(); }

                break;
            case R.id.rl_my_code:
                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                    getQrCode();
                }

                break;
            case R.id.rl_my_face:

                if(!AppValue.online){ Utils.showLoginDialog(this); return;  } else {
                    Intent my_face = new Intent(this, MyFaceActivity.class); startActivity(my_face);
                }

                break;
        }
    }

    //获取二维码
    private void getQrCode() {
        // The loader stays up until the response callback, which runs on the main thread. It reads
        // the body under the "post" key. An unparseable body shows the network error dialog and a
        // failed result shows the server message. Success stores the data in AppValue.qrCode
        // before MyCodeActivity starts.
        Utils.showLoad(this);
        Client.sendPost("http://app.example/community/api/owner/getQrCode","",new Handler(msg -> {Utils.exitLoad();
            String json = msg.getData().getString("post");
            BeanYZ bean = Json.toObject(json, BeanYZ.class);
            if(bean==null){ Utils.showNetErrorDialog(this); return false; }
            if(!bean.isSuccess()){
                Utils.showOkDialog(this,bean.getMessage()); return false;
            } else {
                AppValue.qrCode = bean.getData();
                Intent my_code = new Intent(this, MyCodeActivity.class); startActivity(my_code);
            }
            return false;
        }));
    }

    /**
     * Loads build.prop from the system root directory as Properties and checks three groups of
     * vendor keys in order. The first group that has any key set shows the tszq_but row and its
     * divider viws and returns the matching SYS_ constant. If no key matches, the PhoneType flag
     * is checked. The result is null when nothing matches or the file cannot be read, and then the
     * row keeps its layout visibility; onCreate ignores the return value and relies only on these
     * visibility changes.
     */
    public  String getSystem() {
        String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
        String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
        String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

        // 华为EMUI版本
        String KEY_EMUI_VERSION = "ro.build.version.emui";
        String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
        String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
        try {
            Properties prop = new Properties();
            FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                prop.load(fis);
            } finally {
                fis.close();
            }
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                tszq_but.setVisibility(View.VISIBLE); viws.setVisibility(View.VISIBLE);
                return SYS_MIUI;
            } else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                tszq_but.setVisibility(View.VISIBLE); viws.setVisibility(View.VISIBLE);
                return SYS_EMUI;
            } else {  if(PhoneType.getMeizuFlymeOSFlag().toLowerCase().contains("flyme")){ tszq_but.setVisibility(View.VISIBLE); viws.setVisibility(View.VISIBLE);
                    Log.i("------","魅族");   return SYS_FLYME; }
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Return values of getSystem, one for each detected system family.
     */
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";

    //推送自启
    private void tuisongziqi() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try { startActivity(intent); } catch (ActivityNotFoundException e) {
            intent.setAction(Settings.ACTION_SETTINGS); try { startActivity(intent); } catch (Exception e1) { e1.printStackTrace(); }
        }
    }

    /**
     * Handles three request codes. 10 is a gallery pick whose returned URI is cropped.
     * RESULT_CAMERA (200) crops imageUri. CROP_PICTURE (2) saves, shows and uploads the result.
     * The crop branch does not check resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            startPhotoZoom(uri);

        }
        // 裁切图片
        if (requestCode == CROP_PICTURE) {
            if (data != null) {
                // 取出返回数据
                Bundle extras = data.getExtras();
                if (extras != null) {
                    try {
                        // 获取图片
                        Bitmap photo = extras.getParcelable("data");

                        // 将bitmap转为文件，并且创建文件
                        saveBitmap(photo);
                        userHead.setImageBitmap(photo);
                        // ISok is set after the thread starts, so the next initView shows the
                        // local file and not the older AppValue.usrJfs image.
                        new Thread(uploadImageRunnable).start(); ISok=1;
                        return;
                    } catch (Exception e) {
                    }
                }
            }
            // Fallback path: it decodes the file the crop activity wrote. If the crop was
            // cancelled, the file created empty in startPhotoZoom decodes to null, and nothing is
            // saved or uploaded.
            try {
                Bitmap photo = BitmapFactory.decodeStream(getContentResolver()
                        .openInputStream(Uri.parse(cropImageUri.toString()))); // decode bitmap
                if (photo != null) {

                    // 把bitmap转为指定文件，并且创建压缩文件
                    saveBitmap(photo);
                    userHead.setImageBitmap(photo);
                    new Thread(uploadImageRunnable).start(); ISok=1;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == RESULT_CAMERA && resultCode == RESULT_OK) {
            startPhotoZoom(imageUri);
        }
    }

    /**
     * Bitmap转化为image文件
     * @param bitmap Bitmap对象
     */
    public void saveBitmap(Bitmap bitmap) {
        String saveDir = "/sdcard/tedi/WH/file/user/head/photo.png";
        File dirsFile = new File(saveDir);
        if (dirsFile.exists()) {
            dirsFile.delete();
        } else {
            File dir = new File(dirsFile.getParent());
            if (!dir.exists()){
                dir.mkdirs();
            }
            try {
                boolean newFile = dirsFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dirsFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG,20, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static final int CROP_PICTURE = 2;

    /**
     * Prepares a fresh empty crop_image.jpg in the external cache directory and points
     * cropImageUri at it. It then launches the system crop action for a 1:1 square scaled to 300
     * by 300, written to that file instead of being returned as a bitmap; onActivityResult reads
     * it under CROP_PICTURE.
     */
    protected void startPhotoZoom(Uri uri) {

        File file = new File(getExternalCacheDir(), "crop_image.jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropImageUri = Uri.fromFile(file);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the camera source is a FileProvider content URI, so the crop activity
            // needs this read grant to open it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // 这里比例为1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false); // 若为false则表示不返回数据
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CROP_PICTURE);


    }

    //************************************设置**************************************************//
    public void dialogshezhi() {
        // createDialog must run first, because it assigns inflater, which the next line uses; it
        // also already shows the dialog, so the content is swapped in afterwards.
        dialog1 = createDialog();
        View view = inflater.inflate(R.layout.activity_settings, null);
        LinearLayout check = view.findViewById(R.id.check_version);
        LinearLayout exit = view.findViewById(R.id.exit_login);
        RelativeLayout layout = view.findViewById(R.id.dialog_layout);
        dialog1.getWindow().setContentView(view);
        //检测更新
        check.setOnClickListener(v -> { checkVersion(); dialog1.dismiss(); });
        //退出登陆
        exit.setOnClickListener(v -> {
            dialog1.dismiss();
            tcdl(); });
        layout.setOnClickListener(v -> dialog1.dismiss());
    }

    /**
     * Logs out locally in this order: it clears the AppValue session fields and stored login
     * flags, removes the old account from the running LinphoneService if any, and closes the
     * settings dialog. It then clears the stored call account, IP, port and passwords, opens the
     * login screen and finally notifies the server through loadStop.
     */
    private void tcdl() {
        AppValue.online = false;
        AppValue.sipName = "";
        AppValue.locationText = "";
        SettingInfo.setParams(PreferenceBean.LOGINFLAG, "");
        SettingInfo.setParams(PreferenceBean.CHECKLOGIN, "");
        if (LinphoneService.instance() != null) {
            LinphoneService.instance().deleteOldAccount();
        }
        if(dialog1!=null)dialog1.dismiss();
        SettingInfo.setParams(PreferenceBean.USERLINPHONEREGISTOK,"");
        SettingInfo.setParams(PreferenceBean.USERLINPHONEIP,"");
        SettingInfo.setParams(PreferenceBean.USERLINPHONEPORT,"");
        SettingInfo.setLinphoneAccount("");
        SettingInfo.setLinphonePassword("");
        SettingInfo.setPassword("");

        Intent intent = new Intent( this,LoginAppActivity.class);
        startActivity(intent);
        loadStop();
    }


    /**
     * Builds a titleless dialog with a transparent background and light dimming, sized to this
     * window's visible display frame. show() runs before the size is applied, and the frame
     * rectangle is measured once before the dialog exists.
     */
    public Dialog createDialog() {

        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        inflater = LayoutInflater.from(this);
        Dialog alertDialog = new Dialog(this);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must run before the dialog's content is set, which is why it comes
        // ahead of show().
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
        alertDialog.getWindow().setDimAmount(0.2f);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = rect.width();
        params.height = rect.height();
        alertDialog.getWindow().setAttributes(params);
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return alertDialog;
    }


    /**
     * Response handler for checkVersion. It always hides the loader. An unparseable or failed
     * reply ends silently. A success with data goes to versionEquse, using the server's remark, or
     * the versionEquses string when the remark is empty.
     */
    Handler handle2 = new Handler(msg -> {
        Utils.exitLoad();
        String json = msg.getData().getString("post");
        VersionBean bean = Json.toObject(json, VersionBean.class);
        if(bean==null){
            return false;
        }
        if(!bean.isSuccess()){
            return false;
        } else { if(bean.getData()!=null){
            if(!bean.getData().getRemark().equals("")){   versionEquse(bean.getData(),bean.getData().getRemark());   }
            else {                                              versionEquse(bean.getData(),getString(R.string.versionEquses));   }
        }
        }

        return false;
    });

    //检查版本号
    private void checkVersion() {
        Utils.showLoad(this);
        Client.sendPost("http://app.example/community/api/version","type=Android",handle2);
    }

    /**
     * Turns both version strings into integers by removing "V" and every dot, passing the rest
     * through Utils.clearString and parsing it, so "V1.2.3" becomes "123" before clearString. If
     * the server number is larger, its download path is stored and a VersionActivity dialog opens;
     * otherwise the up-to-date dialog shows. Any non-digit left after clearString makes parseInt
     * throw NumberFormatException, which nothing here catches.
     */
    private void versionEquse(VersionBean.DataBean data ,String remarks) {
        AppValue.localVersion = Integer.parseInt(Utils.clearString(AppValue.appVersion.replace("V", "").replace(".", "")));
        AppValue.serverVersion = Integer.parseInt(Utils.clearString(data.getVersion().replace("V", "").replace(".", "")));
        if (AppValue.serverVersion > AppValue.localVersion) {
            AppValue.versionUrl = data.getPath();
            VersionActivity.Version = new VersionActivity(this);
            VersionActivity.Version.loadDialog(data,remarks);
        } else {
            Utils.showOkDialog(MyActivity.this,getResources().getString(R.string.dialog_content_dqzxb));
        }
    }

    /**
     * Required by TranslucentScrollView.TranslucentChangedListener, which initView registers;
     * alpha changes have no effect on this screen.
     */
    @Override
    public void onTranslucentChanged(int alpha) {

    }

    /**
     * Server-side logout called by tcdl. The reply is parsed, but every branch returns false and
     * nothing depends on it.
     */
    private void loadStop(){
        Client.sendPost("http://app.example/community/api/owner/quite","",new Handler(msg -> {
            String json = msg.getData().getString("post");
            BaseOK bean = Json.toObject(json, BaseOK.class);
            if(bean==null){
                return false;
            }
            if(!bean.isSuccess()){return false; } else { return false; }
        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into a broadcast carrying the "backMune" extra; returning
        // true keeps the activity from finishing by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("jason.broadcast.action").putExtra("backMune", "backMune");
            sendBroadcast(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows the sign-in success popup full screen over a 0x6f000000 background, which is black at
     * alpha 0x6f, 111 of 255, about 44 percent. Both the close icon and the card dismiss it. The
     * anchor rl_qd has just been hidden by loadAddJf, but showAtLocation uses the anchor only for
     * its window token.
     */
    private void showPopupWindowCount() {
        View popupWindowView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.qiandao, null);
        ImageView qx = popupWindowView.findViewById(R.id.qx);
        CardView to_pay = popupWindowView.findViewById(R.id.to_pay);
        qx.setOnClickListener(view -> { popupWindow.dismiss(); });
        to_pay.setOnClickListener(view -> { popupWindow.dismiss(); });
        popupWindow.setContentView(popupWindowView);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x6f000000);
        popupWindow.setBackgroundDrawable(dw);
        RelativeLayout xsyy = findViewById(R.id.rl_qd);
        popupWindow.showAtLocation(xsyy, Gravity.CENTER_VERTICAL, 0, 0);
        popupWindow.update();
        popupWindow.setOnDismissListener(() -> { isOnclick = false;
        });
    }

    /**
     * Posts one sign-in point. Once the reply parses, the row is hidden and "qdtime" is cached
     * whether the server reports success or not, so a refused sign-in also hides the row until
     * about midnight. Success opens the popup; failure shows the server message.
     */
    private void loadAddJf() {
        Utils.showLoad(this);
        Client.sendPost("http://app.example/community/api/ownerIntegral/add","integral=1&type=0&sourceType=0",new Handler(msg -> {Utils.exitLoad();
            String json = msg.getData().getString("post");
            BaseOK bean = Json.toObject(json, BaseOK.class);
            if(bean==null){
                Utils.showNetErrorDialog(this);
                return false;
            }
            // Lifetime is 3600 * (24 - current hour). At 15:40 that is 3600 * 9 = 32400 s, ending
            // at 00:40; at hour 0 it is the full 86400 s.
            ACache.get(this).put("qdtime",  "ok",3600*(24-getDayHour()));
            rl_qd.setVisibility(View.GONE);
            if(!bean.isSuccess()){
                Utils.showOkDialog(this,bean.getMessage()); return false;
            } else {
                showPopupWindowCount();
            }
            return false;
        }));
    }

    /**
     * Returns the local hour from 0 to 23 in the default time zone, read by formatting with "HH"
     * and parsing the digits.
     */
    private int getDayHour() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String dateNowStr = sdf.format(d);
        return Integer.parseInt(dateNowStr);
    }

    /**
     * Makes sure the ZH_Head directory exists, then shows a display-sized bottom dialog with three
     * choices: gallery (request code 10), cancel, or camera (RESULT_CAMERA). The click listeners
     * are set on the main thread right after show(), before any click can be handled.
     */
    private void showHeadDialog() {
        File file = new File("/sdcard/ZH_Head");
        if (!file.exists()) {
            file.mkdir();
        }
        View inflate = getLayoutInflater().inflate(R.layout.show_head_dialog, null);
        dialog = new Dialog(this,R.style.dialog_photo);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        dialog.setContentView(inflate, new ViewGroup.LayoutParams(defaultDisplay.getWidth(), defaultDisplay.getHeight()));
        dialog.getWindow().setWindowAnimations(R.style.Dialog_Anim_Style);
        //从相册选择
        TextView update_dialog_TK = inflate.findViewById(R.id.update_dialog_TK);
        update_dialog_TK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 10);
                dialog.dismiss();
            }
        });
        //取消
        TextView update_dialog_PZ = inflate.findViewById(R.id.update_dialog_cancel);
        update_dialog_PZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        //跳转到拍照
        TextView update_dialog_PZ1 = inflate.findViewById(R.id.update_dialog_PZ);
        update_dialog_PZ1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断存储卡是否可以用，可用进行存储
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // The capture target is recreated empty each time, so a cancelled capture
                    // never leaves the previous photo to be cropped.
                    File file = new File(Environment.getExternalStorageDirectory() + "/ZH_Head",
                            "out_image.jpg");
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 判断版本是否在7.0以上
                        if (Build.VERSION.SDK_INT >= 24) {
                            // From API 24 a file URI cannot be passed to the camera app, so a
                            // FileProvider content URI is used. Its authority string has to match
                            // a provider declared for the app.
                            imageUri = FileProvider.getUriForFile(MyActivity.this,
                                    "com.zentetor.fileprovider", file);
                        } else {
                            imageUri = Uri.fromFile(file);
                        }
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, RESULT_CAMERA);
                    } catch (Exception e) {
                        ToastUtils.showToast(MyActivity.this, "没有找到储存目录");
                    }
                } else {
                    ToastUtils.showToast(MyActivity.this, "没有储存卡");
                }
                // The dialog closes whether the camera started, failed with a toast, or no storage
                // was mounted.
                dialog.dismiss();
            }
        });

    }

}
