/*
 * Lists the verification categories from the R.array.auth string array, one row per title, so the
 * row count follows that array and not the auth list. For each of four known categories the row
 * gets a fixed icon and label. Its status text is shown when some entry in the auth list has a
 * title containing that category name. The divider under each row is aligned to the title's left
 * edge, except on the last row.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.me.AuthJson;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;

public class TeachingAuthAdapter extends BaseAdapter {

    private List<AuthJson.TeachingAuthEntity> authList;
    private String[] authTitles;
    private Context context;

    public TeachingAuthAdapter(Context context, List<AuthJson
            .TeachingAuthEntity> auths) {
        this.authList = auths;
        this.context = context;
        // Titles are loaded once here, and getCount and getItem both index this array.
        authTitles = UIUtils.getStringArray(R.array.auth);
    }

    @Override
    public int getCount() {
        return authTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return authTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeachingAuthViewHolder evHolder;

        if (convertView == null) {
            evHolder = new TeachingAuthViewHolder();
            convertView = View.inflate(context, R.layout.item_auth, null);

            evHolder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_item_title);
            evHolder.statusText = (TextView) convertView
                    .findViewById(R.id.tv_right);
            evHolder.line = (View) convertView
                    .findViewById(R.id.v_item_line);
            evHolder.iconView = (ImageView) convertView.findViewById(R.id
                    .iv_ic);
            convertView.setTag(evHolder);
        } else {
            evHolder = (TeachingAuthViewHolder) convertView.getTag();
        }
        // The cast requires the divider to sit inside a RelativeLayout in item_auth. The params
        // object is changed in place.
        RelativeLayout
                .LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                evHolder.line.getLayoutParams();
        // An anchor of 0 removes the ALIGN_LEFT rule, so the last divider is laid out without the
        // title alignment. Both branches set the rule because a recycled row would otherwise keep
        // the previous row's choice.
        if (position == authTitles.length - 1) {
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, evHolder
                    .titleText.getId());
        }

        // Matching uses contains, so an array title that includes the category name along with
        // other text still selects this branch. The label shown is the fixed category text, not
        // the array text. A title matching none of the four branches leaves the recycled row's
        // icon, label and status as they were.
        if (authTitles[position].contains("教师资格认证")) {
            evHolder.iconView.setImageResource(R.mipmap.ic_people_with_cat);
            evHolder.titleText.setText("教师资格认证");
            // The status is made visible and the method returns at the first entry whose title
            // matches. Every non-matching entry before that sets it to GONE. With an empty auth
            // list the loop body never runs, so the status keeps whatever visibility the view
            // already had. Every entry's getTitle must be non-null.
            for (AuthJson.TeachingAuthEntity authEntity : authList) {
                if (authEntity.getTitle().contains("教师资格认证")) {
                    evHolder.statusText.setVisibility(View.VISIBLE);
                    return convertView;
                }
                evHolder.statusText.setVisibility(View.GONE);
            }
        } else if (authTitles[position].contains("身份认证")) {
            evHolder.iconView.setImageResource(R.mipmap.ic_q_paper);
            evHolder.titleText.setText("身份认证");
            for (AuthJson.TeachingAuthEntity authEntity : authList) {
                if (authEntity.getTitle().contains("身份认证")) {
                    evHolder.statusText.setVisibility(View.VISIBLE);
                    return convertView;
                }
                evHolder.statusText.setVisibility(View.GONE);
            }
        } else if (authTitles[position].contains("学历认证")) {
            evHolder.iconView.setImageResource(R.mipmap.ic_education);
            evHolder.titleText.setText("学历认证");
            for (AuthJson.TeachingAuthEntity authEntity : authList) {
                if (authEntity.getTitle().contains("学历认证")) {
                    evHolder.statusText.setVisibility(View.VISIBLE);
                    return convertView;
                }
                evHolder.statusText.setVisibility(View.GONE);
            }
        } else if (authTitles[position].contains("专业认证")) {
            evHolder.iconView.setImageResource(R.mipmap.ic_profession);
            evHolder.titleText.setText("专业认证");
            for (AuthJson.TeachingAuthEntity authEntity : authList) {
                if (authEntity.getTitle().contains("专业认证")) {
                    evHolder.statusText.setVisibility(View.VISIBLE);
                    return convertView;
                }
                evHolder.statusText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    static class TeachingAuthViewHolder {
        public TextView titleText;
        public TextView statusText;
        public View line;
        public ImageView iconView;
    }


}
