package com.zentetor.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentetor.activity.QuotientHomeActivity;

/**
 * The content area of the shop home (declared in its layout): holds the page of the bottom tab
 * chosen, 0 the shop's front page, 1 its categories, 2 the cart.
 */
public class Contentfragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void changeContent(int index) {
        android.support.v4.app.Fragment page = index == 0 ? new QuoutientMenuFragment()
                : index == 1 ? new QuoutientFlFragment() : new QuoutientShoppingFragment();
        ((QuotientHomeActivity) getActivity()).getfragment(page);
    }
}
