/*
 * Lets the user pick and configure how scanned data is exported: as text, CSV or PDF files, to an
 * endpoint, as an intent, or by HTTP Post, held as the integer codes 1, 2, 3, 4, 5 and 6 in
 * selectedExportType. initializeView restores the saved type, HTTP format and storage folder from
 * preferences, and the endpoint, file settings and field checklist ViewStubs are inflated only
 * when first needed. Edits stay in the views and fields until the host calls fragmentAction with
 * id 701, which validates them and writes preferences and endpoint rows. In HTTP Post mode one
 * sample record can be sent as JSON or XML through Retrofit, and the callbacks report the result
 * in a dialog.
 */
package com.tormevan.wedge.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.db.helper.EndPointDBHelper;
import com.tormevan.wedge.db.model.ExportEndPointHeaderModel;
import com.tormevan.wedge.db.model.ExportEndPointModel;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.network.ApiServiceForJSONExport;
import com.tormevan.wedge.network.pojo.ArrayOfWedgeData;
import com.tormevan.wedge.network.pojo.WedgeData;
import com.tormevan.wedge.pojo.ExportFieldObj;
import com.tormevan.wedge.settings.model.ExportSampleObj;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;
import com.tormevan.wedge.views.CustomEditView;
import com.tormevan.wedge.views.CustomTextView;

import org.json.JSONObject;
import org.json.XML;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles panel headers, field rows, the header add button and the test button by view
 * id, while the drop-downs, radio group, spinner and some panels use their own anonymous
 * listeners. Many view fields stay null until their stub is inflated, so code that reads them
 * either checks the inflated root first or is only reachable from views inside it.
 */
