/*
 * Fills a RecyclerView with navigation menu rows from a list of NavigationBaseObj, where item type
 * 1 is a header, 2 is a touch ID switch and any other value is a regular item with icon, title and
 * divider. onCreateViewHolder and onBindViewHolder must apply the same type mapping, since binding
 * casts the holder according to the item's type. Header and item taps report their position to the
 * AdapterListener, while the switch writes its state straight to preferences.
 */
package com.tormevan.wedge.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.pojo.NavigationAuthenticationObj;
import com.tormevan.wedge.pojo.NavigationBaseObj;
import com.tormevan.wedge.pojo.NavigationHeaderObj;
import com.tormevan.wedge.pojo.NavigationItemObj;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;

class NavigationItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private AdapterListener adapterListener;
    private LayoutInflater inflater;
    private ArrayList<NavigationBaseObj> itemList;
    private PreferenceHelper preferenceHelper;

    NavigationItemAdapter(Context context, AdapterListener listener, ArrayList<NavigationBaseObj> navItems) {
        this.context = context;
        this.adapterListener = listener;
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference and not copied, so changes the caller makes to it show up
        // after the adapter is notified.
        this.itemList = navItems;
        this.preferenceHelper = PreferenceHelper.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; getItemViewType and onBindViewHolder index the list without
        // a null check and rely on this count.
        return (null != itemList) ? itemList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type stored on the item itself, which picks the layout in
        // onCreateViewHolder.
        return itemList.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NavigationBaseObj obj = itemList.get(position);
        if (obj.getItemType() == 1) {
            obj = (NavigationHeaderObj) obj;
            MenuHeaderViewHolder headerViewHolder = (MenuHeaderViewHolder) holder;
            headerViewHolder.headerTitleView.setText(((NavigationHeaderObj) obj).getTitle());
        } else if(obj.getItemType() == 2){
            obj = (NavigationAuthenticationObj) obj;
            MenuAuthenticationViewHolder viewHolder = (MenuAuthenticationViewHolder) holder;
            viewHolder.switch_touch_id.setText(((NavigationAuthenticationObj) obj).getTitle());
            // The checked state is read from preferences on every bind, defaulting to false, so a
            // reused row shows the stored value and not its last toggle.
            viewHolder.switch_touch_id.setChecked(preferenceHelper.getPreferenceValue(PreferenceHelper.IS_TOUCH_ID_ENABLED, false));
        }else {
            MenuItemViewHolder itemViewHolder = (MenuItemViewHolder) holder;
            obj = (NavigationItemObj) obj;
            // Clears any animation left on a reused icon view before it is rebound.
            itemViewHolder.menuIconView.clearAnimation();
            // An image id of -1 hides the icon; any other value is set as the drawable resource.
            if (((NavigationItemObj) obj).getImg_id() != -1) {
                itemViewHolder.menuIconView.setVisibility(View.VISIBLE);
                itemViewHolder.menuIconView.setImageResource(((NavigationItemObj) obj).getImg_id());
            } else {
                itemViewHolder.menuIconView.setVisibility(View.GONE);
            }
            itemViewHolder.menuTitleView.setText(((NavigationItemObj) obj).getTitle());
            // A border_visible of 1 shows the divider; any other value hides it.
            itemViewHolder.itemDividerTextView.setVisibility(((NavigationItemObj) obj).getBorder_visible() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_navigation_header, parent, false);
            return new MenuHeaderViewHolder(view);
        }
        if (viewType == 2) {
            view = inflater.inflate(R.layout.item_navigation_menu_authentication, parent, false);
            return new MenuAuthenticationViewHolder(view, adapterListener);
        } else {
            view = inflater.inflate(R.layout.item_navigation_menu, parent, false);
            return new MenuItemViewHolder(view);
        }
    }

    class MenuAuthenticationViewHolder extends RecyclerView.ViewHolder {
        private final SwitchMaterial switch_touch_id;

        MenuAuthenticationViewHolder(View itemView, final AdapterListener clickListener) {
            super(itemView);
            switch_touch_id = itemView.findViewById(R.id.switch_touch_id);
            switch_touch_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A switch has already toggled when its click listener runs, so isChecked
                    // gives the new state, and that state is saved.
                    preferenceHelper.setPreferenceValue(PreferenceHelper.IS_TOUCH_ID_ENABLED, switch_touch_id.isChecked());
                }
            });
        }
    }

    class MenuHeaderViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView headerTitleView;

        MenuHeaderViewHolder(final View view) {
            super(view);
            headerTitleView = (CustomTextView) view.findViewById(R.id.headerTitleView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != adapterListener) {
                        // The position sent is getAdapterPosition, which is -1 (NO_POSITION) while
                        // a layout update is pending.
                        adapterListener.updateAction(APP_CONSTANTS.ITEM_SELECT_ACTION, getAdapterPosition());
                    }
                }
            });
        }
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView menuIconView;
        private CustomTextView menuTitleView;
        private View itemDividerTextView;

        MenuItemViewHolder(final View view) {
            super(view);
            menuIconView = (ImageView) view.findViewById(R.id.menuIconView);
            menuTitleView = (CustomTextView) view.findViewById(R.id.menuTitleView);
            itemDividerTextView = view.findViewById(R.id.itemDividerTextView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != adapterListener) {
                        // Sends the same selection report as the header, so the listener can tell
                        // header and item taps apart only by their position in the list.
                        adapterListener.updateAction(APP_CONSTANTS.ITEM_SELECT_ACTION, getAdapterPosition());
                    }
                }
            });
        }
    }
}
