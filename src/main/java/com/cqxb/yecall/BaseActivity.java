package com.cqxb.yecall;

import android.support.v4.app.FragmentActivity;

/** The base of the app's plain screens: a FragmentActivity, as some of them host fragments. */
public class BaseActivity extends FragmentActivity {
}
