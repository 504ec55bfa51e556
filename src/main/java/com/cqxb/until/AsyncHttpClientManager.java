/*
 * Sends every POST through one static loopj client. Each call first maps the url through
 * Client.address, keeping the given url if that throws. It then replaces the client's headers with
 * the current AppValue authorization and token, skipping empty ones, before posting.
 */
package com.cqxb.until;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zentetor.net.Client;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;

/** One shared loopj client; like Client it follows the wdcnys.server setting and sends the token. */
public class AsyncHttpClientManager {
    private static final AsyncHttpClient CLIENT = new AsyncHttpClient();

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        try {
            url = Client.address(url);
        } catch (Exception ignored) {
        }
        // Headers are cleared on each call, so once AppValue's values are empty no header from an
        // earlier login is sent.
        CLIENT.removeAllHeaders();
        if (!Utils.isEmpty(AppValue.authorization)) CLIENT.addHeader("Authorization", AppValue.authorization);
        if (!Utils.isEmpty(AppValue.token)) CLIENT.addHeader("Token", AppValue.token);
        CLIENT.post(url, params, handler);
    }
}
