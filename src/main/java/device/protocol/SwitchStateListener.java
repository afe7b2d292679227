/*
 * Callback receiving each switch state parsed from a device message.
 */
package device.protocol;

import device.rfid.sdk.core.api.model.SwitchState;

public interface SwitchStateListener {

    void switchStateReceived(SwitchState switchState);

}
