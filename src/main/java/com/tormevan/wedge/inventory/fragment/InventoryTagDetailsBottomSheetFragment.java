/*
 * Shows a bottom sheet with the details of one scanned tag taken from
 * InventoryScanFragment.scanItemList: its EPC value, read count, RSSI and read time. It also has
 * EPC, USER and TID memory bank sections, each appearing only when the saved filter configuration
 * enables it. The caller passes a list position through newInstance, onCreate turns that position
 * into a QueryInventoryTransScanModel, and onCreateView loads the configuration from preferences,
 * binds the views and fills them. In the EPC section a GS1 key identifier decides which rows stay
 * visible and which label each row gets, so the visibility pass runs before the text pass. Empty
 * values are shown as " -" so that every visible row keeps its label.
 */
package com.tormevan.wedge.inventory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.GsonBuilder;
import com.tormevan.wedge.R;
import com.tormevan.wedge.db.query.QueryInventoryTransScanModel;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

/**
 * All state is set up in onCreate and onCreateView, and nothing refreshes the views afterwards, so
 * a later change to the scan list or to the stored configuration only shows in a newly created
 * sheet.
 */
public class InventoryTagDetailsBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Root layout of the sheet; init gives it a rounded white background.
     */
    private ConstraintLayout cl_parent;

    /**
     * The first four rows get text whenever a model is found; the remaining six belong to the EPC
     * memory bank section and are shown or hidden by key identifier.
     */
    private TextView tv_epc,tv_read_count,tv_rssi,tv_read_time, tv_gs1_key_identifier, tv_company_prefix, tv_reference, tv_itip_piece, tv_itip_total, tv_epc_serial;
    /**
     * USER and TID memory bank rows; tv_chip_make also serves as the single line for a TID read
     * error message.
     */
    private TextView tv_user_memory_details_in_string, tv_chip_make, tv_chip_model,tv_chip_serial, tv_chip_size_bits, tv_chip_size_bytes,tv_serialization_uri;

    private PreferenceHelper preferenceHelper;
    /**
     * Stays null unless preferences hold a configuration string that passes the helper check;
     * while null, all three memory bank sections are hidden.
     */
    private FilterConfigureObj configureObj = null;
    /**
     * The tag being shown; null when there are no arguments or the index is out of range, and then
     * displayTagDetails sets nothing.
     */
    private QueryInventoryTransScanModel queryInventoryTransScanModel;
    /**
     * Position in InventoryScanFragment.scanItemList, stored in the arguments under
     * "InventoryTagDetailsIndexPosition"; it keeps the default 0 without arguments, but then no
     * lookup is made.
     */
    private int indexPosition;

    /**
     * Builds a fresh fragment carrying the index in its arguments and leaves the fragment it is
     * called on unchanged; the list lookup happens later, in onCreate of the returned fragment,
     * and because arguments are restored with the fragment the index survives recreation.
     */
    public InventoryTagDetailsBottomSheetFragment newInstance(int index) {
        InventoryTagDetailsBottomSheetFragment fragment = new InventoryTagDetailsBottomSheetFragment();
        Bundle args = new Bundle();
        args.putInt("InventoryTagDetailsIndexPosition", index);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            indexPosition = getArguments().getInt("InventoryTagDetailsIndexPosition");
            // The tag is looked up by position in InventoryScanFragment.scanItemList; an index that
            // is not valid in that list leaves the model null. A recreated fragment reads the list
            // again and shows whatever is at that position then.
            if (indexPosition >= 0 && indexPosition < InventoryScanFragment.scanItemList.size()) {
                queryInventoryTransScanModel = InventoryScanFragment.scanItemList.get(indexPosition);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_inventory_scan_tag_details, container, false);
        // Must be set before getConfigureObj, which reads the stored configuration through it.
        preferenceHelper = PreferenceHelper.getInstance(getContext());
        getConfigureObj();
        // init runs before displayTagDetails because the display step writes text into the views
        // that init looks up and changes their visibility.
        init(view);
        displayTagDetails();
        return view;
    }

    /**
     * Reads the filter configuration as a JSON string from preferences and converts it with Gson
     * into a FilterConfigureObj; when Utility.checkNonEmptyStringWithLength rejects the stored
     * value, configureObj is left unchanged.
     */
    private void getConfigureObj() {
        String jsonArySt = preferenceHelper.getPreferenceValue(PreferenceHelper.FILTER_CONFIG_OBJ_VALUE, null);
        if (Utility.checkNonEmptyStringWithLength(jsonArySt)) {
            configureObj = new GsonBuilder().create().fromJson(jsonArySt, FilterConfigureObj.class);
        }
    }

    /**
     * Looks up every row view by id and then styles the root; it sets no text and no visibility.
     */
    private void init(View view) {
        tv_epc = view.findViewById(R.id.tv_epc);
        tv_read_count = view.findViewById(R.id.tv_read_count);
        tv_rssi = view.findViewById(R.id.tv_rssi);
        tv_read_time = view.findViewById(R.id.tv_read_time);
        tv_gs1_key_identifier = view.findViewById(R.id.tv_gs1_key_identifier);
        tv_company_prefix = view.findViewById(R.id.tv_company_prefix);
        tv_reference = view.findViewById(R.id.tv_reference);
        tv_itip_piece = view.findViewById(R.id.tv_itip_piece);
        tv_itip_total = view.findViewById(R.id.tv_itip_total);
        tv_epc_serial = view.findViewById(R.id.tv_epc_serial);


        tv_user_memory_details_in_string = view.findViewById(R.id.tv_user_memory_details_in_string);

        tv_chip_make = view.findViewById(R.id.tv_chip_make);
        tv_chip_model = view.findViewById(R.id.tv_chip_model);
        tv_chip_serial = view.findViewById(R.id.tv_chip_serial);
        tv_chip_size_bits = view.findViewById(R.id.tv_chip_size_bits);
        tv_chip_size_bytes = view.findViewById(R.id.tv_chip_size_bytes);

        tv_serialization_uri = view.findViewById(R.id.tv_serialization_uri);

        cl_parent = view.findViewById(R.id.cl_parent);

        setRoundedBackgroundColor();
    }


    /**
     * Gives cl_parent a rounded background through Utils, passing white for both colour arguments.
     */
    private void setRoundedBackgroundColor() {
        Utils.setRoundedBackgroundColors(getContext(), cl_parent, R.color.white, R.color.white);
    }


    /**
     * Fills the sheet in four parts: the base rows first, then the EPC, USER and TID sections,
     * each gated by its own flag on configureObj. Both early exits (no host activity, or no model)
     * set nothing, so the layout keeps its inflated defaults.
     */
    private void displayTagDetails() {
        if (getActivity() == null) {
            return;
        }
        if (queryInventoryTransScanModel != null) {

            tv_epc.setText(queryInventoryTransScanModel.getEpc_value());

            // Read count and RSSI are turned into text with String.valueOf and written beside
            // their labels by Utils.setMultiColorToTextView, which takes the view, the label and
            // the value.
            Utils.setMultiColorToTextView(tv_read_count, getActivity().getResources().getString(R.string.read_count_label),String.valueOf(queryInventoryTransScanModel.getRead_count()));
            Utils.setMultiColorToTextView(tv_rssi, getActivity().getResources().getString(R.string.rssi_label),String.valueOf(queryInventoryTransScanModel.getRssi_value()));

            // In the pattern, hh is the 12-hour clock hour and a adds the AM/PM marker, so the
            // time is shown in 12-hour form after month, day and four-digit year.
            String read_time = Utility.getDateString(queryInventoryTransScanModel.getRead_time(), "MM/dd/yyyy hh:mm:ss a", false);

            Utils.setMultiColorToTextView(tv_read_time, getActivity().getResources().getString(R.string.read_time_label),read_time);


            // The EPC section is filled only when a configuration exists and enables it; in every
            // other case all six EPC rows are hidden.
            if (configureObj != null && configureObj.isEPCMemoryBankEnabled()) {

                String company_prefix = queryInventoryTransScanModel.getCompany_prefix();
                Utils.setMultiColorToTextView(tv_company_prefix, getActivity().getResources().getString(R.string.company_prefix), Utils.isNotNullOrEmpty(company_prefix) ? company_prefix : " -");

                // A key identifier set in the configuration takes precedence over the one stored
                // on the tag, and the tag's own value is used only when the configured one is
                // empty; if both are empty the whole section is hidden.
                String key_identifier = configureObj.getEpcMemoryDecodeKeyIdentifier();
                if (Utils.isNullOrEmpty(key_identifier)) {
                    key_identifier = queryInventoryTransScanModel.getKey_identifier();
                }

                // Visibility first, then text: showCorrespondingKeyIdentifierFields resets and
                // reveals rows, and setValuesToFields then writes the texts and makes only small
                // visibility changes.
                if (Utils.isNotNullOrEmpty(key_identifier)) {
                    showCorrespondingKeyIdentifierFields(key_identifier);
                    setValuesToFields(key_identifier);
                } else {
                    hideEPCMemoryBankFields();
                }
            } else {
                hideEPCMemoryBankFields();
            }


            // The USER section has a single row; when the stored string is empty the row still
            // shows its label with " -".
            if (configureObj != null && configureObj.isUSERMemoryBankEnabled()) {
                String user_memory_bank_data_in_string = queryInventoryTransScanModel.getUser_memory_bank_data_in_string();
                Utils.setMultiColorToTextView(tv_user_memory_details_in_string, getActivity().getResources().getString(R.string.user_memory_bank_label),Utils.isNotNullOrEmpty(user_memory_bank_data_in_string) ? user_memory_bank_data_in_string : " -");
            } else {
                hideUSERMemoryBankFields();
            }


            if (configureObj != null && configureObj.isTIDMemoryBankEnabled()) {
                String tid_memory_bank_data = queryInventoryTransScanModel.getTid_memory_bank_data();

                // If the stored TID data contains the text "Error Reading TID Memory", the six
                // chip rows are replaced by that message alone, shown in tv_chip_make under the
                // TID label; otherwise all six rows are shown with their chip values.
                if (tid_memory_bank_data.contains("Error Reading TID Memory")) {
                    hideTIDMemoryBankFields();
                    // tv_chip_make is made visible again right after hideTIDMemoryBankFields hid
                    // it, so that it can carry the error text.
                    tv_chip_make.setVisibility(View.VISIBLE);
                    Utils.setMultiColorToTextView(tv_chip_make, getActivity().getResources().getString(R.string.tid_memory_bank_label),tid_memory_bank_data);
                } else {
                    showTIDMemoryBankFields();

                    String tid_chip_make = queryInventoryTransScanModel.getTid_chip_make();
                    String tid_chip_model = queryInventoryTransScanModel.getTid_chip_model();
                    String tid_chip_serial_number = queryInventoryTransScanModel.getTid_chip_serial_number();
                    String tid_chip_serial_number_size_bits = queryInventoryTransScanModel.getTid_chip_serial_number_size_bits();
                    String tid_chip_serial_number_size_bytes = queryInventoryTransScanModel.getTid_chip_serial_number_size_bytes();
                    String tid_chip_serial_uri = queryInventoryTransScanModel.getTid_chip_serial_uri();

                    // Each chip value falls back to " -" when empty, so the row still shows its
                    // label.
                    Utils.setMultiColorToTextView(tv_chip_make, getActivity().getResources().getString(R.string.chip_manufacturer_label),Utils.isNotNullOrEmpty(tid_chip_make) ? tid_chip_make : " -");
                    Utils.setMultiColorToTextView(tv_chip_model, getActivity().getResources().getString(R.string.chip_model_label),Utils.isNotNullOrEmpty(tid_chip_model) ? tid_chip_model : " -");
                    Utils.setMultiColorToTextView(tv_chip_serial, getActivity().getResources().getString(R.string.chip_serial_label),Utils.isNotNullOrEmpty(tid_chip_serial_number) ? tid_chip_serial_number : " -");
                    Utils.setMultiColorToTextView(tv_chip_size_bits, getActivity().getResources().getString(R.string.chip_serial_size_bites_label),Utils.isNotNullOrEmpty(tid_chip_serial_number_size_bits) ? tid_chip_serial_number_size_bits : " -");
                    Utils.setMultiColorToTextView(tv_chip_size_bytes, getActivity().getResources().getString(R.string.chip_serial_size_bytes_label),Utils.isNotNullOrEmpty(tid_chip_serial_number_size_bytes) ? tid_chip_serial_number_size_bytes : " -");
                    Utils.setMultiColorToTextView(tv_serialization_uri, getActivity().getResources().getString(R.string.chip_serial_uri_label),Utils.isNotNullOrEmpty(tid_chip_serial_uri) ? tid_chip_serial_uri : " -");

                }
            } else {
                hideTIDMemoryBankFields();
            }

        }
    }


    /**
     * Sets the EPC rows' visibility for a key identifier. It first hides all six rows, then shows
     * the key identifier and company prefix rows, then adds rows by type: eight types get
     * reference and serial, six get reference only, ITIP gets all six rows, and SSCC gets serial
     * only. Matching is exact and case-sensitive, so an unlisted value such as "sgtin" leaves only
     * the two common rows.
     */
    private void showCorrespondingKeyIdentifierFields(String keyIdentifier){
        hideEPCMemoryBankFields();
        tv_gs1_key_identifier.setVisibility(View.VISIBLE);
        tv_company_prefix.setVisibility(View.VISIBLE);
        switch (keyIdentifier){
            case "SGTIN":
            case "CPI":
            case "GDTI":
            case "GRAI":
            case "LGTIN":
            case "SGCN":
            case "SGLN":
            case "UPUI":
                showReference();
                showEPCSerial();
                break;
            case "GSRN":
            case "GSRNP":
            case "GIAI":
            case "PGLN":
            case "GSIN":
            case "GINC":
                showReference();
                break;
            case "ITIP":
                showEPCMemoryBankFields();
                break;
            case "SSCC":
                showEPCSerial();
                break;
        }
    }

    private void hideReference(){
        tv_reference.setVisibility(View.GONE);
    }

    private void showReference(){
        tv_reference.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the six EPC rows; it is also the reset step at the start of
     * showCorrespondingKeyIdentifierFields, so earlier visibility never carries over.
     */
    private void hideEPCMemoryBankFields() {
        tv_gs1_key_identifier.setVisibility(View.GONE);
        tv_company_prefix.setVisibility(View.GONE);
        tv_reference.setVisibility(View.GONE);
        tv_itip_piece.setVisibility(View.GONE);
        tv_itip_total.setVisibility(View.GONE);
        tv_epc_serial.setVisibility(View.GONE);
    }

    /**
     * Shows all six EPC rows; only the ITIP case calls it.
     */
    private void showEPCMemoryBankFields() {
        tv_gs1_key_identifier.setVisibility(View.VISIBLE);
        tv_company_prefix.setVisibility(View.VISIBLE);
        tv_reference.setVisibility(View.VISIBLE);
        tv_itip_piece.setVisibility(View.VISIBLE);
        tv_itip_total.setVisibility(View.VISIBLE);
        tv_epc_serial.setVisibility(View.VISIBLE);
    }

    private void showEPCSerial() {
        tv_epc_serial.setVisibility(View.VISIBLE);
    }

    private void hidePieceAndTotal(){
        tv_itip_piece.setVisibility(View.GONE);
        tv_itip_total.setVisibility(View.GONE);

    }

    private void showPieceAndTotal(){
        tv_itip_piece.setVisibility(View.VISIBLE);
        tv_itip_total.setVisibility(View.VISIBLE);
    }

    private void hideSerial(){
        tv_epc_serial.setVisibility(View.GONE);
    }

    private void hideUSERMemoryBankFields() {
        tv_user_memory_details_in_string.setVisibility(View.GONE);

    }

    /**
     * Hides all six TID rows, tv_chip_make included, which the error path then shows again.
     */
    private void hideTIDMemoryBankFields() {

        tv_chip_make.setVisibility(View.GONE);
        tv_chip_model.setVisibility(View.GONE);
        tv_chip_serial.setVisibility(View.GONE);
        tv_chip_size_bits.setVisibility(View.GONE);
        tv_chip_size_bytes.setVisibility(View.GONE);
        tv_serialization_uri.setVisibility(View.GONE);
    }

    private void showTIDMemoryBankFields() {
        tv_chip_make.setVisibility(View.VISIBLE);
        tv_chip_model.setVisibility(View.VISIBLE);
        tv_chip_serial.setVisibility(View.VISIBLE);
        tv_chip_size_bits.setVisibility(View.VISIBLE);
        tv_chip_size_bytes.setVisibility(View.VISIBLE);
        tv_serialization_uri.setVisibility(View.VISIBLE);
    }

    /**
     * Writes a label and value pair into one row, putting " -" in place of a value that
     * Utils.isNotNullOrEmpty rejects; the row's visibility is left unchanged.
     */
    private void setKeyNameAndValueForField(TextView textView, String key, String value){
        Utils.setMultiColorToTextView(textView, key,Utils.isNotNullOrEmpty(value) ? value : " -");
    }

    /**
     * Fills the EPC rows using labels that depend on the key identifier. The model's reference and
     * serial are shown under labels chosen per type: for SGLN the reference is labelled as a
     * location reference and the serial as an extension, and for UPUI the serial uses
     * R.string.tpx. It must run after showCorrespondingKeyIdentifierFields, whose visibility it
     * keeps apart from the show and hide calls in the ITIP, SSCC and reference-only cases.
     */
    private void setValuesToFields(String key_identifier){
        // This row shows the identifier stored on the tag, not the parameter. If the configuration
        // overrides it, say with SGTIN configured and SSCC stored, the rows follow SGTIN while
        // this row reads SSCC.
        setKeyNameAndValueForField(tv_gs1_key_identifier,getActivity().getResources().getString(R.string.gs1_key_id_label), queryInventoryTransScanModel.getKey_identifier());
        if(Utils.isNotNullOrEmpty(key_identifier)){
            // An unlisted identifier matches no case and leaves the reference, piece, total and
            // serial rows without text; the visibility pass has already hidden them.
            switch (key_identifier){
                case "SGTIN":
                case "LGTIN":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.item_reference), queryInventoryTransScanModel.getReference());
                    setKeyNameAndValueForField(tv_epc_serial, getActivity().getResources().getString(R.string.serial_number), queryInventoryTransScanModel.getSerial());
                    break;
                case "ITIP":
                    // ITIP is the only case that fills the piece and total rows, which are shown
                    // here before their texts are written.
                    showPieceAndTotal();
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.item_reference), queryInventoryTransScanModel.getReference());
                    setKeyNameAndValueForField(tv_itip_piece, getActivity().getResources().getString(R.string.itipiece), queryInventoryTransScanModel.getItip_piece());
                    setKeyNameAndValueForField(tv_itip_total, getActivity().getResources().getString(R.string.itip_total), queryInventoryTransScanModel.getItip_total());
                    setKeyNameAndValueForField(tv_epc_serial, getActivity().getResources().getString(R.string.serial_number), queryInventoryTransScanModel.getSerial());

                    break;
                case "GRAI":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.asset_type), queryInventoryTransScanModel.getReference());
                    setKeyNameAndValueForField(tv_epc_serial, getActivity().getResources().getString(R.string.serial_number), queryInventoryTransScanModel.getSerial());
                    break;
                case "GSRN":
                case "GSRNP":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.service_reference), queryInventoryTransScanModel.getReference());
                    // The reference-only types (GSRN, GSRNP, PGLN, GSIN, GINC, GIAI) hide the
                    // serial row here, as the visibility pass also did.
                    hideSerial();
                    break;
                case "UPUI":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.item_reference), queryInventoryTransScanModel.getReference());
                    setKeyNameAndValueForField(tv_epc_serial, getActivity().getResources().getString(R.string.tpx), queryInventoryTransScanModel.getSerial());
                    break;
                case "SGLN":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.location_reference), queryInventoryTransScanModel.getReference());
                    setKeyNameAndValueForField(tv_epc_serial, getActivity().getResources().getString(R.string.extension), queryInventoryTransScanModel.getSerial());
                    break;
                case "PGLN":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.party_reference), queryInventoryTransScanModel.getReference());
                    hideSerial();
                    break;
                case "GSIN":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.shipper_reference), queryInventoryTransScanModel.getReference());
                    hideSerial();
                    break;
                case "GINC":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.consignment_reference), queryInventoryTransScanModel.getReference());
                    hideSerial();
                    break;
                case "GDTI":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.doc_type), queryInventoryTransScanModel.getReference());
                    setKeyNameAndValueForField(tv_epc_serial, getActivity().getResources().getString(R.string.serial_number), queryInventoryTransScanModel.getSerial());
                    break;
                case "GIAI":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.individual_asset_reference), queryInventoryTransScanModel.getReference());
                    hideSerial();
                    break;
                case "CPI":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.cp_reference), queryInventoryTransScanModel.getReference());
                    setKeyNameAndValueForField(tv_epc_serial, getActivity().getResources().getString(R.string.cp_serial_number), queryInventoryTransScanModel.getSerial());
                    break;
                case "SGCN":
                    setKeyNameAndValueForField(tv_reference, getActivity().getResources().getString(R.string.coupon_reference), queryInventoryTransScanModel.getReference());
                    setKeyNameAndValueForField(tv_epc_serial, getActivity().getResources().getString(R.string.serial_number), queryInventoryTransScanModel.getSerial());
                    break;
                case "SSCC":
                    // SSCC has no reference row: it is hidden, and only the serial row gets text.
                    hideReference();
                    setKeyNameAndValueForField(tv_epc_serial, getActivity().getResources().getString(R.string.serial_number), queryInventoryTransScanModel.getSerial());
                    break;
            }


        }



    }


    @Override
    public void onClick(View v) {


    }


}
