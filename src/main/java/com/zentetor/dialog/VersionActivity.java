/*
 * Shows an update prompt with the given message. Its OK button downloads the APK at the bean's
 * path on a background AsyncTask, shows percentage progress in a non-cancellable dialog, and then
 * starts the package installer on the saved file. The file name comes from the outer Versions
 * field, which the click sets before the task starts; the downloaded file reaches the installer
 * through the task's own file field.
 */
package com.zentetor.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zentetor.beans.VersionBean;
import com.wdcnys.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionActivity {
    View viewDialog;
    private Dialog mDialog;
    private Context mContext;
    public static VersionActivity Version;
    File file;
    ProgressDialog progressDialog;
    String Versions;


    public VersionActivity(Context mContext) {
        this.mContext = mContext;
    }

    public Dialog loadDialog(VersionBean.DataBean dataBean, String context) {
        mDialog = new Dialog(mContext, R.style.dialog1);
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.activity_versions, null);
        TextView textView = viewDialog.findViewById(R.id.tv_msg);
        textView.setText(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();

        viewDialog.findViewById(R.id.ok_but).setOnClickListener(v -> {
            // doInBackground reads this name to build the file path, so it must be set before
            // execute.
            Versions = dataBean.getVersion() + ".apk";

            final ProgressDialog mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setTitle("提示");
            mProgressDialog.setMessage("正在下载...");
            mProgressDialog.setIndeterminate(false);//如果为true 就不知道相应的进度
            // The maximum of 100 matches the percentage that doInBackground publishes.
            mProgressDialog.setMax(100);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.show();
            final String url = dataBean.getPath();
            new DownloadAPK(mProgressDialog).execute(url);
            // The prompt closes right away; the progress dialog stays until onPostExecute.
            mDialog.dismiss();
        });

        return mDialog;
    }

    public void removeDialog() {
        mDialog.dismiss();
    }

    private void openFile (File file) {
        // A null file, which the task sets after an IOException, skips the install.
        if (null != file) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * 下载安装包的异步任务
     */
    private class DownloadAPK extends AsyncTask<String, Integer, String> {
        /**
         * These fields hide the outer class's file and progressDialog; onPostExecute passes this
         * inner file to openFile.
         */
        File file;
        ProgressDialog progressDialog;

        public DownloadAPK(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        protected String doInBackground(String... strings) {
            URL apkUrl = null;
            long contentLength = 0;
            long count = 0;
            BufferedInputStream bisInput = null;
            HttpURLConnection httpURLConnection = null;
            FileOutputStream fosOutput = null;
            try {
                apkUrl = new URL(strings[0]);
                //获取连接
                httpURLConnection = (HttpURLConnection)apkUrl.openConnection();
                // 设置请求类型 使用get类型
                httpURLConnection.setRequestMethod("GET");
                //设置超时时间
                httpURLConnection.setConnectTimeout(5*1000);
                //获取文件大小
                contentLength = httpURLConnection.getContentLength();
                // 获取输入流
                bisInput = new BufferedInputStream(httpURLConnection.getInputStream());
                // 在SD卡下载
                String s = Environment.getExternalStorageDirectory().getPath() + "/Download/" + Versions;
                file = new File(s);
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();// 创建目录
                    }
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so an older download of the same
                // name is overwritten.
                fosOutput = new FileOutputStream(file);
                int len = 0;//本次读取的字节数
               byte[] buffer = new byte[4 * 1024];
                while ((len = bisInput.read(buffer)) != -1) {
                    count +=len;
                    // Percent done so far, e.g. 2048 of 8192 bytes gives 2048 × 100 / 8192 = 25.
                    publishProgress((int) (count * 100 / contentLength));
                    // 写缓存
                    fosOutput.write(buffer, 0, len);
                    fosOutput.flush();
                }
                fosOutput.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
                // Clearing file on failure stops onPostExecute from trying to install a partial
                // download.
                file = null;
            } finally {
                // The streams are closed on success and on failure alike.
                if (null != fosOutput) {
                    try {
                        fosOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != bisInput) {
                    try {
                        bisInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, so it can update the progress dialog directly.
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The installer is started before the progress dialog is dismissed, on success or
            // failure alike.
            openFile(file);
            progressDialog.dismiss();
        }
    }
}
