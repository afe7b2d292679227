package app.rfid.packed;

import iso.idtable.format.IdTableRoot;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds ID tables, keyed by AI type and ID table number.
 */
public class TableRegistry
{
    /**
     * The internal map whose keys identify the AI names whose
     * tables are stored in the registry.
     */
    private Map<Integer, IdTableRoot[]> tablesById;

    /**
     * Creates a new, empty registry.
     */
    public TableRegistry()
    {
        // Each AI type maps to an array of tables, indexed by ID table number.
        tablesById = new HashMap<Integer, IdTableRoot[]>();
    }

    /**
     * Returns the primary ID table for the specified AI type, or
     * {@code null} if such a table does not exist.
     *
     * @param aiType the AI type identifier
     *
     */
    public IdTableRoot getTable(int aiType)
    {
        return getTableEntry(aiType, 0);
    }

    /**
     * Returns the ID table with the specified number for the
     * specified AI type.
     *
     * @param aiType the AI name for which this table applies
     * @param idTableNumber the number of the ID table
     * @return the corresponding ID table, or {@code null} if no table
     *   exists for the AI type
     */
    public IdTableRoot getTableEntry(int aiType, int idTableNumber)
    {
        IdTableRoot[] tables = tablesById.get(aiType);
        // An absent AI type gives null for any number. For a present type the number must be 0 to
        // 7, or this throws ArrayIndexOutOfBoundsException.
        return tables == null ? null : tables[idTableNumber];
    }

    /**
     * Scans the primary tables for one whose URN equals the specified root OID.
     *
     * @param rootOid the root OID to search for
     * @return the matching table, or {@code null} if none exists
     */
    public IdTableRoot findTableByRootOid(String rootOid)
    {
        // Loop through all the tables and search for the one which
        // matches the specified root OID.
        for (IdTableRoot[] tables: tablesById.values())
        {
            // Only table 0 of each type is compared, so it must be set for every type. HashMap
            // order is unspecified, so with duplicate URNs either table may be returned.
            IdTableRoot table = tables[0];
            if (table.getUrn().equals(rootOid))
                return table;
        }

        // A matching table does not exist.
        return null;
    }

    /**
     * Adds a table to this registry.
     *
     * @param aiType the AI name associated with the table
     * @param idTableNumber the number of the ID table
     * @param table the table to store
     */
    public void putTable(int aiType, int idTableNumber, IdTableRoot table)
    {
        IdTableRoot[] tables = tablesById.get(aiType);
        if (tables == null)
        {
            // Created on first use with eight slots, which covers table numbers 0 to 7.
            tables = new IdTableRoot[8];
            tablesById.put(aiType, tables);
        }
        tables[idTableNumber] = table;
    }
}
