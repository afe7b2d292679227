/*
 * Shows a speedometer needle that rises with the signal strength of one target tag while locating
 * it. onCreateView asks the host whether a CAEN reader is selected; if so, it sets the static
 * CAENHelper.isHardTriggerEnabled flag and starts inventory. The tag's epc comes from the fragment
 * arguments. Tag reads arrive through fragmentAction with ADD_NEW_INV_ITEM; reads of that epc are
 * appended to tagRssiValueList, and the gauge shows the averaged RSSI of the latest reads. The
 * start/stop button either toggles the CAEN flag and restarts inventory after delays, or, for
 * other readers, asks the host to toggle locating and shows the returned state.
 */
package com.tormevan.wedge.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseFragment;
import com.tormevan.wedge.constants.ACTIVITY_ACTION_CONSTANTS;
import com.tormevan.wedge.constants.LOCATE_TAG_CONSTANTS;
import com.tormevan.wedge.constants.SCAN_PROCESS_CONSTANTS;
import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.reader.caen.CAENHelper;
import com.tormevan.wedge.reader.pojo.CAENTagObj;
import com.tormevan.wedge.reader.pojo.TagResponseData;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.views.CustomTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LocateTagFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key; it equals the literal used in getInstance.
     */
    private static final String EPC = "epc";
    private LinearLayout locateTagActionLay;
    private CustomTextView locateTagActionLabelTextView;
    private PointerSpeedometer pointerSpeedometer;
    private boolean isSelectedScannerTypeCaen = false;
    /**
     * Set when start is tapped with a CAEN reader and cleared 5 s after stop; together with the
     * hard trigger flag it decides whether incoming reads are recorded.
     */
    private boolean isCaenLocateTagStarted = false;
    /**
     * Set when a matching read is recorded and cleared at the end of every updateSpeedometer call;
     * the 3 s delayed check reads it.
     */
    private boolean isTagRead = false;
    private String epc;
    /**
     * Matching reads, oldest first; at most the last ten are averaged.
     */
    private List<CAENTagObj> tagRssiValueList;

    private void changeActionButtonStatus(final boolean isScanStarted) {
        locateTagActionLabelTextView.setText(getString((isScanStarted) ? R.string.stop_label : R.string.start_label));
    }

    /**
     * Used for non-CAEN readers: stopping halts the gauge animation, and the needle returns to 0
     * either way.
     */
    private void changeActionLabel(final boolean isScanStarted) {
        if (!isScanStarted) {
            pointerSpeedometer.stop();
        }
        pointerSpeedometer.speedTo(0);
        setActionLabel(isScanStarted);
    }

    private void executeScanAction() {
        if (activityListener != null) {
            // A one-element array lets the posted Runnables read and write the result, which a
            // plain local captured by them could not.
            final boolean[] readerStatus = new boolean[1];
            if (isSelectedScannerTypeCaen) {

                // Hard trigger off means start was requested: inventory is stopped first, then
                // started again 2 s later, and the label shows what the start call returned.
                if (!CAENHelper.isHardTriggerEnabled) {
                    activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.STOP_INVENTORY_CAEN, null);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The host can detach during the 2 s delay, so the call is skipped
                            // then.
                            if (activityListener == null) {
                                return;
                            }
                            readerStatus[0] = (Boolean) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.START_INVENTORY_CAEN, null);
                            changeActionButtonStatus(readerStatus[0]);
                        }
                    }, 2000L);
                } else {
                    // Stop path: the label shows what the stop call returned, while inventory is
                    // started again 2 s later with the hard trigger flag still set.
                    readerStatus[0] = (Boolean) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.STOP_INVENTORY_CAEN, null);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activityListener == null) {
                                return;
                            }
                            activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.START_INVENTORY_CAEN, null);
                            changeActionButtonStatus(readerStatus[0]);
                        }
                    }, 2000L);
                }

            } else {
                readerStatus[0] = (Boolean) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.READER_SCAN_ACTION, null);
                changeActionButtonStatus(readerStatus[0]);
            }
        }
    }

    /**
     * The epc goes into the arguments so it survives recreation; onCreateView reads it back.
     */
    public static LocateTagFragment getInstance(String epc) {
        LocateTagFragment f = new LocateTagFragment();
        Bundle b = new Bundle();
        b.putString("epc", epc);
        f.setArguments(b);
        return f;
    }

    private void initializeView(View view) {
        pointerSpeedometer = (PointerSpeedometer) view.findViewById(R.id.pointerSpeedometer);
        Utility.setSpeedMeterProperty(getContext(), pointerSpeedometer);
        locateTagActionLay = (LinearLayout) view.findViewById(R.id.locateTagActionLay);
        locateTagActionLabelTextView = (CustomTextView) view.findViewById(R.id.locateTagActionLabelTextView);
        locateTagActionLay.setOnClickListener(this);
        int[] dimen = Utility.getScreenSize(getActivity());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pointerSpeedometer.getLayoutParams();
        // The gauge becomes a square at 70% of the smaller screen side; for example, 1080 x 1920
        // gives 756 px.
        double min = Math.min(dimen[0], dimen[1]);
        layoutParams.height = layoutParams.width = (int) (min * 0.7);
        pointerSpeedometer.setLayoutParams(layoutParams);
        pointerSpeedometer.setWithTremble(false);
    }

    /**
     * Unlike changeActionButtonStatus this passes the resource id directly, and it resets the
     * needle only when stopping.
     */
    private void setActionLabel(final boolean isScanStarted) {
        if (!isScanStarted) {
            pointerSpeedometer.speedTo(0);
        }
        locateTagActionLabelTextView.setText((isScanStarted) ? R.string.stop_label : R.string.start_label);
    }

    private void updateSpeedometer() {
        // With the hard trigger on, fewer than ten reads are averaged as they are. Ten or more
        // reads in either mode use only the last ten, so 12 reads average subList(2, 12). With the
        // trigger off and fewer than ten reads, the gauge is left as it is.
        if (CAENHelper.isHardTriggerEnabled && tagRssiValueList.size() < 10) {
            updateSpeedometerProgress(tagRssiValueList);
        } else if (tagRssiValueList.size() >= 10) {
            List<CAENTagObj> targetTagRssiValueList = tagRssiValueList.subList((tagRssiValueList.size() - 10), tagRssiValueList.size());
            updateSpeedometerProgress(targetTagRssiValueList);
        }
        isTagRead = false;
    }

    private void updateSpeedometerProgress(List<CAENTagObj> caenTagObjList) {
        int finalSecond = 0;
        if (caenTagObjList.size() > 0) {
            // Age of the newest read in whole seconds, taken modulo 60, so a read 62 s old counts
            // as 2 s and does not reset the gauge.
            Date caenDate = Calendar.getInstance().getTime();
            CAENTagObj caenTagObj = caenTagObjList.get((caenTagObjList.size() - 1));
            Date prevDate = caenTagObj.getDate();
            long resIntoSecond = Math.abs(caenDate.getTime() - prevDate.getTime());
            int secondDiff = (int) (resIntoSecond / 1000);
            finalSecond = secondDiff % 60;
        }
        // Reset the gauge when the last read is 3 seconds old or more
        if (finalSecond >= 3) {
            pointerSpeedometer.stop();
            pointerSpeedometer.speedTo(0);
        } else {
            float aTotal = 0;
            for (CAENTagObj mCAENTagObj : caenTagObjList) {
                aTotal += mCAENTagObj.getRssi();
            }
            // The sum is divided by ten times the number of reads. For example, ten reads of -500
            // give -50, then (-50+80)/50 = 0.6, which shows 60. An empty list gives 0.
            float progressRatio = aTotal / (caenTagObjList.size() * 10);
            float percent = (progressRatio - -80.0F) / 50.0F;
            // The sign is dropped, not clamped: a percent of -0.2 becomes -20 and then shows 20.
            String point = String.valueOf((int) (percent * 100.0F)).replace("-", "");
            pointerSpeedometer.speedTo(Integer.parseInt(point));
        }

    }

    @Override
    public Object fragmentAction(int actionCode, Object information) {
        // Null information skips all handling and goes straight to super.
        if (information != null) {
            switch (actionCode) {
                case LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION_STATUS:
                    setActionLabel((boolean) information);
                    break;
                case LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION_VALUE:
                    // The value is unboxed as a Float, and the gauge takes its integer part.
                    float scanProgressPercent = (float) information;
                    pointerSpeedometer.speedTo((int) scanProgressPercent);
                    break;
                case SCAN_PROCESS_CONSTANTS.ADD_NEW_INV_ITEM:
                    TagResponseData actionInfo = (TagResponseData) information;
                    // Reads count only while a CAEN locate started from the button is running or
                    // the hard trigger flag is set. A read for another epc still refreshes the
                    // gauge but adds nothing.
                    if (isCaenLocateTagStarted || CAENHelper.isHardTriggerEnabled) {
                        CAENTagObj caenTagObj = (CAENTagObj) actionInfo.getResponse_obj();
                        if (actionInfo.getEpc_value().equals(epc)) {
                            isTagRead = true;
                            tagRssiValueList.add(caenTagObj);
                        }
                        updateSpeedometer();
                        // After 3 s the gauge is refreshed again unless isTagRead is set, so the
                        // age check can reset the needle once reads stop arriving.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isTagRead) {
                                    updateSpeedometer();
                                }
                            }
                        }, 3000);

                    }
                    break;
            }
        }
        return super.fragmentAction(actionCode, information);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locateTagActionLay:
                if (isSelectedScannerTypeCaen) {
                    // The running state is read from the label: a label showing the localized stop
                    // text means a scan is in progress.
                    if (locateTagActionLabelTextView.getText().toString().equals(getActivity().getResources().getString(R.string.stop_label))) {
                        locateTagActionLabelTextView.setText(getContext().getResources().getString(R.string.stopping_label));
                        // Stopping switches to hard trigger mode; 5 s later the locate flag clears
                        // and the needle drops to 0.
                        CAENHelper.isHardTriggerEnabled = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isCaenLocateTagStarted = false;
                                pointerSpeedometer.stop();
                                pointerSpeedometer.speedTo(0);
                            }
                        }, 5000);
                    } else {
                        isCaenLocateTagStarted = true;
                        locateTagActionLabelTextView.setText(getContext().getResources().getString(R.string.starting_label));
                        CAENHelper.isHardTriggerEnabled = false;
                    }

                    // In both cases the reader action runs 2 s later, and any exception it throws
                    // is ignored.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                executeScanAction();
                                if (getContext() != null) {
                                    locateTagActionLay.setEnabled(true);
                                }
                            } catch (Exception ignored) { }
                        }
                    }, 2000L);


                } else {
                    if (activityListener != null) {
                        // The host toggles locating and returns the new state as a boolean.
                        changeActionLabel((boolean) activityListener.activityAction(LOCATE_TAG_CONSTANTS.LOCATE_TAG_ACTION, null));
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_locate_tag, container, false);
        if (activityListener != null) {
            isSelectedScannerTypeCaen = (Boolean) activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.IS_SELECTED_SCANNER_TYPES_CAEN, null);
            if (isSelectedScannerTypeCaen) {
                // With a CAEN reader, hard trigger mode is on and inventory starts as soon as the
                // view is built.
                CAENHelper.isHardTriggerEnabled = true;
                activityListener.activityAction(ACTIVITY_ACTION_CONSTANTS.START_INVENTORY_CAEN, null);
            }
        }
        // A fresh list is created with each view, so reads from an earlier view are dropped.
        tagRssiValueList = new ArrayList<CAENTagObj>();
        initializeView(view);
        if (getArguments() != null) {
            epc = getArguments().getString(EPC);
        }
        return view;
    }
}
