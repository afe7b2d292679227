/*
 * Shows inventory transactions as a RecyclerView list, one row per QueryInventoryTransactionModel
 * in the list passed in. Each row shows the transaction's start time, when it has one, and its
 * name, both put into string resources. A tap on a row reports ITEM_SELECT_ACTION and the row's
 * position to the AdapterListener. The adapter keeps a reference to the caller's list, so changes
 * to that list appear only after the caller notifies the adapter.
 */
package com.tormevan.wedge.inventory.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.db.query.QueryInventoryTransactionModel;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;
import java.util.Date;

public class InventoryListAdapter extends RecyclerView.Adapter<InventoryListAdapter.InventoryTransItemViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private AdapterListener listener;
    private ArrayList<QueryInventoryTransactionModel> item_list;
    private String trans_time_label;
    private String trans_name_label;

    /**
     * Both label strings are looked up from the context once, here. The inflater is also created
     * once and reused for every row.
     */
    public InventoryListAdapter(Context mContext, AdapterListener listener, ArrayList<QueryInventoryTransactionModel> item_list){
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.listener = listener;
        this.item_list = item_list;
        trans_name_label = mContext.getString(R.string.trans_name_label);
        trans_time_label = mContext.getString(R.string.trans_date_label);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data has loaded.
        return item_list == null ? 0 : item_list.size();
    }

    @NonNull
    @Override
    public InventoryTransItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_inv_transaction, parent, false);
        return new InventoryTransItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InventoryTransItemViewHolder holder, int position) {
        QueryInventoryTransactionModel search_model = item_list.get(position);
        if (search_model != null) {
            Date txn_date = search_model.getTransaction_time();
            // The time is cleared first because holders are recycled. Without this, a row whose
            // transaction has no time, or whose formatted time comes back empty, would keep the
            // time from the row it last showed.
            holder.transactionTimeTextView.setText("");
            if (txn_date != null) {
                // The time is formatted with a 12-hour clock and an AM/PM marker, then passed as
                // the argument of the started_on resource.
                String txn_time = Utility.getDateString(txn_date, "MM/dd/yyyy hh:mm:ss a", false);
                if (Utility.checkNonEmptyStringWithLength(txn_time))
                    holder.transactionTimeTextView.setText(mContext.getString(R.string.started_on, txn_time));
            }
            // The name is set on every bind, so unlike the time it needs no clearing first.
            holder.transactionNameTextView.setText(mContext.getString(R.string.name_label, search_model.getTransaction_name()));
        }
    }

    class InventoryTransItemViewHolder extends RecyclerView.ViewHolder {


        private CustomTextView transactionTimeTextView;
        private TextView transactionNameTextView;
        private LinearLayout itemInvTransLay;

        InventoryTransItemViewHolder(View itemView) {
            super(itemView);
            itemInvTransLay = itemView.findViewById(R.id.itemInvTransLay);
            transactionTimeTextView = itemView.findViewById(R.id.transactionTimeTextView);
            transactionNameTextView = itemView.findViewById(R.id.transactionNameTextView);
            // The whole row layout is the click target. getAdapterPosition is read when the click
            // happens, so the listener gets the row's current position rather than the one it had
            // when it was bound.
            itemInvTransLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.updateAction(APP_CONSTANTS.ITEM_SELECT_ACTION, getAdapterPosition());
                }
            });

        }
    }
}
