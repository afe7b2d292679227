package iso.idtable.format;

import asn1.bits.BitStringBuilder;
import asn1.bits.BitStringReader;
import epc.tag.uri.TagCodecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A sequence of literal digits and variables matching any number of digits. A value string
 * matches the pattern if it can be split so that the literal digits match, but
 * this does not guarantee that the rest of the digit string is allowed by
 * a particular table entry.
 */
class ComponentPattern {

	/**
	 * The ordered list of literal portions and variables.
	 */
	private List<PatternPart> parts = new ArrayList<PatternPart>();

	public ComponentPattern() {
	}

	/**
	 * Adds a new part of this pattern.
	 *
	 * @param part The pattern part, which may be a literal substring or a variable.
	 */
	void addPart(PatternPart part) {
		// Parts are matched, decoded and encoded in the order they were added.
		parts.add(part);
	}

	/**
	 * Splits a series of bits in a bit string into a primary
	 * numeric component, and an extended form.
	 *
	 * @param reader The bit string reader supplying the string of bits.
	 * @param base Stores the primary numeric string that is produced.
	 * @param extension The extended form that is produced.
	 */
	public void appendAll(BitStringReader reader, StringBuffer base, StringBuffer extension)
		throws TagCodecException {
		// Each part appends to both buffers in turn, so base and extension text follow pattern
		// order.
		for(PatternPart part : parts)
			part.appendTo(reader, base, extension);
	}

	/**
	 * Finds a series of bits representing the value, if possible.
	 *
	 * @param value The value to be encoded.
	 * @param valueConsumer The value consumer to be notified.
	 * @param entryComponent The entry component being encoded.
	 * @return A bit string builder for base component, or {@code null}
	 * 		if every possible choice for splitting the value fails to satisfy
	 * 		the consumer.
	 */
	public BitStringBuilder encodeValue(int value, IdTableEntry.ValueConsumer valueConsumer,
			ValueComponent entryComponent) {
		// Matching works on decimal digits: 4512 becomes "4512".
		String valueString = String.valueOf(value);
		BitStringBuilder builder = new BitStringBuilder(1);
		// Starts at part 0 with empty primary and extension text.
		return encodeFrom(valueString, builder, valueConsumer, entryComponent, 0, "", "");
	}

	/**
	 * Finds a series of bits representing all of the text starting from a given
	 * encoding index, if possible.
	 *
	 * @param valueString The value text being encoded.
	 * @param builder The bit string builder that will be further updated.
	 * @param valueConsumer The value consumer to be notified.
	 * @param entryComponent The entry component being encoded.
	 * @param index The index of the component in the order starting from 0.
	 * @param primaryValueString The primary value string that has been encoded so far. If
	 * 		this function succeeds, then the final value that is consumed will be the
	 * 		result of adding digits to this string.
	 * @param extensionValueString The extension representation that has been constructed
	 * 		so far. If this function succeeds, then the final string that is consumed
	 * 		will be the result of appending the contents of this string.
	 * @return A bit string builder for base component, or {@code null}
	 * 		if every possible choice for splitting the value fails to satisfy
	 * 		the consumer.
	 */
	BitStringBuilder encodeFrom(String valueString, BitStringBuilder builder,
			IdTableEntry.ValueConsumer valueConsumer, ValueComponent entryComponent,
			int index, String primaryValueString, String extensionValueString) {
		// After the last part, the built primary text is the candidate ID, and the consumer
		// decides whether it is used.
		if(index >= parts.size()) {
			int idValue = Integer.parseInt(primaryValueString);
			if(valueConsumer.accepts(idValue)) {
				// accept is called only for a value that accepts approved, once per successful
				// path.
				valueConsumer.accept(idValue, entryComponent, extensionValueString);
				return builder;
			}
			// Null tells the calling part that this split failed.
			return null;
		}
		// Each part calls back into encodeFrom with index + 1, so recursion depth equals the part
		// count.
		PatternPart part = parts.get(index);
		return part.encodeNext(valueString, this, builder, valueConsumer, entryComponent,
				index, primaryValueString, extensionValueString);
	}

	/**
	 * Tests whether an integer ID value is allowed. This will be the case if there
	 * is a segmentation of the digit string of that value so that the literals
	 * at the start of each part exactly match the digits of that segment, whatever
	 * the rest of the digits are.
	 *
	 * @param value The ID value.
	 * @return {@code true} if the value is consistent with the pattern, or {@code false} if not.
	 */
	public boolean matches(int value) {
		String string = String.valueOf(value);
		int offset = 0;
		for(PatternPart part : parts) {
			// Each part returns the offset after its match, or -1.
			offset = part.matchAt(string, offset);
			if(offset < 0)
				return false;
		}
		// Leftover digits mean no match: literals "1" and "23" match 123 but not 1234.
		return offset == string.length();
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof ComponentPattern))
			return false;
		ComponentPattern otherComponentpattern = (ComponentPattern)obj;
		// List equality compares parts in order, so the same parts in another order are not equal.
		return parts.equals(otherComponentpattern.parts);
	}

	/**
	 * Gathers the parts of the pattern that are constants or variables.
	 *
	 * @param consumer A consumer for the parts.
	 * @param values Values that accompany the pattern.
	 * @param format The format specification describing allowed variable lengths for
	 * 		this component pattern.
	 */
	public void collect(Receiver consumer, Map<String,String> values,
			ComponentFormat format) {
		// Same recursion as encoding, but every completed path goes to the receiver and no bits
		// are involved.
		collectFrom(consumer, 0, "", "", values, format);
	}

	/**
	 * Collects the parts of the pattern that begin at a particular index,
	 * and proceed from that to the end of the pattern.
	 *
	 * @param consumer A consumer that receives the completed value once
	 * 		all parts have been processed.
	 * @param index The starting index.
	 * @param valueStringSoFar The prefix of the primary value string that has
	 * 		been constructed so far. When this function is called initially,
	 * 		this is the empty string.
	 * @param extensionValueStringSoFar The prefix of the extension value string
	 * 		that has been constructed so far. When this function is called initially,
	 * 		this is the empty string.
	 * @param values Values that accompany the pattern.
	 * @param format The format specification describing allowed variable lengths for
	 * 		this component pattern.
	 */
	void collectFrom(Receiver consumer, int index, String valueStringSoFar,
			String extensionValueStringSoFar, Map<String,String> values,
			ComponentFormat format) {
		// Completed text goes to the receiver as an int. parseInt throws if the digits overflow an
		// int.
		if(index >= parts.size())
			consumer.receive(Integer.parseInt(valueStringSoFar),
					extensionValueStringSoFar, values, format);
		else {
			PatternPart part = parts.get(index);
			part.collectPart(this, consumer, index, valueStringSoFar,
					extensionValueStringSoFar, values, format);
		}
	}

	@Override
	public int hashCode() {
		// Consistent with equals, which compares the same list.
		return parts.hashCode();
	}

}
