/*
 * Writes a multipart/form-data body onto a DataOutputStream in three steps: string fields, then
 * file fields, then the closing delimiter from paramsEnd, which has to come last. Every part opens
 * with "--" plus BOUNDARY and ends with CRLF, so parts can follow one another in any number.
 */
package com.zentetor.shared;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 写 multipart/form-data 请求体，分隔符与请求头 "boundary=--my_boundary--" 一致。
 */
public class NetUtil {

    private static final String BOUNDARY = "--my_boundary--";
    private static final String LINE = "\r\n";

    /**
     * Each entry becomes one part: a delimiter line, a Content-Disposition header naming the field
     * by its key, a blank line, then the value. Keys and values are written as given, UTF-8
     * encoded and unescaped.
     */
    public static void writeStringParams(Map<String, String> params, DataOutputStream out) throws IOException {
        for (Map.Entry<String, String> e : params.entrySet()) {
            out.write(("--" + BOUNDARY + LINE
                    + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE + LINE
                    + e.getValue() + LINE).getBytes("UTF-8"));
        }
    }

    public static void writeFileParams(Map<String, File> files, DataOutputStream out) throws IOException {
        for (Map.Entry<String, File> e : files.entrySet()) {
            File file = e.getValue();
            // A file part is named by its map key, and its filename comes from file.getName().
            out.write(("--" + BOUNDARY + LINE
                    + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE
                    + "Content-Type: application/octet-stream" + LINE + LINE).getBytes("UTF-8"));
            // Copies the file in 8 KB chunks; try-with-resources closes the file even when a write
            // throws, and the IOException reaches the caller.
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            }
            // This CRLF ends the file content, so the next delimiter starts on its own line.
            out.write(LINE.getBytes("UTF-8"));
        }
    }

    /**
     * The final delimiter carries a trailing "--". flush pushes out buffered bytes but leaves the
     * stream open.
     */
    public static void paramsEnd(DataOutputStream out) throws IOException {
        out.write(("--" + BOUNDARY + "--" + LINE).getBytes("UTF-8"));
        out.flush();
    }
}
