/*
 * Wraps one collection row view and shows a short toast with the row's text on each tap; the
 * listener casts the tapped view to TextView, so the row's root view must be a TextView.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class MyCollectionViewHolder extends RecyclerView.ViewHolder{
    TextView title;
    public MyCollectionViewHolder(View itemView, final Context context) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, ((TextView)v).getText(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
