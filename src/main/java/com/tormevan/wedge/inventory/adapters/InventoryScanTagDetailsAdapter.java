/*
 * Turns a list of inventory scan records into swipeable detail pages, one per record, for an
 * Android ViewPager. instantiateItem inflates a page, stores each of its widgets in the adapter's
 * instance fields, then calls displayTagDetails, which fills those fields from the record at that
 * position. displayTagDetails decides which EPC, USER and TID memory-bank sections to show from
 * the FilterConfigureObj flags and the record's key identifier. The show and hide helpers all act
 * on whichever page was bound last, so binding must come before any of them is called.
 */
package com.tormevan.wedge.inventory.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tormevan.wedge.R;
import com.tormevan.wedge.db.query.QueryInventoryTransScanModel;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import java.util.ArrayList;

/**
 * One instance serves every page, but it holds only a single set of widget references. These are
 * rebound each time a page is instantiated.
 */
public class InventoryScanTagDetailsAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Scan records in page order: page index n shows element n, and the list's size is the page
     * count.
     */
    private ArrayList<QueryInventoryTransScanModel> arrayList;
    /**
     * Optional display settings; every branch that reads it checks it for null first and treats
     * null as all memory banks and sensor display switched off.
     */
    private FilterConfigureObj configureObj = null;
    /**
     * Divider or section views of the current page: v_section_epc and v_section_user belong to the
     * EPC and USER sections, and v2 is toggled together with the TID fields.
     */
    private View v_section_user, v_section_epc, v2;
    /**
     * Widgets of the most recently instantiated page, assigned in instantiateItem; names ending in
     * _label hold captions and the others hold values.
     */
    private TextView tv_read_count_label, tv_rssi_label, tv_read_time_label, tv_sensor_status_label, tv_sensor_status, tv_gs1_key_identifier_label, tv_gs1_key_identifier_value_label, tv_gs1_key_identifier_value, tv_company_prefix_label, tv_reference_label, tv_itip_piece_label, tv_itip_total_label, tv_epc_serial_label, tv_user_memory_details_label, tv_tid_mem_bank, tv_chip_make_label, tv_chip_model_label, tv_chip_serial_label, tv_chip_size_bits_label, tv_chip_size_bytes_label, tv_serialization_uri_label, tv_epc_mem_bank, tv_epc, tv_read_count, tv_rssi, tv_read_time, tv_gs1_key_identifier, tv_company_prefix, tv_reference, tv_itip_piece, tv_itip_total, tv_epc_serial, tv_user_memory_details_in_string, tv_chip_make, tv_chip_model, tv_chip_serial, tv_chip_size_bits, tv_chip_size_bytes, tv_serialization_uri;

    /**
     * Keeps the list and config by reference; pages are read from the list only when the pager
     * instantiates them.
     */
    public InventoryScanTagDetailsAdapter(ArrayList<QueryInventoryTransScanModel> arrayList, Context context, FilterConfigureObj configureObj) {
        this.arrayList = arrayList;
        this.context = context;
        this.configureObj = configureObj;
    }

    /**
     * Fills the current page's widgets from one record and sets the visibility of each memory-bank
     * section; a null model leaves the freshly inflated layout as it is. Must run after
     * instantiateItem has bound the fields for this page.
     */
    private void displayTagDetails(QueryInventoryTransScanModel model) {
        if (model != null) {
            tv_epc.setText(model.getEpc_value());
            setTextToView(tv_read_count, String.valueOf(model.getRead_count()));
            // Shows RSSI as a negative value whatever sign it is stored with: "+45" becomes "-45",
            // "45" becomes "-45", and "-60" is left as is. "dBm" is then appended, e.g. "-45dBm".
            String actual_rssi = String.valueOf(model.getRssi_value());
            if (actual_rssi.contains("+")) {
                actual_rssi = actual_rssi.replace("+", "-");
            } else if (!actual_rssi.contains("-")) {
                actual_rssi = "-" + actual_rssi;
            }
            setTextToView(tv_rssi, actual_rssi + "dBm");
            // The read time is first formatted with the 12-hour pattern; its output string is then
            // passed to Utils.getUTCDateTimeAsString using that same pattern as both input and
            // output, so the displayed text keeps that format.
            String dateString = Utility.getDateString(model.getRead_time(), "MM/dd/yyyy hh:mm:ss a", false);
            dateString = Utils.getUTCDateTimeAsString(dateString, "MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy hh:mm:ss a");
            setTextToView(tv_read_time, dateString);
            setTextToView(tv_sensor_status, String.valueOf(model.getSensor_tag_status()));

            // The EPC section needs a config object with the EPC bank flag set; otherwise every
            // EPC widget, including the section divider, is hidden.
            if (configureObj != null && configureObj.isEPCMemoryBankEnabled()) {
                String cp = model.getCompany_prefix();
                // setTextToView already puts " -" in place of null or empty text, so a missing
                // company prefix shows as " -".
                setTextToView(tv_company_prefix, !Utils.isNotNullOrEmpty(cp) ? " -" : cp);

                // The record's own key identifier takes priority. The configured decode key is
                // used only when the record's value is null or empty.
                String keyIdentifier = model.getKey_identifier();

                if (Utils.isNullOrEmpty(keyIdentifier)) {
                    keyIdentifier = configureObj.getEpcMemoryDecodeKeyIdentifier();
                }

                // When neither source gives a key, the EPC section is hidden even though the bank
                // is enabled. Otherwise visibility is set first and text second, because
                // setValuesToFields hides some widgets per key on top of that visibility.
                if (Utils.isNotNullOrEmpty(keyIdentifier)) {
                    showCorrespondingKeyIdentifierFields(keyIdentifier);
                    // The fallback key from the config decides the layout and labels, but
                    // setValuesToFields still shows the record's own key identifier value. With
                    // the fallback, the key field therefore reads " -".
                    setValuesToFields(keyIdentifier, model);
                } else {
                    hideEPCMemoryBankFields();
                }

            } else {
                hideEPCMemoryBankFields();
            }

            // The USER section has only a caption, a value and a divider. When it is disabled,
            // hideUSERMemoryBankFields removes all three.
            if (configureObj != null && configureObj.isUSERMemoryBankEnabled()) {
                String userBankStr = model.getUser_memory_bank_data_in_string();
                setTextToView(tv_user_memory_details_in_string, !Utils.isNotNullOrEmpty(userBankStr) ? " -" : userBankStr);
            } else {
                hideUSERMemoryBankFields();
            }

            // The TID section has three outcomes: hidden when disabled or the config is null, a
            // single error row, or the full chip breakdown.
            if (configureObj != null && configureObj.isTIDMemoryBankEnabled()) {
                String tidMemValue = model.getTid_memory_bank_data();
                // A read error is detected by this substring in the TID text. All TID widgets are
                // hidden, then only the chip-make pair is shown again to carry the error message.
                if (tidMemValue != null && tidMemValue.contains("Error Reading TID Memory")) {
                    hideTIDMemoryBankFields();
                    tv_chip_make_label.setVisibility(View.VISIBLE);
                    tv_chip_make.setVisibility(View.VISIBLE);
                    // In the error case the chip-make caption is relabelled as the TID memory
                    // bank, so the row reads as the bank label followed by the error text.
                    tv_chip_make_label.setText(context.getResources().getString(R.string.tid_memory_bank_label));
                    setTextToView(tv_chip_make, tidMemValue);
                } else {
                    // Non-error path: all TID widgets are made visible, and the chip-make caption
                    // is set back to the manufacturer text. Each missing chip attribute then shows
                    // " -".
                    showTIDMemoryBankFields();

                    String chip_make = model.getTid_chip_make();
                    String chip_model = model.getTid_chip_model();
                    String chip_serial = model.getTid_chip_serial_number();
                    String chip_size_bits = model.getTid_chip_serial_number_size_bits();
                    String chip_size_bytes = model.getTid_chip_serial_number_size_bytes();
                    String chip_serial_uri = model.getTid_chip_serial_uri();

                    tv_chip_make_label.setText(context.getResources().getString(R.string.chip_manufacturer_label));
                    setTextToView(tv_chip_make, !Utils.isNotNullOrEmpty(chip_make) ? " -" : chip_make);
                    setTextToView(tv_chip_model, !Utils.isNotNullOrEmpty(chip_model) ? " -" : chip_model);
                    setTextToView(tv_chip_serial, !Utils.isNotNullOrEmpty(chip_serial) ? " -" : chip_serial);
                    setTextToView(tv_chip_size_bits, !Utils.isNotNullOrEmpty(chip_size_bits) ? " -" : chip_size_bits);
                    setTextToView(tv_chip_size_bytes, !Utils.isNotNullOrEmpty(chip_size_bytes) ? " -" : chip_size_bytes);
                    // The condition is written the other way round from the lines above, but the
                    // result is the same: " -" when the URI is null or empty.
                    setTextToView(tv_serialization_uri, Utils.isNotNullOrEmpty(chip_serial_uri) ? chip_serial_uri : " -");
                }
            } else {
                hideTIDMemoryBankFields();
            }

        }
    }

    /**
     * Hides the whole EPC block, values, captions and divider alike.
     * showCorrespondingKeyIdentifierFields calls it first so that each key starts from a blank
     * section.
     */
    private void hideEPCMemoryBankFields() {
        tv_epc_mem_bank.setVisibility(View.GONE);
        tv_gs1_key_identifier_label.setVisibility(View.GONE);
        tv_gs1_key_identifier_value_label.setVisibility(View.GONE);
        tv_gs1_key_identifier_value.setVisibility(View.GONE);
        tv_company_prefix_label.setVisibility(View.GONE);
        tv_reference_label.setVisibility(View.GONE);
        tv_itip_piece_label.setVisibility(View.GONE);
        tv_itip_total_label.setVisibility(View.GONE);
        tv_epc_serial_label.setVisibility(View.GONE);
        tv_gs1_key_identifier.setVisibility(View.GONE);
        tv_company_prefix.setVisibility(View.GONE);
        tv_reference.setVisibility(View.GONE);
        tv_itip_piece.setVisibility(View.GONE);
        tv_itip_total.setVisibility(View.GONE);
        tv_epc_serial.setVisibility(View.GONE);
        v_section_epc.setVisibility(View.GONE);
    }

    /**
     * Hides only the serial row; used for keys whose layout has no serial value.
     */
    private void hideSerial() {
        tv_epc_serial_label.setVisibility(View.GONE);
        tv_epc_serial.setVisibility(View.GONE);
    }

    /**
     * Hides every TID caption and value and the v2 view. The error path in displayTagDetails
     * relies on this before re-showing one row.
     */
    private void hideTIDMemoryBankFields() {
        tv_tid_mem_bank.setVisibility(View.GONE);
        tv_chip_make_label.setVisibility(View.GONE);
        tv_chip_model_label.setVisibility(View.GONE);
        tv_chip_serial_label.setVisibility(View.GONE);
        tv_chip_size_bits_label.setVisibility(View.GONE);
        tv_chip_size_bytes_label.setVisibility(View.GONE);
        tv_serialization_uri_label.setVisibility(View.GONE);
        tv_chip_make.setVisibility(View.GONE);
        tv_chip_model.setVisibility(View.GONE);
        tv_chip_serial.setVisibility(View.GONE);
        tv_chip_size_bits.setVisibility(View.GONE);
        tv_chip_size_bytes.setVisibility(View.GONE);
        tv_serialization_uri.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
    }

    /**
     * Hides the USER caption, value and divider together.
     */
    private void hideUSERMemoryBankFields() {
        tv_user_memory_details_label.setVisibility(View.GONE);
        tv_user_memory_details_in_string.setVisibility(View.GONE);
        v_section_user.setVisibility(View.GONE);
    }

    /**
     * Single point of the " -" placeholder: null or empty text becomes " -", and any other string
     * is shown unchanged.
     */
    private void setTextToView(TextView tvView, String value) {
        tvView.setText(!Utils.isNotNullOrEmpty(value) ? " -" : value);
    }

    /**
     * Sets the captions and values that depend on the key, after
     * showCorrespondingKeyIdentifierFields has set visibility. The string switch is
     * case-sensitive, so a key such as "sgtin" reaches default and leaves the captions from the
     * layout in place.
     */
    private void setValuesToFields(String keyIdentifier, QueryInventoryTransScanModel model) {

        // This shows the record's key identifier, not the keyIdentifier parameter, so it reads "
        // -" when the key came from the config fallback.
        setTextToView(tv_gs1_key_identifier, model.getKey_identifier());

        if (Utils.isNotNullOrEmpty(keyIdentifier)) {
            switch (keyIdentifier) {
                case "CPI":
                    // CPI has no separate GS1 key value row, so that pair is hidden again; only
                    // the reference and serial captions are changed.
                    tv_gs1_key_identifier_value_label.setVisibility(View.GONE);
                    tv_gs1_key_identifier_value.setVisibility(View.GONE);

                    tv_reference_label.setText(context.getResources().getString(R.string.cp_reference));
                    setTextToView(tv_reference, model.getReference());
                    tv_epc_serial_label.setText(context.getResources().getString(R.string.cp_serial_number));
                    setTextToView(tv_epc_serial, model.getSerial());
                    break;
                case "GDTI":
                    tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.gdti_label));
                    // Key values are set with setText directly rather than setTextToView, so a
                    // missing value shows as empty text, not " -".
                    tv_gs1_key_identifier_value.setText(model.getGdti());

                    tv_reference_label.setText(context.getResources().getString(R.string.doc_type));
                    setTextToView(tv_reference, model.getReference());
                    tv_epc_serial_label.setText(context.getResources().getString(R.string.serial_number));
                    setTextToView(tv_epc_serial, model.getSerial());
                    break;
                case "GRAI":
                    tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.grai_label));
                    tv_gs1_key_identifier_value.setText(model.getGrai());

                    tv_reference_label.setText(context.getResources().getString(R.string.asset_type));
                    setTextToView(tv_reference, model.getReference());
                    tv_epc_serial_label.setText(context.getResources().getString(R.string.serial_number));
                    setTextToView(tv_epc_serial, model.getSerial());
                    break;
                case "SGCN":
                    tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.gcn_label));
                    tv_gs1_key_identifier_value.setText(model.getGcn());

                    tv_reference_label.setText(context.getResources().getString(R.string.coupon_reference));
                    setTextToView(tv_reference, model.getReference());
                    tv_epc_serial_label.setText(context.getResources().getString(R.string.serial_number));
                    setTextToView(tv_epc_serial, model.getSerial());
                    break;
                case "SGTIN":
                case "LGTIN":
                    tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.gtin_label));
                    tv_gs1_key_identifier_value.setText(model.getGtin());

                    tv_reference_label.setText(context.getResources().getString(R.string.item_reference));
                    setTextToView(tv_reference, model.getReference());
                    tv_epc_serial_label.setText(context.getResources().getString(R.string.serial_number));
                    setTextToView(tv_epc_serial, model.getSerial());
                    break;
                case "SGLN":
                    tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.gln_label));
                    tv_gs1_key_identifier_value.setText(model.getGln());

                    tv_reference_label.setText(context.getResources().getString(R.string.location_reference));
                    setTextToView(tv_reference, model.getReference());
                    tv_epc_serial_label.setText(context.getResources().getString(R.string.extension));
                    setTextToView(tv_epc_serial, model.getSerial());
                    break;
                case "SSCC":
                    tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.sscc_label));
                    tv_gs1_key_identifier_value.setText(model.getSscc());

                    // SSCC shows the key value and serial but no reference; the reference row is
                    // already hidden by the visibility step, and this keeps it so.
                    hideReference();
                    tv_epc_serial_label.setText(context.getResources().getString(R.string.serial_number));
                    setTextToView(tv_epc_serial, model.getSerial());
                    break;
                case "ITIP":
                    tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.itip_label));
                    tv_gs1_key_identifier_value.setText(model.getItip());

                    // ITIP is the only key whose layout includes piece and total;
                    // showEPCMemoryBankFields already made them visible, and this call repeats it.
                    showPieceAndTotal();

                    tv_reference_label.setText(context.getResources().getString(R.string.item_reference));
                    setTextToView(tv_reference, model.getReference());
                    setTextToView(tv_itip_piece, model.getItip_piece());
                    setTextToView(tv_itip_total, model.getItip_total());
                    tv_epc_serial_label.setText(context.getResources().getString(R.string.serial_number));
                    setTextToView(tv_epc_serial, model.getSerial());
                    break;
                case "GSIN":
                    tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.gsin_label));
                    tv_gs1_key_identifier_value.setText(model.getGsin());

                    tv_reference_label.setText(context.getResources().getString(R.string.shipper_reference));
                    setTextToView(tv_reference, model.getReference());
                    // GSIN, like PGLN, GIAI, GINC, GSRN and GSRNP, has no serial row, so the
                    // serial caption and value stay hidden.
                    hideSerial();
                    break;
                case "UPUI":
                    tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.upui_label));
                    tv_gs1_key_identifier_value.setText(model.getUpui());

                    tv_reference_label.setText(context.getResources().getString(R.string.item_reference));
                    setTextToView(tv_reference, model.getReference());
                    tv_epc_serial_label.setText(context.getResources().getString(R.string.tpx));
                    setTextToView(tv_epc_serial, model.getSerial());
                    break;
                case "PGLN":
                    tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.pgln_label));
                    tv_gs1_key_identifier_value.setText(model.getPgln());

                    tv_reference_label.setText(context.getResources().getString(R.string.party_reference));
                    setTextToView(tv_reference, model.getReference());
                    hideSerial();
                    break;
                case "GIAI":
                case "GINC":
                    // Both keys share this branch; the inner check only picks the reference
                    // caption, and neither key has a separate key value row.
                    if (keyIdentifier.equalsIgnoreCase("GIAI")) {
                        tv_reference_label.setText(context.getResources().getString(R.string.individual_asset_reference));
                    } else if (keyIdentifier.equalsIgnoreCase("GINC")) {
                        tv_reference_label.setText(context.getResources().getString(R.string.consignment_reference));
                    }

                    tv_gs1_key_identifier_value_label.setVisibility(View.GONE);
                    tv_gs1_key_identifier_value.setVisibility(View.GONE);

                    setTextToView(tv_reference, model.getReference());
                    hideSerial();
                    break;
                case "GSRN":
                case "GSRNP":
                    // GSRN and GSRNP share the service reference caption; only the key value
                    // caption and value differ.
                    if (keyIdentifier.equalsIgnoreCase("GSRN")) {
                        tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.gsrn_label));
                        tv_gs1_key_identifier_value.setText(model.getGsrn());
                    } else {
                        tv_gs1_key_identifier_value_label.setText(context.getResources().getString(R.string.gsrnp_label));
                        tv_gs1_key_identifier_value.setText(model.getGsrnp());
                    }

                    tv_reference_label.setText(context.getResources().getString(R.string.service_reference));
                    setTextToView(tv_reference, model.getReference());
                    hideSerial();
                    break;
                // Keys not listed get no text changes beyond the key identifier field set above.
                default:
                    break;
            }
        }
    }

    /**
     * Hides the reference caption and value as a pair.
     */
    private void hideReference() {
        tv_reference_label.setVisibility(View.GONE);
        tv_reference.setVisibility(View.GONE);
    }

    /**
     * Resets the EPC section with a full hide, shows the rows every key shares, then uses the
     * key's group to add reference, serial or the full ITIP set. Example: "SGLN" shows reference
     * and serial; "PGLN" shows reference only; an unknown key shows just the key identifier and
     * company prefix.
     */
    private void showCorrespondingKeyIdentifierFields(String keyIdentifier) {
        hideEPCMemoryBankFields();

        tv_epc_mem_bank.setVisibility(View.VISIBLE);
        tv_gs1_key_identifier_label.setVisibility(View.VISIBLE);
        tv_gs1_key_identifier_value_label.setVisibility(View.VISIBLE);
        tv_gs1_key_identifier_value.setVisibility(View.VISIBLE);
        tv_gs1_key_identifier.setVisibility(View.VISIBLE);
        tv_company_prefix_label.setVisibility(View.VISIBLE);
        tv_company_prefix.setVisibility(View.VISIBLE);

        // Only the ITIP case calls showEPCMemoryBankFields, which is also the only path here that
        // makes v_section_epc visible again after the reset.
        switch (keyIdentifier) {
            case "GDTI":
            case "GRAI":
            case "SGTIN":
            case "LGTIN":
            case "SGCN":
            case "SGLN":
            case "UPUI":
            case "CPI":
                // CPI is in the reference-and-serial group but hides its key value pair, to match
                // setValuesToFields.
                if (keyIdentifier.equalsIgnoreCase("CPI")) {
                    tv_gs1_key_identifier_value_label.setVisibility(View.GONE);
                    tv_gs1_key_identifier_value.setVisibility(View.GONE);
                }
                showReference();
                // falls through: these keys also show the serial
            case "SSCC":
                // Reached by SSCC directly and by every key of the group above through the
                // fall-through, so all of them show the serial row.
                showEPCSerial();
                break;
            // showEPCMemoryBankFields makes every EPC widget visible, piece and total included.
            case "ITIP":
                showEPCMemoryBankFields();
                break;
            // This group shows reference but no serial. Within it, GIAI and GINC also hide the key
            // value pair, to match setValuesToFields.
            case "GSIN":
            case "PGLN":
            case "GIAI":
            case "GINC":
            case "GSRNP":
            case "GSRN":
                if (keyIdentifier.equalsIgnoreCase("GIAI") || keyIdentifier.equalsIgnoreCase("GINC")) {
                    tv_gs1_key_identifier_value_label.setVisibility(View.GONE);
                    tv_gs1_key_identifier_value.setVisibility(View.GONE);
                }
                showReference();
                break;
            // Unknown keys hide the key value pair, so only the key identifier, company prefix and
            // memory-bank heading stay visible.
            default:
                tv_gs1_key_identifier_value_label.setVisibility(View.GONE);
                tv_gs1_key_identifier_value.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Makes the whole EPC block and its divider visible; only the ITIP branch uses it.
     */
    private void showEPCMemoryBankFields() {
        tv_epc_mem_bank.setVisibility(View.VISIBLE);
        tv_gs1_key_identifier_label.setVisibility(View.VISIBLE);
        tv_gs1_key_identifier_value_label.setVisibility(View.VISIBLE);
        tv_gs1_key_identifier_value.setVisibility(View.VISIBLE);
        tv_company_prefix_label.setVisibility(View.VISIBLE);
        tv_reference_label.setVisibility(View.VISIBLE);
        tv_itip_piece_label.setVisibility(View.VISIBLE);
        tv_itip_total_label.setVisibility(View.VISIBLE);
        tv_epc_serial_label.setVisibility(View.VISIBLE);
        tv_gs1_key_identifier.setVisibility(View.VISIBLE);
        tv_company_prefix.setVisibility(View.VISIBLE);
        tv_reference.setVisibility(View.VISIBLE);
        tv_itip_piece.setVisibility(View.VISIBLE);
        tv_itip_total.setVisibility(View.VISIBLE);
        tv_epc_serial.setVisibility(View.VISIBLE);
        v_section_epc.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the serial caption and value, which hideEPCMemoryBankFields had hidden.
     */
    private void showEPCSerial() {
        tv_epc_serial_label.setVisibility(View.VISIBLE);
        tv_epc_serial.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the ITIP piece and total rows.
     */
    private void showPieceAndTotal() {
        tv_itip_piece_label.setVisibility(View.VISIBLE);
        tv_itip_piece.setVisibility(View.VISIBLE);
        tv_itip_total_label.setVisibility(View.VISIBLE);
        tv_itip_total.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the reference caption and value as a pair.
     */
    private void showReference() {
        tv_reference_label.setVisibility(View.VISIBLE);
        tv_reference.setVisibility(View.VISIBLE);
    }

    /**
     * Shows every TID caption and value plus v2; the opposite of hideTIDMemoryBankFields.
     */
    private void showTIDMemoryBankFields() {
        tv_tid_mem_bank.setVisibility(View.VISIBLE);
        tv_chip_make_label.setVisibility(View.VISIBLE);
        tv_chip_model_label.setVisibility(View.VISIBLE);
        tv_chip_serial_label.setVisibility(View.VISIBLE);
        tv_chip_size_bits_label.setVisibility(View.VISIBLE);
        tv_chip_size_bytes_label.setVisibility(View.VISIBLE);
        tv_serialization_uri_label.setVisibility(View.VISIBLE);
        tv_chip_make.setVisibility(View.VISIBLE);
        tv_chip_model.setVisibility(View.VISIBLE);
        tv_chip_serial.setVisibility(View.VISIBLE);
        tv_chip_size_bits.setVisibility(View.VISIBLE);
        tv_chip_size_bytes.setVisibility(View.VISIBLE);
        tv_serialization_uri.setVisibility(View.VISIBLE);
        v2.setVisibility(View.VISIBLE);
    }

    /**
     * One page per list element; an empty list gives an empty pager.
     */
    @Override
    public int getCount() {
        return arrayList.size();
    }

    /**
     * instantiateItem returns the page's root view as its key object, so a view matches only its
     * own key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Builds the page for one position: inflate, bind every widget into the shared fields, fill
     * them from the record, then attach the view to the container. Because the fields are
     * overwritten here, later helper calls affect only this newest page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated with attachToRoot false, because the view is added to the
        // container explicitly at the end of this method.
        layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_inventory_scan_tag_details, container, false);

        tv_read_count_label = view.findViewById(R.id.tv_read_count_label);
        tv_rssi_label = view.findViewById(R.id.tv_rssi_label);
        tv_read_time_label = view.findViewById(R.id.tv_read_time_label);
        tv_sensor_status_label = view.findViewById(R.id.tv_sensor_status_label);
        tv_sensor_status = view.findViewById(R.id.tv_sensor_status);
        // Sensor status is hidden when there is no config, no sensor type, or the type is exactly
        // "None". displayTagDetails still writes its text, but the hidden row is not shown.
        if (configureObj == null || Utils.isNullOrEmpty(configureObj.getSensorType()) ||
                configureObj.getSensorType().equals("None")) {
            tv_sensor_status_label.setVisibility(View.GONE);
            tv_sensor_status.setVisibility(View.GONE);
        }

        tv_gs1_key_identifier_label = view.findViewById(R.id.tv_gs1_key_identifier_label);
        tv_gs1_key_identifier_value_label = view.findViewById(R.id.tv_gs1_key_identifier_value_label);
        tv_gs1_key_identifier_value = view.findViewById(R.id.tv_gs1_key_identifier_value);
        tv_company_prefix_label = view.findViewById(R.id.tv_company_prefix_label);
        tv_reference_label = view.findViewById(R.id.tv_reference_label);
        tv_itip_piece_label = view.findViewById(R.id.tv_itip_piece_label);
        tv_itip_total_label = view.findViewById(R.id.tv_itip_total_label);
        tv_epc_serial_label = view.findViewById(R.id.tv_epc_serial_label);
        v_section_epc = view.findViewById(R.id.v_section_epc);

        tv_user_memory_details_label = view.findViewById(R.id.tv_user_memory_details_label);
        v_section_user = view.findViewById(R.id.v_section_user);

        tv_tid_mem_bank = view.findViewById(R.id.tv_tid_mem_bank);
        tv_chip_make_label = view.findViewById(R.id.tv_chip_make_label);
        tv_chip_model_label = view.findViewById(R.id.tv_chip_model_label);
        tv_chip_serial_label = view.findViewById(R.id.tv_chip_serial_label);
        tv_chip_size_bits_label = view.findViewById(R.id.tv_chip_size_bits_label);
        tv_chip_size_bytes_label = view.findViewById(R.id.tv_chip_size_bytes_label);
        tv_serialization_uri_label = view.findViewById(R.id.tv_serialization_uri_label);
        v2 = view.findViewById(R.id.v2);

        tv_epc_mem_bank = view.findViewById(R.id.tv_epc_mem_bank);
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

        // position comes from the pager and ranges from 0 to getCount() minus 1, so it indexes the
        // list directly.
        QueryInventoryTransScanModel model = arrayList.get(position);
        displayTagDetails(model);

        // Inserted at child index 0; the pager tells pages apart by key through isViewFromObject,
        // not by child order.
        container.addView(view, 0);
        return view;
    }

    /**
     * Removes the page view that was returned as its key; the widget fields may still point at
     * whichever page was bound last.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
