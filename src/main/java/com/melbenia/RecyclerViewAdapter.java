/*
 * Shows a list of StudentDetails as rows inflated from list_item, putting each record's name and
 * amount into the row's two TextViews.
 */
package com.melbenia;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    Context context;
    /**
     * Only the caller's list reference is kept, and getItemCount reads its size on each call, so
     * the rows follow that list whenever it is bound again.
     */
    List<StudentDetails> list;

    public RecyclerViewAdapter(Context context, List<StudentDetails> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve while
        // leaving it to the RecyclerView to add the view.
        View view=LayoutInflater.from(context).inflate(R.layout.list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudentDetails details=list.get(position);
        holder.name.setText(details.getName());
        holder.amount.setText(details.getAmount());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name,amount;

        ViewHolder(View itemView) {
            super(itemView);
            // The two views are looked up once per holder, so onBindViewHolder only sets text.
            name=itemView.findViewById(R.id.name);
            amount=itemView.findViewById(R.id.amount);
        }
    }
}
