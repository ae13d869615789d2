/*
 * Fills a list of teacher certification rows from the authentication entries of the teacher detail
 * JSON. getView reuses rows through the AuthHolder tag and changes a layout rule on the last row's
 * divider. It then picks a fixed icon, title and description by matching keywords in the entry's
 * title; the title is the only field of an entry it reads.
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
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;

import java.util.List;

/**
 * 认证控件
 *
 */
public class AuthAdapter extends BaseAdapter {

    private Context context;
    private List<TeacherDetailJson.DataEntity.AuthenticationsEntity> authList;

    public AuthAdapter(Context context, List<TeacherDetailJson.DataEntity.AuthenticationsEntity> authList) {
        this.authList = authList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return authList.size();
    }

    @Override
    public Object getItem(int position) {
        return authList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AuthHolder holder;
        // A new row stores its view references as its tag, so a recycled convertView skips the
        // findViewById lookups.
        if (convertView == null) {
            holder = new AuthHolder();
            convertView = View.inflate(context, R.layout.item_q, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_auth_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_auth_content);
            holder.lineView = convertView.findViewById(R.id.v_item_auth_line);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_ic);
            convertView.setTag(holder);
        } else {
            holder = (AuthHolder) convertView.getTag();
        }

        // The divider's params are edited in place, so the change applies the next time this row
        // is laid out.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
        if (position == authList.size() - 1) {
            // Passing 0 as the anchor removes the ALIGN_LEFT rule, so the last row's divider no
            // longer lines up with its anchor view and can start from the parent's left edge.
            lp.addRule(RelativeLayout.ALIGN_LEFT,0);
        }
        // The checks run in order and the first keyword found wins, so a title that contains two
        // keywords shows only the earlier category. The row shows the fixed keyword text, not the
        // server's full title.
        if (authList.get(position).getTitle().contains("教师资格认证")) {
            holder.iconView.setImageResource(R.mipmap.ic_people_with_cat);
            holder.titleView.setText("教师资格认证");
            holder.contentView.setText("星辰学苑已审核并备案教师资格证");
        } else if (authList.get(position).getTitle().contains("身份认证")) {
            holder.iconView.setImageResource(R.mipmap.ic_q_paper);
            holder.titleView.setText("身份认证");
            holder.contentView.setText("星辰学苑已审核并备案身份证");
        } else if (authList.get(position).getTitle().contains("学历认证")) {
            holder.iconView.setImageResource(R.mipmap.ic_education);
            holder.titleView.setText("学历认证");
            holder.contentView.setText("星辰学苑已审核并备案学历及学位证");
        } else if (authList.get(position).getTitle().contains("专业认证")) {
            holder.iconView.setImageResource(R.mipmap.ic_profession);
            holder.titleView.setText("专业认证");
            holder.contentView.setText("星辰学苑已审核并备案专业资格证");
        }
        return convertView;
    }

    static class AuthHolder {
        public TextView titleView, contentView;
        public View lineView;
        public ImageView iconView;
    }
}
