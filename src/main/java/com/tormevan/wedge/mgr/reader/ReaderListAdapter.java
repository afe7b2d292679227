/*
 * Binds a list of RFID reader devices to RecyclerView rows. For each row, onBindViewHolder picks a
 * branch by the device's scanner type and casts the device to the matching subclass. It then
 * builds a two-line name and address label and, only when the reader counts as connected, fills
 * the serial and model fields. The connected flag then sets the row's check mark and shows or
 * hides the detail layouts. Tapping a row sends CONNECT_DEVICE with the row's position tag to the
 * AdapterListener.
 */
package com.tormevan.wedge.mgr.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.pojo.CAENDeviceObj;
import com.tormevan.wedge.reader.pojo.CSLDeviceObj;
import com.tormevan.wedge.reader.pojo.RFD2KDeviceObj;
import com.tormevan.wedge.reader.pojo.TSLDeviceObj;
import com.tormevan.wedge.views.CustomTextView;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;

import java.util.ArrayList;

public class ReaderListAdapter extends RecyclerView.Adapter<ReaderListAdapter.ReaderHolder> {
    private final Context context;
    private AdapterListener adapterListener;
    /**
     * Held by reference, not copied, so the caller changes this list in place and must notify the
     * adapter for rows to refresh.
     */
    private final ArrayList<BaseDeviceObj> readersList;

