/*
 * Routes RFID reader work to one of several vendor helpers through a single shared instance. The
 * first getInstance call builds only the RFD2K helper. An RFD2K_AVAIL_STATE event arriving through
 * updateReaderHelper then creates the TSL helper or selects RFD2K, and later getInstance calls add
 * the CS108 and CAEN helpers. selected_reader_type chooses which helper lists devices.
 * setConnectedHelper records the live helper and type, which clearSettings, resetConnectedDevice
 * and getReaderState act on until disConnectHelper clears them.
 */
package com.tormevan.wedge.reader;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.tormevan.wedge.constants.READER_CONSTANTS;
import com.tormevan.wedge.constants.READER_SUPPORT_TYPE;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.reader.caen.CAENHelper;
import com.tormevan.wedge.reader.cs108.CSHelper;
import com.tormevan.wedge.reader.cs108.listeners.DeviceScanListener;
import com.tormevan.wedge.reader.listener.HelperBaseInteractionListener;
import com.tormevan.wedge.reader.listener.ReaderConnectionListener;
import com.tormevan.wedge.reader.pojo.BaseDeviceObj;
import com.tormevan.wedge.reader.rfd2000.RFD2KHelper;
import com.tormevan.wedge.reader.rfd8500.AFYHelper;
import com.tormevan.wedge.reader.tsl.TSLHelper;

import java.util.ArrayList;

public class ReaderHelper implements HelperBaseInteractionListener {
    public static ReaderHelper readerHelper;
    private Context mContext;
    private AFYHelper rfdHelper;
    private RFD2KHelper rfd2KHelper;
    private TSLHelper tslHelper;
    private CSHelper cslHelper;
    private CAENHelper caenHelper;
    /**
     * Set together with currentDeviceType by setConnectedHelper, and both are reset to null by
     * disConnectHelper.
     */
    private BaseReaderHelper connectedHelper;
    private SCANNER_TYPES currentDeviceType;
    /**
     * Type chosen for discovery, set through setSelected_reader_type or forced to RFD2K by an
     * availability event; it can differ from currentDeviceType.
     */
    private SCANNER_TYPES selected_reader_type;
    /**
     * Stays GENERAL unless an RFD2K availability event with true data switches it to RFD2K.
     */
    private READER_SUPPORT_TYPE specificReader = READER_SUPPORT_TYPE.GENERAL;

    /**
     * Only the RFD2K helper is created here; the TSL, CS108 and CAEN helpers are built later by
     * events or by repeat getInstance calls.
     */
    private ReaderHelper(Context context) {
        mContext = context;
        rfd2KHelper = RFD2KHelper.getInstance(context, this);
        rfd2KHelper.checkRFIDService();
    }

    /**
     * Double-checked creation on the first call. Each later call may also add helpers: a CS108
     * helper once a TSL helper exists and the caller passes an Activity, and a CAEN helper
     * whenever it is still missing. So the CAEN helper exists only after a second call.
     */
    public static ReaderHelper getInstance(Context context) {
        if (readerHelper == null) {
            synchronized (ReaderHelper.class) {
                if (readerHelper == null) {
                    readerHelper = new ReaderHelper(context);
                }
            }
        } else {
            if (readerHelper.tslHelper != null && readerHelper.cslHelper == null && context instanceof Activity) {
                readerHelper.cslHelper = CSHelper.getInstance(context, readerHelper);
            }
            if (readerHelper.caenHelper == null) {
                readerHelper.caenHelper = CAENHelper.getInstance(readerHelper);
                readerHelper.caenHelper.initializeHelper(context);
            }
        }
        return readerHelper;
    }

    /**
     * Handles only RFD2K_AVAIL_STATE. data must be a Boolean, because the cast unboxes it and
     * throws otherwise. False fetches the RFD2K helper again and creates the TSL helper; true
     * selects RFD2K as both the chosen scanner type and the specific reader type.
     */
    private void initializeHelpers(int eventType, Object data) {
        switch (eventType) {
            case READER_CONSTANTS.RFD2K_AVAIL_STATE:
                boolean isLoading = (boolean) data;
                if (!isLoading) {
                    rfd2KHelper = RFD2KHelper.getInstance(mContext, this);
                    tslHelper = TSLHelper.getInstance(mContext, this);
                } else {
                    selected_reader_type = SCANNER_TYPES.RFD2K;
                    specificReader = READER_SUPPORT_TYPE.RFD2K;
                }
                break;
        }
    }

