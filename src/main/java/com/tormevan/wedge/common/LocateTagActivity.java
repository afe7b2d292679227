/*
 * Screen that locates a single tag. It reads the tag value and type from the intent, or from saved
 * state when recreated, and finishes at once if the type is -1 or the value is empty. Otherwise it
 * creates an ActivityReaderHelper in locate mode and hosts LocateTagFragment, whose requests come
 * back through activityAction. onResume hands tag_state and the fragment to the helper, and
 * onPause releases the reader listener. Back stops any running locate before finishing.
 */
package com.tormevan.wedge.common;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.common.fragment.LocateTagFragment;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.LOCATE_TAG_CONSTANTS;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.utils.Utility;

public class LocateTagActivity extends BaseActivity {

    private ActivityReaderHelper activityReaderHelper;

    private static final String TAG_STATE_VALUE = "tag_state_value", LOCATE_FRAGMENT_TAG = "locate_fragment";

    private String locate_tag_value = "";

    private int locate_tag_type = -1, tag_state = -1, selected_scanner_type = 0;

    /**
     * Maps the stored scanner index to a type; an unknown index counts as not CAEN.
     */
    private boolean isSelectedScannerTypeCaen() {
        SCANNER_TYPES scanner_types = SCANNER_TYPES.fromIndexValue(selected_scanner_type);
        if (scanner_types != null) {
            return scanner_types.equals(SCANNER_TYPES.CAEN);
        }
        return false;
    }

    /**
     * Passes activity_finish true, so a running locate is stopped but none is started and no
     * dialog is shown.
     */
    private void navigateIntentAction() {
        if (activityReaderHelper != null) {
            activityReaderHelper.checkLocateActionState(true);
        }
        finish();
    }

    @Override
    public Object activityAction(int action, Object inputObject) {
        Object object_to_return = null;
        switch (action) {
            case LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION:
                /*true when no tag locating is running*/
                object_to_return = activityReaderHelper.checkLocateActionState(false) == 0;
                break;
            case ACTIVITY_ACTION_CONSTANTS.START_INVENTORY_CAEN:
                activityReaderHelper.checkConnectionDetails();
                // checkConnectionDetails only shows a dialog; startInventory is still called
                // either way.
                object_to_return = readerHelper.startInventory();
                break;
            case ACTIVITY_ACTION_CONSTANTS.STOP_INVENTORY_CAEN:
                activityReaderHelper.checkConnectionDetails();
                // The negated stop result is returned.
                object_to_return = !readerHelper.stopInventory();
                break;
            case ACTIVITY_ACTION_CONSTANTS.IS_SELECTED_SCANNER_TYPES_CAEN:
                object_to_return = isSelectedScannerTypeCaen();
                break;
            default:
                object_to_return = super.activityAction(action, inputObject);
                break;
        }
        return object_to_return;
    }

    @Override
    public void onBackPressed() {
        navigateIntentAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        FrameLayout frameLayout = findViewById(R.id.content_layout);
        int finalColor = ContextCompat.getColor(this, R.color.white);
        frameLayout.setBackgroundColor(finalColor);
        currentContext = this;
        readerHelper = ReaderHelper.getInstance(this);
        initializeBackButton(true);
        if (getIntent() != null) {
            locate_tag_value = getIntent().getStringExtra("locate_tag_value");
            locate_tag_type = getIntent().getIntExtra("locate_tag_type", -1);
        }
        // Saved state overrides the intent values, and tag_state is restored only from here.
        if (savedInstanceState != null) {
            locate_tag_value = savedInstanceState.getString("locate_tag_value", null);
            locate_tag_type = savedInstanceState.getInt("locate_tag_type", -1);
            tag_state = savedInstanceState.getInt(TAG_STATE_VALUE, -1);
        }
        // The value is trimmed before the helper and fragment receive it, so TSL readings are
        // compared against the trimmed text.
        if (locate_tag_type != -1 && Utility.checkNonEmptyStringWithLength(locate_tag_value)) {
            locate_tag_value = locate_tag_value.trim();
            activityReaderHelper = new ActivityReaderHelper(this,this,readerHelper,preferenceHelper,locate_tag_value);
            setTitleContent(getString(R.string.locate_tag_title));
            // On first creation the fragment is added. On recreation the fragment manager restores
            // it, so it is found again by its tag.
            if (savedInstanceState == null) {
                LocateTagFragment tagLocateFragment = LocateTagFragment.getInstance(locate_tag_value);
                fragmentListener = tagLocateFragment;
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_layout, tagLocateFragment, LOCATE_FRAGMENT_TAG);
                fragmentTransaction.commit();
            } else {
                fragmentListener = (FragmentListener) getSupportFragmentManager().findFragmentByTag(LOCATE_FRAGMENT_TAG);
            }
        } else {
            navigateIntentAction();
        }
        // Defaults to 0 when no reader type is selected.
        if (readerHelper.getSelected_reader_type() != null) {
            selected_scanner_type = readerHelper.getSelected_reader_type().getDeviceType();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityReaderHelper.onActivityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tag_state is set before resuming so that the gate on proximity readings is in place when
        // the listener is registered.
        activityReaderHelper.setTagState(tag_state);
        activityReaderHelper.onActivityResumed(fragmentListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("locate_tag_value", locate_tag_value);
        outState.putInt("locate_tag_type", locate_tag_type);
        outState.putInt(TAG_STATE_VALUE, tag_state);
        super.onSaveInstanceState(outState);
    }
}
