/*
 * Shows reader entries in a RecyclerView, one row per ManageReaderItem inflated from
 * item_manage_reader_lay, with the item's name and its supported-readers text. The list is held by
 * reference, so whoever changes it must notify the adapter. A tap anywhere on a row's constraint
 * layout goes to the AdapterListener as an item-select action carrying the row's current adapter
 * position; the adapter does no navigation itself.
 */
package com.tormevan.wedge.mgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.listeners.AdapterListener;

import java.util.ArrayList;

public class ManageReaderAdapter extends RecyclerView.Adapter<ManageReaderAdapter.SettingViewHolder> {

    private ArrayList<ManageReaderItem> itemList;
    private LayoutInflater inflater;
    private AdapterListener adapterListener;

    ManageReaderAdapter(Context context, ArrayList<ManageReaderItem> list, AdapterListener listener) {
        adapterListener = listener;
        itemList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        ManageReaderItem item = itemList.get(position);
        // A null entry is skipped, so the recycled holder keeps the text from whatever row it was
        // last bound to.
        if (item != null) {
            holder.itemNameTextView.setText(item.getItemName());
            holder.tv_supported_readers.setText(item.getSupportedReaders());
        }
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_manage_reader_lay, parent, false);
        return new SettingViewHolder(itemView);
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout manageReaderItemLay;
        private TextView itemNameTextView;
        private TextView tv_supported_readers;

        SettingViewHolder(View view) {
            super(view);
            manageReaderItemLay = view.findViewById(R.id.manageReaderItemLay);
            itemNameTextView = view.findViewById(R.id.itemNameTextView);
            tv_supported_readers = view.findViewById(R.id.tv_supported_readers);

            // The listener is set once per holder, not on each bind, so it reads the position at
            // click time instead of capturing one; getAdapterPosition can return
            // RecyclerView.NO_POSITION while the item is being removed or a layout is pending.
            manageReaderItemLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps do nothing.
                    if (adapterListener != null) {
                        // 124: item clicked, passes the clicked position
                        adapterListener.updateAction(APP_CONSTANTS.ITEM_SELECT_ACTION,
                                getAdapterPosition());
                    }
                }
            });
        }
    }
}
