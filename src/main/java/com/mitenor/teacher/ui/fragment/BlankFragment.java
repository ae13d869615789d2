/*
 * Fragment whose view factory returns null and whose data setup does nothing, so it adds no
 * content of its own.
 */
package com.mitenor.teacher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.mitenor.teacher.base.BaseFragment;

public class BlankFragment extends BaseFragment {

    @Override
    public View initView(LayoutInflater inflater) {

        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
