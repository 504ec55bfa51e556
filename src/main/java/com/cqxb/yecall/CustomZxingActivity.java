/*
 * Opens the camera in onResume, releases it in onPause, and shows its preview on the SurfaceView
 * once the surface exists. Because onResume and surfaceCreated can arrive in either order, each
 * one starts the preview if the other has already run. Every preview frame is decoded by zxing as
 * a luminance image. The first successful read is returned as result_type 1 with its text in
 * result_string, and the screen finishes. Frames with no code are skipped.
 */
package com.cqxb.yecall;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.wdcnys.R;

import java.io.IOException;

/**
 * 扫一扫: decodes the camera's preview frames with zxing and hands the first code read back to
 * the caller as result_type 1 with its text in result_string.
 */
public class CustomZxingActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    /**
     * Held from surfaceCreated until surfaceDestroyed, so that onResume can restart the preview on
     * a surface that outlived a pause.
     */
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_zxing);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.screens_title)).setText(R.string.screens_scan);
        ((SurfaceView) findViewById(R.id.screens_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setPreviewCallback(this);
            // A surface that survived onPause gets no new surfaceCreated, so the preview is
            // started here by calling it directly.
            if (holder != null) surfaceCreated(holder);
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The frame callback is removed before release, so no onPreviewFrame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        // The camera is not open yet; the holder stored above lets onResume start the preview
        // later.
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            // Only the first width*height bytes, the luminance plane of the preview frame, are
            // read, cropped to the full frame from the top-left corner (0, 0). No rotation is
            // applied.
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // finish leads to onPause, which stops the preview and releases the camera.
            setResult(RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", text));
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        }
    }
}
