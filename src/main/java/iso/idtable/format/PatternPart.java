package iso.idtable.format;

import asn1.bits.BitStringBuilder;
import asn1.bits.BitStringReader;
import epc.tag.uri.TagCodecException;
import java.util.Map;

/**
 * A part of a {@link ComponentPattern}: literal digits or a variable.
 */
abstract class PatternPart {

	/**
	 * Reads this part from the bits and appends its digits to the base
	 * text and its label to the extended text.
	 */
	public abstract void appendTo(BitStringReader b, StringBuffer basePrefix,
			StringBuffer extensionPrefix) throws TagCodecException;

	/**
	 * Encodes this part of the value and continues with the next part of
	 * the parent pattern; returns null if no split of the value fits.
	 */
	abstract BitStringBuilder encodeNext(String valueString, ComponentPattern parentPattern,
			BitStringBuilder builder, IdTableEntry.ValueConsumer valueConsumer,
			ValueComponent entryComponent,
			int index, String primaryValueString, String extensionValueString);

	/**
	 * Returns the offset in string after this part matched at offset, or -1.
	 */
	public abstract int matchAt(String string, int offset);

	/**
	 * Collects the values this part gives, continuing with the next part of
	 * the pattern.
	 */
	abstract void collectPart(ComponentPattern pattern, Receiver consumer,
			int index, String valueStringSoFar, String extensionValueStringSoFar,
			Map<String,String> values, ComponentFormat format);
}
