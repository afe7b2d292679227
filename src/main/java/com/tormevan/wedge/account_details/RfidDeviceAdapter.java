/*
 * Feeds a RecyclerView with one row per RfidDevice. The rows come from a list the adapter stores
 * by reference, so getItemCount and binding always see the caller's current contents.
 * onCreateViewHolder inflates a row and the view holder looks up its TextViews once.
 * onBindViewHolder then fills those views from the device at that position. A tap on a row's top
 * layout goes to the AdapterListener together with the device at the holder's current position.
 */
package com.tormevan.wedge.account_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.account_details.model.RfidDevice;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.utils.Utils;

import java.util.ArrayList;

public class RfidDeviceAdapter extends RecyclerView.Adapter<RfidDeviceAdapter.RfidDeviceViewHolder> {

    ArrayList<RfidDevice> rfidDevices;
    Context context;
    /**
     * May be null; row taps are then ignored by the click guard in the view holder.
     */
    private AdapterListener adapterListener;

    public RfidDeviceAdapter(Context context, ArrayList<RfidDevice> rfidDevices, AdapterListener adapterListener) {
        this.rfidDevices = rfidDevices;
        this.context = context;
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemCount() {
        return rfidDevices.size();
    }

    @Override
    public void onBindViewHolder(RfidDeviceViewHolder RfidDeviceViewHolder, int i) {
        RfidDevice rfidDevice = rfidDevices.get(i);
        RfidDeviceViewHolder.tv_reader_name.setText(rfidDevice.getModelNo());
        // An empty firmware value removes the line from the layout (GONE) rather than showing the
        // formatted string with a blank value.
        if (Utils.isNullOrEmpty(rfidDevice.getFirmware())) {
            RfidDeviceViewHolder.tv_firmware_version.setVisibility(View.GONE);
        } else {
            RfidDeviceViewHolder.tv_firmware_version.setVisibility(View.VISIBLE);
            RfidDeviceViewHolder.tv_firmware_version.setText(context.getResources().getString(R.string.firmware_version, rfidDevice.getFirmware()));
        }

        // The null check comes before unboxing, so a missing IsLicensed value counts as not
        // licensed instead of throwing.
        if (rfidDevice.getLicensed() != null && rfidDevice.getLicensed()) {
            RfidDeviceViewHolder.tv_license.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_license_small_icon), null, null, null);
            RfidDeviceViewHolder.tv_license.setText(context.getResources().getString(R.string.license_activated));
            RfidDeviceViewHolder.tv_license.setTextColor(context.getResources().getColor(R.color.dark_green));
        } else {
            RfidDeviceViewHolder.tv_license.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            RfidDeviceViewHolder.tv_license.setText(context.getResources().getString(R.string.reader_not_purchased));
        }
        // Utils.getUTCDateTimeAsString converts lastUsed from the pattern
        // "yyyy-MM-dd'T'HH:mm:ss.S" to "MM/dd/yyyy h:mm a", a 12-hour form with an AM/PM marker,
        // before it goes into the last_used string.
        RfidDeviceViewHolder.tv_last_used.setText(context.getResources().getString(R.string.last_used, Utils.getUTCDateTimeAsString(rfidDevice.getLastUsed(), "yyyy-MM-dd'T'HH:mm:ss.S", "MM/dd/yyyy h:mm a")));
    }

    @Override
    public RfidDeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rfid_device_items, viewGroup, false);
        return new RfidDeviceViewHolder(view);
    }

    /**
     * Declared as an inner (non-static) class so its click listener can reach the enclosing
     * adapter's adapterListener and rfidDevices.
     */
    public class RfidDeviceViewHolder extends RecyclerView.ViewHolder {
        TextView tv_reader_name;
        TextView tv_firmware_version;
        TextView tv_license;
        TextView tv_last_used;
        TextView tv_go_to_item;
        ConstraintLayout cl_top;

        public RfidDeviceViewHolder(View itemView) {
            super(itemView);
            tv_reader_name = itemView.findViewById(R.id.tv_reader_name);
            tv_firmware_version = itemView.findViewById(R.id.tv_firmware_version);
            tv_license = itemView.findViewById(R.id.tv_license);
            tv_last_used = itemView.findViewById(R.id.tv_last_used);
            tv_go_to_item = itemView.findViewById(R.id.tv_go_to_item);
            cl_top = itemView.findViewById(R.id.cl_top);
            cl_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it follows item moves. NO_POSITION means the holder is no longer tied to
                    // an item, and the tap is dropped.
                    int position = getAdapterPosition();
                    if (adapterListener != null && position != RecyclerView.NO_POSITION) {
                        adapterListener.updateAction(200, rfidDevices.get(position));
                    }
                }
            });
        }
    }
}
