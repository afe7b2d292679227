package iso.idtable.format;

import asn1.bits.BitStringBuilder;
import asn1.bits.BitStringReader;
import epc.tag.uri.TagCodecException;
import java.util.Map;

/**
 * An interpretation component consisting of a patterm that can be literal text or
 * variable representing arbitrary sublengths of the string.
 */
public class ValueComponent extends IdTableComponent {

	/**
	 * Whether the data value is optional.
	 */
	private boolean optional;

	/**
	 * Set of allowed string lengths of the component.
	 */
	private ComponentFormat format;

	/**
	 * The pattern consisting of literal parts and variable lengths.
	 */
	private ComponentPattern structure;

	/**
	 * A collection of the values that accompany the pattern.
	 */
	private Map<String,String> values;

	/**
	 * Creates a new component form a optionality field, a format, a structure, and a
	 * collection of values.
	 */
	public ValueComponent(boolean optional, ComponentFormat format, ComponentPattern structure,
			Map<String,String> values) {
		this.optional = optional;
		this.format = format;
		this.structure = structure;
		this.values = values;
	}

	@Override
	public void encode(BitStringReader b, IdTableEntry.ValueHandler handler) throws TagCodecException {
		// Only an optional component carries a leading presence bit. A required one reads none.
		boolean isPresent = !optional || b.readBoolean();
		if(!isPresent)
			return;
		StringBuffer stringBuffer1 = new StringBuffer();
		StringBuffer stringBuffer2 = new StringBuffer();
		structure.appendAll(b, stringBuffer1, stringBuffer2);
		// The base text built by the pattern must be a decimal int, or Integer.parseInt throws
		// NumberFormatException.
		int value = Integer.parseInt(stringBuffer1.toString());
		handler.handle(this, value, stringBuffer2.toString());
	}

	@Override
	public void encodeComponent(BitStringBuilder b, int base, IdTableEntry.ValueConsumer consumer)
			throws TagCodecException {
		BitStringBuilder accompanyingBuffer;
		// The first branch needs both the consumer and the pattern to accept the value.
		if(consumer.accepts(base) && matches(base)) {
			// The value matches, so an optional component is always flagged present
			if(optional)
				b.writeBits(1, 1);
			accompanyingBuffer = structure.encodeValue(base, consumer, this);
		} else {
			// Flag an optional component present only if the pattern yields bits
			accompanyingBuffer = structure.encodeValue(base, consumer, this);
			// The presence bit is written only after encoding is tried, because it depends on
			// whether bits were produced.
			if(optional) {
				b.writeBits(1, accompanyingBuffer != null ? 1 : 0);
				if(accompanyingBuffer == null)
					return;
			} else if(accompanyingBuffer == null) {
				// A required component has no presence bit to clear, so missing data is an error.
				throw new TagCodecException("Missing accompanying data element" ,
						"IDTableEntryComponent.0");
			}
		}
		// Pattern bits follow any presence bit written above.
		b.append(accompanyingBuffer);
	}

	/**
	 * Determines whether the component matches a particular integer value.
	 *
	 * @param idValue The value to check the component against.
	 * @return true if the component allows a leading digit series matching the value.
	 */
	@Override
	public boolean matches(int idValue) {
		return structure.matches(idValue);
	}

	/**
	 * Collects the components of the pattern that are constants or variables.
	 *
	 * @param receiver A consumer of components.
	 */
	@Override
	public void collect(Receiver receiver) {
		structure.collect(receiver, values, format);
	}

	/**
	 * @return the format
	 */
	public ComponentFormat getFormat() {
		return format;
	}

	@Override
	public boolean equals(Object other) {
		if(!(other instanceof ValueComponent))
			return false;
		ValueComponent otherValue = (ValueComponent)other;
		// The values map is not compared here or in hashCode, so components that differ only in
		// values are equal.
		return (optional == otherValue.optional) &&
				format.equals(otherValue.format) &&
				structure.equals(otherValue.structure);
	}

	/**
	 * @return the match pattern
	 */
	ComponentPattern getStructure() {
		return structure;
	}

	@Override
	public int hashCode() {
		return format.hashCode() + structure.hashCode() +
				(optional ? 0 : 1);
	}
	
}
