/*
 * Models a ".al" command whose options are read from tokens by applyToken and written back as
 * "-"-prefixed flags by appendHeader. Tracker gets the first look at each token, and its flags
 * come right after the superclass header. The constructor sets most of the tested options to the
 * values appendHeader skips, so a fresh record writes few or no option flags of its own.
 * Direction, heading and glide values are plain fields behind the Targeted accessors, and each is
 * reported as supported.
 */
package app.format.element;

import app.model.LocaleDefaults;
import app.option.AlertDuration;
import app.format.value.LateralMode;
import app.option.Option;
import app.option.BuzzerTone;
import app.format.trait.Targeted;
import app.format.trait.Tracker;
import device.protocol.SequencedCommand;

public class AlRecord extends SequencedCommand implements Targeted {

	public static AlRecord create() {
		final AlRecord r = new AlRecord();
		r.setResponder(r);
		return r;
	}

	public AlRecord() {
		super(".al");
		Tracker.attach(this);
		// Each default here is a value appendHeader leaves out, so only options changed later
		// through setters or tokens are written.
		setAlertDuration(AlertDuration.DEFAULT);
		setLateralMode(LateralMode.DEFAULT);
		setVerticalMode(Option.NONE);
		setBuzzerState(Option.NONE);
		setVibrateState(Option.NONE);
		setGlideTarget(Option.NONE);
	}

	@Override
	protected boolean applyToken(String token) {
		// Tracker sees every token first, including one-character ones; only tokens it rejects
		// reach the checks below.
		if (Tracker.tryApply(this, token)) {
			return true;
		} else if (token.length() > 1) {
			switch (token.charAt(0)) {
				case 'd':
					setAlertDuration(AlertDuration.parse(token.substring(1)));
					return true;
				case 'l':
					setLateralMode(LateralMode.parse(token.substring(1)));
					return true;
				case 't':
					setBuzzerTone(BuzzerTone.parse(token.substring(1)));
					return true;
				case 'b':
					setBuzzerState(Option.parse(token.substring(1)));
					return true;
				case 'v':
					setVibrateState(Option.parse(token.substring(1)));
					return true;
				case 'f':
					// Any token beginning "fm" turns vertical mode ON, and characters after "fm"
					// are ignored.
					if (token.charAt(1) == 'm') {
						setVerticalMode(Option.ON);
						return true;
					}
					// anything other than "fm" falls through to the "gl" check
				case 'g':
					// Reached by 'g' tokens and by 'f' tokens not starting "fm", so "gl2" and
					// "fl2" both parse "2" as the glide target; the value starts after two
					// characters.
					if (token.charAt(1) == 'l') {
						setGlideTarget(Option.parse(token.substring(2)));
						return true;
					}
			}
			// Unmatched tokens of two or more characters return false here and are not offered to
			// the superclass, unlike one-character tokens.
			return false;
		} else {
			return super.applyToken(token);
		}
	}

	@Override
	protected void appendHeader(StringBuilder sb) {
		// Output order is fixed: superclass header, Tracker flags, then b, v, d, t, l, gl and fm.
		// For example, a buzzer state with code 1 adds "-b1". Formatting uses the US locale from
		// LocaleDefaults.
		super.appendHeader(sb);
		Tracker.appendTo(this, sb);
		if (getBuzzerState() != Option.NONE)
			sb.append(String.format(LocaleDefaults.usLocale, "-b%s", getBuzzerState().getCode()));
		if (getVibrateState() != Option.NONE)
			sb.append(String.format(LocaleDefaults.usLocale, "-v%s", getVibrateState().getCode()));
		if (getAlertDuration() != AlertDuration.DEFAULT)
			sb.append(String.format(LocaleDefaults.usLocale, "-d%s", getAlertDuration().getCode()));
		if (getBuzzerTone() != BuzzerTone.DEFAULT)
			sb.append(String.format(LocaleDefaults.usLocale, "-t%s", getBuzzerTone().getCode()));
		if (getLateralMode() != LateralMode.DEFAULT)
			sb.append(String.format(LocaleDefaults.usLocale, "-l%s", getLateralMode().getCode()));
		if (getGlideTarget() != Option.NONE)
			sb.append(String.format(LocaleDefaults.usLocale, "-gl%s", getGlideTarget().getCode()));
		// Vertical mode is written as a bare "-fm" and only when it is ON, matching applyToken,
		// which can only set it ON.
		if (getVerticalMode() == Option.ON)
			sb.append("-fm");
	}

	/**
	 * The constructor replaces this with DEFAULT. buzzerTone below keeps the first declared
	 * constant until a 't' token sets it.
	 */
	private AlertDuration alertDuration = AlertDuration.values()[0];
	/**
	 * directionValue, glideValue and headingValue back the Targeted accessors; glideModeValue
	 * holds the "gl" glide target and is kept apart from glideValue.
	 */
	private Option directionValue;
	private Option glideValue;
	private Option headingValue;
	private Option glideModeValue;
	private Option buzzerState;
	private LateralMode lateralValue;
	private Option verticalModeValue;
	private Option vibrateState;
	private BuzzerTone buzzerTone = BuzzerTone.values()[0];

	public final void setGlideTarget(Option gl) {
		this.glideModeValue = gl;
	}

	public final Option getGlideTarget() {
		return this.glideModeValue;
	}

	public final void setBuzzerState(Option b) {
		this.buzzerState = b;
	}

	public final Option getBuzzerState() {
		return this.buzzerState;
	}

	public final void setVibrateState(Option v) {
		this.vibrateState = v;
	}

	public final Option getVibrateState() {
		return this.vibrateState;
	}

	public final void setAlertDuration(AlertDuration d) {
		this.alertDuration = d;
	}

	public final AlertDuration getAlertDuration() {
		return alertDuration;
	}

	public final void setLateralMode(LateralMode l) {
		this.lateralValue = l;
	}

	public final LateralMode getLateralMode() {
		return this.lateralValue;
	}

	public final void setBuzzerTone(BuzzerTone t) {
		this.buzzerTone = t;
	}

	public final BuzzerTone getBuzzerTone() {
		return this.buzzerTone;
	}

	public final void setVerticalMode(Option fm) {
		this.verticalModeValue = fm;
	}

	public final Option getVerticalMode() {
		return this.verticalModeValue;
	}

	/**
	 * All three Targeted capability checks return true unconditionally.
	 */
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
