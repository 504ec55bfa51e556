/*
 * Plays the live stream of one device, chosen by the id in the launching intent, and offers
 * play/stop, intercom, snapshot, recording and rotation controls. onCreate finds the device and
 * registers this activity as its operation listener. It then either logs in or asks for
 * "SystemInfo" directly; a successful login also leads to that request, and the first usable reply
 * starts playback and sets mCanToPlay. A main-thread Handler carries the delayed work: restarting
 * playback, hiding the bottom bar after ten seconds, the snapshot toast, and turning stream sound
 * back on after intercom. onPause stops talk, sound and playback and returns the device gid as the
 * activity result.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cqxb.yecall.BaseActivity;
import com.lib.funsdk.support.FunError;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.OnFunDeviceOptListener;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunStreamType;
import com.lib.funsdk.support.utils.TalkManager;
import com.lib.funsdk.support.widget.FunVideoView;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.zentetor.utlis.UIFactory;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 实时视频播放
 */

public class VideoActivity extends BaseActivity implements View.OnClickListener, OnFunDeviceOptListener, MediaPlayer.OnPreparedListener
        , MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private FunVideoView mFunVideoView;
    private RelativeLayout mLayoutPlayWnd;
    private ImageView mBtnLogin, mBtnOpenTalk, mBtnShot, mBtnStartRecord;
    private FunDevice mFunDevice = null;
    /**
     * Message codes for mHandler. Each has its own value, so removeMessages can cancel one kind
     * without touching the others.
     */
    private final int MESSAGE_PLAY_MEDIA = 0x100;
    private final int MESSAGE_AUTO_HIDE_CONTROL_BAR = 0x102;
    private final int MESSAGE_TOAST_SCREENSHOT_PREVIEW = 0x103;
    private final int MESSAGE_OPEN_VOICE = 0x104;

    /**
     * In milliseconds: the bar hides 10 seconds after the last call to showVideoControlBar.
     */
    private final int AUTO_HIDE_CONTROL_BAR_DURATION = 10000;// 自动隐藏延迟时间.
    private ImageView mImag_qp;//底部全屏
    private TalkManager mTalkManager = null;
    /**
     * Becomes true only after the first SystemInfo reply that has channel data is handled; until
     * then onResume will not start the stream.
     */
    private boolean mCanToPlay = false;
    private RelativeLayout mLlCtrlInfo;
    private RelativeLayout rlss;
    private RelativeLayout mRelati_qp;//底部功能按钮隐藏层

    private TextView mTextVideoStat;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PLAY_MEDIA:
                    playRealMedia();
                    break;
                case MESSAGE_AUTO_HIDE_CONTROL_BAR:
                    hideVideoControlBar();
                    break;
                case MESSAGE_TOAST_SCREENSHOT_PREVIEW:
                    String path = (String) msg.obj;
                    Toast.makeText(VideoActivity.this, "截图成功", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_OPEN_VOICE:
                    //开启声音输出
                    mFunVideoView.setMediaSound(true);
                    break;
            }
        }
    };
    private String preset = null;
    /**
     * Stops the SystemInfo reply from running setup and playRealMedia a second time; later replies
     * are ignored once this is false.
     */
    private boolean isGetSysFirst = true;
    /**
     * Records the user's play/stop choice, which drives the play button icon and whether onResume
     * restarts the stream.
     */
    private boolean isPlay = false;
    /**
     * Flipped by the talk button before the channel is opened or closed, and cleared in onPause.
     */
    private boolean isIntercom = false;
    private RelativeLayout re_01;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mLayoutPlayWnd = findViewById(R.id.layoutPlayWnd);
        mFunVideoView = findViewById(R.id.funVideoView);
        mRelati_qp = findViewById(R.id.relati_qp);
        mImag_qp = findViewById(R.id.imag_qp);
        mLlCtrlInfo = findViewById(R.id.llCtrlInfo);
        mBtnLogin = findViewById(R.id.btnLogin);
        mBtnOpenTalk = findViewById(R.id.btnOpenTalk);
        mBtnShot = findViewById(R.id.btnShot);
        mBtnStartRecord = findViewById(R.id.btnStartRecord);
        mTextVideoStat = findViewById(R.id.textVideoStat);
        re_01 = findViewById(R.id.re_01);
        rlss = findViewById(R.id.rlss);
        mBtnLogin.setOnClickListener(this);
        mBtnOpenTalk.setOnClickListener(this);
        mBtnShot.setOnClickListener(this);
        mBtnStartRecord.setOnClickListener(this);
        mImag_qp.setOnClickListener(this);
        re_01.setOnClickListener(this);
        // Defaults to 0 when the extra is missing. If no device matches the id, the activity
        // finishes before any listener is registered or login is started.
        int devId = getIntent().getIntExtra("FUN_DEVICE_ID", 0);
        mFunDevice = FunSupport.getInstance().findDeviceById(devId);
        if (mFunDevice == null) {
            finish();
            return;
        }
        // Registered before login or config requests are sent, so their replies reach this
        // activity; onDestroy removes it again.
        FunSupport.getInstance().registerOnFunDeviceOptListener(this);
        mFunVideoView.setOnTouchListener(new OnVideoViewTouchListener());
        mFunVideoView.setOnPreparedListener(this);
        mFunVideoView.setOnErrorListener(this);
        mFunVideoView.setOnInfoListener(this);
        // Both branches end up in requestSystemInfo, because the login branch gets there through
        // onDeviceLoginSuccess. The loading dialog shown here is closed by onDeviceLoginFailed or
        // by the first handled SystemInfo reply.
        if (!mFunDevice.hasLogin() || !mFunDevice.hasConnected()) {
            loginDevice();
        } else {
            Utils.showLoad(this);
            requestSystemInfo();
        }
        mTalkManager = new TalkManager(mFunDevice);
        // Shows the bar right away and arms its ten-second auto-hide.
        showVideoControlBar();
    }

    private void loginDevice() {
        Utils.showLoad(this);
        FunSupport.getInstance().requestDeviceLogin(mFunDevice);
    }

    /**
     * 获取设备信息
     */
    private void requestSystemInfo() {
        // The reply comes back through onDeviceGetConfigSuccess with cmd "SystemInfo". The stop
        // icon and isPlay are set now, before the stream has actually started.
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "SystemInfo");  //获取设备信息
        mBtnLogin.setImageResource(R.drawable.gn_tingz);//停止
        isPlay = true;
    }

    public String NativeLoginPsw;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin://播放停止
                // Stop ends playback and any recording. Play first clears any old stream, then
                // MESSAGE_PLAY_MEDIA calls playRealMedia one second later.
                if (isPlay) {
                    isPlay = false;
                    stopMedia();
                    mBtnLogin.setImageResource(R.drawable.gn_bof);//播放
                } else {
                    isPlay = true;
                    mBtnLogin.setImageResource(R.drawable.gn_tingz);//停止
                    mFunVideoView.stopPlayback();
                    mHandler.sendEmptyMessageDelayed(MESSAGE_PLAY_MEDIA, 1000);
                }
                break;
            case R.id.btnOpenTalk://对讲
                if (isIntercom) {
                    isIntercom = false;
                    // Passing 500 means stream sound returns half a second after talking stops.
                    CloseVoiceChannel(500);
                } else {
                    isIntercom = true;
                    OpenVoiceChannel();
                }
                break;
            case R.id.btnShot://截图
                tryToCapture();
                break;
            case R.id.btnStartRecord://录像
                tryToRecord();
                break;
            case R.id.imag_qp://切换旋转
                switchOrientation();
                break;
            case R.id.re_01://关闭
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FunSupport.getInstance().removeOnFunDeviceOptListener(this);
        // A null token removes every pending play, hide and sound message, so none of them runs
        // against the views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        stopMedia();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves a still frame named after the device gid before playback is stopped, so each pause
        // writes to the same file for that device.
        String szLocalJpgFilePath = "/sdcard/netsdk1/" + mFunDevice.getGid() + ".jpg";
        mFunVideoView.captureImage(szLocalJpgFilePath);
        //关闭对讲
        isIntercom = false;
        // Talk and the voice channel are shut down even if intercom was never opened.
        // CloseVoiceChannel(0) queues the sound-on message with no delay.
        stopTalk(0);
        //关闭声音
        CloseVoiceChannel(0);
        stopMedia();
        Intent intent = new Intent();
        // The gid goes back to the caller under the extra "zptype" with result code 102.
        intent.putExtra("zptype", mFunDevice.getGid()); //设置返回数据
        setResult(102, intent); // 设置结果
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the stream that onPause stopped, but only if the user left it playing and the
        // device setup from SystemInfo is done.
        if (isPlay && mCanToPlay) {
            playRealMedia();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources rather than from newConfig, and
        // switches the layout before calling super.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showAsLandscape();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showAsPortrait();
        }
        super.onConfigurationChanged(newConfig);
    }

    private void showAsLandscape() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLlCtrlInfo.setVisibility(View.GONE);
        // The cast needs the play window's parent to be a LinearLayout. In landscape the window
        // gets full height and no top margin, and the info panel and rlss are hidden.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutPlayWnd.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = 0;
        mLayoutPlayWnd.setLayoutParams(layoutParams);
        rlss.setVisibility(View.GONE);
    }

    private void showAsPortrait() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rlss.setBackgroundColor(getResources().getColor(R.color.white));
        rlss.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutPlayWnd.getLayoutParams();
        // Portrait puts back a fixed 240 dp height and shows rlss again with a white background.
        layoutParams.height = UIFactory.dip2px(this, 240);
        mLayoutPlayWnd.setLayoutParams(layoutParams);
        mLlCtrlInfo.setVisibility(View.VISIBLE);
    }

    private void stopMedia() {
        // Stopping here also stops any recording in progress, so pressing stop, onPause and
        // onDestroy all end a recording along with the stream.
        if (mFunVideoView != null) {
            mFunVideoView.stopPlayback();
            mFunVideoView.stopRecordVideo();
        }
    }

    /**
     * 横竖屏切换
     */
    private void switchOrientation() {
        // Works as a toggle on the requested orientation. Any value other than the two landscape
        // ones, such as the unspecified default, moves to sensor landscape. Once landscape has
        // been requested, the next call forces portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 转换为横屏
        } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制转换为竖屏
        }
    }

    /**
     * 显示底部控制条.
     */
    private void showVideoControlBar() {
        // Slides the bar up from 42 dp below over 200 ms, but only if it is hidden.
        if (mRelati_qp.getVisibility() != View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, UIFactory.dip2px(this, 42), 0);
            animation.setDuration(200);
            mRelati_qp.startAnimation(animation);
            mRelati_qp.setVisibility(View.VISIBLE);
        }
        // Any pending hide is removed first so only one stays queued; every call therefore keeps
        // the bar up for a fresh ten seconds.
        mHandler.removeMessages(MESSAGE_AUTO_HIDE_CONTROL_BAR);
        mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_HIDE_CONTROL_BAR, AUTO_HIDE_CONTROL_BAR_DURATION);
    }


    /**
     * 隐藏底部控制条.
     */
    private void hideVideoControlBar() {
        // The reverse slide, 42 dp down over 200 ms. The pending auto-hide is dropped because the
        // bar is already gone.
        if (mRelati_qp.getVisibility() != View.GONE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                    UIFactory.dip2px(this, 42));
            animation.setDuration(200);
            mRelati_qp.startAnimation(animation);
            mRelati_qp.setVisibility(View.GONE);
        }
        mHandler.removeMessages(MESSAGE_AUTO_HIDE_CONTROL_BAR);
    }

    private class OnVideoViewTouchListener implements View.OnTouchListener {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            System.out.println("TTT-->>> event = " + event.getAction());
            // Only ACTION_UP toggles the bar, so one tap toggles it once rather than on both down
            // and up. Returning false leaves the event unconsumed for the view's own handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mRelati_qp.getVisibility() == View.VISIBLE) {
                    hideVideoControlBar();
                } else {
                    showVideoControlBar();
                }
            }
            return false;
        }
    }

    /**
     * 播放视频
     */
    private void playRealMedia() {
        // Clears the status text and shows it; onInfo fills it in or hides it while buffering.
        mTextVideoStat.setText("");
        mTextVideoStat.setVisibility(View.VISIBLE);
        // Remote devices are addressed by serial number and local ones by the gateway IP of the
        // current Wi-Fi; both use the device's CurrChannel.
        if (mFunDevice.isRemote) {
            mFunVideoView.setRealDevice(mFunDevice.getDevSn(), mFunDevice.CurrChannel);
        } else {
            String ip = FunSupport.getInstance().getDeviceWifiManager().getGatewayIp();
            mFunVideoView.setRealDevice(ip, mFunDevice.CurrChannel);
        }
        // Sound is switched on every time a stream starts, including the restarts from onResume
        // and onError.
        mFunVideoView.setMediaSound(true);
    }

    /**
     * 添加通道按钮
     */
    private void addChannelBtn(int nCount) {
        // Builds a label, a "multi-channel preview" button with id 1101, and one 40x40 dp button
        // per channel with id 1000 + i and text i. For nCount 3 that gives ids 1000 to 1002
        // labelled 0 to 2, all using this activity as their click listener.
        int margin = UIFactory.dip2px(this, 5);
        int padding = UIFactory.dip2px(this, 3);

        TextView tv = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        tv.setLayoutParams(lp);
        tv.setText("通道:");
        tv.setTextSize(UIFactory.dip2px(this, 10));
        tv.setTextColor(getResources().getColor(R.color.main_def_text_color));

        Button btn = new Button(this);
        btn.setId(1101);
        btn.setTextColor(getResources().getColor(R.color.main_def_text_color));
        btn.setPadding(padding, padding, padding, padding);
        btn.setLayoutParams(lp);
        btn.setText("多通道预览");
        btn.setOnClickListener(this);

        for (int i = 0; i < nCount; i++) {
            btn = new Button(this);
            btn.setId(1000 + i);
            btn.setTextColor(getResources().getColor(R.color.main_def_text_color));
            btn.setPadding(padding, padding, padding, padding);
            lp = new LinearLayout.LayoutParams(UIFactory.dip2px(this, 40), UIFactory.dip2px(this, 40));
            lp.setMargins(margin, margin, margin, margin);
            btn.setLayoutParams(lp);
            btn.setText(String.valueOf(i));
            btn.setOnClickListener(this);
        }
    }

    /**
     * 请求预设点
     */
    private void requestPTZPreset() {
        // The reply comes back as "Uart.PTZPreset" in onDeviceGetConfigSuccess. A failure goes to
        // onDeviceGetConfigFailed, which may mark this config invalid on the device.
        FunSupport.getInstance().requestDeviceConfig(mFunDevice, "Uart.PTZPreset", 0);
    }

    /**
     * Set only when the device reports more than one channel.
     */
    private int mChannelCount;

    /**
     * 视频截图
     */
    private void tryToCapture() {
        // A snapshot is allowed only while the stream plays. The file is named
        // <serial>_yyyy.MM.dd_HH.mm.ss.jpg, so captures taken in different seconds never share a
        // name.
        if (!mFunVideoView.isPlaying()) {
            Toast.makeText(this, "视频在播放状态下，才能截图...", Toast.LENGTH_SHORT).show();
            return;
        }

        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
        String currentTime = sf.format(new Date());
        String fileName = "/sdcard/netsdk1/" + mFunDevice.getDevSn() + "_" + currentTime + ".jpg";
        String capture = mFunVideoView.captureImage(fileName);
        // An empty or null path from captureImage means no toast. On success the toast is posted
        // through the handler 200 ms later.
        if (!TextUtils.isEmpty(capture)) {
            Message msg = new Message();
            msg.what = MESSAGE_TOAST_SCREENSHOT_PREVIEW;
            msg.obj = capture;
            mHandler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * 录像
     */
    private void tryToRecord() {
        // Recording is refused while paused as well as when not playing.
        if (!mFunVideoView.isPlaying() || mFunVideoView.isPaused()) {
            Toast.makeText(this, "视频在播放状态下，才能录像...", Toast.LENGTH_SHORT).show();
            return;
        }

        // The view's bRecord flag decides the toggle: stop and restore the idle icon, or start a
        // .mp4 with the same timestamp naming as snapshots and show the recording icon.
        if (mFunVideoView.bRecord) {
            mFunVideoView.stopRecordVideo();
            mBtnStartRecord.setImageResource(R.drawable.gn_lux);
            Toast.makeText(this, "录像成功", Toast.LENGTH_SHORT).show();
        } else {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
            String currentTime = sf.format(new Date());
            String fileName = "/sdcard/netsdk1/" + mFunDevice.getDevSn() + "_" + currentTime + ".mp4";
            mFunVideoView.startRecordVideo(fileName);
            mBtnStartRecord.setImageResource(R.drawable.gn_lux2);
            Toast.makeText(this, "开始录像", Toast.LENGTH_SHORT).show();
        }
    }

    //开启对讲线程
    private void startTalk() {
        // Runs only when the talk manager, handler and video view all exist. It is called last in
        // OpenVoiceChannel, after onStartTalk.
        if (mTalkManager != null && mHandler != null && mFunVideoView != null) {
            mTalkManager.onStartThread();
            mTalkManager.setTalkSound(false);
        }
    }

    //关闭对讲线程
    private void stopTalk(int delay) {
        // Mirrors startTalk with the same null checks; onPause calls it even when no talk thread
        // was started.
        if (mTalkManager != null && mHandler != null && mFunVideoView != null) {
            mTalkManager.onStopThread();
            mTalkManager.setTalkSound(true);
        }
    }


    private void OpenVoiceChannel() {
        mBtnOpenTalk.setImageResource(R.drawable.gn_duij2);
        TranslateAnimation trans = new TranslateAnimation(0, 0, UIFactory.dip2px(this, 100), 0);
        trans.setDuration(200);
        // Stream audio is muted before talking starts; CloseVoiceChannel brings it back later
        // through MESSAGE_OPEN_VOICE.
        mFunVideoView.setMediaSound(false);
        mTalkManager.onStartTalk();
        mTalkManager.setTalkSound(true);
        startTalk(); //开启对讲线程
    }

    private void CloseVoiceChannel(int delay) {
        mBtnOpenTalk.setImageResource(R.drawable.gn_duij);
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, UIFactory.dip2px(this, 100));
        trans.setDuration(200);
        mTalkManager.onStopTalk();
        // Sound comes back after delay ms: 500 from the talk button, 0 from onPause.
        mHandler.sendEmptyMessageDelayed(MESSAGE_OPEN_VOICE, delay);
        stopTalk(500);//关闭对讲线程
    }

    @Override
    public void onDeviceLoginSuccess(FunDevice funDevice) {
        System.out.println("TTT---->>>> loginsuccess");
        if (mFunDevice != null && funDevice != null) {
            // Other devices may report through this listener too, so only a login matching the
            // shown device moves on to SystemInfo.
            if (mFunDevice.getId() == funDevice.getId()) {
                requestSystemInfo();
            }
        }
    }

    @Override
    public void onDeviceLoginFailed(FunDevice funDevice, Integer errCode) {
        Utils.exitLoad();
        // One specific code gets its own fixed message; FunError.getErrorStr turns any other code
        // into text. The loading dialog is closed first in both cases.
        if (errCode == -11301) {
            Toast.makeText(this, "账号或密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, FunError.getErrorStr(errCode), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDeviceGetConfigSuccess(FunDevice funDevice, String cmd, int userData) {
        if ("SystemInfo".equals(cmd)) {//获取设备信息
            // If channel data is still missing, channel names are requested and SystemInfo is
            // asked for again with the flag still set. A first reply with no channel data loops
            // back, and a later reply that has it runs the setup below.
            if (!isGetSysFirst) return;
            if (funDevice.channel == null) {
                FunSupport.getInstance().requestGetDevChnName(funDevice);
                requestSystemInfo();
                return;
            }
            int nCount = funDevice.channel.nChnCount;
            if (nCount > 1) {
                mChannelCount = nCount;
                addChannelBtn(nCount);
            }
            // The flag is cleared before playRealMedia, so any later SystemInfo reply returns
            // early.
            Utils.exitLoad();
            mCanToPlay = true;
            isGetSysFirst = false;
            // Shows the connection type from getType; a type it does not map shows an empty toast.
            Toast.makeText(VideoActivity.this, getType(funDevice.getNetConnectType()), Toast.LENGTH_SHORT).show();
            playRealMedia();//监控视频
            // Presets are requested only for devices that support PTZ.
            if (mFunDevice.isSupportPTZ()) {
                requestPTZPreset();
            }
        } else if ("Uart.PTZPreset".equals(cmd)) {

        } else if ("OPPTZControl".equals(cmd)) {
            Toast.makeText(getApplicationContext(), "预设点操作成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the connection type code to a label: 0 P2P, 1 Forward, 2 IP, 5 RPS. Any other value
     * gives an empty string.
     */
    private String getType(int netConnectType) {
        String str = "";
        switch (netConnectType) {
            case 2:
                str = "IP";
                break;
            case 0:
                str = "P2P";
                break;
            case 5:
                str = "RPS";
                break;
            case 1:
                str = "Forward";
                break;
        }
        return str;
    }

    @Override
    public void onDeviceGetConfigFailed(FunDevice funDevice, Integer errCode) {
        // Only this one code is acted on, marking "Uart.PTZPreset" invalid on the device object;
        // every other failure is ignored.
        if (errCode == -11406) {
            funDevice.invalidConfig("Uart.PTZPreset");
        }
    }

    @Override
    public void onDeviceOptionSuccess(FunDevice funDevice, String msgContent) {

    }

    @Override
    public void onDeviceOptionFailed(FunDevice funDevice, String msgContent, Integer errCode) {

    }

    @Override
    public void onDeviceSetConfigSuccess(FunDevice funDevice, String cmd) {

    }

    @Override
    public void onDeviceSetConfigFailed(FunDevice funDevice, String cmd, Integer errCode) {
        // Only an "OPPTZControl" failure is reported; failures for any other cmd pass silently.
        if ("OPPTZControl".equals(cmd)) {
            Toast.makeText(getApplicationContext(), "预设点操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDeviceChangeInfoSuccess(FunDevice funDevice) {

    }

    @Override
    public void onDeviceChangeInfoFailed(FunDevice funDevice, Integer errCode) {

    }

    @Override
    public void onDeviceFileListGetFailed(FunDevice funDevice) {

    }

    @Override
    public void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] files) {

    }

    @Override
    public void onDeviceFileListChanged(FunDevice funDevice) {

    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // The toast uses the extra code. Only the two listed codes lead to a retry, which switches
        // to the secondary stream and calls playRealMedia again.
        Toast.makeText(this, "视频播放失败:" + FunError.getErrorStr(extra), Toast.LENGTH_SHORT).show();
        if (-210009 == extra || -210008 == extra) {
            if (mFunVideoView != null) {
                mFunVideoView.setStreamType(FunStreamType.STREAM_SECONDARY);
                playRealMedia();
            }
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start shows the status text and buffering end hides it; any other info code
        // leaves it unchanged.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mTextVideoStat.setText("正在缓冲...");
            mTextVideoStat.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mTextVideoStat.setVisibility(View.GONE);
        }
        return true;
    }
}
