// Stand-in for linphone's DialerFragment: SIP calls go nowhere here, so there is no SIP login to ask for.
package org.linphone;

import android.content.Context;

public class DialerFragment {
    private static final DialerFragment INSTANCE = new DialerFragment();

    public static DialerFragment instance() {
        return INSTANCE;
    }

    public void justLogin(Context context) {
    }
}
