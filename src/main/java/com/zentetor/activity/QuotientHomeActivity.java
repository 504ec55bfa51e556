/*
 * Hosts a content container and a bottom radio group. On create it puts QuoutientMenuFragment in
 * the container, and each radio check is passed to the fragment in that container as changeContent
 * with 2, 0 or 1. getfragment lets other code swap the container's fragment. No setContentView
 * call appears; the layout id is named only in the @KActivity annotation, ahead of BindClass.bind.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.zentetor.fragment.Contentfragment;
import com.zentetor.fragment.QuoutientMenuFragment;
import com.wdcnys.R;

@KActivity(R.layout.quetient)
public class QuotientHomeActivity extends FragmentActivity {
    TabHost tabHost;

    RelativeLayout bottom_layout;
    RadioGroup radioGroup;
    ImageView img;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        BindClass.bind(this);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.content_fragment, new QuoutientMenuFragment()).commit();
        tabHost = findViewById(R.id.tabhost);
        bottom_layout = findViewById(R.id.layout_bottom);

        radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        img = new ImageView(this);

    }

    public void getfragment(Fragment fragment1) {
        // commit is applied asynchronously, so the new fragment is not yet found by container id
        // on the same call.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment1).commit();
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = (group, checkedId) -> {
        Contentfragment fragment1 = (Contentfragment) getFragmentManager().findFragmentById(R.id.content_fragment);
        // main_tab_bad maps to 2, main_tab_duanzi to 0 and main_tab_imag to 1; any other id does
        // nothing.
        switch (checkedId) {
            case R.id.main_tab_bad: {
                fragment1.changeContent(2);
                break;
            }
            case R.id.main_tab_duanzi: {
                fragment1.changeContent(0);
                break;
            }
            case R.id.main_tab_imag: {
                fragment1.changeContent(1);
                break;
            }
            default:
                break;
        }
    };
}
