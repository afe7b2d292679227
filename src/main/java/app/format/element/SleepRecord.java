package app.format.element;

import app.model.LocaleDefaults;
import device.protocol.SequencedCommand;

/**
 * ".sl" record: sets the time in seconds after which an idle reader sleeps.
 */
public class SleepRecord extends SequencedCommand {

	private int timeout = -1;

	/** A record that is its own responder and sets the given sleep timeout. */
	public static SleepRecord create(int seconds) {
		final SleepRecord r = new SleepRecord();
		r.setResponder(r);
		r.timeout = seconds;
		return r;
	}

	public SleepRecord() {
		super(".sl");
	}

	@Override
	protected boolean applyToken(String token) {
		if (token.matches("t\\d+")) {
			timeout = Integer.parseInt(token.substring(1));
			return true;
		}
		return super.applyToken(token);
	}

	@Override
	protected void appendHeader(StringBuilder sb) {
		super.appendHeader(sb);
		if (timeout >= 0)
			sb.append(String.format(LocaleDefaults.usLocale, "-t%d", timeout));
	}
}
