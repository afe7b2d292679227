/*
 * Builds the reader filter settings screen. It loads a FilterConfigureObj that Gson stored as JSON
 * in preferences, shows it through checkboxes, radio buttons, drop-downs and text boxes for the
 * EPC, USER and TID memory banks, the RSSI range and the sensor type, and writes a freshly built
 * object back on save. Each drop-down keeps its chosen item in its hint, and both loading and
 * saving compare those hint strings, so label arrays and switch cases must stay in step. Show and
 * hide helpers also clear the fields they touch, so a restored value must be written after the
 * helper that reveals it.
 */
package com.tormevan.wedge.settings.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.APP_CONFIGURE_CONSTANTS;
import com.tormevan.wedge.constants.MEMORY_BANK_ENUM;
import com.tormevan.wedge.db.helper.ChipMakeAndModelHelper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.tagdatatranslation.decode.GS1DecodeHelper;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All checkbox, radio button and button clicks, and each label row's remove icon, are routed to
 * onClick, which picks the action by view id.
 */
public class FilterConfigureFragment extends BaseFragment implements View.OnClickListener {

    private Gson gson;
    private View viewFieldName;



    private RangeSeekBar rangeSeekBar;

    private EditText tagPatternEditView, tagOffsetEditView,et_itip_total ,et_itipiece, et_company_prefix, et_reference,
    et_epc_serial, et_separator, et_user_tag_offset, et_user_tag_pattern_value,et_rssi_limit;
    private LinearLayout ll_field_names;


    private AutoCompleteTextView  actv_tag_pattern, actv_company_prefix_length,
     actv_user_mem_size, actv_epc_decode_gs1_key_identifiers, actv_user_tag_pattern, actv_chip_manufacturer, actv_chip_model,
    actv_sensor_types;

    private TextView tv_offset_value,tv_tag_pattern_type, tv_tag_pattern_value, tv_company_prefix_length,
     tv_gs1_key_identifier, tv_company_prefix,tv_reference,tv_itipiece,tv_total, tv_serial_number, tv_separator, tv_field_labels,  tv_field_labels_eg, tv_note,
    tv_user_tag_pattern_type, tv_user_offset_value, tv_user_tag_pattern_value, tv_user_mem_size, tv_chip_manufacturer, tv_chip_model, tv_rssi_filter;

    private Button btn_save_filter,btn_reset, btn_add_fields;
    private CheckBox cb_epc, cb_user, cb_tid;
    private RadioButton rb_gs1_epc, rb_custom_epc, rb_pattern_user, rb_gs1_user, rb_custom_user;
    private CardView cv_epc_filter, cv_user_memory_filter, cv_tid_filter;

    private String[] stringsDecodeType, stringsDecodeMemoryBank;
    /**
     * Holds the loaded configuration while the views are filled; checkAndSaveFilterConfigure
     * replaces it with a new object built only from the views.
     */
    private FilterConfigureObj configureObj;
    /**
     * Set only in onResume from the activity listener, so it is null while onCreateView builds and
     * fills the views.
     */
    private SCANNER_TYPES scanner_types;

    private String [] memory_bank_arr;

    /**
     * Inflates the removable field-label rows; it is set both when stored labels are rebuilt and
     * at the end of onCreateView.
     */
    private LayoutInflater layoutInflaterFieldName;

    /**
     * Counter behind the tags of field-label rows. It starts at -1 so the first row gets 0, rises
     * for every row loaded or added and never goes down, so rows from the add button keep distinct
     * tags even after others are removed.
     */
    private int fields = -1;
    private View separatorDivider;
    /**
     * Record which decode radio was on before a click, so onClick can skip re-running a show
     * helper, which would clear entered values, when the user taps the radio that is already
     * selected. The check helpers and the loader refresh them from the buttons.
     */
    private boolean isEPCGS1Selected =false;
    private boolean isEPCCustomSelected=false;
    private boolean isUSERGS1Selected =false;
    private boolean isUSERPatternSelected=false;
    private boolean isUSERCustomSelected =false;

    private int rssiProgress=30;
    private final int RSSI_MIN=30;
    /**
     * These display labels double as stored keys: the load and save switches match these exact
     * strings, and the item listeners test "None" and "With Offset" by name, so a renamed label
     * needs those checks changed too.
     */
    private String[] stringsTagPattern={"None","With Prefix","With Suffix","Contains","With Offset"};
    /**
     * Every entry but "None" must read "N Digits" so getCompanyPrefixLength can turn it into N;
     * "None" maps to 0, which the save path treats as no prefix length chosen.
     */
    private String[] stringsCompanyPrefixLength={"None","6 Digits","7 Digits","8 Digits","9 Digits","10 Digits","11 Digits","12 Digits"};
    /**
     * Only the decode-type and memory-bank label arrays are set here; the views are bound later,
     * in onCreateView.
     */
    public FilterConfigureFragment(){
        stringsDecodeType = new String []{"None","GS1","Custom"};
        stringsDecodeMemoryBank = new String []{"None","USER","TID"};
    }

    public static FilterConfigureFragment getInstance() {
        return new FilterConfigureFragment();
    }


