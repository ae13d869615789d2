/*
 * One page of an onboarding sequence, chosen by the tag passed to newInstance. onCreateView reads
 * that tag and finds the root layout, the go button and three page indicator views. It then sets
 * the background image, enables exactly one indicator, and enables the button only on the "last"
 * page. Pressing the button records in shared preferences that the guide was seen, opens
 * LoginActivity and finishes the host activity.
 */
package com.mitenor.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.login.LoginActivity;
import com.mitenor.teacher.utils.SharedPrefsUtil;

public class GuideFragment extends Fragment {

    private Button goButton;
    private View firstPageView;
    private View secondPageView;
    private View thirdPageView;
    private View rootLayout;

    /**
     * The values "last", "second" and "frist" each select a page; any other value leaves the views
     * as inflated.
     */
    private String pageTag;

    /**
     * @param tag 当前页面标记
     * @return Fragment
     */
    public static GuideFragment newInstance(String tag){
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        View view = inflater.inflate(R.layout.fragment_guide, container, false);

        // A fragment created without newInstance has no arguments, so the tag falls back to an
        // empty string, which matches no branch below.
        pageTag = bundle != null ? bundle.getString("tag") : "";
        rootLayout = view.findViewById(R.id.rl_guide);
        goButton = (Button) view.findViewById(R.id.bt_go);
        firstPageView = view.findViewById(R.id.v_frist);
        secondPageView = view.findViewById(R.id.v_second);
        thirdPageView = view.findViewById(R.id.v_three);

        // The listener is registered on every page, but the branches below leave the button
        // disabled except on the "last" page.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // 使用SP记录已经看过引导页，然后进入登录页面
                SharedPrefsUtil.putValue("guide_one","guide_one","data");
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the host activity after starting login keeps the guide out of the back
                // stack.
                getActivity().finish();
            }
        });

        // Each branch clears all three indicators first, so only one stays enabled. For example,
        // tag "second" enables only secondPageView, shows guide_page_2 and keeps the button
        // disabled.
        if ("last".equals(pageTag)) {
            disableAllPages();
            thirdPageView.setEnabled(true);
            rootLayout.setBackgroundResource(R.mipmap.guide_page_3);
            goButton.setEnabled(true);
        } else if ("second".equals(pageTag)) {
            disableAllPages();
            secondPageView.setEnabled(true);
            rootLayout.setBackgroundResource(R.mipmap.guide_page_2);
            goButton.setEnabled(false);
        } else if ("frist".equals(pageTag)) {
            disableAllPages();
            firstPageView.setEnabled(true);
            rootLayout.setBackgroundResource(R.mipmap.guide_page_1);
            goButton.setEnabled(false);
        }

        return view;
    }

    /**
     * Resets all three indicators; each caller then enables the one for its page.
     */
    private void disableAllPages() {
        firstPageView.setEnabled(false);
        secondPageView.setEnabled(false);
        thirdPageView.setEnabled(false);
    }
}
