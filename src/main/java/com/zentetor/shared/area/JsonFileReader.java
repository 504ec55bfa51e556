/*
 * Bytes are collected in a ByteArrayOutputStream using an 8 KB buffer and decoded once at the end,
 * and try-with-resources closes the asset stream on every path.
 */
package com.zentetor.shared.area;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 读取 assets 目录下的文本文件（省市区数据 city1.json），读不到时返回空串。 */
public class JsonFileReader {

    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            // Decoding only after all bytes are read keeps multi-byte UTF-8 characters intact when
            // they are split across buffer reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
