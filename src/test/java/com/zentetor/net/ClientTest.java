/*
 * Checks that Client.sendFile posts the form fields and a file as multipart to the Backend rule,
 * and then hands the reply body to the given handler under the key file.
 */
package com.zentetor.net;

import static com.wdcnys.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.wdcnys.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void sendFilePostsTheFieldsAndTheFilesAsMultipart() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        String[] reply = new String[1];
        // Part of the remark is percent-encoded UTF-8, but the stored remark is expected in plain
        // text, so it must be decoded somewhere between client and store.
        Client.sendFile("http://app.community.example/community/api/suggest/add", "type=0&remark=门禁%E5%9D%8F%E4%BA%86",
                Collections.singletonList(photo.getPath()), new Handler(Looper.getMainLooper(), msg -> {
                    // Runs on the main looper; reply stays null until the upload answers, which is
                    // what waitFor below checks.
                    reply[0] = msg.getData().getString("file");
                    return true;
                }));
        waitFor(() -> reply[0] != null);

        assertTrue(Json.toObject(reply[0], com.zentetor.beans.BaseOK.class).isSuccess());
        Map<String, Object> stored = backend.last("suggest");
        assertEquals("门禁坏了", stored.get("remark"));
        // Only the suffix is checked, because the stored entry adds the upload folder in front of
        // the temp file's generated name.
        assertTrue(String.valueOf(stored.get("imgList")).contains("/upload/" + photo.getName()));
    }
}
