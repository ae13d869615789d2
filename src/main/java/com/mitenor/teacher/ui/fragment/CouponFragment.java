/*
 * Fragment that shows the coupon layout. The static factory stores a page tag in the arguments
 * bundle under "tag". onCreateView inflates the layout and returns it without attaching it to the
 * container.
 */
package com.mitenor.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitenor.teacher.R;

public class CouponFragment extends Fragment {

    /**
     * @param tag 当前页面标记
     * @return Fragment
     */
    public static CouponFragment newInstance(String tag){
        CouponFragment fragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        return view;
    }
}
