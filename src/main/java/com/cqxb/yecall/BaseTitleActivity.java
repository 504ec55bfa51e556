/*
 * Wraps any layout passed to setContentView in a vertical LinearLayout. Its first child is a
 * TextView showing the activity's title, and setTitleVisiable later shows or hides that view.
 */
package com.cqxb.yecall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A screen with a title bar (the activity's label) above its content. */
public class BaseTitleActivity extends BaseActivity {
    private TextView titleView;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setText(getTitle());
        titleView.setTextSize(18);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of padding on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    public void setTitleVisiable(int visibility) {
        // Before setContentView has run there is no title view, so the call is ignored.
        if (titleView != null) titleView.setVisibility(visibility);
    }
}