    ReaderListAdapter(Context context, AdapterListener adapterListener, ArrayList<BaseDeviceObj> readersList) {
        this.context = context;
        this.adapterListener = adapterListener;
        this.readersList = readersList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return readersList != null ? readersList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ReaderHolder holder, int position) {

        boolean isConnected;

        BaseDeviceObj deviceObj = readersList.get(position);
        SCANNER_TYPES scannerType = deviceObj.getScanner_types();

        String deviceNameMacAddress = "";

        // Starts from the flag stored on the device object; only the Zebra branch replaces it, and
        // the other branches keep it.
        isConnected = deviceObj.is_connected();

        // Seven scanner types share the Zebra path and are all cast to RFD2KDeviceObj, so any type
        // added to this condition must be backed by that class or the cast throws
        // ClassCastException.
        if (scannerType.equals(SCANNER_TYPES.RFD2K) || scannerType.equals(SCANNER_TYPES.RFD8500) ||
                scannerType.equals(SCANNER_TYPES.MC33) || scannerType.equals(SCANNER_TYPES.ZebraHandhelds) ||
                scannerType.equals(SCANNER_TYPES.MC3330R) || scannerType.equals(SCANNER_TYPES.MC3390R) || scannerType.equals(SCANNER_TYPES.RFD2000)) {

            ReaderDevice readerDevice = ((RFD2KDeviceObj) deviceObj).getReaderDevice();

            // With no ReaderDevice the label stays empty and the stored connection flag is kept.
            if (readerDevice != null) {
                deviceNameMacAddress = readerDevice.getName() + "\n" + readerDevice.getAddress();

                // Zebra readers report their connection state themselves
                RFIDReader rfidReader = readerDevice.getRFIDReader();
                if (rfidReader != null) {
                    isConnected = rfidReader.isConnected();
                } else {
                    isConnected = false;
                }

                // rfidReader is non-null here, because isConnected was set to false whenever it
                // was null.
                if (isConnected) {

                    // If either the model or the serial is null, neither text view is set in this
                    // bind.
                    if (rfidReader.ReaderCapabilities.getModelName() != null && rfidReader.ReaderCapabilities.getSerialNumber() != null) {

                        String serialNumber = rfidReader.ReaderCapabilities.getSerialNumber();
                        String readerModel = rfidReader.ReaderCapabilities.getModelName();

                        holder.serialValueTextView.setText(serialNumber != null ? serialNumber.trim() : "");
                        holder.modelValueTextView.setText(readerModel != null ? readerModel.trim() : "");

                    }

                }

            }

        } else if (scannerType.equals(SCANNER_TYPES.TSL)) {

            TSLDeviceObj tslDeviceObj = (TSLDeviceObj) deviceObj;
            String readerName = tslDeviceObj.getReaderName();
            String macAddress = tslDeviceObj.getMacAddress();

            deviceNameMacAddress = readerName + "\n" + macAddress;

            // TSL rows show the MAC address in the serial field.
            if (isConnected) {

                holder.serialValueTextView.setText(macAddress);
                holder.modelValueTextView.setText(tslDeviceObj.getReaderModel());

            }

        } else if (scannerType.equals(SCANNER_TYPES.CS108)) {

            CSLDeviceObj cslDeviceObj = (CSLDeviceObj) deviceObj;

            // Fully qualified because the CSL library's ReaderDevice shares its simple name with
            // the imported Zebra class; getReaderDevice must return non-null or getName throws.
            com.csl.cs108library4a.ReaderDevice device = cslDeviceObj.getReaderDevice();
            String deviceId = device.getName();
            String deviceMacAddress = device.getAddress();

            deviceNameMacAddress = deviceId + "\n" + deviceMacAddress;

            if (isConnected) {

                String serialNumber = cslDeviceObj.getSerialNumber();

                // The serial falls back to the fragment's shared value, then to device.getAddress(), the
                // same value shown on the second name line.
                if (serialNumber == null || serialNumber.isEmpty()) {
                    // A static value on ReadersListFragment, so every CS108 or CAEN row lacking
                    // its own serial shows the same one.
                    serialNumber = ReadersListFragment.serialNumber;
                }

                if (serialNumber == null || serialNumber.isEmpty()) {
                    serialNumber = device.getAddress();
                }

                String readerModel = device.getName();

                holder.serialValueTextView.setText(serialNumber != null ? serialNumber.trim() : "");
                holder.modelValueTextView.setText(readerModel != null ? readerModel.trim() : "");

            }

        } else if (scannerType.equals(SCANNER_TYPES.CAEN)) {

            CAENDeviceObj caenDeviceObj = (CAENDeviceObj) deviceObj;

            deviceNameMacAddress = caenDeviceObj.getReaderName() + "\n" + caenDeviceObj.getMacAddress();

            if (isConnected) {

                String serialNumber = caenDeviceObj.getSerialNumber();

                // Same fallback chain as CS108: for example, an empty own serial and an empty
                // shared value leave the MAC address as the serial.
                if (serialNumber == null || serialNumber.isEmpty()) {
                    serialNumber = ReadersListFragment.serialNumber;
                }

                if (serialNumber == null || serialNumber.isEmpty()) {
                    serialNumber = caenDeviceObj.getMacAddress();
                }

                String readerModel = caenDeviceObj.getReaderModel();

                // The model falls back the same way, to the fragment's shared model and then to
                // the reader name.
                if (readerModel == null || readerModel.isEmpty()) {
                    readerModel = ReadersListFragment.readerModel;
                }

                if (readerModel == null || readerModel.isEmpty()) {
                    readerModel = caenDeviceObj.getReaderName();
                }

                // Unlike the other branches, these values are set without trimming.
                holder.serialValueTextView.setText(serialNumber);
                holder.modelValueTextView.setText(readerModel);

            }
        }

        holder.readerCheckedView.setText(deviceNameMacAddress);

        // The position is stored as a string tag at bind time and the click listener reads it
        // back, so it reflects the position of the last bind.
        holder.itemView.setTag(String.valueOf(position));

        // A checked row shows both detail layouts; an unchecked one hides them with GONE so they
        // take no space.
        if (isConnected) {

            holder.readerCheckedView.setChecked(true);

            holder.modelContentLay.setVisibility(View.VISIBLE);
            holder.titleContentLay.setVisibility(View.VISIBLE);

        } else {

            holder.modelContentLay.setVisibility(View.GONE);
            holder.titleContentLay.setVisibility(View.GONE);

            holder.readerCheckedView.setChecked(false);

        }

    }

    @Override
    public ReaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_readers_list, parent, false);
        return new ReaderHolder(itemView);

    }

    /**
     * Non-static inner class so its click listener can read the enclosing adapter's
     * adapterListener.
     */
    class ReaderHolder extends RecyclerView.ViewHolder {

        private CheckedTextView readerCheckedView;
        private LinearLayout titleContentLay;

        private CustomTextView serialValueTextView;

        private LinearLayout modelContentLay;
        private CustomTextView modelValueTextView;

        ReaderHolder(View view) {

            super(view);

            // Set once per holder; because it reads the tag from the clicked view instead of
            // capturing a position, it stays correct when the holder is rebound to another row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no listener a tap does nothing.
                    if (adapterListener != null) {

                        adapterListener.updateAction(READER_CONSTANTS.CONNECT_DEVICE, v.getTag());

                    }

                }
            });

            readerCheckedView = view.findViewById(R.id.readerCheckedView);
            titleContentLay = view.findViewById(R.id.titleContentLay);

            serialValueTextView = view.findViewById(R.id.serialValueTextView);
            modelContentLay = view.findViewById(R.id.modelContentLay);
            modelValueTextView = view.findViewById(R.id.modelValueTextView);

        }

    }

}
