/*
 * RecyclerView adapter over an internal list of title strings that starts empty. It creates each
 * row from the item_mycollection_info layout through createHolder and routes binds to bindHolder.
 * addItem and clear change the list and call notifyDataSetChanged so the RecyclerView recounts
 * through getItemCount.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitenor.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter {
    private List<String> items = new ArrayList<String>();
    private Context context;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder this adapter creates comes from createHolder as a MyCollectionViewHolder,
        // so the cast holds.
        bindHolder((MyCollectionViewHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent,viewType);

    }


    public MyCollectionAdapter(Context context) {
        super();
        this.context=context;
    }

    public  MyCollectionViewHolder createHolder(ViewGroup parent, int viewType)
    {

        // Inflating with the parent and attachToRoot false applies the parent's layout params
        // without adding the view; RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycollection_info,parent,false);
        return new MyCollectionViewHolder(v,context);

    }

    public void bindHolder(MyCollectionViewHolder holder, final int position)
    {


    }
    public void addItem(String title){

        items.add(title);
        notifyDataSetChanged();

    }
    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return items.size();

    }

}
