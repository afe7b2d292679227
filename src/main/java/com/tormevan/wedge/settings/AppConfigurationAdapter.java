/*
 * Renders each AppConfigurationItem's name into an inflated item_app_configuration row and reports
 * taps on a row to the AdapterListener with ITEM_SELECT_ACTION and that row's current adapter
 * position. The adapter keeps the caller's list reference rather than a copy of its own, so the
 * rows follow that list. A null list is treated as empty.
 */
package com.tormevan.wedge.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;

public class AppConfigurationAdapter extends RecyclerView.Adapter<AppConfigurationAdapter.SettingViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row that is inflated.
     */
    private LayoutInflater inflater;
    private ArrayList<AppConfigurationItem> itemList;
    private AdapterListener adapterListener;

    AppConfigurationAdapter(Context context, ArrayList<AppConfigurationItem> itemList, AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
        this.itemList = itemList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder viewHolder, int i) {

        AppConfigurationItem item = itemList.get(i);
        // A null entry is skipped, and the row's text is left as it was.
        if (item != null) {
            viewHolder.itemNameTextView.setText(item.getItemName());
        }
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The parent is passed so the row's XML layout params apply, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_app_configuration, viewGroup, false);
        return new SettingViewHolder(view);
    }

    /**
     * Inner (non-static) so the click listener can reach the adapter's adapterListener.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout appConfigItemLay;
        private CustomTextView itemNameTextView;

        SettingViewHolder(View itemView) {
            super(itemView);

            appConfigItemLay = itemView.findViewById(R.id.appConfigItemLay);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);

            // The listener is set once per holder, and the position is read at tap time through
            // getAdapterPosition, so it stays correct after the holder is recycled and rebound.
            appConfigItemLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, taps are ignored.
                    if (adapterListener != null) {
                        // 124: report the click with the item's position
                        adapterListener.updateAction(APP_CONSTANTS.ITEM_SELECT_ACTION, getAdapterPosition());
                    }
                }
            });
        }
    }
}
