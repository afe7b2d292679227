/*
 * Shows settings menu rows in a RecyclerView from SettingItem entries: an icon, a name and an
 * arrow, in black when the item is active and in the inactive colour otherwise. Only active rows
 * respond to taps; a tap sends an item-select action to the AdapterListener carrying the row
 * position as a String tag. The colours are resolved once in the constructor, and the list is held
 * by reference, so any change to it needs a notify call.
 */
package com.tormevan.wedge.mgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {

    private ArrayList<SettingItem> itemList;
    private LayoutInflater inflater;
    private AdapterListener adapterListener;
    /**
     * Text colour for rows that can be tapped, resolved once from R.color.black.
     */
    private int activeColor;
    private int inActiveColor;

    SettingAdapter(Context context, ArrayList<SettingItem> list, AdapterListener listener) {
        adapterListener = listener;
        itemList = list;
        inflater = LayoutInflater.from(context);
        activeColor = ContextCompat.getColor(context, R.color.black);
        inActiveColor = ContextCompat.getColor(context, R.color.setting_in_active_color);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        SettingItem item = itemList.get(position);
        // A null entry is skipped, leaving the holder with the icon, colours and click listener
        // from its previous binding.
        if (item != null) {
            holder.iconImageView.setImageResource(item.getImageRef());
            holder.itemNameTextView.setText(item.getItemName());
            if(item.isActiveStatus()) {
                holder.itemNameTextView.setTextColor(activeColor);
                holder.itemArrowTextView.setTextColor(activeColor);
                // The position is stored as a String when the row is bound, so position 3 gives
                // the tag "3"; the click listener sends this tag, not a live position.
                holder.settingItemLay.setTag(String.valueOf(position));
                holder.settingItemLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterListener != null) {
                            // 124: item clicked, passes the position stored in the tag
                            adapterListener.updateAction(APP_CONSTANTS.ITEM_SELECT_ACTION,
                                    v.getTag());
                        }
                    }
                });
            } else {
                holder.itemNameTextView.setTextColor(inActiveColor);
                holder.itemArrowTextView.setTextColor(inActiveColor);
                // A recycled holder must drop the tag and listener of an active row it showed
                // before, or this inactive row would still respond to taps.
                holder.settingItemLay.setTag(null);
                holder.settingItemLay.setOnClickListener(null);
            }
        }
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_settings_lay, parent, false);
        return new SettingViewHolder(itemView);
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout settingItemLay;
        private ImageView iconImageView;
        /**
         * The arrow always gets the same colour as the name.
         */
        private CustomTextView itemNameTextView, itemArrowTextView;

        SettingViewHolder(View view) {
            super(view);
            settingItemLay = view.findViewById(R.id.settingItemLay);
            iconImageView = view.findViewById(R.id.iconImageView);
            itemNameTextView = view.findViewById(R.id.itemNameTextView);
            itemArrowTextView = view.findViewById(R.id.itemArrowTextView);
        }
    }
}
