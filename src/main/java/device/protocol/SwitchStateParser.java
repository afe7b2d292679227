/*
 * Parser for the '.ss' service that turns 'SW' responses into a SwitchState. It keeps the latest
 * state and pushes it to an optional listener.
 */
package device.protocol;

import device.rfid.sdk.core.api.model.SwitchState;

public class SwitchStateParser extends MessageBase {

    private SwitchState switchState;
    private SwitchStateListener listener;

    public SwitchStateParser() {
        super(".ss");
        this.listener = null;
    }

    public SwitchState getSwitchState() {
        return this.switchState;
    }

    public SwitchStateListener getListener() {
        return this.listener;
    }

    protected void setSwitchState(SwitchState value) {
        this.switchState = value;
    }

    public void setListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean handleResponse(String header, String code, String field, boolean isDone) throws Exception {
        // A response the base class handles is not treated here, and false is returned for it.
        if (super.handleResponse(header, code, field, isDone)) {
            return false;
        }

        // Blink responses and other codes fall through to false. The listener, null by default, is
        // called only when set.
        if (!isBlink() && "SW".equals(code)) {

            setSwitchState(SwitchState.parse(field));

            if (getListener() != null) {
                getListener().switchStateReceived(getSwitchState());
            }

            return true;
        }

        return false;
    }

}
