package iso.idtable.format;

/**
 * A node of an ID table.
 */

public abstract class IdTableNode {

	/**
	 * The root arc of this node.
	 */
	private int rootArc;

	/**
	 * The entries in this node.
	 */
	private IdTableEntry[] entries;

	/**
	 * Creates a new node with the given root arc, table id and size.
	 *
	 * @param rootArc The root arc.
	 * @param tableId The table ID.
	 * @param tableSize The table size.
	 */
	public IdTableNode(int rootArc, int tableId, int tableSize) {
		this.rootArc = rootArc;
		// One slot per entry. Every slot starts null until setEntry fills it.
		entries = new IdTableEntry[tableSize];
	}

	/**
	 * @return the rootArc;
	 */
	public int getRootArc() {
		return rootArc;
	}

	/**
	 * Returns the list of entries in this node. Entries that have
	 * not been set are <code>null</code>.
	 *
	 * @return The entries.
	 */
	public IdTableEntry[] getEntries() {
		// This is the node's own array, so storing through it bypasses setEntry and leaves entry
		// indexes unset.
		return entries;
	}

	/**
	 * Returns a particular entry from the node.
	 *
	 * @param index The index of the entry, a non-negative integer.
	 * @return The entry, which may be <code>null</code>.
	 */
	public IdTableEntry getEntry(int index) {
		return entries[index];
	}

	/**
	 * Sets a particular entry for the node. This also sets the
	 * index of the entry.
	 *
	 * @param index The index of the entry.
	 * @param idTableEntry The entry, which must not be <code>null</code>.
	 */
	public void setEntry(int index, IdTableEntry idTableEntry) {
		// The index is recorded on the entry before the store, so a null entry throws here and the
		// slot stays unchanged.
		idTableEntry.setIndex(index);
		entries[index] = idTableEntry;
	}

}
