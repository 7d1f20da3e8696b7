/*
 * Binds a list of notification Bundles to rows, each showing the bundle's "title", "body", "date"
 * and "time" strings. The adapter keeps the caller's list by reference, and its size gives the row
 * count on every call.
 */
package com.selnoza.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.R;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class RecyclerNotificationAdapter extends RecyclerView.Adapter<RecyclerNotificationAdapter.MyRateViewHolder> {

    private ArrayList<Bundle> list;
    private Context context;


    public RecyclerNotificationAdapter(Context context, ArrayList<Bundle> list)
    {
        this.context = context;
        this.list = list;
    }

    /**
     * Inflates the row without attaching it to the parent. The parent is passed only so that its
     * layout parameters apply.
     */
    @Override
    public MyRateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_notification, viewGroup, false);
        // Return a new holder instance
        MyRateViewHolder mainHolder = new MyRateViewHolder(mainGroup) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
        return mainHolder;
    }

    @Override
    public void onBindViewHolder(MyRateViewHolder holder, int position) {
        // A key missing from the bundle gives null from getString, and TextView shows null as
        // empty text.
        holder.tvTitleNotify.setText(list.get(position).getString("title"));
        holder.tvBodyNotify.setText(list.get(position).getString("body"));
        holder.tvDateNotify.setText(list.get(position).getString("date"));
        holder.tvTimeNotify.setText(list.get(position).getString("time"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Fades the view in from 50 px lower over 50 ms, starting position times 50 ms later, so
     * position 3 waits 150 ms. Cancelling first stops any earlier animation still running on a
     * reused view.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        viewToAnimate.animate().cancel();
        viewToAnimate.setTranslationY(50);
        viewToAnimate.setAlpha(0);
        viewToAnimate.animate().alpha(1)
                .translationY(0).setDuration(50)
                .setStartDelay(position * (50));

    }

    /**
     * Looks up the four text views once per holder so that binding does not search the row again.
     */
    class MyRateViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvTitleNotify,tvBodyNotify,tvDateNotify,tvTimeNotify;

        MyRateViewHolder(View view)
        {
            super(view);
            tvTitleNotify = view.findViewById(R.id.tvTitleNotify);
            tvBodyNotify = view.findViewById(R.id.tvBodyNotify);
            tvDateNotify = view.findViewById(R.id.tvDateNotify);
            tvTimeNotify = view.findViewById(R.id.tvTimeNotify);
        }
    }

}
