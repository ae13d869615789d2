/*
 * Builds a menu screen of tappable rows that each open another screen, plus two red dots whose
 * visibility comes from string flags kept in shared preferences under the "find_flag" name.
 * initView inflates the layout, wires each listed row to this fragment's onClick and hides the
 * scheduling and feedback rows for roles other than 1. onResume rereads the message and notice
 * flags every time the fragment comes back. onClick overwrites the matching flag before opening
 * the message or notice screen, so that dot is hidden on the next resume.
 */
package com.mitenor.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseFragment;
import com.mitenor.teacher.ui.activity.course.FanKuiActivity;
import com.mitenor.teacher.ui.activity.home.InforActivity;
import com.mitenor.teacher.ui.activity.home.MessageActivity;
import com.mitenor.teacher.ui.activity.home.PaikeActivity;
import com.mitenor.teacher.ui.activity.home.TakeFriendsActivity;
import com.mitenor.teacher.utils.SharedPrefsUtil;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    Intent intent;
    private View messageView;
    private View friendsView;
    private View speakView;
    private View informationView;
    private View paikeView;
    private View lineView;
    //反馈
    private View fankuiView;
    private ImageView messageDot;//消息线上小红点
    private ImageView informationDot;//公告栏

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        messageView = view.findViewById(R.id.message_id);
        informationView = view.findViewById(R.id.information_id);
        messageDot = (ImageView) view.findViewById(R.id.dot);
        informationDot = (ImageView) view.findViewById(R.id.dot1);
        informationView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        friendsView = view.findViewById(R.id.take_friends);
        friendsView.setOnClickListener(this);
        speakView = view.findViewById(R.id.speack_id);
        speakView.setOnClickListener(this);
        paikeView = view.findViewById(R.id.paike_id);
        paikeView.setOnClickListener(this);
        lineView = view.findViewById(R.id.line);
        fankuiView = view.findViewById(R.id.fankui_id);
        fankuiView.setOnClickListener(this);
        // Role defaults to 1 when unset; role 1 shows the scheduling row, its divider line and the
        // feedback row, while any other value sets all three GONE so they take no layout space.
        int role = SharedPrefsUtil.getValue("role", 1);
        if (role == 1) {
            paikeView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            fankuiView.setVisibility(View.VISIBLE);
        } else {
            paikeView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            fankuiView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the exact string "true" shows the dot; a missing value reads as the empty default
        // and hides it, and INVISIBLE keeps the dot's space so the row layout does not shift.
        if ("true".equals(SharedPrefsUtil.getValue("message_flag", "", "find_flag"))) {
            messageDot.setVisibility(View.VISIBLE);
        } else {
            messageDot.setVisibility(View.INVISIBLE);
        }
        if ("true".equals(SharedPrefsUtil.getValue("infor_flag", "", "find_flag"))) {
            informationDot.setVisibility(View.VISIBLE);
        } else {
            informationDot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches a row registered in initView by its view id; any other id falls to the
        // default and does nothing.
        switch (v.getId()) {
            case R.id.speack_id:
                getActivity().startActivity(intent);
                break;
            case R.id.information_id:
                // Writing a value other than "true" before launching means that when this fragment
                // resumes after the notice screen, onResume hides informationDot; the "find_flag"
                // key is written in the same store as well.
                SharedPrefsUtil.putValue("infor_flag", "flase", "find_flag");
                SharedPrefsUtil.putValue("find_flag", "flase", "find_flag");
                intent = new Intent(getActivity(), InforActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.message_id:
                // Same pattern as the notice row: the message flag stops reading "true", so
                // messageDot is hidden when this fragment resumes.
                SharedPrefsUtil.putValue("message_flag", "flase", "find_flag");
                SharedPrefsUtil.putValue("find_flag", "flase", "find_flag");
                intent = new Intent(getActivity(), MessageActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.take_friends:
                intent = new Intent(getActivity(), TakeFriendsActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.paike_id:
                intent = new Intent(getActivity(), PaikeActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fankui_id:
                intent = new Intent(getActivity(), FanKuiActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

}
