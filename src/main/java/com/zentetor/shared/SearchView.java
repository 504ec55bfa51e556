/*
 * An EditText held to one line with a search keyboard action; both are set after the superclass
 * constructor, so they replace any XML values.
 */
package com.zentetor.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/** 单行搜索输入框，键盘回车键显示为“搜索”。 */
public class SearchView extends EditText {
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
