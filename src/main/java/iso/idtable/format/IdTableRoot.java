package iso.idtable.format;

import app.rfid.packed.IdTableSpec;

/**
 * An ID Table describing identifiers for a single root arc.
 */
public class IdTableRoot extends IdTableNode {

	/**
	 * Information on the size of identifier values, derived
	 * from the table size.
	 */
	private IdTableSpec.IdSizeSpec idSize;

	/**
	 * The namespace identifier for this table.
	 */
	private String urn;

	/**
	 * Creates a table for a given root arc, table ID, and size.
	 *
	 * @param rootArc The root arc.
	 * @param tableID The table ID.
	 * @param tableSizeIndex Index code for the table size specification.
	 * @param namespaceUrn NSID used to identify this table
	 */
	public IdTableRoot(int rootArc, int tableID, int tableSizeIndex,
			String namespaceUrn) {
		// The table size index is passed to the superclass as the entry array length.
		super(rootArc, tableID, tableSizeIndex);
		idSize = IdTableSpec.forTableSize(tableSizeIndex);
		this.urn = namespaceUrn;
		if (idSize == null)
			throw new IllegalArgumentException("Invalid id size");
		// With no namespace given, the URN is built from the root arc and table ID. Root arc 5 and
		// table ID 2 give "urn:oid:1.0.15961.5.2".
		if (namespaceUrn == null)
			this.urn = "urn:oid:1.0.15961." + rootArc + "." + tableID;
	}

	/**
	 * Finds an entry that matches the provided ID value.
	 *
	 * @param idValue An ID value.
	 * @return A matching entry, or <code>null</code> if none matches.
	 */
	public IdTableEntry findEntry(int idValue) {
		// Returns the first non-null entry, in index order, whose component accepts the value.
		// Unset slots are skipped.
		for (IdTableEntry e : getEntries())
			if (e != null && e.matches(idValue))
				return e;
		return null;
	}

	/**
	 * @return the idSize
	 */
	public IdTableSpec.IdSizeSpec getIdSize() {
		return idSize;
	}

	/**
	 * @return the urn
	 */
	public String getUrn() {
		return urn;
	}
}
