package app.format.element;

import app.model.LocaleDefaults;
import app.option.Option;
import device.protocol.BarcodeListener;
import device.protocol.SequencedCommand;

/**
 * ".bc" record: starts a barcode scan for the given number of seconds and passes each "BC"
 * barcode of a response to an optional listener.
 */
public class BarcodeRecord extends SequencedCommand {

	private int scanTime = -1;
	private Option reportOption = Option.NONE;
	private BarcodeListener barcodeListener;

	public BarcodeRecord() {
		super(".bc");
	}

	/** Scan time in seconds; below 0 leaves the reader's setting. */
	public final void setScanTime(int seconds) {
		this.scanTime = seconds;
	}

	/** Whether barcodes are reported to this record. */
	public final void setReportOption(Option value) {
		this.reportOption = value;
	}

	public final void setBarcodeListener(BarcodeListener listener) {
		this.barcodeListener = listener;
	}

	@Override
	protected boolean applyToken(String token) {
		if (token.matches("t\\d+")) {
			setScanTime(Integer.parseInt(token.substring(1)));
			return true;
		} else if (token.startsWith("e")) {
			setReportOption(Option.parse(token.substring(1)));
			return true;
		}
		return super.applyToken(token);
	}

	@Override
	protected void appendHeader(StringBuilder sb) {
		super.appendHeader(sb);
		if (scanTime >= 0)
			sb.append(String.format(LocaleDefaults.usLocale, "-t%d", scanTime));
		if (reportOption != Option.NONE)
			sb.append(String.format(LocaleDefaults.usLocale, "-e%s", reportOption.getCode()));
	}

	@Override
	protected boolean handleResponse(String header, String code, String field, boolean isDone) throws Exception {
		if (super.handleResponse(header, code, field, isDone))
			return true;
		if (!"BC".equals(code))
			return false;
		if (barcodeListener != null)
			barcodeListener.barcodeReceived(field);
		markHandled(header);
		return true;
	}
}