    /**
     * Binds every view, wires listeners and adapters, then loads and applies the stored
     * configuration. Loading stays last because setValuesToViews touches nearly every view bound
     * above. The manufacturer list is loaded before its adapter is built, so the adapter is made
     * from GS1DecodeHelper.stringsChipManufacturer as it stands after that call.
     */
    private void initializeView(View view) {
        gson = new GsonBuilder().create();

        //edit texts
        tagPatternEditView = view.findViewById(R.id.tagPatternEditView);
        tagOffsetEditView = view.findViewById(R.id.tagOffsetEditView);

        //check boxes
        cb_epc = view.findViewById(R.id.cb_epc);
        cb_user = view.findViewById(R.id.cb_user);
        cb_tid = view.findViewById(R.id.cb_tid);

        //radio buttons
        rb_custom_epc = view.findViewById(R.id.rb_custom_epc);
        rb_gs1_epc = view.findViewById(R.id.rb_gs1_epc);
        rb_pattern_user = view.findViewById(R.id.rb_pattern_user);
        rb_gs1_user = view.findViewById(R.id.rb_gs1_user);
        rb_custom_user = view.findViewById(R.id.rb_custom_user);

        // text views
        tv_tag_pattern_type = view.findViewById(R.id.tv_tag_pattern_type);
        tv_offset_value = view.findViewById(R.id.tv_offset_value);
        tv_tag_pattern_value = view.findViewById(R.id.tv_tag_pattern_value);
        tv_gs1_key_identifier = view.findViewById(R.id.tv_gs1_key_identifier);
        tv_company_prefix_length = view.findViewById(R.id.tv_company_prefix_length);
        tv_company_prefix = view.findViewById(R.id.tv_company_prefix);

        et_company_prefix = view.findViewById(R.id.et_company_prefix);

        tv_reference = view.findViewById(R.id.tv_reference);

        et_reference = view.findViewById(R.id.et_reference);

        tv_itipiece = view.findViewById(R.id.tv_itipiece);

        et_itipiece = view.findViewById(R.id.et_itipiece);

        tv_total = view.findViewById(R.id.tv_total);

        et_itip_total = view.findViewById(R.id.et_itip_total);

        tv_serial_number = view.findViewById(R.id.tv_serial_number);

        et_epc_serial = view.findViewById(R.id.et_epc_serial);



        tv_user_tag_pattern_type = view.findViewById(R.id.tv_user_tag_pattern_type);
        tv_user_offset_value = view.findViewById(R.id.tv_user_offset_value);
        et_user_tag_offset = view.findViewById(R.id.et_user_tag_offset);
        tv_user_tag_pattern_value = view.findViewById(R.id.tv_user_tag_pattern_value);
        et_user_tag_pattern_value = view.findViewById(R.id.et_user_tag_pattern_value);
        tv_separator = view.findViewById(R.id.tv_separator);
        et_separator = view.findViewById(R.id.et_separator);
        tv_field_labels = view.findViewById(R.id.tv_field_labels);
        tv_field_labels_eg = view.findViewById(R.id.tv_field_labels_eg);
        ll_field_names = view.findViewById(R.id.ll_field_names);
        btn_add_fields = view.findViewById(R.id.btn_add_fields);
        tv_note = view.findViewById(R.id.tv_note);
        tv_chip_manufacturer = view.findViewById(R.id.tv_chip_manufacturer);
        tv_chip_model = view.findViewById(R.id.tv_chip_model);
        tv_rssi_filter=view.findViewById(R.id.tv_rssi_filter);
        et_rssi_limit = view.findViewById(R.id.et_rssi_limit);
        tv_user_mem_size = view.findViewById(R.id.tv_user_mem_size);

        //range seek bar
        rangeSeekBar = view.findViewById(R.id.rangeSeekBar);
        //buttons
        btn_save_filter = view.findViewById(R.id.btn_save_filter);
        btn_reset = view.findViewById(R.id.btn_reset);

        // Rewrites the RSSI text each time the range moves. A bound of 0 is shown as is and any
        // other bound gets a leading minus, so a range of 30 and 70 becomes -30 and -70 inside the
        // rssi_range string. Saving later splits this text, not the seek bar, to get the start and
        // end values.
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onProgressChanged(RangeSeekBar rangeSeekBar, int minValue, int maxValue, boolean detached) {
                et_rssi_limit.setText(getActivity().getResources().getString(R.string.rssi_range, ((minValue == 0) ? minValue : "-" + minValue), ((maxValue == 0) ? maxValue : "-" + maxValue)));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar) {

            }
        });

        //card view
        cv_epc_filter = view.findViewById(R.id.cv_epc_filter);
        cv_user_memory_filter = view.findViewById(R.id.cv_user_memory_filter);
        cv_tid_filter = view.findViewById(R.id.cv_tid_filter);

        separatorDivider = view.findViewById(R.id.v3);
        //check box click
        cb_epc.setOnClickListener(this);
        cb_user.setOnClickListener(this);
        cb_tid.setOnClickListener(this);

        //radio button click
        rb_custom_epc.setOnClickListener(this);
        rb_gs1_epc.setOnClickListener(this);
        rb_pattern_user.setOnClickListener(this);
        rb_gs1_user.setOnClickListener(this);
        rb_custom_user.setOnClickListener(this);

        //button click
        btn_add_fields.setOnClickListener(this);
        btn_save_filter.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

        Utils.setRoundedBackgroundColors(getActivity(), btn_save_filter, R.color.colorPrimary, R.color.colorPrimary);
        Utils.setRoundedBackgroundColors(getActivity(), btn_reset, R.color.white, R.color.bright_orange);


        actv_sensor_types = view.findViewById(R.id.actv_sensor_types);
        // The sensor-type choices come from GS1DecodeHelper.stringsTagStatusDetection; the chosen
        // entry ends up in the hint, which the save path reads.
        ArrayAdapter<String> arrayAdapterSensorType = new ArrayAdapter<String>(getContext(), R.layout.layout_textview, GS1DecodeHelper.stringsTagStatusDetection);
        actv_sensor_types.setAdapter(arrayAdapterSensorType);
        // Touching the box opens the full list at once instead of waiting for typed text;
        // returning false lets the box still handle the touch normally. Every drop-down below uses
        // the same pattern.
        actv_sensor_types.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                actv_sensor_types.showDropDown();
                return false;
            }
        });

        // The selection is kept in the hint, not the text: clearing the text leaves the hint
        // showing, and later code reads getHint() to learn the choice. Every drop-down listener
        // below works the same way.
        actv_sensor_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actv_sensor_types.setText("");
                actv_sensor_types.setHint(GS1DecodeHelper.stringsTagStatusDetection[position]);

            }
        });


        actv_user_mem_size = view.findViewById(R.id.actv_user_mem_size);
        // On save, the hint is stripped of " Bits" and parsed as an int, so the entries of
        // stringsUserMemorySize must be a number, optionally followed by " Bits".
        ArrayAdapter<String> arrayAdapterUserMemSize = new ArrayAdapter<String>(getContext(), R.layout.layout_textview, GS1DecodeHelper.stringsUserMemorySize);
        actv_user_mem_size.setAdapter(arrayAdapterUserMemSize);
        actv_user_mem_size.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                actv_user_mem_size.showDropDown();
                return false;
            }
        });
        actv_user_mem_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actv_user_mem_size.setText("");
                actv_user_mem_size.setHint(GS1DecodeHelper.stringsUserMemorySize[position]);

            }
        });



        actv_epc_decode_gs1_key_identifiers = view.findViewById(R.id.actv_epc_decode_gs1_key_identifiers);
        ArrayAdapter<String> arrayAdapterEPC = new ArrayAdapter<String>(getContext(), R.layout.layout_textview, GS1DecodeHelper.stringsGS1KeyIdentifiers);
        actv_epc_decode_gs1_key_identifiers.setAdapter(arrayAdapterEPC);
        actv_epc_decode_gs1_key_identifiers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                actv_epc_decode_gs1_key_identifiers.showDropDown();
                return false;
            }
        });
        // Choosing None (position 0) hides the prefix length, prefix, reference, serial and
        // piece/total views. Any other identifier shows the prefix-length picker with a blank hint
        // and hides the GS1 fields. After a change of identifier, the user must pick a length
        // again before the fields reappear with matching labels and limits.
        actv_epc_decode_gs1_key_identifiers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actv_epc_decode_gs1_key_identifiers.setText("");
                actv_epc_decode_gs1_key_identifiers.setHint(GS1DecodeHelper.stringsGS1KeyIdentifiers[position]);

                if (position == 0) { //None
                    hideCompanyPrefixLength();
                    hideCompanyPrefix();
                    hideReference();
                    hideSerial();
                    hidePieceAndTotal();
                } else {
                    showCompanyPrefixLength();
                    hideEPCGS1Fields();
                }

            }
        });

        actv_company_prefix_length = view.findViewById(R.id.actv_company_prefix_length);
        ArrayAdapter<String> arrayAdapterCPILength = new ArrayAdapter<String>(getContext(), R.layout.layout_textview, stringsCompanyPrefixLength);
        actv_company_prefix_length.setAdapter(arrayAdapterCPILength);
        actv_company_prefix_length.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                actv_company_prefix_length.showDropDown();
                return false;
            }
        });
        // A real length shows and clears the GS1 fields and caps the company prefix at that many
        // characters. It then sizes and labels the reference and serial for the current
        // identifier. Example: "7 Digits" with SGTIN gives a 7-character prefix, a 5-character
        // reference and a 20-character serial.
        actv_company_prefix_length.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String companyPrefixLength = stringsCompanyPrefixLength[i];
                actv_company_prefix_length.setText("");
                actv_company_prefix_length.setHint(companyPrefixLength);
                if (!companyPrefixLength.equalsIgnoreCase("None")) {
                    showEPCGS1Fields();
                    int length = getCompanyPrefixLength(companyPrefixLength);
                    setMaxLengthToView(et_company_prefix, length);
                    setValuesToCoPxItemRefAndSerial(length);
                } else {
                    hideEPCGS1Fields();
                }

            }
        });

        actv_tag_pattern = view.findViewById(R.id.actv_tag_pattern);
        ArrayAdapter<String> arrayAdapterTagPattern = new ArrayAdapter<String>(getContext(), R.layout.layout_textview, stringsTagPattern);
        actv_tag_pattern.setAdapter(arrayAdapterTagPattern);
        actv_tag_pattern.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                actv_tag_pattern.showDropDown();
                return false;
            }
        });
        // The value box is shown first and hidden again only for None, so every real pattern gets
        // a value box; the offset box appears only for With Offset. Both show helpers clear their
        // box, so picking a pattern discards any value already typed.
        actv_tag_pattern.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String pattern = stringsTagPattern[i];
                actv_tag_pattern.setText("");
                actv_tag_pattern.setHint(pattern);

                showEPCMemoryCustomPatternValueView();
                if (pattern.equalsIgnoreCase("None")) {
                    hideEPCMemoryCustomOffsetViews();
                    hideEPCMemoryCustomPatternValueView();
                } else if (pattern.equalsIgnoreCase("With Offset")) {
                    showEPCMemoryCustomOffsetViews();
                } else {
                    hideEPCMemoryCustomOffsetViews();
                }
            }
        });

        actv_user_tag_pattern = view.findViewById(R.id.actv_user_tag_pattern);
        // Reuses the EPC adapter, so both pattern pickers offer the same stringsTagPattern labels
        // and the same string checks apply to each.
        actv_user_tag_pattern.setAdapter(arrayAdapterTagPattern);
        actv_user_tag_pattern.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                actv_user_tag_pattern.showDropDown();
                return false;
            }
        });
        // Mirrors the EPC pattern listener, but drives the USER memory pattern, offset and value
        // views.
        actv_user_tag_pattern.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String pattern = stringsTagPattern[i];
                actv_user_tag_pattern.setText("");
                actv_user_tag_pattern.setHint(pattern);

                showUSERMemoryCustomPatternValueViews();
                if (pattern.equalsIgnoreCase("None")) {
                    hideUSERMemoryCustomOffsetViews();
                    hideUSERMemoryCustomPatternValueViews();
                } else if (pattern.equalsIgnoreCase("With Offset")) {
                    showUSERMemoryCustomOffsetViews();
                } else {
                    hideUSERMemoryCustomOffsetViews();
                }
            }
        });

        actv_chip_manufacturer = view.findViewById(R.id.actv_chip_manufacturer);
        // Loaded before the manufacturer adapter below is built, because that adapter reads
        // GS1DecodeHelper.stringsChipManufacturer when it is created.
        ChipMakeAndModelHelper.loadChipManufacturers();
        ArrayAdapter<String> arrayChipManufacturer = new ArrayAdapter<String>(getContext(), R.layout.layout_textview, GS1DecodeHelper.stringsChipManufacturer);
        actv_chip_manufacturer.setAdapter(arrayChipManufacturer);
        actv_chip_manufacturer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                actv_chip_manufacturer.showDropDown();
                return false;
            }
        });
        // Changing manufacturer blanks the model choice, loads models for the new name now held in
        // the hint, and rebuilds the model adapter so the list shown follows the new load.
        actv_chip_manufacturer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String manufacturer = GS1DecodeHelper.stringsChipManufacturer[i];
                actv_chip_manufacturer.setText("");
                actv_chip_manufacturer.setHint(manufacturer);

                actv_chip_model.setText("");
                actv_chip_model.setHint("");

                ChipMakeAndModelHelper.loadChipModel(actv_chip_manufacturer.getHint().toString());
                setAdapterToChipModel();
            }
        });

        // Built here once from the current GS1DecodeHelper.stringsChipModel; the adapter is
        // rebuilt after every manufacturer change, TID untick, reset and stored-manufacturer load.
        actv_chip_model = view.findViewById(R.id.actv_chip_model);
        setAdapterToChipModel();
        actv_chip_model.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                actv_chip_model.showDropDown();
                return false;
            }
        });
        // The position is looked up in GS1DecodeHelper.stringsChipModel directly, so that array
        // must still be the one the current adapter was built from.
        actv_chip_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                actv_chip_model.setText("");
                actv_chip_model.setHint(GS1DecodeHelper.stringsChipModel[i]);

            }
        });
        // The stored object must be loaded before setValuesToViews, which returns early when
        // configureObj is null.
        memory_bank_arr = MEMORY_BANK_ENUM.getBankNames();
        getFilterConfigValues();
        setValuesToViews();
    }

    /**
     * Parses the JSON saved under FILTER_CONFIG_OBJ_VALUE with Gson. When
     * Utility.checkNonEmptyStringWithLength rejects the stored value, or the JSON yields null, a
     * default FilterConfigureObj is used, so configureObj is not null after this call.
     */
    private void getFilterConfigValues() {
        String filterConfigValues = preferenceHelper.getPreferenceValue(PreferenceHelper.FILTER_CONFIG_OBJ_VALUE, null);
        if (Utility.checkNonEmptyStringWithLength(filterConfigValues)) {
            configureObj = gson.fromJson(filterConfigValues, FilterConfigureObj.class);
        }
        if (configureObj == null) configureObj = new FilterConfigureObj();
    }

    /**
     * Makes a new adapter on each call. The static model array may have been swapped for a freshly
     * loaded one or for an empty array, and swapping the field does not change an adapter already
     * built from the old array.
     */
    private void setAdapterToChipModel() {

        ArrayAdapter<String> arrayChipModel = new ArrayAdapter<String>(getContext(), R.layout.layout_textview, GS1DecodeHelper.stringsChipModel);
        actv_chip_model.setAdapter(arrayChipModel);
    }

    /**
     * Pushes configureObj into the views, one memory bank at a time. Each show helper clears the
     * fields it reveals, so every stored value is written only after the helper that shows its
     * field; moving a setText above its show call would wipe the value.
     */
    private void setValuesToViews() {
        if (configureObj == null) return;
        // The RSSI text and seek bar are restored only when the display text and both range bounds
        // were stored; otherwise the layout defaults stay.
        if (Utils.isNotNullOrEmpty(configureObj.getRssiFiltering()) && Utils.isNotNullOrEmpty(configureObj.getRssiStartRange()) && Utils.isNotNullOrEmpty(configureObj.getRssiEndRange())) {
            et_rssi_limit.setText(configureObj.getRssiFiltering());
            // Each stored bound drops its first character, so "-30" becomes 30. A one-character
            // start or end value such as "0" is parsed as it is.
            rangeSeekBar.setProgress(Integer.parseInt(configureObj.getRssiStartRange().length() > 1 ? configureObj.getRssiStartRange().substring(1) : configureObj.getRssiStartRange()), Integer.parseInt(configureObj.getRssiEndRange().length() > 1 ? configureObj.getRssiEndRange().substring(1) : configureObj.getRssiEndRange()));
        }

        // An empty or "None" sensor type shows "None" as the hint, which the save path reads back
        // as no sensor type.
        if (Utils.isNotNullOrEmpty(configureObj.getSensorType()) && !configureObj.getSensorType().equals("None")
        ) {
            actv_sensor_types.setText("");
            actv_sensor_types.setHint(configureObj.getSensorType());
        } else {
            actv_sensor_types.setHint("None");
        }

        // setChecked does not fire the click listeners, so card visibility is applied directly
        // below instead of through onClick.
        cb_epc.setChecked(configureObj.isEPCMemoryBankEnabled());
        cb_user.setChecked(configureObj.isUSERMemoryBankEnabled());
        cb_tid.setChecked(configureObj.isTIDMemoryBankEnabled());

        // showEPCMemoryLay first forces GS1 mode. The stored radio states are then applied, and
        // the flags are copied from the buttons so onClick knows the current mode.
        if (configureObj.isEPCMemoryBankEnabled()) {
            showEPCMemoryLay();

            rb_gs1_epc.setChecked(configureObj.isDecodeEPCGS1Enabled());
            isEPCGS1Selected = rb_gs1_epc.isChecked();
            rb_custom_epc.setChecked(configureObj.isDecodeEPCCustomEnabled());
            isEPCCustomSelected = rb_custom_epc.isChecked();

            // For a stored identifier, the prefix-length picker is shown, which clears it, before
            // its hint is restored, and showEPCGS1Fields runs before setEPCGS1DecodeValues fills
            // the boxes. A stored identifier with no prefix length leaves the GS1 fields hidden.
            if (configureObj.isDecodeEPCGS1Enabled()) {
                showEPCGS1KeyIdentifier();
                String epcMemoryDecodeKeyIdentifier = configureObj.getEpcMemoryDecodeKeyIdentifier();
                if (Utils.isNotNullOrEmpty(epcMemoryDecodeKeyIdentifier)
                        && !epcMemoryDecodeKeyIdentifier.equals("None")) {
                    actv_epc_decode_gs1_key_identifiers.setHint(configureObj.getEpcMemoryDecodeKeyIdentifier());

                    showCompanyPrefixLength();
                    String companyPrefixLength = configureObj.getCompanyPrefixLength();
                    if (Utils.isNotNullOrEmpty(companyPrefixLength)) {
                        actv_company_prefix_length.setHint(companyPrefixLength);
                        int length = getCompanyPrefixLength(companyPrefixLength);
                        setMaxLengthToView(et_company_prefix, length);
                        showEPCGS1Fields();
                        setValuesToCoPxItemRefAndSerial(length);

                        setEPCGS1DecodeValues(epcMemoryDecodeKeyIdentifier);
                    }
                } else {
                    actv_epc_decode_gs1_key_identifiers.setHint("None");
                }
                hideEPCMemoryCustomViews();
            } else if (configureObj.isDecodeEPCCustomEnabled()) {
                showEPCMemoryCustomViews();

                // Turns the stored enum back into the label text the picker uses; a null enum
                // leaves the pattern empty, so the hint becomes "None".
                String pattern = "";
                APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM patternEnum = configureObj.getPattern_type();
                if (patternEnum != null) {
                    switch (patternEnum) {
                        case PATTERN_PREFIX_TYPE:
                            pattern = "With Prefix";
                            break;

                        case PATTERN_SUFFIX_TYPE:
                            pattern = "With Suffix";
                            break;

                        case PATTERN_CONTAINS_TYPE:
                            pattern = "Contains";
                            break;

                        case PATTERN_OFFSET_TYPE:
                            pattern = "With Offset";
                            break;

                    }
                }

                if (Utils.isNotNullOrEmpty(pattern) && !pattern.equals("None")) {
                    actv_tag_pattern.setHint(pattern);

                    // The offset and value boxes are shown before their stored text is written,
                    // because both show helpers clear their box.
                    if (pattern.equals("With Offset")) {
                        showEPCMemoryCustomOffsetViews();
                        if (Utils.isNotNullOrEmpty(configureObj.getEpcTagPatternOffset())) {
                            tagOffsetEditView.setText(configureObj.getEpcTagPatternOffset());
                        }
                    }

                    showEPCMemoryCustomPatternValueView();
                    if (Utils.isNotNullOrEmpty(configureObj.getEpcTagPatternValue())) {
                        tagPatternEditView.setText(configureObj.getEpcTagPatternValue());
                    }

                } else {
                    actv_tag_pattern.setHint("None");
                }
            } else {
                // Neither EPC decode mode was stored, so every GS1 and custom-pattern EPC view is
                // hidden and cleared.
                hideEPCGS1KeyIdentifier();
                hideCompanyPrefixLength();
                hideEPCGS1Fields();
                hideEPCMemoryCustomViews();
            }
        } else {
            hideEPCMemoryLay();
        }

        if (configureObj.isUSERMemoryBankEnabled()) {
            showUserMemoryLay();

            // showUserMemoryLay has already forced GS1; the three stored radio states are applied
            // next, and the flags are re-read from the buttons.
            rb_gs1_user.setChecked(configureObj.isDecodeUserGS1Enabled());
            rb_pattern_user.setChecked(configureObj.isDecodeUserPatternEnabled());
            rb_custom_user.setChecked(configureObj.isDecodeUserCustomEnabled());

            isUSERGS1Selected = rb_gs1_user.isChecked();
            isUSERPatternSelected = rb_pattern_user.isChecked();
            isUSERCustomSelected = rb_custom_user.isChecked();
            if (configureObj.isDecodeUserPatternEnabled()) {
                showUSERMemoryPatternViews();

                String userPattern = "";
                APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM patternEnum = configureObj.getUser_pattern_type();

                if (patternEnum != null) {
                    switch (patternEnum) {
                        case PATTERN_PREFIX_TYPE:
                            userPattern = "With Prefix";
                            break;

                        case PATTERN_SUFFIX_TYPE:
                            userPattern = "With Suffix";
                            break;

                        case PATTERN_CONTAINS_TYPE:
                            userPattern = "Contains";
                            break;

                        case PATTERN_OFFSET_TYPE:
                            userPattern = "With Offset";
                            break;

                    }
                }

                if (Utils.isNotNullOrEmpty(userPattern) && !userPattern.equals("None")) {
                    actv_user_tag_pattern.setHint(userPattern);

                    if (userPattern.equals("With Offset")) {
                        showUSERMemoryCustomOffsetViews();

                        // A stored offset of 0 leaves the box blank, since 0 is also what save
                        // writes for patterns that have no offset.
                        if (configureObj.getUserTagPatternOffset() != 0) {
                            et_user_tag_offset.setText(String.valueOf(configureObj.getUserTagPatternOffset()));
                        }
                    }

                    showUSERMemoryCustomPatternValueViews();
                    if (Utils.isNotNullOrEmpty(configureObj.getUserTagPatternValue())) {
                        et_user_tag_pattern_value.setText(configureObj.getUserTagPatternValue());
                    }
                } else {
                    actv_user_tag_pattern.setHint("None");
                }
            } else if (configureObj.isDecodeUserCustomEnabled()) {
                // Rebuilds one removable row per stored label. Labels are a JSON array of one-key
                // objects keyed by position, so [{"Field0":"Lot"},{"Field1":"Date"}] gives two
                // rows, and a missing key gives an empty row. Each row and its remove icon are
                // tagged "FieldN", and fields rises once per row. A JSONException is printed and
                // keeps the rows added before it.
                showUSERMemoryCustomViews();
                et_separator.setText(configureObj.getUserMemoryFieldSeparator());
                try {
                    JSONArray array = new JSONArray(configureObj.getUserMemoryFieldLabels());

                        // The inflater is made here as well, because this runs inside
                        // initializeView, before onCreateView assigns layoutInflaterFieldName.
                        layoutInflaterFieldName = LayoutInflater.from(getActivity());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            viewFieldName = layoutInflaterFieldName.inflate(R.layout.layout_edittext, ll_field_names, false);
                            fields++;
                            String tag = "Field" + i;
                            EditText et = viewFieldName.findViewById(R.id.et);
                            ImageView iv = viewFieldName.findViewById(R.id.iv_remove);
                            et.setText(jsonObject.optString(tag, ""));
                            iv.setTag(tag);
                            viewFieldName.setTag(tag);
                            ll_field_names.addView(viewFieldName);
                            iv.setOnClickListener(this);
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            hideUserMemoryLay();
        }

        if (configureObj.isTIDMemoryBankEnabled()) {
            showTIDMemoryLay();

            // The manufacturer is stored as the value getMDID returned at save time and turned
            // back into a name here. The model list for that name is loaded before the stored
            // model is shown in its hint.
            String manufacturerName = ChipMakeAndModelHelper.getManufacturerName(configureObj.getChipManufacturer());

            if (Utils.isNotNullOrEmpty(manufacturerName) && !manufacturerName.equals("None")) {
                actv_chip_manufacturer.setHint(manufacturerName);
                ChipMakeAndModelHelper.loadChipModel(manufacturerName);
                setAdapterToChipModel();
                if (Utils.isNotNullOrEmpty(configureObj.getChipModel()) && !configureObj.getChipModel().equals("None")) {
                    actv_chip_model.setHint(configureObj.getChipModel());
                }  else {
                    actv_chip_model.setHint("None");
                }
            }else {
                actv_chip_manufacturer.setHint("None");
                actv_chip_model.setHint("None");
            }

        } else {
            hideTIDMemoryLay();
        }

    }


    /**
     * Clears the text and hints of every EPC input without changing visibility or the radio
     * buttons; it runs whenever the EPC card is hidden.
     */
    private void resetAllEPCMemoryViews() {
        actv_tag_pattern.setHint("");
        actv_tag_pattern.setText("");
        tagOffsetEditView.setText("");
        tagPatternEditView.setText("");
        actv_epc_decode_gs1_key_identifiers.setHint("");
        actv_epc_decode_gs1_key_identifiers.setText("");
        actv_company_prefix_length.setHint("");
        actv_company_prefix_length.setText("");
        et_company_prefix.setText("");
        et_reference.setText("");
        et_itipiece.setText("");
        et_itip_total.setText("");
        et_epc_serial.setText("");

    }

    /**
     * Switches EPC to GS1 mode and hides the USER and TID cards; the bank checkboxes are left as
     * they are.
     */
    private void showDefaultEPCFilterViews() {
        showEPCMemoryGS1Views();
        hideUserMemoryLay();
        hideTIDMemoryLay();
    }

    /**
     * Showing the card always resets EPC to GS1 mode, with only the identifier picker visible, so
     * ticking EPC starts from that state.
     */
    private void showEPCMemoryLay() {
        if (cv_epc_filter.getVisibility() != View.VISIBLE) cv_epc_filter.setVisibility(View.VISIBLE);

        showEPCMemoryGS1Views();
    }

    /**
     * In GS1 mode only the key-identifier picker shows at first; the prefix length and the GS1
     * fields stay hidden until an identifier and then a length are picked.
     */
    private void showEPCMemoryGS1Views() {
        checkEPCMemoryRadio(rb_gs1_epc);
        showEPCGS1KeyIdentifier();
        hideEPCMemoryCustomViews();
        hideCompanyPrefixLength();
        hideEPCGS1Fields();
    }

    /**
     * Switches EPC to custom pattern mode. Only the pattern-type picker shows, with a blank hint,
     * and the GS1 identifier, prefix length and fields are hidden and cleared, so their values are
     * lost.
     */
    private void showEPCMemoryCustomViews() {

        checkEPCMemoryRadio(rb_custom_epc);

        if (tv_tag_pattern_type.getVisibility() != View.VISIBLE) tv_tag_pattern_type.setVisibility(View.VISIBLE);

        if (actv_tag_pattern.getVisibility() != View.VISIBLE) actv_tag_pattern.setVisibility(View.VISIBLE);

        hideEPCMemoryCustomOffsetViews();
        hideEPCMemoryCustomPatternValueView();

        actv_tag_pattern.setText("");
        actv_tag_pattern.setHint("");

        hideEPCGS1KeyIdentifier();
        hideCompanyPrefixLength();
        hideEPCGS1Fields();
    }

    private void hideEPCMemoryCustomViews() {
        if(tv_tag_pattern_type.getVisibility() != View.GONE) tv_tag_pattern_type.setVisibility(View.GONE);

        if(actv_tag_pattern.getVisibility() != View.GONE) actv_tag_pattern.setVisibility(View.GONE);

        hideEPCMemoryCustomOffsetViews();
        hideEPCMemoryCustomPatternValueView();

        actv_tag_pattern.setText("");
        actv_tag_pattern.setHint("");

        tagPatternEditView.setText("");
    }

    /**
     * Hiding the identifier picker also wipes its hint, which is where the save path reads the
     * identifier.
     */
    private void hideEPCGS1KeyIdentifier() {
        if(tv_gs1_key_identifier.getVisibility() != View.GONE) tv_gs1_key_identifier.setVisibility(View.GONE);

        if(actv_epc_decode_gs1_key_identifiers.getVisibility() != View.GONE) actv_epc_decode_gs1_key_identifiers.setVisibility(View.GONE);

        actv_epc_decode_gs1_key_identifiers.setHint("");
        actv_epc_decode_gs1_key_identifiers.setText("");
    }

    private void showEPCGS1KeyIdentifier() {
        if(tv_gs1_key_identifier.getVisibility() != View.VISIBLE) tv_gs1_key_identifier.setVisibility(View.VISIBLE);

        if(actv_epc_decode_gs1_key_identifiers.getVisibility() != View.VISIBLE) actv_epc_decode_gs1_key_identifiers.setVisibility(View.VISIBLE);
    }

    /**
     * The EPC radios are made exclusive by their RadioGroup, which checks the one passed in, and
     * the selection flags are refreshed to match.
     */
    private void checkEPCMemoryRadio(RadioButton rb) {
        ((RadioGroup) rb.getParent()).check(rb.getId());

        isEPCGS1Selected = rb_gs1_epc.isChecked();
        isEPCCustomSelected = rb_custom_epc.isChecked();
    }

    private void hideEPCMemoryCustomOffsetViews() {
        if(tv_offset_value.getVisibility() != View.GONE) tv_offset_value.setVisibility(View.GONE);

        if(tagOffsetEditView.getVisibility() != View.GONE) tagOffsetEditView.setVisibility(View.GONE);

        tagOffsetEditView.setText("");

    }

    private void hideCompanyPrefixLength() {
        if(tv_company_prefix_length.getVisibility() != View.GONE) tv_company_prefix_length.setVisibility(View.GONE);

        if(actv_company_prefix_length.getVisibility() != View.GONE) actv_company_prefix_length.setVisibility(View.GONE);

        actv_company_prefix_length.setText("");
        actv_company_prefix_length.setHint("");
    }

    private void hideEPCMemoryCustomPatternValueView() {
        if(tv_tag_pattern_value.getVisibility() != View.GONE) tv_tag_pattern_value.setVisibility(View.GONE);

        if(tagPatternEditView.getVisibility() != View.GONE) tagPatternEditView.setVisibility(View.GONE);

        tagPatternEditView.setText("");
    }

    private void showEPCMemoryCustomOffsetViews() {
        if( tv_offset_value.getVisibility() != View.VISIBLE) tv_offset_value.setVisibility(View.VISIBLE);

        if(tagOffsetEditView.getVisibility() != View.VISIBLE) tagOffsetEditView.setVisibility(View.VISIBLE);

        tagOffsetEditView.setText("");

    }

    private void showEPCMemoryCustomPatternValueView() {
        if(tv_tag_pattern_value.getVisibility() != View.VISIBLE) tv_tag_pattern_value.setVisibility(View.VISIBLE);

        if (tagPatternEditView.getVisibility() != View.VISIBLE) tagPatternEditView.setVisibility(View.VISIBLE);

        tagPatternEditView.setText("");
    }

    /**
     * Clearing the hint means every newly chosen identifier starts with no prefix length;
     * getCompanyPrefixLength then returns 0, and save skips the prefix and GS1 values until a
     * length is picked.
     */
    private void showCompanyPrefixLength() {
        if (tv_company_prefix_length.getVisibility() != View.VISIBLE) tv_company_prefix_length.setVisibility(View.VISIBLE);

        if (actv_company_prefix_length.getVisibility() != View.VISIBLE) actv_company_prefix_length.setVisibility(View.VISIBLE);

        actv_company_prefix_length.setText("");
        actv_company_prefix_length.setHint("");
    }

    /**
     * Reveals the company prefix, reference, piece/total and serial together and clears all four;
     * setValuesToCoPxItemRefAndSerial then hides whichever ones the identifier does not use.
     */
    private void showEPCGS1Fields() {
        showCompanyPrefix();
        showReference();
        showPieceAndTotal();
        showSerial();
    }

    private void hideEPCGS1Fields() {
        hideCompanyPrefix();
        hideReference();
        hidePieceAndTotal();
        hideSerial();
    }

    private void hideCompanyPrefix() {
        if(tv_company_prefix.getVisibility() != View.GONE) tv_company_prefix.setVisibility(View.GONE);

        if (et_company_prefix.getVisibility() != View.GONE) et_company_prefix.setVisibility(View.GONE);

        et_company_prefix.setText("");
    }

    private void showCompanyPrefix() {

        if (tv_company_prefix.getVisibility() != View.VISIBLE) tv_company_prefix.setVisibility(View.VISIBLE);

        if (et_company_prefix.getVisibility() != View.VISIBLE) et_company_prefix.setVisibility(View.VISIBLE);

        et_company_prefix.setText("");
    }

    private void hideReference() {

        if (tv_reference.getVisibility() != View.GONE) tv_reference.setVisibility(View.GONE);

        if (et_reference.getVisibility() != View.GONE) et_reference.setVisibility(View.GONE);

        et_reference.setText("");
    }

    private void showReference() {

        if (tv_reference.getVisibility() != View.VISIBLE) tv_reference.setVisibility(View.VISIBLE);

        if (et_reference.getVisibility() != View.VISIBLE)  et_reference.setVisibility(View.VISIBLE);

        et_reference.setText("");
    }

    private void hidePieceAndTotal() {
        if (tv_itipiece.getVisibility() != View.GONE) tv_itipiece.setVisibility(View.GONE);

        if (et_itipiece.getVisibility() != View.GONE) et_itipiece.setVisibility(View.GONE);

        if (tv_total.getVisibility() != View.GONE) tv_total.setVisibility(View.GONE);

        if (et_itip_total.getVisibility() != View.GONE) et_itip_total.setVisibility(View.GONE);

        et_itipiece.setText("");
        et_itip_total.setText("");
    }

    private void showPieceAndTotal() {
        if (tv_itipiece.getVisibility() != View.VISIBLE) tv_itipiece.setVisibility(View.VISIBLE);

        if (et_itipiece.getVisibility() != View.VISIBLE) et_itipiece.setVisibility(View.VISIBLE);

        if (tv_total.getVisibility() != View.VISIBLE) tv_total.setVisibility(View.VISIBLE);

        if (et_itip_total.getVisibility() != View.VISIBLE) et_itip_total.setVisibility(View.VISIBLE);

        et_itipiece.setText("");
        et_itip_total.setText("");
    }

    private void hideSerial() {

        if (tv_serial_number.getVisibility() != View.GONE) tv_serial_number.setVisibility(View.GONE);

        if (et_epc_serial.getVisibility() != View.GONE) et_epc_serial.setVisibility(View.GONE);

        et_epc_serial.setText("");
    }

    private void showSerial() {

        if (tv_serial_number.getVisibility() != View.VISIBLE) tv_serial_number.setVisibility(View.VISIBLE);

        if (et_epc_serial.getVisibility() != View.VISIBLE) et_epc_serial.setVisibility(View.VISIBLE);

        et_epc_serial.setText("");

    }

    /**
     * USER pattern mode shows the pattern-type picker and keeps the offset hidden until With
     * Offset is picked. It hides the value box and every custom-label view, and hiding the custom
     * views also removes every label row.
     */
    private void showUSERMemoryPatternViews() {
        checkUSERMemoryRadio(rb_pattern_user);
        if (tv_user_tag_pattern_type.getVisibility() != View.VISIBLE) tv_user_tag_pattern_type.setVisibility(View.VISIBLE);

        if (actv_user_tag_pattern.getVisibility() != View.VISIBLE) actv_user_tag_pattern.setVisibility(View.VISIBLE);

        if (tv_user_offset_value.getVisibility() != View.GONE) tv_user_offset_value.setVisibility(View.GONE);

        if (et_user_tag_offset.getVisibility() != View.GONE) et_user_tag_offset.setVisibility(View.GONE);

        hideUSERMemoryCustomPatternValueViews();
        hideUserMemoryCustomViews();
        showHideUserMemSizeViews();
    }

    private void hideUSERMemoryCustomPatternValueViews() {
        if (tv_user_tag_pattern_value.getVisibility() != View.GONE) tv_user_tag_pattern_value.setVisibility(View.GONE);

        if (et_user_tag_pattern_value.getVisibility() != View.GONE) et_user_tag_pattern_value.setVisibility(View.GONE);

        et_user_tag_pattern_value.setText("");
    }

    /**
     * Removing all rows means leaving custom mode drops any labels entered. The fields counter is
     * not reset, so later rows keep getting new numbers.
     */
    private void hideUserMemoryCustomViews() {

        if (tv_separator.getVisibility() != View.GONE) tv_separator.setVisibility(View.GONE);

        if (et_separator.getVisibility() != View.GONE) et_separator.setVisibility(View.GONE);

        if (separatorDivider.getVisibility() != View.GONE) separatorDivider.setVisibility(View.GONE);

        if (tv_field_labels.getVisibility() != View.GONE) tv_field_labels.setVisibility(View.GONE);

        if (tv_field_labels_eg.getVisibility() != View.GONE) tv_field_labels_eg.setVisibility(View.GONE);

        if (ll_field_names.getVisibility() != View.GONE) ll_field_names.setVisibility(View.GONE);

        if (btn_add_fields.getVisibility() != View.GONE) btn_add_fields.setVisibility(View.GONE);

        if (tv_note.getVisibility() != View.GONE) tv_note.setVisibility(View.GONE);

        et_separator.setText("");
        ll_field_names.removeAllViews();
    }

    private void hideUSERMemoryCustomOffsetViews() {
        if (tv_user_offset_value.getVisibility() != View.GONE) tv_user_offset_value.setVisibility(View.GONE);

        if (et_user_tag_offset.getVisibility() != View.GONE) et_user_tag_offset.setVisibility(View.GONE);

        et_user_tag_offset.setText("");
    }

    private void hideUserMemoryPatternViews() {

        if (tv_user_tag_pattern_type.getVisibility() != View.GONE) tv_user_tag_pattern_type.setVisibility(View.GONE);

        if (actv_user_tag_pattern.getVisibility() != View.GONE) actv_user_tag_pattern.setVisibility(View.GONE);

        if (tv_user_offset_value.getVisibility() != View.GONE) tv_user_offset_value.setVisibility(View.GONE);

        if (et_user_tag_offset.getVisibility() != View.GONE) et_user_tag_offset.setVisibility(View.GONE);

        hideUSERMemoryCustomPatternValueViews();

        actv_user_tag_pattern.setText("");
        actv_user_tag_pattern.setHint("");
        et_user_tag_offset.setText("");

    }

    /**
     * Showing the USER card starts it in GS1 mode, then shows or hides the memory size picker by
     * reader type.
     */
    private void showUserMemoryLay() {
        if (cv_user_memory_filter.getVisibility() != View.VISIBLE) cv_user_memory_filter.setVisibility(View.VISIBLE);

        showUserMemoryGS1Views();
        showHideUserMemSizeViews();
    }

    private void hideUserMemoryLay() {
        if (cv_user_memory_filter.getVisibility() != View.GONE) cv_user_memory_filter.setVisibility(View.GONE);
    }

    /**
     * Same as showUSERMemoryGS1Views but without the memory size check; showUserMemoryLay runs
     * that check itself straight after this call.
     */
    private void showUserMemoryGS1Views() {
        checkUSERMemoryRadio(rb_gs1_user);
        hideUserMemoryPatternViews();
        hideUserMemoryCustomViews();

    }

    private void showUSERMemoryGS1Views() {
        checkUSERMemoryRadio(rb_gs1_user);
        hideUserMemoryPatternViews();
        hideUserMemoryCustomViews();
        showHideUserMemSizeViews();
    }

    /**
     * The USER radios are made exclusive by their RadioGroup. The three flags are then re-read
     * from the buttons so they always match what is checked.
     */
    private void checkUSERMemoryRadio(RadioButton rb) {
        ((RadioGroup) rb.getParent()).check(rb.getId());

        isUSERGS1Selected = rb_gs1_user.isChecked();
        isUSERPatternSelected = rb_pattern_user.isChecked();
        isUSERCustomSelected = rb_custom_user.isChecked();
    }

    /**
     * USER custom mode shows the separator, label list, add button and note, then hides the
     * pattern views. Rows already in the list are kept, so the loader can add stored rows after
     * this call.
     */
    private void showUSERMemoryCustomViews() {
        checkUSERMemoryRadio(rb_custom_user);
        if (tv_separator.getVisibility() != View.VISIBLE) tv_separator.setVisibility(View.VISIBLE);

        if (et_separator.getVisibility() != View.VISIBLE) et_separator.setVisibility(View.VISIBLE);

        if (separatorDivider.getVisibility() != View.VISIBLE) separatorDivider.setVisibility(View.VISIBLE);

        if (tv_field_labels.getVisibility() != View.VISIBLE) tv_field_labels.setVisibility(View.VISIBLE);

        if (tv_field_labels_eg.getVisibility() != View.VISIBLE) tv_field_labels_eg.setVisibility(View.VISIBLE);

        if (ll_field_names.getVisibility() != View.VISIBLE) ll_field_names.setVisibility(View.VISIBLE);

        if (btn_add_fields.getVisibility() != View.VISIBLE) btn_add_fields.setVisibility(View.VISIBLE);

        if (tv_note.getVisibility() != View.VISIBLE) tv_note.setVisibility(View.VISIBLE);

        hideUserMemoryPatternViews();
        showHideUserMemSizeViews();
    }

    private void showUSERMemoryCustomPatternValueViews() {
        if (tv_user_tag_pattern_value.getVisibility() != View.VISIBLE) tv_user_tag_pattern_value.setVisibility(View.VISIBLE);

        if (et_user_tag_pattern_value.getVisibility() != View.VISIBLE) et_user_tag_pattern_value.setVisibility(View.VISIBLE);

        et_user_tag_pattern_value.setText("");
    }

    private void showUSERMemoryCustomOffsetViews() {
        if (tv_user_offset_value.getVisibility() != View.VISIBLE) tv_user_offset_value.setVisibility(View.VISIBLE);

        if (et_user_tag_offset.getVisibility() != View.VISIBLE) et_user_tag_offset.setVisibility(View.VISIBLE);

        et_user_tag_offset.setText("");
    }

    private void showHideUserMemSizeViews() {
        // The size picker is used only with CS108 and TSL readers. Calls made during onCreateView
        // see a null reader type and hide it; onResume shows it again for those readers.
        if (scanner_types != null && (scanner_types == SCANNER_TYPES.CS108 || scanner_types == SCANNER_TYPES.TSL)) {
            showUserMemorySizeViews();
        } else {
            hideUserMemorySizeViews();
        }
    }

    private void hideUserMemorySizeViews() {
        if(tv_user_mem_size.getVisibility() != View.GONE) tv_user_mem_size.setVisibility(View.GONE);
        if(actv_user_mem_size.getVisibility() != View.GONE) actv_user_mem_size.setVisibility(View.GONE);
        actv_user_mem_size.setHint("");
        actv_user_mem_size.setText("");
    }

    /**
     * The hint is filled from the stored size as "N Bits", so 256 gives "256 Bits". A size of 0 or
     * less leaves the hint blank, which save rejects for these readers.
     */
    private void showUserMemorySizeViews() {
        if(tv_user_mem_size.getVisibility() != View.VISIBLE) tv_user_mem_size.setVisibility(View.VISIBLE);
        if (actv_user_mem_size.getVisibility() != View.VISIBLE) actv_user_mem_size.setVisibility(View.VISIBLE);
        actv_user_mem_size.setText("");
        actv_user_mem_size.setHint((configureObj != null && configureObj.getUserMemorySize() > 0) ? configureObj.getUserMemorySize()+" Bits" : "");
    }


    /**
     * Only visibility changes here; the manufacturer and model hints keep whatever they already
     * held.
     */
    private void showTIDMemoryLay() {
        if (cv_tid_filter.getVisibility() != View.VISIBLE) cv_tid_filter.setVisibility(View.VISIBLE);

        if (tv_chip_manufacturer.getVisibility() != View.VISIBLE) tv_chip_manufacturer.setVisibility(View.VISIBLE);
        if (actv_chip_manufacturer.getVisibility() != View.VISIBLE) actv_chip_manufacturer.setVisibility(View.VISIBLE);

        if (tv_chip_model.getVisibility() != View.VISIBLE) tv_chip_model.setVisibility(View.VISIBLE);
        if (actv_chip_model.getVisibility() != View.VISIBLE) actv_chip_model.setVisibility(View.VISIBLE);
    }

    /**
     * Clears both chip hints so a later save cannot pick up an old manufacturer or model. onClick
     * and resetFilterConfig empty the model array separately.
     */
    private void hideTIDMemoryLay() {
        if (cv_tid_filter.getVisibility() != View.GONE) cv_tid_filter.setVisibility(View.GONE);

        actv_chip_manufacturer.setHint("");
        actv_chip_manufacturer.setText("");
        actv_chip_model.setHint("");
        actv_chip_model.setText("");


    }

    /**
     * Fills the GS1 boxes from configureObj after setValuesToCoPxItemRefAndSerial has labelled and
     * sized them. The company prefix is always filled. Identifiers without a serial fill the
     * reference and hide the serial; SGTIN and the like fill the reference and serial; ITIP also
     * shows and fills piece and total; SSCC hides the reference. An unknown identifier returns
     * after the prefix.
     */
    private void setEPCGS1DecodeValues(String epcMemoryDecodeKeyIdentifier) {

        hidePieceAndTotal();
        et_company_prefix.setText(configureObj.getCompanyPrefix());
        switch (epcMemoryDecodeKeyIdentifier) {
            case "GIAI":
            case "GINC":
            case "GSIN":
            case "GSRN":
            case "PGLN":
            case "GSRNP":
                et_reference.setText(configureObj.getReference());
                hideSerial();
                return;
            case "LGTIN":
            case "SGTIN":

            case "SGCN":
            case "GRAI":
            case "GDTI":
            case "CPI":
            case "UPUI":
            case "SGLN":
                et_reference.setText(configureObj.getReference());
                break;
            case "ITIP":
                showPieceAndTotal();
                et_reference.setText(configureObj.getReference());
                et_itipiece.setText(configureObj.getITIPiece());
                et_itip_total.setText(configureObj.getITIPTotal());

                break;
            case "SSCC":
                hideReference();
                break;
            default:
                return;
        }

        et_epc_serial.setText(configureObj.getEpcSerial());
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only Yes resets, and the reset changes
     * views only, so nothing is stored until the user saves.
     */
    public void showResetAlertDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.app_name));
        builder.setMessage(activity.getResources().getString(R.string.reset_filter_alert));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.yes_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                resetFilterConfig();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.no_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Unticks all three banks and hides their cards, and puts the RSSI range back to 0 and 95. It
     * empties the shared chip model array before rebuilding the model adapter. The sensor type
     * hint is not touched.
     */
    private void resetFilterConfig() {
        cb_epc.setChecked(false);
        hideEPCMemoryLay();
        rangeSeekBar.setProgress(0,95);
        cb_user.setChecked(false);
        hideUserMemoryLay();

        cb_tid.setChecked(false);

        GS1DecodeHelper.stringsChipModel = new String[0];
        setAdapterToChipModel();
        hideTIDMemoryLay();
    }

    private void hideEPCMemoryLay() {
        if(cv_epc_filter.getVisibility() != View.GONE) cv_epc_filter.setVisibility(View.GONE);

        resetAllEPCMemoryViews();
    }

    /**
     * Builds a new FilterConfigureObj from the views and stores it as JSON, so any stored setting
     * the views do not supply is dropped. Returns false only when USER is ticked with a CS108 or
     * TSL reader, no positive memory size is chosen, and an activity exists to show the warning;
     * otherwise it saves and returns true.
     */
    private boolean checkAndSaveFilterConfigure() {

        // Read before the object is replaced, so the previous size carries over when the size
        // picker is not used, as with other reader types or with USER unticked.
        int userMemorySize = configureObj.getUserMemorySize();

        configureObj = new FilterConfigureObj();

        if (cb_user.isChecked()) {
            if (scanner_types != null) {
                if (scanner_types == SCANNER_TYPES.CS108 || scanner_types == SCANNER_TYPES.TSL) {

                    // A hint such as "256 Bits" is stripped to 256; an empty hint counts as 0 and
                    // leads to the warning below.
                    userMemorySize = !actv_user_mem_size.getHint().toString().trim().isEmpty() ? Integer.parseInt(actv_user_mem_size.getHint().toString().replace(" Bits", "")) : 0;

                    if (userMemorySize <= 0) {
                        if (getActivity() != null) {
                            Utility.showInfoDialog(getActivity(), -1, R.string.enter_user_mem_length,1);
                            return false;
                        }
                    } else {
                        configureObj.setUserMemorySize(userMemorySize);
                    }
                } else configureObj.setUserMemorySize(userMemorySize);
            } else configureObj.setUserMemorySize(userMemorySize);
        } else configureObj.setUserMemorySize(userMemorySize);

        // The RSSI text is stored as shown, then split on "to" into start and end; "-30 to -70"
        // gives "-30" and "-70", which setValuesToViews turns back into 30 and 70. Text without
        // "to" stores only the display string, and on load the range is then not restored.
        String rssiLimitFilter = et_rssi_limit.getText().toString();
        if (Utils.isNotNullOrEmpty(rssiLimitFilter)) {
            configureObj.setRssiFiltering(rssiLimitFilter);
            String[] rssiFiltering = rssiLimitFilter.split("to");

            if (rssiFiltering != null && rssiFiltering.length > 1) {
                configureObj.setRssiStartRange(rssiFiltering[0].trim());
                configureObj.setRssiEndRange(rssiFiltering[1].trim());
            }
        }

        // The sensor type is stored only when RSSI text is present and the hint is not "None".
        String sensorType = actv_sensor_types.getHint().toString();
        if (Utils.isNotNullOrEmpty(rssiLimitFilter) && !sensorType.equals("None")) {
            configureObj.setSensorType(sensorType);
        }
        configureObj.setEPCMemoryBankEnabled(cb_epc.isChecked());
        if (cb_epc.isChecked()) {

            configureObj.setDecodeEPCGS1Enabled(rb_gs1_epc.isChecked());
            configureObj.setDecodeEPCCustomEnabled(rb_custom_epc.isChecked());

            // The identifier is stored whenever one other than None is picked. The prefix length,
            // prefix and per-identifier values are stored only when the length hint maps to a
            // non-zero count; a blank or "None" hint maps to 0.
            if (rb_gs1_epc.isChecked()) {
                String decodeGS1EPC = actv_epc_decode_gs1_key_identifiers.getHint().toString();
                if (Utils.isNotNullOrEmpty(decodeGS1EPC) && !decodeGS1EPC.equals("None")) {
                    configureObj.setEpcMemoryDecodeKeyIdentifier(decodeGS1EPC);

                    int companyPrefixLength = getCompanyPrefixLength(actv_company_prefix_length.getHint().toString());
                    if (companyPrefixLength != 0) {
                        configureObj.setCompanyPrefixLength(actv_company_prefix_length.getHint().toString());
                        configureObj.setCompanyPrefix(et_company_prefix.getText().toString());

                        saveEPCGS1DecodeValues(decodeGS1EPC);
                    }
                }
            } else {

                // Any EPC mode other than GS1 is treated as custom pattern mode. The label is
                // mapped back to its enum, and With Offset also stores the offset text as typed.
                String pattern = actv_tag_pattern.getHint().toString();
                if (Utils.isNotNullOrEmpty(pattern) && !pattern.equals("None")) {

                    switch (pattern) {
                        case "Contains":
                            configureObj.setPattern_type(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM.PATTERN_CONTAINS_TYPE);
                            break;
                        case "With Prefix":
                            configureObj.setPattern_type(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM.PATTERN_PREFIX_TYPE);
                            break;
                        case "With Suffix":
                            configureObj.setPattern_type(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM.PATTERN_SUFFIX_TYPE);
                            break;
                        case "With Offset":
                            configureObj.setPattern_type(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM.PATTERN_OFFSET_TYPE);
                            configureObj.setEpcTagPatternOffset(tagOffsetEditView.getText().toString());
                            break;
                    }
                } else {
                    configureObj.setPattern_type(null);
                    configureObj.setEpcTagPatternOffset(null);
                }
                configureObj.setEpcTagPatternValue(tagPatternEditView.getText().toString());
            }
        }

        configureObj.setUSERMemoryBankEnabled(cb_user.isChecked());
        if (cb_user.isChecked()) {

            configureObj.setDecodeUserGS1Enabled(rb_gs1_user.isChecked());
            configureObj.setDecodeUserPatternEnabled(rb_pattern_user.isChecked());
            configureObj.setDecodeUserCustomEnabled(rb_custom_user.isChecked());

           // USER GS1 mode stores only the flags. Pattern mode maps the label to an enum and
           // stores an offset of 0 for each pattern but With Offset, which parses the box and
           // leaves the offset unset when it is blank. Any other mode is treated as custom labels.
           if(!rb_gs1_user.isChecked()){
               if (rb_pattern_user.isChecked()) {

                   String pattern = actv_user_tag_pattern.getHint().toString();
                   if (Utils.isNotNullOrEmpty(pattern) && !pattern.equals("None")) {

                       switch (pattern) {
                           case "Contains":
                               configureObj.setUser_pattern_type(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM.PATTERN_CONTAINS_TYPE);
                               configureObj.setUserTagPatternOffset(0);
                               break;
                           case "With Prefix":
                               configureObj.setUser_pattern_type(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM.PATTERN_PREFIX_TYPE);
                               configureObj.setUserTagPatternOffset(0);
                               break;
                           case "With Suffix":
                               configureObj.setUser_pattern_type(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM.PATTERN_SUFFIX_TYPE);
                               configureObj.setUserTagPatternOffset(0);
                               break;
                           case "With Offset":
                               configureObj.setUser_pattern_type(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM.PATTERN_OFFSET_TYPE);
                               String userTagPatternOffset = et_user_tag_offset.getText().toString();
                               if (Utils.isNotNullOrEmpty(userTagPatternOffset)) {
                                   configureObj.setUserTagPatternOffset(Integer.parseInt(userTagPatternOffset));
                               }
                               break;

                       }
                   } else {
                       configureObj.setUser_pattern_type(null);
                       configureObj.setUserTagPatternOffset(0);
                   }
                   // The value box is stored for every pattern, including None, where hiding the
                   // box has already cleared it.
                   configureObj.setUserTagPatternValue(et_user_tag_pattern_value.getText().toString());
               } else {
                   configureObj.setUserMemoryFieldSeparator(et_separator.getText().toString());
                   // Each row is taken to be a ConstraintLayout whose first child is the EditText.
                   // Blank labels are skipped and the keys renumbered, so rows "Lot", "", "Date"
                   // save as [{"Field0":"Lot"},{"Field1":"Date"}]. A row that fails a cast is
                   // logged through Utils.commonException and skipped.
                   int count = ll_field_names.getChildCount();
                   JSONArray array = new JSONArray();
                   int index = 0;
                   for (int i = 0; i < count; i++) {
                       try {
                           View view = ll_field_names.getChildAt(i);
                           ConstraintLayout consAddFieldLay = (ConstraintLayout) view;
                           EditText et = (EditText) consAddFieldLay.getChildAt(0);
                           String fieldName = et.getText().toString();
                           if (Utils.isNotNullOrEmpty(fieldName)) {

                               JSONObject object = new JSONObject();
                               object.put("Field" + index, fieldName);
                               array.put(object);
                               index++;
                           }
                       } catch (Exception exp) {
                           Utils.commonException(exp);
                       }
                   }
                   // With no non-blank labels the array saves as "[]", which loads back as no
                   // rows.
                   String finalString = array.toString();
                   configureObj.setUserMemoryFieldLabels(finalString);
               }
           }

        }

        configureObj.setTIDMemoryBankEnabled(cb_tid.isChecked());
        if (cb_tid.isChecked()) {

            // The manufacturer name is stored as the value getMDID returns, which setValuesToViews
            // turns back into a name. The model is stored by name, and only when it is neither
            // blank nor "None".
            String manufacturer = actv_chip_manufacturer.getHint().toString();
            if (Utils.isNotNullOrEmpty(manufacturer) && !manufacturer.equals("None")) {
                configureObj.setChipManufacturer(ChipMakeAndModelHelper.getMDID(actv_chip_manufacturer.getHint().toString()));
                if (Utils.isNotNullOrEmpty(actv_chip_model.getHint().toString()) && !actv_chip_model.getHint().toString().equals("None")) {
                    configureObj.setChipModel(actv_chip_model.getHint().toString());
                }

            }
        }
        // Only one bank option is stored. USER wins when ticked, TID is used only when USER is not
        // ticked, and EPC alone, or no bank, gives BANK_NONE.
        MEMORY_BANK_ENUM memory_bank_enum = MEMORY_BANK_ENUM.BANK_NONE;

        if (cb_user.isChecked()) {
            memory_bank_enum = MEMORY_BANK_ENUM.USER;
        }

        if (memory_bank_enum.equals(MEMORY_BANK_ENUM.BANK_NONE)) {
            if (cb_tid.isChecked()) {
                memory_bank_enum = MEMORY_BANK_ENUM.TID;
            }
        }

        configureObj.setMemory_bank_option(memory_bank_enum);

        if (configureObj != null) {

            // The key is removed and then set to an empty string before the new JSON is written,
            // so the last write under that key is the JSON of the object built above.
            String filterConfigValues = gson.toJson(configureObj, FilterConfigureObj.class);
            preferenceHelper.removePreferenceValue(PreferenceHelper.FILTER_CONFIG_OBJ_VALUE);
            preferenceHelper.setPreferenceValue(PreferenceHelper.FILTER_CONFIG_OBJ_VALUE, "");
            preferenceHelper.setPreferenceValue(PreferenceHelper.FILTER_CONFIG_OBJ_VALUE, filterConfigValues);


        }

        return true;
    }


    /**
     * Copies the GS1 inputs into configureObj in the same groups as setEPCGS1DecodeValues.
     * Reference-only identifiers return before the serial, ITIP adds piece and total, SSCC stores
     * only the serial, and an unknown identifier stores neither.
     */
    private void saveEPCGS1DecodeValues(String decodeGS1EPC) {
        switch (decodeGS1EPC) {
            case "GIAI":
            case "GINC":
            case "GSIN":
            case "GSRN":
            case "PGLN":
            case "GSRNP":
                configureObj.setReference(et_reference.getText().toString());
                return;
            case "ITIP":
                configureObj.setReference(et_reference.getText().toString());
                configureObj.setITIPiece(et_itipiece.getText().toString());
                configureObj.setITIPTotal(et_itip_total.getText().toString());
                break;

            case "LGTIN":
            case "SGTIN":
            case "SGCN":
            case "GRAI":
            case "GDTI":
            case "CPI":
            case "UPUI":
            case "SGLN":
                configureObj.setReference(et_reference.getText().toString());
                break;
            case "SSCC":
                break;
            default:
                return;
        }

        configureObj.setEpcSerial(et_epc_serial.getText().toString());
    }

    /**
     * Turns a "N Digits" label into N, so "9 Digits" gives 9; "None", an empty hint or any other
     * text gives 0.
     */
    private int getCompanyPrefixLength(String companyPrefixLength) {
        switch (companyPrefixLength) {
            case "6 Digits":
                return 6;
            case "7 Digits":
                return 7;
            case "8 Digits":
                return 8;
            case "9 Digits":
                return 9;
            case "10 Digits":
                return 10;
            case "11 Digits":
                return 11;
            case "12 Digits":
                return 12;
        }
        return 0;
    }

    /**
     * Sets input length limits for the current identifier. Most reference limits are a total digit
     * count minus the company prefix length: GIAI with a 9-digit prefix allows 21 characters, and
     * GSRN with 10 allows 7. SGTIN, LGTIN, SGLN, GRAI and ITIP fall through to the shared
     * 20-character serial limit at the end; the rest return with their own serial limit or none.
     */
    private void setMaxLengthToCoPxItemRefAndSerial(int length) {
        String decodeType = actv_epc_decode_gs1_key_identifiers.getHint().toString();
        if (decodeType.equals("SGTIN") || decodeType.equals("LGTIN")) {
            setMaxLengthToView(et_reference, 12 - length);
        } else if (decodeType.equals("SSCC")) {
            setMaxLengthToView(et_epc_serial, 16 - length);
            return;
        } else if (decodeType.equals("SGLN") || decodeType.equals("GRAI")) {
            setMaxLengthToView(et_reference, 12 - length);
        } else if (decodeType.equals("GIAI")) {
            setMaxLengthToView(et_reference, 30 - length);
            return;
        } else if (decodeType.equals("GSRN") || decodeType.equals("GSRNP")) {
            setMaxLengthToView(et_reference, 17 - length);
            return;
        } else if (decodeType.equals("GDTI")) {
            setMaxLengthToView(et_reference, 12 - length);
            setMaxLengthToView(et_epc_serial, 17);
            return;
        } else if (decodeType.equals("CPI")) {
            setMaxLengthToView(et_reference, 30 - length);
            setMaxLengthToView(et_epc_serial, 12);
            return;
        } else if (decodeType.equals("SGCN")) {
            setMaxLengthToView(et_reference, 12 - length);
            setMaxLengthToView(et_epc_serial, 12);
            return;
        } else if (decodeType.equals("GINC")) {
            setMaxLengthToView(et_reference, 30 - length);
            return;
        } else if (decodeType.equals("GSIN")) {
            setMaxLengthToView(et_reference, 16 - length);
            return;
        } else if (decodeType.equals("ITIP")) {
            setMaxLengthToView(et_reference, 17 - length);
            setMaxLengthToView(et_itipiece, 17 - length);
            setMaxLengthToView(et_itip_total, 17 - length);
        } else if (decodeType.equals("UPUI")) {
            setMaxLengthToView(et_reference, 12 - length);
            setMaxLengthToView(et_epc_serial, 28);
            return;
        } else if (decodeType.equals("PGLN")) {
            setMaxLengthToView(et_reference, 12 - length);
            return;
        } else {
            return;
        }

        setMaxLengthToView(et_epc_serial, 20);

    }

    /**
     * Replaces the box's whole filter list with one length filter, so a new limit overrides the
     * previous one and any other input filter on that box is dropped.
     */
    private void setMaxLengthToView(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }


    /**
     * Applies the length limits, then relabels the reference and serial captions for the
     * identifier in the hint. Piece and total are hidden first so only ITIP shows them. SSCC hides
     * the reference; GIAI, GSRN, GSRNP, GINC, GSIN and PGLN hide the serial. Labels change only
     * while an activity is attached, and an unknown identifier hides the whole GS1 block.
     */
    private void setValuesToCoPxItemRefAndSerial(int length) {
        setMaxLengthToCoPxItemRefAndSerial(length);
        hidePieceAndTotal();
        String decodeType = actv_epc_decode_gs1_key_identifiers.getHint().toString();

        if(getActivity() != null) {
            if (decodeType.equals("SGTIN") || decodeType.equals("LGTIN")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.item_reference));
                tv_serial_number.setText(getActivity().getResources().getString(R.string.serial_number));
            } else if (decodeType.equals("SSCC")) {
                hideReference();
                tv_serial_number.setText(getActivity().getResources().getString(R.string.serial_number));
                return;
            } else if (decodeType.equals("SGLN")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.location_reference));
                tv_serial_number.setText(getActivity().getResources().getString(R.string.extension));
            } else if (decodeType.equals("GRAI")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.asset_type));
                tv_serial_number.setText(getActivity().getResources().getString(R.string.serial_number));
            } else if (decodeType.equals("GIAI")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.individual_asset_reference));
                hideSerial();
                return;
            } else if (decodeType.equals("GSRN") || decodeType.equals("GSRNP")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.service_reference));
                hideSerial();
                return;
            } else if (decodeType.equals("GDTI")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.doc_type));
                tv_serial_number.setText(getActivity().getResources().getString(R.string.serial_number));
            } else if (decodeType.equals("CPI")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.cp_reference));
                tv_serial_number.setText(getActivity().getResources().getString(R.string.cp_serial_number));

            } else if (decodeType.equals("SGCN")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.coupon_reference));
                tv_serial_number.setText(getActivity().getResources().getString(R.string.serial_number));
            } else if (decodeType.equals("GINC")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.consignment_reference));
                hideSerial();
                return;
            } else if (decodeType.equals("GSIN")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.shipper_reference));
                hideSerial();
                return;
            } else if (decodeType.equals("ITIP")) {
                showPieceAndTotal();
                tv_reference.setText(getActivity().getResources().getString(R.string.item_reference));
                tv_itipiece.setText(getActivity().getResources().getString(R.string.itipiece));
                tv_total.setText(getActivity().getResources().getString(R.string.itip_total));
                tv_serial_number.setText(getActivity().getResources().getString(R.string.serial_number));
            } else if (decodeType.equals("UPUI")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.item_reference));
                tv_serial_number.setText(getActivity().getResources().getString(R.string.tpx));
            } else if (decodeType.equals("PGLN")) {
                tv_reference.setText(getActivity().getResources().getString(R.string.party_reference));
                hideSerial();
            } else {
                hideCompanyPrefixLength();
                hideCompanyPrefix();
                hideReference();
                hideSerial();
                hidePieceAndTotal();
                return;
            }
        }

    }

    /**
     * Save comes through here. The activity is finished only when one exists and
     * checkAndSaveFilterConfigure returns true, so a failed size check keeps the screen open.
     * Every action, save included, is then passed on to the base class.
     */
    @Override
    public Object fragmentAction(int what, Object object) {
        if (what == APP_CONFIGURE_CONSTANTS.SAVE_FILTER_CONFIGURE && getActivity() != null && checkAndSaveFilterConfigure()) getActivity().finish();
        return super.fragmentAction(what, object);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Removes the first row whose tag string equals the icon's. Loaded rows are tagged
            // "FieldN" and added rows with the bare counter number, so the two kinds of tag never
            // coincide.
            case R.id.iv_remove:
                View view;
                int childCount = ll_field_names.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    view = ll_field_names.getChildAt(i);
                    ConstraintLayout consAddFieldLay = (ConstraintLayout) view;
                    try {
                    if (v.getTag().toString().equals(consAddFieldLay.getTag().toString())) {
                        ll_field_names.removeViewAt(i);
                        break;
                    }
                    }catch (Exception exp){
                        Utils.commonException(exp);
                    }
                }
                break;

            case R.id.cb_epc:
                if (cb_epc.isChecked()) {
                    showEPCMemoryLay();
                } else {
                    hideEPCMemoryLay();
                }
                break;

            case R.id.cb_user:
                if (cb_user.isChecked()) {
                    showUserMemoryLay();
                } else {
                    hideUserMemoryLay();
                }
                break;

            case R.id.cb_tid:
                if (cb_tid.isChecked()) {
                    showTIDMemoryLay();
                } else {
                    // Unticking TID empties the shared model array and rebuilds the adapter before
                    // hiding the card, so a later tick offers no models until a manufacturer is
                    // picked.
                    GS1DecodeHelper.stringsChipModel = new String[0];
                    setAdapterToChipModel();
                    hideTIDMemoryLay();
                }
                break;

            // The flag stops a tap on the radio that is already selected from calling the show
            // helper again, which would clear everything typed in that mode. The button is already
            // checked when onClick runs, which is why the flag and not isChecked is tested.
            case R.id.rb_gs1_epc:
                if (!isEPCGS1Selected) {
                    showEPCMemoryGS1Views();
                }
                break;

            case R.id.rb_custom_epc:
                if (!isEPCCustomSelected) {
                    showEPCMemoryCustomViews();
                }
                break;

            case R.id.rb_gs1_user:
                if (!isUSERGS1Selected) {
                    showUSERMemoryGS1Views();
                }
                break;

            case R.id.rb_pattern_user:
                if (!isUSERPatternSelected) {
                    showUSERMemoryPatternViews();
                }

                break;

            case R.id.rb_custom_user:
                if (!isUSERCustomSelected) {
                    showUSERMemoryCustomViews();
                }
                break;

            // Adds an empty label row tagged with the next counter value. Its remove icon shares
            // the tag so the remove case can find the row.
            case R.id.btn_add_fields:
                fields++;
                viewFieldName = layoutInflaterFieldName.inflate(R.layout.layout_edittext, ll_field_names, false);
                ImageView iv_remove = viewFieldName.findViewById(R.id.iv_remove);
                iv_remove.setOnClickListener(this);
                iv_remove.setTag(fields);
                viewFieldName.setTag(fields);
                ll_field_names.addView(viewFieldName);
                break;

            case R.id.btn_reset:
                if (getActivity() != null) showResetAlertDialog(getActivity());
                break;

            case R.id.btn_save_filter:
                fragmentAction(APP_CONFIGURE_CONSTANTS.SAVE_FILTER_CONFIGURE, null);
                break;


        }

    }


    /**
     * initializeView runs before the inflater is stored here, which is why the stored-label loader
     * creates its own.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_configure, container, false);
        initializeView(view);
        layoutInflaterFieldName = LayoutInflater.from(getActivity());
        return view;
    }

    /**
     * The reader type is fetched on every resume. For CS108 and TSL readers the memory size picker
     * is shown with the stored size as "N Bits", or blank when the size is 0 or less; other
     * readers hide it. With no activity listener the picker stays as it was.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (activityListener != null) {

            scanner_types = (SCANNER_TYPES) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.GET_SELECTED_READER_TYPE, null);

            if (scanner_types != null && (scanner_types == SCANNER_TYPES.CS108 || scanner_types == SCANNER_TYPES.TSL)) {
                tv_user_mem_size.setVisibility(View.VISIBLE);
                actv_user_mem_size.setVisibility(View.VISIBLE);
                actv_user_mem_size.setText("");

                actv_user_mem_size.setHint((configureObj != null && configureObj.getUserMemorySize() > 0) ? configureObj.getUserMemorySize()+" Bits" : "");
            } else {
                tv_user_mem_size.setVisibility(View.GONE);
                actv_user_mem_size.setVisibility(View.GONE);
            }
        }
    }


}
