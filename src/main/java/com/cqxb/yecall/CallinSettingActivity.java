/*
 * Fills five check boxes from a SettingsBean parsed from the JSON stored under KEY in SettingInfo.
 * Every toggle updates that bean and writes the whole bean back as JSON. BindClass.bind must run
 * before the bound fields are touched, and the initial ticks are set before any listener is
 * attached.
 */
package com.cqxb.yecall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cqxb.yecall.until.SettingInfo;
import com.google.gson.Gson;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.beans.SettingsBean;
import com.wdcnys.R;

/**
 * 来电设置: the incoming-call switches of SettingsBean, kept in SettingInfo as one JSON value.
 */
@KActivity(R.layout.screens_callin_setting)
public class CallinSettingActivity extends Activity {
    static final String KEY = "callin_setting";

    @KBind(R.id.screens_title)
    private TextView mTitle;
    @KBind(R.id.screens_show_local)
    private CheckBox mShowLocal;
    @KBind(R.id.screens_call_sound)
    private CheckBox mCallSound;
    @KBind(R.id.screens_record)
    private CheckBox mRecord;
    @KBind(R.id.screens_all_call)
    private CheckBox mAllCall;
    @KBind(R.id.screens_custom)
    private CheckBox mCustom;
    private SettingsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(R.string.screens_callin_setting);
        // With nothing saved, "{}" parses to a bean holding SettingsBean's field defaults, and
        // those are what the first visit shows.
        bean = new Gson().fromJson(SettingInfo.getParams(KEY, "{}"), SettingsBean.class);
        // The boxes are checked before the listeners exist, so loading saved values triggers no
        // save.
        mShowLocal.setChecked(bean.isShowLocal());
        mCallSound.setChecked(bean.isCallSound());
        mRecord.setChecked(bean.isRecord());
        mAllCall.setChecked(bean.isAllCall());
        mCustom.setChecked(bean.isCustom());
        mShowLocal.setOnCheckedChangeListener((b, on) -> { bean.setShowLocal(on); save(); });
        mCallSound.setOnCheckedChangeListener((b, on) -> { bean.setCallSound(on); save(); });
        mRecord.setOnCheckedChangeListener((b, on) -> { bean.setRecord(on); save(); });
        mAllCall.setOnCheckedChangeListener((b, on) -> { bean.setAllCall(on); save(); });
        mCustom.setOnCheckedChangeListener((b, on) -> { bean.setCustom(on); save(); });
    }

    private void save() {
        // The whole bean is serialised on each toggle, so the stored JSON always matches the
        // current state of all five boxes.
        SettingInfo.setParams(KEY, new Gson().toJson(bean));
    }
}
