/*
 * Models a ".bl" command that takes altitude and heading options from tokens, writes them back as
 * header flags, and reads battery and charge data from response lines. Tracker tries each token
 * first and adds its flags after the superclass header. handleResponse lets the superclass claim a
 * line first, then matches the id BP, CH, BH or BS and marks that line's index handled. The
 * Targeted values are plain fields, each reported as supported.
 */
package app.format.element;

import app.model.LocaleDefaults;
import app.option.ChargeState;
import app.option.Option;
import app.format.trait.HeadingBlock;
import app.format.trait.SpeedBlock;
import app.format.trait.Targeted;
import app.format.trait.Tracker;
import device.protocol.SequencedCommand;

public class BlRecord extends SequencedCommand implements Targeted {

	public static BlRecord create() {
		final BlRecord r = new BlRecord();
		r.setResponder(r);
		return r;
	}

	public BlRecord() {
		super(".bl");
		Tracker.attach(this);
		// Battery level is -1 until a BP response arrives, while reset sets it to 0; reset does
		// not touch the charge state.
		batteryLevel = -1;
		chargeState = ChargeState.DEFAULT;
		headingMode = Option.NONE;
		altitudeTarget = Option.NONE;
	}

	private int batteryLevel;

	private void setBatteryLevel(int pl) {
		this.batteryLevel = pl;
	}

	private ChargeState chargeState;

	private void setChargeState(ChargeState cr) {
		this.chargeState = cr;
	}

	private void applyHeadingBlock(HeadingBlock hb) {
	}

	private void applySpeedBlock(SpeedBlock sb) {
	}

	@Override
	protected boolean applyToken(String token) {
		if (Tracker.tryApply(this, token)) {
			return true;
		} else if (token.length() > 1) {
			// Any token of two or more characters starting with "a" sets the altitude target from
			// the rest, so "a3" parses "3"; "bh" with any suffix sets heading mode ON.
			if (token.startsWith("a")) {
				setAltitudeTarget(Option.parse(token.substring(1)));
				return true;
			} else if (token.startsWith("bh")) {
				setHeadingMode(Option.ON);
				return true;
			}
			return super.applyToken(token);
		} else {
			return super.applyToken(token);
		}
	}

	@Override
	protected void appendHeader(StringBuilder sb) {
		// Written after the superclass and Tracker flags; heading mode appears as a bare "-bh" and
		// only when it is ON.
		super.appendHeader(sb);
		Tracker.appendTo(this, sb);
		if (getAltitudeTarget() != Option.NONE)
			sb.append(String.format(LocaleDefaults.usLocale, "-a%s", getAltitudeTarget().getCode()));
		if (getHeadingMode() == Option.ON)
			sb.append("-bh");
	}

	@Override
	protected boolean handleResponse(String index, String id, String data, boolean isContinuation) throws Exception {
		if (super.handleResponse(index, id, data, isContinuation))
			return true;
		// BP data is cut at the first '%' and parsed as an integer, so "85%" gives 85. Data
		// without '%' makes substring throw, and non-numeric text makes parseInt throw; both
		// exceptions propagate out of this method.
		if ("BP".equals(id)) {
			data = data.substring(0, data.indexOf('%'));
			setBatteryLevel(Integer.parseInt(data));
		} else if ("CH".equals(id)) {
			setChargeState(ChargeState.parse(data.trim()));
		} else if ("BH".equals(id))
			applyHeadingBlock(HeadingBlock.parse(data.trim()));
		else if ("BS".equals(id))
			applySpeedBlock(SpeedBlock.parse(data.trim()));
		else
			return false;
		// Only the four known ids reach this point and mark the index handled; any other id
		// returns false with nothing marked.
		markHandled(index);
		return true;
	}

	@Override
	public void reset() {
		// Superclass state is reset first, then the battery level drops to 0 and both block
		// handlers receive null.
		super.reset();
		setBatteryLevel(0);
		applyHeadingBlock(null);
		applySpeedBlock(null);
	}

	private Option altitudeTarget;
	private Option headingMode;
	private Option headingValue;
	private Option directionValue;
	private Option glideValue;

	public final void setAltitudeTarget(Option a) {
		this.altitudeTarget = a;
	}

	public final Option getAltitudeTarget() {
		return this.altitudeTarget;
	}

	public final void setHeadingMode(Option h) {
		this.headingMode = h;
	}

	public final Option getHeadingMode() {
		return this.headingMode;
	}

	public final int getBatteryLevel() {
		return this.batteryLevel;
	}

	public final ChargeState getChargeState() {
		return this.chargeState;
	}


	@Override
	public final boolean isDirectionSupported() {
		return true;
	}

	@Override
	public final Option getDirectionValue() {
		return directionValue;
	}

	@Override
	public final boolean isHeadingSupported() {
		return true;
	}

	@Override
	public final Option getHeadingValue() {
		return headingValue;
	}

	@Override
	public final boolean isGlideSupported() {
		return true;
	}

	@Override
	public final Option getGlideValue() {
		return glideValue;
	}

	@Override
	public final void setDirectionValue(Option directionValue) {
		this.directionValue = directionValue;
	}

	@Override
	public final void setHeadingValue(Option headingValue) {
		this.headingValue = headingValue;
	}

	@Override
	public final void setGlideValue(Option glideValue) {
		this.glideValue = glideValue;
	}

}
