package com.zentetor.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.NumberPicker;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.List;

/**
 * 单项选择框：从 AppValue.items 中选一项，按钮文字为 AppValue.selectBut，确定后交给 SelectCallBack。
 */
@KActivity(R.layout.views_select_dialogs)
public class SelectDialogs extends Activity {

    public interface SelectCallBack {
        void OnSelected(int position, String selected);
    }

    private static SelectCallBack callBack;

    public static void setCallBack(SelectCallBack callBack) {
        SelectDialogs.callBack = callBack;
    }

    @KBind(R.id.views_select_picker)
    private NumberPicker mPicker;
    @KBind(R.id.views_select_but)
    private Button mSelectBut;
    private List<String> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        items = AppValue.items;
        if (items == null || items.isEmpty()) {
            finish();
            return;
        }
        mPicker.setMinValue(0);
        mPicker.setMaxValue(items.size() - 1);
        mPicker.setDisplayedValues(items.toArray(new String[0]));
        mPicker.setWrapSelectorWheel(false);
        mSelectBut.setText(AppValue.selectBut);
    }

    @KListener(R.id.views_select_but)
    private void select_butOnClick() {
        int position = mPicker.getValue();
        if (callBack != null) callBack.OnSelected(position, items.get(position));
        finish();
    }
}
