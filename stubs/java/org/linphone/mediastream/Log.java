// Stand-in for linphone's mediastream Log: writes to Android's log.
package org.linphone.mediastream;

import android.text.TextUtils;

public final class Log {
    public static void e(Object... objects) {
        android.util.Log.e("Linphone", TextUtils.join(" ", objects));
    }
}