public class ExportConfigurationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Labels for the export type drop-down. saveSelectedExportType maps them to codes by text, not
     * by position: text 1, CSV 2, PDF 3, HTTP Post 6, Intent 5, so index 3 here is code 6. Code 4
     * has no label and is only set by the endpoint radio button.
     */
    private final String[] exportTypeArray = {"Export as text", "Export as CSV", "Export as PDF",
            "HTTP Post", "Export as Intent"};
    /**
     * The index into this array is the HTTP format value kept in selectedFormat and the
     * HTTP_POST_FORMAT preference: 0 is XML and 1 is JSON, the two values callAPIForTest and
     * setSampleData branch on.
     */
    private final String[] fileFormatArray = {"XML", "JSON"};
    /**
     * Created in initializeView and used to read and write the field selection JSON;
     * callAPIForTest builds its own local instance for the XML body.
     */
    private Gson gson = null;
    /**
     * Caret glyphs read from resources; each collapsible panel here shows caret_up while its body
     * is open and caret_down while it is closed.
     */
    private String caret_down = null;
    private String caret_up = null;
    private LayoutInflater inflater = null;

    // screen view elements
    private ScrollView exportConfigureScrollView = null;
    /**
     * Roots returned by inflating the matching ViewStubs. A null root means that stub has not been
     * inflated, which is how the save and toggle code tell whether the user ever opened that
     * section.
     */
    private LinearLayout epConfigureMainLay = null;
    private ViewStub epViewStub = null;
    private ViewStub csvViewStub = null;
    private ViewStub exportFieldViewStub = null;

    private RadioButton exportTextRadioButton = null;
    private RadioButton exportCSVRadioButton = null;
    private RadioButton exportPDFRadioButton = null;
    private RadioButton exportEndpointRadioButton = null;
    private RadioButton exportIntentRadioButton = null;

    //export endpoint configure variables
    private ExportEndPointModel epModel = null;
    private CustomTextView eEndPointCaretTextView = null;
    private LinearLayout exportEndPointContentLay = null;
    private CustomEditView epNameEditView = null;
    private CustomEditView epUrlEditView = null;
    private CheckBox epHeaderEnableCheckBox = null;
    private LinearLayout epHeaderContentMainLay = null;
    private LinearLayout epHeaderContentItemsLay = null;

    //export csv settings configure
    private LinearLayout exportTypeSettingsMainLay = null;
    private LinearLayout exportTypeSettingsContentLay = null;
    private LinearLayout exportTypeSettingsLay = null;
    private CustomTextView exportTypeSettingsTitle = null;
    private CustomEditView etSeparatorValueView = null;
    private CustomEditView etPrefixValueView = null;
    private CustomTextView eExportTyepCaretTextView = null;

    //export file path configure
    private LinearLayout exportFilePathConfigLay = null;
    private CustomTextView exportFilePathValueView = null;
    private CustomTextView exportFilePathCaretView = null;
    private LinearLayout exportFilePathLay = null;
    /**
     * Result of getExternalFilesDirs(null): index 0 is the primary app folder and any later
     * entries are folders on secondary volumes. Spinner positions 0 and 1 index straight into this
     * array, matching the two possible entries of directoryList.
     */
    private File[] systemFiles;
    private Spinner etExportDirectoryTypeSpinner;
    private LinearLayout eExportDirectoryLay;
    /**
     * Spinner choices. "Internal Storage" is always first, and "External Storage" is added second
     * only when systemFiles has more than one entry; the path header shows the spinner row only
     * when both are present.
     */
    private List<String> directoryList = new ArrayList<>();

    //export field configure
    private LinearLayout exportFieldConfigContentLay = null;
    private CustomTextView eFieldCaretTextView = null;

    //export field check boxes
    private CheckBox epcFieldCheckBox = null;
    private CheckBox rssiFieldCheckBox = null;
    private CheckBox readCountFieldCheckBox = null;
    private CheckBox locationFieldCheckBox = null;
    private CheckBox readTimeFieldCheckBox = null;
    private CheckBox companyPrefixFieldCheckBox = null;
    private CheckBox keyIdentifierFieldCheckBox = null;
    private CheckBox referenceFieldCheckBox = null;
    private CheckBox pieceFieldCheckBox = null;
    private CheckBox pieceTotalFieldCheckBox = null;
    private CheckBox epcSerialNumFieldCheckBox = null;
    private CheckBox gtinFieldCheckBox = null;
    private CheckBox ssccFieldCheckBox = null;
    private CheckBox glnFieldCheckBox = null;
    private CheckBox graiFieldCheckBox = null;
    private CheckBox gsrnFieldCheckBox = null;
    private CheckBox gsrnpFieldCheckBox = null;
    private CheckBox gdtiFieldCheckBox = null;
    private CheckBox gcnFieldCheckBox = null;
    private CheckBox gsinFieldCheckBox = null;
    private CheckBox itipFieldCheckBox = null;
    private CheckBox upuiFieldCheckBox = null;
    private CheckBox pglnFieldCheckBox = null;
    private CheckBox memoryBankFieldCheckBox = null;
    private CheckBox chipManufacturerFieldCheckBox = null;
    private CheckBox chipModelFieldCheckBox = null;
    private CheckBox chipSerialNumFieldCheckBox = null;
    private CheckBox chipSizeBitsFieldCheckBox = null;
    private CheckBox chipSizeBytesFieldCheckBox = null;
    private CheckBox chipSerialUriFieldCheckBox = null;
    private CheckBox includerHeaderFieldCheckBox = null;

    //select export type
    private AutoCompleteTextView actv_export_type;

    //export format selected type
    private LinearLayout export_type_ConfigLay;
    /**
     * Current export type code, default 1: 1 text, 2 CSV, 3 PDF, 4 endpoint, 5 intent, 6 HTTP
     * Post. The radio group and the drop-down both change it, and it is written to preferences
     * only when saveExportConfigureValue runs.
     */
    private int selectedExportType = 1;
    /**
     * Index into fileFormatArray for HTTP Post, 0 (XML) by default; set from preferences at
     * start-up and from the format drop-down, and persisted only on save.
     */
    private int selectedFormat = 0;
    //Http Views
    private AutoCompleteTextView ac_http_format;
    private TextView tv_format, tv_url, tv_export_type_label, tv_sampleData;
    private CardView cv_format;
    private Button btn_test_sample_data;
    private EditText et_url;
    /**
     * Last test request enqueued by callAPIForTest; each test run replaces it with the new call.
     */
    private Call<ResponseBody> apiCall;

    public ExportConfigurationFragment() {

    }

    /**
     * Returns a new fragment with no arguments; all of its state comes from preferences and the
     * database when initializeView runs.
     */
    public static ExportConfigurationFragment getInstance() {
        return new ExportConfigurationFragment();
    }

    /**
     * The view tree is inflated without attaching, and initializeView must run on it before it is
     * returned, because that method looks up every view, restores saved values and registers all
     * listeners against this root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_export_configure, container, false);
        initializeView(view);
        return view;
    }

    /**
     * Wires the screen in a fixed order: find views, set up the storage path section, fill both
     * drop-downs, restore the saved type and format, check the matching radio button, open the
     * sections that type needs, and attach the change listeners last. Because the radio listener
     * is attached after check() is called, restoring the saved selection does not run the change
     * handler a second time.
     */
    private void initializeView(View rootView) {
        inflater = LayoutInflater.from(getContext());
        caret_down = getString(R.string.fa_caret_down);
        caret_up = getString(R.string.fa_caret_up);
        gson = new GsonBuilder().create();
        exportConfigureScrollView = rootView.findViewById(R.id.exportConfigureScrollView);

        RadioGroup exportTypeRadioGroup = (RadioGroup) rootView.findViewById(R.id.exportTypeRadioGroup);
        exportTextRadioButton = (RadioButton) rootView.findViewById(R.id.exportTextRadioButton);
        exportCSVRadioButton = (RadioButton) rootView.findViewById(R.id.exportCSVRadioButton);
        exportPDFRadioButton = (RadioButton) rootView.findViewById(R.id.exportPDFRadioButton);
        exportEndpointRadioButton = (RadioButton) rootView.findViewById(R.id.exportEndpointRadioButton);
        exportIntentRadioButton = (RadioButton) rootView.findViewById(R.id.exportIntentRadioButton);
        //use the view stubs only for endpoint and csv settings views
        epViewStub = (ViewStub) rootView.findViewById(R.id.epViewStub);
        csvViewStub = (ViewStub) rootView.findViewById(R.id.csvViewStub);

        LinearLayout exportFieldConfigLay = (LinearLayout) rootView.findViewById(R.id.exportFieldConfigLay);
        eFieldCaretTextView = (CustomTextView) rootView.findViewById(R.id.eFieldCaretTextView);
        exportFieldViewStub = (ViewStub) rootView.findViewById(R.id.exportFieldViewStub);

        actv_export_type = rootView.findViewById(R.id.actv_export_type);
        export_type_ConfigLay = rootView.findViewById(R.id.export_type_ConfigLay);

        ac_http_format = rootView.findViewById(R.id.ac_http_format);
        tv_format = rootView.findViewById(R.id.tv_format);
        cv_format = rootView.findViewById(R.id.cv_format);
        // Has to run before showHideHttpPostStubs further down, which toggles
        // exportFilePathConfigLay that is looked up here.
        configureExporthPathLay(rootView);

        btn_test_sample_data = rootView.findViewById(R.id.btn_test_sample_data);
        btn_test_sample_data.setOnClickListener(this);
        tv_url = rootView.findViewById(R.id.tv_url);
        et_url = rootView.findViewById(R.id.et_url);


        tv_export_type_label = rootView.findViewById(R.id.tv_export_type_label);
        tv_sampleData = rootView.findViewById(R.id.tv_sampleData);

        Utility.setMultiColorToTextView(tv_url, getResources().getString(R.string.url_label));
        Utility.setMultiColorToTextView(tv_export_type_label, getResources().getString(R.string.export_type_label));
        ac_http_format.setHint(fileFormatArray[0]);

        // adapter class for format type
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.layout_textview_export_type, fileFormatArray);
        // AutoCompleteTextView applies a threshold of 0 as 1, so both lists are opened by the
        // touch listeners below, which call showDropDown directly.
        ac_http_format.setThreshold(0);
        ac_http_format.setAdapter(adapter);

        actv_export_type.setHint(exportTypeArray[1]);
        // using array adapter class
        ArrayAdapter<String> arrayadapter = new ArrayAdapter<>(getContext(), R.layout.layout_textview_export_type, exportTypeArray);
        actv_export_type.setThreshold(0);
        actv_export_type.setAdapter(arrayadapter);

        actv_export_type.setOnClickListener(this);
        exportFieldConfigLay.setOnClickListener(this);

        // The saved type defaults to 1. The chain only changes the hint for codes 1, 2, 3, 5 and
        // 6; for code 4 the drop-down keeps the CSV hint set just above.
        this.selectedExportType = this.preferenceHelper.getPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, 1);
        if (selectedExportType == 2) {
            actv_export_type.setHint("Export as CSV");
        } else if (selectedExportType == 3) {
            actv_export_type.setHint("Export as PDF");
        } else if (selectedExportType == 1) {
            actv_export_type.setHint("Export as text");
        } else if (selectedExportType == 6) {
            actv_export_type.setHint("HTTP Post");
        } else if (selectedExportType == 5) {
            actv_export_type.setHint("Export as Intent");
        }

        this.selectedFormat = this.preferenceHelper.getPreferenceValue(PreferenceHelper.HTTP_POST_FORMAT, 0);
        // The bounds check keeps a stored out-of-range value from indexing past fileFormatArray;
        // in that case the XML hint set earlier stays and no sample text is drawn here.
        if (selectedFormat > -1 && selectedFormat < fileFormatArray.length) {
            ac_http_format.setHint(fileFormatArray[selectedFormat]);
            setSampleData(selectedFormat);
        }

        // Returns -1 for code 6 and any unknown code, which leaves the radio group with no button
        // checked.
        int selectedRadioButtonId = selectedExportTypeViewId();
        if (selectedRadioButtonId != -1) {
            exportTypeRadioGroup.check(selectedRadioButtonId);
        }

        // call configure endpoint layout stub for initialize default category
        if (this.selectedExportType == 4) {
            changeEndPointConfigureLay(true);
        }
        int type = selectedExportType;
        // configure csv settings view stub and http post views
        if (type == 2 || type == 3 || type == 1) {
            configureCSVViewStub(true, type);
        }
        // Runs for every type, so the URL, format, sample and test views are hidden unless the
        // code is 6.
        showHideHttpPostStubs(type);


        exportTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean showExportSettings = false;
                boolean showEpConfigLay = false;
                // An id matching no button, such as the -1 reported when the group is cleared,
                // leaves selectedExportType unchanged while both flags stay false, so the settings
                // and endpoint sections are hidden.
                if (checkedId == exportEndpointRadioButton.getId()) {
                    selectedExportType = 4;
                    showEpConfigLay = true;
                } else if (checkedId == exportIntentRadioButton.getId()) {
                    selectedExportType = 5;
                } else if (checkedId == exportTextRadioButton.getId()) {
                    selectedExportType = 1;
                    showExportSettings = true;
                } else if (checkedId == exportCSVRadioButton.getId()) {
                    selectedExportType = 2;
                    showExportSettings = true;
                } else if (checkedId == exportPDFRadioButton.getId()) {
                    selectedExportType = 3;
                    showExportSettings = true;
                }

                // configureCSVViewStub inflates its stub even when asked to hide it, so after the
                // first radio change that stub exists whatever type was picked.
                configureCSVViewStub(showExportSettings, selectedExportType);
                changeEndPointConfigureLay(showEpConfigLay);
                showHideHttpPostStubs(selectedExportType);
            }
        });
        // Returning false lets the text view also handle the touch in its usual way after the list
        // has been opened.
        actv_export_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                actv_export_type.showDropDown();
                return false;
            }
        });
        // The position picks the label and saveSelectedExportType turns that label into a code;
        // the radio group and the endpoint section are not touched by this path.
        actv_export_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actv_export_type.setHint(exportTypeArray[position]);
                saveSelectedExportType(exportTypeArray[position]);
            }
        });
        ac_http_format.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ac_http_format.showDropDown();
                return false;
            }
        });
        // The chosen format is kept in memory and the sample text is redrawn; it reaches
        // preferences only when the configuration is saved.
        ac_http_format.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ac_http_format.setHint(fileFormatArray[position]);
                selectedFormat = position;
                setSampleData(selectedFormat);
            }
        });
    }

    /**
     * Inflates the endpoint stub the first time it is needed, fills it from the stored endpoint,
     * then shows or hides it. When shouldExpand is false and the stub was never inflated, nothing
     * happens. The getParent() test matters because an inflated ViewStub is removed from its
     * parent, and inflating it a second time throws.
     */
    private void changeEndPointConfigureLay(boolean shouldExpand) {
        if (shouldExpand || epConfigureMainLay != null) {
            boolean isNewInflate = false;
            if (epConfigureMainLay == null && epViewStub.getParent() != null) {
                epConfigureMainLay = (LinearLayout) epViewStub.inflate();
                isNewInflate = true;
            }
            if (epConfigureMainLay != null && isNewInflate) {
                LinearLayout exportEndPointConfigLay = (LinearLayout) epConfigureMainLay.findViewById(R.id.exportEndPointConfigLay);
                exportEndPointConfigLay.setOnClickListener(this);
                eEndPointCaretTextView = (CustomTextView) epConfigureMainLay.findViewById(R.id.eEndPointCaretTextView);
                exportEndPointContentLay = (LinearLayout) epConfigureMainLay.findViewById(R.id.exportEndPointContentLay);
                epNameEditView = (CustomEditView) epConfigureMainLay.findViewById(R.id.epNameEditView);
                epUrlEditView = (CustomEditView) epConfigureMainLay.findViewById(R.id.epUrlEditView);
                epHeaderEnableCheckBox = (CheckBox) epConfigureMainLay.findViewById(R.id.epHeaderEnableCheckBox);
                epHeaderContentMainLay = (LinearLayout) epConfigureMainLay.findViewById(R.id.epHeaderContentMainLay);
                epHeaderContentItemsLay = (LinearLayout) epConfigureMainLay.findViewById(R.id.epHeaderContentItemsLay);
                TextView epHeaderAddTextView = (CustomTextView) epConfigureMainLay.findViewById(R.id.epHeaderAddTextView);
                // The add button is made square at three quarters of the action bar size,
                // truncated by the int cast; a size of 150 gives 112.
                int actionBarSize = (int) (Utility.getActionBarSize(getActivity()) * 0.75);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) epHeaderAddTextView.getLayoutParams();
                layoutParams.width = actionBarSize;
                layoutParams.height = actionBarSize;
                epHeaderAddTextView.setLayoutParams(layoutParams);

                epHeaderEnableCheckBox.setOnClickListener(this);
                epHeaderAddTextView.setOnClickListener(this);

                //initialize endpoint data
                this.epModel = EndPointDBHelper.getEndPointItem();
                if (epModel != null) {
                    epNameEditView.setText(epModel.getEnd_point_name());
                    epUrlEditView.setText(epModel.getUrl());
                    boolean headerState = epModel.isHeader_check_state();
                    epHeaderEnableCheckBox.setChecked(headerState);
                    if (headerState) {
                        EndPointDBHelper.getEndPointHeaderItems(epModel.getEnd_point_id(), listCallback);
                    }
                    // With no stored endpoint this line is skipped and the header area keeps the
                    // visibility given by the layout.
                    epHeaderContentMainLay.setVisibility(headerState ? LinearLayout.VISIBLE : LinearLayout.GONE);
                }
            }
        }
        // Once the stub is inflated, visibility is applied on every call, including calls that
        // only hide the section.
        if (epConfigureMainLay != null) {
            epConfigureMainLay.setVisibility(shouldExpand ? LinearLayout.VISIBLE : LinearLayout.GONE);
        }
    }

    /**
     * Unchecking the header box discards every row and resets both counters, so rows typed before
     * are gone even if the box is checked again; checking it again only shows the now empty area.
     */
    private void changeExportEndPointHeaderVisibility() {
        boolean isHeaderEnable = epHeaderEnableCheckBox.isChecked();
        epHeaderContentMainLay.setVisibility(isHeaderEnable ? LinearLayout.VISIBLE : LinearLayout.GONE);
        if (!isHeaderEnable) {//clear the header list
            epHeaderContentItemsLay.removeAllViews();
            headerItemCount = 0;
            itemIdxCount = 0;
        }
    }

    /**
     * Toggles the endpoint body and its caret. When opening, header visibility is re-applied from
     * the check box, which also clears the rows if the box is unchecked.
     */
    private void changeExportEndpointContentVisibility() {
        boolean isEndPointExpand = exportEndPointContentLay.getVisibility() == LinearLayout.VISIBLE;
        exportEndPointContentLay.setVisibility(isEndPointExpand ? LinearLayout.GONE : LinearLayout.VISIBLE);
        eEndPointCaretTextView.setText(isEndPointExpand ? caret_down : caret_up);
        if (!isEndPointExpand) {
            changeExportEndPointHeaderVisibility();
        }
    }

    /**
     * Grows by one for each added row and is reset only when headers are turned off, giving each
     * row a tag suffix that stays unique after deletes: rows 1, 2, 3, delete 2, and the next row
     * gets 4.
     */
    private int headerItemCount = 0;
    /**
     * Number shown on the newest row, and after a delete the current child count; parseHeaderList
     * uses it as the number of rows to read.
     */
    private int itemIdxCount = 0;
    /**
     * Receives the stored headers of the endpoint and adds one filled row per entry; an empty
     * result adds nothing.
     */
    private final QueryTransaction.QueryResultListCallback<ExportEndPointHeaderModel> listCallback = new QueryTransaction.QueryResultListCallback<ExportEndPointHeaderModel>() {
        @Override
        public void onListQueryResult(QueryTransaction transaction, List<ExportEndPointHeaderModel> tResult) {
            if (tResult.size() > 0) {
                for (ExportEndPointHeaderModel epHModel : tResult) {
                    addEPHeaderItem(epHModel);
                }
            }
        }
    };

    /**
     * Adds one key/value row, filled from the model when one is given or left empty when the add
     * button passes null. Example: with two rows present and headerItemCount at 2, the new row is
     * tagged HeaderItem_3 and labelled 3, which is the child count plus one.
     */
    private void addEPHeaderItem(ExportEndPointHeaderModel epHeaderModel) {
        headerItemCount++;
        itemIdxCount = epHeaderContentItemsLay.getChildCount() + 1;
        // Inflated without attaching so the row can be tagged and filled before addView puts it
        // into the list.
        View headerKeyValueView = inflater.inflate(R.layout.item_header_key_value, epHeaderContentItemsLay, false);
        if (headerKeyValueView != null) {
            TextView epHeaderIdxTextView = (CustomTextView) headerKeyValueView.findViewById(R.id.epHeaderIdxTextView);
            EditText epHeaderKeyEditView = (CustomEditView) headerKeyValueView.findViewById(R.id.epHeaderKeyEditView);
            EditText epHeaderValueEditView = (CustomEditView) headerKeyValueView.findViewById(R.id.epHeaderValueEditView);
            TextView epHeaderDeleteTextView = (CustomTextView) headerKeyValueView.findViewById(R.id.epHeaderDeleteView);
            if (epHeaderModel != null) {
                // The stored header id is kept as the key field's tag; rows added by the user
                // carry no such tag.
                epHeaderKeyEditView.setTag(epHeaderModel.getEp_header_id());
                epHeaderKeyEditView.setText(epHeaderModel.getKey());
                epHeaderValueEditView.setText(epHeaderModel.getValue());
            }
            // Row, delete button and index label share the suffix N, so deleteHeaderItemView can
            // go from "HeaderItemDelete_N" to "HeaderItem_N", and each row can be matched to its
            // "HeaderItemIdx_N" label.
            headerKeyValueView.setTag("HeaderItem_" + String.valueOf(headerItemCount));
            epHeaderDeleteTextView.setTag("HeaderItemDelete_" + String.valueOf(headerItemCount));
            epHeaderIdxTextView.setTag("HeaderItemIdx_" + String.valueOf(headerItemCount));
            epHeaderIdxTextView.setText(String.valueOf(itemIdxCount));
            epHeaderDeleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    if (object != null) {
                        deleteHeaderItemView(object.toString());
                    }
                }
            });
            epHeaderContentItemsLay.addView(headerKeyValueView);
            // Scrolls the page to the bottom so the newly added row is in view.
            exportConfigureScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Finds the row by the number in the delete tag, removes it and relabels the remaining rows 1,
     * 2, 3 in child order. Example: rows labelled 1, 2, 3, delete the second; the rows tagged 1
     * and 3 are relabelled 1 and 2 and itemIdxCount becomes 2. Each row's own tag suffix is used
     * to find its label, since suffixes no longer match positions after a delete.
     */
    private void deleteHeaderItemView(String tag) {
        try {
            int deletePosition = getPositionFromTagString(tag);
            if (deletePosition != -1) {
                LinearLayout headerItemLay = (LinearLayout) epHeaderContentItemsLay.findViewWithTag("HeaderItem_" + deletePosition);
                if (headerItemLay != null) {
                    epHeaderContentItemsLay.removeView(headerItemLay);
                    //rearrange the text view count
                    itemIdxCount = epHeaderContentItemsLay.getChildCount();
                    for (int i = 0; i < itemIdxCount; i++) {
                        try {
                            LinearLayout childItem = (LinearLayout) epHeaderContentItemsLay.getChildAt(i);
                            String childItemTag = childItem.getTag() != null ? childItem.getTag().toString() : null;
                            int tagIdx = getPositionFromTagString(childItemTag);
                            if (tagIdx != -1) {
                                TextView epHeaderIdxTextView = (CustomTextView) childItem.findViewWithTag("HeaderItemIdx_" + tagIdx);
                                if (epHeaderIdxTextView != null) {
                                    epHeaderIdxTextView.setText(String.valueOf(i + 1));
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the tag on "_" and passes the second piece to Utility.tagPosition, so "HeaderItem_5"
     * passes "5". Returns -1 when the tag fails the non-empty check, has no "_", or a
     * NumberFormatException is thrown.
     */
    private int getPositionFromTagString(String tagString) {
        int position = -1;
        if (Utility.checkNonEmptyStringWithLength(tagString)) {
            try {
                String[] tagSplit = tagString.split("_");
                if (tagSplit.length > 1) {
                    position = Utility.tagPosition(tagSplit[1]);
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        return position;
    }

    /**
     * Toggles the check box state when the user taps its field row.
     */
    private void changeExportFieldCheckBoxState(CheckBox fieldCheckBox) {
        fieldCheckBox.setChecked(!fieldCheckBox.isChecked());
    }

    /**
     * The first call inflates the checklist, restores each box from the stored JSON and the
     * include-header flag, and registers the rows with onClick; every call then flips the list
     * open or closed. If the JSON is empty or cannot be parsed, the boxes keep their layout
     * defaults. The file header label and include-header box are hidden for HTTP Post, but only
     * when this method runs, using the type current at that moment.
     */
    private void changeExportFieldContentVisibility() {
        boolean isFirstInflate = false;
        if (exportFieldConfigContentLay == null && exportFieldViewStub.getParent() != null) {
            exportFieldConfigContentLay = (LinearLayout) exportFieldViewStub.inflate();
            isFirstInflate = true;
        }
        if (exportFieldConfigContentLay != null && isFirstInflate) {
            String fieldObjJsonValue = this.preferenceHelper.getPreferenceValue(PreferenceHelper.EXPORT_FIELD_OBJ_VALUE, "");
            ExportFieldObj exportFieldObj = null;
            if (Utility.checkNonEmptyStringWithLength(fieldObjJsonValue)) {
                try {
                    // Malformed JSON is logged and leaves exportFieldObj null, so no box is set
                    // from it below.
                    exportFieldObj = gson.fromJson(fieldObjJsonValue, ExportFieldObj.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            epcFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.epcFieldCheckBox);
            rssiFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.rssiFieldCheckBox);
            readCountFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.readCountFieldCheckBox);
            locationFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.locationFieldCheckBox);
            readTimeFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.readTimeFieldCheckBox);
            companyPrefixFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.companyPrefixFieldCheckBox);
            keyIdentifierFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.keyIdentifierFieldCheckBox);
            referenceFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.referenceFieldCheckBox);
            pieceFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.pieceFieldCheckBox);
            pieceTotalFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.pieceTotalFieldCheckBox);
            epcSerialNumFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.epcSerialNumFieldCheckBox);
            gtinFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.gtinFieldCheckBox);
            ssccFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.ssccFieldCheckBox);
            glnFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.glnFieldCheckBox);
            graiFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.graiFieldCheckBox);
            gsrnFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.gsrnFieldCheckBox);
            gsrnpFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.gsrnpFieldCheckBox);
            gdtiFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.gdtiFieldCheckBox);
            gcnFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.gcnFieldCheckBox);
            gsinFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.gsinFieldCheckBox);
            itipFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.itipFieldCheckBox);
            upuiFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.upuiFieldCheckBox);
            pglnFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.pglnFieldCheckBox);
            memoryBankFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.memoryBankFieldCheckBox);
            chipManufacturerFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.chipManufacturerFieldCheckBox);
            chipModelFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.chipModelFieldCheckBox);
            chipSerialNumFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.chipSerialNumFieldCheckBox);
            chipSizeBitsFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.chipSizeBitsFieldCheckBox);
            chipSizeBytesFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.chipSizeBytesFieldCheckBox);
            chipSerialUriFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.chipSerialUriFieldCheckBox);
            includerHeaderFieldCheckBox = (CheckBox) exportFieldConfigContentLay.findViewById(R.id.includeHeaderFieldCheckBox);
            // The row layouts are local because they are only needed to attach this fragment as
            // click listener; onClick maps each row id back to its check box.
            RelativeLayout epcFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.epcFieldExportLay);
            RelativeLayout rssiFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.rssiFieldExportLay);
            RelativeLayout readCountFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.readCountFieldExportLay);
            RelativeLayout locationFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.locationFieldExportLay);
            RelativeLayout readTimeFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.readTimeFieldExportLay);
            RelativeLayout companyPrefixFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.companyPrefixFieldExportLay);
            RelativeLayout keyIdentifierFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.keyIdentifierFieldExportLay);
            RelativeLayout referenceFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.referenceFieldExportLay);
            RelativeLayout pieceFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.pieceFieldExportLay);
            RelativeLayout pieceTotalFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.pieceTotalFieldExportLay);
            RelativeLayout epcSerialNumFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.epcSerialNumFieldExportLay);
            RelativeLayout gtinFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.gtinFieldExportLay);
            RelativeLayout ssccFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.ssccFieldExportLay);
            RelativeLayout glnFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.glnFieldExportLay);
            RelativeLayout graiFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.graiFieldExportLay);
            RelativeLayout gsrnFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.gsrnFieldExportLay);
            RelativeLayout gsrnpFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.gsrnpFieldExportLay);
            RelativeLayout gdtiFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.gdtiFieldExportLay);
            RelativeLayout gcnFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.gcnFieldExportLay);
            RelativeLayout gsinFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.gsinFieldExportLay);
            RelativeLayout itipFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.itipFieldExportLay);
            RelativeLayout upuiFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.upuiFieldExportLay);
            RelativeLayout pglnFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.pglnFieldExportLay);
            RelativeLayout memoryBankFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.memoryBankFieldExportLay);
            RelativeLayout chipManufacturerFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.chipManufacturerFieldExportLay);
            RelativeLayout chipModelFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.chipModelFieldExportLay);
            RelativeLayout chipSerialNumFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.chipSerialNumFieldExportLay);
            RelativeLayout chipSizeBitsFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.chipSizeBitsFieldExportLay);
            RelativeLayout chipSizeBytesFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.chipSizeBytesFieldExportLay);
            RelativeLayout chipSerialUriFieldLay = (RelativeLayout) exportFieldConfigContentLay.findViewById(R.id.chipSerialUriFieldExportLay);
            if (exportFieldObj != null) {
                epcFieldCheckBox.setChecked(exportFieldObj.isEpc_state());
                rssiFieldCheckBox.setChecked(exportFieldObj.isRssi_state());
                readCountFieldCheckBox.setChecked(exportFieldObj.isRead_count_state());
                locationFieldCheckBox.setChecked(exportFieldObj.isLocation_state());
                readTimeFieldCheckBox.setChecked(exportFieldObj.isRead_time_state());
                companyPrefixFieldCheckBox.setChecked(exportFieldObj.isCompany_prefix());
                keyIdentifierFieldCheckBox.setChecked(exportFieldObj.isKey_identifier());
                referenceFieldCheckBox.setChecked(exportFieldObj.isReference());
                pieceFieldCheckBox.setChecked(exportFieldObj.isPiece());
                pieceTotalFieldCheckBox.setChecked(exportFieldObj.isPiece_total());
                epcSerialNumFieldCheckBox.setChecked(exportFieldObj.isSerial_number());
                gtinFieldCheckBox.setChecked(exportFieldObj.isGtin());
                ssccFieldCheckBox.setChecked(exportFieldObj.isSscc());
                glnFieldCheckBox.setChecked(exportFieldObj.isGln());
                graiFieldCheckBox.setChecked(exportFieldObj.isGrai());
                gsrnFieldCheckBox.setChecked(exportFieldObj.isGsrn());
                gsrnpFieldCheckBox.setChecked(exportFieldObj.isGsrnp());
                gdtiFieldCheckBox.setChecked(exportFieldObj.isGdti());
                gcnFieldCheckBox.setChecked(exportFieldObj.isGcn());
                gsinFieldCheckBox.setChecked(exportFieldObj.isGsin());
                itipFieldCheckBox.setChecked(exportFieldObj.isItip());
                upuiFieldCheckBox.setChecked(exportFieldObj.isUpui());
                pglnFieldCheckBox.setChecked(exportFieldObj.isPgln());
                memoryBankFieldCheckBox.setChecked(exportFieldObj.isMemory_bank_state());
                chipManufacturerFieldCheckBox.setChecked(exportFieldObj.isChip_manufacturer());
                chipModelFieldCheckBox.setChecked(exportFieldObj.isChip_model());
                chipSerialNumFieldCheckBox.setChecked(exportFieldObj.isChip_serial_number());
                chipSizeBitsFieldCheckBox.setChecked(exportFieldObj.isChip_size_bits());
                chipSizeBytesFieldCheckBox.setChecked(exportFieldObj.isChip_size_bytes());
                chipSerialUriFieldCheckBox.setChecked(exportFieldObj.isChip_serial_uri());
            }
            // The include-header flag is a separate preference, default true, and is restored
            // whether or not field JSON was found.
            includerHeaderFieldCheckBox.setChecked(
                    this.preferenceHelper.getPreferenceValue(PreferenceHelper.FILE_INCLUDE_HEADER, true));

            epcFieldLay.setOnClickListener(this);
            rssiFieldLay.setOnClickListener(this);
            readCountFieldLay.setOnClickListener(this);
            locationFieldLay.setOnClickListener(this);
            readTimeFieldLay.setOnClickListener(this);
            companyPrefixFieldLay.setOnClickListener(this);
            keyIdentifierFieldLay.setOnClickListener(this);
            referenceFieldLay.setOnClickListener(this);
            pieceFieldLay.setOnClickListener(this);
            pieceTotalFieldLay.setOnClickListener(this);
            epcSerialNumFieldLay.setOnClickListener(this);
            gtinFieldLay.setOnClickListener(this);
            ssccFieldLay.setOnClickListener(this);
            glnFieldLay.setOnClickListener(this);
            graiFieldLay.setOnClickListener(this);
            gsrnFieldLay.setOnClickListener(this);
            gsrnpFieldLay.setOnClickListener(this);
            gdtiFieldLay.setOnClickListener(this);
            gcnFieldLay.setOnClickListener(this);
            gsinFieldLay.setOnClickListener(this);
            itipFieldLay.setOnClickListener(this);
            upuiFieldLay.setOnClickListener(this);
            pglnFieldLay.setOnClickListener(this);
            memoryBankFieldLay.setOnClickListener(this);
            chipManufacturerFieldLay.setOnClickListener(this);
            chipModelFieldLay.setOnClickListener(this);
            chipSerialNumFieldLay.setOnClickListener(this);
            chipSizeBitsFieldLay.setOnClickListener(this);
            chipSizeBytesFieldLay.setOnClickListener(this);
            chipSerialUriFieldLay.setOnClickListener(this);
            exportFieldConfigContentLay.findViewById(R.id.includeHeaderFieldExportLay).setOnClickListener(this);
        }
        // Each call flips the checklist between visible and gone and sets the caret to match.
        if (exportFieldConfigContentLay != null) {
            boolean isExportFieldExpand = exportFieldConfigContentLay.getVisibility() == LinearLayout.VISIBLE;
            exportFieldConfigContentLay.setVisibility(isExportFieldExpand ? LinearLayout.GONE : LinearLayout.VISIBLE);
            eFieldCaretTextView.setText(isExportFieldExpand ? caret_down : caret_up);
        }

        if (exportFieldConfigContentLay != null)
            ((TextView) exportFieldConfigContentLay.findViewById(R.id.tv_fileHeader)).setVisibility(selectedExportType == 6 ? View.GONE : View.VISIBLE);

        if (exportFieldConfigContentLay != null)
            includerHeaderFieldCheckBox.setVisibility(selectedExportType == 6 ? View.GONE : View.VISIBLE);
    }

    /**
     * True when at least one of the eighteen listed flags is set. The gtin through pgln flags and
     * the include-header flag are not part of the test, so a selection made only of those counts
     * as empty and saving stops with the field error dialog.
     */
    private boolean validateFieldSelection(ExportFieldObj exportFieldObj) {
        return exportFieldObj.isEpc_state() ||
                exportFieldObj.isRssi_state() ||
                exportFieldObj.isRead_count_state() ||
                exportFieldObj.isLocation_state() ||
                exportFieldObj.isRead_time_state() ||
                exportFieldObj.isCompany_prefix() ||
                exportFieldObj.isKey_identifier() ||
                exportFieldObj.isReference() ||
                exportFieldObj.isPiece() ||
                exportFieldObj.isPiece_total() ||
                exportFieldObj.isSerial_number() ||
                exportFieldObj.isMemory_bank_state() ||
                exportFieldObj.isChip_manufacturer() ||
                exportFieldObj.isChip_model() ||
                exportFieldObj.isChip_serial_number() ||
                exportFieldObj.isChip_size_bits() ||
                exportFieldObj.isChip_size_bytes() ||
                exportFieldObj.isChip_serial_uri();
    }

    /**
     * Inflates the text, csv and pdf settings view stub and shows or hides it.
     *
     * @param stubShow    - set true for show false for hide
     * @param export_type - 1 value for text setting, 2 value for csv setting, 3 value for pdf setting
     */
    private void configureCSVViewStub(boolean stubShow, int export_type) {
        // The root is inflated on the first call, even when the call is meant to hide it, and
        // reused afterwards; the null test on the root keeps the stub from being inflated twice.
        if (exportTypeSettingsMainLay == null) {
            exportTypeSettingsMainLay = (LinearLayout) csvViewStub.inflate();
            etSeparatorValueView = (CustomEditView) exportTypeSettingsMainLay.findViewById(R.id.etExportTypeSeparatorValue);
            etPrefixValueView = (CustomEditView) exportTypeSettingsMainLay.findViewById(R.id.etExportTypePrefixValue);
            exportTypeSettingsContentLay = (LinearLayout) exportTypeSettingsMainLay.findViewById(R.id.exportTypeSettingsContentLay);
            exportTypeSettingsTitle = (CustomTextView) exportTypeSettingsMainLay.findViewById(R.id.exportTypeSettingsTitle);
            exportTypeSettingsLay = (LinearLayout) exportTypeSettingsMainLay.findViewById(R.id.exportTypeSettingsLay);
            eExportTyepCaretTextView = (CustomTextView) exportTypeSettingsMainLay.findViewById(R.id.eExportTyepCaretTextView);
            // The settings header opens and closes its body and caret on its own, whichever file
            // type is shown.
            exportTypeSettingsLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCSVSettingsExpand = exportTypeSettingsContentLay.getVisibility() == LinearLayout.VISIBLE;
                    exportTypeSettingsContentLay.setVisibility(isCSVSettingsExpand ? LinearLayout.GONE : LinearLayout.VISIBLE);
                    eExportTyepCaretTextView.setText(isCSVSettingsExpand ? caret_down : caret_up);
                }
            });

        }
        // Each show reloads the prefix and separator from preferences, so text typed but not saved
        // is replaced when the type changes. Codes 2 and 3 hide the separator row and use their
        // own prefix key; any other code shows the separator and uses the text keys.
        if (stubShow) {
            View exportTypeSettingDividerLay = exportTypeSettingsMainLay.findViewById(R.id.exportTypeSettingDividerLay);
            View exportTypeSeperatorLay = exportTypeSettingsMainLay.findViewById(R.id.exportTypeSeperatorLay);
            if (export_type == 2) {
                exportTypeSettingsTitle.setText(R.string.csv_settings_label);
                exportTypeSettingDividerLay.setVisibility(View.GONE);
                exportTypeSeperatorLay.setVisibility(View.GONE);
                etPrefixValueView.setText(this.preferenceHelper.getPreferenceValue(PreferenceHelper.CSV_FILE_PREFIX, ""));
            } else if (export_type == 3) {
                exportTypeSettingsTitle.setText(R.string.pdf_settings_label);
                exportTypeSettingDividerLay.setVisibility(View.GONE);
                exportTypeSeperatorLay.setVisibility(View.GONE);
                etPrefixValueView.setText(this.preferenceHelper.getPreferenceValue(PreferenceHelper.PDF_FILE_PREFIX, ""));
            } else {
                exportTypeSettingsTitle.setText(R.string.text_setting_label);
                exportTypeSettingDividerLay.setVisibility(View.VISIBLE);
                exportTypeSeperatorLay.setVisibility(View.VISIBLE);
                etPrefixValueView.setText(this.preferenceHelper.getPreferenceValue(PreferenceHelper.TXT_FILE_PREFIX, ""));
                etSeparatorValueView.setText(this.preferenceHelper.getPreferenceValue(PreferenceHelper.TXT_FILE_SEPARATOR, ""));
            }

            exportTypeSettingsMainLay.setVisibility(View.VISIBLE);
        } else {
            exportTypeSettingsMainLay.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the storage location section: a collapsible header, a spinner with one or two
     * choices and a label showing the chosen folder path. The saved choice is read from
     * DEFAULT_FOLDER_PATH, default "Internal Storage".
     */
    private void configureExporthPathLay(View rootView) {
        exportFilePathValueView = (CustomTextView) rootView.findViewById(R.id.etExportTypePathValue);
        exportFilePathCaretView = (CustomTextView) rootView.findViewById(R.id.eExportFilePathCaretTextView);
        exportFilePathLay = (LinearLayout) rootView.findViewById(R.id.eExportPathLay);
        exportFilePathConfigLay = (LinearLayout) rootView.findViewById(R.id.eExportFilePathConfigLay);
        etExportDirectoryTypeSpinner = rootView.findViewById(R.id.etExportDirectoryTypeSpinner);
        eExportDirectoryLay = (LinearLayout) rootView.findViewById(R.id.eExportDirectoryLay);
        // Opening or closing the header also toggles the spinner row, but only when a second
        // choice exists.
        exportFilePathConfigLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPathLayVisible = exportFilePathLay.getVisibility() == LinearLayout.VISIBLE;
                exportFilePathLay.setVisibility(isPathLayVisible ? LinearLayout.GONE : LinearLayout.VISIBLE);

                if (directoryList.size() > 1) {
                    boolean isDirectoryLayVisible = eExportDirectoryLay.getVisibility() == LinearLayout.VISIBLE;
                    eExportDirectoryLay.setVisibility(isDirectoryLayVisible ? LinearLayout.GONE : LinearLayout.VISIBLE);
                }
                exportFilePathCaretView.setText(isPathLayVisible ? caret_down : caret_up);
            }
        });

        // requireContext throws if the fragment is not attached; the path label below is filled
        // from this array.
        systemFiles = requireContext().getExternalFilesDirs(null);
        String defaultFolderType = preferenceHelper.getPreferenceValue(PreferenceHelper.DEFAULT_FOLDER_PATH, "Internal Storage");
        directoryList.clear();
        directoryList.add("Internal Storage");
        // When only one folder is reported, a saved external choice is rewritten to internal in
        // preferences at once, before the user saves anything.
        if (systemFiles != null && systemFiles.length > 1) {
            directoryList.add("External Storage");
        } else {
            // External storage is not available, fall back to internal storage
            if (defaultFolderType.equalsIgnoreCase("External Storage")) {
                preferenceHelper.setPreferenceValue(PreferenceHelper.DEFAULT_FOLDER_PATH, "Internal Storage");
                defaultFolderType = "Internal Storage";
            }
        }
        // The strings are compared without case, matching the two values that
        // saveExportConfigureValue writes.
        boolean isExternal = defaultFolderType.equalsIgnoreCase("External Storage");
        if (isExternal) {
            if (systemFiles != null)
                exportFilePathValueView.setText(systemFiles[1].getPath());
        } else {
            if (systemFiles != null)
                exportFilePathValueView.setText(systemFiles[0].getPath());
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, directoryList);

        etExportDirectoryTypeSpinner.setAdapter(spinnerAdapter);
        // Spinner positions map directly onto systemFiles, so position 1 shows the secondary
        // folder path.
        etExportDirectoryTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (systemFiles != null)
                    exportFilePathValueView.setText(systemFiles[position].getPath());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selecting the saved choice makes the spinner report it through the listener above, which
        // sets the same path text again.
        etExportDirectoryTypeSpinner.setSelection(isExternal ? 1 : 0);

    }

    /**
     * Checks whether the edit text value contains any white space.
     *
     * @return true when the text has no white space
     */
    private boolean checkForWhiteSpaces(String convertedText) {
        // Empty text returns true, so an empty prefix or separator passes. Callers trim first, so
        // only inner whitespace fails: "ab" passes and "a b" fails.
        for (int idx = 0; idx < convertedText.length(); idx++) {
            if (Character.isWhitespace(convertedText.charAt(idx))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the export configure fragment values; shows an error dialog if a value is not valid.
     *
     * @return true when the export configuration was saved
     */
    private boolean saveExportConfigureValue() {
        // These four values are written before any check below, so they are kept even when a later
        // check returns false. The URL is stored trimmed, but only for type 6 with a valid
        // URL; in every other case an empty string is stored.
        this.preferenceHelper.setPreferenceValue(PreferenceHelper.HTTP_POST_URL, selectedExportType == 6 && Utility.isValidURL(et_url.getText().toString().trim()) ? et_url.getText().toString().trim() : "");
        this.preferenceHelper.setPreferenceValue(PreferenceHelper.HTTP_POST_FORMAT, selectedFormat);
        this.preferenceHelper.setPreferenceValue(PreferenceHelper.EXPORT_TYPE_VALUE, selectedExportType);
        // Position 0 stores "Internal Storage" and any other position "External Storage", the same
        // strings configureExporthPathLay reads.
        String folderType = etExportDirectoryTypeSpinner.getSelectedItemPosition() == 0 ? "Internal Storage" : "External Storage";
        this.preferenceHelper.setPreferenceValue(PreferenceHelper.DEFAULT_FOLDER_PATH, folderType);

        // Runs only if the checklist was opened while this view existed; otherwise the stored
        // field JSON and include-header flag stay as they were.
        if (exportFieldConfigContentLay != null) {
            ExportFieldObj exportFieldObj = new ExportFieldObj();
            exportFieldObj.setEpc_state(epcFieldCheckBox.isChecked());
            exportFieldObj.setRssi_state(rssiFieldCheckBox.isChecked());
            exportFieldObj.setRead_count_state(readCountFieldCheckBox.isChecked());
            exportFieldObj.setLocation_state(locationFieldCheckBox.isChecked());
            exportFieldObj.setRead_time_state(readTimeFieldCheckBox.isChecked());
            exportFieldObj.setCompany_prefix(companyPrefixFieldCheckBox.isChecked());
            exportFieldObj.setKey_identifier(keyIdentifierFieldCheckBox.isChecked());
            exportFieldObj.setReference(referenceFieldCheckBox.isChecked());
            exportFieldObj.setPiece(pieceFieldCheckBox.isChecked());
            exportFieldObj.setPiece_total(pieceTotalFieldCheckBox.isChecked());
            exportFieldObj.setSerial_number(epcSerialNumFieldCheckBox.isChecked());
            exportFieldObj.setGtin(gtinFieldCheckBox.isChecked());
            exportFieldObj.setSscc(ssccFieldCheckBox.isChecked());
            exportFieldObj.setGln(glnFieldCheckBox.isChecked());
            exportFieldObj.setGrai(graiFieldCheckBox.isChecked());
            exportFieldObj.setGsrn(gsrnFieldCheckBox.isChecked());
            exportFieldObj.setGsrnp(gsrnpFieldCheckBox.isChecked());
            exportFieldObj.setGdti(gdtiFieldCheckBox.isChecked());
            exportFieldObj.setGcn(gcnFieldCheckBox.isChecked());
            exportFieldObj.setGsin(gsinFieldCheckBox.isChecked());
            exportFieldObj.setItip(itipFieldCheckBox.isChecked());
            exportFieldObj.setUpui(upuiFieldCheckBox.isChecked());
            exportFieldObj.setPgln(pglnFieldCheckBox.isChecked());
            exportFieldObj.setMemory_bank_state(memoryBankFieldCheckBox.isChecked());
            exportFieldObj.setChip_manufacturer(chipManufacturerFieldCheckBox.isChecked());
            exportFieldObj.setChip_model(chipModelFieldCheckBox.isChecked());
            exportFieldObj.setChip_serial_number(chipSerialNumFieldCheckBox.isChecked());
            exportFieldObj.setChip_size_bits(chipSizeBitsFieldCheckBox.isChecked());
            exportFieldObj.setChip_size_bytes(chipSizeBytesFieldCheckBox.isChecked());
            exportFieldObj.setChip_serial_uri(chipSerialUriFieldCheckBox.isChecked());
            // On an empty selection the method stops here, after the type, format, URL and folder
            // above were already written and before any prefix or the endpoint is saved.
            if (validateFieldSelection(exportFieldObj)) {
                String exportFieldJson = gson.toJson(exportFieldObj);
                this.preferenceHelper.setPreferenceValue(PreferenceHelper.FILE_INCLUDE_HEADER, includerHeaderFieldCheckBox.isChecked());
                this.preferenceHelper.setPreferenceValue(PreferenceHelper.EXPORT_FIELD_OBJ_VALUE, exportFieldJson);
            } else {
                Utility.showInfoDialog(requireActivity(), -1, R.string.export_field_validation_error, 1);
                return false;
            }
        }
        // csvViewStub is found in initializeView and never cleared, so the branch taken depends on
        // selectedExportType. The prefix views are set by configureCSVViewStub, which runs
        // whenever a text, CSV or PDF type is chosen or restored. Each type checks only its own
        // values and stores them trimmed: " ab " is saved as "ab".
        if (csvViewStub != null) {
            if (selectedExportType == 2) {
                String prefixValue = etPrefixValueView.getEditableText().toString().trim();
                if (checkForWhiteSpaces(prefixValue)) {
                    this.preferenceHelper.setPreferenceValue(PreferenceHelper.CSV_FILE_PREFIX, prefixValue);
                } else {
                    Utility.showInfoDialog(requireActivity(), -1, R.string.prefix_validation_error, 1);
                    return false;
                }
            } else if (selectedExportType == 3) {
                String prefixValue = etPrefixValueView.getEditableText().toString().trim();
                if (checkForWhiteSpaces(prefixValue)) {
                    this.preferenceHelper.setPreferenceValue(PreferenceHelper.PDF_FILE_PREFIX, prefixValue);
                } else {
                    Utility.showInfoDialog(requireActivity(), -1, R.string.prefix_validation_error, 1);
                    return false;
                }
            } else if (selectedExportType == 1) {
                String prefixValue = etPrefixValueView.getEditableText().toString().trim();
                String separatorValue = etSeparatorValueView.getEditableText().toString().trim();
                if (checkForWhiteSpaces(prefixValue)) {
                    this.preferenceHelper.setPreferenceValue(PreferenceHelper.TXT_FILE_PREFIX, prefixValue);
                } else {
                    Utility.showInfoDialog(requireActivity(), -1, R.string.prefix_validation_error, 1);
                    return false;
                }
                // The text prefix has already been written when the separator is checked, so a
                // rejected separator still leaves the new prefix stored.
                if (checkForWhiteSpaces(separatorValue)) {
                    this.preferenceHelper.setPreferenceValue(PreferenceHelper.TXT_FILE_SEPARATOR, separatorValue);
                } else {
                    Utility.showInfoDialog(requireActivity(), -1, R.string.seperator_validation_error, 1);
                    return false;
                }
            }
        }
        // Runs only if the endpoint section was opened. An empty name removes the stored endpoint.
        // A name with a URL that URLUtil.isValidUrl rejects shows an error and returns false.
        // Otherwise the model is created or updated and saved, its stored headers are removed, and
        // the visible rows are saved again when headers are enabled.
        if (epConfigureMainLay != null) {
            boolean shouldRemoveEndPoint = true;
            String epName = epNameEditView.getText().toString().trim();
            String epEndPointUrl = epUrlEditView.getText().toString().trim();
            if (Utility.checkNonEmptyStringWithLength(epName)) {
                shouldRemoveEndPoint = false;
                if (URLUtil.isValidUrl(epEndPointUrl)) {
                    boolean isHeaderEnable = epHeaderEnableCheckBox.isChecked();
                    if (this.epModel == null) {
                        this.epModel = new ExportEndPointModel();
                    }
                    this.epModel.setEnd_point_name(epName);
                    this.epModel.setUrl(epEndPointUrl);
                    this.epModel.setHeader_check_state(isHeaderEnable);
                    this.epModel.save();
                    //remove all headers of old endpoint and save new
                    EndPointDBHelper.removeEndPointHeaderByEPId(epModel.getEnd_point_id());
                    if (isHeaderEnable) {
                        parseHeaderList(epModel.getEnd_point_id());
                    }
                } else {
                    //InValid
                    Utility.showInfoDialog(getActivity(), -1, R.string.invalid_endpoint_url, 1);
                    return false;
                }
            }
            if (shouldRemoveEndPoint) {
                EndPointDBHelper.removeEndPointModel();
                this.epModel = null;
            }

        }
        return true;
    }

    /**
     * Maps the type code to its radio button id; code 6 has no button and, like any unknown code,
     * gives -1.
     */
    private int selectedExportTypeViewId() {
        switch (selectedExportType) {
            case 1:
                return exportTextRadioButton.getId();
            case 2:
                return exportCSVRadioButton.getId();
            case 3:
                return exportPDFRadioButton.getId();
            case 4:
                return exportEndpointRadioButton.getId();
            case 5:
                return exportIntentRadioButton.getId();
            default:
                return -1;
        }
    }

    /**
     * Saves the header key/value rows entered in the layout for the given end point.
     *
     * @param epHeaderKeyVale - id of the end point the headers belong to
     */
    private void parseHeaderList(long epHeaderKeyVale) {
        // Reads rows by position from 0 to itemIdxCount - 1, taking the key from child 1 and the
        // value from child 2 of rows with exactly four children, so the row layout must keep that
        // order. Rows with a blank key are skipped; an empty value is still saved.
        for (int i = 0; i < itemIdxCount; i++) {
            LinearLayout headerRow = (LinearLayout) epHeaderContentItemsLay.getChildAt(i);
            if (headerRow != null && headerRow.getChildCount() == 4) {
                CustomEditView keyEditView = (CustomEditView) headerRow.getChildAt(1);
                CustomEditView valueEditView = (CustomEditView) headerRow.getChildAt(2);
                String key = keyEditView.getText().toString().trim();
                String value = valueEditView.getText().toString().trim();
                if (Utility.checkNonEmptyStringWithLength(key)) {
                    ExportEndPointHeaderModel epHeaderModel = new ExportEndPointHeaderModel();
                    epHeaderModel.setEnd_point_ref_id(epHeaderKeyVale);
                    epHeaderModel.setKey(key);
                    epHeaderModel.setValue(value);
                    epHeaderModel.save();
                }
            }

        }

    }

    /*Http sample data API call*/
    private void callAPIForTest() {
        // Retrofit needs a base URL ending in "/", so one is appended when missing: "host/api"
        // becomes "host/api/". The value is written to a static field of ApiServiceForJSONExport
        // before getInstance is called, and the full typed URL is also passed to each request.
        // substring(length - 1) needs non-empty text; onClick calls this only after its URL
        // checks.
        String baseURLS = et_url.getText().toString().trim();
        ApiServiceForJSONExport.DEFAULT_BASE_URLS = baseURLS.substring(baseURLS.length() - 1).equals("/") ? baseURLS : baseURLS + "/";
        ApiServiceForJSONExport apiServiceForJSONExport = ApiServiceForJSONExport.getInstance(this.preferenceHelper);
        int exportFormatType = selectedFormat;
        // JSON sends a list holding one sample record.
        if (exportFormatType == 1) {//json format
            showProgressBar();
            ArrayList<ExportSampleObj> arrData = new ArrayList<>();
            arrData.add(exportSampleObjInit());
            apiCall = apiServiceForJSONExport.getWedgeExportService().saveSampleJSONData(et_url.getText().toString().trim(), arrData);
            apiCall.enqueue(jsonExportHandler);
        } else if (exportFormatType == 0) {//Xml Format
            showProgressBar();
            try {
                ArrayList<WedgeData> ExportFieldArrayList = new ArrayList<>();
                ExportFieldArrayList.add(exportXMLSampleObjInit());

                ArrayOfWedgeData arrData = new ArrayOfWedgeData();
                arrData.setWedgeData(ExportFieldArrayList);

                Gson gson = new Gson();
                String xml = gson.toJson(arrData);

                JSONObject jsonObject = new JSONObject(xml);
                String xmlMainSample = "<ArrayOfWedgeData xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" \n" +
                        "xmlns=\"http://schemas.datacontract.org/2004/07/WedgeTestAPI\">" + XML.toString(jsonObject) + "\n </ArrayOfWedgeData>";

                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), xmlMainSample);
                apiCall = apiServiceForJSONExport.getWedgeExportService().saveSampleXMLData(et_url.getText().toString().trim(), requestBody);
                apiCall.enqueue(xmlExportHandler);

            } catch (Exception e) {
                e.printStackTrace();
                hideProgressBar();
            }

        }
    }

    /*Create Sample json data for sending export field */
    private ExportSampleObj exportSampleObjInit() {
        ExportSampleObj exportSampleObj = new ExportSampleObj();
        // A multiplier of 1 gives a read count of "5". All values are fixed text unrelated to any
        // scanned data, and piece and piece total are sent empty.
        int exampleExportFieldValueLen = 1;

        exportSampleObj.setEPC("AABBCCDDEEFF001122334455");

        exportSampleObj.setRSSI("48.1");

        exportSampleObj.setReadCount(String.valueOf(5 * exampleExportFieldValueLen));

        exportSampleObj.setLocation("11.102256&76.987613");

        exportSampleObj.setReadTime("08/03/2020,10.00PM");

        exportSampleObj.setCompanyPrefix("1234567");

        exportSampleObj.setGS1KeyIdentifier("SGTIN");

        exportSampleObj.setReference("987654");

        exportSampleObj.setPiece("");

        exportSampleObj.setPieceTotal("");

        exportSampleObj.setSerialNumber("1234567890");

        exportSampleObj.setGTIN("10827002223131");

        exportSampleObj.setSSCC("123342343423423242");

        exportSampleObj.setGLN("1233123123123");

        exportSampleObj.setGRAI("123123123123323");

        exportSampleObj.setGSRN("232342342342342342");

        exportSampleObj.setGSRNP("555342342342342111");

        exportSampleObj.setGDTI("12323421334532");

        exportSampleObj.setGCN("123123123234234");

        exportSampleObj.setGSIN("12343534534621333");

        exportSampleObj.setITIP("123435345432334342");

        exportSampleObj.setUPUI("12312323112313");

        exportSampleObj.setPGLN("1232342342342");

        exportSampleObj.setUserBank("Lot-12345");

        exportSampleObj.setChipManufacturer("Impinj");

        exportSampleObj.setChipModel("Monza 4E");

        exportSampleObj.setChipSerialNumber("12324324224");

        exportSampleObj.setChipSerialSizeBits("32");

        exportSampleObj.setChipSerialSizeBytes("4");

        exportSampleObj.setSTIDURI("urn:epc:stid:x801.x170.x11EF6D27097B");


        return exportSampleObj;
    }

    /*Create Sample XML data for sending export field */
    private WedgeData exportXMLSampleObjInit() {
        // Builds the XML sample in the WedgeData type with the same fixed values as the JSON
        // sample.
        WedgeData exportXMLSample = new WedgeData();
        int exampleExportFieldValueLen = 1;

        exportXMLSample.setEPC("AABBCCDDEEFF001122334455");

        exportXMLSample.setRSSI("48.1");

        exportXMLSample.setReadCount(String.valueOf(5 * exampleExportFieldValueLen));

        exportXMLSample.setLocation("11.102256&76.987613");

        exportXMLSample.setReadTime("08/03/2020,10.00PM");

        exportXMLSample.setCompanyPrefix("1234567");

        exportXMLSample.setGS1KeyIdentifier("SGTIN");

        exportXMLSample.setReference("987654");

        exportXMLSample.setPiece("");

        exportXMLSample.setPieceTotal("");

        exportXMLSample.setSerialNumber("1234567890");

        exportXMLSample.setGTIN("10827002223131");

        exportXMLSample.setSSCC("123342343423423242");

        exportXMLSample.setGLN("1233123123123");

        exportXMLSample.setGRAI("123123123123323");

        exportXMLSample.setGSRN("232342342342342342");

        exportXMLSample.setGSRNP("555342342342342111");

        exportXMLSample.setGDTI("12323421334532");

        exportXMLSample.setGCN("123123123234234");

        exportXMLSample.setGSIN("12343534534621333");

        exportXMLSample.setITIP("123435345432334342");

        exportXMLSample.setUPUI("12312323112313");

        exportXMLSample.setPGLN("1232342342342");

        exportXMLSample.setUserBank("Lot-12345");

        exportXMLSample.setChipManufacturer("Impinj");

        exportXMLSample.setChipModel("Monza 4E");

        exportXMLSample.setChipSerialNumber("12324324224");

        exportXMLSample.setChipSerialSizeBits("32");

        exportXMLSample.setChipSerialSizeBytes("4");

        exportXMLSample.setSTIDURI("urn:epc:stid:x801.x170.x11EF6D27097B");

        return exportXMLSample;
    }

    /**
     * Maps a drop-down label to its type code and refreshes the HTTP and file settings views. An
     * unknown label leaves the code unchanged but still hides the settings section. The radio
     * group and endpoint section are left as they are, and nothing is persisted until save.
     */
    private void saveSelectedExportType(String exportTypes) {
        boolean isCSVSettingEnable = false;
        switch (exportTypes) {
            case "Export as text":
                selectedExportType = 1;
                isCSVSettingEnable = true;
                break;
            case "Export as PDF":
                selectedExportType = 3;
                isCSVSettingEnable = true;
                break;
            case "Export as CSV":
                selectedExportType = 2;
                isCSVSettingEnable = true;
                break;
            case "HTTP Post":
                selectedExportType = 6;
                break;
            case "Export as Intent":
                selectedExportType = 5;
                break;
            default:
                break;
        }

        showHideHttpPostStubs(selectedExportType);
        configureCSVViewStub(isCSVSettingEnable, selectedExportType);
    }

    /**
     * For code 6, shows the URL, format, sample and test views, reloads the URL from preferences
     * (replacing any unsaved text), redraws the sample, hides the storage path section and sets
     * the HTTP Post hint. Every other code hides those views and shows the path section again.
     */
    private void showHideHttpPostStubs(int exportType) {
        if (exportType == 6) {
            tv_url.setVisibility(View.VISIBLE);
            et_url.setVisibility(View.VISIBLE);
            et_url.setText(preferenceHelper.getPreferenceValue(PreferenceHelper.HTTP_POST_URL, ""));
            tv_format.setVisibility(View.VISIBLE);
            cv_format.setVisibility(View.VISIBLE);
            btn_test_sample_data.setVisibility(View.VISIBLE);
            tv_sampleData.setVisibility(View.VISIBLE);
            setSampleData(selectedFormat);
            exportFilePathConfigLay.setVisibility(View.GONE);
            actv_export_type.setHint(exportTypeArray[3]);
        } else {
            tv_url.setVisibility(View.GONE);
            et_url.setVisibility(View.GONE);
            tv_format.setVisibility(View.GONE);
            cv_format.setVisibility(View.GONE);
            btn_test_sample_data.setVisibility(View.GONE);
            tv_sampleData.setVisibility(View.GONE);
            exportFilePathConfigLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Display only: format 0 shows the XML text built here and any other value shows the JSON
     * string resource, each inserted with its format label into the sample_data string. The body
     * callAPIForTest sends is built separately.
     */
    private void setSampleData(int selectedFormat) {

        tv_sampleData.setText(getResources().getString(R.string.sample_data, (selectedFormat == 0 ? getResources().getString(R.string.xml_label) : getResources().getString(R.string.json)), (selectedFormat == 0 ? "<ArrayOfWedgeData xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xmlns=\"http://schemas.datacontract.org/2004/07/WedgeTestAPI\"><WedgeData>\n" +
                "<EPC>AABBCCDDEEFF001122334455</EPC>\n" +
                "<RSSI>48.1</RSSI>\n" +
                "<ReadCount>5</ReadCount>\n" +
                "<Location(lat&long)>11.102256&76.987613</Location (lat&lon)>\n" +
                "<ReadTime>08/03/2020,10.00PM</ReadTime>\n" +
                "<CompanyPrefix>1234567</CompanyPrefix>\n" +
                "<GS1KeyIdentifier>SGTIN</GS1KeyIdentifier>\n" +
                "<Reference>987654</Reference>\n" +
                "<Piece></Piece>\n" +
                "<PieceTotal></PieceTotal>\n" +
                "<SerialNumber>1234567890</SerialNumber>\n" +
                "<GTIN>1234567890</GTIN>\n" +
                "<SSCC>1234567890</SSCC>\n" +
                "<GLN>1234567890</GLN>\n" +
                "<GRAI>1234567890</GRAI>\n" +
                "<GSRN>1234567890</GSRN>\n" +
                "<GSRNP>1234567890</GSRNP>\n" +
                "<GDTI>1234567890</GDTI>\n" +
                "<GCN>1234567890</GCN>\n" +
                "<GSIN>1234567890</GSIN>\n" +
                "<ITIP>1234567890</ITIP>\n" +
                "<UPUI>1234567890</UPUI>\n" +
                "<PGLN>1234567890</PGLN>\n" +
                "<UserBank>LOT-1234567</UserBank>\n" +
                "<ChipManufacturer>Impinj</ChipManufacturer>\n" +
                "<ChipModel>Monza 4E</ChipModel>\n" +
                "<ChipSerialNumber>12324324224</ChipSerialNumber>\n" +
                "<ChipSerialSizeBits>32</ChipSerialSizeBits>\n" +
                "<ChipSerialSizeBytes>4</ChipSerialSizeBytes>\n" +
                "<STIDURI>urn:epc:stid:x801.x170.x11EF6D27097B</STIDURI>\n" +
                "</WedgeData>\n" +
                "<WedgeData>\n" +
                "<EPC>AABBCCDDEEFF000000000123</EPC>\n" +
                "<RSSI>-24.1</RSSI>\n" +
                "<ReadCount>2</ReadCount>\n" +
                "<ReadTime>09/03/2020,11.00AM</ReadTime>\n" +
                "<Location(lat&long)>13.20202&68.987465</Location(lat&long)>\n" +
                "<ReadTime>08/03/2020,10.00PM</ReadTime>\n" +
                "<CompanyPrefix>1234567</CompanyPrefix>\n" +
                "<GS1KeyIdentifier>ITIP</GS1KeyIdentifier>\n" +
                "<Reference>987654</Reference>\n" +
                "<Piece>99</Piece>\n" +
                "<PieceTotal>1999</PieceTotal>\n" +
                "<SerialNumber>1234567890</SerialNumber>\n" +
                "<GTIN>1234567890</GTIN>\n" +
                "<SSCC>1234567890</SSCC>\n" +
                "<GLN>1234567890</GLN>\n" +
                "<GRAI>1234567890</GRAI>\n" +
                "<GSRN>1234567890</GSRN>\n" +
                "<GSRNP>1234567890</GSRNP>\n" +
                "<GDTI>1234567890</GDTI>\n" +
                "<GCN>1234567890</GCN>\n" +
                "<GSIN>1234567890</GSIN>\n" +
                "<ITIP>1234567890</ITIP>\n" +
                "<UPUI>1234567890</UPUI>\n" +
                "<PGLN>1234567890</PGLN>\n" +
                "<UserBank>LOT-1234567</UserBank>\n" +
                "<ChipManufacturer>Alien Technology</ChipManufacturer>\n" +
                "<ChipModel>Higgs EC</ChipModel>\n" +
                "<ChipSerialNumber>12324324224</ChipSerialNumber>\n" +
                "<ChipSerialSizeBits>32</ChipSerialSizeBits>\n" +
                "<ChipSerialSizeBytes>4</ChipSerialSizeBytes>\n" +
                "<STIDURI>urn:epc:stid:x801.x170.x11EF6D27097B</STIDURI>\n" +
                "</WedgeData>\n" +
                "</ArrayOfWedgeData>" : (getResources().getString(R.string.sample_json)))));

    }

    /**
     * Host entry point: id 701 runs the save and returns its Boolean result, false when a check
     * failed; other ids go to BaseFragment.
     */
    @Override
    public Object fragmentAction(int fragmentActionId, Object object) {
        switch (fragmentActionId) {
            case 701:
                return saveExportConfigureValue();
            default:
                return super.fragmentAction(fragmentActionId, object);
        }
    }

    /**
     * On Android, Retrofit delivers these callbacks on the main thread, so dialogs are shown
     * directly. A 2xx response whose reason phrase is "OK" shows the success message; any other
     * 2xx phrase, which may be empty, is shown as the message itself; a non-2xx status shows the
     * invalid URL message. The progress bar is hidden at the end in each case.
     */
    private final Callback<ResponseBody> jsonExportHandler = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                try {
                    String getResponse = response.message();
                    if (getResponse.equals("OK")) {
                        //Response message OK
                        Utility.showInfoDialog(getActivity(), -1, R.string.sample_data_export_success, 1);
                    } else {
                        //Response message other than OK
                        String getErrorMessage = response.message();
                        Utility.showInfoDialog(getActivity(), -1, getErrorMessage, 1);
                    }
                } catch (Exception e) {
                    Utils.commonException(e);
                }
            } else {
                Utility.showInfoDialog(getActivity(), -1, R.string.invalid_url, 1);
            }

            hideProgressBar();
        }

        // Network errors and cancelled calls land here and are reported with the invalid URL
        // message.
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Utility.showInfoDialog(getActivity(), R.string.app_name, R.string.invalid_url, 1);
            hideProgressBar();

        }
    };

    /**
     * Same handling as jsonExportHandler for the XML request, without a try block around the
     * reason phrase check.
     */
    private final Callback<ResponseBody> xmlExportHandler = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                String getResponse = response.message();
                if (getResponse.equals("OK")) {
                    //Response message OK
                    hideProgressBar();
                    Utility.showInfoDialog(getActivity(), -1, R.string.sample_data_export_success, 1);
                } else {
                    //Response message other than OK
                    String getErrorMessage = response.message();
                    Utility.showInfoDialog(getActivity(), -1, getErrorMessage, 1);
                }
            } else {
                Utility.showInfoDialog(getActivity(), -1, R.string.invalid_url, 1);
            }
            hideProgressBar();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Utility.showInfoDialog(getActivity(), R.string.app_name, R.string.invalid_url, 1);
            hideProgressBar();
        }
    };

    /**
     * Panel headers, the header check box and the add button run their action and return. Field
     * rows only choose a check box, which is flipped at the end. The test button needs non-empty
     * text that Utility.isValidURL accepts once trimmed before callAPIForTest runs; otherwise it
     * shows an error dialog.
     */
    @Override
    public void onClick(View v) {
        int checkboxId = v.getId();
        CheckBox fieldCheckBox = null;
        switch (checkboxId) {
            case R.id.epHeaderEnableCheckBox:
                changeExportEndPointHeaderVisibility();
                return;
            case R.id.epHeaderAddTextView:
                addEPHeaderItem(null);
                return;
            case R.id.exportFieldConfigLay:
                changeExportFieldContentVisibility();
                return;
            case R.id.exportEndPointConfigLay:
                changeExportEndpointContentVisibility();
                return;
            case R.id.epcFieldExportLay:
                fieldCheckBox = epcFieldCheckBox;
                break;
            case R.id.rssiFieldExportLay:
                fieldCheckBox = rssiFieldCheckBox;
                break;
            case R.id.readCountFieldExportLay:
                fieldCheckBox = readCountFieldCheckBox;
                break;
            case R.id.locationFieldExportLay:
                fieldCheckBox = locationFieldCheckBox;
                break;
            case R.id.readTimeFieldExportLay:
                fieldCheckBox = readTimeFieldCheckBox;
                break;
            case R.id.companyPrefixFieldExportLay:
                fieldCheckBox = companyPrefixFieldCheckBox;
                break;
            case R.id.keyIdentifierFieldExportLay:
                fieldCheckBox = keyIdentifierFieldCheckBox;
                break;
            case R.id.referenceFieldExportLay:
                fieldCheckBox = referenceFieldCheckBox;
                break;
            case R.id.pieceFieldExportLay:
                fieldCheckBox = pieceFieldCheckBox;
                break;
            case R.id.pieceTotalFieldExportLay:
                fieldCheckBox = pieceTotalFieldCheckBox;
                break;
            case R.id.epcSerialNumFieldExportLay:
                fieldCheckBox = epcSerialNumFieldCheckBox;
                break;
            case R.id.gtinFieldExportLay:
                fieldCheckBox = gtinFieldCheckBox;
                break;
            case R.id.ssccFieldExportLay:
                fieldCheckBox = ssccFieldCheckBox;
                break;
            case R.id.glnFieldExportLay:
                fieldCheckBox = glnFieldCheckBox;
                break;
            case R.id.graiFieldExportLay:
                fieldCheckBox = graiFieldCheckBox;
                break;
            case R.id.gsrnFieldExportLay:
                fieldCheckBox = gsrnFieldCheckBox;
                break;
            case R.id.gsrnpFieldExportLay:
                fieldCheckBox = gsrnpFieldCheckBox;
                break;
            case R.id.gdtiFieldExportLay:
                fieldCheckBox = gdtiFieldCheckBox;
                break;
            case R.id.gcnFieldExportLay:
                fieldCheckBox = gcnFieldCheckBox;
                break;
            case R.id.gsinFieldExportLay:
                fieldCheckBox = gsinFieldCheckBox;
                break;
            case R.id.itipFieldExportLay:
                fieldCheckBox = itipFieldCheckBox;
                break;
            case R.id.upuiFieldExportLay:
                fieldCheckBox = upuiFieldCheckBox;
                break;
            case R.id.pglnFieldExportLay:
                fieldCheckBox = pglnFieldCheckBox;
                break;
            case R.id.memoryBankFieldExportLay:
                fieldCheckBox = memoryBankFieldCheckBox;
                break;
            case R.id.chipManufacturerFieldExportLay:
                fieldCheckBox = chipManufacturerFieldCheckBox;
                break;
            case R.id.chipModelFieldExportLay:
                fieldCheckBox = chipModelFieldCheckBox;
                break;
            case R.id.chipSerialNumFieldExportLay:
                fieldCheckBox = chipSerialNumFieldCheckBox;
                break;
            case R.id.chipSizeBitsFieldExportLay:
                fieldCheckBox = chipSizeBitsFieldCheckBox;
                break;
            case R.id.chipSizeBytesFieldExportLay:
                fieldCheckBox = chipSizeBytesFieldCheckBox;
                break;
            case R.id.chipSerialUriFieldExportLay:
                fieldCheckBox = chipSerialUriFieldCheckBox;
                break;
            case R.id.includeHeaderFieldExportLay:
                fieldCheckBox = includerHeaderFieldCheckBox;
                break;
            case R.id.btn_test_sample_data:
                if (Utils.isNotNullOrEmpty(et_url.getText().toString())) {
                    if (Utility.isValidURL(et_url.getText().toString().trim())) {
                        callAPIForTest();
                    } else {
                        Utility.showInfoDialog(getActivity(), R.string.app_name, R.string.invalid_url,
                                R.string.ok_label);
                    }
                } else {
                    Utility.showInfoDialog(getActivity(), R.string.app_name, R.string.url_empty,
                            R.string.ok_label);
                }
                return;
            default:
                break;
        }
        // fieldCheckBox stays null for ids that return earlier or fall to default, so those clicks
        // flip nothing.
        if (fieldCheckBox != null) {
            changeExportFieldCheckBoxState(fieldCheckBox);
        }
    }
}
