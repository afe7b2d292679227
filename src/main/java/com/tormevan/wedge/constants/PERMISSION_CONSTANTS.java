/*
 * Request and action codes for permission prompts, location settings, API resolution and rationale
 * dialogs. Callbacks match these codes to know which request they answer.
 */
package com.tormevan.wedge.constants;

public class PERMISSION_CONSTANTS {

    public static final int REQUEST_LOCATION_SETTING_CODE = 6001;
    public static final int REQUEST_GOOGLE_API_RESOLVE_CODE = 6003;
    public static final int REQUEST_LOCATION_PERMISSION_CODE = 6002;
    public static final int REQUEST_STORAGE_PERMISSION_CODE = 6004;
    public static final int RATIONALE_LOCATION_OK_ACTION = 6005;
    public static final int RATIONALE_STORAGE_OK_ACTION = 6006;
    public static final int RATIONALE_OK_ACTION = 6007;
    /**
     * Equal to RATIONALE_OK_ACTION (both 6007), so both land in the same branch of any switch on
     * the code.
     */
    public static final int RATIONALE_CAMERA_OK_ACTION = 6007;
    public static final int STORAGE_PERMISSION_STATE = 6008;
}
