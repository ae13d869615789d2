/*
 * Binds a list of OneToOne.Data.OneToOneList records to list rows in one of two display modes
 * fixed at construction. getView fills each row through a cached ViewHolder and attaches a button
 * listener that checks the record before doing anything. In mode 2 it first compares the member
 * count with getObjExt. When either record flag allows it, showOrderDialog opens a chooser whose
 * rows start DoPaikeActivity or DoPaikeToMoreActivity with extras taken from the record; otherwise
 * showMessage shows the reasons. The chooser is kept in the dialog field so the shared click
 * listener can dismiss it after any tap.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.home.OneToOne;
import com.mitenor.teacher.ui.activity.home.DoPaikeActivity;
import com.mitenor.teacher.ui.activity.home.DoPaikeToMoreActivity;
import com.mitenor.teacher.ui.widget.CustomDialog;
import com.mitenor.teacher.ui.widget.HourDialog;

import java.io.Serializable;
import java.util.List;

public class OneToOneAdapter extends BaseAdapter {
    /**
     * Backing list, the same object passed to the constructor, so addItems also grows the caller's
     * list.
     */
    private List<OneToOne.Data.OneToOneList> items;
    private Context context;
    /**
     * Most recent chooser built by showOrderDialog; null until that method first runs.
     */
    private CustomDialog dialog;
    /**
     * Set only in the constructor, so every row of one adapter uses the same layout branch and
     * launch targets.
     */
    private int mode;

    public OneToOneAdapter(Context context, List<OneToOne.Data.OneToOneList> items, int mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
    }

    /**
     * Appends each element in order, refreshes the view and returns how many were added; an empty
     * list returns 0 but still triggers a refresh.
     */
    public int addItems(List<OneToOne.Data.OneToOneList> items) {
        int position = 0;
        for (OneToOne.Data.OneToOneList item : items) {
            position++;
            this.items.add(item);
        }
        notifyDataSetChanged();
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_one2one, null);
            holder.courseText = (TextView) convertView.findViewById(R.id.tv_one2one_course);
            holder.extText = (TextView) convertView.findViewById(R.id.tv_one2one_ext);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_one2one_name);
            holder.pastText = (TextView) convertView.findViewById(R.id.tv_one2one_past);
            holder.scheduleButton = (Button) convertView.findViewById(R.id.bt_do_paike);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_banzu_icon);
            holder.percentText = (TextView) convertView.findViewById(R.id.tv_banzu_bili);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mode == 1) {  //1 对1     2班组
            holder.extText.setText(items.get(position).getObjExt());
            holder.iconImage.setVisibility(View.GONE);
            holder.percentText.setVisibility(View.GONE);
        } else {
            holder.extText.setVisibility(View.GONE);
            // getObjExt is parsed with parseInt, which throws NumberFormatException on non-integer
            // text; ic_full is shown only when it equals getGroupPersonNumNow, e.g. "5" and 5,
            // while "5" and 3 shows ic_less.
            holder.iconImage.setImageResource(Integer.parseInt(items.get(position).getObjExt()) == items.get(position).getGroupPersonNumNow() ? R.mipmap.ic_full : R.mipmap.ic_less);
            // Shows the current count over getObjExt, e.g. 3 and "5" give "3/5".
            holder.percentText.setText(items.get(position).getGroupPersonNumNow() + "/" + items.get(position).getObjExt());
        }
        holder.nameText.setText(items.get(position).getObjName());

        // Only getCourseNum is null-checked; when it is null both labels show 0.
        if (items.get(position).getCourseNum() != null) {
            // A trailing ".0" is trimmed by splitting on a literal dot (the brackets stop the
            // regex dot matching any character) and keeping the first part, so "12.0" shows as 12
            // while "12.5" stays as is.
            holder.pastText.setText("已排课时：" + (items.get(position).getCourseNum().endsWith(".0") ? items.get(position).getCourseNum().split("[.]")[0] : items.get(position).getCourseNum()));
            holder.courseText.setText("已上课时：" + (items.get(position).getCourseNumPast().endsWith(".0") ? items.get(position).getCourseNumPast().split("[.]")[0] : items.get(position).getCourseNumPast()));
        } else {
            holder.pastText.setText("已排课时：0");
            holder.courseText.setText("已上课时：0");
        }

        // A new listener is set on every bind, replacing the one left on a recycled row, and it
        // captures this call's position.
        holder.scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Tag", "---点击排课了");
                // In mode 2 the count must equal the parsed getObjExt before the flags are
                // checked; a mismatch shows a prompt and opens no chooser.
                if (mode == 2 && Integer.parseInt(items.get(position).getObjExt()) != items.get(position).getGroupPersonNumNow()) {
                    showMessage("班组人数不够,请先添加学员");
                } else if (items.get(position).isCz() || items.get(position).isKs()) {
                    showOrderDialog(items.get(position).isKs(), items.get(position).isCz(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One listener serves both option rows and the close icon; the close
                            // icon matches neither case and only reaches the dismiss below.
                            switch (v.getId()) {
                                case R.id.ll_order_keshi:
                                    Log.d("Tag", "--点击课时订单--");
                                    if (mode == 1) {
                                        // Mode 1 passes classType 1 and orderType 1, sending
                                        // getObjId as crmCustomerStudentId.
                                        context.startActivity(new Intent(context, DoPaikeActivity.class)
                                                .putExtra("classType", 1)
                                                .putExtra("orderType", 1)
                                                .putExtra("gradeId", items.get(position).getGradeId())
                                                .putExtra("schoolId", items.get(position).getSchoolId())
                                                .putExtra("stuName", items.get(position).getObjName())
                                                .putExtra("crmCustomerStudentId", items.get(position).getObjId())
                                        );

                                    } else {
                                        // The cast on getCrmStudentList selects putExtra's
                                        // Serializable overload; the list object must implement
                                        // Serializable at runtime or the cast throws
                                        // ClassCastException.
                                        context.startActivity(new Intent(context, DoPaikeToMoreActivity.class)
                                                .putExtra("classType", 2)
                                                .putExtra("orderType", 1)
                                                .putExtra("groupType", items.get(position).getGroupType())
                                                .putExtra("objId", items.get(position).getObjId())
                                                .putExtra("ccgOrderRule", items.get(position).getCcgOrderRule())
                                                .putExtra("stuIdList", (Serializable) items.get(position).getCrmStudentList())
                                                .putExtra("stuName", items.get(position).getObjName())
                                        );
                                    }
                                    break;
                                // Same targets and extras as the branch above, except orderType is
                                // 2.
                                case R.id.ll_order_chuzhi:
                                    Log.d("Tag", "--点击储值订单--");
                                    if (mode == 1) {
                                        context.startActivity(new Intent(context, DoPaikeActivity.class)
                                                .putExtra("classType", 1)
                                                .putExtra("orderType", 2)
                                                .putExtra("gradeId", items.get(position).getGradeId())
                                                .putExtra("schoolId", items.get(position).getSchoolId())
                                                .putExtra("stuName", items.get(position).getObjName())
                                                .putExtra("crmCustomerStudentId", items.get(position).getObjId())
                                        );


                                    } else {
                                        context.startActivity(new Intent(context, DoPaikeToMoreActivity.class)
                                                .putExtra("classType", 2)
                                                .putExtra("orderType", 2)
                                                .putExtra("objId", items.get(position).getObjId())
                                                .putExtra("groupType", items.get(position).getGroupType())
                                                .putExtra("stuIdList", (Serializable) items.get(position).getCrmStudentList())
                                                .putExtra("ccgOrderRule", items.get(position).getCcgOrderRule())
                                                .putExtra("stuName", items.get(position).getObjName())
                                        );
                                    }
                                    break;
                            }
                            // Runs after any tap, including the close icon; dialog is whichever
                            // chooser showOrderDialog built last.
                            dialog.dismiss();
                        }
                    });
                } else {
                    // When neither flag is true both reason strings are joined by a comma, e.g.
                    // "a,b"; a null reason appears as the text null.
                    showMessage(items.get(position).getKsReason() + "," + items.get(position).getCzReason());
                }
            }
        });
        return convertView;
    }

    //选择订单类型
    public void showOrderDialog(boolean iskeshi, boolean isChuzhi, View.OnClickListener listener) {
        View root = View.inflate(context, R.layout.dialog_choose_order, null);
        LinearLayout keshi = (LinearLayout) root.findViewById(R.id.ll_order_keshi);
        LinearLayout chuzhi = (LinearLayout) root.findViewById(R.id.ll_order_chuzhi);
        ImageView keshi_ic = (ImageView) root.findViewById(R.id.iv_keshi_ic);
        ImageView chuzhi_ic = (ImageView) root.findViewById(R.id.iv_chuzhi_ic);
        ImageView dialog_close = (ImageView) root.findViewById(R.id.iv_dialog_close);
        TextView keshi_tv = (TextView) root.findViewById(R.id.tv_keshi_text);
        TextView chuzhi_tv = (TextView) root.findViewById(R.id.tv_chuzhi_text);
        // A disabled option gets a gray icon and the text_color_gey_white colour, and its row gets
        // a null listener below so taps on it do nothing.
        keshi_ic.setImageResource(iskeshi ? R.mipmap.ic_keshi_big : R.mipmap.ic_keshi_gray);
        chuzhi_ic.setImageResource(isChuzhi ? R.mipmap.ic_chuzhi : R.mipmap.ic_chuzhi_gray);
        keshi_tv.setTextColor(context.getResources().getColor(iskeshi ? R.color.text_color_gey : R.color.text_color_gey_white));
        chuzhi_tv.setTextColor(context.getResources().getColor(isChuzhi ? R.color.text_color_gey : R.color.text_color_gey_white));

        // Each call replaces the dialog field, which the click listener reads to dismiss the
        // chooser.
        dialog = new CustomDialog(context, root, R.style.dialog);
        dialog.show();

        keshi.setOnClickListener(iskeshi ? listener : null);
        chuzhi.setOnClickListener(isChuzhi ? listener : null);
        // The close icon always gets the listener; since no switch case matches its id, the tap
        // only dismisses the dialog.
        dialog_close.setOnClickListener(listener);
    }

    //提示
    public void showMessage(String msg) {
        // hourDialog is final so the anonymous OK listener can capture it and dismiss it.
        final HourDialog hourDialog = new HourDialog(context, 1, "知道了", "");
        hourDialog.setTitle("提示");
        hourDialog.setMessage(msg);
        hourDialog.setOkListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Tag", "--排课提示--");
                hourDialog.dismiss();
            }
        });
    }


    /**
     * Holds a row's child views in its tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        public TextView pastText;
        public TextView courseText;
        public TextView nameText;
        public TextView extText;
        public Button scheduleButton;
        public ImageView iconImage;
        public TextView percentText;
    }

}
