/*
 * Lists the tags read during an inventory scan, one swipeable row per
 * QueryInventoryTransScanModel. Each row shows the EPC, the RSSI in dBm, the read count, an
 * optional sensor status and, when there is one, a TID read error. Swipe state is handed to a
 * SwipeItemRecyclerMangerImpl: every bind registers the row's SwipeLayout with it, and the public
 * open and close methods forward to it. A row's swipe buttons and arrow report an action constant
 * and the row position to the AdapterListener: remove record, show tag details, or locate tag.
 */
package com.tormevan.wedge.inventory.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.tormevan.wedge.R;
import com.tormevan.wedge.common.SwipeLayoutListenerImpl;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.LOCATE_TAG_CONSTANTS;
import com.tormevan.wedge.db.query.QueryInventoryTransScanModel;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class InventoryScanAdapter extends RecyclerView.Adapter<InventoryScanAdapter.ReturnProductViewHolder> implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * This field is static so the static holder class can read it. Each adapter constructor sets
     * it, so holders use the value from the most recently built adapter, and it must be set before
     * any holder is created.
     */
    private static int swipe_item_size;
    /**
     * This one manager tracks which rows are open. bind, the per-holder swipe listener and the
     * open and close methods below all share it.
     */
    private final SwipeItemRecyclerMangerImpl mItemManager = new SwipeItemRecyclerMangerImpl(this);
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<QueryInventoryTransScanModel> itemList;
    private AdapterListener adapterListener;

    public InventoryScanAdapter(Context context, ArrayList<QueryInventoryTransScanModel> mArray, AdapterListener adapterListener) {
        this.context = context;
        inflater = (LayoutInflater.from(context));
        itemList = mArray;
        this.adapterListener = adapterListener;
        swipe_item_size = Utility.getSwipeItemSize(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ReturnProductViewHolder holder, int position) {

        QueryInventoryTransScanModel arr_item = itemList.get(position);

        if (arr_item != null) {
            long read_count = arr_item.getRead_count();
            holder.epcValueTextView.setText(arr_item.getEpc_value());

            // The sign rule below works like this: 45 becomes -45, +45 becomes -45, and -45 stays
            // as it is.
            String rssiString = String.valueOf(arr_item.getRssi_value());

            // RSSI is always shown as a negative dBm value
            if (rssiString.contains("+")) {
                rssiString = rssiString.replace("+", "-");
            } else if (!rssiString.contains("-")) {
                rssiString = "-" + rssiString;
            }
            // Html.fromHtml draws the label in black and the value in orange. For a value of -45
            // the row reads "RSSI : -45dBm".
            rssiString = "<font color=#000000>RSSI : </font> <font color=#fa6500>" +  rssiString +"dBm"+ "</font>";

            holder.rssiValueTextView.setText(Html.fromHtml(rssiString));
            String strReadCount = "<font color=#000000>Read Count : </font> <font color=#fa6500>" + read_count + "</font>";
            holder.countValueTextView.setText(Html.fromHtml(strReadCount));

            if (Utils.isNotNullOrEmpty(arr_item.getSensor_tag_status())) {

                    holder.tv_sensor_status.setVisibility(View.VISIBLE);
                    holder.tv_sensor_status.setText(arr_item.getSensor_tag_status());
                    // The status text is compared with the sealed and not_impact strings from
                    // resources. A match with either is shown in dark green; any other non-empty
                    // status is shown in red.
                    if(arr_item.getSensor_tag_status().equals(context.getResources().getString(R.string.sealed))
                            || arr_item.getSensor_tag_status().equals(context.getResources().getString(R.string.not_impact))){
                        holder.tv_sensor_status.setTextColor(ContextCompat.getColor(context, R.color.dark_green));
                    } else {
                        holder.tv_sensor_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                    }

            } else {
                holder.tv_sensor_status.setVisibility(View.GONE);
            }

            // Links this SwipeLayout to its position in the manager, so a row's open or closed
            // state is restored correctly when its view is recycled for another item.
            mItemManager.bind(holder.scanInvSwipeLay, position);
            if (arr_item.getTid_memory_bank_data() != null) {
                // The TID text is set on every bind but shown only when it contains the read-error
                // message. Otherwise it is hidden, as it is when there is no TID data at all.
                boolean tid_error = arr_item.getTid_memory_bank_data().contains("Error Reading TID Memory");
                holder.tv_tid_memory_error.setText(arr_item.getTid_memory_bank_data());
                holder.tv_tid_memory_error.setVisibility(tid_error ? View.VISIBLE : View.GONE);
            } else {
                holder.tv_tid_memory_error.setVisibility(View.GONE);
            }


        }
    }

    static class ReturnProductViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView deleteScanInvTextView;
        private CustomTextView locateItemsTextView;
        private CustomTextView itemArrowTextView;
        private SwipeLayout scanInvSwipeLay;

        private TextView epcValueTextView;
        private TextView rssiValueTextView;
        private TextView countValueTextView;

        private TextView tv_sensor_status;
        private TextView tv_tid_memory_error;

        /**
         * The listener is passed in because the holder is a static class and has no adapter
         * instance to read it from.
         */
        ReturnProductViewHolder(View itemView, final AdapterListener listener) {
            super(itemView);
            itemArrowTextView = itemView.findViewById(R.id.itemArrowTextView);
            scanInvSwipeLay = itemView.findViewById(R.id.scanInvSwipeLay);
            deleteScanInvTextView = itemView.findViewById(R.id.deleteScanInvTextView);
            locateItemsTextView = itemView.findViewById(R.id.locateItemsTextView);
            // Both swipe buttons are given the width swipe_item_size here, once per holder rather
            // than on every bind.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) deleteScanInvTextView.getLayoutParams();
            layoutParams.width = swipe_item_size;
            deleteScanInvTextView.setLayoutParams(layoutParams);
            epcValueTextView = itemView.findViewById(R.id.epcValueTextView);
            rssiValueTextView = itemView.findViewById(R.id.rssiValueTextView);
            countValueTextView = itemView.findViewById(R.id.countValueTextView);
            tv_sensor_status = itemView.findViewById(R.id.tv_sensor_status);
            tv_tid_memory_error = itemView.findViewById(R.id.tv_tid_memory_error);
            deleteScanInvTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read when the click happens, so the action carries the
                    // row's current position. It can be NO_POSITION (-1) while the row is being
                    // removed from the list.
                    if (null != listener)
                        listener.updateAction(ACTIVITY_ACTION_CONSTANTS.REMOVE_RECORD_PRODUCT, getAdapterPosition());
                }
            });
            itemArrowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener)
                        listener.updateAction(ACTIVITY_ACTION_CONSTANTS.SHOW_TAG_DETAILS, getAdapterPosition());
                }
            });
            LinearLayout.LayoutParams params_locateOrder = (LinearLayout.LayoutParams) locateItemsTextView.getLayoutParams();
            params_locateOrder.width = swipe_item_size;
            params_locateOrder.height = ViewGroup.LayoutParams.MATCH_PARENT;
            locateItemsTextView.setLayoutParams(params_locateOrder);

            locateItemsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.updateAction(LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Forwards to the swipe manager, as do the open, close and query methods below. The mode
     * controls whether one row or several may be open at once.
     */
    public Attributes.Mode getMode() {
        return mItemManager.getMode();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, whatever its position.
        return R.id.scanInvSwipeLay;
    }

    @Override
    public ReturnProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_inv_scan, parent, false);
        ReturnProductViewHolder holder = new ReturnProductViewHolder(v, adapterListener);
        // Each new holder's SwipeLayout reports its swipe events through a listener built around
        // the shared manager.
        holder.scanInvSwipeLay.addSwipeListener(new SwipeLayoutListenerImpl(mItemManager));
        return holder;
    }

    public void openItem(int position) {
        mItemManager.openItem(position);
    }

    public void setMode(Attributes.Mode mode) {
        mItemManager.setMode(mode);
    }

    @Override
    public void closeItem(int position) {
        mItemManager.closeItem(position);
    }

    public void closeAllExcept(SwipeLayout layout) {
        mItemManager.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManager.closeAllItems();
    }

    public List<Integer> getOpenItems() {
        return mItemManager.getOpenItems();
    }

    public List<SwipeLayout> getOpenLayouts() {
        return mItemManager.getOpenLayouts();
    }

    public boolean isOpen(int position) {
        return mItemManager.isOpen(position);
    }

    public void removeShownLayouts(SwipeLayout layout) {
        mItemManager.removeShownLayouts(layout);
    }
}
