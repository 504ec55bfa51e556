// Stand-in for the IP camera SDK's video view: no camera stream can be opened here, so playing reports an error.
package com.lib.funsdk.support.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lib.funsdk.support.FunError;
import com.lib.funsdk.support.models.FunStreamType;

public class FunVideoView extends FrameLayout {
    public boolean bRecord;
    private MediaPlayer.OnErrorListener errorListener;

    public FunVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
    }

    public void setRealDevice(String devSnOrIp, int channel) {
        post(() -> {
            if (errorListener != null) errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, FunError.EE_DEV_NOT_REACHABLE);
        });
    }

    public void setStreamType(FunStreamType type) {
    }

    public void setMediaSound(boolean on) {
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public void stopPlayback() {
    }

    /** Nothing plays, so there is no frame to save. */
    public String captureImage(String path) {
        return null;
    }

    public void startRecordVideo(String path) {
    }

    public void stopRecordVideo() {
    }
}
