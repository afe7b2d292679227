/*
 * Connects the current RFID/barcode reader to a screen. Each reader callback is posted to a
 * Handler on the activity's main looper, turned into an action code there, and sent through
 * handleHelperAction. That method picks the HelperListener if one was given, otherwise the
 * ActivityListener when activity_page_action is 1, and otherwise the current FragmentListener. The
 * public methods send commands through readerHelper.getConnectedHelper() and show a "not
 * connected" dialog when it is null. onActivityResumed registers the listener and sets the
 * fragment target, and onActivityPaused undoes both and stops any running scan, so the two calls
 * must be paired. tag_state, locate_tag_value and the two RFD2K mode fields are shared between the
 * callbacks and the command methods.
 */
package com.tormevan.wedge.common;

import android.app.Activity;
import android.os.Handler;

import com.tormevan.wedge.R;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.constants.LOCATE_TAG_CONSTANTS;
import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.SCAN_PROCESS_CONSTANTS;
import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.listeners.FragmentListener;
import com.tormevan.wedge.pojo.FilterConfigureObj;
import com.tormevan.wedge.pojo.RFD2KSwitchModeObj;
import com.tormevan.wedge.pojo.ReaderInputObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.reader.listener.ReaderActionListener;
import com.tormevan.wedge.reader.pojo.ScannerData;
import com.tormevan.wedge.reader.pojo.TagResponseData;
import com.tormevan.wedge.utils.Utility;
import com.zebra.ASCII_SDK_8500.Response_TagProximityPercent;

import device.protocol.Transponder;

public class ActivityReaderHelper {

    /**
     * rfd_2k_mode_value caches the last trigger mode read from the reader. A non-zero
     * prev_rfd_2k_mode_value means a mode switch was sent and its result is still pending;
     * switchRFD2KMode sets it and resetSwitchRFD2KMode clears it. activity_page_action equal to 1
     * routes actions to the activity instead of the fragment.
     */
    private int rfd_2k_mode_value = 0, prev_rfd_2k_mode_value = 0, activity_page_action = 0;

    /**
     * When non-empty, the helper is in locate mode: trigger presses start and stop locating this
     * tag instead of inventory, reader errors reset the locate status, and TSL locate readings for
     * any other tag are dropped.
     */
    private String locate_tag_value;

    private ActivityListener activityListener;

    private FragmentListener fragmentListener;

    private Activity mActivity;

    /**
     * Holds the last locate command: set by setTagState from the activity and by locateTagAction
     * when a command is sent. While it equals STOP_LOCATE_TAG, incoming proximity readings are
     * ignored.
     */
    private int tag_state;

    private ReaderHelper readerHelper;

    private com.tormevan.wedge.helpers.PreferenceHelper preferenceHelper;

    /**
     * Created from the activity's main looper in the constructor, so every callback body,
     * including dialogs and listener calls, runs on the UI thread.
     */
    private Handler handler;

    /*
     * Interface defined for passing reader related actions to others
     * */
    public interface HelperListener {
        /**
         * The returned value matters for GET_READER_STATUS, where callers cast it to boolean[]:
         * index 0 is inventory running and index 1 is barcode scan running.
         */
        Object readerAction(int action, Object inputObject);
    }

    /**
     * When non-null it takes priority over both activity and fragment routing. Only the public
     * constructor that takes a HelperListener sets it.
     */
    private HelperListener helperListener;

