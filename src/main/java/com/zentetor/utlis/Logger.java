package com.zentetor.utlis;

import android.util.Log;

/** One shared logger writing to android.util.Log. */
public class Logger {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }

    public void d(String msg) {
        Log.d("wdcnys", msg);
    }
}
