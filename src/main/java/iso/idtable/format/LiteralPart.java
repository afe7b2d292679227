package iso.idtable.format;

import asn1.bits.BitStringBuilder;
import asn1.bits.BitStringReader;
import java.util.Map;

/**
 * Part of an ComponentPattern consisting of a series of literal digits.
 */
class LiteralPart extends PatternPart {

	/**
	 * The text of the literal.
	 */
	private String text;

	/**
	 * The equivalent extended string representation.
	 */
	private String label;

	/**
	 * Creates a new text literal.
	 *
	 * @param text The text.
	 * @param label The corresponding string to place in the extended
	 * 		representation of the entry.
	 */
	public LiteralPart(String text, String label) {
		this.text = text;
		this.label = label;
	}

	@Override
	public void appendTo(BitStringReader b, StringBuffer basePrefix, StringBuffer extensionPrefix) {
		// Reads no bits, because a literal is fully known from the pattern.
		basePrefix.append(text);
		extensionPrefix.append(label);
	}

	@Override
	BitStringBuilder encodeNext(String valueString, ComponentPattern parentPattern,
			BitStringBuilder builder, IdTableEntry.ValueConsumer valueConsumer,
			ValueComponent entryComponent,
			int index, String primaryValueString, String extensionValueString) {
		// Consumes no bits and adds nothing to the builder. Only the two texts grow before the
		// next part.
		return parentPattern.encodeFrom(valueString, builder, valueConsumer, entryComponent,
				index + 1, primaryValueString + text, extensionValueString + label);
	}

	@Override
	public int matchAt(String string, int offset) {
		// "4512" at offset 0 gives 2 with text "45" and -1 with text "46".
		if(string.substring(offset).startsWith(text))
			return offset + text.length();
		return -1;
	}

	@Override
	void collectPart(ComponentPattern pattern, Receiver consumer,
			int index, String valueStringSoFar, String extensionValueStringSoFar,
			Map<String,String> values,
			ComponentFormat format) {
		pattern.collectFrom(consumer, index + 1, valueStringSoFar + text,
				extensionValueStringSoFar + label, values, format);
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof LiteralPart))
			return false;
		LiteralPart literalPart = (LiteralPart)obj;
		// The label takes part in equality, so literals with the same digits but different labels
		// are not equal.
		return text.equals(literalPart.text) &&
				label.equals(literalPart.label);
	}
	
	@Override
	public int hashCode()  {
		return text.hashCode() + label.hashCode();
	}
}
