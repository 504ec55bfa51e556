/*
 * Shows the shared AppValue.yjfBeens list so that one item can be chosen, then returns that choice
 * to the screen that opened it. onCreate preselects the index given in the "posin" extra. Each tap
 * clears the checked flag on every item, marks the tapped one, and records its gid, money and
 * name. The selection is kept on the beans and in the static AppValue.WYFYJId, which the adapter
 * redraws from. The borrow button, the re_01 view and the back key all end in inview, which sends
 * the result and closes the screen.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.WyyjfAdapters;
import com.zentetor.beans.BeanYJF;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

@KActivity(R.layout.activity_yjfmore)

public class PropertyMoreActivity extends Activity {
    @KBind(R.id.list_yjf)
    private ListView list_yjf;
    private String name = "";
    private String money = "";
    @KBind(R.id.borrow_but)
    private CardView borrow_but;
    /**
     * Result code that the launching screen receives through setResult in inview.
     */
    final int RESULT_CODE = 101;
    /**
     * Index of the current selection, sent back as the "posin" extra so the caller can preselect
     * it next time.
     */
    private int posin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        Intent intent = getIntent();
        // The adapter shares the static list, so checked flags set below show up after
        // notifyDataSetChanged.
        final WyyjfAdapters adapter = new WyyjfAdapters(PropertyMoreActivity.this, AppValue.yjfBeens);
        list_yjf.setAdapter(adapter);
        list_yjf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PropertyMoreActivity.this.posin = position;
                // Clearing every flag first keeps at most one item checked.
                for (BeanYJF.DataBean yj : AppValue.yjfBeens) {
                    yj.setChecked(false);
                    AppValue.WYFYJId = "";
                }
                AppValue.WYFYJId = AppValue.yjfBeens.get(position).getGid();
                AppValue.yjfBeens.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
                money = AppValue.yjfBeens.get(position).getMoney();
                name = AppValue.yjfBeens.get(position).getName();
                if (AppValue.yjfBeens.get(position).setChecked(true)) {
                    borrow_but.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else {
                    borrow_but.setCardBackgroundColor(getResources().getColor(R.color.white));
                }

            }
        });
        for (BeanYJF.DataBean yj : AppValue.yjfBeens) {
            yj.setChecked(false);
            AppValue.WYFYJId = "";
        }
        // With no "posin" extra, this keeps the current value of 0, so the first item is selected.
        // The list must hold more than posin items or get throws.
        posin = intent.getIntExtra("posin", posin);
        AppValue.WYFYJId = AppValue.yjfBeens.get(intent.getIntExtra("posin", posin)).getGid();
        AppValue.yjfBeens.get(intent.getIntExtra("posin", posin)).setChecked(true);
        adapter.notifyDataSetChanged();
        money = AppValue.yjfBeens.get(intent.getIntExtra("posin", posin)).getMoney();
        name = AppValue.yjfBeens.get(intent.getIntExtra("posin", posin)).getName();
        if (AppValue.yjfBeens.get(intent.getIntExtra("posin", posin)).setChecked(true)) {
            borrow_but.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
        } else {
            borrow_but.setCardBackgroundColor(getResources().getColor(R.color.white));
        }
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inview();
            }
        });

    }


    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        inview();
    }

    /**
     * Back is consumed so the selection is still returned as a result instead of the activity
     * closing with no data.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                inview();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void inview() {
        Intent intent = new Intent();
        intent.putExtra("second", money);
        intent.putExtra("name", name);
        intent.putExtra("WYFYJId", AppValue.WYFYJId);
        intent.putExtra("posin", posin);
        setResult(RESULT_CODE, intent);
        // A flag in shared state set to 1 on every exit through this method.
        AppValue.YJfh = 1;
        finish();
    }
}
