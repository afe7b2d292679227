package app.rfid.packed;

import asn1.bits.TraceBuilder;
import epc.tag.uri.ErrorInfo;
import epc.tag.uri.TagCodecException;

/**
 * Exception thrown by the encoder.
 */
public class EncoderException extends TagCodecException
{
	public EncoderException(ErrorInfo x) {
		super(x);
	}
	
	/**
	 * @param diag  diagnostic code
	 * @param tb  trace stack from other type (not used)
	 * @param fmt  format string
	 * @param args  substitution values
	 */
	public EncoderException(String diag,
			TraceBuilder tb,
			String fmt,
			Object... args) {
		// The trace builder is dropped; only the diagnostic code, format and arguments reach the
		// base exception.
		super( diag, fmt, args);
	}
	
	/**
	 * @param diag  diagnostic code
	 * @param fmt  format string
	 * @param args  fill values
	 */
	public EncoderException(
			String diag,
			String fmt,
			Object... args )		
	{
		super( diag, fmt, args);
	}
}
