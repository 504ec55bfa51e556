/*
 * Keeps strings as files in a cache subfolder, one file per key named by the key's hash; each file
 * holds an expiry line and then the value. put writes the expiry as epoch milliseconds, or -1 for
 * no limit. getAsString reads the expiry back and deletes the file once that time has passed.
 * getAsJSONArray parses the same text. Write and read errors are swallowed: a failed put leaves
 * nothing behind, and a failed read returns null.
 */
package com.cqxb.until;

import android.content.Context;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Texts kept in files under the app's cache dir, each with an optional lifetime in seconds. */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // Two keys with the same hashCode map to one file, so the later put replaces the earlier
        // key's value.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    public void put(String key, String value, int saveTime) {
        // A negative saveTime stores -1, meaning no expiry. For example, saveTime 60 at now =
        // 1,000,000 ms stores until = 1,060,000. The 1000L keeps the multiplication in long.
        long until = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // A null value is stored as an empty body, so reading it back gives "" rather than
            // null.
            out.write((until + "\n" + (value == null ? "" : value)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    public String getAsString(String key) {
        File f = file(key);
        if (!f.isFile()) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            String s = new String(out.toByteArray(), StandardCharsets.UTF_8);
            int i = s.indexOf('\n');
            // A file without a newline gives i = -1, so substring throws and the catch returns
            // null.
            long until = Long.parseLong(s.substring(0, i));
            // A value whose until equals the current time is still returned; it expires one
            // millisecond later.
            if (until >= 0 && System.currentTimeMillis() > until) {
                f.delete();
                return null;
            }
            return s.substring(i + 1);
        } catch (Exception e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        try {
            String s = getAsString(key);
            // Text that is not a JSON array makes the constructor throw, and that returns null
            // just as a missing key does.
            return s == null ? null : new JSONArray(s);
        } catch (Exception e) {
            return null;
        }
    }
}
