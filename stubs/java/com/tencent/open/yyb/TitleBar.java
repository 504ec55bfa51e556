// Stand-in for the Tencent SDK's title bar view (only declared by the app).
package com.tencent.open.yyb;

import android.content.Context;
import android.widget.RelativeLayout;

public class TitleBar extends RelativeLayout {
    public TitleBar(Context context) {
        super(context);
    }
}
