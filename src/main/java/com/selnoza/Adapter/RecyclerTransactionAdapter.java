/*
 * Lists the transactions for one date. Each row shows customer, client, address, type and a logo
 * chosen by bank type, and the user can select several rows that share a client. Selection state
 * is held in three places kept in step: each Bundle's "isChecked" flag, checkedCount, and
 * positionArray, which lists the selected positions in the order they were picked. Every change is
 * reported to the hosting HomeActivity through isFabEnable. Tapping an enabled row opens
 * DetailedActivity with the date, the tapped position, the selected positions and the whole list.
 */
package com.selnoza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnoza.Activity.DetailedActivity;
import com.selnoza.Activity.HomeActivity;
import com.selnoza.R;
import com.selnoza.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class RecyclerTransactionAdapter extends RecyclerView.Adapter<RecyclerTransactionAdapter.MyRateViewHolder>
{
    /**
     * The check handler writes "isChecked" into these bundles in place, and the same bundles are
     * sent to DetailedActivity.
     */
    private ArrayList<Bundle> list;
    private Context context;
    /**
     * Passed unchanged to DetailedActivity as the "date" extra.
     */
    private String date;
    /**
     * Number of checked rows. It rises and falls together with positionArray's size on each check
     * or uncheck.
     */
    int checkedCount = 0;
    /**
     * Positions of checked rows as boxed Integers, first-checked first. Element 0 fixes which
     * client every later selection must match.
     */
    List positionArray = new ArrayList();


    /**
     * context must be a HomeActivity, because the click handlers cast it to call isFabEnable and
     * to show toasts.
     */
    public RecyclerTransactionAdapter(Context context, ArrayList<Bundle> list, String date)
    {
        this.context = context;
        this.list = list;
        this.date = date;
    }

    @Override
    public MyRateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.test_recycler_transaction, viewGroup, false);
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
    public void onBindViewHolder(MyRateViewHolder holder, final int position) {
        holder.tvPointName.setText(list.get(position).getString("cust_name"));
        holder.tvClientName.setText(list.get(position).getString("client_name"));
        holder.tvClientCode.setText(list.get(position).getString("client_code"));
        holder.tvPointAddress.setText(list.get(position).getString("address").trim());

        String transStatus = list.get(position).getString("transStatus");

        // bankType also picks the logo below and, for status "1", decides whether the checkbox
        // shows.
        String bankType = list.get(position).getString("bank_type");
        String transType = list.get(position).getString("trans_type");

        // Status "0" greys the row, hides the checkbox and disables opening it. Status "1" makes
        // the row white, and clickable while it is unchecked. Any other value leaves these views
        // as a previous binding set them.
        if (transStatus.equals("0"))
        {
            holder.recyclerCheckBox.setVisibility(View.INVISIBLE);
            holder.recyclerFullLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentVeryLight));
            holder.recyclerLayout.setEnabled(false);
            // For status "0", each recognised bank type only shows the transaction type here, and
            // the checkbox stays hidden.
            if (bankType != null && bankType.equals("Partner Bank") || bankType.equals("Client Bank"))
            {
                holder.tvTransType.setText(list.get(position).getString("trans_type"));
            }
            else if (bankType.equals("Burial"))
            {
                holder.tvTransType.setText(list.get(position).getString("trans_type"));
            }
            else if (bankType.equals("Vault"))
            {
                holder.tvTransType.setText(list.get(position).getString("trans_type"));
            }
        }
        else if (transStatus.equals("1"))
        {
            holder.recyclerFullLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // A checked row cannot be opened; the click handler enables it again when it is
            // unchecked.
            holder.recyclerLayout.setEnabled(!list.get(position).getBoolean("isChecked"));
            // For status "1", only partner or client bank rows whose type is not "Delivery" show a
            // checkbox. A null type, burial rows and vault rows hide it.
            if (bankType != null && bankType.equals("Partner Bank") || bankType.equals("Client Bank"))
            {
                if (transType != null && !transType.equals("Delivery"))
                {
                    holder.recyclerCheckBox.setVisibility(View.VISIBLE);
                    holder.tvTransType.setText(list.get(position).getString("trans_type"));

                }
                else
                {
                    holder.recyclerCheckBox.setVisibility(View.INVISIBLE);
                    holder.tvTransType.setText(list.get(position).getString("trans_type"));
                }
            }
            else if (bankType.equals("Burial"))
            {
                holder.tvTransType.setText(list.get(position).getString("trans_type"));
                holder.recyclerCheckBox.setVisibility(View.INVISIBLE);
            }
            else if (bankType.equals("Vault"))
            {
                holder.tvTransType.setText(list.get(position).getString("trans_type"));
                holder.recyclerCheckBox.setVisibility(View.INVISIBLE);
            }
        }

        // Only the four known bank types set a logo. Any other string leaves whatever image a
        // previous binding loaded.
        switch (bankType)
        {
            case "Burial":
            {
                Glide.with(context).load(R.drawable.burial).into(holder.imgTransLogo);
            }
            break;
            case "Client Bank":
            {
                Glide.with(context).load(R.drawable.client).into(holder.imgTransLogo);
            }
            break;
            case "Partner Bank":
            {
                Glide.with(context).load(R.drawable.partner).into(holder.imgTransLogo);
            }
            break;
            case "Vault":
            {
                Glide.with(context).load(R.drawable.vault).into(holder.imgTransLogo);
            }
            break;
        }

        // The tick is reset from the bundle on every bind, so a reused holder never shows another
        // row's selection.
        boolean isChecked = list.get(position).getBoolean("isChecked");

        if (isChecked)
        {
            holder.recyclerCheckBox.setChecked(true);
        }
        else
        {
            holder.recyclerCheckBox.setChecked(false);
        }

        // Captured for the listener and compared with the client of the first selected row.
        final String client_id = list.get(position).getString("client_id");

        holder.recyclerCheckBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (list != null && list.size() > 0)
                {
                    // Reads the row's current flag. A true flag means this click unchecks the row.
                    boolean value = list.get(holder.getAdapterPosition()).getBoolean("isChecked");
                    if (!value)
                    {
                        // With rows already picked, the new row joins only if its client_id equals
                        // that of positionArray's first entry. Example: rows 2 and 4 are client A
                        // and row 5 is client B. After checking 2, checking 4 gives a count of 2
                        // and [2, 4], while checking 5 shows "Client Mismatch" and unticks the
                        // box, leaving the state unchanged.
                        if (positionArray.size() > 0)
                        {
                            // Entries are Integers, so toString followed by parseInt gives back
                            // the int position.
                            int previousPosition = Integer.parseInt(positionArray.get(0).toString());
                            String previousClientId =  list.get(previousPosition).getString("client_id");
                            if (client_id.equals(previousClientId))
                            {
                                checkedCount++;
                                positionArray.add(position);
                                holder.recyclerLayout.setEnabled(false);
                                list.get(position).putBoolean("isChecked", true);
                                holder.recyclerCheckBox.setChecked(true);
                                ((HomeActivity) context).isFabEnable(checkedCount,position, positionArray);
                            }
                            else
                            {
                                Utils.ShowToastMsg((HomeActivity) context, "Client Mismatch", "long");
                                holder.recyclerCheckBox.setChecked(false);
                            }
                        }
                        else if (positionArray.size() == 0)
                        {
                            // The first selection sets which client later selections must match.
                            checkedCount++;
                            positionArray.add(position);
                            holder.recyclerLayout.setEnabled(false);
                            list.get(position).putBoolean("isChecked", true);
                            holder.recyclerCheckBox.setChecked(true);
                            ((HomeActivity) context).isFabEnable(checkedCount,position, positionArray);
                        }
                    }
                    else
                    {
                        holder.recyclerCheckBox.setChecked(false);
                        checkedCount--;
                        // Boxing makes this call remove(Object), which deletes the value rather
                        // than an index. With [2, 7], unchecking 7 leaves [2], whereas remove(7)
                        // as an index would throw.
                        positionArray.remove(new Integer(position));
                        list.get(position).putBoolean("isChecked", false);
                        holder.recyclerLayout.setEnabled(true);
                        ((HomeActivity) context).isFabEnable(checkedCount,position, positionArray);
                    }
                }
            }
        });

        // Fires only while recyclerLayout is enabled, so greyed rows and checked rows do not open.
        holder.recyclerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent(context,DetailedActivity.class);
                    intent.putExtra("date",date);
                    intent.putExtra("transactionCode","single");
                    intent.putExtra("position",position);
                    // positionArray holds Integer positions. The cast to ArrayList<String> is
                    // unchecked and passes them on unchanged.
                    intent.putStringArrayListExtra("positionList",(ArrayList<String>) positionArray);
                    // Bundle is Parcelable, so the whole list is sent along with its "isChecked"
                    // flags.
                    intent.putParcelableArrayListExtra("transList",list);
                    context.startActivity(intent);

                }
                catch (Exception e)
                {
                    // Any failure while building or starting the intent leaves the list unchanged
                    // and shows a short toast.
                    e.printStackTrace();
                    Utils.ShowToastMsg((HomeActivity)context,"Can't open this transaction","short");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Fades the view in from 50 px lower over 50 ms, starting position times 50 ms later, so
     * position 2 waits 100 ms.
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
     * tvPointName is bound to the tvCustomerName view and shows "cust_name".
     */
    class MyRateViewHolder extends RecyclerView.ViewHolder
    {

        LinearLayout recyclerLayout, checkBoxLayout, recyclerFullLayout;
        ImageView imgTransLogo;
        TextView tvPointAddress,tvPointName,tvClientCode,tvTransType, tvClientName;
        CheckBox recyclerCheckBox;

        MyRateViewHolder(View view)
        {
            super(view);
            checkBoxLayout = view.findViewById(R.id.checkBoxLayout);
            recyclerFullLayout = view.findViewById(R.id.recyclerFullLayout);
            recyclerLayout = view.findViewById(R.id.recyclerLayout);
            imgTransLogo = view.findViewById(R.id.imgTransLogo);
            tvPointAddress = view.findViewById(R.id.tvPointAddress);
            tvPointName = view.findViewById(R.id.tvCustomerName);
            tvClientCode = view.findViewById(R.id.tvClientCode);
            tvTransType = view.findViewById(R.id.tvTransType);
            tvClientName = view.findViewById(R.id.tvClientName);
            recyclerCheckBox = view.findViewById(R.id.recyclerCheckBox);
        }
    }

}
