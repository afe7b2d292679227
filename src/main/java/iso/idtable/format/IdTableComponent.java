package iso.idtable.format;

import asn1.bits.BitStringBuilder;
import asn1.bits.BitStringReader;
import epc.tag.uri.TagCodecException;

/**
 * The component describing the value of an ID table entry.
 */
public abstract class IdTableComponent {

	/**
	 * Decodes the component from the bits, supplying its value to the handler.
	 */
	public abstract void encode(BitStringReader b, IdTableEntry.ValueHandler handler)
			throws TagCodecException;

	/**
	 * Encodes the bits that select the given value of this component.
	 */
	public abstract void encodeComponent(BitStringBuilder b, int base,
			IdTableEntry.ValueConsumer consumer) throws TagCodecException;

	/**
	 * Returns true if the component allows the given ID value.
	 */
	public abstract boolean matches(int idValue);

	/**
	 * Collects the values of the component.
	 */
	public abstract void collect(Receiver receiver);
}
