package com.zentetor.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放视图：在 SurfaceView 上播放 setVideoURI 给出的流，事件交给各监听器。
 * 画面比例：0 保持比例适应视图，2 原始大小（不超出视图），其它铺满。
 */
public class IjkVideoView extends FrameLayout {

    private final SurfaceView surface;
    private SurfaceHolder holder;
    private IMediaPlayer player;
    private boolean prepared, startWhenPrepared;
    private int aspectRatio;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnInfoListener onInfo;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                holder = h;
                if (player != null) player.setDisplay(h);
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                holder = null;
                if (player != null) player.setDisplay(null);
            }
        });
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfo = listener;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setVideoURI(Uri uri) {
        release();
        IMediaPlayer mp = new AndroidMediaPlayer();
        player = mp;
        prepared = false;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            requestLayout();
            if (onPrepared != null) onPrepared.onPrepared(p);
            if (startWhenPrepared) p.start();
        });
        mp.setOnVideoSizeChangedListener((p, width, height, sarNum, sarDen) -> requestLayout());
        mp.setOnCompletionListener(p -> {
            if (onCompletion != null) onCompletion.onCompletion(p);
        });
        mp.setOnErrorListener((p, what, extra) -> onError != null && onError.onError(p, what, extra));
        mp.setOnInfoListener((p, what, extra) -> onInfo != null && onInfo.onInfo(p, what, extra));
        try {
            mp.setDataSource(getContext(), uri);
            if (holder != null) mp.setDisplay(holder);
            mp.setScreenOnWhilePlaying(true);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (onError != null) onError.onError(mp, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        int vw = prepared ? player.getVideoWidth() : 0, vh = prepared ? player.getVideoHeight() : 0;
        if ((aspectRatio == 0 || aspectRatio == 2) && vw > 0 && vh > 0) {
            if (aspectRatio == 2 && vw <= w && vh <= h) {
                w = vw;
                h = vh;
            } else if (vw * h > w * vh) {
                h = w * vh / vw;
            } else {
                w = h * vw / vh;
            }
        }
        int x = (right - left - w) / 2, y = (bottom - top - h) / 2;
        surface.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        surface.layout(x, y, x + w, y + h);
    }
}