    @Override
    public Object updateReaderHelper(int eventType, Object data) {
        switch (eventType) {
            case HelperBaseInteractionListener.UPDATE_CONNECTION_STATE:
                if (data != null) {
                    switch ((int) data) {
                        case READER_CONSTANTS.SC_DIS_CONNECT_STATE:
                            PreferenceHelper.getInstance(mContext).setPreferenceValue(PreferenceHelper.READER_NAME, "");
                            break;
                    }
                }
                break;
            case READER_CONSTANTS.RFD2K_AVAIL_STATE:
                if (data != null) {
                    initializeHelpers(eventType, data);
                }
                break;
        }
        return null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Builds a fresh list from the helper serving selected_reader_type. RFD8500, MC33,
     * ZebraHandhelds, MC3330R, MC3390R, RFD2000 and RFD2K all read from the RFD2K helper, while
     * TSL and CAEN read from their own helpers. A null type, a missing helper, CS108 or any other
     * type gives an empty list.
     */
    public ArrayList<BaseDeviceObj> getDeviceList() {
        ArrayList<BaseDeviceObj> allList = new ArrayList<>();
        if (selected_reader_type != null) {
            if (selected_reader_type.equals(SCANNER_TYPES.RFD8500) || selected_reader_type.equals(SCANNER_TYPES.MC33) || selected_reader_type.equals(SCANNER_TYPES.ZebraHandhelds) || selected_reader_type.equals(SCANNER_TYPES.MC3330R) || selected_reader_type.equals(SCANNER_TYPES.MC3390R) || selected_reader_type.equals(SCANNER_TYPES.RFD2000)) {
                if (rfd2KHelper == null) {
                    return allList;
                }
                allList.addAll(rfd2KHelper.getDeviceList());
            } else if (selected_reader_type.equals(SCANNER_TYPES.TSL)) {
                if (tslHelper == null) {
                    return allList;
                }
                allList.addAll(tslHelper.getDeviceList());
            } else if (selected_reader_type.equals(SCANNER_TYPES.RFD2K)) {
                if (rfd2KHelper == null) {
                    return allList;
                }
                allList.addAll(rfd2KHelper.getDeviceList());
            } else if (selected_reader_type.equals(SCANNER_TYPES.CAEN)) {
                if (caenHelper == null) {
                    return allList;
                }
                allList.addAll(caenHelper.getDeviceList());
            }
        }
        return allList;
    }

    /**
     * Intents reach only the TSL helper and are dropped until it exists.
     */
    public void handleBroadcastIntentReceiver(Intent intent) {
        if (tslHelper != null) {
            tslHelper.performAction(READER_CONSTANTS.BROADCAST_RECEIVER_ACTION, intent);
        }
    }

    public SCANNER_TYPES getCurrentDeviceType() {
        return currentDeviceType;
    }

    public SCANNER_TYPES getSelected_reader_type() {
        return selected_reader_type;
    }

    public void setSelected_reader_type(SCANNER_TYPES selected_reader_type) {
        this.selected_reader_type = selected_reader_type;
    }

    public READER_SUPPORT_TYPE getSpecificReader() {
        return specificReader;
    }

    /**
     * For example, with TSL connected, a list holding TSL gives true, while a list holding only
     * CAEN, or a null list, gives false.
     */
    public boolean getReaderState(ArrayList<SCANNER_TYPES> scanner_types) {
        return scanner_types != null && scanner_types.contains(currentDeviceType) && connectedHelper != null;
    }

    /**
     * Returns what disconnectDevice reports, or false when nothing is connected. The type, helper
     * and stored name are cleared even with no device. If disconnectDevice throws, the catch skips
     * that clearing and false is returned.
     */
    public boolean disConnectHelper() {
        boolean connectedBool = false;
        try {
            if (currentDeviceType != null && connectedHelper != null) {
                connectedBool = connectedHelper.disconnectDevice();
            }
            currentDeviceType = null;
            connectedHelper = null;
            PreferenceHelper.getInstance(mContext).setPreferenceValue(PreferenceHelper.READER_NAME, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectedBool;
    }

    public BaseReaderHelper getConnectedHelper() {
        return connectedHelper;
    }

    /**
     * The seven types from RFD8500 through RFD2000 share the RFD2K helper, and TSL, CS108 and CAEN
     * use their own. If the matching helper is not created yet, currentDeviceType is still set but
     * connectedHelper stays null, so no connect is tried. object must be non-null.
     */
    public synchronized void setConnectedHelper(BaseDeviceObj object, ReaderConnectionListener readerConnectionListener) {
        //check the type of the selected scanner and add the corresponding helper to connected helper
        if (object.getScanner_types().equals(SCANNER_TYPES.RFD8500)) {
            connectedHelper = rfd2KHelper;
            currentDeviceType = SCANNER_TYPES.RFD8500;
        } else if (object.getScanner_types().equals(SCANNER_TYPES.RFD2K)) {
            connectedHelper = rfd2KHelper;
            currentDeviceType = SCANNER_TYPES.RFD2K;
        } else if (object.getScanner_types().equals(SCANNER_TYPES.MC33)) {
            connectedHelper = rfd2KHelper;
            currentDeviceType = SCANNER_TYPES.MC33;
        } else if (object.getScanner_types().equals(SCANNER_TYPES.ZebraHandhelds)) {
            connectedHelper = rfd2KHelper;
            currentDeviceType = SCANNER_TYPES.ZebraHandhelds;
        } else if (object.getScanner_types().equals(SCANNER_TYPES.MC3390R)) {
            connectedHelper = rfd2KHelper;
            currentDeviceType = SCANNER_TYPES.MC3390R;
        } else if (object.getScanner_types().equals(SCANNER_TYPES.MC3330R)) {
            connectedHelper = rfd2KHelper;
            currentDeviceType = SCANNER_TYPES.MC3330R;
        } else if (object.getScanner_types().equals(SCANNER_TYPES.RFD2000)) {
            connectedHelper = rfd2KHelper;
            currentDeviceType = SCANNER_TYPES.RFD2000;
        } else if (object.getScanner_types().equals(SCANNER_TYPES.TSL)) {
            connectedHelper = tslHelper;
            currentDeviceType = SCANNER_TYPES.TSL;
        } else if (object.getScanner_types().equals(SCANNER_TYPES.CS108)) {
            connectedHelper = cslHelper;
            currentDeviceType = SCANNER_TYPES.CS108;
        } else if (object.getScanner_types().equals(SCANNER_TYPES.CAEN)) {
            connectedHelper = caenHelper;
            currentDeviceType = SCANNER_TYPES.CAEN;
        }
        if (connectedHelper != null) {
            connectedHelper.connectDevice(object, readerConnectionListener);
        }
    }

    /**
     * Each helper that exists gets the resume call; helpers created later do not receive it.
     */
    public void onActivityResumed(Context mContext) {
        if (rfd2KHelper != null) {
            rfd2KHelper.onActivityResumed(mContext);
        }
        if (rfdHelper != null) {
            rfdHelper.onActivityResumed(mContext);
        }
        if (tslHelper != null) {
            tslHelper.onActivityResumed(mContext);
        }
        if (cslHelper != null) {
            cslHelper.onActivityResumed(mContext);
        }
        if (caenHelper != null) {
            caenHelper.onActivityResumed(mContext);
        }
    }

    /**
     * Same order and null checks as onActivityResumed.
     */
    public void onActivityPaused(Context mContext) {
        if (rfd2KHelper != null) {
            rfd2KHelper.onActivityPaused(mContext);
        }
        if (rfdHelper != null) {
            rfdHelper.onActivityPaused(mContext);
        }
        if (tslHelper != null) {
            tslHelper.onActivityPaused(mContext);
        }
        if (cslHelper != null) {
            cslHelper.onActivityPaused(mContext);
        }
        if (caenHelper != null) {
            caenHelper.onActivityPaused(mContext);
        }
    }

    /**
     * Routes on the connected type rather than the selected one, so nothing happens with no device
     * connected.
     */
    public void clearSettings() {
        if (currentDeviceType != null) {
            if (currentDeviceType.equals(SCANNER_TYPES.RFD8500) || currentDeviceType.equals(SCANNER_TYPES.MC33) || currentDeviceType.equals(SCANNER_TYPES.ZebraHandhelds) || currentDeviceType.equals(SCANNER_TYPES.MC3330R) || currentDeviceType.equals(SCANNER_TYPES.MC3390R) || currentDeviceType.equals(SCANNER_TYPES.RFD2000)) {
                if (rfd2KHelper == null) {
                    return;
                }
                rfd2KHelper.clearSettings();
            } else if (currentDeviceType.equals(SCANNER_TYPES.RFD2K)) {
                if (rfd2KHelper == null) {
                    return;
                }
                rfd2KHelper.clearSettings();
            } else if (currentDeviceType.equals(SCANNER_TYPES.TSL)) {
                if (tslHelper != null) {
                    tslHelper.clearSettings();
                }
            } else if (currentDeviceType.equals(SCANNER_TYPES.CS108)) {
                if (cslHelper != null) {
                    cslHelper.clearSettings();
                }
            } else if (currentDeviceType.equals(SCANNER_TYPES.CAEN)) {
                if (caenHelper != null) {
                    caenHelper.clearSettings();
                }
            }
        }
    }

    /**
     * Same routing as clearSettings, but only the RFD2K-backed types, TSL and CS108 are handled;
     * for CAEN nothing happens.
     */
    public void resetConnectedDevice() {
        if (currentDeviceType != null) {
            if (currentDeviceType.equals(SCANNER_TYPES.RFD8500) || currentDeviceType.equals(SCANNER_TYPES.MC33) || currentDeviceType.equals(SCANNER_TYPES.ZebraHandhelds) || currentDeviceType.equals(SCANNER_TYPES.MC3330R) || currentDeviceType.equals(SCANNER_TYPES.MC3390R) || currentDeviceType.equals(SCANNER_TYPES.RFD2000)) {
                if (rfd2KHelper == null) {
                    return;
                }
                rfd2KHelper.resetConnectedDevice();
            } else if (currentDeviceType.equals(SCANNER_TYPES.RFD2K)) {
                if (rfd2KHelper == null) {
                    return;
                }
                rfd2KHelper.resetConnectedDevice();
            } else if (currentDeviceType.equals(SCANNER_TYPES.TSL)) {
                if (tslHelper != null) {
                    tslHelper.resetConnectedDevice();
                }
            } else if (currentDeviceType.equals(SCANNER_TYPES.CS108)) {
                if (cslHelper != null) {
                    cslHelper.resetConnectedDevice();
                }
            }
        }
    }

    /**
     * CS108 discovery reports devices to the listener instead of returning a list, and other types
     * do nothing. selected_reader_type must be non-null.
     */
    public void getDeviceList(DeviceScanListener readerHelper) {
        if (selected_reader_type.equals(SCANNER_TYPES.CS108)) {
            if (cslHelper != null) {
                cslHelper.getDeviceList(readerHelper);
            }
        }
    }

    /**
     * Always goes to the CAEN helper, whatever device is connected, so that helper must already
     * exist.
     */
    public boolean startInventory() {
        return caenHelper.startInventory();
    }

    public boolean stopInventory() {
        return caenHelper.stopInventory();
    }


    /**
     * Only a CS108 selection with its helper present gives a name, and every other case gives an
     * empty string. selected_reader_type must be non-null.
     */
    public String getConnectedReaderName() {
        if (selected_reader_type.equals(SCANNER_TYPES.CS108)) {
            if (cslHelper != null) {
                return cslHelper.getConnectedReaderName();
            }
        }
        return "";
    }

    /**
     * Delegates to the RFD2K helper, which the constructor creates.
     */
    public void setEventListener() {
        rfd2KHelper.setEventListener();
    }
}
