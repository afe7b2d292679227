/*
 * Builds the ".sa" command header from three optional settings. Each setting is set directly or
 * parsed from a command-line token, and the header gets only those that differ from their unset
 * value.
 */
package app.format.element;

import app.option.Option;
import app.option.SwitchAction;
import device.protocol.SequencedCommand;

/**
 * ".sa" record: sets what the reader's switch does (source, target and mode of the action).
 */
public class SwitchRecord extends SequencedCommand {

	private Option sourceOption = Option.NONE;
	private SwitchAction targetOption = SwitchAction.DEFAULT;
	private SwitchAction modeOption = SwitchAction.DEFAULT;

	/**
	 * The returned record is already its own responder.
	 */
	public static SwitchRecord create() {
		final SwitchRecord r = new SwitchRecord();
		r.setResponder(r);
		return r;
	}

	public SwitchRecord() {
		super(".sa");
	}

	public final void setSourceOption(Option value) {
		this.sourceOption = value;
	}

	public final void setTargetOption(SwitchAction value) {
		this.targetOption = value;
	}

	public final void setModeOption(SwitchAction value) {
		this.modeOption = value;
	}

	@Override
	protected boolean applyToken(String token) {
		// Tokens come without their "-". A token that matches none of the three prefixes goes to
		// the parent, whose answer is returned.
		if (token.startsWith("sw")) {
			setSourceOption(Option.parse(token.substring(2)));
		} else if (token.startsWith("ta")) {
			setTargetOption(SwitchAction.parse(token.substring(2)));
		} else if (token.startsWith("md")) {
			setModeOption(SwitchAction.parse(token.substring(2)));
		} else {
			return super.applyToken(token);
		}
		return true;
	}

	@Override
	protected void appendHeader(StringBuilder sb) {
		super.appendHeader(sb);
		// Settings still at NONE or DEFAULT are left out. If only the source is set, just "-sw"
		// and its code follow the parent's header.
		if (sourceOption != Option.NONE)
			sb.append("-sw").append(sourceOption.getCode());
		if (targetOption != SwitchAction.DEFAULT)
			sb.append("-ta").append(targetOption.getCode());
		if (modeOption != SwitchAction.DEFAULT)
			sb.append("-md").append(modeOption.getCode());
	}
}
