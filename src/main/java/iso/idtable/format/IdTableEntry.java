package iso.idtable.format;

import asn1.bits.BitStringBuilder;
import asn1.bits.BitStringReader;
import epc.tag.uri.TagCodecException;

/**
 * An entry in an ID table, and a factory for underlying components.
 */

public class IdTableEntry {

	/**
	 * A callback that accepts values from the components of an entry
	 * during decoding.
	 */
	public interface ValueHandler  {

		/**
		 * Handles a value from a component of ID table entry.
		 *
		 * @param component The component where the value originated.
		 * @param value The decoded value.
		 * @param extendedSplit An extended text representation of the value.
		 */
		public void handle(ValueComponent component, int value, String extendedSplit);

	}

	/**
	 * A callback to accept values for the entry when encoding it.
	 */
	public interface ValueConsumer {

		/**
		 * Determines whether this consumer accepts a particular entry value.
		 *
		 * @param idValue The entry value being tested.
		 * @return <code>true</code> if the consumer accepts the value, and
		 * 		<code>false</code> otherwise.
		 */
		public boolean accepts(int idValue);

		/**
		 * Consumes data from the entry when a particular ID table entry value
		 * is supplied.
		 *
		 * @param value The value that is being accepted.
		 * @param component The component where the text originated
		 * @param extendedSplit An extended text representation of the value.
		 */
		public void accept(int value, ValueComponent component, String extendedSplit);

	}

	/**
	 * The root node that contains the entry.
	 */
	private IdTableRoot root;

	/**
	 * The index in the root node where this entry is located.
	 */
	private int index = -1;

	/**
	 * The component describing the value of this entry.
	 */
	private IdTableComponent component;

	/**
	 * Creates a new entry with a given root and component.
	 *
	 * @param root The root node containing the entry.
	 * @param component The component.
	 */
	public IdTableEntry(IdTableRoot root, IdTableComponent component) {
		this.root = root;
		// The index stays -1 until the entry is placed into a node.
		this.component = component;
	}

	/**
	 * Decodes the contents of this node, supplying the parts to the handler callback.
	 *
	 * @param reader The bit string reader that supplies the bits.
	 * @param handler The callback that consumes the decoded data.
	 * @throws TagCodecException
	 */
	public void encode(BitStringReader reader, ValueHandler handler) throws TagCodecException {
		// Reads bits from the reader and passes each decoded value to the handler. No bits are
		// written here.
		component.encode(reader, handler);
	}

	/**
	 * Encodes a value into a bit string using the component of this entry.
	 *
	 * @param idValue The ID value of this entry, supplied to the
	 * 		value consumer to check if this entry applies.
	 * @param valueConsumer A callback which must supplies data for the encoding.
	 * @return The builder holding the encoded bits.
	 * @throws TagCodecException
	 */
	public BitStringBuilder generate(int idValue, ValueConsumer valueConsumer) throws TagCodecException {
		// A fresh builder per call, so separate encodings never share bits.
		BitStringBuilder builder = new BitStringBuilder();
		// The consumer decides whether this entry's value is used. A required component with no
		// data makes this throw.
		component.encodeComponent(builder, idValue, valueConsumer);
		return builder;
	}

	/**
	 * @return the root
	 */
	public IdTableRoot getRoot() {
		return root;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return the component
	 */
	IdTableComponent getComponent() {
		return component;
	}

	/**
	 * Checks whether this entry matches the given ID value.
	 *
	 * @param idValue An ID value.
	 * @return True if the entry is valid for the ID value.
	 */
	public boolean matches(int idValue) {
		// Matching depends only on the component, not on the entry's index or root.
		return component.matches(idValue);
	}

	/**
	 * Sets the index. This must only be called if it has not
	 * already been set.
	 *
	 * @param index The index.
	 */
	void setIndex(int index) {
		// Called from IdTableNode.setEntry, which keeps this index equal to the entry's slot.
		this.index = index;
	}

	/**
	 * Collects the components of the pattern that are constants or variables.
	 *
	 * @param receiver A consumer of components.
	 */
	public void collect(Receiver receiver) {
		component.collect(receiver);
	}
}
