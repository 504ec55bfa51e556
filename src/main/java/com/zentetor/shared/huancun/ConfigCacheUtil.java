/*
 * Stores the last reply for each address as a UTF-8 file in the app's cache directory and reads it
 * back under an age limit. setUrlCache writes through the application context. getUrlCache takes a
 * context and a ConfigCacheModel whose timeout caps the file's age, measured from its
 * last-modified time. The cap applies only while the network is connected. Both methods find the
 * file through file(), so one address maps to one file name.
 */
package com.zentetor.shared.huancun;

import android.content.Context;

import com.cqxb.yecall.YETApplication;
import com.zentetor.utlis.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the last reply of an address in a file. While online a cached reply counts only until
 * its model's time runs out; offline it counts always.
 */
public class ConfigCacheUtil {

    /**
     * Each constant's timeout is its age limit in milliseconds: 5 minutes, 2 hours, 1 day and 7
     * days.
     */
    public enum ConfigCacheModel {
        CONFIG_CACHE_MODEL_SHORT(5 * 60 * 1000L),
        CONFIG_CACHE_MODEL_MEDIUM(2 * 60 * 60 * 1000L),
        CONFIG_CACHE_MODEL_ML(24 * 60 * 60 * 1000L),
        CONFIG_CACHE_MODEL_LONG(7 * 24 * 60 * 60 * 1000L);

        final long timeout;

        ConfigCacheModel(long timeout) {
            this.timeout = timeout;
        }
    }

    private static File file(Context context, String url) {
        File dir = new File(context.getCacheDir(), "url_cache");
        dir.mkdirs();
        return new File(dir, url.replaceAll("[^A-Za-z0-9]", "_"));
    }

    public static String getUrlCache(String url, ConfigCacheModel model, Context context) {
        if (url == null || context == null) return null;
        File f = file(context, url);
        if (!f.isFile()) return null;
        long age = System.currentTimeMillis() - f.lastModified();
        // Offline, the age check is skipped and any stored reply is returned. Online, a file older
        // than the timeout, or dated in the future (negative age), counts as missing. For example,
        // a 6-minute-old file under SHORT has age 360000 > 300000, so the result is null.
        if (Utils.isNetworkConnected(context) && (age < 0 || age > model.timeout)) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A failed read is reported the same way as a missing file, as null.
            return null;
        }
    }

    public static void setUrlCache(String data, String url) {
        Context context = YETApplication.getContext();
        if (data == null || url == null || context == null) return;
        // FileOutputStream replaces any earlier reply for the address, and a failed write is
        // ignored.
        try (FileOutputStream out = new FileOutputStream(file(context, url))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }
}