    /*
     * This listener takes scanning & tag reading actions and send them to other classes.
     * */
    private final ReaderActionListener readerListener = new ReaderActionListener() {
        @Override
        public Object scannerAction(final int action, final Object object) {
            // The switch runs later on the main thread and scannerAction itself returns null at
            // once, so the values returned by the receivers of these actions are discarded.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (action) {
                        case READER_CONSTANTS.CHARGER_ERROR_ACTION:
                            /*reader error*/
                            Utility.showInfoDialog(mActivity, null, object.toString(), 1);
                            // Resets the locate or inventory status so the screen does not stay in
                            // a running state after the error.
                            handleErrorAction();
                            break;
                        case READER_CONSTANTS.INVENTORY_DATA_RECEIVED:
                            saveNewTagItem(object);
                            break;
                        case READER_CONSTANTS.SCANNER_DATA_RECEIVED:
                            ScannerData barcodeObj = (ScannerData) object;
                            String barcodeData = new String(barcodeObj.getBarcodeData());
                        /*will stop scanning after receiving any value on receiving callback*/
                            readerHelper.getConnectedHelper().performAction(READER_CONSTANTS.STOP_BARCODE_SCAN, null);
                            handleHelperAction(ACTIVITY_ACTION_CONSTANTS.SCAN_BARCODE_BY_READER, barcodeData);
                            break;
                        case READER_CONSTANTS.TSL_BARCODE_DATA_RECEIVED:
                            String scannedText = object.toString();
                            readerHelper.getConnectedHelper().performAction(READER_CONSTANTS.STOP_BARCODE_SCAN, null);
                            handleHelperAction(ACTIVITY_ACTION_CONSTANTS.SCAN_BARCODE_BY_READER, scannedText);
                            break;
                        // Unlike the two barcode cases above, no STOP_BARCODE_SCAN is sent here;
                        // the data is only forwarded.
                        case READER_CONSTANTS.ALR_H450_BARCODE_DATA_RECEIVED:
                            handleHelperAction(ACTIVITY_ACTION_CONSTANTS.SCAN_BARCODE_BY_READER, object.toString());
                            break;
                        case READER_CONSTANTS.TRIGGER_ACTION_PRESS:
                        case READER_CONSTANTS.TRIGGER_ACTION_RELEASE:
                            handleTriggerEvent(action);
                            break;
                        case READER_CONSTANTS.LOCATE_TAG_DATA:
                            Response_TagProximityPercent proximityPercent = (Response_TagProximityPercent) object;
                            // Drops proximity values that arrive after a stop was issued, so the
                            // display does not jump back after the user released the trigger.
                            if (tag_state == READER_CONSTANTS.STOP_LOCATE_TAG) {
                                return;
                            }
                            // The percentage arrives as a string and is parsed to a float; a
                            // non-numeric string would throw inside the posted Runnable.
                            handleHelperAction(LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION_VALUE, Float.parseFloat(proximityPercent.Proximitypercent));
                            break;
                        case READER_CONSTANTS.RFD2K_LOCATE_TAG_DATA:
                            // The value arrives boxed as a Short and is passed on as a float
                            // through its decimal text, e.g. 42 becomes 42.0.
                            short data = (Short) object;
                            if (tag_state == READER_CONSTANTS.STOP_LOCATE_TAG) {
                                return;
                            }
                            handleHelperAction(LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION_VALUE, Float.parseFloat(String.valueOf(data)));
                            break;
                        case READER_CONSTANTS.TSL_LOCATE_TAG_DATA:
                            if (object != null) {
                                Transponder transponder = (Transponder) object;
                                // Only readings for the tag being located count, compared
                                // case-insensitively; with no locate value every reading is
                                // dropped.
                                if (!transponder.getText().equalsIgnoreCase(locate_tag_value)) {
                                    return;
                                }
                                if (tag_state == READER_CONSTANTS.STOP_LOCATE_TAG) {
                                    return;
                                }
                                // The transponder status is used as an RSSI value, truncated to
                                // int.
                                int rssi = (int) transponder.getStatus();
                                float proximityValue = 0;
                                // Integer arithmetic that truncates toward zero: -50 gives
                                // abs(-25*100/35) = 71, and -40 gives 100. -30 gives 128, because
                                // no upper clamp is applied. Any value at or below -75 stays 0.
                                if (rssi > -75) {
                                    proximityValue = Math.abs((-75 - rssi) * 100 / 35);
                                }
                                handleHelperAction(LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION_VALUE, proximityValue);
                            }
                            break;
                        case READER_CONSTANTS.CSL_LOCATE_TAG_DATA:
                            if (object != null) {
                                if (tag_state == READER_CONSTANTS.STOP_LOCATE_TAG) {
                                    return;
                                }
                                float rssi = (float) object;

                                /*maps the rssi value to a proximity percentage between 0 and 100*/
                                float all_possibility_rssi_value = rssi - -90.0F - 106.98F;
                                int pecentage_value_range_divider = 100;
                                float hundred_percent_all_possibility_rssi_supposing_value = (all_possibility_rssi_value *
                                        pecentage_value_range_divider) / 80.0F;

                                if (hundred_percent_all_possibility_rssi_supposing_value < 0) {
                                    hundred_percent_all_possibility_rssi_supposing_value = 0;
                                } else if (hundred_percent_all_possibility_rssi_supposing_value > pecentage_value_range_divider) {
                                    hundred_percent_all_possibility_rssi_supposing_value = pecentage_value_range_divider;
                                }
                                handleHelperAction(LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION_VALUE, hundred_percent_all_possibility_rssi_supposing_value);
                            }
                            break;
                        case SCAN_PROCESS_CONSTANTS.SCANNER_CONNECTION_STATUS:
                            if (object != null) {
                                // The status is unboxed as an Integer and forwarded under the same
                                // action code.
                                changeBarcodeScanStatus((Integer) object);
                            }
                            break;
                        // The reader reports the end of a run, so the inventory status is set back
                        // to stopped.
                        case READER_CONSTANTS.INVENTORY_END_STATE:
                            changeInventoryStatus(false);
                            break;
                        case READER_CONSTANTS.LOCATE_TAG_END_STATE:
                            changeTagActionStatus(false);
                            break;
                        case READER_CONSTANTS.INVENTORY_ERROR_MSG:
                            if (object != null) {
                                Utility.showInfoDialog(mActivity, null, (String) object, 1);
                            }
                            changeInventoryStatus(false);
                            break;
                        case READER_CONSTANTS.LOCATE_TAG_ERROR_MSG:
                            if (object != null) {
                                Utility.showInfoDialog(mActivity, null, (String) object, 1);
                            }
                            changeTagActionStatus(false);
                            break;
                        // A null result is ignored entirely, which leaves the progress indicator
                        // and the pending switch state untouched.
                        case READER_CONSTANTS.SWITCH_RFD2K_RESULT:
                            RFD2KSwitchModeObj rfd2KSwitchModeObj = null;
                            if (object != null) {
                                rfd2KSwitchModeObj = (RFD2KSwitchModeObj) object;
                            }
                            if (rfd2KSwitchModeObj != null) {
                                String err_msg = rfd2KSwitchModeObj.getErr_msg();
                                // Clears the pending switch and hides the progress before
                                // reporting. On an error message, mode 0 is reported instead of
                                // the reader's current mode.
                                resetSwitchRFD2KMode();
                                if (Utility.checkNonEmptyStringWithLength(err_msg)) {
                                    Utility.showInfoDialog(mActivity, null, err_msg, 1);
                                    changeRFD2KModeStatus(0);
                                } else {
                                    changeRFD2KModeStatus(rfd2KSwitchModeObj.getCurrent_mode());
                                }
                            }
                            break;
                    }
                }
            });
            return null;
        }
    };

    /**
     * Routing priority: HelperListener first, then the activity when activity_page_action is 1,
     * then the fragment. A null listener at the chosen level yields null rather than falling
     * through.
     */
    private Object handleHelperAction(int action, Object inputObject) {
        if (helperListener != null) {
            return helperListener.readerAction(action, inputObject);
        } else if (activity_page_action == 1) {
            return updateActivity(action, inputObject);
        } else {
            return updateFragment(action, inputObject);
        }
    }

    private Object updateActivity(int action, Object inputObject) {
        if (activityListener != null) {
            return activityListener.activityAction(action, inputObject);
        } else {
            return null;
        }
    }

    /*
     * 1024 is the trigger press and 1025 its release; they start and stop tag locating
     * or, without a tag to locate, the inventory.
     * */
    private void handleTriggerEvent(int outputAction) {
        // A non-empty locate value selects locate mode; otherwise the trigger controls inventory.
        if (Utility.checkNonEmptyStringWithLength(locate_tag_value)) {
            if (outputAction == READER_CONSTANTS.TRIGGER_ACTION_PRESS) {
                // Repeated presses while already locating are ignored, and a release only stops a
                // locate that this state says is running.
                if (tag_state != READER_CONSTANTS.START_LOCATE_TAG) {
                    locateTagAction(READER_CONSTANTS.START_LOCATE_TAG, locate_tag_value);
                    changeTagActionStatus(true);
                }
            } else if (outputAction == READER_CONSTANTS.TRIGGER_ACTION_RELEASE) {
                if (tag_state == READER_CONSTANTS.START_LOCATE_TAG) {
                    locateTagAction(READER_CONSTANTS.STOP_LOCATE_TAG, null);
                    changeTagActionStatus(false);
                }
            }
        } else {
            // The receiver must answer GET_READER_STATUS with a boolean[]. A null answer, for
            // example with no fragment attached, makes the trigger do nothing.
            boolean[] inventory_scan_action = (boolean[]) handleHelperAction(SCAN_PROCESS_CONSTANTS.GET_READER_STATUS, null);
            if (inventory_scan_action != null) {
                /*concern for inventory scan*/
                if (outputAction == READER_CONSTANTS.TRIGGER_ACTION_PRESS) {
                    if (!inventory_scan_action[0]) {
                    /*if inventory is not started then starting inventory*/
                        readerHelper.getConnectedHelper().performAction(READER_CONSTANTS.START_INVENTORY, new ReaderInputObj(configureObj));
                        changeInventoryStatus(true);
                    }
                } else if (outputAction == READER_CONSTANTS.TRIGGER_ACTION_RELEASE) {
                    if (inventory_scan_action[0]) {
                   /*if inventory is started then stopping inventory*/
                        readerHelper.getConnectedHelper().performAction(READER_CONSTANTS.STOP_INVENTORY, null);
                        changeInventoryStatus(false);
                    }
                }
            }
        }
    }

    /**
     * The filter used when the trigger starts inventory, and when scanAction is given null.
     */
    private FilterConfigureObj configureObj = null;

    /**
     * Delegates with no locate value, then sets helperListener, so routing goes to that listener
     * regardless of activity_page_action.
     */
    public ActivityReaderHelper(Activity mActivity, ActivityListener activityListener, ReaderHelper readerHelper, com.tormevan.wedge.helpers
            .PreferenceHelper preferenceHelper, HelperListener helperListener, int activity_page_action) {
        this(mActivity, activityListener, readerHelper, preferenceHelper, activity_page_action, null);
        this.helperListener = helperListener;
    }

    /**
     * Locate-mode constructor. activity_page_action is 0 and there is no HelperListener, so
     * callbacks go to the fragment set in onActivityResumed.
     */
    ActivityReaderHelper(Activity mActivity, ActivityListener activityListener, ReaderHelper readerHelper,
                                  com.tormevan.wedge.helpers.PreferenceHelper preferenceHelper, String locate_tag_value) {
        this(mActivity, activityListener, readerHelper, preferenceHelper, 0, locate_tag_value);
    }

    private ActivityReaderHelper(Activity mActivity, ActivityListener activityListener, ReaderHelper readerHelper,
                                 com.tormevan.wedge.helpers.PreferenceHelper preferenceHelper, int activity_page_action, String
                                         locate_tag_value) {
        // Requires a non-null activity; the handler and dialogs depend on it.
        handler = new Handler(mActivity.getMainLooper());
        this.mActivity = mActivity;
        this.activityListener = activityListener;
        this.readerHelper = readerHelper;
        this.locate_tag_value = locate_tag_value;
        this.activity_page_action = activity_page_action;
        this.preferenceHelper = preferenceHelper;
    }

    /**
     * Fragment routing with no locate tag, so trigger events drive inventory.
     */
    public ActivityReaderHelper(Activity mActivity, ActivityListener activityListener, ReaderHelper readerHelper,
                                com.tormevan.wedge.helpers.PreferenceHelper preferenceHelper) {
        this(mActivity, activityListener, readerHelper, preferenceHelper, 0, null);
    }

    private void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * The order matters. stopInventoryOrScanner asks for the reader status through
     * handleHelperAction, which can route to the fragment, so the fragment listener is cleared
     * only afterwards.
     */
    public void onActivityPaused() {
        if (getReaderState()) {
            readerHelper.getConnectedHelper().removeReaderListener(readerListener);
        }
        stopInventoryOrScanner();
        setFragmentListener(null);
    }

    /**
     * The fragment target is set before the reader listener is added, so the first callback
     * already has a receiver.
     */
    public void onActivityResumed(FragmentListener fragmentListener) {
        setFragmentListener(fragmentListener);
        if (getReaderState()) {
            readerHelper.getConnectedHelper().addReaderListener(readerListener);
        }
        // A switch result that was still pending at pause may have been missed. The pending state
        // is cleared, the mode is read again, and it is reported.
        if (prev_rfd_2k_mode_value != 0) {
            resetSwitchRFD2KMode();
            getRFD2KModeValue();
            changeRFD2KModeStatus(rfd_2k_mode_value);
        }
    }

    private boolean getReaderState() {
        return readerHelper.getConnectedHelper() != null;
    }

    /**
     * Returns 1 when a start was sent, 2 when a stop was sent, and 0 when no reader is connected.
     */
    public int scanByBarcode() {
        if (readerHelper.getConnectedHelper() != null) {
            /*starts barcode capture if it is not running, otherwise stops it*/
            int barcode_capture;
            if (!(boolean) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.BARCODE_SCAN_STATE, null)) {
                barcode_capture = READER_CONSTANTS.START_BARCODE_SCAN;
            } else {
                barcode_capture = READER_CONSTANTS.STOP_BARCODE_SCAN;
            }
            int scan_state = barcode_capture == READER_CONSTANTS.START_BARCODE_SCAN ? 1 : 2;
            readerHelper.getConnectedHelper().performAction(barcode_capture, null);
            return scan_state;
        } else {
            Utility.showInfoDialog(mActivity, -1, R.string.reader_not_connected_label, 1);
        }
        return 0;
    }

    public void readTIDMemory(String filter) {
        if (readerHelper.getConnectedHelper() != null) {
            readerHelper.getConnectedHelper().performAction(READER_CONSTANTS.READ_TID_MEM, filter);
        } else {
            Utility.showInfoDialog(mActivity, -1, R.string.reader_not_connected_label, 1);
        }
    }


    public void readImpactESeal(String filter) {
        if (readerHelper.getConnectedHelper() != null) {
            readerHelper.getConnectedHelper().performAction(READER_CONSTANTS.READ_IMPACT_ESEAL_DATA, filter);
        } else {
            Utility.showInfoDialog(mActivity, -1, R.string.reader_not_connected_label, 1);
        }
    }

    /**
     * Sends the switch command and shows progress. The outcome arrives later as
     * SWITCH_RFD2K_RESULT. Returns 1 once sent, and 0 on an exception or with no reader.
     */
    public int switchRFD2KMode() {
        if (readerHelper.getConnectedHelper() != null) {
            prev_rfd_2k_mode_value = rfd_2k_mode_value;
            try {
                readerHelper.getConnectedHelper().performAction(READER_CONSTANTS.SWITCH_RFD2K_TRIGGER_MODE, null);
                activityListener.activityAction(APP_CONSTANTS.SHOW_PROGRESS_ACTION, null);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            Utility.showInfoDialog(mActivity, -1, R.string.reader_not_connected_label, 1);
        }
        return 0;
    }

    public void checkConnectionDetails() {
        if (readerHelper.getConnectedHelper() == null) {
            Utility.showInfoDialog(mActivity, -1, R.string.reader_not_connected_label, 1);
        }
    }

    /**
     * Also caches the mode in rfd_2k_mode_value. Returns 0 with no reader or when the read throws;
     * the cache is left as it was in those cases.
     */
    public int getRFD2KModeValue() {
        if (readerHelper.getConnectedHelper() != null) {
            try {
                rfd_2k_mode_value = (int) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.RFD2K_TRIGGER_MODE, null);
                return rfd_2k_mode_value;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Toggles inventory. An INVENTORY_STATE of -1 means unsupported, 0 means not running so a
     * start is sent, and any other value sends a stop. A non-null argument overrides the stored
     * filter. Returns true only when a start was sent.
     */
    public boolean scanAction(FilterConfigureObj configureObj) {
        if (readerHelper.getConnectedHelper() != null) {
            /*inventory detection*/
            int inventory_detected_action = (int) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.INVENTORY_STATE, null);
            if (inventory_detected_action != -1) {
                /*based on inventory detected checking which action to do next*/
                int perform_inventory_detected_action;
            /*inventory detected action value zero means it is not scanning*/
                if (inventory_detected_action == 0) {
                    perform_inventory_detected_action = READER_CONSTANTS.START_INVENTORY;
                } else {
                    perform_inventory_detected_action = READER_CONSTANTS.STOP_INVENTORY;
                }
                ReaderInputObj readerInputObj = null;
                if (perform_inventory_detected_action == READER_CONSTANTS.START_INVENTORY) {
                    if (configureObj == null) {
                        readerInputObj = new ReaderInputObj(this.configureObj);
                    } else {
                        readerInputObj = new ReaderInputObj(configureObj);
                    }
                }
                readerHelper.getConnectedHelper().performAction(perform_inventory_detected_action, readerInputObj);
                if (perform_inventory_detected_action == READER_CONSTANTS.START_INVENTORY) {
                    return true;
                }
            } else {
                Utility.showInfoDialog(mActivity, -1, R.string.inventory_not_supported, 1);
            }
        } else {
            Utility.showInfoDialog(mActivity, -1, R.string.reader_not_connected_label, 1);
        }
        return false;
    }

    public void setConfigureObj(FilterConfigureObj configureObj) {
        this.configureObj = configureObj;
    }

    void setTagState(int tag_state) {
        this.tag_state = tag_state;
    }

    /*
    * Forwards the action to the current fragment listener, if any.*/
    private Object updateFragment(int action, Object inputObject) {
        if (fragmentListener != null) {
            return fragmentListener.fragmentAction(action, inputObject);
        } else {
            return null;
        }
    }

    /**
     * tag_state changes only when a command is actually sent, so it reflects the last command the
     * reader received.
     */
    private void locateTagAction(int tag_state, String tag_value) {
        if (readerHelper != null && readerHelper.getConnectedHelper() != null) {
            this.tag_state = tag_state;
            readerHelper.getConnectedHelper().performAction(this.tag_state, tag_value);
        }
    }

    /**
     * Returns -1 with no reader, 1 when a locate was running and has now been stopped, and 0
     * otherwise. With activity_finish true it only stops, never starts, and skips the
     * not-connected dialog. A null status is treated as not running, and -1 means locate is
     * unsupported.
     */
    int checkLocateActionState(boolean activity_finish) {
        int currentTagState = -1;
        if (getReaderState()) {
            currentTagState = 0;
            int tag_state_data = 0;

            Object o = readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.LOCATE_TAG_STATUS, null);
            if (o != null) {
                tag_state_data = (int) readerHelper.getConnectedHelper().getReaderProperties(READER_CONSTANTS.LOCATE_TAG_STATUS, null);
            }
            if (tag_state_data != -1) {
                if (tag_state_data == READER_CONSTANTS.START_LOCATE_TAG) {
                    currentTagState = 1;
                }
                if (currentTagState == 1) {
                    locateTagAction(READER_CONSTANTS.STOP_LOCATE_TAG, null);
                } else {
                    if (!activity_finish) {
                        locateTagAction(READER_CONSTANTS.START_LOCATE_TAG, locate_tag_value);
                    }
                }
            } else {
                Utility.showInfoDialog(mActivity, -1, R.string.locate_tag_not_supported, 1);
            }
        } else {
            if (!activity_finish) {
                Utility.showInfoDialog(mActivity, -1, R.string.reader_not_connected_label, 1);
            }
        }
        return currentTagState;
    }

    /**
     * Stops inventory and barcode scanning separately according to the status array. The inventory
     * status is then reported as stopped even when there is no reader or no answer.
     */
    private void stopInventoryOrScanner() {
        boolean[] inventory_scan_action = (boolean[]) handleHelperAction(SCAN_PROCESS_CONSTANTS.GET_READER_STATUS, null);
        if (inventory_scan_action != null) {
            if (getReaderState()) {
                /*concern for inventory scan*/
                if (inventory_scan_action[0]) {
                   /*if inventory is started then stopping inventory*/
                    readerHelper.getConnectedHelper().performAction(READER_CONSTANTS.STOP_INVENTORY, null);
                }
            /*concern for barcode scan*/
                if (inventory_scan_action[1]) {
                    /*if barcode is started then stopping barcode*/
                    readerHelper.getConnectedHelper().performAction(READER_CONSTANTS.STOP_BARCODE_SCAN, null);
                }
            }
        }
        changeInventoryStatus(false);
    }

    /**
     * Resets locate status in locate mode and inventory status otherwise, matching what the
     * trigger would have started.
     */
    private void handleErrorAction() {
        if (Utility.checkNonEmptyStringWithLength(locate_tag_value)) {
            changeTagActionStatus(false);
        } else {
            changeInventoryStatus(false);
        }
    }

    /**
     * Status changes go through the same routing as the data, so they reach whichever receiver is
     * active.
     */
    private void changeInventoryStatus(boolean inventoryStatus) {
        handleHelperAction(SCAN_PROCESS_CONSTANTS.CHANGE_INV_STATUS, inventoryStatus);
    }

    private void changeTagActionStatus(boolean action_value) {
        handleHelperAction(LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION_STATUS, action_value);
    }

    private void changeBarcodeScanStatus(int action_value) {
        handleHelperAction(SCAN_PROCESS_CONSTANTS.SCANNER_CONNECTION_STATUS, action_value);
    }

    private void changeRFD2KModeStatus(int action_value) {
        handleHelperAction(SCAN_PROCESS_CONSTANTS.SWITCH_RFD2K_STATUS, action_value);
    }

    private void saveNewTagItem(Object object) {
        TagResponseData tagResponseData = (TagResponseData) object;
        handleHelperAction(SCAN_PROCESS_CONSTANTS.ADD_NEW_INV_ITEM, tagResponseData);
    }

    /**
     * Calls activityListener directly rather than through the routing, so the activity always
     * receives the hide-progress action.
     */
    private void resetSwitchRFD2KMode() {
        prev_rfd_2k_mode_value = 0;
        activityListener.activityAction(APP_CONSTANTS.HIDE_PROGRESS_ACTION, null);
    }
}
