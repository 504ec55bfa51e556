package com.zentetor.shared;

import android.content.Context;
import android.util.AttributeSet;

/** 可嵌套在滚动容器中的网格，同 MyGridView。 */
public class GradViewForScrollView extends MyGridView {
    public GradViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
