/*
 * Shows a numbered list of question-and-answer rows in which tapping a row's header expands or
 * collapses its answer. The adapter keeps one expanded flag per position in a SparseBooleanArray.
 * Binding reads that flag to set each row's starting state and header colour. The expandable
 * layout's open and close callbacks write the flag back, so the state survives rebinding. The
 * header click only toggles the layout, and those callbacks then run the rotation, colour and
 * visibility changes.
 */
package com.selnoza.Adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.selnoza.Helper.ItemModel;
import com.selnoza.R;

import java.util.List;

@SuppressWarnings("ALL")
public class RecyclerHelpAdapter extends RecyclerView.Adapter<RecyclerHelpAdapter.ViewHolder> {

    private final List<ItemModel> data;

    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView always runs before binding a
     * holder, so the colour lookups in onBindViewHolder have it.
     */
    private Context context;


    public RecyclerHelpAdapter(List<ItemModel> data) {
        this.data = data;

        // Every position starts collapsed. The expandState field initializer runs before this
        // constructor body even though it is declared further down, so append works here.
        // Positions added to data later have no entry and read as false from get.
        for (int i = 0; i < data.size(); i++) {
            expandState.append(i, false);
        }
    }

    @Override
    public RecyclerHelpAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        return new RecyclerHelpAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_help, parent, false));
    }



    private SparseBooleanArray expandState = new SparseBooleanArray();

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ItemModel item = data.get(position);

        // A holder that is not recyclable stays with its own row, so the listeners below, which
        // capture this holder and position, are not handed to another row.
        holder.setIsRecyclable(false);
        // Numbering is 1-based, so position 0 shows "1".
        holder.question_no.setText(position+1 +"");
        holder.question.setText(item.question);
        holder.answer.setText(item.answer);
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentVeryLight));
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(4));
        holder.expandableLayout.setExpanded(expandState.get(position));

        // An expanded row gets the primary header colour and a collapsed one the light accent
        // colour, matching what the open and close callbacks set.
        if (expandState.get(position))
        {
            holder.buttonLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        else if (!holder.expandableLayout.isExpanded()){

            holder.buttonLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentVeryLight));
        }

        // Runs before each open or close, keeping expandState in step with what the user sees.
        holder.expandableLayout.setListener(new ExpandableLayoutListenerAdapter()
        {
            @Override
            public void onPreOpen() {
                // Turns the header one full rotation and records the row as open, so a later
                // rebind restores it expanded.
                createRotateAnimator(holder.buttonLayout, 0f, 360f).start();
                expandState.put(position, true);
                holder.question.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.buttonLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.open_button.setVisibility(View.VISIBLE);


            }

            @Override
            public void onPreClose() {
                // Turns the header back the other way and records the row as closed. The question
                // text returns to black and open_button is hidden.
                createRotateAnimator(holder.buttonLayout, 360f, 0f).start();
                expandState.put(position, false);
                holder.question.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.buttonLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentVeryLight));
                holder.open_button.setVisibility(View.GONE);

            }
        });

        holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton(holder.expandableLayout);
            }
        });
    }

    /**
     * Toggling fires onPreOpen or onPreClose on the listener set during binding, and those
     * callbacks do the rest of the work.
     */
    private void onClickButton(final ExpandableLayout expandableLayout) {
        //toggle expand and collapse
        expandableLayout.toggle();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView question_no;
        public ImageView open_button;
        public TextView question;
        public TextView answer;
        public ExpandableLinearLayout expandableLayout;
        public LinearLayout buttonLayout;


        public ViewHolder(View v) {
            super(v);
            question_no = v.findViewById(R.id.question_no);
            open_button = v.findViewById(R.id.open_button);
            question = v.findViewById(R.id.question);
            answer = v.findViewById(R.id.answer);
            buttonLayout = v.findViewById(R.id.buttonLayout);
            expandableLayout = v.findViewById(R.id.expandableLayout);
        }
    }

    /**
     * Builds the animation without starting it: 300 ms on the view's rotation property. A full 0
     * to 360 turn ends at the same orientation it started from.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

}
